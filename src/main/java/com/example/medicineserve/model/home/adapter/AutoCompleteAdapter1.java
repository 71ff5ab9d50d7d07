/*
 * Feeds origin suggestions to a list, one text row per entry, built from the same row layout as
 * the search history.
 */
package com.example.medicineserve.model.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.CdmcBean;

import java.util.List;

/**
 * 搜索页产地联想列表，一行一个产地
 */
public class AutoCompleteAdapter1 extends BaseAdapter {
    private Context mContext;
    private List<CdmcBean.DataBean.ListBean> list;

    public AutoCompleteAdapter1(Context mContext, List<CdmcBean.DataBean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so in that case getView is never called.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position and changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; only their text is replaced with this entry's
        // origin.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_seek_history, null);
        }
        TextView text = (TextView) convertView.findViewById(R.id.text);
        text.setText(list.get(position).getCdmc());
        return convertView;
    }
}
