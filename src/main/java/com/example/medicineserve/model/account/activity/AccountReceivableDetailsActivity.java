/*
 * Shows one receivable record for an order and lets the user toggle its collected state and edit
 * its remark, all through NetManager.postRequest calls. bindData reads the order id from the
 * intent extra "id" and fetches the record with GetReceivableById, then fills the labels. The
 * returned values also set the submit button's label and decide whether the user-name row is
 * clickable. The button label is the state that Submit reads to choose which State to send, and a
 * successful update flips it. Remarks are saved separately through a dialog and EditRemark.
 */
package com.example.medicineserve.model.account.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.ReceivableDetailsBean;
import com.example.medicineserve.bean.RemarkBean;
import com.example.medicineserve.bean.UpdateReceivableBean;
import com.example.medicineserve.model.client.activity.ClientEditActivity;
import com.example.medicineserve.model.order.activity.OrderDerdetailActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.AlertDialog1;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountReceivableDetailsActivity extends BaseActivity {
    private Button imagebutton_back;
    private TextView tv1_Collection_status;//收款状态
    private TextView tv1_Logistics_cost;//物流费用
    private TextView tv1_Amount_of_drugs;//药品金额
    private TextView tv1_payment_status;//付款状态
    private TextView tv1_date_of_account_receivable;//应收账款日期
    private TextView tv1_corporate_name;//单位名称
    private TextView tv1_telephone_number;//电话
    private TextView tv1_phone_number;//手机
    private TextView full_name;//真实姓名
    private TextView user_name;//用户名
    private TextView order_number;//订单号
    private EditText edittext_remarks;//备注
    private Button button_submit;//收款上传数据
    /**
     * Built once and reused for every remark edit, and its text is seeded from the remarks field
     * each time it opens.
     */
    private AlertDialog1 dialog2;//备注弹窗
    /**
     * Client for the record load. manager1 carries the collection update, and setMessage makes its
     * own client per call.
     */
    private NetManager manager;
    private NetManager manager1;
    /**
     * Used only for the load and remark requests, because Submit sends the displayed order number
     * instead.
     */
    private String orderid;//订单id
    private LoadingPropressDialog loadingPropressDialog;
    private View linearlayout_order_number;
    private View linearlayout_user_name;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_account_receivable_details);
        ActivityUtil.getInstance().addActivity(this);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "应收帐款详细信息");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        loadingPropressDialog = new LoadingPropressDialog(this);
        manager = new NetManager(this);//网络请求
        manager1 = new NetManager(this);//网络请求
        // The title-bar back button reopens the receivables list with source 详情 rather than only
        // closing, matching onBackPressed.
        backTitleBarUtil.setbackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountReceivableDetailsActivity.this, AccountsReceivableActivty.class).putExtra("source", "详情"));
                finish();
            }
        });
        dialog2 = new AlertDialog1(this).builder();
    }

    @Override
    public void initView() {
        linearlayout_order_number = findViewById(R.id.linearlayout_order_number);//订单号点击条目
        linearlayout_user_name = findViewById(R.id.linearlayout_user_name);//用户名
        tv1_Collection_status = (TextView) findViewById(R.id.tv1_Collection_status);//收款状态
        tv1_Logistics_cost = (TextView) findViewById(R.id.tv1_Logistics_cost);//物流费用
        tv1_Amount_of_drugs = (TextView) findViewById(R.id.tv1_Amount_of_drugs);//药品金额
        tv1_payment_status = (TextView) findViewById(R.id.tv1_payment_status);//付款状态
        tv1_date_of_account_receivable = (TextView) findViewById(R.id.tv1_date_of_account_receivable);//应收帐款日期
        tv1_corporate_name = (TextView) findViewById(R.id.tv1_corporate_name);//单位名称
        tv1_telephone_number = (TextView) findViewById(R.id.tv1_telephone_number);//电话
        tv1_phone_number = (TextView) findViewById(R.id.tv1_phone_number);//手机
        full_name = (TextView) findViewById(R.id.full_name);//真实姓名
        user_name = (TextView) findViewById(R.id.user_name);//用户名
        order_number = (TextView) findViewById(R.id.order_number);//订单号
        edittext_remarks = (EditText) findViewById(R.id.edittext_remarks);//备注
        button_submit = (Button) findViewById(R.id.button_submit);//收款上传数据
        // This is the default label, and getdata switches it to 撤销收款 when the record is already
        // collected; Submit depends on exactly these two strings.
        button_submit.setText("收款");

    }

    @Override
    public void bindData() {
        Intent intent = getIntent();
        // This is null when the extra is absent, and getdata then sends an empty JSON body.
        orderid = intent.getStringExtra("id");//订单id
        getdata(orderid);
        // Listeners are attached while the load is still in flight, so a tap on submit before the
        // record arrives sends State 1 with no OrderID, because the order label is still empty.
        setOnClickListener();

    }

    /**
     * Loads one receivable by order id and copies its fields into the views. The spinner shown
     * here is dismissed on a network error, on a non-zero code, or once data arrives.
     */
    private void getdata(String orderid) {
        loadingPropressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // OrderId is added only when the id is non-empty; otherwise the request goes out with
            // an empty JSON object.
            if (orderid != null) {
                if (orderid.length() > 0) {
                    jsonObject.put("OrderId", orderid);
                    LogCatUtils.e("OrderIds", orderid + "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener stringCallback = new NetListener() {
            @Override
            public void onResponse(String response) {
                Gson gson = new GsonBuilder().serializeNulls().create();
                ReceivableDetailsBean caiGouBean = gson.fromJson(response, ReceivableDetailsBean.class);
                if (caiGouBean != null) {
                    if (caiGouBean.getCode() == 0) {
                        if (caiGouBean.getData() != null) {
                            loadingPropressDialog.dismiss();
                            final ReceivableDetailsBean.DataBean list = caiGouBean.getData();

                            if (list != null) {
                                // A CUserID of -1 leaves the user-name row without a handler, so
                                // it cannot open the client editor.
                                if (list.getCUserID() != -1) {
                                    linearlayout_user_name.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(AccountReceivableDetailsActivity.this, ClientEditActivity.class).putExtra("UserId", list.getCUserID() + ""));
                                            LogCatUtils.e("UserId", list.getCUserID() + "");
                                        }
                                    });
                                }
                                // IsReceipts 1 means collected, and only then does the button
                                // switch to 撤销收款, which Submit later maps to State 0.
                                if (list.getIsReceipts() == 1) {
                                    tv1_Collection_status.setText("已收款");//收款状态
                                    button_submit.setText("撤销收款");
                                } else {
                                    tv1_Collection_status.setText("未收款");//收款状态
                                }
                                // Each text value is copied only when it is non-null and
                                // non-empty, so missing values keep whatever the layout already
                                // shows.
                                if (list.getLogFee() != null) {
                                    if (list.getLogFee().length() > 0) {
                                        tv1_Logistics_cost.setText(list.getLogFee());//物流费用
                                    }
                                }
                                if (list.getAmount() != null) {
                                    if (list.getAmount().length() > 0) {
                                        tv1_Amount_of_drugs.setText(list.getAmount());//药品金额
                                    }
                                }
                                if (list.getPayFlag() == 1) {
                                    tv1_payment_status.setText("已付款");//付款状态
                                } else {
                                    tv1_payment_status.setText("未付款");//付款状态
                                }
                                if (list.getZqdate() != null) {
                                    if (list.getZqdate().length() > 0) {
                                        tv1_date_of_account_receivable.setText(list.getZqdate());// 应收帐款日期
                                    }
                                }
                                if (list.getCCompany() != null) {
                                    if (list.getCCompany().length() > 0) {
                                        tv1_corporate_name.setText(list.getCCompany());//单位名称
                                    }
                                }
                                if (list.getCPhone() != null) {
                                    if (list.getCPhone().length() > 0) {
                                        tv1_telephone_number.setText(list.getCPhone());//电话
                                    }
                                }
                                if (list.getCmobile() != null) {
                                    if (list.getCmobile().length() > 0) {
                                        tv1_phone_number.setText(list.getCmobile());//手机
                                    }
                                }
                                if (list.getCTrueName() != null) {
                                    if (list.getCTrueName().length() > 0) {
                                        full_name.setText(list.getCTrueName());//真实姓名
                                    }
                                }
                                if (list.getCUserName() != null) {
                                    if (list.getCUserName().length() > 0) {
                                        user_name.setText(list.getCUserName());//用户名
                                    }
                                }
                                if (list.getOrderID() != null) {
                                    if (list.getOrderID().length() > 0) {
                                        order_number.setText(list.getOrderID());//订单号
                                    }
                                }
                                if (list.getYwRemark() != null) {
                                    if (list.getYwRemark().length() > 0) {
                                        // Spaces are stripped from the stored remark before
                                        // display, in the same way remarks are stripped before
                                        // sending.
                                        edittext_remarks.setText(list.getYwRemark().replace(" ", ""));//备注
                                    }
                                }
                            }
                        }
                    } else {
                        // A non-zero code shows the server's error text and leaves the view fields
                        // unfilled.
                        loadingPropressDialog.dismiss();
                        ToastAlone.showToast(AccountReceivableDetailsActivity.this, caiGouBean.getError() + "", 0);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(AccountReceivableDetailsActivity.this, error, 0);
            }
        };
        // Posts action GetReceivableById to the financial endpoint, and the callback above handles
        // both success and failure.
        manager.postRequest("https://www.shop.example/Api/Direct/Sale/Financial.ashx", "GetReceivableById", jsonObject, stringCallback);
    }

    @Override
    public void setOnClickListener() {
        button_submit.setOnClickListener(new View.OnClickListener() {//收款上传数据
            @Override
            public void onClick(View v) {
                Submit();
            }
        });
        linearlayout_order_number.setOnClickListener(new View.OnClickListener() {//订单号点击
            @Override
            public void onClick(View v) {
                String textValue = String.valueOf(order_number.getText());
                // The order detail screen receives the order number as an int "_id" extra, so the
                // row does nothing until getdata has filled in a numeric OrderID.
                int _id;
                try {
                    _id = Integer.parseInt(textValue);
                } catch (NumberFormatException e) {
                    return;
                }
                startActivity(new Intent(AccountReceivableDetailsActivity.this, OrderDerdetailActivity.class).putExtra("_id", _id));
                LogCatUtils.e("_id", order_number.getText() + "");
            }
        });
        edittext_remarks.setOnClickListener(new View.OnClickListener() {//备注
            @Override
            public void onClick(View v) {
                // The dialog starts from the current remark text, so the user edits it rather than
                // retyping it.
                dialog2.setEdit_other_msg(edittext_remarks.getText().toString());
                dialog2.setTitle("备注")
                        .setTxtMsgListener1("", null)
                        .setTxtOtherTitle("")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String rerks = dialog2.getRerks();
                                // Confirm hands the dialog's text to setMessage, which saves it on
                                // the server before the field changes.
                                setMessage(rerks);

                            }
                        })

                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel resets the dialog through setInitialization and sends
                                // nothing.
                                dialog2.setInitialization();

                            }
                        })
                        .setCancelable(false).setCanceledOnTouchOutside(false).show();
            }
        });

    }

    /**
     * Saves a remark for the order with the Order endpoint's EditRemark action. The field is
     * updated only after the server reports Result 1.
     */
    private void setMessage(final String rerks) {
        // A fresh client is made on each call, separate from the two fields, and it shadows the
        // field named manager.
        final NetManager manager = new NetManager(this);//订单
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", orderid);
            // Spaces are removed before sending, so a remark typed as "a b" reaches the server as
            // "ab".
            jsonObject.put("Remark", rerks.replace(" ", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        manager.postRequest("https://www.shop.example/Api/Direct/Sale/Order.ashx", "EditRemark", jsonObject, new NetListener() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                try {
                    RemarkBean caiGouBean = gson.fromJson(response, RemarkBean.class);
                    if (caiGouBean != null) {
                        // Result 1 means success. Result 0 shows the server message and leaves the
                        // field unchanged, and any other value does nothing.
                        if (caiGouBean.getCode() == 0) {
                            if (caiGouBean.getData() != null) {
                                if (caiGouBean.getData().getResult() == 1) {
                                    ToastAlone.showToast(AccountReceivableDetailsActivity.this, caiGouBean.getData().getMessage(), 0);
                                    dialog2.setInitialization();
                                    // The field gets the text as typed, spaces included, even
                                    // though the server received the stripped form.
                                    edittext_remarks.setText(rerks);
                                    // A blank remark, or one made only of spaces, brings back the
                                    // placeholder hint.
                                    if (edittext_remarks.getText().toString().replace(" ", "").equals("")) {
                                        edittext_remarks.setHint("编辑备注");
                                    }
                                    //更改本地数据
                                } else if (caiGouBean.getData().getResult() == 0) {
                                    ToastAlone.showToast(AccountReceivableDetailsActivity.this, caiGouBean.getData().getMessage(), 0);
                                }
                            }
                        } else {
                            ToastAlone.showToast(AccountReceivableDetailsActivity.this, caiGouBean.getError() + "", 0);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            // Network failures here show nothing, and no spinner was opened for remark saves.
            @Override
            public void onErrorResponse(String error) {

            }
        });
    }


    /**
     * Sends the collection toggle with UpdateReceivable on manager1. The order number comes from
     * the displayed order_number text, and State comes from the button label.
     */
    private void Submit() {
        loadingPropressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            String orderid = order_number.getText() + "";//订单号
            // An empty order label, as before the record has loaded, leaves OrderID out of the
            // request.
            if (orderid.length() > 0) {
                jsonObject.put("OrderID", orderid);
                LogCatUtils.e("OrderID", orderid + "");
            }
            // The label decides the state: 撤销收款 sends 0, 收款 sends 1, and any other label sends no
            // State at all.
            if (button_submit.getText().equals("撤销收款")) {
                jsonObject.put("State", 0);//撤销收款
            } else if (button_submit.getText().equals("收款")) {

                jsonObject.put("State", 1);//收款
            }
            // The current remark field is sent along with spaces stripped, so every collection
            // update also carries the visible remark.
            jsonObject.put("Remark", String.valueOf(edittext_remarks.getText()).replace(" ", ""));//备注
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener stringCallback = new NetListener() {
            @Override
            public void onResponse(String response) {
                Gson gson = new GsonBuilder().serializeNulls().create();
                UpdateReceivableBean caiGouBean = gson.fromJson(response, UpdateReceivableBean.class);
                if (caiGouBean != null) {
                    if (caiGouBean.getCode() == 0) {
                        if (caiGouBean.getData() != null) {
                            // On Result 1 the status text and button label switch, so the next
                            // tap sends the other State.
                            loadingPropressDialog.dismiss();
                            UpdateReceivableBean.DataBean data = caiGouBean.getData();
                            if (data != null) {
                                // The server message is shown for any result, whether it succeeded
                                // or not.
                                ToastAlone.showToast(AccountReceivableDetailsActivity.this, caiGouBean.getData().getMessage() + "", 0);
                                if (data.getResult() == 1) {
                                    // The label still reflects the state before the update. For
                                    // example, 收款 with Result 1 gives status 已收款 and label 撤销收款,
                                    // while starting from 撤销收款 gives 未收款 and 收款.
                                    boolean collected = button_submit.getText().equals("收款");
                                    tv1_Collection_status.setText(collected ? "已收款" : "未收款");//收款状态
                                    button_submit.setText(collected ? "撤销收款" : "收款");
                                }

                            }
                        }
                    } else {
                        // On a non-zero code the label and status stay as they were, so the next
                        // tap repeats the same State.
                        loadingPropressDialog.dismiss();
                        ToastAlone.showToast(AccountReceivableDetailsActivity.this, caiGouBean.getError() + "", 0);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(AccountReceivableDetailsActivity.this, error, 0);
            }
        };
        manager1.postRequest("https://www.shop.example/Api/Direct/Sale/Financial.ashx", "UpdateReceivable", jsonObject, stringCallback);
    }

    /**
     * super finishes this screen as the default back action, and then the list is started again
     * with source 详情, just like the title-bar back button.
     */
    @Override
    public void onBackPressed() {//点击系统返回按钮事件
        super.onBackPressed();
        startActivity(new Intent(AccountReceivableDetailsActivity.this, AccountsReceivableActivty.class).putExtra("source", "详情"));
        finish();
    }
}
