/*
 * Adapts a list of notices for a ListView, one title per row. Rows are inflated from
 * item_noticeinfo and recycled through a Holder kept in the view tag. Row backgrounds alternate
 * between two colours so that neighbouring notices stand apart.
 */
package com.example.medicineserve.model.information.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.NoticeInfoBean;

import java.util.List;

public class NoticeInfoAdapter extends BaseAdapter {

    private Context context;
    private List<NoticeInfoBean.DataEntity.NoticeListEntity> list;

    public NoticeInfoAdapter(Context context, List<NoticeInfoBean.DataEntity.NoticeListEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Adds the new notices after the existing ones, in the list given to the constructor, then
     * asks the ListView to refresh.
     */
    public void getDatas(List<NoticeInfoBean.DataEntity.NoticeListEntity> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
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
        Holder holder = null;
        // A recycled convertView already carries its Holder, so inflation and lookup happen only
        // for new rows.
        if (convertView == null) {

            holder = new Holder();

            convertView = View.inflate(context, R.layout.item_noticeinfo, null);

            holder.textViewMsg = (TextView) convertView.findViewById(R.id.textview_msg);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.textViewMsg.setText(list.get(position).getTitle());
        // Even positions (0, 2, 4…) get color_basic_bottom_colour and odd positions get
        // alertdialog_line. Both branches must set a colour, because a recycled row still has the
        // background of whichever position it showed before.
        if (position % 2 == 0) {
            holder.textViewMsg.setBackgroundColor(context.getResources().getColor(R.color.color_basic_bottom_colour));
        } else {
            holder.textViewMsg.setBackgroundColor(context.getResources().getColor(R.color.alertdialog_line));
        }

        return convertView;
    }

    public class Holder {
        private TextView textViewMsg;//通知信息
    }
}
