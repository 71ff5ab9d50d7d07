/*
 * Binds drug price detail records to list rows. Each row shows a price built from a string
 * resource read as HTML, a text field, and a yes/no flag. The constructor keeps the list, getData
 * appends a page and refreshes, and getView reuses a Holder cached in the row tag.
 */
package com.example.medicineserve.model.account.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.PriceDetailsBean;

import java.util.List;

/**
 * @ Function:药品价格
 */

public class PriceDetailsAdapter extends BaseAdapter {
    /**
     * The caller's list by reference; appends change it as well. Null is not handled.
     */
    private List<PriceDetailsBean.DataBean.ListBean> beanList;
    private Context mContext;

    public PriceDetailsAdapter(Context context, List<PriceDetailsBean.DataBean.ListBean> list) {
        this.beanList = list;
        mContext = context;
    }

    /***
     * 上拉加载后以前数据之后添加数据
     */
    public void getData(List<PriceDetailsBean.DataBean.ListBean> data) {
        // Adds after current rows, so earlier positions stay where they are when the list is
        // refreshed.
        beanList.addAll(data);
        notifyDataSetChanged();//动态刷新
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.item_price_layout, null);
            holder.text_ypdj = (TextView) convertView.findViewById(R.id.text_ypdj);
            holder.text_ypph = (TextView) convertView.findViewById(R.id.text_ypph);
            holder.text_isCk = (TextView) convertView.findViewById(R.id.text_isCk);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // dj is turned into text and put into the strings_price format string. The result is
        // parsed as HTML, so any markup in that resource styles the price.
        holder.text_ypdj.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.strings_price), beanList.get(position).getDj() + "")));
        holder.text_ypph.setText(beanList.get(position).getPh() + "");
        // Only ck equal to 0 shows 是 (yes); any other value, including negatives, shows 否 (no).
        if (beanList.get(position).getCk() == 0) {
            holder.text_isCk.setText("是");
        } else {
            holder.text_isCk.setText("否");
        }
        return convertView;
    }

    class Holder {
        private TextView text_ypdj;
        private TextView text_ypph;
        private TextView text_isCk;
    }
}
