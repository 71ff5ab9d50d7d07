/*
 * Shows the drug entries of a LotPriceBean as rows of batch number, unit price and split quantity.
 * Each row is inflated once from item_drug_list2, and its views are reused through a Holder kept
 * as the view's tag. getData appends more entries to the constructor's list and refreshes the list
 * view.
 */
package com.example.medicineserve.model.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.LotPriceBean;

import java.util.List;

public class DrugListAdapter1 extends BaseAdapter {
    /**
     * The list is stored by reference, so entries appended by getData also appear in the caller's
     * list.
     */
    private List<LotPriceBean.DataBean.DrugListBean> drugListBeanList;
    private Context mContext;

    public DrugListAdapter1(Context Mcontext, List<LotPriceBean.DataBean.DrugListBean> list) {
        this.drugListBeanList = list;
        this.mContext = Mcontext;
    }

    /*刷新添加数据*/
    public void getData(List<LotPriceBean.DataBean.DrugListBean> list) {
        // The new entries are added at the end without any duplicate check.
        drugListBeanList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return drugListBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return drugListBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        // A row is inflated only when there is no recycled view to reuse.
        if (view == null) {
            holder = new Holder();
            view = View.inflate(mContext, R.layout.item_drug_list2, null);
            //批号
            holder.textView_Ph = (TextView) view.findViewById(R.id.textView_Ph);
            //单价
            holder.textView_Dj = (TextView) view.findViewById(R.id.textView_Dj);
            //拆零
            holder.textView_Ck = (TextView) view.findViewById(R.id.textView_Ck);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        //批号
        holder.textView_Ph.setText("批号：" + drugListBeanList.get(position).getPh());
        //单价
        holder.textView_Dj.setText("单价：" + drugListBeanList.get(position).getDj());
        //拆零
        holder.textView_Ck.setText("拆零：" + drugListBeanList.get(position).getCk());


        return view;
    }

    /**
     * The holder is an inner class, so each holder also keeps a reference to its adapter.
     */
    class Holder {
        //批号
        private TextView textView_Ph;
        //单价
        private TextView textView_Dj;
        //拆零
        private TextView textView_Ck;

    }
}
