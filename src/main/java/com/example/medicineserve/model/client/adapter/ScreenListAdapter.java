/*
 * Lists customers filtered by login time, showing account, name, company, mobile number, last
 * login time and login count. getView recycles rows through a Hoder kept in each view's tag and
 * rewrites every field for the current entry. An entry with zero logins gets a fixed
 * never-logged-in message in place of a time. getDatas appends a further page to the caller's
 * list, refreshes and logs the number added.
 */
package com.example.medicineserve.model.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.LoginListBean;
import com.example.medicineserve.utils.LogCatUtils;

import java.util.List;

/**
 * 登录时间筛选列表Adapter
 */
public class ScreenListAdapter extends BaseAdapter {
    private static final String TAG = "ScreenListAdapter";

    private boolean mIsResetComputer = false;

    private Context mContenxt;

    private List<LoginListBean.DataBean.ListBean> mList;
    /**
     * Set during each getView call to the id of the row bound most recently.
     */
    private int userId;

    public ScreenListAdapter(Context context, List<LoginListBean.DataBean.ListBean> list) {
        this.mContenxt = context;
        this.mList = list;
        // Logs the initial size; a null list throws here.
        LogCatUtils.e(TAG, "ScreenListAdapter: " + list.size());
    }

    //对外定义一个方法,在mList中追加数据
    public void getDatas(List<LoginListBean.DataBean.ListBean> list) {
        //在mList中添加list
        mList.addAll(list);
        //刷新BaseAdapter,会重新执行该类中的getView()方法
        notifyDataSetChanged();
        LogCatUtils.e(TAG, "getDatas: " + list.size());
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
        View view;
        Hoder hoder;
        // Inflates and caches views only when no recycled row is offered.
        if (convertView == null) {
            hoder = new Hoder();
            view = View.inflate(mContenxt, R.layout.item_client_list1, null);
            hoder.textviewClinet = (TextView) view.findViewById(R.id.textview_clinet);
            hoder.textviewClientName = (TextView) view.findViewById(R.id.textview_client_name);
            hoder.textviewCompanyName = (TextView) view.findViewById(R.id.textview_company_name);
            hoder.textviewMobile = (TextView) view.findViewById(R.id.textview_mobile);
            hoder.loginTime = (TextView) view.findViewById(R.id.loginTime);//上次登录时间
            hoder.loginSize = (TextView) view.findViewById(R.id.loginSize);//登录次数

            //view.getTag(),设置的对象,一般不是固定的,可以一会是字符串,一会是对象,但是操作的时候如何保证设置的对象和获得的对象一致
            view.setTag(hoder);

        } else {
            view = convertView;
            hoder = (Hoder) view.getTag();
        }

        final LoginListBean.DataBean.ListBean listEntity1 = mList.get(position);
        userId = listEntity1.getUserId();//登录账号的id
        hoder.textviewClinet.setText("" + listEntity1.getUserName());//账号
        hoder.textviewClientName.setText("" + listEntity1.getTrueName());//姓名
        hoder.textviewCompanyName.setText("" + listEntity1.getCompnay());//公司名称
        hoder.textviewMobile.setText("" + listEntity1.getMobile());//手机号码
        // Both texts are rewritten on every bind, so a recycled row never keeps the previous
        // entry's values.
        hoder.loginTime.setText("登录时间: " + listEntity1.getLastLoginTime());//登录时间
        hoder.loginSize.setText("登录次数: " + listEntity1.getLoginTimes());//登录次数
        // With zero logins the time text becomes "该客户从未登录过" in place of the last login time. For
        // example, 3 logins shows "登录次数: 3" with the time, while 0 shows "登录次数: 0" with that
        // message.
        if (listEntity1.getLoginTimes() == 0) {
            hoder.loginSize.setText("登录次数: " + listEntity1.getLoginTimes());
            hoder.loginTime.setText("登录时间: " + "该客户从未登录过");//登录时间
        }
        //返回优化后的view
        return view;
    }

    public static class Hoder {

        private TextView textviewClinet;
        private TextView textviewClientName;
        private TextView textviewCompanyName;
        private TextView textviewMobile;
        private TextView loginTime;
        private TextView loginSize;

    }
}
