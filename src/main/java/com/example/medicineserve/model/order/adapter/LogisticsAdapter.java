/*
 * Shows logistics tracking entries as RecyclerView rows, each with a reformatted time and a
 * description. The first row is drawn in red and every other row in black. When a description
 * contains digit runs, getNumbers pulls them out with a regex, matcherSearchText colours them
 * blue, and tapping the description opens a dialog that lists them. Rows are recycled, so
 * onBindViewHolder resets colours and the click listener on every bind.
 */
package com.example.medicineserve.model.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.LogisticsBean;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.ViewHolder> {
    private static final String TAG = "LogisticsAdapter";
    private List<LogisticsBean.DataBean.ListBean> mLogisticsList;
    private Context mContent;
    /**
     * Each match is one maximal run of digits, so "call 138 or 5" yields 138 and 5. The field is
     * static, so all adapter instances share the compiled pattern.
     */
    private static Pattern pattern = Pattern.compile("(\\d+)");
    private String number;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1, tv2;
        View logisticsView;

        public ViewHolder(View view) {
            super(view);
            logisticsView = view;
            tv1 = (TextView) view.findViewById(R.id.tv1);
            tv2 = (TextView) view.findViewById(R.id.tv2);
        }
    }

    public LogisticsAdapter(Context context, List<LogisticsBean.DataBean.ListBean> logistcisList) {
        mContent = context;
        // Stores the caller's list reference as given, so changes to that list show up only after
        // the caller triggers a notify call.
        mLogisticsList = logistcisList;
    }

    @Override
    public LogisticsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logistics, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LogisticsAdapter.ViewHolder holder, int position) {
        final LogisticsBean.DataBean.ListBean logistics = mLogisticsList.get(position);
        //将时间中的年月日时分秒替换为分隔符
        holder.tv1.setText(logistics.getTime().replace("年", "-").replace("月", "-").replace("日", "").replace("时", ":").replace("分", ":").replace("秒", ""));
        holder.tv2.setText(logistics.getDesc());
        // The else branch must run on every bind, because a recycled holder that last showed
        // position 0 would otherwise keep its red text.
        if (position == 0) {
            holder.tv1.setTextColor(ContextCompat.getColor(mContent, android.R.color.holo_red_dark));
            holder.tv2.setTextColor(ContextCompat.getColor(mContent, android.R.color.holo_red_dark));
        } else {
            holder.tv1.setTextColor(ContextCompat.getColor(mContent, android.R.color.black));
            holder.tv2.setTextColor(ContextCompat.getColor(mContent, android.R.color.black));
        }
        // Clears any listener left over from the row's previous binding, so rows without digits do
        // not open another row's dialog.
        holder.tv2.setOnClickListener(null);
        if (getNumbers(logistics.getDesc()) != null){
            if (getNumbers(logistics.getDesc()).size()>0) {
                LogCatUtils.e(TAG, "onBindViewHolder: " + getNumbers(logistics.getDesc()));
                // String.valueOf gives text like "[138, 5]", and stripping the brackets leaves
                // "138, 5". With one number the number itself is highlighted; with several, only
                // that exact comma-joined text is searched for.
                holder.tv2.setText(matcherSearchText(Color.BLUE, logistics.getDesc(), String.valueOf(getNumbers(logistics.getDesc())).replace("[", "").replace("]", "")));
                holder.tv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The message is the list's toString, for example "[138]". The dialog
                        // cannot be dismissed with back or by touching outside it, only with one
                        // of its buttons.
                        new AlertDialog(mContent).builder().setTitle("快递员电话").setCancelable(false).setMsg(getNumbers(logistics.getDesc()).toString())
                                .setCanceledOnTouchOutside(false).setPositiveButton("拨打", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                number = getNumbers(logistics.getDesc()).toString();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }
                });
            }
        }

    }

    /**
     * 用指定颜色高亮文本中的关键字
     */
    public static CharSequence matcherSearchText(int color, String text, String keyword) {
        // Only the first occurrence of keyword is coloured. If keyword is absent, the text comes
        // back unstyled. Example: "call 138 now" with "138" gives start 5 and a span over 5..8.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int start = text.indexOf(keyword);
        if (start != -1) {
            ssb.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    @Override
    public int getItemCount() {
        return mLogisticsList.size();
    }

    /**
     * 利用正则表达式
     */
    private List<String> getNumbers(String content) {
        // Returns an empty list, not null, when content has no digits. Matches are kept in order
        // of appearance, and repeated numbers appear more than once.
        List<String> list = new ArrayList<String>();
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            list.add(matcher.group(1).toString());
        }
        return list;
    }
}
