/*
 * Supplies rows for the left category menu, one per entry of the caller's list, each showing the
 * entry's main category name. A single selected position is set from outside through
 * setSelectedPosition and starts at -1, so no row is marked. getView marks that row's title as
 * selected and shows its indicator image, and clears both on every other row.
 */
package com.example.medicineserve.model.classify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.ClassifyBean;

import java.util.List;

/**
 * 左侧分类列表菜单栏
 */
public class DrugClassifgMenuAdapter extends BaseAdapter {
    private List<ClassifyBean.DataEntity.ListEntity> list;
    private Context mContext;
    /**
     * -1 matches no position, so nothing is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    public DrugClassifgMenuAdapter(Context mContext, List<ClassifyBean.DataEntity.ListEntity> list) {
        this.mContext = mContext;
        this.list = list;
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
        View view;
        //解析item布局
        view = View.inflate(mContext, R.layout.item_classifglist_titel, null);

        TextView titel = (TextView) view.findViewById(R.id.textview_titel);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        titel.setText(list.get(position).getMainCategory());
        if (selectedPosition == position) {
            titel.setSelected(true);
            imageView.setVisibility(View.VISIBLE);
        } else {
            titel.setSelected(false);
            imageView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Setting the position does not redraw. The highlight moves the next time getView runs, for
     * example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }
}
