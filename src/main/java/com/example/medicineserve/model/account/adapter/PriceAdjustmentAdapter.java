/*
 * Binds price-adjustment items to list rows. Each row shows an image loaded through the Universal
 * Image Loader singleton, six text fields from the bean, and two buttons. The constructor keeps
 * the backing list, getData appends a later page and refreshes, and getView reuses a Holder cached
 * in the row tag. The buttons start General_price_adjustmentActivity or
 * Lot_price_adjustmentActivity from the stored context.
 */
package com.example.medicineserve.model.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.PriceAdjustmentBean;
import com.example.medicineserve.model.account.activity.General_price_adjustmentActivity;
import com.example.medicineserve.model.account.activity.Lot_price_adjustmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PriceAdjustmentAdapter extends BaseAdapter {
    /**
     * Kept by reference from the constructor, so appends in getData also change the caller's list.
     * It must not be null.
     */
    private List<PriceAdjustmentBean.DataBean.ListBean> list;
    private Context mContext;

    public PriceAdjustmentAdapter(Context context, List<PriceAdjustmentBean.DataBean.ListBean> list) {
        this.mContext = context;
        this.list = list;
    }

    /***
     * 上拉加载后以前数据之后添加数据
     */
    public void getData(List<PriceAdjustmentBean.DataBean.ListBean> list) {
        // The parameter shadows the field, so this.list is the list being grown. Passing the field
        // itself would add its own items to it a second time.
        this.list.addAll(list);
        notifyDataSetChanged();//动态刷新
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
        // A new row inflates item_price_adjustment and looks up all nine views once. A recycled
        // row takes its Holder back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.item_price_adjustment, null);
            holder.imageviewIcon = (ImageView) convertView.findViewById(R.id.imageviewIcon);
            holder.textview_ypmc = (TextView) convertView.findViewById(R.id.textview_ypmc);
            holder.textview_cdmc = (TextView) convertView.findViewById(R.id.textview_cdmc);
            holder.textview_gg = (TextView) convertView.findViewById(R.id.textview_gg);
            holder.textview_ly = (TextView) convertView.findViewById(R.id.textview_ly);
            holder.textview_phtj = (TextView) convertView.findViewById(R.id.textview_phtj);
            holder.textview_pttj = (TextView) convertView.findViewById(R.id.textview_pttj);
            holder.General_price_adjustment = (Button) convertView.findViewById(R.id.General_price_adjustment);
            holder.Lot_price_adjustment = (Button) convertView.findViewById(R.id.Lot_price_adjustment);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The image path is handed to the loader on every bind, so a recycled ImageView is given
        // the current item's path rather than keeping the earlier position's image.
        ImageLoader.getInstance().displayImage(list.get(position).getImagePath(), holder.imageviewIcon);
        // Prefixing "" turns each value into text: a null value shows as "null", and numbers do
        // not reach the resource-id overload of setText.
        holder.textview_ypmc.setText("" + list.get(position).getYpmc());
        holder.textview_cdmc.setText("" + list.get(position).getCdmc());
        holder.textview_gg.setText("" + list.get(position).getGg());
        holder.textview_ly.setText("" + list.get(position).getLy());
        holder.textview_phtj.setText("" + list.get(position).getPhtj());
        holder.textview_pttj.setText("" + list.get(position).getPttj());
        // The listener is replaced on each bind. It does not use position, so every row's button
        // opens the same activity, and the Intent carries no extras.
        holder.General_price_adjustment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, General_price_adjustmentActivity.class));
            }
        });
        holder.Lot_price_adjustment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity from the context given to the constructor, the same one used
                // for inflating rows.
                mContext.startActivity(new Intent(mContext, Lot_price_adjustmentActivity.class));
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views. It is stored as the row's tag when the row is first inflated.
     */
    class Holder {
        private ImageView imageviewIcon;
        private TextView textview_ypmc;
        private TextView textview_cdmc;
        private TextView textview_gg;
        private TextView textview_ly;
        private TextView textview_phtj;
        private TextView textview_pttj;
        private Button General_price_adjustment;
        private Button Lot_price_adjustment;
    }
}
