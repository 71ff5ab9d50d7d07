/*
 * Binds a list of drug entries to list rows, inflating each row once and keeping its child views
 * in a Holder stored as the row's tag so that recycled rows skip the lookups. The caller passes
 * the backing list to the constructor and later appends pages through getData, which grows that
 * same list and asks the widget to redraw. For each position getView fills image, name, maker,
 * spec, batch, minimum purchase amount, expiry, packaging, price cap, price, split-sale flag,
 * stock and an optional badge. It hides the price when the session's ywUserType is "2".
 */
package com.example.medicineserve.model.classify.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.net.Session;
import com.example.medicineserve.utils.DisplayThreeDecimalPlaces;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 药品分类列表适配器
 */
public class ClassifgAdapter extends BaseAdapter {
    /**
     * Backing list shared with the caller. getData appends to it in place, so the caller's
     * reference sees the added items too.
     */
    private List<com.example.medicineserve.bean.DrugClassifgBean.DataEntity.ListEntity> list;
    private Context mContext;
    private int num = 0;
    /**
     * The list must not be null, because getCount and getData use it directly.
     */
    public ClassifgAdapter(Context mContext, List<com.example.medicineserve.bean.DrugClassifgBean.DataEntity.ListEntity> list) {
        this.mContext = mContext;
        this.list = list;
    }

    //打包数据
    public void getData(List<com.example.medicineserve.bean.DrugClassifgBean.DataEntity.ListEntity> list) {
        // Appends rather than replaces, so repeated calls add up page by page.
        // notifyDataSetChanged makes the widget call getCount and getView again.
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
        // Ids are plain positions, so they carry no identity of the entry itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A non-null convertView was built by this method earlier and carries its Holder as tag.
        // Otherwise a new row is inflated and its views are cached once.
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_drug_seach_list, null);
            holder = new Holder();
            holder.button_enquiry = (TextView) convertView.findViewById(R.id.button_enquiry);
            holder.imageviewIcon = (ImageView) convertView.findViewById(R.id.imageview_icon);
            holder.textviewTitel = (TextView) convertView.findViewById(R.id.textview_titel);
            holder.textviewFirmName = (TextView) convertView.findViewById(R.id.textview_firm_name);
            holder.textviewStandard = (TextView) convertView.findViewById(R.id.textview_standard);
            holder.textviewBatch = (TextView) convertView.findViewById(R.id.textview_batch);
            holder.textview_minBuyNumber = (TextView) convertView.findViewById(R.id.textview_minBuyNumber);
            holder.textview_yxq = (TextView) convertView.findViewById(R.id.textview_yxq);
            holder.textviewPackaging = (TextView) convertView.findViewById(R.id.textview_packaging);
            holder.textview_lsj = (TextView) convertView.findViewById(R.id.textview_lsj);
            holder.textviewPrice = (TextView) convertView.findViewById(R.id.textview_TotalPrice);
            holder.textView6 = (TextView) convertView.findViewById(R.id.textView6);
            holder.textView8 = (TextView) convertView.findViewById(R.id.textView8);


            convertView.setTag(holder);
        }

        // Every field is written on each call, because a recycled row still shows the values of
        // whichever entry it displayed before.
        ImageLoader.getInstance().displayImage(list.get(position).getImage(), holder.imageviewIcon);
        holder.textviewTitel.setText(list.get(position).getYpmc());
        holder.textviewFirmName.setText(list.get(position).getCdmc());
        holder.textviewStandard.setText("规格:" + list.get(position).getGg());
        holder.textviewBatch.setText("批号:" + list.get(position).getPh());
        int minBuyNum = list.get(position).getMinBuyNum();
        // A value of -1 is replaced from the packaging fields. For example, with minBuyNum -1 and
        // Ck 0 and Zbz 10 the row shows 10. With Ck 1 and Bz 50 it shows 50. Any other value is
        // shown as is.
        if(minBuyNum == -1){
            if(list.get(position).getCk() == 0){
                minBuyNum = list.get(position).getZbz();
            }else {
                minBuyNum = list.get(position).getBz();
            }
        }
        holder.textview_minBuyNumber.setText("最小采购量:" + minBuyNum);
        holder.textview_yxq.setText("有效期:" + list.get(position).getYxq());
        holder.textviewPackaging.setText("中包装:" + list.get(position).getZbz());
        holder.textview_lsj.setText("国家限价:" + list.get(position).getLsj());
        // The Dj text goes through DisplayThreeDecimalPlaces.setDecimalFormat and is prefixed with
        // the yuan sign.
        holder.textviewPrice.setText("￥" + DisplayThreeDecimalPlaces.setDecimalFormat(list.get(position).getDj()));

        // Overwrites the plain expiry text with the HTML-formatted xiaoqi resource, filled with
        // the expiry date with all spaces removed. Because the plain text is set first on every
        // bind, a recycled row does not keep an old highlight.
        if (list.get(position).isNearly()) {  //参数1 == true 即为即将过期
            holder.textview_yxq.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.xiaoqi), list.get(position).getYxq().replace(" ", ""))));
        }

        // Both branches set the title, so a recycled row never keeps a previous supplier suffix.
        // The ypmc_ghs resource receives the name and then the SourceCompany as its two format
        // arguments.
        if (list.get(position).getSourceCompany() != null && list.get(position).getSourceCompany().length() > 0) {
            holder.textviewTitel.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.ypmc_ghs), list.get(position).getYpmc(), list.get(position).getSourceCompany())));
        } else {
            holder.textviewTitel.setText(list.get(position).getYpmc());
        }

        if (list.get(position).getCk() == 0) {
            holder.textView6.setText("拆零:是");
        } else if (list.get(position).getCk() == 1) {
            holder.textView6.setText("拆零:否");
        }

        holder.textView8.setText("库存数量:" + list.get(position).getKcSl());
        Log.e("getIdent", "getView: "+list.get(position).getIdent() );
        //有标识时显示标识，否则隐藏
        if(list.get(position).getIdent() != null && list.get(position).getIdent().length() > 0){
            holder.button_enquiry.setText(list.get(position).getIdent());
            holder.button_enquiry.setVisibility(View.VISIBLE);
        }else{
            holder.button_enquiry.setVisibility(View.GONE);
        }
        //针对业务员进行的一些判断
        if(Session.getInstance().ywUserType != null && Session.getInstance().ywUserType.equals("2")){
            holder.textviewPrice.setVisibility(View.INVISIBLE);
        }else {
            holder.textviewPrice.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Per-row cache of child views, filled once when the row is inflated.
     */
    class Holder {
        private TextView button_enquiry;
        private ImageView imageviewIcon;
        private TextView textviewTitel;
        private TextView textviewFirmName;
        private TextView textviewStandard;
        private TextView textviewBatch;
        private TextView textview_minBuyNumber;
        private TextView textview_yxq;
        private TextView textviewPackaging;
        private TextView textview_lsj;
        private TextView textviewPrice;
        private TextView textView6;
        private TextView textView8;
    }
}
