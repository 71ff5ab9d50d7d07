/*
 * Adapter for the order lines on the order-send screen; each row shows drug data, batch, expiry,
 * prices, stock, unit and quantity. A row is highlighted when its ypmc appears in the static
 * OrderSendActivity.drugList, which is state shared with that activity. The change-batch button
 * starts ChangeBatchNumberActivity with the order id, a snapshot of every line and the tapped
 * line's ids. Tapping the quantity opens ShoppingAdapter.EditCountDialog, whose result goes to
 * alterNumberRequest; that posts UpdateSl through NetManager and changes the row only after the
 * server confirms. The Context must be an Activity, because the request and the toasts cast it to
 * one.
 */
package com.example.medicineserve.model.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.DrugClassifgBean;
import com.example.medicineserve.bean.GmBean;
import com.example.medicineserve.bean.SendOrderDetails;
import com.example.medicineserve.bean.SendOrderListBean;
import com.example.medicineserve.model.order.activity.ChangeBatchNumberActivity;
import com.example.medicineserve.model.order.activity.OrderSendActivity;
import com.example.medicineserve.model.shoppingcart.adapter.ShoppingAdapter;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发货Activity的Adapter
 */
public class OrderSendAdapter extends BaseAdapter {

    private static final String TAG = "OrderSendAdapter";
    private Context mContext;
    /**
     * Created once per adapter and reused: shown before each quantity request and dismissed in
     * either callback.
     */
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Rows come from this list; the change-batch handler reads the whole list when it is clicked,
     * not just the tapped row.
     */
    private ArrayList<SendOrderListBean.DataEntity.OrdeDetailsListEntity> list;
    private String orderId;//订单Id
    public OrderSendAdapter(final Context mContext,
                            final ArrayList<SendOrderListBean.DataEntity.OrdeDetailsListEntity> list, String orderId
    ){
        this.list=list;
        this.mContext=mContext;
        this.orderId=orderId;
        loadingPropressDialog = new LoadingPropressDialog(mContext);
    }
    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Holder mHolder=null;
        View item=view;
        // Inflate and look up children only for a new row; a recycled row returns its Holder from
        // the tag.
        if (item==null){
            mHolder=new Holder();
            item=View.inflate(mContext, R.layout.item_order_send,null);
            mHolder.imageviewIcon= (ImageView) item.findViewById(R.id.imageview_icon);
            mHolder.linearlayout= (LinearLayout) item.findViewById(R.id.linearlayout);
            mHolder.textviewName= (TextView) item.findViewById(R.id.textview_name);
            mHolder.textviewState= (TextView) item.findViewById(R.id.textview_state);
            mHolder.textviewNorms= (TextView) item.findViewById(R.id.textview_norms);
            mHolder.textviewOriginalPrice= (TextView) item.findViewById(R.id.textview_original_price);
            mHolder.textviewBatch= (TextView) item.findViewById(R.id.textview_batch);
            mHolder.textview_yxq= (TextView) item.findViewById(R.id.textview_yxq);
            mHolder.textviewSellingPrice= (TextView) item.findViewById(R.id.textview_selling_price);
            mHolder.textviewInventoryNumber= (TextView) item.findViewById(R.id.textview_inventory_number);
            mHolder.edtCount= (TextView) item.findViewById(R.id.edt_count);
            mHolder.textviewBox= (TextView) item.findViewById(R.id.textview_box);
            mHolder.textviewInventoryRemind= (TextView) item.findViewById(R.id.textview_inventory_remind);
            mHolder.buttonChangeLot= (Button) item.findViewById(R.id.button_change_lot);
            mHolder.textviewPricePrice= (TextView) item.findViewById(R.id.textview_price_price);
            mHolder.item_shop= item.findViewById(R.id.item_shop);
            // Captured once at inflation, before any highlight is applied, so it keeps the
            // layout's own background for resetting recycled rows.
            mHolder.itemShopBackground = mHolder.item_shop.getBackground();

            item.setTag(mHolder);

        }else {
            mHolder= (Holder) item.getTag();
        }
        final SendOrderListBean.DataEntity.OrdeDetailsListEntity entity=list.get(i);
        ImageLoader.getInstance().displayImage(entity.getImage(), mHolder.imageviewIcon);
        mHolder.textviewName.setText(entity.getYpmc());
        mHolder.textviewState.setText(entity.getCdmc());
        mHolder.textviewNorms.setText("规格:"+entity.getGg());
        mHolder.textviewOriginalPrice.setText("原:"+entity.getYPrice());//原价
        mHolder.textviewSellingPrice.setText("售:"+entity.getPrice());
        mHolder.textviewBatch.setText("批次:"+entity.getPh());
        mHolder.textview_yxq.setText("有效期:"+entity.getYxq());
        LogCatUtils.e(TAG, "getView: "+entity.getYxq() );
        mHolder.textviewInventoryNumber.setText("库存数量:"+entity.getKcsl());
        mHolder.textviewPricePrice.setText("现:"+entity.getXPrice());

        // Appending "" makes the values text, so the CharSequence overload of setText is used and
        // a number is not read as a resource id.
        mHolder.edtCount.setText(""+entity.getSl());
        mHolder.textviewBox.setText(""+entity.getDw());

        /*state为1且没有备注时，隐藏库存提示和"更改批次"按钮*/
        if (entity.getState()==1 && entity.getRemark().length()==0){
            mHolder.textviewInventoryRemind.setVisibility(View.GONE);
            mHolder.buttonChangeLot.setVisibility(View.GONE);
        }else {
            // Reached when state is not 1 or the remark is non-empty; the remark text and the
            // change-batch button then show.
            mHolder.textviewInventoryRemind.setVisibility(View.VISIBLE);

            mHolder.textviewInventoryRemind.setText(entity.getRemark());
            mHolder.buttonChangeLot.setVisibility(View.VISIBLE);
        }
        /*药品在drugList中时高亮显示*/
        String ypmc = entity.getYpmc();
        // Restore the original background first, since a recycled row may still carry the
        // highlight from another drug.
        mHolder.item_shop.setBackgroundDrawable(mHolder.itemShopBackground);
        // Exact, case-sensitive match of ypmc against each name; for drugList ["A","B"] a row
        // named "B" is highlighted and a row named "b" is not.
        if (OrderSendActivity.drugList.size()>0){
            String[] arr = new String[OrderSendActivity.drugList.size()];
            for (int j = 0; j < OrderSendActivity.drugList.size(); j++) {
                arr[j] = OrderSendActivity.drugList.get(j);
                if (ypmc.equals(arr[j])) {
                    mHolder.item_shop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFDE00")));
                }
            }
        }
        /*Button的点击事件*/
        setOnClickListener(mHolder, entity);
        return item;
    }
    /*Button的点击事件*/
    private void setOnClickListener(final Holder mHolder,final SendOrderListBean.DataEntity.OrdeDetailsListEntity listEntity) {

        //Button的点击事件
        mHolder.buttonChangeLot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,ChangeBatchNumberActivity.class);
                //传递Intent值
                intent.putExtra("orderId", orderId);
                // Every line's drug id, detail id and current quantity are collected at click time
                // and passed as a Parcelable list, so later quantity edits are included.
                ArrayList<SendOrderDetails> lockOrderDetails=new ArrayList();
                for (int i = 0; i < list.size(); i++) {
                    lockOrderDetails.add(new SendOrderDetails(list.get(i).getDrugId(),
                            list.get(i).getOrderDetaiId(),list.get(i).getSl()));
                }
                intent.putParcelableArrayListExtra("sendOrderDetail", lockOrderDetails);
                // These two extras identify which line's batch is to be changed.
                intent.putExtra("drugId", listEntity.getDrugId());
                intent.putExtra("OrderDetaiId", listEntity.getOrderDetaiId());
                mContext.startActivity(intent);
            }
        });
        //点击修改订单购买数量，弹出一个Dialog
        mHolder.edtCount.setOnClickListener(new View.OnClickListener() {
            // Holds the quantity read on each click and passed to the dialog as its starting
            // value.
            private int i;

            @Override
            public void onClick(View v) {
                //当前购买数量
                String s = listEntity.getSl() + "";
                if (!TextUtils.isEmpty(s)) {
                    // parseInt throws NumberFormatException if the quantity text is not a whole
                    // number.
                    i=Integer.parseInt(s);
                }else {
                    i = 0;
                }
                // The dialog takes a DrugClassifgBean entity, so bz, zbz, stock and ck are copied
                // from this line into one.
                DrugClassifgBean.DataEntity.ListEntity entity = new DrugClassifgBean.DataEntity.ListEntity();
                entity.setBz(listEntity.getBz());
                entity.setZbz(listEntity.getZbz());
                entity.setKcSl(listEntity.getKcsl());//库存
                entity.setCk(listEntity.getCk());
                LogCatUtils.e(TAG, "onClick20171018: "+listEntity.getCk());

                final ShoppingAdapter.EditCountDialog dialog = new ShoppingAdapter.EditCountDialog( mContext, i,
                        entity,true);
                //Dialog的点击Button事件
                dialog.setCount(new ShoppingAdapter.EditCountDialog.SetOnNumber() {
                    @Override
                    public void setCount(String count) {
                        // The returned count is parsed and sent to the server; the row keeps its
                        // old quantity until the response confirms the change.
                        alterNumberRequest(Integer.parseInt(count), listEntity);
                    }
                });
                dialog.show();
            }
        });
    }

    /*修改数量，发起请求*/
    private void alterNumberRequest(final int number, final SendOrderListBean.DataEntity.OrdeDetailsListEntity listEntity) {

        // Both the NetManager and the toasts need mContext to be an Activity; any other Context
        // throws ClassCastException here.
        NetManager manager = new NetManager((Activity) mContext);
        JSONObject params = new JSONObject();
        // A JSONException is only printed, and the request is still sent with whatever params were
        // set.
        try {
            params.put("Sl", number);//最新的数量
            params.put("DrugId", listEntity.getDrugId());
            params.put("OrderDetaiId", listEntity.getOrderDetaiId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String result) {
                // Dismissed first so the loading dialog closes whatever the response contains.
                loadingPropressDialog.dismiss();
                try {
                    Gson gson=new Gson();
                    // Gson returns null for an empty body, which the check below ends silently.
                    GmBean gmBean=gson.fromJson(result, GmBean.class);
                    //服务器返回状态码,0为成功
                    if (gmBean==null){
                        return;
                    }
                    // Code 0 means the call succeeded; isSuccess then says whether the quantity
                    // was changed.
                    if (gmBean.getCode()==0){
                        if (gmBean.getData()!=null){
                            if (gmBean.getData().isIsSuccess()){
                                // The local quantity is updated only after a successful change,
                                // and notifyDataSetChanged rebinds rows so the new value shows.
                                listEntity.setSl(number);
                                notifyDataSetChanged();//刷新数据适配器
                                if (gmBean.getData().getMessage()!=null &&gmBean.getData().getMessage().length()>0){
                                    ToastAlone.showToast((Activity) mContext, gmBean.getData().getMessage() + "", Toast.LENGTH_SHORT);
                                }else {
                                    ToastAlone.showToast((Activity) mContext, "修改数量成功", Toast.LENGTH_SHORT);
                                    // A null remark becomes an empty string; with state 1 that
                                    // hides the reminder and change-batch button the next time the
                                    // row is bound.
                                    String remark=gmBean.getData().getRemark()!=null ? gmBean.getData().getRemark() : "";
                                    listEntity.setRemark(remark);

                                }

                            }else {
                                // isSuccess false: the server's message is shown, which becomes
                                // "null" text if it is absent. A code-0 response with null data
                                // shows nothing.
                                ToastAlone.showToast((Activity) mContext, gmBean.getData().getMessage() + "", Toast.LENGTH_SHORT);
                            }
                        }
                    }else{
                        //失败提示,具体错误显示在server中的Error字段
                        ToastAlone.showToast((Activity) mContext, gmBean.getError(), Toast.LENGTH_SHORT);
                    }
                } catch (JsonSyntaxException e) {
                    // Only JsonSyntaxException is caught here; the dialog is already dismissed at
                    // this point.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast((Activity) mContext, errorMsg, Toast.LENGTH_SHORT);

            }
        };
        // Shown before posting so it covers the request until a callback dismisses it.
        loadingPropressDialog.show();
        // The UpdateSl action posts the new quantity together with the line's drug id and order
        // detail id.
        manager.postRequest("https://www.shop.example/Api/Direct/Sale/HandleOrder.ashx", "UpdateSl", params, listener);
    }

    /**
     * Holds a row's child views and its original background from inflation onward.
     */
    public class Holder{
        private TextView textviewName,textviewState,
                textviewNorms,textviewOriginalPrice,textviewBatch,
                textviewSellingPrice,textviewInventoryNumber,textviewPricePrice,
                edtCount,textviewBox,textviewInventoryRemind,
                textview_yxq;
        private Button buttonChangeLot;
        private LinearLayout linearlayout;
        private ImageView imageviewIcon;
        private View item_shop;
        private Drawable itemShopBackground;
    }
}
