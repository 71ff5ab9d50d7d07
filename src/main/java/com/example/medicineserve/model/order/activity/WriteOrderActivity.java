/*
 * Shows an order confirmation screen for the items passed in through the intent and submits the
 * order. After bindData reads the id string and user id, it shows a loading dialog and fetches the
 * logistics companies. Whether that call succeeds or fails, it then requests the confirmation
 * data, which fills the supplier, totals, contact fields, default logistics company and up to four
 * thumbnails. The fields dataEntity, logisticsList and logisticsId carry state from these steps to
 * the logistics picker and to submission. Submitting builds a CreateOrder request from the edited
 * fields; when the reply holds order ids, the screen closes the cart-related screens, opens a
 * success screen and broadcasts a cart refresh.
 */
package com.example.medicineserve.model.order.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseFragmentActivity;
import com.example.medicineserve.bean.ConfirmOrderBean;
import com.example.medicineserve.bean.LogisticsMessagsBean;
import com.example.medicineserve.bean.SendOrderListBean;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.model.classify.activity.DrugDetailsActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingCartActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.ActionSheetDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.view.flowlayout.FlowLayout;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 确认订单界面
 */

public class WriteOrderActivity extends BaseFragmentActivity {

    private TextView textviewSupplier;//供货商
    private TextView textviewTotalAmount;//订单总额
    private TextView textviewPeriod;//帐期

    private EditText edittextRemark;//订单备注
    private EditText edittextUnitName;//单位名称
    private EditText textviewLinkman;//联系人
    private EditText textviewPhone;//手机号
    private EditText textviewAddess;//地址
    private EditText textviewCode;//邮政编码

    private TextView textviewLogistics;//物流公司
    private TextView textviewTotalMoney;//商品金额总计
    private TextView textview_total_postageAmount;//邮费金额
    private FlowLayout flowlayoutWriteOrder;

    private Button buttonCommitOrder;//提交订单

    /**
     * Null until a ConfirmOrder reply with code 0 and non-null data arrives; createOrder refuses
     * to post while it is null.
     */
    private ConfirmOrderBean.DataEntity dataEntity;
    private LoadingPropressDialog loadingPropressDialog;
    private NetManager netManager;

    private LinearLayout linearlayoutLogistics;
    /**
     * Null until GetLogList succeeds; it stays null if that request fails or its reply cannot be
     * parsed.
     */
    private List<LogisticsMessagsBean.DataEntity.ListEntity> logisticsList;
    /**
     * Stays 0 until the server's default company is matched in getDatas or the user picks one in
     * the action sheet, and is sent as LogId.
     */
    private int logisticsId;
    /**
     * Read from the intent in bindData. When it is null, no DrugIdArray key goes into either
     * request.
     */
    private String idArray = null;
    private int userId = 0;
    private LayoutInflater mInflater;

    //通过自定义内容设置标题栏的内容
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_write_order);
        // Registers this activity with the ActivityUtil singleton, which is also used on success
        // to finish other screens by class.
        ActivityUtil.getInstance().addActivity(this);
        new BackTitleBarUtil(this, "订单详情").setImageButtonRightViVisibility(View.GONE);
        // The dialog is created here because getLogisticsMessags shows it before any request is
        // posted.
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        // This field is only used by getDatas; getLogisticsMessags and createOrder each create
        // their own local NetManager.
        netManager = new NetManager(this);
        mInflater = LayoutInflater.from(this);
        textviewSupplier = (TextView) findViewById(R.id.textview_supplier);
        textviewTotalAmount = (TextView) findViewById(R.id.textview_total_amount);
        textviewPeriod = (TextView) findViewById(R.id.textview_period);

        edittextRemark = (EditText) findViewById(R.id.edittext_remark);
        flowlayoutWriteOrder = (FlowLayout) findViewById(R.id.flowlayout_write_order);
        edittextUnitName = (EditText) findViewById(R.id.edittext_unit_name);
        textviewLinkman = (EditText) findViewById(R.id.textview_linkman);
        textviewPhone = (EditText) findViewById(R.id.textview_phone);
        textviewAddess = (EditText) findViewById(R.id.textview_addess);
        textviewCode = (EditText) findViewById(R.id.textview_code);
        textviewLogistics = (TextView) findViewById(R.id.textview_logistics);
        buttonCommitOrder = (Button) findViewById(R.id.button_commit_order);
        linearlayoutLogistics = (LinearLayout) findViewById(R.id.linearlayout_logistics);
        textviewTotalMoney = (TextView) findViewById(R.id.textview_total_money);
        textview_total_postageAmount = (TextView) findViewById(R.id.textview_total_postageAmount);

    }

    @Override
    public void bindData() {
        super.bindData();
        // With no extras, idArray stays null and userId falls back to 0, and both requests are
        // still sent with those values.
        if (getIntent() != null) {
            idArray = getIntent().getStringExtra("idArray");
            userId = getIntent().getIntExtra("CuserId", 0);
        }
        // Starts the request chain: the logistics list is fetched first, and its callbacks then
        // trigger the confirmation request.
        getLogisticsMessags();
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        buttonCommitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();//生成订单
            }
        });
        linearlayoutLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a non-empty logistics list has loaded.
                if (logisticsList != null && logisticsList.size() > 0) {
                    ActionSheetDialog dialog = new ActionSheetDialog(WriteOrderActivity.this).builder();

                    dialog.setTitle("请选择物流公司").setCancelable(true).setCanceledOnTouchOutside(false);
                    for (int i = 0; i < logisticsList.size(); i++) {
                        dialog.addSheetItem(logisticsList.get(i).getCompanyName(), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The code subtracts one from which, so it reads which as the
                                // one-based position of the tapped row. For example, tapping the
                                // first row gives which 1, which maps to logisticsList index 0.
                                logisticsId = logisticsList.get(which - 1).getLogisticId();
                                textviewLogistics.setText(logisticsList.get(which - 1).getCompanyName());
                            }
                        });
                    }
                    dialog.show();
                }

            }
        });

    }

    //获取物流公司列表
    private void getLogisticsMessags() {
        // A local NetManager shadows the field for this request only.
        NetManager netManager = new NetManager(this);
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    LogisticsMessagsBean bean = gson.fromJson(response, LogisticsMessagsBean.class);
                    if (bean != null) {
                        if (bean.getCode() == 0) {//成功
                            if (bean.getData() != null) {
                                logisticsList = bean.getData().getList();
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // getDatas runs after parsing whether or not the list was obtained. Calling it
                // here, after logisticsList is set, lets getDatas match the default company
                // against the list.
                getDatas();
            }

            @Override
            public void onErrorResponse(String error) {
                // A failed logistics request still continues to the confirmation request, so the
                // screen loads without a company list and logisticsId stays 0.
                getDatas();
            }
        };
        // The dialog shown here is dismissed only by the confirmation request's callbacks in
        // getDatas.
        loadingPropressDialog.show();
        netManager.postRequest("https://www.pharma-shop.example/Api/Direct/Sale/MyInfo.ashx", "GetLogList", null, listener);
    }


    /**
     * Posts the ConfirmOrder request and fills the whole screen from its reply. It is only called
     * from getLogisticsMessags's callbacks, so logisticsList is already final when the reply is
     * handled.
     */
    private void getDatas() {
        JSONObject object = new JSONObject();
        try {
            if (idArray != null) {
                object.put("DrugIdArray", idArray);
            }
            object.put("CuserId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Dismissing first ensures the dialog closes on every return path below.
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                ConfirmOrderBean bean = null;
                try {
                    bean = gson.fromJson(response, ConfirmOrderBean.class);
                    if (bean == null)
                        return;
                    if (bean.getCode() != 0) {//不成功
                        loadingPropressDialog.dismiss();
                        ToastAlone.showToast(WriteOrderActivity.this, bean.getError(), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (bean.getData() == null)
                        return;
                    // Storing the data here is what enables createOrder; any earlier return leaves
                    // dataEntity null.
                    dataEntity = bean.getData();
                    double totalMoney = bean.getData().getAmount();//商品金额总计
                    float totalPost = bean.getData().getPostageAmount();
                    // Both values are turned into decimal strings before adding, so float binary
                    // error is not carried over. For example, amount 12.3 and postage 0.1f give
                    // 12.3 + 0.1 = 12.4. A direct double sum would widen 0.1f to
                    // 0.10000000149011612 and show 12.400000001490116.
                    double totalAmount = new BigDecimal(String.valueOf(totalMoney)).add(new BigDecimal(String.valueOf(totalPost))).doubleValue();
                    textviewSupplier.setText(getResources().getString(R.string.string_supplier) + dataEntity.getStockName());
                    textviewTotalAmount.setText(getResources().getString(R.string.string_total_amount) + totalAmount);
                    textviewPeriod.setText(getResources().getString(R.string.string_period) + dataEntity.getZq());
                    // The postage is turned into a string with + "", formatted into the string
                    // resource, and parsed as HTML so markup in that resource is rendered.
                    textview_total_postageAmount.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_postageAmount), bean.getData().getPostageAmount() + "")));//邮费金额
                    textviewTotalMoney.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_Amountofgoods), bean.getData().getAmount() + "")));//商品金额总计
                    edittextUnitName.setText(dataEntity.getCompany());
                    textviewLinkman.setText(dataEntity.getContacter());
                    textviewPhone.setText(dataEntity.getMobile());
                    textviewAddess.setText(dataEntity.getAddress());
                    textviewCode.setText(dataEntity.getZipCode());

                    // If the logistics list failed to load, no default company is shown and
                    // logisticsId keeps its current value.
                    if (logisticsList != null && logisticsList.size() > 0) {
                        for (int i = 0; i < logisticsList.size(); i++) {
                            // This shows the server's default company and selects it as
                            // logisticsId until the user picks another one.
                            if (logisticsList.get(i).getLogisticId() == dataEntity.getDefaultLogId()) {
                                logisticsId = logisticsList.get(i).getLogisticId();
                                textviewLogistics.setText(logisticsList.get(i).getCompanyName());
                                break;
                            }
                        }

                    }

                    List<ConfirmOrderBean.DataEntity.ListEntity> mlist = dataEntity.getList();

                    if (mlist != null && mlist.size() > 0) {

                        // At most four thumbnails are added. For example, six items add images 0
                        // to 3, while two items add both.
                        if (mlist.size() >= 4) {


                            for (int i = 0; i < 4; i++) {
                                // The inflated view is not attached to its parent, so it gets the
                                // FlowLayout's layout params and is then added explicitly.
                                ImageView iamgeview = (ImageView) mInflater.inflate(R.layout.layout_iamgeview, flowlayoutWriteOrder, false);
                                ImageLoader.getInstance().displayImage(mlist.get(i).getImage(), iamgeview);
                                flowlayoutWriteOrder.addView(iamgeview);
                            }
                        } else {
                            for (int i = 0; i < mlist.size(); i++) {

                                ImageView iamgeview = (ImageView) mInflater.inflate(R.layout.layout_iamgeview, flowlayoutWriteOrder, false);
                                ImageLoader.getInstance().displayImage(mlist.get(i).getImage(), iamgeview);
                                flowlayoutWriteOrder.addView(iamgeview);

                            }
                        }

                        // After the thumbnails, a text view showing the item count from dataEntity
                        // is appended to the same flow layout.
                        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.layout_add_textview, flowlayoutWriteOrder, false);
                        TextView textView = (TextView) layout.findViewById(R.id.textview);
                        textView.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_order_total_text), dataEntity.getCount() + "")));

                        flowlayoutWriteOrder.addView(layout);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastAlone.showToast(WriteOrderActivity.this, "订单信息加载失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                // Shows the network error text. dataEntity stays null, so a later submit shows the
                // load failure toast instead of posting.
                ToastAlone.showToast(WriteOrderActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest("https://www.pharma-shop.example/Api/Direct/Sale/Cart.ashx", "ConfirmOrder", object, listener);

    }


    /**
     * Builds and posts the CreateOrder request. It is driven by the submit button and depends on
     * getDatas having stored dataEntity.
     */
    private void createOrder() {
        if (dataEntity == null) {
            ToastAlone.showToast(WriteOrderActivity.this, "订单信息加载失败", Toast.LENGTH_SHORT);
            return;
        }
        NetManager netManager = new NetManager(this);
        JSONObject object = new JSONObject();
        try {
            // The confirm data is required; without it no CreateOrder request is posted.
            if (dataEntity != null) {
                // Contact, address and company are taken from the EditTexts, which the confirm data
                // filled in, so edits typed into those fields are submitted.
                object.put("Contacter", textviewLinkman.getText().toString());
                object.put("Mobile", textviewPhone.getText().toString());
                // Email and Zq come from the server's confirmation data, because the screen has no
                // input for them.
                object.put("Email", dataEntity.getEmail());
                // Every occurrence of the fixed label string is removed from the remark text, and
                // surrounding whitespace is trimmed.
                object.put("Remark", edittextRemark.getText().toString().replace("订单备注:","").trim());
                object.put("Address", textviewAddess.getText().toString());
                object.put("ZipCode", textviewCode.getText().toString());
                // This is the default company unless another was picked in the action sheet.
                object.put("LogId", logisticsId);
                object.put("Company", edittextUnitName.getText().toString());
                object.put("Zq", dataEntity.getZq());
                // When idArray is null, JSONObject.put removes the key, so the request carries no
                // DrugIdArray, as in getDatas.
                object.put("DrugIdArray", idArray);
                object.put("CuserId", userId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing so it closes on every outcome below.
                loadingPropressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    // getInt, getString and getJSONObject throw when a key is missing. That
                    // exception lands in the catch below, which logs it and shows a message.
                    int Code = object.getInt("Code");
                    String Error = object.getString("Error");
                    if (Code == 0) {
                        JSONObject objectData = object.getJSONObject("Data");
                        if (objectData != null) {
                            String Message = objectData.getString("Message");
                            String OrderIds = objectData.getString("OrderIds");//订单id
                            // Success is judged by a non-empty OrderIds string. Code 0 with empty
                            // ids shows the server's Message instead.
                            if (!TextUtils.isEmpty(OrderIds)) {
                                //商品提交订单成功，
                                new DataStore(WriteOrderActivity.this).saveValue("addcartnumberkey", 0);
                                //finish  shoppingCartFragment 刷新数量   离开订单界面
                                ActivityUtil.getInstance().finishActivity(ShoppingCartActivity.class);
                                ActivityUtil.getInstance().finishActivity(DrugDetailsActivity.class);
                                ActivityUtil.getInstance().finishActivity(DrugClassifgActivity.class);
                                // The success screen is started and the cart broadcast sent before
                                // finish closes this screen, so registered receivers can refresh
                                // their cart counts.
                                startActivity(new Intent(WriteOrderActivity.this, OrderConfirmSuccessActivity.class));
                                LocalBroadcastManager.getInstance(WriteOrderActivity.this).sendBroadcast(new Intent("com.example.medicineserve.shoppingcartaction"));
                                finish();
                            } else {
                                ToastAlone.showToast(WriteOrderActivity.this, Message, Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        ToastAlone.showToast(WriteOrderActivity.this, Error.toString(), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastAlone.showToast(WriteOrderActivity.this, "订单提交结果获取失败，请查看订单列表", Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(WriteOrderActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // The dialog stays up until one of the callbacks above dismisses it.
        loadingPropressDialog.show();
        netManager.postRequest("https://www.pharma-shop.example/Api/Direct/Sale/Cart.ashx", "CreateOrder", object, listener);
    }


    /***
     * 发送订单请求
     */
    private void sendOrderRequest(final String orderId) {
        NetManager netManager = new NetManager(this);
        JSONObject object = new JSONObject();
        try {
            object.put("OrderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    SendOrderListBean bean = gson.fromJson(response, SendOrderListBean.class);
                    if (bean != null) {
                        if (bean.getCode() == 0) {//成功
                            if (bean.getData() != null) {
                                if (!bean.getData().isIsSendOrder()) {
                                    ToastAlone.showToast(WriteOrderActivity.this, bean.getData().getNoSendOrderMessage(), Toast.LENGTH_SHORT);
                                } else {
                                    if (!bean.getData().isIsShowOrderDetail()) {
                                        ToastAlone.showToast(WriteOrderActivity.this, bean.getData().getOrderDetailMessage(), Toast.LENGTH_SHORT);
                                    } else {
                                        startActivity(new Intent(WriteOrderActivity.this, OrderSendActivity.class)
                                                .putParcelableArrayListExtra("OrdeDetailsList", bean.getData().getOrdeDetailsList())
                                                .putExtra("YwUserBalance", bean.getData().getYwUserBalance())
                                                .putExtra("OrderId", orderId)
                                                .putExtra("UserId", bean.getData().getCUserId()));
                                    }
                                }
                            }
                        } else {
                            ToastAlone.showToast(WriteOrderActivity.this, bean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(WriteOrderActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest("https://www.pharma-shop.example/Api/Direct/Sale/HandleOrder.ashx", "ShowOrderDetails", object, listener);
    }

}
