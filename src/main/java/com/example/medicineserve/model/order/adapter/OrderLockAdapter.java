/*
 * Displays the drug lines of a locked order, one row per line. Each row shows image, ypmc, cdmc,
 * spec, original and selling price, batch, stock with unit, requested quantity with unit, and a
 * state label whose colour depends on whether it reads as locked. The list comes only from
 * setDatas, and getCount and getView read it without a null check, so it must be set before the
 * ListView queries the adapter. Rows are recycled through a Holder kept in each view's tag.
 */
package com.example.medicineserve.model.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.OrderLockBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 订单锁定Adapter
 */
public class OrderLockAdapter extends  BaseAdapter{
    private Context mContext;
    private List<OrderLockBean.DataEntity.LockOrderDetailsEntity> mList;

    /**
     * The list stays null until setDatas is called.
     */
    public OrderLockAdapter(Context context){
        this.mContext=context;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so a caller swapping data
     * on an attached list must refresh it as well.
     */
    public void setDatas(List<OrderLockBean.DataEntity.LockOrderDetailsEntity> list){
        this.mList=list;
    }
    @Override
    public int getCount() {
        return mList.size();
    }
    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }
    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder mHolder=null;
        View item=view;
        // Inflate and look up children only for a new row; a recycled row returns its Holder from
        // the tag.
        if (item==null){
            mHolder=new Holder();
            item=View.inflate(mContext, R.layout.item_order_lock,null);
            mHolder.imageviewIcon= (ImageView) item.findViewById(R.id.imageview_icon);
            mHolder.textviewName= (TextView) item.findViewById(R.id.textview_name);
            mHolder.textviewState= (TextView) item.findViewById(R.id.textview_state);
            mHolder.textviewNorms= (TextView) item.findViewById(R.id.textview_norms);
            mHolder.textviewOriginalPrice= (TextView) item.findViewById(R.id.textview_original_price);
            mHolder.textviewBatch= (TextView) item.findViewById(R.id.textview_batch);
            mHolder.textviewSellingPrice= (TextView) item.findViewById(R.id.textview_selling_price);
            mHolder.textviewInventoryNumber= (TextView) item.findViewById(R.id.textview_inventory_number);
            mHolder.textviewPurchaseNumber= (TextView) item.findViewById(R.id.textview_purchase_number);
            mHolder.textviewLock= (TextView) item.findViewById(R.id.textview_lock);
            item.setTag(mHolder);
        }else {
            mHolder= (Holder) item.getTag();
        }
        OrderLockBean.DataEntity.LockOrderDetailsEntity entity=mList.get(i);
        // ImageLoader loads into the recycled ImageView, replacing the image the previous row left
        // there.
        ImageLoader.getInstance().displayImage( entity.getImage(), mHolder.imageviewIcon);
        mHolder.textviewName.setText(entity.getYpmc());
        mHolder.textviewState.setText(entity.getCdmc());
        mHolder.textviewNorms.setText("规格:"+entity.getGg());

        mHolder.textviewOriginalPrice.setText("原价:"+entity.getYPrice());//原价
        mHolder.textviewBatch.setText("批次:"+entity.getPh());
        mHolder.textviewSellingPrice.setText("售价:"+entity.getPrice());
        mHolder.textviewInventoryNumber.setText("库存数量:"+entity.getKcsl()+" "+entity.getDw());
        // The resource pattern takes the quantity and then the unit, and Html.fromHtml renders any
        // markup it contains.
        mHolder.textviewPurchaseNumber.setText(Html.fromHtml(String.format(
                mContext.getResources().getString(R.string.string_purchase_number),entity.getSl()+"",entity.getDw())));
        // Appending "" makes the state text whatever its type, so the CharSequence overload of
        // setText is used.
        mHolder.textviewLock.setText(entity.getState()+"");

        // Exact text match: only 已锁定库存 gets the first colour, and any other state, including null
        // (which becomes "null"), gets the second. Both branches set a colour so a recycled row
        // never keeps the previous row's colour.
        if ((entity.getState()+"").equals("已锁定库存")){
            mHolder.textviewLock.setTextColor(Color.parseColor("#1E90FF"));
        }else {
            mHolder.textviewLock.setTextColor(Color.parseColor("#f23a38"));
        }

        return item;
    }
    /**
     * Holds a row's child views from inflation onward.
     */
    public static class Holder{
        private TextView textviewName,textviewState,
                textviewNorms,textviewOriginalPrice,textviewBatch, textviewSellingPrice,textviewInventoryNumber,textviewPurchaseNumber,
                textviewLock;
        private ImageView imageviewIcon;
    }
}
