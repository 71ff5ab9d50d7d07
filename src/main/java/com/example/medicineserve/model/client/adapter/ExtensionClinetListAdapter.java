/*
 * Binds a list of promoted customers to list rows showing company, mobile number and registration
 * time. The adapter keeps the caller's list by reference, and getDatas appends a further page to
 * it and refreshes. getView recycles rows through a Hoder stored in each view's tag.
 */
package com.example.medicineserve.model.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.ClientListBean;

import java.util.List;

/**
 * 推广客户列表Adapter
 */
public class ExtensionClinetListAdapter extends BaseAdapter {
    private static final String TAG = "ClinetListAdapter";

    private Context mContenxt;

    private List<ClientListBean.DataEntity.CustomerListEntity> mList;

    public ExtensionClinetListAdapter(Context context, List<ClientListBean.DataEntity.CustomerListEntity> list) {
        this.mContenxt = context;
        // The list is not copied, so getDatas and any outside change to the same list both change
        // what is shown.
        this.mList = list;
    }
    /**
     * Stores the same two fields as the two-argument constructor.
     */
    public ExtensionClinetListAdapter(Context context, List<ClientListBean.DataEntity.CustomerListEntity> list,boolean isOne,boolean isTwo,boolean isThree) {
        this.mContenxt = context;
        this.mList = list;
    }

    //对外定义一个方法,在mList中追加数据
    public void getDatas(List<ClientListBean.DataEntity.CustomerListEntity> list) {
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
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Hoder hoder = null;
        // A row is inflated and its TextViews cached in a Hoder only when no recycled view is
        // offered; a recycled view already carries its Hoder as its tag.
        if (convertView == null) {
            hoder = new Hoder();
            view = View.inflate(mContenxt, R.layout.item_extension_client_list, null);
            hoder.textviewCompanyName = (TextView) view.findViewById(R.id.textview_company_name);
            hoder.textviewMobile = (TextView) view.findViewById(R.id.textview_mobile);
            hoder.textview_time = (TextView) view.findViewById(R.id.textview_time);
            hoder.list_arrow = (TextView) view.findViewById(R.id.list_arrow);


            //view.getTag(),设置的对象,一般不是固定的,可以一会是字符串,一会是对象,但是操作的时候如何保证设置的对象和获得的对象一致
            view.setTag(hoder);

        } else {
            view = convertView;
            hoder = (Hoder) view.getTag();
        }

        ClientListBean.DataEntity.CustomerListEntity customerListEntity = mList.get(position);

        // Concatenating with "" turns each value into text, so a null field shows as "null". Every
        // bind rewrites all three fields, which replaces what a recycled row showed for its
        // previous item.
        hoder.textviewCompanyName.setText("" + customerListEntity.getCompany());
        hoder.textviewMobile.setText("" + customerListEntity.getMobileNumber());
        hoder.textview_time.setText("" + customerListEntity.getRegTime());

        //返回优化后的view
        return view;
    }

    public static class Hoder {
        private TextView textviewCompanyName;
        private TextView textviewMobile;
        private TextView textview_time;
        private TextView list_arrow;

    }
}
