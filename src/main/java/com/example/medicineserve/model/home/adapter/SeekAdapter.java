/*
 * Shows stored search history in a list, one text row per SeekHistoryDb record, with the record's
 * getValue as the row text. Rows are recycled through a Holder kept in the view tag, and the list
 * is held by reference from the caller.
 */
package com.example.medicineserve.model.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.db.SeekHistoryDb;
import com.example.medicineserve.utils.LogCatUtils;

import java.util.List;

public class SeekAdapter extends BaseAdapter {
    private static final String TAG = "SeekAdapter";
    private Context mContext;
    private List<SeekHistoryDb> list;

    public SeekAdapter(Context mContext, List<SeekHistoryDb> list) {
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
        Holder holder;
        // Inflates a new row only when none is given to recycle; otherwise the cached Holder is
        // read back from the tag.
        if (convertView == null){
            holder = new Holder();
            convertView = View.inflate(mContext,R.layout.layout_seek_history,null);
            holder.text = convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        for (int i = 0; i < list.size(); i++) {
            String productName = list.get(position).getProductName();
            String originName = list.get(position).getOriginName();
            String gg = list.get(position).getGg();
            String ph = list.get(position).getPh();
            String ck = list.get(position).getCk() + "";
            String jxq = list.get(position).getJxq() + "";
            String ps = list.get(position).getPs() + "";
            LogCatUtils.e(TAG,"getView: "+list.get(position).getValue());
            // The row text is the value of the entry at position, which is also written to the log
            // under the class tag.
            holder.text.setText(list.get(position).getValue());
        }
        return convertView;
    }

    /**
     * Caches the single TextView of a row.
     */
    class Holder {
        private TextView text;
    }
}
