/*
 * Lists the drugs of one order, fetched once from the GetOrderDrugDetails endpoint for the
 * "orderId" extra. A loading dialog is shown before the request and dismissed in both the success
 * and the error callback. A successful response with a non-empty list gets a CommonAdapter that
 * fills each row from its entity. The row shows different price views depending on the session's
 * user type. Optional status lines appear only when their fields carry text.
 */
package com.example.medicineserve.model.order.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.base.adapter.CommonAdapter;
import com.example.medicineserve.bean.OrderDrugSubsidiaryBean;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.net.Session;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.example.medicineserve.viewholder.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品的详情
 */
public class OrderDrugSubsidiaryActivity extends BaseActivity {

    /**
     * Pull-to-refresh is disabled in initView, so this view acts as a plain ListView and the data
     * is loaded only once, in bindData.
     */
    private PullToRefreshListView listview;

    private LoadingPropressDialog loadingPropressDialog;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order_drug_subsidiary);
        // Registers this screen with the shared ActivityUtil list of activities.
        ActivityUtil.getInstance().addActivity(this);
        BackTitleBarUtil titleBarUtil = new BackTitleBarUtil(OrderDrugSubsidiaryActivity.this,"药品详情");
        titleBarUtil.setImageButtonRightViVisibility(View.GONE);
        // Created here so that bindData can show it and the network callbacks can dismiss it.
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void bindData() {
        if (getIntent()!=null){
            Bundle bundle = getIntent().getExtras();
            // Bundle.getInt returns 0 when "orderId" is missing, and that 0 is still sent as the
            // order id.
            int MasterId = bundle.getInt("orderId");
            loadingPropressDialog.show();
            getDatas(MasterId);
        }
    }


    private void getDatas(int MasterId) {
        NetManager netManager = new NetManager(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", MasterId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        netManager.postRequest("https://www.shop.example/Api/Direct/Sale/Order.ashx", "GetOrderDrugDetails", jsonObject, new NetListener() {
            @Override
            public void onResponse(String string) {
                // Dismissed first so the dialog closes whatever the parse result is.
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                // Only JsonSyntaxException is caught; a malformed body is printed and the list
                // stays empty.
                try {
                    OrderDrugSubsidiaryBean bean = gson.fromJson(string, OrderDrugSubsidiaryBean.class);
                    if (bean != null) {
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                List<OrderDrugSubsidiaryBean.DataEntity.ListEntity> list =
                                        bean.getData().getList();
                                if (list != null) {
                                    // An empty or missing list sets no adapter, so the screen
                                    // shows an empty list without a message.
                                    if (list.size() > 0) {
                                        ListView listView = listview.getRefreshableView();
                                        // CommonAdapter calls getView with each row's holder and
                                        // its entity, and the rows use the
                                        // item_order_drug_subsidiary layout.
                                        CommonAdapter adapter = new CommonAdapter<OrderDrugSubsidiaryBean.DataEntity.ListEntity>(
                                                OrderDrugSubsidiaryActivity.this, list, R.layout.item_order_drug_subsidiary) {
                                            @Override
                                            public void getView(ViewHolder holder, OrderDrugSubsidiaryBean.DataEntity.ListEntity o, int position) {
                                                OrderDrugSubsidiaryBean.DataEntity.ListEntity entity = o;
                                                holder.setImageByUrl(R.id.imageview_icon, entity.getImage());
                                                holder.setText(R.id.textview_name, entity.getYpmc());//药品名称
                                                holder.setText(R.id.textview_state, entity.getCdmc());//生产厂商
                                                // Unit price from getDj, shown with a yuan sign; for
                                                // example, 12.5 becomes "￥12.5".
                                                holder.setText(R.id.textview_TotalPrice, "￥" + entity.getDj());
                                                holder.setText(R.id.textview_norms, "规格：" + entity.getGg());
                                                // A user type of exactly "2" hides the floor price,
                                                // the factory price and the discount rate. Any other
                                                // value, including null, shows them.
                                                if (Session.getInstance().ywUserType != null && Session.getInstance().ywUserType.equals("2")) {
                                                    holder.setVisiable(R.id.textview_Floor_price, View.GONE);
                                                    holder.setVisiable(R.id.textview_OriYPrice_price, View.GONE);
                                                    holder.setVisiable(R.id.textview_zkl, View.GONE);
                                                } else {
                                                    holder.setText(R.id.textview_Floor_price, "底价：￥" + entity.getYdj());//底价
                                                    holder.setText(R.id.textview_OriYPrice_price, "(￥" + entity.getOriYPrice() + ")");//厂家价
                                                    // A rate equal to 1.00 uses the textview_zkl1 format
                                                    // and any other rate uses textview_zkl2; for
                                                    // example, 0.85 is passed as "0.85" into zkl2.
                                                    if (entity.getDiscountRate() == 1.00) {
                                                        holder.setText(R.id.textview_zkl, Html.fromHtml(String.format(getResources().getString(R.string.textview_zkl1), entity.getDiscountRate() + "")));
                                                    } else {
                                                        holder.setText(R.id.textview_zkl, Html.fromHtml(String.format(getResources().getString(R.string.textview_zkl2), entity.getDiscountRate() + "")));
                                                    }
                                                    // Visibility is set in this branch as well as the
                                                    // hiding one, so the three views show no matter how
                                                    // they were left before.
                                                    holder.setVisiable(R.id.textview_Floor_price, View.VISIBLE);
                                                    holder.setVisiable(R.id.textview_OriYPrice_price, View.VISIBLE);
                                                    holder.setVisiable(R.id.textview_zkl, View.VISIBLE);
                                                }
                                                // The factory price and the retail price below are
                                                // both drawn struck through, even when the factory
                                                // price is hidden.
                                                holder.setTextFlags(R.id.textview_OriYPrice_price, Paint.STRIKE_THRU_TEXT_FLAG);
                                                holder.setText(R.id.textview_ydj_price, "￥" + entity.getPrice());//零售价
                                                holder.setTextFlags(R.id.textview_ydj_price, Paint.STRIKE_THRU_TEXT_FLAG);
                                                holder.setText(R.id.textview_ph, "批号：" + entity.getPh());
                                                holder.setText(R.id.textview_yxq, "有效期：" + entity.getYxq());
                                                // Quantity and unit fill the two placeholders of
                                                // string_order_drug_subsidiary; for example, sl 3
                                                // and dw "盒" give both values to the format.
                                                holder.setText(R.id.textview_purchase_quantity, Html.fromHtml(String.format(getResources().getString(R.string.string_order_drug_subsidiary), entity.getSl() + "", entity.getDw())));
                                                String zzssl = entity.getZzssl();
                                                // A null or empty zzssl hides this line, and only
                                                // non-empty text is shown through the
                                                // string_no_transaction format.
                                                if (zzssl == null) {
                                                    holder.setVisiable(R.id.textview_Zzssl, View.GONE);
                                                } else {
                                                    if (zzssl.equals("")) {
                                                        holder.setVisiable(R.id.textview_Zzssl, View.GONE);
                                                    } else {
                                                        holder.setVisiable(R.id.textview_Zzssl, View.VISIBLE);
                                                        holder.setText(R.id.textview_Zzssl, Html.fromHtml(String.format(getResources().getString(R.string.string_no_transaction), zzssl)));
                                                    }
                                                }
                                                String tradeDesc = entity.getTradeDesc();//成交描述
                                                // tradeDesc has three cases: null hides the line, an
                                                // empty string means the deal went through and shows
                                                // "已成交" in green, and any other text is shown in red
                                                // as the reason.
                                                if (tradeDesc == null) {
                                                    holder.setVisiable(R.id.textview_Whether_the_transaction, View.GONE);
                                                } else {
                                                    holder.setVisiable(R.id.textview_Whether_the_transaction, View.VISIBLE);
                                                    if (tradeDesc.equals("")) {
                                                        holder.setText(R.id.textview_Whether_the_transaction, Html.fromHtml(String.format(getResources().getString(R.string.string_is_transaction), "已成交")));
                                                        holder.setTextColor(R.id.textview_Whether_the_transaction, "#00ff00");
                                                    } else {
                                                        holder.setText(R.id.textview_Whether_the_transaction, Html.fromHtml(String.format(getResources().getString(R.string.string_no_transaction), tradeDesc)));
                                                        holder.setTextColor(R.id.textview_Whether_the_transaction, "#ff0000");
                                                    }
                                                }
                                            }
                                        };
                                        listView.setAdapter(adapter);
                                    }
                                }
                            }
                        } else {
                            // A non-zero Code shows the server's error text, and the list is left
                            // without an adapter.
                            ToastAlone.showToast(OrderDrugSubsidiaryActivity.this, bean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String string) {
                // The dialog is also dismissed on failure, so it does not stay on screen after an
                // error toast.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(OrderDrugSubsidiaryActivity.this, string.toString(), Toast.LENGTH_SHORT);
            }
        });
    }
}
