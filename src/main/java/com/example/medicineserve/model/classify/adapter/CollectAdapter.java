/*
 * Shows the user's collected drugs as list rows, each with a button that cancels its collection.
 * getView fills image, name, maker and spec from the shared list, and binds a click listener that
 * posts the entry's CollId with action DeleteDrug through NetManager. The reply is parsed with
 * Gson into ReturnBean. The entry is removed and the list redrawn only when Code is 0 and
 * Data.Result is 1; other outcomes just show a toast. The Context given to the constructor must be
 * an Activity, because it is cast to one for NetManager and for every toast.
 */
package com.example.medicineserve.model.classify.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.CollectBean;
import com.example.medicineserve.bean.ReturnBean;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.view.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏适配器
 */
public class CollectAdapter<L> extends BaseAdapter {
    private List<CollectBean.DataEntity.ListEntity> mDatas;
    private Context mContext;

    /**
     * The list must not be null. It is shared with the caller and changed in place by getDataAll
     * and by successful deletions.
     */
    public CollectAdapter(Context mContext, List<CollectBean.DataEntity.ListEntity> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    //打包数据
    public void getDataAll(List<CollectBean.DataEntity.ListEntity> list){
        // Appends to the shared list and triggers a redraw, so pages add up.
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means a new row: it is inflated and its views are cached in a Holder
        // tag. A recycled row reuses the Holder it already has.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.item_collect_list,null);
            holder.imageviewIcon = (ImageView) convertView.findViewById(R.id.imageview_icon);
            holder.textviewName = (TextView) convertView.findViewById(R.id.textview_name);
            holder.textviewCompanyName = (TextView) convertView.findViewById(R.id.textview_company_name);
            holder.textviewNorms = (TextView) convertView.findViewById(R.id.textview_norms);
            holder.textviewValid = (TextView) convertView.findViewById(R.id.textview_valid);
            holder.textviewPrice = (TextView) convertView.findViewById(R.id.textview_TotalPrice);
            holder.buttonCancelCollect = (Button) convertView.findViewById(R.id.button_cancel_collect);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        CollectBean.DataEntity.ListEntity bean = mDatas.get(position);
        ImageLoader.getInstance().displayImage(bean.getImage(),holder.imageviewIcon);
        holder.textviewName.setText(bean.getYpmc());
        holder.textviewCompanyName.setText(bean.getCdmc());
        holder.textviewNorms.setText("规格:"+bean.getGg());
        // Rebinds the button on every call, so a recycled row's listener is replaced by one for
        // the current position.
        setOnClickListener(holder,position);
        return convertView;
    }
    private void setOnClickListener( Holder holder,  int position){
        holder.buttonCancelCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast throws ClassCastException if the adapter was built with a Context that
                // is not an Activity.
                NetManager netManager = new NetManager((Activity) mContext);
                JSONObject jsonObject = new JSONObject();
                // The entry object is read at click time and removed later by identity rather than
                // by index. If other rows are deleted while the request is in flight, the reply
                // still removes the right entry.
                final CollectBean.DataEntity.ListEntity clicked = mDatas.get(position);
                try {
                    // If put fails, the exception is only printed and the request is still sent
                    // without a CollId.
                    jsonObject.put("CollId",clicked.getCollId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                netManager.postRequest("https://www.medicine-serve.example/Api/Direct/Business/Collection.ashx",
                        "DeleteDrug", jsonObject, new NetListener() {
                            @Override
                            public void onResponse(String response) {
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                try {
                                    // Any parsing or handling exception falls to the catch below.
                                    // It is printed and no toast appears.
                                    ReturnBean returnBean = gson.fromJson(response, ReturnBean.class);
                                    if (returnBean != null){
                                        // Code 0 leads on to Data. If Data is null nothing is
                                        // shown. A Result other than 1 only toasts the server's
                                        // message and keeps the row.
                                        if (returnBean.getCode() == 0){
                                            if ( returnBean.getData() != null){
                                                if (1 == returnBean.getData().getResult()){
                                                    ToastAlone.showToast((Activity) mContext, returnBean.getData().getMessage(), Toast.LENGTH_SHORT);
                                                    // Removes the row that was clicked, then
                                                    // redraws.
                                                    mDatas.remove(clicked);
                                                    notifyDataSetChanged();
                                                }else {
                                                    ToastAlone.showToast((Activity) mContext, returnBean.getData().getMessage(), Toast.LENGTH_SHORT);
                                                }
                                            }
                                        }else {
                                            // A non-zero Code shows the Error text from the reply.
                                            ToastAlone.showToast((Activity) mContext, returnBean.getError(), Toast.LENGTH_SHORT);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onErrorResponse(String error) {
                                // A transport failure shows the error text and leaves the list
                                // unchanged.
                                ToastAlone.showToast((Activity) mContext, error.toString(), Toast.LENGTH_SHORT);
                            }
                        });

            }
        });
    }
    /**
     * Per-row cache of child views. textviewValid and textviewPrice are looked up in getView but
     * given no text there.
     */
    class Holder {
        private ImageView imageviewIcon;
        private TextView textviewName;
        private TextView textviewCompanyName;
        private TextView textviewNorms;
        private TextView textviewValid;
        private TextView textviewPrice;
        private Button buttonCancelCollect;
    }



}
