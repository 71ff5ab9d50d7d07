/*
 * Binds fund detail records to list rows. The constructor keeps the backing list, getDatas appends
 * a later page to it and refreshes, and getView fills one row from the record at its position. A
 * ViewHodler kept in each row's tag saves repeated view lookups when rows are recycled. Each
 * amount gets a sign and a colour chosen by whether its money value is negative.
 */
package com.example.medicineserve.model.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.FundListEntity;
import com.example.medicineserve.utils.Utils;

import java.util.List;

/**
 * @ Function:资金明细
 */

public class FundDetailsAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. It must not be null, because every count and lookup reads it.
     */
    private List<FundListEntity> list;
    private Context mContext;

    public FundDetailsAdapter(Context context,List<FundListEntity> list) {
        mContext = context;
        this.list = list;
    }
    /***
     * 上拉加载后以前数据之后添加数据
     */
    public void getDatas(List<FundListEntity> datas) {
        // New records go after the existing ones, so earlier positions, and the ids taken from
        // them, keep their values. The caller's own list grows too, since it is the same object.
        list.addAll(datas);
        notifyDataSetChanged();//动态刷新
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        // A null convertView means there is no row to reuse, so one is inflated and its views are
        // looked up once. Otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = View.inflate(mContext, R.layout.item_fund_details, null);
            viewHodler.textviewUseType = (TextView) convertView.findViewById(R.id.textview_use_type);
            viewHodler.textviewType = (TextView) convertView.findViewById(R.id.textview_type);
            viewHodler.textviewTypeNumber = (TextView) convertView.findViewById(R.id.textview_type_number);
            viewHodler.textviewTime = (TextView) convertView.findViewById(R.id.textview_time);
            viewHodler.textviewPrice = (TextView) convertView.findViewById(R.id.textview_TotalPrice);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (FundDetailsAdapter.ViewHodler) convertView.getTag();
        }
        // Every bound field is overwritten on each call, so a recycled row never keeps text from
        // the position it showed before.
        FundListEntity fundListEntity = list.get(position);
        viewHodler.textviewUseType.setText(fundListEntity.getFinanceTypeName());
        String price = Utils.parseMoney(fundListEntity.getMoney());
        // Zero counts as incoming: money 0 shows "￥+" plus the formatted amount in green. A
        // negative value gets no sign added here and is shown in red.
        if (fundListEntity.getMoney()>= 0) {
            viewHodler.textviewPrice.setText("￥+" + price);
            viewHodler.textviewPrice.setTextColor(Color.parseColor("#04be01"));
        } else {
            viewHodler.textviewPrice.setText("￥" + price);
            viewHodler.textviewPrice.setTextColor(Color.parseColor("#ff0000"));
        }
        viewHodler.textviewTime.setText(fundListEntity.getTime());
        viewHodler.textviewTypeNumber.setText(fundListEntity.getOrderId());
        return convertView;
    }

    public class ViewHodler {
        private TextView textviewUseType;
        private TextView textviewType;
        private TextView textviewTypeNumber;
        private TextView textviewTime;
        private TextView textviewPrice;
    }

}
