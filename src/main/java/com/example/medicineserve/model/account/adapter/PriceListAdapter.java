/*
 * Binds general price-list entries to editable rows. Each row has a team name, two EditText prices
 * and a ToggleButton set from the bean's ratio flag. The constructor keeps the list, getData
 * appends a page and refreshes, and getView reuses a Holder cached in the row tag. Values only go
 * from the beans into the views; nothing here reads typed edits back.
 */
package com.example.medicineserve.model.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.GeneralPriceBean;
import com.example.medicineserve.view.togglebutton.ToggleButton;

import java.util.List;

/**
 * @ Function:一般价格表
 */

public class PriceListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Stored by reference from the constructor, so getData's appends also change the caller's
     * list. It must not be null.
     */
    private List<GeneralPriceBean.DataBean.PriceListBean> priceListBeanList;

    public PriceListAdapter(Context context, List<GeneralPriceBean.DataBean.PriceListBean> list) {
        mContext = context;
        priceListBeanList = list;
    }

    /***
     * 上拉加载后以前数据之后添加数据
     */
    public void getData(List<GeneralPriceBean.DataBean.PriceListBean> data) {
        // New entries go at the end, keeping existing positions and their position-based ids.
        priceListBeanList.addAll(data);
        notifyDataSetChanged();//动态刷新
    }

    @Override
    public int getCount() {
        return priceListBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return priceListBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Views are looked up only for a freshly inflated row; a recycled row reuses the Holder
        // from its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.item_price_list, null);
            holder.TextView_TeamName = (TextView) convertView.findViewById(R.id.TextView_TeamName);
            holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggleButton);
            holder.textView_wholePrice = (EditText) convertView.findViewById(R.id.textView_wholePrice);
            holder.textView_zeroPrice = (EditText) convertView.findViewById(R.id.textView_zeroPrice);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.TextView_TeamName.setText(priceListBeanList.get(position).getTeamName());
        // wholePrice is passed to setText as it is, while zeroPrice is made into text by appending
        // "".
        holder.textView_wholePrice.setText(priceListBeanList.get(position).getWholePrice());
        holder.textView_zeroPrice.setText(priceListBeanList.get(position).getZeroPrice() + "");
        // Both branches set the toggle, because a recycled row would otherwise keep the state it
        // had for an earlier position.
        if (priceListBeanList.get(position).isIsRatio()) {
            holder.toggleButton.setToggleOn();
        } else {
            holder.toggleButton.setToggleOff();
        }
        return convertView;
    }
    /**
     * Holds the four row views found once per inflated row.
     */
    class Holder {
        private TextView TextView_TeamName;
        private EditText textView_zeroPrice;
        private EditText textView_wholePrice;
        private ToggleButton toggleButton;
    }
}
