/*
 * Order query screen where the user picks a customer, order status, pay status, order number and a
 * date range, then opens OrderListActivity with those filters. On start it loads the pay-status
 * list, then the order-status list, then the customer list, each request sent from the success
 * callback of the one before, all behind one loading dialog. The two status lists feed
 * action-sheet pickers, whose choices are stored in the payState and orderState fields. The
 * customer is chosen in TerminalQueryActivty and comes back through onActivityResult. The date
 * pickers keep the start date no later than the end date by comparing both as yyyyMMdd numbers.
 */
package com.example.medicineserve.model.order.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseFragmentActivity;
import com.example.medicineserve.bean.DateBean;
import com.example.medicineserve.bean.OrderStateBean;
import com.example.medicineserve.bean.PayStateBean;
import com.example.medicineserve.bean.SelectClientBean;
import com.example.medicineserve.dialog.DayDialog;
import com.example.medicineserve.model.account.activity.TerminalQueryActivty;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.ActionSheetDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单查询界面
 */
public class OrderInquiryActivity extends BaseFragmentActivity {
    private static final String TAG = "OrderInquiryActivity";

    private LinearLayout linearlayoutClient;
    private TextView textviewClient;
    private LinearLayout linearlayoutOrderState;
    private TextView textviewOrderState;
    private EditText edittextOrderNumber;
    private LinearLayout linearlayoutStartDate;
    private TextView textviewStartDate;
    private LinearLayout linearlayoutEndDate;
    private TextView textviewEndDate;
    private LinearLayout linearlayoutState;
    private TextView textviewState;
    private Button buttonInquiry;

    /**
     * Kept in a field so its own button listeners can dismiss it, and so showStartDialog can
     * refuse to open a second one while it is showing.
     */
    private Dialog startDayDialog;

    /**
     * Created in setContentView; getData shows it once and dismisses it when the request chain
     * fails or finishes.
     */
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Pay statuses from the GetPayStatus response; null until that arrives, in which case the
     * pay-status picker shows no items.
     */
    private List<PayStateBean.DataEntity.PayStatusListEntity> list;
    /**
     * Order statuses from the GetPayOrderStatus response, requested only after the pay statuses
     * load.
     */
    private List<OrderStateBean.DataEntity.PayOrderStatusListEntity> orderStateList;
    /**
     * Customer list from the GetCustomerList response, the last request in the chain.
     */
    private List<SelectClientBean.DataBean> selectClientList;

    /**
     * Each selected id starts at -1 and is passed to the list screen as-is if the user never picks
     * anything.
     */
    private int orderState = -1;
    private int payState = -1;
    private int clientState = -1;
    /**
     * Last values returned by the customer picker; TerminalId is -1 when the result carries no id.
     */
    private String TerminalName;
    private int TerminalId;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order_inquiry);
        // Registers with ActivityUtil so the query button can later close this screen through
        // finishThisActivity.
        ActivityUtil.getInstance().addActivity(OrderInquiryActivity.this);
        new BackTitleBarUtil(OrderInquiryActivity.this, "查询").setImageButtonRightViVisibility(View.GONE);
        // getData, called from initView, shows this dialog at once, so it must be built before
        // initView runs.
        loadingPropressDialog = new LoadingPropressDialog(OrderInquiryActivity.this);
    }

    @Override
    public void initView() {
        linearlayoutClient = (LinearLayout) findViewById(R.id.linearlayout_client);
        textviewClient = (TextView) findViewById(R.id.textview_client);
        linearlayoutOrderState = (LinearLayout) findViewById(R.id.linearlayout_order_state);
        textviewOrderState = (TextView) findViewById(R.id.textview_order_state);
        edittextOrderNumber = (EditText) findViewById(R.id.edittext_order_number);
        linearlayoutStartDate = (LinearLayout) findViewById(R.id.linearlayout_start_date);
        textviewStartDate = (TextView) findViewById(R.id.textview_start_date);
        linearlayoutEndDate = (LinearLayout) findViewById(R.id.linearlayout_end_date);
        textviewEndDate = (TextView) findViewById(R.id.textview_end_date);
        linearlayoutState = (LinearLayout) findViewById(R.id.linearlayout_state);
        textviewState = (TextView) findViewById(R.id.textview_state);
        buttonInquiry = (Button) findViewById(R.id.button_inquiry);
        // The three pickers read as the all option until a choice is made; the matching id fields
        // stay at -1 meanwhile.
        textviewClient.setText("全部");
        textviewOrderState.setText("全部");
        textviewState.setText("全部");
        getData();
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        buttonInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are stripped from the order number, and dashes from the dates, so each
                // date becomes a yyyyMMdd string, or empty if never picked.
                String orderNumber = edittextOrderNumber.getText().toString().replace(" ", "");
                String startDate = textviewStartDate.getText().toString().replace("-", "");
                String endDate = textviewEndDate.getText().toString().replace("-", "");

                Intent intent = new Intent(OrderInquiryActivity.this, OrderListActivity.class);
                // Extras are attached when an order number is given, both dates are set, or
                // orderState differs from -2; otherwise the list screen starts with no filters.
                if (!TextUtils.isEmpty(orderNumber) || ((!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) || -2 != orderState)) {
                    intent.putExtra("orderNumber", orderNumber);
                    intent.putExtra("startDate", startDate);
                    intent.putExtra("endDate", endDate);
                    intent.putExtra("orderState", orderState);
                    intent.putExtra("payState", payState);
                    intent.putExtra("clientState", clientState);
                }
                startActivity(intent);
                // The query screen is closed once the list screen has been launched.
                ActivityUtil.getInstance().finishThisActivity(OrderInquiryActivity.this);
            }
        });
        linearlayoutOrderState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderStateDialog();
            }
        });
        linearlayoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean tells the shared date dialog which field to fill: true for the start
                // date, false for the end date.
                showStartDialog("开始日期", true);
            }
        });
        linearlayoutEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDialog("结束日期", false);
            }
        });
        linearlayoutState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateDialog();
            }
        });
        linearlayoutClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //接收数据
                Intent intent = new Intent(OrderInquiryActivity.this, TerminalQueryActivty.class);
                // Request code 3 is the value onActivityResult checks to recognise the customer
                // picker's reply.
                intent.putExtra("tag", "3");
                startActivityForResult(intent, 3);
            }
        });
    }


    /**
     * 根据客户查询订单
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to request code 3 is handled; a cancelled pick leaves the
        // current customer in place.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            TerminalName = data.getStringExtra("TerminalName");
            TerminalId = data.getIntExtra("TerminalId", -1);
            // The name and id fields are always overwritten, but the shown customer and
            // clientState change only when a non-empty name came back.
            if (TerminalName != null && !TerminalName.equals("")) {
                clientState = TerminalId;
                textviewClient.setText(TerminalName);
            }
        }
    }

    private void showStartDialog(String title, boolean isFlag) {
        DateBean mLastDateBean = new DateBean();
        // The picker starts on today's date in GMT+8; Calendar.MONTH is zero-based, which is why
        // the confirm handler adds one.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")); //时区
        mLastDateBean.years = c.get(Calendar.YEAR);
        mLastDateBean.monthOfYears = c.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = c.get(Calendar.DATE);

        // A tap while a date dialog is already open does nothing, so two dialogs cannot share
        // startDayDialog.
        if (null != startDayDialog && startDayDialog.isShowing()) {
            return;
        }
        // The first listener only dismisses; the second formats the date, checks it against the
        // other end of the range and stores it.
        startDayDialog = DayDialog.showCalenderDialog(OrderInquiryActivity.this, mLastDateBean, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDayDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String monthOfYear, dayOfMonth;
                // Month and day are zero-padded to two digits so the dash-stripped string sorts
                // numerically: month index 2 gives mm 3 and "03", day 7 gives "07", day 12 stays
                // "12".
                int mm = mLastDateBean.monthOfYears + 1;
                if (mm > 9) {
                    monthOfYear = String.valueOf(mm);
                } else {
                    monthOfYear = "0" + String.valueOf(mm);
                }
                if (mLastDateBean.dayOfMonths > 9) {
                    dayOfMonth = String.valueOf(mLastDateBean.dayOfMonths);
                } else {
                    dayOfMonth = "0" + String.valueOf(mLastDateBean.dayOfMonths);
                }
                String date = mLastDateBean.years + "-" + monthOfYear + "-" + dayOfMonth;
                // Picking a start date compares it with the current end date; picking an end date
                // compares it with the current start date.
                if (true == isFlag) {
                    String endDate = textviewEndDate.getText().toString().replace("-", "");
                    // As yyyyMMdd numbers, day 15 of a month gives ...0315, which is larger than
                    // ...0310 for day 10, so it is rejected; equal dates are accepted.
                    if (!TextUtils.isEmpty(endDate) && Long.parseLong(date.replace("-", "")) > Long.parseLong(endDate)) {
                        ToastAlone.showToast(OrderInquiryActivity.this, "开始日期不能大于结束日期,请重新选择!", Toast.LENGTH_SHORT);
                        return;
                    }
                    textviewStartDate.setText(date);
                } else {
                    String startDate = textviewStartDate.getText().toString().replace("-", "");
                    // With no start date chosen yet, any end date is accepted.
                    if (!TextUtils.isEmpty(startDate)) {
                        long startLong = Long.parseLong(startDate);
                        long endLong = Long.parseLong(date.replace("-", ""));
                        if (startLong > endLong) {
                            ToastAlone.showToast(OrderInquiryActivity.this, "开始日期不能大于结束日期,请重新选择!", Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    textviewEndDate.setText(date);
                }
                // The dialog closes only after a date is accepted; a rejected date returns
                // before this line.
                startDayDialog.dismiss();
            }
        });
    }

    /**
     * 支付状态
     */
    private void showStateDialog() {
        // The sheet cannot be dismissed by back or by tapping outside it.
        ActionSheetDialog dialog = new ActionSheetDialog(OrderInquiryActivity.this)
                .builder().setTitle("请选择支付状态").setCancelable(false).setCanceledOnTouchOutside(false);
        // With a null or empty list, the sheet opens showing only its title.
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                dialog.addSheetItem(list.get(i).getName(), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The listener treats which as 1-based, subtracting one to index
                                // the same list used to build the items.
                                payState = list.get(which - 1).getId();
                                textviewState.setText(list.get(which - 1).getName());
                            }
                        });
            }
        }
        dialog.show();
    }

    /**
     * 订单状态
     */
    private void showOrderStateDialog() {
        // Built the same way as the pay-status sheet, but fills orderState from orderStateList.
        ActionSheetDialog dialog = new ActionSheetDialog(OrderInquiryActivity.this)
                .builder().setTitle("请选择订单状态").setCancelable(false).setCanceledOnTouchOutside(false);
        if (null != orderStateList && orderStateList.size() > 0) {
            for (int i = 0; i < orderStateList.size(); i++) {
                dialog.addSheetItem(orderStateList.get(i).getName(), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // As in the pay-status sheet, which minus one indexes
                                // orderStateList.
                                orderState = orderStateList.get(which - 1).getId();
                                textviewOrderState.setText(orderStateList.get(which - 1).getName());
                            }
                        });
            }
        }
        dialog.show();
    }

    /**
     * Runs three POSTs in a fixed order: GetPayStatus, then GetPayOrderStatus, then
     * GetCustomerList, each started only from the previous success. Any error or non-zero code
     * dismisses the loading dialog and stops the chain, so later lists stay null.
     */
    private void getData() {
        loadingPropressDialog.show();
        // One NetManager per request, created up front so the nested callbacks can reach them as
        // final locals.
        final NetManager mNetManager = new NetManager(OrderInquiryActivity.this);
        final NetManager orderStateManager = new NetManager(OrderInquiryActivity.this);
        final NetManager selectClientManager = new NetManager(OrderInquiryActivity.this);
        final Gson gson = new Gson();
        // Listener for the last step; it dismisses the loading dialog first, because this is where
        // the chain ends.
        final NetListener mNetListener = new NetListener() {
            @Override
            public void onResponse(String result) {
                loadingPropressDialog.dismiss();
                SelectClientBean selectClientBean = gson.fromJson(result, SelectClientBean.class);
                // A null parse result ends the chain quietly, with no toast.
                if (null == selectClientBean) return;
                if (0 == selectClientBean.getCode()) {
                    if (null != selectClientBean.getData()) {
                        selectClientList = selectClientBean.getData();
                    }
                } else {
                    ToastAlone.showToast(OrderInquiryActivity.this, "" + selectClientBean.getError(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(OrderInquiryActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        final NetListener netListener2 = new NetListener() {
            @Override
            public void onResponse(String result) {
                // Handles the order-status reply; on success it sends the customer request and
                // leaves the dialog showing until that reply arrives.
                OrderStateBean payStateBean = gson.fromJson(result, OrderStateBean.class);
                if (null == payStateBean) {
                    loadingPropressDialog.dismiss();
                    return;
                }
                if (0 == payStateBean.getCode()) {
                    if (null != payStateBean.getData()) {
                        orderStateList = payStateBean.getData().getPayOrderStatusList();
                    }
                    JSONObject object = new JSONObject();
                    try {
                        // put is declared to throw JSONException, so the catch is needed for the
                        // code to compile.
                        object.put("IsSelectAll", false);
                    } catch (JSONException e) {
                    }
                    // The customer request is sent only with IsSelectAll false.
                    selectClientManager.postRequest("https://api.example/Api/Direct/Sale/Order.ashx", "GetCustomerList", object, mNetListener);
                } else {
                    loadingPropressDialog.dismiss();
                    ToastAlone.showToast(OrderInquiryActivity.this, payStateBean.getError(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(OrderInquiryActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // First step of the chain; GetPayStatus is sent with no request body.
        mNetManager.postRequest("https://api.example/Api/Direct/Sale/Order.ashx", "GetPayStatus", null, new NetListener() {
            @Override
            public void onResponse(String result) {
                PayStateBean payStateBean = gson.fromJson(result, PayStateBean.class);
                if (null == payStateBean) {
                    loadingPropressDialog.dismiss();
                    return;
                }
                if (0 == payStateBean.getCode()) {
                    if (null != payStateBean.getData()) {
                        list = payStateBean.getData().getPayStatusList();
                    }
                    // The order-status request is sent only after the pay statuses parse with code
                    // 0.
                    orderStateManager.postRequest("https://api.example/Api/Direct/Sale/Order.ashx", "GetPayOrderStatus", null, netListener2);
                } else {
                    loadingPropressDialog.dismiss();
                    ToastAlone.showToast(OrderInquiryActivity.this, payStateBean.getError(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(OrderInquiryActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        });
    }
}
