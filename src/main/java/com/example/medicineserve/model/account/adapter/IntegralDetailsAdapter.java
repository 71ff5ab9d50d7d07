/*
 * Binds point (integral) records to list rows. It follows the same pattern: the list is kept from
 * the constructor, getDatas appends a page and refreshes, and getView reuses a Hodler cached in
 * the row tag. Each row shows the record's id, time, type, a signed and coloured point change, and
 * the running balance.
 */
package com.example.medicineserve.model.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.IntegralDetailsBean;

import java.util.List;

/**
 * @ Function:积分明细
 */

public class IntegralDetailsAdapter extends BaseAdapter {
    /**
     * The caller's list itself, not a copy. Appends through getDatas also change it, and it must
     * be non-null.
     */
    private List<IntegralDetailsBean.DataEntity.PointListEntity> mList;
    private Context mContext;

    public IntegralDetailsAdapter(Context context,List<IntegralDetailsBean.DataEntity.PointListEntity> list) {
        mContext = context;
        mList = list;
    }

    /**
     * 上拉加载后以前数据之后添加数据
     */
    public void getDatas(List<IntegralDetailsBean.DataEntity.PointListEntity> datas) {
        // Appending leaves existing positions unchanged, so rows already on screen keep their
        // place after the refresh.
        mList.addAll(datas);
        notifyDataSetChanged();// 动态刷新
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Hodler hodler;
        // Inflate and look up views only when nothing can be recycled; a recycled row brings its
        // Hodler back through getTag.
        if (convertView == null) {
            hodler = new Hodler(); // 创建一个内部类优化加载
            convertView = View.inflate(mContext, R.layout.item_integral_details, null);
            hodler.textviewSize = (TextView) convertView.findViewById(R.id.textview_size);
            hodler.textviewTime = (TextView) convertView.findViewById(R.id.textview_time);
            hodler.textviewShowType = (TextView) convertView.findViewById(R.id.textview_show_type);
            hodler.textviewFundNumber = (TextView) convertView.findViewById(R.id.textview_fund_number);
            hodler.textviewBalance = (TextView) convertView.findViewById(R.id.textview_balance);
            convertView.setTag(hodler);
        } else {
            hodler = (Hodler) convertView.getTag();
        }
        IntegralDetailsBean.DataEntity.PointListEntity pointListEntity = mList.get(position);
        // Appending "" turns the id into text, so a numeric id goes to setText as a string and not
        // to the overload that takes a resource id.
        hodler.textviewSize.setText(pointListEntity.getId() + "");
        hodler.textviewTime.setText(pointListEntity.getPointTime());
        hodler.textviewShowType.setText(pointListEntity.getPointType());
        // Examples: 10 shows "+10" in green, 0 shows "+0" in green, and -5 shows "-5" in red. The
        // minus comes from the number's own text form.
        if (pointListEntity.getPoints() >= 0) {
            hodler.textviewFundNumber.setText("+"+pointListEntity.getPoints());
            hodler.textviewFundNumber.setTextColor(Color.parseColor("#04be01"));
        }else{
            hodler.textviewFundNumber.setText(pointListEntity.getPoints() + "");
            hodler.textviewFundNumber.setTextColor(Color.parseColor("#ff0000"));
        }
        // The balance is written after a fixed label on every bind, so a recycled row never shows
        // an older balance.
        hodler.textviewBalance.setText("余额:  " + pointListEntity.getCurrentPoint());
        return convertView;
    }

    public class Hodler {
        private TextView textviewSize;
        private TextView textviewTime;
        private TextView textviewShowType;
        private TextView textviewFundNumber;
        private TextView textviewBalance;
    }
}
