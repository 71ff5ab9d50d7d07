/*
 * Lists order summaries in a ListView, showing up to three drug thumbnails per order and a
 * checkbox on orders flagged as mergeable. A checkbox click adds or removes that order in the
 * LitePal MergeOrderDb table. Stored rows for a different user make the click show a toast and
 * uncheck the box. After every click the adapter totals all stored amounts, rounds the total to
 * two decimals, and reports the count and total through the setTotalMoney callback. The selected
 * map remembers checked positions so that rebinding restores each checkbox.
 */
package com.example.medicineserve.model.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.OrderListBean;
import com.example.medicineserve.db.MergeOrderDb;
import com.example.medicineserve.model.order.activity.OrderDerdetailActivity;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class MergeOrderAdapter extends BaseAdapter {
    private static final String TAG = "MergeOrderAdapter";
    private Context mContext;
    /**
     * A key's presence marks a list position as checked, and the value is that same position. Keys
     * are list indices, so they stay valid only while earlier items keep their order; getDatas
     * only appends, which preserves them.
     */
    private Map<Integer, Integer> selected;
    private List<MergeOrderDb> MergeList;
    /**
     * Null until setCallback is called. The checkbox click handler calls it unconditionally, so it
     * must be set before the first click.
     */
    private setTotalMoney mSetTotalMoney;
    private List<OrderListBean.DataEntity.ListEntity> mList;
    private float money;
    private MergeOrderDb mergeOrderDb;

    public MergeOrderAdapter(Context context, List<OrderListBean.DataEntity.ListEntity> list) {
        this.mList = list;
        this.mContext = context;
        selected = new HashMap<>();
    }

    public void getDatas(List<OrderListBean.DataEntity.ListEntity> mList) {
        // Appends to the list passed to the constructor, so the caller's list grows too, and then
        // redraws every row.
        this.mList.addAll(mList);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        // A fresh row is inflated on each call, so every view below is set from scratch rather
        // than reset.
        convertView = View.inflate(mContext, R.layout.item_order_list2, null);
        holder.textviewClientName = convertView.findViewById(R.id.textview_client_name);
        holder.textviewCompany = convertView.findViewById(R.id.textview_company);
        holder.textviewOrderNumber = convertView.findViewById(R.id.textview_order_number);
        holder.textviewOrderState = convertView.findViewById(R.id.textview_order_state);
        holder.textviewOrderDay = convertView.findViewById(R.id.textview_order_day);
        holder.textviewNumberSeed = convertView.findViewById(R.id.textview_number_seed);
        holder.ckAllParent1 = convertView.findViewById(R.id.ckAllParent1);
        holder.iamgeview1 = convertView.findViewById(R.id.iamgeview1);
        holder.iamgeview2 = convertView.findViewById(R.id.iamgeview2);
        holder.iamgeview3 = convertView.findViewById(R.id.iamgeview3);
        holder.textView1 = convertView.findViewById(R.id.textview1);
        holder.textView2 = convertView.findViewById(R.id.textview2);
        holder.textView3 = convertView.findViewById(R.id.textview3);
        holder.textviewDrugPrice = convertView.findViewById(R.id.textview_drug_price);
        holder.linear_item = convertView.findViewById(R.id.linear_item);

        final OrderListBean.DataEntity.ListEntity list = mList.get(position);
        holder.textviewOrderState.setText(list.getOrderStatus());
        //设置订单状态背景颜色
        GradientDrawable mGradientDrawable = (GradientDrawable) holder.textviewOrderState.getBackground().mutate();
        mGradientDrawable.setColor(Color.parseColor(list.getOrderStatusColor()));

        holder.textviewClientName.setText("用户名:" + list.getUserName());
        holder.textviewCompany.setText("公    司:" + list.getCompany());
        holder.textviewOrderNumber.setText(list.getOrderId() + "");
        holder.textviewOrderDay.setText(list.getBuyTime());
        // The count is formatted into a string resource, and the result is parsed as HTML so that
        // markup in the resource is rendered.
        holder.textviewNumberSeed.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.string_common_drug_seed), list.getCount() + "")));
        holder.textviewDrugPrice.setText("￥" + list.getAmount());

        // The click handler reads this tag as the key into selected.
        holder.ckAllParent1.setTag(position);
        /*
         * 判断隐藏checkbox框
         */
        if (list.getIsCanMerge().equals("true")) {
            // Only the exact string "true" shows the checkbox; any other value hides it.
            holder.ckAllParent1.setVisibility(View.VISIBLE);
        } else {
            holder.ckAllParent1.setVisibility(View.GONE);
        }

        // Both branches attach the same listener; only the restored checked state differs.
        if (selected.containsKey(position)) {
            holder.ckAllParent1.setChecked(true);
            addListener(mList, holder, position);

        } else {
            holder.ckAllParent1.setChecked(false);
            addListener(mList, holder, position);
        }


        holder.linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be an Activity for this cast. The detail screen receives the order
                // id under "_id".
                mContext.startActivity(new Intent((Activity) mContext, OrderDerdetailActivity.class).putExtra("_id", list.getOrderId()));
            }
        });

        List<OrderListBean.DataEntity.ListEntity.DetailsEntity> details = list.getDetails();
        if (details != null && details.size() > 0) {
            // All three slots are cleared first, so an order with fewer drugs shows only the slots
            // it uses. Drugs after the third are not shown.
            holder.iamgeview1.setVisibility(View.GONE);
            holder.iamgeview2.setVisibility(View.GONE);
            holder.iamgeview3.setVisibility(View.GONE);
            holder.textView1.setText("");
            holder.textView2.setText("");
            holder.textView3.setText("");

            for (int i = 0; i < details.size(); i++) {
                if (i == 0) {
                    holder.iamgeview1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(details.get(i).getImage(), holder.iamgeview1);
                    holder.textView1.setText(details.get(i).getYpmc());
                } else if (i == 1) {
                    holder.iamgeview2.setVisibility(View.VISIBLE);

                    ImageLoader.getInstance().displayImage(details.get(i).getImage(), holder.iamgeview2);
                    holder.textView2.setText(details.get(i).getYpmc());
                } else if (i == 2) {
                    holder.iamgeview3.setVisibility(View.VISIBLE);

                    ImageLoader.getInstance().displayImage(details.get(i).getImage(), holder.iamgeview3);
                    holder.textView3.setText(details.get(i).getYpmc());
                }
            }
        }
        return convertView;
    }

    /**
     * Attaches a click listener that toggles the selection, then brings the database table in line
     * with the new state. It then recomputes the count and total from the whole table, not only
     * from the visible list, and passes them to the callback.
     */
    private void addListener(final List<OrderListBean.DataEntity.ListEntity> mList, final Holder holder, final int position) {
        holder.ckAllParent1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first toggle is provisional; the database checks below can still uncheck the
                // box and drop the key again.
                if (!selected.containsKey(v.getTag())) {
                    selected.put((Integer) v.getTag(), position);
                    holder.ckAllParent1.setChecked(true);
                } else {
                    selected.remove((Integer) v.getTag());
                    holder.ckAllParent1.setChecked(false);
                }


                MergeList = DataSupport.findAll(MergeOrderDb.class);
                if (holder.ckAllParent1.isChecked()) {

                    // Each stored record is checked in turn. A same-user record with a different
                    // order saves this order and stops the loop. A same-user record with the same
                    // order removes it and unchecks the box. A record for another user shows a
                    // toast and unchecks the box, but the loop continues, so a later same-user
                    // record can still re-check it.
                    if (MergeList != null && MergeList.size() > 0) {
                        for (int i = 0; i < MergeList.size(); i++) {
                            //如果是同一用户的订单
                            if ((MergeList.get(i).getUserName() + "").equals(mList.get(position).getUserName() + "")) {
                                //如果订单ID不同 替换保存
                                if (mList.get(position).getOrderId() != MergeList.get(i).getOrderId()) {
                                    // Deleting by OrderId before saving keeps at most one stored
                                    // row per order.
                                    DataSupport.deleteAll(MergeOrderDb.class, "OrderId = ?", mList.get(position).getOrderId() + "");
                                    mergeOrderDb = new MergeOrderDb();
                                    mergeOrderDb.setOrderId(mList.get(position).getOrderId());
                                    mergeOrderDb.setAmount(mList.get(position).getAmount());
                                    mergeOrderDb.setUserName(mList.get(position).getUserName());
                                    mergeOrderDb.setPosition(position);
                                    mergeOrderDb.save();
                                    holder.ckAllParent1.setChecked(true);
                                    selected.put((Integer) v.getTag(), position);

                                    break;
                                } else {
                                    DataSupport.deleteAll(MergeOrderDb.class, "OrderId = ?", mList.get(position).getOrderId() + "");
                                    holder.ckAllParent1.setChecked(false);
                                    selected.remove((Integer) v.getTag());
                                }
                            } else {
                                //如果不同用户
                                ToastAlone.showToast((Activity) mContext, "只能选择相同终端用户的订单", Toast.LENGTH_SHORT);
                                // A toast is shown and the box unchecked for each stored record of
                                // another user, so several such records produce several toasts.
                                holder.ckAllParent1.setChecked(false);
                                selected.remove((Integer) v.getTag());
                            }
                        }
                    } else {
                        // With an empty table there is no user to compare against, so the first
                        // selected order is stored directly.
                        DataSupport.deleteAll(MergeOrderDb.class, "OrderId = ?", mList.get(position).getOrderId() + "");
                        mergeOrderDb = new MergeOrderDb();
                        mergeOrderDb.setOrderId(mList.get(position).getOrderId());
                        mergeOrderDb.setAmount(mList.get(position).getAmount());
                        mergeOrderDb.setUserName(mList.get(position).getUserName());
                        mergeOrderDb.setPosition(position);
                        mergeOrderDb.save();
                        holder.ckAllParent1.setChecked(true);
                        selected.put((Integer) v.getTag(), position);
                    }
                } else {
                    //未选择找到对应的id 删除
                    DataSupport.deleteAll(MergeOrderDb.class, "OrderId = ?", mList.get(position).getOrderId() + "");
                    // Unchecking deletes only this order's stored row; other selections stay.
                    holder.ckAllParent1.setChecked(false);
                    selected.remove((Integer) v.getTag());
                }
                List<MergeOrderDb> all = DataSupport.findAll(MergeOrderDb.class);
                int count = all.size();
                double usumMoney = 0;
                double sumMoney = 0;
                for (int i = 0; i < all.size(); i++) {
                    // Each pass rounds the running sum to cents. Example: 10.1 + 20.25 gives about
                    // 30.35, times 100 is about 3035, Math.round gives 3035, and dividing by 100
                    // gives 30.35. With no rows the total stays 0.
                    sumMoney = sumMoney + all.get(i).getAmount();
                    /**
                     * double精度处理
                     */
                    usumMoney = Math.round(sumMoney * 100);
                    usumMoney = usumMoney / 100;
                }
                LogCatUtils.e(TAG, "onClick: " + count);
                LogCatUtils.e(TAG, "onClick: " + usumMoney);
                // The count is the number of stored rows, which can include orders that are not in
                // the current list.
                MergeOrderAdapter.this.mSetTotalMoney.setmoney(count, usumMoney);

            }
        });
    }

    public static class Holder {
        private TextView textviewClientName, textviewCompany, textviewOrderNumber,
                textviewOrderState, textviewOrderDay, textviewNumberSeed, textviewDrugPrice, textView1, textView2, textView3;

        private ImageView iamgeview1;
        private ImageView iamgeview2;
        private ImageView iamgeview3;
        private CheckBox ckAllParent1;
        private View linear_item;

    }

    /**
     * Builds a rounded ring. The outer corners have radius outRadius + inRadius, and the inner
     * cutout is inset by inRadius on each side with corner radius outRadius. For example, 8 and 2
     * give outer corners of 10 around a border 2 wide.
     */
    public ShapeDrawable createRoundCornerShapeDrawable(float outRadius, float inRadius, int color) {

        //最外层圆角Radius
        float[] outerRadii = new float[8];
        // RoundRectShape takes eight values, an x and y radius for each of the four corners.
        Arrays.fill(outerRadii, outRadius + inRadius);

        //内层矩形边距
        RectF inset = new RectF(inRadius, inRadius, inRadius, inRadius);

        //内层Radius
        float[] innerRadii = new float[8];
        Arrays.fill(innerRadii, outRadius);

        //生成ShapeDrawable
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outerRadii, inset, innerRadii));

        Paint paint = shapeDrawable.getPaint();
        paint.setColor(color);

        return shapeDrawable;
    }

    public interface setTotalMoney {
        /**
         * The first parameter, named money, receives the count of stored orders; usumMoney
         * receives their rounded total.
         */
        void setmoney(int money, double usumMoney);
    }

    public void setCallback(setTotalMoney saveCallback) {
        mSetTotalMoney = saveCallback;
    }
}
