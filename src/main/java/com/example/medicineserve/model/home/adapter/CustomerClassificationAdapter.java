/*
 * Lists customer classification entries in an Android ListView, one row per DataBean, and turns
 * row taps into activity launches that carry the entry's Id. The adapter keeps the caller's list
 * by reference, so getDatas appending to it also changes the caller's list before the view is told
 * to redraw. getView inflates a row only when no recycled view is given and caches its child views
 * in a Hoder tag. On every call it rebinds texts and click listeners to the entry at that
 * position, and the row's buttons are shown or hidden from the Session user type.
 */
package com.example.medicineserve.model.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.ClassificationBean;
import com.example.medicineserve.model.client.activity.OtherSettingActivity;
import com.example.medicineserve.model.client.activity.PriceSettingActivity;
import com.example.medicineserve.model.client.activity.intervalSettingActivity;
import com.example.medicineserve.model.home.activity.CustomerClassificationAddActivity;
import com.example.medicineserve.net.Session;

import java.util.List;

public class CustomerClassificationAdapter extends BaseAdapter {
    private List<ClassificationBean.DataBean> mList;
    private Context mContenxt;

    public CustomerClassificationAdapter(Context mContenxt, List<ClassificationBean.DataBean> mList) {
        this.mContenxt = mContenxt;
        this.mList = mList;
    }

    //加载更多
    public void getDatas(List<ClassificationBean.DataBean> ms) {
        mList.addAll(ms);
        this.notifyDataSetChanged();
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
        // The position doubles as the row id; it is not tied to the entry's own Id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Hoder hoder;
        View view;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // child lookups cached in a Hoder; otherwise the cached Hoder is read back from the tag.
        if (convertView == null) {
            hoder = new Hoder();
            view = View.inflate(mContenxt, R.layout.item_customer_classification, null);
            hoder.textview_category_name = view.findViewById(R.id.textview_category_name);
            hoder.linearlayout = view.findViewById(R.id.linearlayout);
            hoder.button_lin = view.findViewById(R.id.button_lin);
            hoder.textview_add_date = view.findViewById(R.id.textview_add_date);
            hoder.textview_classification_description = view.findViewById(R.id.textview_classification_description);
            hoder.bt_price_setting = view.findViewById(R.id.bt_price_setting);
            hoder.bt_interval_setting = view.findViewById(R.id.bt_interval_setting);
            hoder.bt_other_setting = view.findViewById(R.id.bt_other_setting);

            // Visibility is decided only here, when a row is first inflated, so a recycled row
            // keeps the state chosen from ywUserType at that time. A user type of "2" hides the
            // three setting buttons and their container; null or any other value shows them.
            if (Session.getInstance().ywUserType != null && Session.getInstance().ywUserType.equals("2")) {
                hoder.bt_price_setting.setVisibility(View.GONE);
                hoder.bt_interval_setting.setVisibility(View.GONE);
                hoder.bt_other_setting.setVisibility(View.GONE);
                hoder.button_lin.setVisibility(View.GONE);
            } else {
                hoder.bt_price_setting.setVisibility(View.VISIBLE);
                hoder.bt_interval_setting.setVisibility(View.VISIBLE);
                hoder.bt_other_setting.setVisibility(View.VISIBLE);
                hoder.button_lin.setVisibility(View.VISIBLE);
            }
            view.setTag(hoder);
        } else {
            view = convertView;
            hoder = (Hoder) view.getTag();
        }

        // Appending "" makes each value a string, so a null field shows the text null instead of
        // reaching setText as null.
        final ClassificationBean.DataBean listEntity = mList.get(position);
        hoder.textview_category_name.setText(listEntity.getName() + "");
        hoder.textview_add_date.setText(listEntity.getAddTime() + "");
        hoder.textview_classification_description.setText(listEntity.getDescription() + "");

        // Listeners are set again on each call because the row may be recycled from another
        // position; the final listEntity makes each click open its screen with the Id of the entry
        // now shown.
        hoder.linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContenxt.startActivity(new Intent(mContenxt, CustomerClassificationAddActivity.class).putExtra("Id", listEntity.getId()));
            }
        });

        hoder.bt_price_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContenxt.startActivity(new Intent(mContenxt, PriceSettingActivity.class).putExtra("Id", listEntity.getId()));
            }
        });

        hoder.bt_interval_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContenxt.startActivity(new Intent(mContenxt, intervalSettingActivity.class).putExtra("Id", listEntity.getId()));
            }
        });

        hoder.bt_other_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContenxt.startActivity(new Intent(mContenxt, OtherSettingActivity.class).putExtra("Id", listEntity.getId()));
            }
        });

        return view;
    }


    /**
     * Holds one row's child views so a recycled row skips findViewById; being nested, its private
     * fields are still reachable from the adapter.
     */
    public static class Hoder {

        private TextView textview_category_name;
        private TextView textview_add_date;
        private TextView textview_classification_description;
        private LinearLayout linearlayout;
        private LinearLayout button_lin;
        private Button bt_price_setting;
        private Button bt_interval_setting;
        private Button bt_other_setting;
    }
}
