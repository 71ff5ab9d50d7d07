/*
 * Shows a list of saved delivery addresses and lets each row be edited, deleted, made the default
 * or picked. getView fills each row and attaches its click handlers. Delete and set-default post
 * to a remote endpoint through NetManager. On a response Code of 0, delete reloads the list
 * through getData, while set-default moves the isMr flag locally. Each request shows the one
 * shared loading dialog, and its response and error handlers dismiss it. getData clears and
 * refills the list object passed to the constructor, so whoever holds that list sees the reloaded
 * rows. The context must be an Activity, because it is cast for NetManager and for toasts.
 */
package com.example.medicineserve.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.AddressBean;
import com.example.medicineserve.bean.DeleteAddressBean;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

/**
 * Each row maps to the beanList entry at the same position, and the item id is that position.
 */
public class AddressAdapter extends BaseAdapter {
    private LoadingPropressDialog loadingPropressDialog;
    private List<AddressBean.DataBean.ListBean> beanList;
    private Context mContext;
    private NetManager netManager;

    /**
     * Casting mContext to Activity throws ClassCastException for any other kind of context. The
     * dialog and NetManager are built once here and reused by all three requests.
     */
    public AddressAdapter(List<AddressBean.DataBean.ListBean> beanList, Context mContext) {
        this.beanList = beanList;
        this.mContext = mContext;
        loadingPropressDialog=new LoadingPropressDialog(mContext);
        netManager=new NetManager((Activity) mContext);
    }
    /**
     * The callers in this class pass the same list back in, so the main effect is the
     * notifyDataSetChanged redraw.
     */
    public void updateData(List<AddressBean.DataBean.ListBean> beanList){
        this.beanList=beanList;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // beanList must not be null, since the size is read straight from it.
        return beanList.size();
    }

    @Override
    public Object getItem(int i) {
        return beanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it follows the row and not the address once rows are
        // added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row gets its holder stored as the view tag, and a recycled row reads that holder
        // back.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_address, null);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // These lookups run on every call, for new and recycled rows alike.
        holder.name = view.findViewById(R.id.name);
        holder.phone =view.findViewById(R.id.phone);
        holder.address =view.findViewById(R.id.address);
        holder.checkText =view.findViewById(R.id.check);
        holder.text_edit=view.findViewById(R.id.text_edit);
        holder.text_delete=view.findViewById(R.id.text_delete);
        holder.lin_top=view.findViewById(R.id.lin_top);

        // Joining with an empty string turns a null field into the text null instead of throwing.
        holder.name.setText(""+beanList.get(i).getTrueName());
        holder.phone.setText(""+beanList.get(i).getMobile());
        // With no province only the street address is shown. Otherwise the four parts are joined
        // with no separator, so province A, city B, area C and address 12 Road give ABC12 Road.
        if (beanList.get(i).getProvince()==null){
            holder.address.setText(""+beanList.get(i).getAddress());
        }else {
            holder.address.setText(beanList.get(i).getProvince()+beanList.get(i).getCity()+beanList.get(i).getArea()+beanList.get(i).getAddress());
        }

        // An isMr of 1 marks the default address, which gets the selected check drawable and
        // clears noDefault.
        if (beanList.get(i).getIsMr()==1){
            holder.checkText.setBackgroundResource(R.drawable.check_selected1);
            noDefault="";
            LogCatUtils.e("ContentValues", "getView:20190219 我存在默认收货地址");
        }else {
            holder.checkText.setBackgroundResource(R.drawable.check_normal1);
            noDefault ="noDefault";
        }

        // Edit opens AddAddress prefilled from this row. UserId and isDefault are passed as their
        // own types and every other field as a string.
        holder.text_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, com.example.medicineserve.address.AddAddress.class)
                        .putExtra("UserId",beanList.get(i).getUserId())
                        .putExtra("title","修改收货地址")
                        .putExtra("isDefault",beanList.get(i).getIsMr())
                        .putExtra("editId",""+beanList.get(i).getId())
                        .putExtra("editName",""+beanList.get(i).getTrueName())
                        .putExtra("editPhone",""+beanList.get(i).getMobile())
                        .putExtra("editReceiverProvince",""+beanList.get(i).getProvince())
                        .putExtra("editReceiverCity",""+beanList.get(i).getCity())
                        .putExtra("editReceiverDistrict",""+beanList.get(i).getArea())
                        .putExtra("editRecevierAddress",""+beanList.get(i).getAddress()));
            }
        });
        // updateData runs right after the request is posted, not inside its response handler.
        holder.text_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delAddress(beanList.get(i).getId(),i);
                updateData(beanList);
            }
        });
        // The row's id, the whole list and the position are handed over, so the response handler
        // can reset every isMr flag in that list.
        holder.checkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "getUserId:1--> "+beanList.get(i).getUserId());
                setDefaultAddress(beanList.get(i).getId(),beanList,i);
                updateData(beanList);
            }
        });

        // A tap on the row reports its position with the tag tags. If no callback was set, an
        // empty one is installed and kept until setOncallBack replaces it.
        holder.lin_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogCatUtils.e(TAG, "onClick: 点击了第"+i+"项地址sss");
                if (mOncallBack != null){
                    mOncallBack.callBack(i,"tags");
                    LogCatUtils.e(TAG, "onClick: 点击了第"+i+"项地址xxx");
                }else{
                    mOncallBack=new OnCallBack() {
                        @Override
                        public void callBack(int position, String tag) {
                        }
                    };
                    mOncallBack.callBack(i,"tags");
                    LogCatUtils.e(TAG, "onClick: 点击了第"+i+"项地址zzz");
                }
            }
        });
        return view;
    }
    public interface OnCallBack{
        void callBack(int position, String tag);
    }
    public interface OnCallBack1{
        void callBack();
    }
    /**
     * mOncallBack receives the tags tags, tag and noDefault, and mOncallBack1 is called when a
     * reload leaves no addresses.
     */
    private OnCallBack mOncallBack;
    private OnCallBack1 mOncallBack1;
    private String noDefault="noDefault";

    /*删除收货地址*/
    public void delAddress(int Id,int postion) {
        // An Id of -1 sends the request with empty params.
        loadingPropressDialog.show();
        JSONObject params = new JSONObject();
        if (Id != -1) {
            try {
                params.put("Id", Id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        NetListener loadListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    DeleteAddressBean deleteAddressBean = gson.fromJson(response, DeleteAddressBean.class);
                    if (deleteAddressBean != null) {
                        if (deleteAddressBean.getCode() == 0) {
                            // The user id comes from the entry at postion in the list as it stands
                            // when this line runs.
                            getData(beanList.get(postion).getUserId());
                            updateData(beanList);

                            // If the deleted entry was the default, the callback is told noDefault
                            // so the caller can react to losing it.
                            if (beanList.get(postion).getIsMr()==1){
                                mOncallBack.callBack(postion,"noDefault");
                            }
                        } else {
                            // A non-zero Code shows the message the server returned under data.
                            loadingPropressDialog.dismiss();
                            ToastAlone.showToast((Activity) mContext, deleteAddressBean.getData().getMessage(), 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast((Activity) mContext, error.toString(), 0);
            }
        };
        netManager.postRequest("https://www.shop.example/Api/Direct/Sale/Customer.ashx", "DeleteCustomerAddress", params, loadListener);
    }

    /*设置默认收货地址*/

    public void setDefaultAddress(int Id,List<AddressBean.DataBean.ListBean> beanList,int position) {
        loadingPropressDialog.show();
        JSONObject params = new JSONObject();
        try {
            Log.e(TAG, "getUserId:2-->: " +beanList.get(position).getUserId());
            // With an Id of -1 neither Id nor UserId is sent.
            if (Id != -1){
                params.put("Id", Id);
                params.put("UserId",beanList.get(position).getUserId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener loadListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    DeleteAddressBean deleteAddressBean = gson.fromJson(response, DeleteAddressBean.class);
                    if (deleteAddressBean != null) {
                        if (deleteAddressBean.getCode() == 0) {
                            // Clearing every flag before setting the chosen one leaves exactly one
                            // default. With three rows where row 0 is default and row 2 is chosen,
                            // the flags go from 1,0,0 to 0,0,1.
                            for (int ii=0;ii<beanList.size();ii++){
                                beanList.get(ii).setIsMr(0);
                            }
                            beanList.get(position).setIsMr(1);
                            updateData(beanList);
                            noDefault="";
                            // The callback is told the new default position with the tag tag.
                            mOncallBack.callBack(position,"tag");
                        } else {
                            loadingPropressDialog.dismiss();
                            ToastAlone.showToast((Activity) mContext, deleteAddressBean.getData().getMessage(), 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast((Activity) mContext, error.toString(), 0);
             }
        };
        netManager.postRequest("https://www.shop.example/Api/Direct/Sale/Customer.ashx", "UpdateMrAddress", params, loadListener);
    }


    /*设置点击监听的接口*/
    public void setOncallBack(OnCallBack callBack){
        this.mOncallBack=callBack;
    }
    public void setOncallBack1(OnCallBack1 callBack1){
        this.mOncallBack1=callBack1;
    }

    /*重新获取收货地址*/
    public void getData(int userId) {
        loadingPropressDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("UserId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("Code");
                    if (code == 0) {
                        AddressBean addressBean = gson.fromJson(response, AddressBean.class);
                        if (addressBean != null) {
                            // A null data object throws here, and the catch below only prints it.
                            if (addressBean.getData().getList() != null && addressBean.getData().getList().size() > 0) {
                                // Refills the same list object, so the screen holding it sees the
                                // reloaded rows too.
                                beanList.clear();
                                // clear and addAll keep the same list object.
                                beanList.addAll(addressBean.getData().getList());
                                if (beanList != null && beanList.size() > 0) {
                                    updateData(beanList);
                                    AddressAdapter.this.notifyDataSetChanged();
                                } else {
                                    Log.e(TAG, "onResponse: list为空");
                                    mOncallBack1.callBack();
                                }
                            } else {
                                // An empty or missing list clears the rows, tells mOncallBack1 and
                                // shows a toast.
                                Log.e(TAG, "onResponse: addressBean为空");
                                beanList.clear();
                                mOncallBack1.callBack();
                                loadingPropressDialog.dismiss();
                                ToastAlone.showToast((Activity) mContext, "收货地址列表为空，请新建收货地址", 0);
                                AddressAdapter.this.notifyDataSetChanged();
                            }
                        } else {
                            // This branch does not clear the list, so the old rows stay on screen.
                            Log.e(TAG, "onResponse: addressBean为空");
                            mOncallBack1.callBack();
                            loadingPropressDialog.dismiss();
                            ToastAlone.showToast((Activity) mContext, "收货地址列表为空，请新建收货地址", 0);
                            AddressAdapter.this.notifyDataSetChanged();
                        }
                    } else {
                        // A non-zero Code is treated the same as an empty list.
                        Log.e(TAG, "onResponse: code不为0");
                        beanList.clear();
                        mOncallBack1.callBack();
                        loadingPropressDialog.dismiss();
                        ToastAlone.showToast((Activity) mContext, "收货地址列表为空，请新建收货地址", 0);
                        AddressAdapter.this.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // A network error leaves the list unchanged and only redraws after the toast.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast((Activity) mContext, error.toString(), 0);
                AddressAdapter.this.notifyDataSetChanged();
            }
        };
        netManager.postRequest("https://www.shop.example/Api/Direct/Sale/Customer.ashx", "GetCustomersAddress", params, netListener);
    }

    /**
     * Holds one row's views and is kept as that view's tag.
     */
    class ViewHolder {
        TextView name, phone, address, checkText, text_edit,text_delete;
        LinearLayout lin_top;
    }
}
