/*
 * Shows a query form for receivables and hands the chosen filters to AccountsReceivableActivty. On
 * start it fires three parallel POSTs to the same order endpoint that fill the customer list, the
 * true-name list and the payment-state list. The user then picks filters: client and true name
 * come back from TerminalQueryActivty through onActivityResult, dates come from a calendar dialog,
 * and the state comes from an action sheet. The selections live in fields shared between these
 * handlers, and the inquiry button packs them into an Intent. The client and true-name filters
 * exclude each other: setting one clears the other.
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
import com.example.medicineserve.bean.IsReciverBean;
import com.example.medicineserve.bean.OrderStateBean;
import com.example.medicineserve.bean.SelectClientBean;
import com.example.medicineserve.bean.TrueNameBean;
import com.example.medicineserve.dialog.DayDialog;
import com.example.medicineserve.model.account.activity.AccountsReceivableActivty;
import com.example.medicineserve.model.account.activity.TerminalQueryActivty;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.ActionSheetDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ReciverInquiryActivity extends BaseFragmentActivity {

    private static final String TAG = "ReciverInquiryActivity";
    private EditText edittextOrderNumber;
    private TextView textviewStartDate;
    private TextView textviewEndDate;
    private Button buttonInquiry;
    private LinearLayout linearlayoutOrderState;
    //开始日期选择器弹框
    private Dialog startDayDialog;


    /**
     * Empty means no true-name filter; filled by the true-name picker result (request 6) and
     * cleared when a client is chosen.
     */
    private String trueName = "";
    /**
     * Id of the chosen payment state; -1 means none was picked, and it is sent as "isReceipts" in
     * that form.
     */
    private int payState = -1;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * True-name entries, filled only when the GetTrueNameList response has code 0 and non-null
     * data; stays null otherwise.
     */
    private List<TrueNameBean.DataBean> list;
    private List<OrderStateBean.DataEntity.PayOrderStatusListEntity> orderStateList;
    private LinearLayout linearlayoutStartDate;
    private LinearLayout linearlayoutEndDate;
    private LinearLayout linearlayoutState;
    private TextView textviewState;
    /**
     * Payment-state options from GetIsReceipts; showStateDialog builds one sheet item per entry,
     * so a null or empty list gives an empty sheet.
     */
    private List<IsReciverBean.DataBean.PayOrderStatusListBean> payOrderStatusList;
    private LinearLayout linearlayoutClient;
    private TextView textviewClient;
    private String TerminalName;
    private int TerminalId;
    /**
     * Empty means no client filter; set from the client picker result (request 4) and cleared when
     * a true name is chosen.
     */
    private String CompanyName = "";
    private List<SelectClientBean.DataBean> selectClientList;
    private TextView textview_true_name;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_reciver_inquiry);
        // Registers with ActivityUtil so that finishThisActivity can close this screen after the
        // query is launched.
        ActivityUtil.getInstance().addActivity(this);
        new BackTitleBarUtil(this, "查询").setImageButtonRightViVisibility(View.GONE);
        // Must exist before getData() runs from initView, because getData() shows it immediately.
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        linearlayoutClient = (LinearLayout) findViewById(R.id.linearlayout_client);
        textviewClient = (TextView) findViewById(R.id.textview_client);
        linearlayoutOrderState = (LinearLayout) findViewById(R.id.linearlayout_order_state);
        textview_true_name = (TextView) findViewById(R.id.textview_true_name);
        edittextOrderNumber = (EditText) findViewById(R.id.edittext_order_number);
        linearlayoutStartDate = (LinearLayout) findViewById(R.id.linearlayout_start_date);
        textviewStartDate = (TextView) findViewById(R.id.textview_start_date);
        linearlayoutEndDate = (LinearLayout) findViewById(R.id.linearlayout_end_date);
        textviewEndDate = (TextView) findViewById(R.id.textview_end_date);
        linearlayoutState = (LinearLayout) findViewById(R.id.linearlayout_state);
        textviewState = (TextView) findViewById(R.id.textview_state);
        buttonInquiry = (Button) findViewById(R.id.button_inquiry);
        // All three pickers start at "全部", which the result handlers also compare against when
        // resetting the opposite filter.
        textviewClient.setText("全部");
        textview_true_name.setText("全部");
        textviewState.setText("全部");
        getData();
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        buttonInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are stripped from the order number, and dashes from the dates, so
                // "yyyy-MM-dd" becomes a plain yyyyMMdd string; an unset date is sent as an empty
                // string.
                String OrderId = edittextOrderNumber.getText().toString().replace(" ", "");
                String beginTime = textviewStartDate.getText().toString().replace("-", "");
                String endTime = textviewEndDate.getText().toString().replace("-", "");
                Intent intent = new Intent(ReciverInquiryActivity.this, AccountsReceivableActivty.class);
                intent.putExtra("OrderId", OrderId);
                intent.putExtra("beginTime", beginTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("trueName", trueName);
                intent.putExtra("isReceipts", payState);
                intent.putExtra("CompanyName", CompanyName);
                ReciverInquiryActivity.this.startActivity(intent);
                // This form is closed once the result screen is started, so going back does not
                // return to the filled-in form.
                ActivityUtil.getInstance().finishThisActivity(ReciverInquiryActivity.this);
            }
        });
        linearlayoutOrderState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReciverInquiryActivity.this, TerminalQueryActivty.class);
                // The "tag" extra and request code 6 select the true-name lookup; onActivityResult
                // tells the two lookups apart by this code.
                intent.putExtra("tag", "6");
                startActivityForResult(intent, 6);
            }
        });
        linearlayoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                Intent intent = new Intent(ReciverInquiryActivity.this, TerminalQueryActivty.class);
                intent.putExtra("tag", "4");
                // Request code 4 selects the client lookup, whose result arrives in
                // onActivityResult with TerminalName and TerminalId.
                startActivityForResult(intent, 4);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from a cancelled lookup are ignored because both branches require RESULT_OK.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            TerminalName = data.getStringExtra("TerminalName");
            TerminalId = data.getIntExtra("TerminalId", -1);
            // A client only replaces the filter when a non-empty name came back; it then clears
            // trueName and shows "全部" for the name so the two filters never apply together.
            if (TerminalName != null && !TerminalName.equals("")) {
                CompanyName = TerminalName;
                textviewClient.setText(CompanyName);
                trueName = "";
                if (!textview_true_name.getText().equals("全部")) {
                    textview_true_name.setText("全部");
                }
            }
        }
        if (requestCode == 6 && resultCode == RESULT_OK) {
            // Picking a true name clears CompanyName and resets the client label, mirroring the
            // client branch above.
            trueName = data.getStringExtra("TerminalName");
            textview_true_name.setText(trueName);
            CompanyName = "";
            if (!textviewClient.getText().equals("全部")) {
                textviewClient.setText("全部");
            }
        }

    }

    /**
     * isFlag true edits the start date and false edits the end date; tag is the dialog title.
     */
    private void showStartDialog(String tag, final boolean isFlag) {
        final DateBean mLastDateBean = new DateBean();
        // Seeds the calendar with today's date in GMT+8. The confirm handler later reads the
        // picked values back from this same mLastDateBean object.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mLastDateBean.years = calendar.get(Calendar.YEAR);
        mLastDateBean.monthOfYears = calendar.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = calendar.get(Calendar.DATE);

        // Prevents a second calendar from opening while one is already on screen.
        if (startDayDialog != null && startDayDialog.isShowing()) {
            return;
        }
        startDayDialog = DayDialog.showCalenderDialog(this, mLastDateBean, tag, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDayDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar months are 0-based, so 1 is added. Month and day are zero-padded, e.g.
                // month index 2 and day 7 give "03" and "07". The padding keeps the dashless
                // yyyyMMdd numbers in date order: "0307" (307) is less than "1105" (1105), whereas
                // unpadded "37" versus "115" would compare the wrong way.
                int month = mLastDateBean.monthOfYears + 1;
                String monthStr = month > 9 ? String.valueOf(month) : "0" + String.valueOf(month);
                int day = mLastDateBean.dayOfMonths;
                String dayStr = day > 9 ? String.valueOf(day) : "0" + String.valueOf(day);
                String dateStr = mLastDateBean.years
                        + "-"
                        + monthStr
                        + "-" + dayStr;
                if (true == isFlag) {
                    String dateEndSet = textviewEndDate.getText().toString().replace("-", "");
                    // A start date later than an already chosen end date is rejected with a toast,
                    // and the dialog stays open. When the end date is empty, any start is
                    // accepted.
                    if (!TextUtils.isEmpty(dateEndSet) && Long.parseLong(dateStr.replace("-", "")) > Long.parseLong(dateEndSet)) {
                        ToastAlone.showToast(ReciverInquiryActivity.this, "开始日期不能大于结束日期,请重新选择!", Toast.LENGTH_SHORT);
                        return;
                    }
                    textviewStartDate.setText(dateStr);
                } else {
                    //结束日期不能早于已选的开始日期
                    String dataStart = textviewStartDate.getText().toString().replace("-", "");
                    String dateEnd = dateStr.replace("-", "");
                    // The same check from the end side: an end date earlier than a chosen start
                    // date is refused and the dialog stays open.
                    if (!TextUtils.isEmpty(dataStart)) {
                        //用户选中的日期
                        Long userSelectDate = Long.parseLong(dataStart);
                        Long userSelectDate1 = Long.parseLong(dateEnd);
                        if (userSelectDate > userSelectDate1) {
                            ToastAlone.showToast(ReciverInquiryActivity.this, "开始日期不能大于结束日期,请重新选择!", Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    textviewEndDate.setText(dateStr);
                }
                // The dialog is dismissed only after a valid date has been written to its label.
                startDayDialog.dismiss();
            }
        });
    }

    private void showStateDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder().setTitle("请选择收款状态").setCancelable(true)
                .setCanceledOnTouchOutside(false);
        if (payOrderStatusList != null && payOrderStatusList.size() > 0) {
            for (int i = 0; i < payOrderStatusList.size(); i++) {
                dialog.addSheetItem(payOrderStatusList.get(i).getName(),
                        ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The sheet's which value is treated as 1-based, so which - 1
                                // indexes payOrderStatusList. The id goes to payState and the name
                                // to the label.
                                payState = payOrderStatusList.get(which - 1).getId();
                                LogCatUtils.e("payState", "" + payState);
                                textviewState.setText(payOrderStatusList.get(which - 1).getName());

                            }
                        });
            }
        }
        dialog.show();
    }

    private void showOrderStateDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder().setTitle("请选择客户姓名").setCancelable(true)
                .setCanceledOnTouchOutside(false);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                dialog.addSheetItem(list.get(i).getName(),
                        ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                trueName = list.get(which - 1).getName();
                                textview_true_name.setText(trueName);
                                if (!textviewClient.getText().equals("全部")) {
                                    textviewClient.setText("全部");
                                }

                            }
                        });
            }
        }
        dialog.show();
    }

    private void showSelectClientDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder().setTitle("请选择客户").setCancelable(true)
                .setCanceledOnTouchOutside(false);
        if (selectClientList != null && selectClientList.size() > 0) {
            for (int i = 0; i < selectClientList.size(); i++) {
                dialog.addSheetItem(selectClientList.get(i).getName(),
                        ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                CompanyName = selectClientList.get(which - 1).getCompanyName();
                                textviewClient.setText(selectClientList.get(which - 1).getName());

                            }
                        });
            }
        }
        dialog.show();
    }

    /**
     * Each request gets its own NetManager and they run at the same time. The single loading
     * dialog is shown once and dismissed by whichever response arrives first, so the lists may
     * still be null when the dialog disappears.
     */
    private void getData() {
        loadingPropressDialog.show();
        NetManager manager = new NetManager(this);
        NetManager manager1 = new NetManager(this);
        NetManager manager2 = new NetManager(this);
        final Gson gson = new Gson();
        // Customer list: on code 0 with data, selectClientList is stored; any other code shows the
        // server's error text.
        manager1.postRequest("https://api.pharmacy.example/Api/Direct/Sale/Order.ashx", "GetCustomerList", null, new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                SelectClientBean SelectClientBean = gson.fromJson(response, SelectClientBean.class);
                if (SelectClientBean != null) {
                    if (SelectClientBean.getCode() == 0) {
                        if (SelectClientBean.getData() != null) {
                            selectClientList = SelectClientBean.getData();
                        }
                    } else {
                        ToastAlone.showToast(ReciverInquiryActivity.this, SelectClientBean.getError() + "", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(ReciverInquiryActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        });
        manager.postRequest("https://api.pharmacy.example/Api/Direct/Sale/Order.ashx", "GetTrueNameList", null, new NetListener() {
            @Override
            public void onResponse(String response) {
                // True-name list: the dialog is dismissed only on success with data or on a
                // non-zero code; a code-0 response with null data leaves it alone.
                TrueNameBean trueNameBean = gson.fromJson(response, TrueNameBean.class);
                if (trueNameBean != null) {
                    if (trueNameBean.getCode() == 0) {
                        if (trueNameBean.getData() != null) {
                            list = trueNameBean.getData();
                            loadingPropressDialog.dismiss();
                        }
                    } else {
                        loadingPropressDialog.dismiss();
                        ToastAlone.showToast(ReciverInquiryActivity.this, trueNameBean.getError() + "", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(ReciverInquiryActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        });
        manager2.postRequest("https://api.pharmacy.example/Api/Direct/Sale/Order.ashx", "GetIsReceipts", null,
                new NetListener() {
                    @Override
                    public void onResponse(String response) {
                        IsReciverBean IsReciverBean = gson.fromJson(response, IsReciverBean.class);
                        if (IsReciverBean != null) {
                            if (IsReciverBean.getCode() == 0) {
                                if (IsReciverBean.getData() != null) {
                                    // The payment-state list sits one level down, inside the data
                                    // object, unlike the other two responses.
                                    payOrderStatusList = IsReciverBean.getData().getPayOrderStatusList();
                                    loadingPropressDialog.dismiss();
                                }
                            } else {
                                loadingPropressDialog.dismiss();
                                ToastAlone.showToast(ReciverInquiryActivity.this, "" + IsReciverBean.getError(), Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {

                    }
                });
    }
}
