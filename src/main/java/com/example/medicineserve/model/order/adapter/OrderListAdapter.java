/*
 * Binds orders to ListView rows, one per order, showing buyer, company, order number, purchase
 * time, item count, total amount, a status badge with a per-order colour, and up to three drug
 * thumbnails with names. getDatas adds further orders to the same list the constructor received
 * and refreshes the view, so paging grows one shared list. getView inflates a row only when no
 * recycled view is given and caches its children in a Holder stored as the view's tag. On every
 * bind it clears and refills those children from the entity at that position.
 * createRoundCornerShapeDrawable builds a separate rounded-ring drawable and touches no adapter
 * state.
 */
package com.example.medicineserve.model.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.OrderListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 订单列表Adapter
 */
public class OrderListAdapter extends BaseAdapter{

    /**
     * Backing list shared with the caller; getDatas appends to it in place, and getCount and
     * getView read it directly, so it must be non-null.
     */
    private List<OrderListBean.DataEntity.ListEntity> mList;
    private Context mContext;
    public OrderListAdapter(Context context, List<OrderListBean.DataEntity.ListEntity> list){
        this.mList=list;
        this.mContext=context;
    }

    /**
     * Adds the new page after the existing orders instead of replacing them, then notifies the
     * ListView so it re-reads getCount and rebinds the visible rows.
     */
    public void getDatas(List<OrderListBean.DataEntity.ListEntity> datas) {
        mList.addAll(datas);
        //刷新Adapter
        notifyDataSetChanged();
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
        // The position doubles as the id, so an id names a slot in the list rather than a
        // particular order.
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Holder holder=null;
        View item=view;
        // A null convertView means there is no row to recycle, so the layout is inflated and each
        // child looked up once; otherwise the Holder saved in the tag returns the same views
        // without another findViewById.
        if (item==null){
            holder=new Holder();
            item=View.inflate(mContext,R.layout.item_order_list1,null);
            holder.textviewClientName= (TextView) item.findViewById(R.id.textview_client_name);
            holder.textviewCompany= (TextView) item.findViewById(R.id.textview_company);
            holder.textviewOrderNumber= (TextView) item.findViewById(R.id.textview_order_number);
            holder.textviewOrderState= (TextView) item.findViewById(R.id.textview_order_state);
            holder.textviewOrderDay= (TextView) item.findViewById(R.id.textview_order_day);
            holder.textviewNumberSeed= (TextView) item.findViewById(R.id.textview_number_seed);
            holder.ckAllParent1= (ImageView) item.findViewById(R.id.ckAllParent1);
            holder.iamgeview1 = (ImageView)item.findViewById(R.id.iamgeview1);
            holder.iamgeview2 = (ImageView)item.findViewById(R.id.iamgeview2);
            holder.iamgeview3 = (ImageView)item.findViewById(R.id.iamgeview3);
            holder.textView1 = (TextView)item.findViewById(R.id.textview1);
            holder.textView2 = (TextView)item.findViewById(R.id.textview2);
            holder.textView3 = (TextView)item.findViewById(R.id.textview3);
            holder.textviewDrugPrice= (TextView) item.findViewById(R.id.textview_drug_price);

            item.setTag(holder);
        }else {
            holder= (Holder) item.getTag();
        }
        final OrderListBean.DataEntity.ListEntity entity=mList.get(i);

        holder.textviewOrderState.setText(entity.getOrderStatus());
        //设置圆角的背景色
        GradientDrawable myGrad = (GradientDrawable) holder.textviewOrderState.getBackground().mutate();
        // mutate() gives this row's background its own drawable state; without it, rows inflated
        // from the same shape resource share that state and all take the colour of the row bound
        // last. parseColor expects a form such as #RRGGBB and throws IllegalArgumentException for
        // unparsable text.
        myGrad.setColor(Color.parseColor(entity.getOrderStatusColor()));
        holder.textviewClientName.setText("用户名:"+entity.getUserName());
        holder.textviewCompany.setText("公    司:"+entity.getCompany());
        // Appending "" turns the id into text so the CharSequence overload of setText is used; a
        // bare int would be read as a string resource id.
        holder.textviewOrderNumber.setText(entity.getOrderId()+"");
        holder.textviewOrderDay.setText(entity.getBuyTime());
        // The string resource is a format pattern whose placeholder takes the count, and
        // Html.fromHtml renders any markup in it.
        holder.textviewNumberSeed.setText(Html.fromHtml(String.format(
                mContext.getResources().getString(R.string.string_common_drug_seed),entity.getCount()+"")));
        holder.textviewDrugPrice.setText("￥"+entity.getAmount());


        List<OrderListBean.DataEntity.ListEntity.DetailsEntity> Details =entity.getDetails();
        // A recycled row still shows the previous order's thumbnails and names, so all three slots
        // are hidden and cleared before refilling.
        holder.iamgeview1.setVisibility(View.GONE);
        holder.iamgeview2.setVisibility(View.GONE);
        holder.iamgeview3.setVisibility(View.GONE);
        holder.textView1.setText("");
        holder.textView2.setText("");
        holder.textView3.setText("");
        if (Details != null && Details.size()>0) {
            // Only indices 0 to 2 have a slot: with one detail only the first slot becomes
            // visible, and with five details indices 3 and 4 match no branch and are skipped.
            for (int j = 0; j < Details.size(); j++) {
                if (j == 0) {
                    holder.iamgeview1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(Details.get(j).getImage(), holder.iamgeview1);
                    holder.textView1.setText(Details.get(j).getYpmc());
                } else if (j == 1) {
                    holder.iamgeview2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(Details.get(j).getImage(), holder.iamgeview2);
                    holder.textView2.setText(Details.get(j).getYpmc());
                } else if (j == 2) {
                    holder.iamgeview3.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(Details.get(j).getImage(), holder.iamgeview3);
                    holder.textView3.setText(Details.get(j).getYpmc());
                }
            }
        }
        return  item;
    }
    // 设置圆角的ShapeDrawable
    public ShapeDrawable createRoundCornerShapeDrawable(
            float roundRadius, float strokeWidth, int backColor) {
        // Outer corner radii are roundRadius plus strokeWidth, inner radii are roundRadius, and
        // the inner rectangle is inset by strokeWidth on each side, so RoundRectShape paints only
        // the ring between them; with roundRadius 4 and strokeWidth 2 the outer corners are 6, the
        // inner 4 and the ring 2 wide, filled with backColor.
        float[] radiusAry = new float[8];
        for (int i = 0; i < radiusAry.length; ++i) {
            radiusAry[i] = roundRadius+strokeWidth;
        }
        float[] radiusAry2 = new float[8];
        for (int i = 0; i < radiusAry2.length; ++i) {
            radiusAry2[i] = roundRadius;
        }
        RectF rect = new RectF(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        RoundRectShape roundCornerBorder = new RoundRectShape(radiusAry,
                rect, radiusAry2);

        ShapeDrawable dr = new ShapeDrawable(roundCornerBorder);
        Paint pt = dr.getPaint();
        pt.setColor(backColor);
        return dr;
    }

    /**
     * Holds a row's child views from inflation so later binds reach them through the row's tag.
     */
    public static class Holder{
        private TextView textviewClientName,textviewCompany,
                textviewOrderNumber,textviewOrderState,
                textviewOrderDay,textviewNumberSeed,textviewDrugPrice;
        private ImageView ckAllParent1,iamgeview1,iamgeview2,iamgeview3;
        private TextView textView1,textView2,textView3;
    }
}
