/*
 * Runs the account recharge screen: it loads the list of payment banks, shows the fee for the
 * chosen bank and amount, and starts the payment. `getData` fills `bankTypeEntityList` from a
 * "RechargeIndex" request, and `showBank` builds a picker from that list. The picker writes the
 * chosen bank id into `number`. The amount field writes `money` and, after a delay, calls
 * `GetPoundage`, which shows the fee and total in `Handling_tips`. The pay button sends `number`
 * and the amount through `commitData` ("UserRecharge") and opens `RechargeWebViewActivity` with
 * the returned payment data. `initView` must run before `bindData`, since `getData` shows the
 * loading dialog that `initView` creates.
 */
package com.example.medicineserve.model.account.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.PoundageBean;
import com.example.medicineserve.bean.RechargeBean;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.ActionSheetDialog1;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {

    private static final String TAG = "RechargeActivity";
    private TextView Handling_tips;
    private TextView bankName;
    private View selectBank;
    private List<RechargeBean.DataBean.BankTypeBean> bankTypeEntityList;
    private EditText edittextMoney;
    private IWXAPI api;
    private AlertDialog alertDialog;
    private Button buttonPay;
    /**
     * Bank id chosen in the picker; 0 means no bank is chosen yet, and both the pay button and the
     * delayed fee lookup check for it.
     */
    private int number = 0;
    /**
     * Latest amount text, written by the text watcher's worker threads and by the UI thread;
     * volatile so a worker's write is seen by the other threads.
     */
    private volatile String money;
    /**
     * Fee and total parsed from the last fee response; in the shown code they are only used to
     * fill the fee hint.
     */
    private float Poundage;
    private float TotalRechargeAmount;
    private LoadingPropressDialog loadingPropressDialog;
    private LayoutInflater mInflater;
    private PoundageBean.DataBean poDataBeen;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_recharge);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "充值");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        // The back arrow opens HomeActivity explicitly and finishes, like onBackPressed, instead
        // of just returning to the previous screen.
        backTitleBarUtil.setbackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RechargeActivity.this,HomeActivity.class));
                finish();
            }
        });
    }

    @Override
    public void initView() {
        buttonPay = (Button) findViewById(R.id.button_pay);
        selectBank = findViewById(R.id.selectBank);
        bankName = (TextView) findViewById(R.id.bankName);
        Handling_tips = (TextView) findViewById(R.id.Handling_tips);
        edittextMoney = (EditText) findViewById(R.id.edittext_money);
        loadingPropressDialog = new LoadingPropressDialog(this);
        mInflater = LayoutInflater.from(this);
    }

    @Override
    public void bindData() {
        // This handle is used only by `showBank`, to check whether the WeChat app is installed
        // before enabling the pay button.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        getData();
        Intent intent = getIntent();
        if (intent != null) {
            // A payment result arrives as the "errCode" extra; the default -3 means no result was
            // passed, so case -3 returns before any dialog. Example: 0 gives the success text, and
            // an unknown code such as 5 still shows the dialog with an empty message.
            int errCode = intent.getIntExtra("errCode", -3);
            String msg = "";
            switch (errCode) {
                case 0:
                    msg = "充值结果：成功";
                    break;
                case -1:
                    msg = "充值失败，请重新尝试或者联系客服人员";
                    break;
                case -2:
                    msg = "客户主动取消支付";
                    break;
                case -3:
                    return;
                default:
                    msg = "";
                    break;
            }
            // The positive button's listener body is empty.
            alertDialog = new AlertDialog(RechargeActivity.this).builder();
            alertDialog.setTitle("提示")
                    .setMsg(getString(R.string.pay_result_callback_msg, msg))
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

    /**
     * Posts "RechargeIndex" with no body. On Code 0 it keeps the bank list for `showBank`; until
     * the list arrives, `showBank` does nothing.
     */
    private void getData() {
        NetManager manager = new NetManager(this);
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                LogCatUtils.d("=====", "onResponse() called with response = [" + response + "]");
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    RechargeBean rechargeBean = gson.fromJson(response, RechargeBean.class);
                    if (rechargeBean != null) {
                        // Any non-zero Code shows the server's Error object, as text, in a toast
                        // and leaves the bank list unchanged.
                        if (rechargeBean.getCode() == 0) {
                            if (rechargeBean.getData() != null) {
                                bankTypeEntityList = rechargeBean.getData().getBankType();
                                int size = 0;
                                if (bankTypeEntityList != null) {
                                    size = bankTypeEntityList.size();
                                }
                            }
                        } else {
                            //失败
                            ToastAlone.showToast(RechargeActivity.this, rechargeBean.getError().toString(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // The loading dialog was already dismissed above, so a malformed response only
                    // prints the trace.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (loadingPropressDialog.isShowing()) {
                    loadingPropressDialog.dismiss();
                }
                ToastAlone.showToast(RechargeActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        // Shown before the request; both callbacks dismiss it.
        loadingPropressDialog.show();
        manager.postRequest("https://www.pharmacy.example/Api/Direct/Sale/Financial.ashx", "RechargeIndex", null, listener);

    }

    /**
     * Builds a body with BankId and RechargeAmount. With an empty amount it only shows a toast and
     * still posts "GetPoundage" with BankId alone.
     */
    private void GetPoundage(int BankId, String money) {
        NetManager manager = new NetManager(this);
        JSONObject object = new JSONObject();
        LogCatUtils.e(TAG, "GetPoundage: money" + money);
        try {
            object.put("BankId", BankId);
            if (!TextUtils.isEmpty(money) && money != null) {
                object.put("RechargeAmount", money);
            } else {
                ToastAlone.showToast(RechargeActivity.this, "请输入充值金额!", Toast.LENGTH_SHORT);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                LogCatUtils.d("=====", "onResponse() called with response = [" + response + "]");
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    PoundageBean poundageBean = gson.fromJson(response, PoundageBean.class);
                    if (poundageBean != null) {
                        if (poundageBean.getCode() == 0) {
                            if (poundageBean.getData() != null) {
                                poDataBeen = poundageBean.getData();
                                if (poDataBeen != null) {
                                    // The bean values are turned into strings and parsed back as
                                    // floats, whatever type the bean returns; for example 1.5
                                    // becomes "1.5" and then 1.5f.
                                    Poundage = Float.parseFloat(poDataBeen.getPoundage() + "");
                                    TotalRechargeAmount = Float.parseFloat(poDataBeen.getTotalRechargeAmount() + "");
                                    Handling_tips.setVisibility(View.VISIBLE);
                                    // strings_HandlingTips receives two string arguments, the fee
                                    // first and then the total, and the result is rendered as
                                    // HTML.
                                    Handling_tips.setText(Html.fromHtml(String.format(getString(R.string.strings_HandlingTips),"" + RechargeActivity.this.Poundage, "" + TotalRechargeAmount)));
                                }

                            }
                        } else {
                            //失败
                            ToastAlone.showToast(RechargeActivity.this, poundageBean.getError().toString(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(RechargeActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        loadingPropressDialog.show();
        manager.postRequest("https://www.pharmacy.example/Api/Direct/Sale/Financial.ashx", "GetPoundage", object, listener);
    }


    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        selectBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBank();
            }
        });

        // Only afterTextChanged has a body, so each edit starts one delayed fee lookup.
        edittextMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This Handler is created on the UI thread, so handleMessage, and the network call
                // it starts, run there even though the message comes from the worker thread.
                @SuppressLint("HandlerLeak")
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // No fee request is made before a bank is chosen; once a bank is picked,
                        // `showBank` makes the request itself with the current amount.
                        if (msg.what == 1 && number != 0) {
                            GetPoundage(number, money);
                        }
                    }
                };
                final Message message = new Message();
                // The text is read on the UI thread before the worker starts, because the worker
                // must not touch the view.
                final String moneyText = edittextMoney.getText().toString().trim();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each worker overwrites the shared amount before sleeping, so a later
                        // edit replaces it. Example: typing "1" and then "10" quickly starts two
                        // workers; both wake after 2 s, read "10", and send a message, so two fee
                        // requests are made for "10".
                        money = moneyText;
                        try {
                            Thread.sleep(2000);
                            if (!TextUtils.isEmpty(money)) {
                                message.what = 1;
                                handler.sendMessage(message);
                            } else {
                                ToastAlone.showToast(RechargeActivity.this, "请输入充值金额!", Toast.LENGTH_SHORT);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        buttonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is read from the field again here, so a pending delayed lookup does
                // not decide what gets paid.
                money = edittextMoney.getText().toString().trim();
                // If no bank is chosen, the user gets a prompt; an empty amount does nothing at
                // all.
                if (number == 0) {
                    ToastAlone.showToast(RechargeActivity.this, "请选择充值银行!", Toast.LENGTH_SHORT);
                } else {
                    if (!TextUtils.isEmpty(money)) {
                        commitData(money);
                    }

                }
            }
        });
    }

    /**
     * Adds one sheet item per bank, with its logo URL and name, and does nothing while the bank
     * list is still null.
     */
    private void showBank() {
        // Bank list not loaded yet
        if (bankTypeEntityList == null) {
            return;
        }
        ActionSheetDialog1 actionSheetDialog = new ActionSheetDialog1(this).builder();
        actionSheetDialog.setTitle("请选择充值银行").setCancelable(true).setCanceledOnTouchOutside(false);
        for (int i = 0; i < bankTypeEntityList.size(); i++) {
            actionSheetDialog.addSheetItem(bankTypeEntityList.get(i).getLogoUrl(), bankTypeEntityList.get(i).getBankName(), ActionSheetDialog1.SheetItemColor.Red, new ActionSheetDialog1.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // `which` is used as a 1-based position, so tapping the first item gives 1,
                    // which maps to index 0 of the list.
                    bankName.setText(bankTypeEntityList.get(which - 1).getBankName());
                    number = bankTypeEntityList.get(which - 1).getBankId();
                    // A bank other than "微信支付" enables the red pay button at once. The WeChat
                    // entry does so only when the app is installed; otherwise the button turns
                    // grey, changes its text and stops taking clicks.
                    if (!bankTypeEntityList.get(which - 1).getBankName().equals("微信支付")) {
                        buttonPay.setClickable(true);
                        buttonPay.setBackgroundColor(Color.parseColor("#f23a38"));
                        buttonPay.setText("充值");
                        // Choosing a bank fetches the fee for the amount already typed, so the
                        // hint follows the new bank without another edit.
                        if (!TextUtils.isEmpty(money) && money != null) {
                            GetPoundage(number, money);
                            LogCatUtils.e(TAG, "onClick: " + number);
                        } else {
                            ToastAlone.showToast(RechargeActivity.this, "请输入充值金额!", Toast.LENGTH_SHORT);
                        }

                    } else {
                        if (!api.isWXAppInstalled()) {
                            ToastAlone.showToast(RechargeActivity.this, "未安装微信,请安装后再进行支付.或使用其他支付方式", Toast.LENGTH_SHORT);
                            buttonPay.setText("未安装微信请安装后再进行支付");
                            buttonPay.setClickable(false);
                            buttonPay.setBackgroundColor(Color.parseColor("#696969"));
                        } else {
                            buttonPay.setClickable(true);
                            buttonPay.setBackgroundColor(Color.parseColor("#f23a38"));
                            buttonPay.setText("充值");
                            if (!TextUtils.isEmpty(money) && money != null) {
                                GetPoundage(number, money);
                                LogCatUtils.e(TAG, "onClick: " + number);
                            } else {
                                ToastAlone.showToast(RechargeActivity.this, "请输入充值金额!", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }
            });
        }
        actionSheetDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts "UserRecharge" with the current `number` and the given amount, then parses the
     * response with org.json rather than Gson.
     */
    private void commitData(String money) {
        NetManager manager = new NetManager(this);
        JSONObject object = new JSONObject();
        try {
            object.put("BankId", number);
            object.put("RechargeAmount", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                LogCatUtils.d("====","onResponse() called with response = [" + response + "]");

                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("Code");
                    // getString and the Data getters below throw JSONException when a key is
                    // missing. In that case only the trace is printed and no payment screen opens,
                    // so the server must send every field even on success.
                    String error = object.getString("Error");
                    if (code == 0) {
                        JSONObject data = object.getJSONObject("Data");
                        if (data != null) {
                            boolean isSuccess = data.getBoolean("IsSuccess");
                            boolean IsPost = data.getBoolean("IsPost");
                            String postParameter = data.getString("PostParameter");
                            String payUrl = data.getString("PayUrl");
                            String payType = data.getString("PayType");
                            // IsSuccess false leaves the user on this screen with no message.
                            if (isSuccess) {
                                // With IsPost true, PostParameter goes to the web screen, which
                                // posts it or hands it to WeChat when PayType is "wx". Otherwise
                                // only the URL is passed, and the web screen loads it with a GET.
                                if (IsPost) {
                                    startActivity(new Intent(RechargeActivity.this, RechargeWebViewActivity.class)
                                            .putExtra("payurl", payUrl)
                                            .putExtra("PostParameter", postParameter)
                                            .putExtra("PayType", payType));
                                } else {
                                    startActivity(new Intent(RechargeActivity.this, RechargeWebViewActivity.class)
                                            .putExtra("payurl", payUrl)
                                            .putExtra("BankId", number)
                                            .putExtra("PayType", payType));
                                }
                            }
                        }
                    } else {
                        ToastAlone.showToast(RechargeActivity.this, error, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(RechargeActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        loadingPropressDialog.show();
        manager.postRequest("https://www.pharmacy.example/Api/Direct/Sale/Financial.ashx", "UserRecharge", object, listener);
    }

    /**
     * After the default back handling, HomeActivity is started and this screen finishes, matching
     * the title bar's back arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this,HomeActivity.class));
        finish();
    }
}
