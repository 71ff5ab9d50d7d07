/*
 * Lists third-party customers with their licence upload state and opens the right screen for each
 * one. A row not yet uploaded shows a status text and the first switcher child. An uploaded row
 * shows the expiry time and the other child. The buttons pass the row's id, company code and name,
 * plus the user id given to the constructor, to the viewer or the upload screen. Callers either
 * append a page of results or replace the whole list.
 */
package com.example.medicineserve.model.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.ThirdLicenseBean;
import com.example.medicineserve.model.client.activity.UploadThirdCustomerLicenseActivity;
import com.example.medicineserve.model.client.activity.ViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class ThirdCustomListAdapter extends BaseAdapter{
    private static final String TAG = "ThirdCustomListAdapter";
    private Context mContenxt;
    private List<ThirdLicenseBean.DataBean.ListBean> mList;
    /**
     * Forwarded unchanged to the upload screen so it knows which user the licence belongs to.
     */
    private String userId;

    public ThirdCustomListAdapter(Context mContenxt, List<ThirdLicenseBean.DataBean.ListBean> mList, String userId) {
        this.mContenxt = mContenxt;
        this.mList = mList;
        this.userId = userId;
    }

    /**
     * Appends to the current list, so pages of results add up and are not replaced.
     */
    public void getDatas(List<ThirdLicenseBean.DataBean.ListBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the previous list object, then adopts the given list by reference, so later appends
     * go into the caller's list.
     */
    public void updataDatas(List<ThirdLicenseBean.DataBean.ListBean> list) {
        mList.clear();
        this.mList=list;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Hoder hoder=new Hoder();
        // A fresh row is inflated each time and convertView is not reused.
        convertView=View.inflate(mContenxt, R.layout.item_third_customer_layout,null);
        hoder.tv_CompanyName= (TextView) convertView.findViewById(R.id.tv_CompanyName);
        hoder.tv_upload_stutes= (TextView) convertView.findViewById(R.id.tv_upload_stutes);
        hoder.tv_ProxyTime= (TextView) convertView.findViewById(R.id.tv_ProxyTime);
        hoder.button_see= (Button) convertView.findViewById(R.id.button_see);
        hoder.button_reset= (Button) convertView.findViewById(R.id.button_reset);
        hoder.button_upload= (Button) convertView.findViewById(R.id.button_upload);
        hoder.viewswitcher= (ViewSwitcher) convertView.findViewById(R.id.viewswitcher);
        // Final so the click listeners below act on this row's bean.
        final   ThirdLicenseBean.DataBean.ListBean listEntity=mList.get(position);
        // A missing or empty company name leaves the layout's own text in place.
        if(listEntity.getCompanyName()!=null&&listEntity.getCompanyName().length()>0){
            hoder.tv_CompanyName.setText(listEntity.getCompanyName());
        }
        // An upload flag of 0 means not uploaded; any other value takes the uploaded branch, which
        // shows the expiry and switches to child 0.
        if(listEntity.getIsUpload()==0){
            hoder.tv_upload_stutes.setText("未上传");
            hoder.tv_ProxyTime.setVisibility(View.GONE);
            hoder.viewswitcher.setDisplayedChild(1);
        }else{
            hoder.tv_upload_stutes.setVisibility(View.GONE);
            hoder.tv_ProxyTime.setVisibility(View.VISIBLE);
            hoder.viewswitcher.setDisplayedChild(0);
            // The expiry line is shown even when no time is present, and then it keeps the
            // layout's default text.
            if(listEntity.getProxyTime()!=null&&listEntity.getProxyTime().length()>0){
                hoder.tv_ProxyTime.setText("过期时间："+listEntity.getProxyTime());
            }
        }
            hoder.button_see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer takes a list of image addresses; here it holds just this row's
                    // single url, opened at index "0", which is passed as a string.
                    List<String> listBooleanBean=new ArrayList<>();
                    listBooleanBean.add(listEntity.getUrl());
                    Bundle bundle=new Bundle();
                    bundle.putStringArrayList("InstructionsList", (ArrayList<String>) listBooleanBean);
                    mContenxt.startActivity(new Intent(mContenxt, ViewPagerActivity.class).putExtras(bundle).putExtra("position","0"));
                }
            });
            // Starts a first upload with the user, row id and company details.
            hoder.button_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "onClick:333--> "+listEntity.getId() );
                   mContenxt.startActivity(new Intent(mContenxt, UploadThirdCustomerLicenseActivity.class)
                           .putExtra("userId", userId)
                           .putExtra("Id",listEntity.getId())
                   .putExtra("CompanyCode",listEntity.getCompanyCode()).putExtra("CompanyName",listEntity.getCompanyName()));
                }
            });
            // Same target screen as upload, but the "ReSet" extra and the current expiry time mark
            // it as a re-upload of an existing licence.
            hoder.button_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "onClick:122--> "+listEntity.getId() );
                    mContenxt.startActivity(new Intent(mContenxt, UploadThirdCustomerLicenseActivity.class)
                            .putExtra("userId", userId)
                            .putExtra("Id",listEntity.getId())
                            .putExtra("ReSet","ReSet")
                            .putExtra("ProxyTime", listEntity.getProxyTime())
                            .putExtra("CompanyCode",listEntity.getCompanyCode()).putExtra("CompanyName",listEntity.getCompanyName()));
                }
            });
        return convertView;
    }
 public static  class Hoder{
    private TextView tv_CompanyName;//第三方名 称
    private TextView tv_upload_stutes;
    private TextView tv_ProxyTime; //过期时间
    private Button button_see; //查看
    private Button button_reset;  //重传
    private Button button_upload;   //上传
     private ViewSwitcher   viewswitcher;
}
}
