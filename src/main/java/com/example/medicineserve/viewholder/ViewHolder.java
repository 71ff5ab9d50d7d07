/*
 * Holds one inflated list row and caches its child views by id, for use in an adapter's getView.
 * get() inflates a new row when convertView is null, and otherwise returns the holder stored in
 * the recycled row's tag. The setters look their views up through getView and return this, so
 * calls can be chained.
 */
package com.example.medicineserve.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 通用ViewHolder：缓存列表项里的控件
 */
public class ViewHolder {

    private final SparseArray<View> mViews;
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.mViews = new SparseArray<View>();
        // Inflating against parent without attaching gives the row the parent's layout params,
        // while leaving the adapter view to add the row itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get() reads this tag back, so any convertView passed to get() must have been created by
        // this class.
        mConvertView.setTag(this);
    }

    /**
     * 取得ViewHolder（复用convertView）
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // Each id that is found is searched for only once; later calls read it from the
            // SparseArray.
            mViews.put(viewId, view);
        }
        // Unchecked cast: the type the caller expects must match the real view, or a
        // ClassCastException is thrown at the call site.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoader.getInstance().displayImage(url, view);
        return this;
    }

    public ViewHolder setVisiable(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setTextFlags(int viewId, int flags) {
        TextView view = getView(viewId);
        // ORs the flags in, so they are added to the existing ones and never cleared here; on a
        // recycled row, a flag set earlier stays set.
        view.setPaintFlags(view.getPaintFlags() | flags);
        return this;
    }

    public ViewHolder setTextColor(int viewId, String color) {
        TextView view = getView(viewId);
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on other strings.
        view.setTextColor(Color.parseColor(color));
        return this;
    }
}
