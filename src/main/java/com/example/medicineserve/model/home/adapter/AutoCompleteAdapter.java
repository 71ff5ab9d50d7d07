/*
 * Feeds drug-name suggestions to a list, one text row per entry, reusing the search-history row
 * layout.
 */
package com.example.medicineserve.model.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.YpmcBean;

import java.util.List;

/**
 * 搜索页药品名称联想列表，一行一个药品名称
 */
public class AutoCompleteAdapter extends BaseAdapter {
    private Context mContext;
    private List<YpmcBean.DataBean.ListBean> list;

    public AutoCompleteAdapter(Context mContext, List<YpmcBean.DataBean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so in that case no row is ever requested.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed; a recycled row just gets the new
        // name.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_seek_history, null);
        }
        TextView text = (TextView) convertView.findViewById(R.id.text);
        text.setText(list.get(position).getYpmc());
        return convertView;
    }
}
