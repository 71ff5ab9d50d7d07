/*
 * Binds a list of customer records to rows of a list view and runs per-customer account actions
 * straight from each row. The two constructors store the caller's list and three flags. getView
 * inflates or reuses a row, fills in the customer fields and sets which buttons are visible from
 * those flags, the activation status and the session user type. It also wires click handlers that
 * either open another screen for the customer or post a request through NetManager and report the
 * parsed reply with toasts or dialogs. After a successful activation or mobile change the adapter
 * calls the registered Update callback so the host can reload the list. After a successful red
 * packet or small payment it starts the client list screen again with a refresh extra.
 */
package com.example.medicineserve.model.client.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.address.AddressAcivity;
import com.example.medicineserve.bean.ActivityClientBean;
import com.example.medicineserve.bean.ClientListBean;
import com.example.medicineserve.bean.RedBean;
import com.example.medicineserve.bean.ResetMobileBean;
import com.example.medicineserve.bean.ResetPassWordBean;
import com.example.medicineserve.bean.SmallPaymentBean;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.client.activity.LicensesToUploadActivity;
import com.example.medicineserve.model.client.activity.TerminalPriceSettingActivity;
import com.example.medicineserve.model.client.activity.intervalSettingActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.net.Session;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.AlertDialogSms;
import com.example.medicineserve.view.CountDownButtonHelper;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.example.medicineserve.view.dialog.AlertDialog3;
import com.example.medicineserve.view.dialog.AlertDialog_payment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each item is a CustomerListEntity; the row position doubles as its item id.
 */
public class ClinetListAdapter extends BaseAdapter {
    /**
     * Progress dialog shown by the activate button and dismissed by either ActivitCusetomer
     * callback; a newer activation click replaces it.
     */
    private ProgressDialog mSaveDialog = null;
    /**
     * When true, rows show the small-payment, reset-password, stop and red-packet actions and hide
     * the arrow; when false, the reverse.
     */
    private boolean isReSetStop = false;
    /**
     * When true, the settings buttons and their containers are shown; when false, they are hidden,
     * and the activate button is made invisible rather than gone.
     */
    private boolean isSetting = false;
    /**
     * Controls only the visibility of the lin container in each row.
     */
    private boolean isSettings = false;
    private static final String TAG = "ClinetListAdapter";
    /**
     * Must be an Activity at runtime, because the network calls, toasts and progress dialog all
     * cast it to Activity.
     */
    private Context mContenxt;
    /**
     * Overwritten with the id of whichever row getView bound last; the action handlers read the id
     * from their captured entity instead.
     */
    private int userId;
    private String Islocked;

    /**
     * Leaves all three display flags false, so rows show the arrow and hide both the account
     * actions and the settings buttons. The list reference is kept as given, so later adds and
     * clears act on the caller's list.
     */
    public ClinetListAdapter(Context mContenxt, List<ClientListBean.DataEntity.CustomerListEntity> mList) {
        this.mContenxt = mContenxt;
        this.mList = mList;
    }

    /**
     * is sets isReSetStop, isSett sets isSetting and isSettingsMe sets isSettings. The list
     * reference is stored as given.
     */
    public ClinetListAdapter(Context context, List<ClientListBean.DataEntity.CustomerListEntity> customerList, boolean is, boolean isSett, boolean isSettingsMe) {
        this.mContenxt = context;
        this.mList = customerList;
        isReSetStop = is;
        isSetting = isSett;
        isSettings = isSettingsMe;
    }

    /**
     * Appends a further page of customers after the current ones and redraws. It mutates the list
     * passed to the constructor.
     */
    public void getDatas(List<ClientListBean.DataEntity.CustomerListEntity> mList) {
        this.mList.addAll(mList);
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the whole contents with the given list. Because clear runs before addAll, passing
     * the adapter's own list leaves it empty.
     */
    public void getOneDatas(List<ClientListBean.DataEntity.CustomerListEntity> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
        this.notifyDataSetChanged();
    }

    /**
     * Backing list shared with the caller; getCount, getItem and getView all index into it.
     */
    private List<ClientListBean.DataEntity.CustomerListEntity> mList;

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable across getOneDatas
        // replacements.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Hoder hoder = null;
        // Only a fresh inflate looks up the child views; a reused row takes the same views back
        // from its tag.
        if (convertView == null) {
            hoder = new Hoder();
            convertView = View.inflate(mContenxt, R.layout.item_client_list, null);
            hoder.textviewClinet = (TextView) convertView.findViewById(R.id.textview_clinet);
            hoder.textviewClientName = (TextView) convertView.findViewById(R.id.textview_client_name);
            hoder.textviewCompanyName = (TextView) convertView.findViewById(R.id.textview_company_name);
            hoder.textviewMobile = (TextView) convertView.findViewById(R.id.textview_mobile);
            hoder.textview_Ywbalance = (TextView) convertView.findViewById(R.id.textview_Ywbalance);
            hoder.isReSet = (TextView) convertView.findViewById(R.id.isReSet);

            hoder.bt_interval_setting = (Button) convertView.findViewById(R.id.bt_interval_setting);
            hoder.bt_price_setting = (Button) convertView.findViewById(R.id.bt_price_setting);
            hoder.bt_licenses_setting = (Button) convertView.findViewById(R.id.bt_licenses_setting);
            hoder.bt_address_setting = (Button) convertView.findViewById(R.id.bt_address_setting);
            hoder.bt_message_setting = (Button) convertView.findViewById(R.id.bt_message_setting);
            hoder.bt_ActivateTerminal = (Button) convertView.findViewById(R.id.bt_ActivateTerminal);

            hoder.button_lin = (LinearLayout) convertView.findViewById(R.id.button_lin);
            hoder.button_lin1 = (LinearLayout) convertView.findViewById(R.id.button_lin1);
            hoder.lin_Ywbalance = (LinearLayout) convertView.findViewById(R.id.lin_Ywbalance);
            hoder.line = convertView.findViewById(R.id.line);
            hoder.smallPayment = (TextView) convertView.findViewById(R.id.smallPayment);
            hoder.isStop = (TextView) convertView.findViewById(R.id.isStop);
            hoder.isRed = (TextView) convertView.findViewById(R.id.isRed);
            hoder.list_arrow = (ImageView) convertView.findViewById(R.id.list_arrow);
            hoder.linearlayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
            hoder.lin = (LinearLayout) convertView.findViewById(R.id.lin);
            convertView.setTag(hoder);
        } else {
            hoder = (Hoder) convertView.getTag();
        }
        // Captured as final so the click handlers below act on this row's customer even after the
        // row is recycled.
        final ClientListBean.DataEntity.CustomerListEntity listEntity = mList.get(position);
        // Throws NumberFormatException if the entity's user id is not numeric, so such a row
        // cannot be bound.
        userId = Integer.parseInt(listEntity.getUserId());
        Islocked = listEntity.getIslocked();

        hoder.textviewClinet.setText(listEntity.getCUserName() + "");
        hoder.textviewClientName.setText(listEntity.getTrueName() + "");
        hoder.textviewCompanyName.setText(listEntity.getCompany() + "");
        hoder.textviewMobile.setText(listEntity.getMobileNumber() + "");
        hoder.textview_Ywbalance.setText(listEntity.getYwbalance() + "");
        // Sets the first pass of visibility for the settings buttons. Later steps can override the
        // activate button and three of the settings buttons.
        if (isSetting == false) {
            hoder.bt_interval_setting.setVisibility(View.GONE);
            hoder.bt_price_setting.setVisibility(View.GONE);
            hoder.bt_licenses_setting.setVisibility(View.GONE);
            hoder.bt_address_setting.setVisibility(View.GONE);

            hoder.button_lin.setVisibility(View.GONE);
            hoder.line.setVisibility(View.GONE);
            hoder.button_lin1.setVisibility(View.GONE);
            hoder.bt_message_setting.setVisibility(View.GONE);
            hoder.bt_ActivateTerminal.setVisibility(View.INVISIBLE);
        } else {
            hoder.bt_interval_setting.setVisibility(View.VISIBLE);
            hoder.bt_price_setting.setVisibility(View.VISIBLE);
            hoder.bt_licenses_setting.setVisibility(View.VISIBLE);
            hoder.bt_address_setting.setVisibility(View.VISIBLE);

            hoder.button_lin.setVisibility(View.VISIBLE);
            hoder.button_lin1.setVisibility(View.VISIBLE);
            hoder.bt_message_setting.setVisibility(View.VISIBLE);
            hoder.line.setVisibility(View.VISIBLE);
            hoder.bt_ActivateTerminal.setVisibility(View.VISIBLE);
        }
        //判断激活按钮是否显示
        Log.e(TAG, "Islocked: " + Islocked);
        // Overrides the isSetting choice for the activate button only when the status matches one
        // of these two strings. For any other value, including null, the button keeps the
        // visibility set just above.
        if (Islocked != null && Islocked.equals("未激活")) {
            hoder.bt_ActivateTerminal.setVisibility(View.VISIBLE);
        } else if (Islocked != null && Islocked.equals("激活")) {
            hoder.bt_ActivateTerminal.setVisibility(View.INVISIBLE);
        }
        // isSettings decides only the lin container; the other flags leave it untouched.
        if (isSettings == false) {
            hoder.lin.setVisibility(View.GONE);
        } else {
            hoder.lin.setVisibility(View.VISIBLE);
        }
        // The four account-action texts and the arrow are mutually exclusive: either all four
        // actions show and the arrow hides, or the reverse.
        if (isReSetStop) {
            hoder.smallPayment.setVisibility(View.VISIBLE);
            hoder.isReSet.setVisibility(View.VISIBLE);
            hoder.isStop.setVisibility(View.VISIBLE);
            hoder.isRed.setVisibility(View.VISIBLE);
            hoder.list_arrow.setVisibility(View.GONE);
        } else {
            hoder.smallPayment.setVisibility(View.GONE);
            hoder.isReSet.setVisibility(View.GONE);
            hoder.isStop.setVisibility(View.GONE);
            hoder.isRed.setVisibility(View.GONE);
            hoder.list_arrow.setVisibility(View.VISIBLE);
        }
        //重置密码
        hoder.isReSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog(mContenxt).builder()
                        .setTitle("是否要重置密码为123456！")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Runs only after the user confirms. The reset dialog's title
                                // fixes the password value, but the request itself carries only
                                // the customer id.
                                ResetPassWord(Integer.parseInt(listEntity.getUserId()));
                            }
                        })
                        .setNegativeButton("算了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });
        //停用帐号
        hoder.isStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog(mContenxt).builder()
                        .setTitle("是否要停止此帐号？请谨慎操作！")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Runs only after the confirm button, since the dialog cannot be
                                // cancelled by touching outside it.
                                StopUsing(Integer.parseInt(listEntity.getUserId()));
                            }
                        }).setNegativeButton("算了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        });
        hoder.isRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is final so the confirm handler can read the entered amount and
                // remark back from it.
                final AlertDialog3 alertDialog3 = new AlertDialog3(mContenxt).builder();
                alertDialog3.setCancelable(false).setCanceledOnTouchOutside(false).setTextName(listEntity.getCUserName()).setText_company(listEntity.getCompany()).setText_balance(listEntity.getYwbalance() + "")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogCatUtils.e(TAG, "onClick:" + Integer.parseInt(listEntity.getUserId()));
                                LogCatUtils.e(TAG, "onClick:" + alertDialog3.getNum() * 100.0 / 100.0);
                                LogCatUtils.e(TAG, "onClick:" + alertDialog3.getRerks());
                                // The entered amount goes through SendRed's zero and two-decimals
                                // check, which shows its own toast and sends nothing when the
                                // check fails.
                                SendRed(Integer.parseInt(listEntity.getUserId()), alertDialog3.getNum() * 100.0 / 100.0, alertDialog3.getRerks());
                                // Redraws right away; the updated balance only arrives when
                                // SendRed's success path reopens the client list.
                                ClinetListAdapter.this.notifyDataSetChanged();
                            }
                        }).setNegativeButton("算了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        });
        hoder.smallPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First fetches the customer's receipt info. The payment dialog opens only if the
                // server allows another small payment.
                getSmallPayment(listEntity.getUserId());
            }
        });

        hoder.bt_interval_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the user id as a String under the key UserId. The price screen uses the
                // key Id instead, and the address screen receives an int, so each receiving screen
                // must read the matching key and type.
                mContenxt.startActivity(new Intent(mContenxt, intervalSettingActivity.class)
                        .putExtra("UserId", listEntity.getUserId()));


            }
        });
        hoder.bt_price_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the user id as a String under the key Id, not UserId.
                mContenxt.startActivity(new Intent(mContenxt, TerminalPriceSettingActivity.class)
                        .putExtra("Id", listEntity.getUserId()));
            }
        });
        hoder.bt_licenses_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the user id as a String under the key UserId.
                mContenxt.startActivity(new Intent(mContenxt, LicensesToUploadActivity.class)
                        .putExtra("UserId", listEntity.getUserId()));
            }
        });
        // Unlike the other settings screens, this one receives the user id parsed to an int.
        hoder.bt_address_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //地址设置
                mContenxt.startActivity(new Intent(mContenxt, AddressAcivity.class)
                        .putExtra("UserId", Integer.parseInt(listEntity.getUserId())));

            }
        });
        hoder.bt_message_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stored in a field rather than a local. The positive-button handler reads the
                // field back, so it always sees the most recently built SMS dialog.
                sheetDialogSms = new AlertDialogSms(mContenxt).builder();
                sheetDialogSms.setTitle("更换号码");
                sheetDialogSms.setMsg("更改用户手机号码须进行短信验证");
                sheetDialogSms.setCancelable(true);
                sheetDialogSms.setCanceledOnTouchOutside(true);
                sheetDialogSms.setPositiveButton("验证并修改", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a non-empty code is sent; an empty or null code shows a toast and
                        // leaves the dialog open.
                        String sms = sheetDialogSms.getSms();
                        if (sms != null && sms.length() > 0) {
                            // Hands over the dialog so UpdateMobile can dismiss it only when the
                            // change succeeds.
                            UpdateMobile(Integer.parseInt(listEntity.getUserId()), sheetDialogSms.getPhone(), sms, sheetDialogSms);
                        } else {
                            ToastAlone.showToast((Activity) mContenxt, "请输入短信验证码！", Toast.LENGTH_SHORT);
                        }

                    }
                });
                sheetDialogSms.setGetNumberButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "onClick: setGetNumberButton");
                        Log.e(TAG, "onResponse:1 ");
                        String phone = sheetDialogSms.getPhone();

                        // A code is requested only for a phone of exactly 11 characters; any other
                        // length does nothing and gives no feedback.
                        if (phone != null && phone.length() == 11) {

                            // v is the get-code button itself, which CheckMobile casts to Button
                            // to run its countdown.
                            CheckMobile(Integer.parseInt(listEntity.getUserId()), phone, v);
                        }
                    }
                });
                sheetDialogSms.show();
            }
        });
        hoder.bt_ActivateTerminal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //激活帐号
                mSaveDialog = ProgressDialog.show((Activity) mContenxt, "提示", "正在申请激活账号", true);
                // The progress dialog is shown first, so both response callbacks have a dialog to
                // dismiss.
                ActivitCusetomer(Integer.parseInt(listEntity.getUserId()));
            }
        });
        //按用户类型调整显示
        if (Session.getInstance().ywUserType != null && Session.getInstance().ywUserType.equals("2")) {
            // For user type 2 the balance area is kept in layout but invisible, and the interval,
            // price and address buttons are gone whatever isSetting was.
            hoder.lin_Ywbalance.setVisibility(View.INVISIBLE);
            hoder.bt_interval_setting.setVisibility(View.GONE);
            hoder.bt_price_setting.setVisibility(View.GONE);
            hoder.bt_address_setting.setVisibility(View.GONE);

        } else {
            // For any other user type, including null, these three buttons and the balance area
            // become visible. This runs after the isSetting block, so it takes precedence over it.
            hoder.lin_Ywbalance.setVisibility(View.VISIBLE);
            hoder.bt_interval_setting.setVisibility(View.VISIBLE);
            hoder.bt_price_setting.setVisibility(View.VISIBLE);
            hoder.bt_address_setting.setVisibility(View.VISIBLE);
        }

        // The row is returned with its holder still attached as its tag, ready for the next reuse.
        return convertView;
    }

    /**
     * Shared by the message-setting handlers; each click on that button replaces it with a new
     * dialog.
     */
    private AlertDialogSms sheetDialogSms;

    // 验证手机号发短信
    public void CheckMobile(int userId, String mobile, final View view) {
        // Asks the server to send an SMS code to the new number. On success it starts a countdown
        // on the clicked button; otherwise it toasts the server's message, error or failure text.
        // If userId is -1 the params stay empty and the request is still posted.
        NetManager netManager = new NetManager((Activity) mContenxt);
        JSONObject params = new JSONObject();
        if (userId != -1) {
            try {
                params.put("UserId", userId);
                params.put("Mobile", mobile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        netManager.postRequest("https://www.medserve.example/Api/Direct/Sale/Customer.ashx", "CheckMobile", params, new NetListener() {
            @Override
            public void onResponse(String response) {
                ResetMobileBean resetMobileBean = new GsonBuilder()
                        .serializeNulls()
                        .create()
                        .fromJson(response, ResetMobileBean.class);
                // Code 0 means the request went through; the isIsSuccess flag inside the data then
                // decides whether the SMS was sent.
                if (resetMobileBean.getCode() == 0) {
                    //成功
                    if (resetMobileBean.getData().isIsSuccess()) {
                        //倒计时
                        CountDownButtonHelper helper = new CountDownButtonHelper((Button) view, "发送验证码", 60, 1);
                        // The finish callback is empty; the helper's own handling restores the
                        // button when the countdown ends.
                        helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                            @Override
                            public void finish() {
                            }
                        });
                        helper.start();
                    } else {
                        Log.e(TAG, "onResponse:2 ");
                        ToastAlone.showToast((Activity) mContenxt, resetMobileBean.getData().getMessage(), Toast.LENGTH_SHORT);
                    }
                } else {
                    //错误
                    Log.e(TAG, "onResponse:3 ");
                    // The error object's toString output is shown to the user as it is.
                    ToastAlone.showToast((Activity) mContenxt, resetMobileBean.getError().toString(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                Log.e(TAG, "onResponse:4 ");
                ToastAlone.showToast((Activity) mContenxt, error, Toast.LENGTH_SHORT);
            }
        });
    }

    //更改手机号码
    public void UpdateMobile(int userId, final String mobile, String smsVerifyCode, final AlertDialogSms sheetDialogSms) {
        // Submits the new number together with the SMS code. On success it toasts the message,
        // closes the SMS dialog and calls the Update callback; on any failure the dialog stays
        // open so the user can retry.
        NetManager netManager = new NetManager((Activity) mContenxt);
        JSONObject params = new JSONObject();
        if (userId != -1) {
            try {
                params.put("UserId", userId);
                params.put("Mobile", mobile);
                params.put("SmsVerifyCode", smsVerifyCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        netManager.postRequest("https://www.medserve.example/Api/Direct/Sale/Customer.ashx", "UpdateMobile", params, new NetListener() {
            @Override
            public void onResponse(String response) {
                ResetMobileBean resetMobileBean = new GsonBuilder()
                        .serializeNulls()
                        .create()
                        .fromJson(response, ResetMobileBean.class);
                int code = resetMobileBean.getCode();
                // getData() is read only when the code is 0, since an error response may carry no
                // data.
                boolean success = code == 0 && resetMobileBean.getData().isIsSuccess();
                Log.e(TAG, "onResponse: " + code);
                Log.e(TAG, "onResponse: " + success);
                if (resetMobileBean.getCode() == 0) {
                    //成功
                    if (success) {
                        ToastAlone.showToast((Activity) mContenxt, resetMobileBean.getData().getMessage(), Toast.LENGTH_SHORT);
                        sheetDialogSms.dismiss();
                        // setmUpdate must have been called before a change succeeds, since this
                        // path calls the callback with no null check.
                        mUpdate.update();
                    } else {
                        ToastAlone.showToast((Activity) mContenxt, resetMobileBean.getData().getMessage(), Toast.LENGTH_SHORT);
                    }
                } else {
                    //错误
                    ToastAlone.showToast((Activity) mContenxt, resetMobileBean.getError().toString(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                ToastAlone.showToast((Activity) mContenxt, error, Toast.LENGTH_SHORT);
            }
        });
    }

    //激活账号
    public void ActivitCusetomer(int userId) {
        // Sends the customer id under the key CuserId, while the mobile and red-packet calls use
        // UserId.
        NetManager netManager = new NetManager((Activity) mContenxt);
        JSONObject params = new JSONObject();
        if (userId != -1) {
            try {
                params.put("CuserId", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        netManager.postRequest("https://www.medserve.example/Api/Direct/Sale/Customer.ashx", "ActivitCusetomer", params, new NetListener() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the progress dialog closes even if the reply leads
                // to no toast.
                mSaveDialog.dismiss();
                ActivityClientBean activityClientBean = new GsonBuilder()
                        .serializeNulls()
                        .create()
                        .fromJson(response, ActivityClientBean.class);
                if (activityClientBean.getCode() == 0) {
                    //成功
                    if (activityClientBean.getData() != null) {
                        // Checked only after getData() is known to be non-null; a code-0 reply
                        // with no data shows nothing at all.
                        boolean success = activityClientBean.getData().isIsSuccess();
                        if (success) {
                            String message = activityClientBean.getData().getMessage();
                            ToastAlone.showToast((Activity) mContenxt, message, Toast.LENGTH_SHORT);
                            // Only a successful activation asks the host to reload; a refused one
                            // only shows the server's message.
                            mUpdate.update();
                        } else {
                            String message = activityClientBean.getData().getMessage();
                            ToastAlone.showToast((Activity) mContenxt, message, Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    //错误
                    String message = activityClientBean.getError().toString();
                    ToastAlone.showToast((Activity) mContenxt, message, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // A network failure dismisses the same progress dialog as a reply does.
                mSaveDialog.dismiss();
                ToastAlone.showToast((Activity) mContenxt, error, Toast.LENGTH_SHORT);
            }
        });
    }

    //重置密码按钮
    public void ResetPassWord(int userId) {
        // Resets the customer's password with the CloseCustomer request's sibling action
        // ResetPassword, keyed by CuserId. Success shows a confirmation dialog and does not
        // refresh the list.
        NetManager netManager = new NetManager((Activity) mContenxt);
        JSONObject params = new JSONObject();
        if (userId != -1) {
            try {
                params.put("CuserId", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        netManager.postRequest("https://www.medserve.example/Api/Direct/Sale/Customer.ashx", "ResetPassword", params, new NetListener() {
            @Override
            public void onResponse(String response) {
                ResetPassWordBean resetPassWordBean = new GsonBuilder()
                        .serializeNulls()
                        .create()
                        .fromJson(response, ResetPassWordBean.class);
                // getData() is read whenever the code is 0, so a code-0 reply must carry data.
                if (resetPassWordBean.getCode() == 0) {
                    //成功
                    if (resetPassWordBean.getData().isIsSuccess()) {
                        // The success dialog has an empty confirm handler, so confirming only
                        // closes it.
                        new AlertDialog(mContenxt).builder()
                                .setImage(R.drawable.u1248)
                                .setTitle("密码重置成功！")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                    } else {
                        ToastAlone.showToast((Activity) mContenxt, resetPassWordBean.getData().getMessage(), Toast.LENGTH_SHORT);
                    }
                } else {
                    //错误
                    ToastAlone.showToast((Activity) mContenxt, resetPassWordBean.getError().toString(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                ToastAlone.showToast((Activity) mContenxt, error, Toast.LENGTH_SHORT);
            }
        });
    }

    //停止使用按钮
    public void StopUsing(int userId) {
        // Closes the customer's account through the CloseCustomer action, parsed with the same
        // bean type as the password reset. Success shows a dialog but does not reload the list, so
        // the row stays until the host refreshes.
        NetManager netManager = new NetManager((Activity) mContenxt);
        JSONObject params = new JSONObject();
        if (userId != -1) {
            try {
                params.put("CuserId", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        netManager.postRequest("https://www.medserve.example/Api/Direct/Sale/Customer.ashx", "CloseCustomer", params, new NetListener() {
            @Override
            public void onResponse(String response) {
                ResetPassWordBean resetPassWordBean = new GsonBuilder()
                        .serializeNulls()
                        .create()
                        .fromJson(response, ResetPassWordBean.class);
                // Code 0 plus isIsSuccess marks success; a refused close toasts the server's
                // message.
                if (resetPassWordBean.getCode() == 0) {
                    //成功
                    if (resetPassWordBean.getData().isIsSuccess()) {
                        new AlertDialog(mContenxt).builder()
                                .setImage(R.drawable.u1248)
                                .setTitle("关闭帐号成功!")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                    } else {

                        ToastAlone.showToast((Activity) mContenxt, resetPassWordBean.getData().getMessage(), Toast.LENGTH_SHORT);
                    }
                } else {
                    //错误
                    ToastAlone.showToast((Activity) mContenxt, resetPassWordBean.getError().toString(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                ToastAlone.showToast((Activity) mContenxt, error, Toast.LENGTH_SHORT);
            }
        });
    }

    //发送红包
    public void SendRed(int userId, double num, String remark) {
        NetManager netManager = new NetManager((Activity) mContenxt);
        JSONObject params = new JSONObject();
        // Double's text form is used to count the decimals. For example 12.5 gives "12.5", and 4 -
        // 2 - 1 = 1 digit after the point.
        String number = num + "";
        if (userId != -1) {
            try {
                params.put("UserId", userId);
                params.put("remark", remark);
                // Accepts a non-zero amount with at most two decimals. For example 12.345 gives
                // "12.345", and 6 - 2 - 1 = 3 digits, so it is rejected. This check sits inside
                // the userId != -1 branch.
                if (num != 0 && (number.length() - number.indexOf(".") - 1 <= 2)) {
                    params.put("decReBateAmount", num);
                } else {
                    if (num == 0) {
                        ToastAlone.showToast((Activity) mContenxt, "请输入有效的红包金额，谢谢", Toast.LENGTH_SHORT);
                    } else {
                        ToastAlone.showToast((Activity) mContenxt, "请将小数点位数精确到2位，谢谢", Toast.LENGTH_SHORT);
                    }
                    // Returning here means no request is posted after a rejected amount; the
                    // dialog that called this has already been dismissed by then.
                    return;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The red packet goes to the financial endpoint with the SendMoney action, not to the
        // customer endpoint used above.
        netManager.postRequest("https://www.medserve.example/Api/Direct/Sale/Financial.ashx", "SendMoney", params, new NetListener() {
            @Override
            public void onResponse(String response) {
                RedBean redBean = new GsonBuilder()
                        .serializeNulls()
                        .create()
                        .fromJson(response, RedBean.class);
                if (redBean.getCode() == 0) {
                    //成功
                    ToastAlone.showToast((Activity) mContenxt, redBean.getData().getMessage(), Toast.LENGTH_SHORT);
                    // Reopens the client list with Refresh set to "true" instead of calling
                    // Update, so the host screen reloads to show the new balance.
                    mContenxt.startActivity(new Intent((Activity) mContenxt, ClientListActivity.class)
                            .putExtra("Refresh", "true"));


                } else {
                    //错误
                    ToastAlone.showToast((Activity) mContenxt, redBean.getError().toString(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                ToastAlone.showToast((Activity) mContenxt, error, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 发送小额收款信息
     */
    public void SmallPayment(final int Id, double moey, String remark) {
        NetManager netManager = new NetManager((Activity) mContenxt);
        JSONObject params = new JSONObject();
        // Uses the same decimal count as SendRed. For example 5.0 gives "5.0", 3 - 1 - 1 = 1, so
        // the amount is accepted.
        String number = moey + "";
        if (Id != -1) {
            try {
                // The id is sent as a String under CUserId, unlike the integer ids in the other
                // requests.
                params.put("CUserId", "" + Id);
                params.put("Remark", remark);
                // Zero is rejected with its own toast before the decimal check; more than two
                // decimals gets the precision toast.
                if (moey != 0 && (number.length() - number.indexOf(".") - 1 <= 2)) {
                    params.put("OrderAmount", moey);
                } else {
                    if (moey == 0) {
                        ToastAlone.showToast((Activity) mContenxt, "请输入有效的收款金额，谢谢", Toast.LENGTH_SHORT);
                    } else {
                        ToastAlone.showToast((Activity) mContenxt, "请将小数点位数精确到2位，谢谢", Toast.LENGTH_SHORT);
                    }
                    return;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Posts the receipt to the receipt-info endpoint; the reply is read with the same bean
        // type as a red packet.
        netManager.postRequest("https://www.medserve.example/Api/Direct/Sale/ReceiptInfo.ashx", "SetCustomerReceiptInfo", params, new NetListener() {
            @Override
            public void onResponse(String response) {
                RedBean redBean = new GsonBuilder()
                        .serializeNulls()
                        .create()
                        .fromJson(response, RedBean.class);
                if (redBean.getCode() == 0) {
                    //成功
                    ToastAlone.showToast((Activity) mContenxt, redBean.getData().getMessage(), Toast.LENGTH_SHORT);
                    // Like SendRed, success reopens the client list with a refresh extra.
                    mContenxt.startActivity(new Intent((Activity) mContenxt, ClientListActivity.class)
                            .putExtra("Refresh", "true"));


                } else {
                    //错误
                    ToastAlone.showToast((Activity) mContenxt, redBean.getError().toString(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                ToastAlone.showToast((Activity) mContenxt, error, Toast.LENGTH_SHORT);
            }
        });
    }

    //获取小额收款弹框
    public void getSmallPayment(final String userid) {
        NetManager netManager = new NetManager((Activity) mContenxt);
        JSONObject params = new JSONObject();
        // An empty id leaves the params empty, but the request is still posted.
        if (!userid.equals("")) {
            try {
                params.put("CUserId", userid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        netManager.postRequest("https://www.medserve.example/Api/Direct/Sale/ReceiptInfo.ashx", "GetCustomerReceiptInfo", params, new NetListener() {
            @Override
            public void onResponse(String response) {
                // Parsed with a plain Gson instance, unlike the other requests here.
                final SmallPaymentBean bean = new Gson().fromJson(response, SmallPaymentBean.class);
                if (bean.getCode() == 0) {
                    // The server decides whether another small payment is allowed; when it is not,
                    // a fixed toast about the monthly limit is shown instead of the dialog.
                    if (bean.getData().isIsSaveShow()) {
                        final AlertDialog_payment alertDialog3 = new AlertDialog_payment(mContenxt).builder();
                        alertDialog3.setCancelable(false).setCanceledOnTouchOutside(false)
                                .setTextTitle("小额收款")
                                .setTextName(bean.getData().getAccountName())
                                .setText_company(bean.getData().getCompanyName())
                                .setOtherTips(bean.getData().getTips())
                                .setPositiveButton("提交", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LogCatUtils.e(TAG, "onClick:" + userid);
                                        LogCatUtils.e(TAG, "onClick:" + alertDialog3.getNum() * 100.0 / 100.0);
                                        LogCatUtils.e(TAG, "onClick:" + alertDialog3.getRerks());
                                        // Parses the id string captured from the row. SmallPayment
                                        // then validates the amount and posts the receipt.
                                        SmallPayment(Integer.parseInt(userid), alertDialog3.getNum() * 100.0 / 100.0, alertDialog3.getRerks());
                                        ClinetListAdapter.this.notifyDataSetChanged();
                                    }
                                }).setNegativeButton("关闭", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    } else {
                        // A reply with a non-zero code reaches neither branch, so nothing is
                        // shown.
                        ToastAlone.showToast((Activity) mContenxt, "当前终端当月小额收款次数已用光", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                ToastAlone.showToast((Activity) mContenxt, error, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Host callback used after a successful activation or mobile change; it stays null until
     * setmUpdate is called.
     */
    private Update mUpdate;

    /**
     * Should be called by the host before the activation or mobile-change actions can succeed.
     */
    public void setmUpdate(Update update) {
        mUpdate = update;
    }

    /**
     * Implemented by the host to reload its customer list when the adapter reports a change.
     */
    public interface Update {
        void update();
    }

    /**
     * Holds each row's child views so a reused row skips findViewById. It is stored as the row's
     * tag in getView.
     */
    public static class Hoder {
        private TextView textviewClinet;
        private TextView textviewClientName;
        private TextView textviewCompanyName;
        private TextView textviewMobile;
        private TextView textview_Ywbalance;
        private TextView isReSet;

        private Button bt_interval_setting;
        private Button bt_price_setting;
        private Button bt_licenses_setting;
        private Button bt_address_setting;
        private Button bt_message_setting;
        private TextView smallPayment;
        private TextView isStop;
        private TextView isRed;
        private Button bt_ActivateTerminal;
        private LinearLayout linearlayout;
        private ImageView list_arrow;
        private LinearLayout lin;
        private LinearLayout lin_Ywbalance;
        private View line;
        private LinearLayout button_lin1;
        private LinearLayout button_lin;
    }
}
