/*
 * Renders receivable records as list rows showing company, mobile number, drug amount, logistics
 * fee and due date, plus two coloured status labels for payment and receipt. Row views are
 * recycled through a Holder stored as the view's tag, so the child views are only looked up when a
 * row is first inflated. getDatas appends a further batch to the list given to the constructor and
 * then refreshes the list view.
 */
package com.example.medicineserve.model.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.ReceivableListBean;

import java.util.List;

public class AccountsReceivableAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is kept by reference, so getDatas also grows the caller's list.
     */
    private List<ReceivableListBean.DataBean> mList;
    /**
     * payState and CollectionState are fields, so they keep their value between getView calls.
     * Each call sets them only when its flag is 0 or 1.
     */
    private String payState;
    private String CollectionState;

    public AccountsReceivableAdapter(List<ReceivableListBean.DataBean> list, Context MContext) {
        this.mList = list;
        this.mContext = MContext;
    }

    /*刷新添加数据*/
    public void getDatas(List<ReceivableListBean.DataBean> list) {
        // The new items are appended without any duplicate check, and notifyDataSetChanged makes
        // the list view ask for the count and rows again.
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
        // The id is just the position, so it changes if items are ever inserted ahead of a row.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A new row is inflated only when no recycled view is passed in.
        if (view == null) {
            holder = new Holder();
            view = View.inflate(mContext, R.layout.item_accounts_receivable, null);
            //收款银行
            holder.tv_collection_bank = (TextView) view.findViewById(R.id.tv_collection_bank);
            //手机号码
            holder.tv_telephone_number = (TextView) view.findViewById(R.id.tv_telephone_number);
            //药品金额
            holder.tv_amount_of_drugs = (TextView) view.findViewById(R.id.tv_amount_of_drugs);
            //物流费
            holder.tv_logistics_cost = (TextView) view.findViewById(R.id.tv_logistics_cost);
            //应收日期
            holder.tv_date_of_account_receivable = (TextView) view.findViewById(R.id.tv_date_of_account_receivable);
            //付款状态
            holder.textview_call_state = (TextView) view.findViewById(R.id.textview_call_state);
            //收款状态
            holder.textview_payment_state = (TextView) view.findViewById(R.id.textview_payment_state);

            // The tag carries the holder, so a recycled view reuses its looked-up TextViews.
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        final ReceivableListBean.DataBean listEntity = mList.get(i);

        //收款银行
        holder.tv_collection_bank.setText(listEntity.getCCompany());

        //手机号码
        holder.tv_telephone_number.setText(listEntity.getCmobile());

        //药品金额
        holder.tv_amount_of_drugs.setText("药品金额:" + listEntity.getAmount());

        //物流费
        holder.tv_logistics_cost.setText("物流费:" + listEntity.getLogFee());

        //应收日期
        holder.tv_date_of_account_receivable.setText("应收日期:" + listEntity.getZqdate());

        //付款状态
        if (listEntity.getPayFlag() == 1) {
            // A flag of 1 means paid, shown on green. A flag of 0 means unpaid, shown on red.
            payState = "已付款";
            holder.textview_call_state.setBackgroundColor(Color.parseColor("#009900"));

        } else if (listEntity.getPayFlag() == 0) {
            payState = "未付款";
            holder.textview_call_state.setBackgroundColor(Color.parseColor("#f23a38"));

        }

        //收款状态
        if (listEntity.getIsReceipts() == 1) {
            // The receipt flag follows the same scheme: 1 is received on green and 0 is not
            // received on red.
            CollectionState = "已收款";
            holder.textview_payment_state.setBackgroundColor(Color.parseColor("#009900"));

        } else if (listEntity.getIsReceipts() == 0) {
            CollectionState = "未收款";
            holder.textview_payment_state.setBackgroundColor(Color.parseColor("#f23a38"));


        }

        // The texts are set after both checks so that each label gets the state chosen above.
        holder.textview_call_state.setText(payState);
        holder.textview_payment_state.setText(CollectionState);

        return view;
    }

    public static class Holder {
        //收款银行
        private TextView tv_collection_bank;
        //手机号码
        private TextView tv_telephone_number;
        //药品金额
        private TextView tv_amount_of_drugs;
        //物流费
        private TextView tv_logistics_cost;
        //应收日期
        private TextView tv_date_of_account_receivable;
        //付款状态
        private TextView textview_call_state;
        //收款状态
        private TextView textview_payment_state;
    }
}
