/*
 * Shows past-period customer rows with account, name, company and the four date fields getYyzzYxq,
 * getJyxkzYxq, getGspYxq and getWtsYxq, plus two buttons per row. getView recycles rows through a
 * Hoder kept in the view tag, then rebinds the text and both click listeners for the current
 * entry. One button opens AddPapersPicActivity and the other ClientEditActivity for that customer.
 * getDatas appends a further page to the caller's list and refreshes.
 */
package com.example.medicineserve.model.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.PastCountBean;
import com.example.medicineserve.model.client.activity.AddPapersPicActivity;
import com.example.medicineserve.model.client.activity.ClientEditActivity;
import com.example.medicineserve.utils.LogCatUtils;

import java.util.List;

/**
 * 往期列表Adapter
 */
public class PastListAdapter extends BaseAdapter {
    private static final String TAG = "PastListAdapter";

    private Context mContenxt;
    private boolean mIsUploadLicense = false;

    private List<PastCountBean.DataBean.CountListBean> mList;
    /**
     * Overwritten on each getView call with the id of the row bound most recently.
     */
    private int userId;

    public PastListAdapter(Context context, List<PastCountBean.DataBean.CountListBean> list) {
        this.mContenxt = context;
        // The list is held by reference, not copied, so getDatas grows the caller's list.
        this.mList = list;
    }

    public PastListAdapter(Context context, List<PastCountBean.DataBean.CountListBean> list, boolean isUploadLicense) {
        this.mContenxt = context;
        this.mList = list;
        // Stores the flag; the two-argument constructor leaves it false.
        this.mIsUploadLicense = isUploadLicense;
    }

    //对外定义一个方法,在mList中追加数据
    public void getDatas(List<PastCountBean.DataBean.CountListBean> list) {
        //在mList中添加list
        mList.addAll(list);
        //刷新BaseAdapter,会重新执行该类中的getView()方法
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);//通过位置返回bean对象
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        Hoder hoder = null;
        // Inflates and caches views only when no recycled row is offered.
        if (convertView == null) {
            hoder = new Hoder();
            view = View.inflate(mContenxt, R.layout.item_past_item_list, null);
            hoder.textviewClinet = (TextView) view.findViewById(R.id.textview_clinet);
            hoder.textviewClientName = (TextView) view.findViewById(R.id.textview_client_name);
            hoder.textviewCompanyName = (TextView) view.findViewById(R.id.textview_company_name);
            hoder.textview_yyzz = (TextView) view.findViewById(R.id.textview_yyzz);
            hoder.textview_jyxkz = (TextView) view.findViewById(R.id.textview_jyxkz);
            hoder.textview_gsp = (TextView) view.findViewById(R.id.textview_gsp);
            hoder.textview_frsq = (TextView) view.findViewById(R.id.textview_frsq);
            hoder.resetComputer = (TextView) view.findViewById(R.id.resetComputer);
            hoder.changeData = (TextView) view.findViewById(R.id.changeData);
            hoder.list_arrow = (ImageView) view.findViewById(R.id.list_arrow);

            //view.getTag(),设置的对象,一般不是固定的,可以一会是字符串,一会是对象,但是操作的时候如何保证设置的对象和获得的对象一致
            view.setTag(hoder);

        } else {
            view = convertView;
            hoder = (Hoder) view.getTag();
        }

        final PastCountBean.DataBean.CountListBean listEntity1 = mList.get(position);
        LogCatUtils.e(TAG, "getView: " + listEntity1.getUserId());
        // getUserId() is turned into a string and parsed, so it must hold a decimal integer or
        // parseInt throws; 1024 parses to 1024.
        userId = Integer.parseInt(listEntity1.getUserId() + "");
        hoder.textviewClinet.setText("" + listEntity1.getUserName());
        hoder.textviewClientName.setText("" + listEntity1.getTrueName());
        hoder.textviewCompanyName.setText("" + listEntity1.getCompany());
        // Prefixing with "" makes null show as "null". Rewriting every field clears values left
        // from a recycled row.
        hoder.textview_yyzz.setText("" + listEntity1.getYyzzYxq());
        hoder.textview_jyxkz.setText("" + listEntity1.getJyxkzYxq());
        hoder.textview_gsp.setText("" + listEntity1.getGspYxq());
        hoder.textview_frsq.setText("" + listEntity1.getWtsYxq());

        // Listeners are set again on each bind, so a recycled row acts on its current entry
        // through the captured listEntity1.
        hoder.resetComputer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id as a string under the lowercase key "userId".
                mContenxt.startActivity(new Intent(mContenxt, AddPapersPicActivity.class)
                        .putExtra("userId", listEntity1.getUserId() + "")
                );
            }
        });
        hoder.changeData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit page with isDisplay false and the id under the capitalised key
                // "UserId".
                mContenxt.startActivity(new Intent(mContenxt, ClientEditActivity.class)
                        .putExtra("isDisplay", false)
                        .putExtra("UserId", listEntity1.getUserId() + "")
                );
                // Logs the userId field, which holds the value from the latest getView call.
                LogCatUtils.e(TAG, "onClick1: " + userId);
            }
        });

        //返回优化后的view
        return view;
    }


    public static class Hoder {

        private TextView textviewClinet;
        private TextView textviewClientName;
        private TextView textviewCompanyName;
        private TextView textview_yyzz;
        private TextView textview_jyxkz;
        private TextView textview_gsp;
        private TextView textview_frsq;
        private TextView resetComputer, changeData;
        private ImageView list_arrow;

    }
}
