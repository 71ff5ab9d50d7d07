/*
 * Adapts a list to a ListView through one item layout. getView hands convertView and the layout id
 * to ViewHolder.get, lets the subclass fill the holder for the item at that position, and returns
 * the holder's view.
 */
package com.example.medicineserve.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.medicineserve.viewholder.ViewHolder;

import java.util.List;

/**
 * 通用列表适配器：子类只需在 getView(ViewHolder, T, int) 里给控件赋值
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * Held by reference; after changing it, the owner must call notifyDataSetChanged for the list
     * to redraw.
     */
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        getView(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void getView(ViewHolder holder, T item, int position);
}
