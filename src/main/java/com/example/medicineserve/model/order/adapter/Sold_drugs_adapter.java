/*
 * Shows sold-drug order records as rows of a list view and appends further records when asked.
 * Rows come from a layout whose views are cached in a Holder stored as the row's tag, so recycled
 * rows skip the findViewById lookups. Each bind paints the status badge with the record's colour,
 * fills labelled text fields, hides or shows the cost price by the session's user type, and wires
 * a button that opens the order detail screen with the record's order id. A helper also builds a
 * rounded-rectangle frame drawable in a given colour.
 */
package com.example.medicineserve.model.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.SoldDrugsBean;
import com.example.medicineserve.model.order.activity.OrderDerdetailActivity;
import com.example.medicineserve.net.Session;

import java.util.List;

/**
 * Row data lives in mList, which is the same list object passed to the constructor, so the caller
 * and the adapter share it.
 */
public class Sold_drugs_adapter extends BaseAdapter {

    private List<SoldDrugsBean.DataBean> mList;
    private Context mContext;

    public Sold_drugs_adapter(Context mContext, List<SoldDrugsBean.DataBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    /**
     * Adds records to the end of the shared list and refreshes the view; earlier rows are kept, so
     * it fits page-by-page loading rather than replacing data.
     */
    public void getDatas(List<SoldDrugsBean.DataBean> data) {
        mList.addAll(data);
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
        // The position doubles as the id, so ids are stable only while the list is only appended
        // to.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A null view means there is no row to recycle, so the row is inflated and its children
        // are looked up once and cached in the tag.
        if (view == null) {
            holder = new Holder();
            view = View.inflate(mContext, R.layout.item_sold_drugs, null);
            holder.textview_order_state = view.findViewById(R.id.textview_order_state);
            holder.textview_ypmc1 = view.findViewById(R.id.textview_ypmc1);
            holder.textview_cdmc = view.findViewById(R.id.textview_cdmc);
            holder.textview_Terminal_name = view.findViewById(R.id.textview_Terminal_name);
            holder.textview_user_name = view.findViewById(R.id.textview_user_name);
            holder.textview_gg = view.findViewById(R.id.textview_gg);
            holder.textview_ph = view.findViewById(R.id.textview_ph);
            holder.textview_dj = view.findViewById(R.id.textview_dj);
            holder.textview_ze = view.findViewById(R.id.textview_ze);
            holder.textview_dw = view.findViewById(R.id.textview_dw);
            holder.textview_sl = view.findViewById(R.id.textview_sl);
            holder.textview_cbj = view.findViewById(R.id.textview_cbj);
            holder.textview_sj = view.findViewById(R.id.textview_sj);
            holder.button_see = view.findViewById(R.id.button_see);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        final SoldDrugsBean.DataBean dataBean = mList.get(i);
        // mutate() gives this row its own copy of the background state, so setting the colour does
        // not recolour every badge that shares the same drawable; Color.parseColor throws
        // IllegalArgumentException if the colour string is not a valid colour.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.textview_order_state.getBackground().mutate();
        gradientDrawable.setColor(Color.parseColor(dataBean.getOrderStateColor()));
        holder.textview_order_state.setText(dataBean.getOrderStateType());
        holder.textview_ypmc1.setText(dataBean.getYpmc());
        holder.textview_cdmc.setText("产地名称：" + dataBean.getCdmc());
        holder.textview_Terminal_name.setText("客户名称：" + dataBean.getCCompany());
        holder.textview_user_name.setText("终端姓名：" + dataBean.getCUserName());
        holder.textview_gg.setText("规格：" + dataBean.getGg());
        holder.textview_ph.setText("批号：" + dataBean.getPh());
        holder.textview_dj.setText("单价：" + dataBean.getPrice());
        holder.textview_ze.setText("总额：" + dataBean.getJe());
        holder.textview_dw.setText("单位：" + dataBean.getDw());
        holder.textview_sl.setText("数量：" + dataBean.getSl());
        // Users of type "2" do not see the cost price. The else branch must set VISIBLE again
        // because a recycled row may have been hidden by an earlier record.
        if (Session.getInstance().ywUserType != null && Session.getInstance().ywUserType.equals("2")) {
            holder.textview_cbj.setVisibility(View.GONE);
        } else {
            holder.textview_cbj.setText("成本价：" + dataBean.getYprice());
            holder.textview_cbj.setVisibility(View.VISIBLE);
        }

        holder.textview_sj.setText("成交时间：" + dataBean.getTradeDate());

        // The listener is replaced on every bind so a recycled row's button opens the order of the
        // record it now shows, captured as the final dataBean.
        holder.button_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, OrderDerdetailActivity.class).putExtra("_id", dataBean.getOrderId()));
            }
        });


        return view;
    }

    /**
     * Cached child views of one row, reached through the row's tag.
     */
    public static class Holder {
        private TextView textview_order_state;
        private TextView textview_ypmc1;
        private TextView textview_cdmc;
        private TextView textview_Terminal_name;
        private TextView textview_user_name;
        private TextView textview_gg;
        private TextView textview_ph;
        private TextView textview_dj;
        private TextView textview_ze;
        private TextView textview_dw;
        private TextView textview_sl;
        private TextView textview_cbj;
        private TextView textview_sj;
        private Button button_see;
    }

    /**
     * 根据指定的大小创建一个圆角矩形ShapeDrawable，并指定颜色
     *
     * @param radius 圆角的半径
     * @param inset  离矩形四周的空隙
     * @param color  自定义Shape的颜色
     */
    public ShapeDrawable createRoundCornerShapeDrawable(float radius, float inset, int color) {
        // All eight values are set because RoundRectShape takes an x and y radius for each of the
        // four corners. For radius 8 and inset 2, the outer corners get 10 and the inner ones 8,
        // giving a frame 2 wide whose inner edge keeps the requested radius.
        float[] outerR, innerR;
        outerR = new float[8];
        innerR = new float[8];
        for (int i = 0; i < 8; i++) {
            outerR[i] = radius + inset;
            innerR[i] = radius;
        }
        // The RectF holds the inset from the left, top, right and bottom edges, not a rectangle,
        // so the inner cut-out is shrunk by inset on each side.
        RectF inset2 = new RectF(inset, inset, inset, inset);
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outerR, inset2, innerR));
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

}
