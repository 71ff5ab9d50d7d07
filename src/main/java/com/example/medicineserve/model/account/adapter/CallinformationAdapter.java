/*
 * Renders remittance records as list rows showing bank, review status, remittance number, amount,
 * date and type. Rows whose type is "终端" also show the paying customer and company. Only
 * unreviewed rows show an operation bar, whose delete and edit buttons each start an activity with
 * the record's id passed as the "id" extra. getDatas appends a further batch to the constructor's
 * list and refreshes the list view.
 */
package com.example.medicineserve.model.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.CallinformationBean;
import com.example.medicineserve.model.account.activity.AddtoCallActivity;
import com.example.medicineserve.model.account.activity.CallInformationActivity;

import java.text.DecimalFormat;
import java.util.List;

public class CallinformationAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is kept by reference, and getDatas appends into it.
     */
    private List<CallinformationBean.DataBean> mList;


    public CallinformationAdapter(List<CallinformationBean.DataBean> list, Context MContext) {
        this.mList = list;
        this.mContext = MContext;
    }

    /*刷新添加数据*/
    public void getDatas(List<CallinformationBean.DataBean> list) {
        // Items are appended as given, with no duplicate check.
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // A new row is inflated only when there is no recycled view to reuse.
            view = View.inflate(mContext, R.layout.item_call_information, null);
            //收款银行
            holder.tv_collection_bank = (TextView) view.findViewById(R.id.tv_collection_bank);
            //打款状态
            holder.textview_call_state = (TextView) view.findViewById(R.id.textview_call_state);
            //打款单号
            holder.tv_account_number = (TextView) view.findViewById(R.id.tv_account_number);
            //打款金额
            holder.tv_amount_of_money = (TextView) view.findViewById(R.id.tv_amount_of_money);
            //打款日期
            holder.tv_call_date = (TextView) view.findViewById(R.id.tv_call_date);
            //终端客户
            holder.tv_ZdUserName = (TextView) view.findViewById(R.id.tv_ZdUserName);
            //终端公司
            holder.tv_ZdCompany = (TextView) view.findViewById(R.id.tv_ZdCompany);
            //打款类型
            holder.tv_type_of_play = (TextView) view.findViewById(R.id.tv_type_of_play);
            //编辑界面 操作
            holder.option = view.findViewById(R.id.option);
            //删除
            holder.button_del = (Button) view.findViewById(R.id.button_del);
            //编辑
            holder.button_edit = (Button) view.findViewById(R.id.button_edit);

            // The customer and company lines start hidden. getView sets their visibility again on
            // every bind according to the send type.
            holder.tv_ZdUserName.setVisibility(View.GONE);
            holder.tv_ZdCompany.setVisibility(View.GONE);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // The row record is captured by the click listeners below, so each listener carries the
        // record of the row it was last bound for.
        final CallinformationBean.DataBean listEntity = mList.get(i);

        //收款银行
        holder.tv_collection_bank.setText(listEntity.getGetBank());
        //复用的条目先隐藏操作栏
        holder.option.setVisibility(View.GONE);
        //打款状态
        if (listEntity.getStatus() == 0) {
            //操作状态只有是未审核的时候 才可以编辑和删除
            holder.option.setVisibility(View.VISIBLE);
            // Status 0 is unreviewed and is the only state with the operation bar visible. Status
            // 1 is approved, status 2 is rejected, and any other value clears the label text.
            holder.textview_call_state.setBackgroundColor(Color.parseColor("#000099"));
            holder.textview_call_state.setText("未审核");
        } else if (listEntity.getStatus() == 1) {
            holder.textview_call_state.setBackgroundColor(Color.parseColor("#009900"));
            holder.textview_call_state.setText("通过审核");
        } else if (listEntity.getStatus() == 2) {
            holder.textview_call_state.setBackgroundColor(Color.parseColor("#990000"));
            holder.textview_call_state.setText("审核未通过");
        } else {
            holder.textview_call_state.setText("");
        }


        //打款单号
        holder.tv_account_number.setText(listEntity.getSendNo());
        //打款金额
        double money = listEntity.getMoney().doubleValue();
        // A new formatter is created for every bound row.
        DecimalFormat df = new DecimalFormat("#.##");
        // "#.##" keeps at most two decimals and drops trailing zeros: 12.50 prints "12.5", 3.00
        // prints "3", 2.456 prints "2.46". The amount is read as a double.
        holder.tv_amount_of_money.setText("打款金额:   " + df.format(Double.parseDouble(money + "")));

        //打款日期
        holder.tv_call_date.setText("打款日期:   " + listEntity.getSendTime());
        //打款类型
        holder.tv_type_of_play.setText("打款类型:   " + listEntity.getSendType());


        // Only the type "终端" shows the two extra lines. Any other type hides them again, which
        // matters because a recycled view may still have them visible from a terminal row.
        if (listEntity.getSendType().equals("终端")) {
            holder.tv_ZdUserName.setVisibility(View.VISIBLE);
            holder.tv_ZdCompany.setVisibility(View.VISIBLE);

            //终端客户
            holder.tv_ZdUserName.setText("打款客户:   " + listEntity.getZdUserName());
            //终端公司
            holder.tv_ZdCompany.setText("打款公司:   " + listEntity.getZdCompany());

        } else {
            holder.tv_ZdUserName.setVisibility(View.GONE);
            holder.tv_ZdCompany.setVisibility(View.GONE);
        }


        //删除
        holder.button_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mContext is cast to Activity, so the adapter must be built with an Activity
                // context. Listeners are replaced on each bind, so a recycled button always
                // targets the current row's id.
                mContext.startActivity(new Intent((Activity) mContext, CallInformationActivity.class).putExtra("id", listEntity.getId()));
            }
        });
        //编辑
        holder.button_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit starts AddtoCallActivity with the same "id" extra that the delete button
                // passes.
                mContext.startActivity(new Intent((Activity) mContext, AddtoCallActivity.class).putExtra("id", listEntity.getId()));
            }
        });

        return view;
    }

    public static class Holder {
        //收款银行
        private TextView tv_collection_bank;
        //打款状态
        private TextView textview_call_state;
        //打款单号
        private TextView tv_account_number;
        //打款金额
        private TextView tv_amount_of_money;
        //打款日期
        private TextView tv_call_date;
        //终端客户
        private TextView tv_ZdUserName;
        //终端公司
        private TextView tv_ZdCompany;
        //打款类型
        private TextView tv_type_of_play;

        //编辑界面 操作
        private View option;
        //删除
        private Button button_del;
        //编辑
        private Button button_edit;
    }
}
