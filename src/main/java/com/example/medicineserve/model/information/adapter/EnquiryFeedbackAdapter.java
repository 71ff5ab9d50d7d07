/*
 * Adapts a list of feedback entries for a ListView, so that each row shows an entry's creation
 * time, asker name and content. Rows are inflated from item_feedback once and then recycled. The
 * Hodler object is kept in the row's tag, so the three TextViews are looked up only once per row
 * view.
 */
package com.example.medicineserve.model.information.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.FeedbackListDetailsBean;

import java.util.List;

public class EnquiryFeedbackAdapter extends BaseAdapter {
    private Context mContext;
    private List<FeedbackListDetailsBean.DataEntity.FdListEntity> mList;

    public EnquiryFeedbackAdapter(Context context, List<FeedbackListDetailsBean.DataEntity.FdListEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Appends to the list the constructor received, which is the same object the caller passed,
     * instead of replacing it. The change therefore shows up in the caller's list, and
     * notifyDataSetChanged makes the ListView redraw.
     */
    public void getDatas(List<FeedbackListDetailsBean.DataEntity.FdListEntity> list) {
        mList.addAll(list);
        notifyDataSetChanged();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        Hodler hodler = null;
        // A null view means nothing can be recycled, so a new row is inflated and its TextViews
        // are cached. Otherwise the cached holder is read back from the tag.
        if (view == null) {
            hodler = new Hodler();
            view = View.inflate(mContext, R.layout.item_feedback, null);
            hodler.textviewDate = (TextView) view.findViewById(R.id.textview_date);
            hodler.textviewName = (TextView) view.findViewById(R.id.textview_name);
            hodler.textviewContent = (TextView) view.findViewById(R.id.textview_content);
            view.setTag(hodler);
        } else {
            hodler = (Hodler) view.getTag();
        }

        FeedbackListDetailsBean.DataEntity.FdListEntity fdListEntity = mList.get(i);
        // Concatenating with "" turns any value into text. A null field is shown as the word null.
        hodler.textviewDate.setText(fdListEntity.getCreateTime() + "");
        hodler.textviewName.setText(fdListEntity.getAskUserName() + "");
        hodler.textviewContent.setText(fdListEntity.getContent() + "");

        return view;
    }

    /**
     * Holds one row's TextViews and lives in the row view's tag.
     */
    public class Hodler {
        private TextView textviewDate;
        private TextView textviewName;
        private TextView textviewContent;
    }
}
