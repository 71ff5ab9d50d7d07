/*
 * Shows an order whose drug stock is being locked, with its items in a list and a footer holding
 * the order amount, account balance, a cancel button and a balance-deal button. bindData reads the
 * order, the items to send and an order id from the launching intent. While the order is unlocked,
 * the deal button is disabled and a poll runs: a message on a background HandlerThread schedules a
 * RefreshSendOrder call on the main-thread handler, and while isUpdateInfo is true the message
 * re-sends itself every 5 s. Each refresh copies new values into dataEntity and orderId, which the
 * later DealOrder request reads, and enables the button once the server reports the lock. A
 * successful deal or cancel closes the order detail and send screens, broadcasts to the order list
 * and opens the confirmation screen with state 1 or 2.
 */
package com.example.medicineserve.model.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.OrderLockBean;
import com.example.medicineserve.bean.RefreshOrderBean;
import com.example.medicineserve.bean.SendOrderDetails;
import com.example.medicineserve.model.order.adapter.OrderLockAdapter;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog1;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderLockActivity extends BaseActivity {
    private ListView listView;
    private TextView textviewOrderMoney,textviewAccountMoney;
    private Button buttonCancel,buttonSucceed;
    private OrderLockAdapter adapter;
    /**
     * Items to send, taken from the intent; each one adds DrugId and OrderDetaiId to the deal
     * request, and also Sl to the refresh request.
     */
    private ArrayList<SendOrderDetails> sendList;
    /**
     * Order shown on screen, taken from the intent and then overwritten field by field by
     * switchData after each refresh, so a later deal request sends the latest invoice fields.
     */
    private OrderLockBean.DataEntity dataEntity;
    /**
     * Held in a field so onDestroy can cancel outstanding refresh calls; every refresh replaces it
     * with a new manager, so only the latest one is reachable.
     */
    private NetManager refreshManager;
    /**
     * Covers the deal and cancel requests, while loadingPropressDialog1 is the titled dialog shown
     * during each refresh.
     */
    private LoadingPropressDialog loadingPropressDialog;
    private LoadingPropressDialog1 loadingPropressDialog1;
    /**
     * Background looper that carries the poll messages; quit in onDestroy.
     */
    private HandlerThread mCheckMsgThread;
    /**
     * The what code of the only message ever sent to mCheckMsgHandler.
     */
    private static final int MSG_UPDATE_INFO = 0x110;
    /**
     * Checked after each poll message is handled, to decide whether to queue the next one.
     */
    private boolean isUpdateInfo;
    private Handler mCheckMsgHandler;
    /**
     * Built with the activity object on the main thread, so runnables posted here, including each
     * refresh, run on the main looper and may touch views.
     */
    private Handler mHandler = new Handler();
    /**
     * erpOrderId stays 0 unless the order carries a non-zero value; orderId is the intent's
     * OrderId extra, 0 if absent, and a refresh may replace it. A zero orderId is left out of the
     * deal and refresh bodies.
     */
    private int erpOrderId = 0,orderId;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order_lock);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "发送订单");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        loadingPropressDialog = new LoadingPropressDialog(this);
        loadingPropressDialog1 = new LoadingPropressDialog1(this);
        // mCheckMsgHandler is created here, and bindData and onResume send to it, so it must exist
        // before either of them runs.
        initBackThread();
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listview);
        //footerView
        View footerView = View.inflate(this, R.layout.layout_order_lock_footerview, null);
        textviewOrderMoney = (TextView) footerView.findViewById(R.id.textview_order_money);
        textviewAccountMoney = (TextView) footerView.findViewById(R.id.textview_account_money);
        buttonCancel = (Button) footerView.findViewById(R.id.button_cancel);
        buttonSucceed = (Button) footerView.findViewById(R.id.button_succeed);
        // As a footer, the totals and buttons scroll with the list and sit below the last item.
        listView.addFooterView(footerView);
        //adapter
        adapter = new OrderLockAdapter(this);
    }

    @Override
    public void bindData() {
        // Without an order in the extras, nothing is filled in, the list gets no adapter and no
        // poll starts.
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                sendList = extras.getParcelableArrayList("sendList");
                dataEntity = extras.getParcelable("dataEntity");
                orderId = extras.getInt("OrderId");
            }
            if (dataEntity != null) {
                // A zero ErpOrderId leaves the field at its default 0, which is then sent as is.
                if (dataEntity.getErpOrderId()!=0) {
                    erpOrderId = dataEntity.getErpOrderId();
                }
                // An unlocked order cannot be dealt yet, so the button stays disabled and greyed
                // until a refresh reports IsLock.
                if (!dataEntity.isIsLock()) {
                    buttonSucceed.setClickable(false);
                    buttonSucceed.setFocusable(false);
                    buttonSucceed.setEnabled(false);
                    buttonSucceed.setBackgroundResource(R.drawable.shape_add_icon_bn_bg);
                    isUpdateInfo = true;
                    // Polling starts here, and again on resume, only while the order is unlocked.
                    // It stops when a refresh returns IsLock, when the activity pauses, or when a
                    // refresh says not to continue.
                    mCheckMsgHandler.sendEmptyMessage(MSG_UPDATE_INFO);
                }
                //赋值

                textviewOrderMoney.setText("订单金额: " + dataEntity.getOrderAmount());
                textviewAccountMoney.setText("账户余额: " + dataEntity.getYwUserBalance());
                adapter.setDatas(dataEntity.getLockOrderDetails());
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消生成订单
                cancelGenerateRequest();
            }
        });

        buttonSucceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //余额成交
                balanceRequest();

                // Clickability is dropped and the label changed at once, so a second tap cannot
                // send another DealOrder while the first is pending; every non-success path in
                // balanceRequest restores both.
                buttonSucceed.setClickable(false);
                buttonSucceed.setText("正在提交中...");
            }
        });
    }

    private void initBackThread() {
        mCheckMsgThread = new HandlerThread("check-message-coming");
        mCheckMsgThread.start();
        // handleMessage runs on the background thread and only posts to the main handler. Example:
        // a message at 0 s gives a refresh at 3 s, the next message at 5 s gives one at 8 s, then
        // 13 s, and so on.
        mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                checkForUpdate();
                // The reschedule comes after the check, so clearing isUpdateInfo ends the chain at
                // the next message, but a refresh already posted to mHandler still runs.
                if (isUpdateInfo) {
                    mCheckMsgHandler.sendEmptyMessageDelayed(MSG_UPDATE_INFO, 5000L);
                }
            }
        };
    }

    /*
    * 余额成交
    */
    private void balanceRequest() {
        // Sends DealOrder with the current order and invoice fields. It reads dataEntity, so it
        // depends on an order having been bound and possibly updated by refreshes.
        NetManager manager = new NetManager(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ErpOrderId", erpOrderId);
            if (orderId!=0) {
                jsonObject.put("OrderId", orderId);
            }
            jsonObject.put("IsNeedInvoice", dataEntity.isIsNeedInvoice());
            jsonObject.put("InvoiceId", dataEntity.getInvoiceId());
            // JSONObject.put with a null value removes the key, so the empty string keeps
            // CompanyName present in the body.
            if (dataEntity.getCompanyName()==null) {
                jsonObject.put("CompanyName", "");
            }else {
                jsonObject.put("CompanyName", dataEntity.getCompanyName());
            }
            jsonObject.put("InvoiceTypeId", dataEntity.getInvoiceTypeId());

            // With no items, the array key is left out of the body entirely.
            if (sendList != null && sendList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < sendList.size(); i++) {
                    SendOrderDetails details = sendList.get(i);
                    JSONObject detailsObject = new JSONObject();
                    detailsObject.put("DrugId", details.getDrugId());
                    detailsObject.put("OrderDetaiId", details.getOrderDetaiId());
                    jsonArray.put(detailsObject);
                }
                // The deal request names each item only by DrugId and OrderDetaiId, under this
                // key.
                jsonObject.put("DrugIdAndOrderDealId", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt and getString throw JSONException when Code or Error is missing; the
                    // catch below then restores the button.
                    int code = jsonObject.getInt("Code");
                    String error = jsonObject.getString("Error");
                    // Code 0 means the call was processed; Data.IsSuccess then decides the
                    // outcome, and Message, when non-empty, is shown on a false result.
                    if (code == 0) {
                        JSONObject dataObject = jsonObject.getJSONObject("Data");
                        boolean isSuccess = dataObject.getBoolean("IsSuccess");
                        String message = dataObject.getString("Message");
                        if (isSuccess) {
                            //发送广播(关闭订单详情)
                            ActivityUtil.getInstance().finishActivity(OrderDerdetailActivity.class);
                            ActivityUtil.getInstance().finishActivity(OrderSendActivity.class);
                            Intent intent = new Intent("com.example.medicineserve.orderListaction");
                            LocalBroadcastManager.getInstance(OrderLockActivity.this).sendBroadcast(intent);
                            startActivity(new Intent(OrderLockActivity.this, OrderConfirmActivity.class).putExtra("state",1).putExtra("orderId",orderId));
                            // The dialogs are dismissed before finish so neither outlives the
                            // activity window.
                            if (loadingPropressDialog!=null){
                                loadingPropressDialog.dismiss();
                            }
                            if (loadingPropressDialog1!=null){
                                loadingPropressDialog1.dismiss();
                            }
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(message)) {
                                ToastAlone.showToast(OrderLockActivity.this, message, 0);
                            }
                            buttonSucceed.setText("余额成交");
                            buttonSucceed.setClickable(true);
                        }
                    } else {
                        showError(error);
                        buttonSucceed.setText("余额成交");
                        buttonSucceed.setClickable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    buttonSucceed.setText("余额成交");
                    buttonSucceed.setClickable(true);
                }
            }

            @Override
            public void onErrorResponse(String message) {
                showError(message);
                buttonSucceed.setText("余额成交");
                buttonSucceed.setClickable(true);
            }
        };
        // Shown before posting; onResponse dismisses it, and onErrorResponse does so through
        // showError.
        loadingPropressDialog.show();
        manager.postRequest("https://www.pharmacy-service.example/Api/Direct/Sale/HandleOrder.ashx", "DealOrder", jsonObject, netListener);
    }

    /*
     * 取消生成订单
     */
    private void cancelGenerateRequest() {
        // Sends CancelSendOrder with only ErpOrderId. The deal button is not touched, and on
        // success the confirmation screen opens with state 2 instead of 1.
        NetManager manager = new NetManager(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ErpOrderId", erpOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("Code");
                    String error = jsonObject.getString("Error");
                    if (code == 0) {
                        JSONObject dataObject = jsonObject.getJSONObject("Data");
                        boolean isSuccess = dataObject.getBoolean("IsSuccess");
                        String message = dataObject.getString("Message");
                        if (isSuccess) {
                            //发送广播(关闭订单详情)
                            ActivityUtil.getInstance().finishActivity(OrderDerdetailActivity.class);
                            ActivityUtil.getInstance().finishActivity(OrderSendActivity.class);
                            Intent intent = new Intent("com.example.medicineserve.orderListaction");
                            LocalBroadcastManager.getInstance(OrderLockActivity.this).sendBroadcast(intent);
                            startActivity(new Intent(OrderLockActivity.this, OrderConfirmActivity.class).putExtra("orderId",orderId).putExtra("state",2));
                            if (loadingPropressDialog!=null){
                                loadingPropressDialog.dismiss();
                            }
                            if (loadingPropressDialog1!=null){
                                loadingPropressDialog1.dismiss();
                            }
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(message)) {
                                ToastAlone.showToast(OrderLockActivity.this, message, 0);
                            }
                        }
                    } else {
                        showError(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String message) {
                showError(message);
            }
        };
        loadingPropressDialog.show();
        manager.postRequest("https://www.pharmacy-service.example/Api/Direct/Sale/HandleOrder.ashx", "CancelSendOrder", jsonObject, netListener);
    }

    //开始自动请求
    private void checkForUpdate() {
        // Defers the refresh by 3 s on the main looper. onPause removes only the background
        // message, not a runnable already posted here.
        Runnable updateThread = new Runnable() {
            @Override
            public void run() {
                UpdateData();
            }
        };
        mHandler.postDelayed(updateThread, 3 * 1000);// 打开定时器，延时执行
    }

    /*
     * 刷新数据
     */
    private void UpdateData() {
        // Skips the request once the activity is finishing, which covers a runnable still queued
        // after finish().
        if (!OrderLockActivity.this.isFinishing()) {
        // The locking dialog is shown for every refresh, and both listener methods dismiss it.
        loadingPropressDialog1.setTitle("请耐心等待，正在锁定药品库存！").show();
        refreshManager = new NetManager(this);
        JSONObject object = new JSONObject();
        try {
            object.put("ErpOrderId", erpOrderId);
            if (orderId!=0) {
                object.put("OrderId", orderId);
            }
            object.put("IsNeedInvoice", dataEntity.isIsNeedInvoice());
            object.put("InvoiceId", dataEntity.getInvoiceId());
            if (dataEntity.getCompanyName()==null) {
                object.put("CompanyName", "");
            }else {
                object.put("CompanyName", dataEntity.getCompanyName());
            }
            object.put("InvoiceTypeId", dataEntity.getInvoiceTypeId());
            // Unlike the deal request, each item here also carries Sl, and the array is keyed
            // SendOrderDetails.
            if (sendList != null && sendList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < sendList.size(); i++) {
                    SendOrderDetails details = sendList.get(i);
                    JSONObject detailsObject = new JSONObject();
                    detailsObject.put("DrugId", details.getDrugId());
                    detailsObject.put("OrderDetaiId", details.getOrderDetaiId());
                    detailsObject.put("Sl", details.getSl());
                    jsonArray.put(detailsObject);
                }
                object.put("SendOrderDetails", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                loadingPropressDialog.dismiss();
                loadingPropressDialog1.dismiss();
                try {
                    RefreshOrderBean refreshOrderBean = gson.fromJson(response, RefreshOrderBean.class);
                    // A null response, non-zero Code or missing Data is ignored, and polling
                    // simply goes on.
                    if (refreshOrderBean != null && refreshOrderBean.getCode() == 0 && refreshOrderBean.getData() != null) {
                        // This local shadows the field; switchData copies its values into the
                        // bound order.
                        RefreshOrderBean.DataEntity dataEntity = refreshOrderBean.getData();
                        //数据切换
                        switchData(dataEntity);
                        //刷新
                        textviewOrderMoney.setText("订单金额: " + dataEntity.getOrderAmount());
                        textviewAccountMoney.setText("账户余额: " + dataEntity.getYwUserBalance());
                        List<OrderLockBean.DataEntity.LockOrderDetailsEntity> lockOrderDetails = dataEntity.getLockOrderDetails();
                        // An empty list leaves the adapter on its previous rows, although
                        // switchData has already stored the empty list in the bound order.
                        if (lockOrderDetails != null && lockOrderDetails.size() > 0) {
                            adapter.setDatas(lockOrderDetails);
                            adapter.notifyDataSetChanged();
                        }

                        // IsContinue false ends the screen with the server message. True with
                        // IsLock stops polling and enables the button. True without IsLock changes
                        // nothing, so the next poll tries again.
                        if (dataEntity.isIsContinue()) {
                            if (dataEntity.isIsLock()) {
                                loadingPropressDialog1.dismiss();
                                //按钮的状态
                                isUpdateInfo = false;
                                // With the button enabled, onResume will not restart polling after
                                // this point.
                                buttonSucceed.setClickable(true);
                                buttonSucceed.setFocusable(true);
                                buttonSucceed.setEnabled(true);
                                buttonSucceed.setBackgroundResource(R.drawable.selector_bn_bg);
                            }
                        } else {
                            ToastAlone.showToast(OrderLockActivity.this, dataEntity.getMessage(), 0);
                            if (loadingPropressDialog!=null){
                                loadingPropressDialog.dismiss();
                            }
                            if (loadingPropressDialog1!=null){
                                loadingPropressDialog1.dismiss();
                            }
                            finish();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String message) {
                // A network failure only hides the dialogs; polling continues unchanged.
                loadingPropressDialog.dismiss();
                loadingPropressDialog1.dismiss();
            }
        };
        refreshManager.postRequest("https://www.pharmacy-service.example/Api/Direct/Sale/HandleOrder.ashx", "RefreshSendOrder", object, listener);
    }
    }

    /**
     * Copies invoice fields, totals and details from a refresh into the bound order, so the footer
     * and later deal requests use them.
     */
    private void switchData(RefreshOrderBean.DataEntity dataEntity) {
        this.dataEntity.setInvoiceTypeId(dataEntity.getInvoiceTypeId());
        this.dataEntity.setInvoiceId(dataEntity.getInvoiceId());
        this.dataEntity.setIsNeedInvoice(dataEntity.isIsNeedInvoice());
        this.dataEntity.setCompanyName(dataEntity.getCompanyName());
        this.dataEntity.setOrderAmount(dataEntity.getOrderAmount());
        this.dataEntity.setYwUserBalance(dataEntity.getYwUserBalance());
        this.dataEntity.setLockOrderDetails(dataEntity.getLockOrderDetails());
        // orderId is replaced only when the refreshed id string is non-empty; for example, "1024"
        // becomes 1024.
        if (!TextUtils.isEmpty(dataEntity.getOrderId())){
            orderId = Integer.parseInt(dataEntity.getOrderId());
        }
    }

    /**
     * Shared by the deal, cancel and error paths: it hides the request dialog only if it is
     * showing, then toasts the message.
     */
    private void showError(String message) {
        if (loadingPropressDialog!=null&& loadingPropressDialog.isShowing()) {
            loadingPropressDialog.dismiss();
        }
        ToastAlone.showToast(OrderLockActivity.this, message, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag stops a message being handled from rescheduling, and removeMessages drops the
        // pending one. onResume starts polling again while the deal button is still disabled.
        isUpdateInfo = false;
        mCheckMsgHandler.removeMessages(MSG_UPDATE_INFO);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only when no poll is active and the deal button is still disabled, meaning no
        // lock yet. On the first resume after bindData, isUpdateInfo is already true, so no second
        // message chain starts.
        if (!isUpdateInfo && buttonSucceed != null && !buttonSucceed.isEnabled()) {
            isUpdateInfo = true;
            mCheckMsgHandler.sendEmptyMessage(MSG_UPDATE_INFO);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper discards queued poll messages, so no new refresh gets scheduled
        // after destruction.
        mCheckMsgThread.quit();
        // Null when no refresh has run yet, for example when the order arrived already locked.
        if (refreshManager!=null){
            refreshManager.cancelAllRequest();
        }
        if (loadingPropressDialog!=null){
            loadingPropressDialog.dismiss();
        }
        if (loadingPropressDialog1!=null){
            loadingPropressDialog1.dismiss();
        }
    }
}
