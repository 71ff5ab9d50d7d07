/*
 * Runs the first step of password recovery: the user enters a user name and phone number, requests
 * an SMS verification code, then submits that code for checking. getNumber posts "SendCode" and
 * starts a countdown on the request button when the server accepts. reviseCode posts "CheckCode"
 * and, on success, passes userName, mobile and code to SetPasswordActivity. The hint line also has
 * a clickable hotline number that places a call through a CALL_PHONE permission flow. That flow
 * stores the time of the last denial in DataStore under the key "RetrieveThePasswordActivity", and
 * later clicks read it to decide whether to ask again.
 */
package com.example.medicineserve.model.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.utils.Utils;
import com.example.medicineserve.view.CountDownButtonHelper;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.mpt.android.stv.Slice;
import com.mpt.android.stv.SpannableTextView;
import com.mpt.android.stv.callback.OnTextClick;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveThePasswordActivity extends BaseActivity {
    private static final String TAG = "RetrieveThePasswordActi";

    private BackTitleBarUtil backTitleBarUtil;
    private EditText edittext_name;
    private EditText edittextPhone;
    private EditText edittextNumber;
    private Button buttonGetNumber;
    private Button buttonApply;
    private SpannableTextView spannableTextView;
    /**
     * Written by the get-code click handler; the submit handler reads the inputs into its own
     * locals instead.
     */
    private String phone;
    private String username;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_retrieve_password);
        backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle("找回密码");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        backTitleBarUtil.setRightVisibility(View.GONE);
    }

    @Override
    public void initView() {
        edittext_name = (EditText) findViewById(R.id.edittext_name);
        edittextPhone = (EditText) findViewById(R.id.edittext_phone);
        edittextNumber = (EditText) findViewById(R.id.edittext_number);
        buttonGetNumber = (Button) findViewById(R.id.button_get_number);
        buttonApply = (Button) findViewById(R.id.button_apply);
        spannableTextView = (SpannableTextView) findViewById(R.id.stvMarksTop);
        // The hint is built from three slices in order: a grey lead-in, the blue clickable hotline
        // number, and a grey tail.
        spannableTextView.reset();
        spannableTextView.addSlice(new Slice.Builder("提示:如果用户名遗忘请拨打")
                .textColor(Color.parseColor("#808080"))
                .build());
        spannableTextView.addSlice(new Slice.Builder("400-555-0100转6")
                .setOnTextClick(new OnTextClick() {
                    @Override
                    public void onTextClick(View view, Slice slice) {
                        // The epoch milliseconds are kept as a decimal string so they can be
                        // compared with the stored string and parsed back with Long.parseLong.
                        String nowTime = new Date().getTime() + "";
                        Log.e(TAG, "onClick: " + nowTime);
                        DataStore dataStore = new DataStore(RetrieveThePasswordActivity.this);
                        String oldTime = dataStore.getValue("RetrieveThePasswordActivity");
                        Log.e(TAG, "nowTime: " + nowTime);
                        Log.e(TAG, "oldTime: " + oldTime);
                        // A click with nothing stored, or with the permission already granted,
                        // goes straight to the request path; only a recorded denial leads into the
                        // waiting-period check below.
                        if (oldTime.equals("") || new RxPermissions(RetrieveThePasswordActivity.this).isGranted(Manifest.permission.CALL_PHONE)) {
                            requestPermissionsCallPhone(Manifest.permission.CALL_PHONE);
                        } else {
                            // After a denial, the request is only offered again once 48 hours have passed
                            long x = Long.parseLong(nowTime) - Long.parseLong(oldTime);
                            Log.e(TAG, "x: " + x);
                            // Example: a denial stored at 1000000 and a click at 4600000 give x =
                            // 3600000, which is below 172800000, so only the toast is shown; a
                            // click at 173800000 or later asks again.
                            if (x >= 172800000) {
                                requestPermissionsCallPhone(Manifest.permission.CALL_PHONE);
                            } else {
                                ToastAlone.showToast(RetrieveThePasswordActivity.this, "无拨打电话权限，请前往手机设置开启相应权限!", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                })
                .textColor(Color.parseColor("#1ba7fe"))
                .build());
        spannableTextView.addSlice(new Slice.Builder("，联系工作人员处理")
                .textColor(Color.parseColor("#808080"))
                .build());
        spannableTextView.display();
    }

    /**
     * 请求打电话权限
     */
    private void requestPermissionsCallPhone(String permissionName) {
        // When the permission is already held, the call goes ahead directly; otherwise an
        // explanation dialog comes first.
        boolean isGranted = new RxPermissions(this).isGranted(permissionName);
        //判定是否具有给当前程序赋予的权限
        if (isGranted) {
            doRequestPermissionsCallPhone(permissionName);
        } else {
            // The dialog cannot be dismissed by back or by an outside touch, so the user must pick
            // one of the two buttons.
            new AlertDialog(RetrieveThePasswordActivity.this).builder().setTitle("提示")
                    .setMsg("为了能够正常拨打电话，需要获取拨打电话功能，是否允许?").setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        // Cancelling does nothing, so no denial time is stored and the next click
                        // shows this dialog again.
                        @Override
                        public void onClick(View view) {
                        }
                    })
                    .setPositiveButton("同意", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            doRequestPermissionsCallPhone(permissionName);
                        }
                    }).show();
        }
    }

    private void doRequestPermissionsCallPhone(String permissionName) {
        // One name is requested, so the consumer runs once with that permission's result.
        new RxPermissions(RetrieveThePasswordActivity.this)
                .requestEach(permissionName)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            // The tel: URI holds only the digits, without the separators and
                            // extension text shown in the hint.
                            Uri data = Uri.parse("tel:" + "4005550100");
                            intent.setData(data);
                            // ACTION_CALL needs CALL_PHONE when the activity is started; if the
                            // system does not report it as granted, this returns without calling.
                            if (ActivityCompat.checkSelfPermission(RetrieveThePasswordActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent);
                            LogCatUtils.e(TAG, permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            Long nowTime = new Date().getTime();
                            // Both denial branches store the current time, so the 48-hour gate in
                            // initView applies whether or not "never ask again" was chosen; each
                            // later denial overwrites the time and restarts the window.
                            DataStore dataStore = new DataStore(RetrieveThePasswordActivity.this);
                            dataStore.addValue("RetrieveThePasswordActivity", nowTime + "");
                            LogCatUtils.e(TAG, permission.name + " is denied. More info should be provided.");
                        } else {
                            // Denied permission with ask never again
                            Long nowTime = new Date().getTime();
                            // The same key and format as the branch above, so initView reads
                            // either one in the same way.
                            DataStore dataStore = new DataStore(RetrieveThePasswordActivity.this);
                            dataStore.addValue("RetrieveThePasswordActivity", nowTime + "");
                            LogCatUtils.e(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        // The checks run in order: empty name, empty phone, then phone format; the first that
        // fails shows its toast and stops before any request.
        buttonGetNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inputs are trimmed, so an entry of only spaces counts as empty.
                phone = edittextPhone.getText().toString().trim();
                username = edittext_name.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    ToastAlone.showToast(RetrieveThePasswordActivity.this, getResources().getString(R.string.string_name_empty), Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastAlone.showToast(RetrieveThePasswordActivity.this, getResources().getString(R.string.string_phone_empty), Toast.LENGTH_SHORT);
                    return;
                }
                if (!Utils.isPhoneNumberValid(phone)) {
                    ToastAlone.showToast(RetrieveThePasswordActivity.this, getResources().getString(R.string.string_phone_format), Toast.LENGTH_SHORT);
                    return;
                }
                getNumber(username, phone);
            }
        });
        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inputs are read again here, so edits made after the code was sent are the
                // ones submitted.
                String phone = edittextPhone.getText().toString().trim();
                String username = edittext_name.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    ToastAlone.showToast(RetrieveThePasswordActivity.this, getResources().getString(R.string.string_name_empty), Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastAlone.showToast(RetrieveThePasswordActivity.this, getResources().getString(R.string.string_phone_empty), Toast.LENGTH_SHORT);
                    return;
                }
                if (!Utils.isPhoneNumberValid(phone)) {
                    ToastAlone.showToast(RetrieveThePasswordActivity.this, getResources().getString(R.string.string_phone_format), Toast.LENGTH_SHORT);
                    return;
                }
                // The code is only checked for being non-empty; whether it is correct is decided
                // by the server.
                String number = edittextNumber.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    ToastAlone.showToast(RetrieveThePasswordActivity.this, "验证码不能为空!", Toast.LENGTH_SHORT);
                    return;
                }
                reviseCode(username, phone, number);
            }
        });
    }

    /**
     * Posts the "CheckCode" action with the user name, phone and code; only a response Code of "0"
     * moves on, and any other code shows the server's Error text.
     */
    private void reviseCode(String username, String phone, String number) {
        NetManager netManager = new NetManager(this);
        JSONObject jsonObject = new JSONObject();
        // put with these fixed non-null keys and String values is not expected to throw; the catch
        // only handles the checked exception.
        try {
            jsonObject.put("userName", username);
            jsonObject.put("mobile", phone);
            jsonObject.put("code", number);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        netManager.postPassword(
                "https://www.pharmacy-service.example/Api/Direct/Sale/RetrievePassword.ashx",
                "CheckCode",
                jsonObject,
                new NetListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A response that is not JSON, or that lacks "Code" or "Error", throws
                            // here; the exception is only printed, so the user sees no message.
                            JSONObject obj = new JSONObject(response);
                            String code = obj.getString("Code");
                            String error = obj.getString("Error");
                            if ("0".equals(code)) {
                                // These extra keys must match the ones
                                // SetPasswordActivity.bindData reads; finish() takes this screen
                                // off the back stack.
                                startActivity(new Intent(RetrieveThePasswordActivity.this, SetPasswordActivity.class)
                                        .putExtra("userName", username)
                                        .putExtra("mobile", phone)
                                        .putExtra("code", number));
                                finish();
                            } else {
                                ToastAlone.showToast(RetrieveThePasswordActivity.this, error, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        ToastAlone.showToast(RetrieveThePasswordActivity.this, error, Toast.LENGTH_SHORT);
                    }
                }

        );
    }

    /**
     * Posts the "SendCode" action with the phone and user name, and on success locks the request
     * button behind a countdown.
     */
    private void getNumber(String username, String phone) {
        NetManager netManager = new NetManager(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phone);
            jsonObject.put("userName", username);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        netManager.postPassword(
                "https://www.pharmacy-service.example/Api/Direct/Sale/RetrievePassword.ashx",
                "SendCode",
                jsonObject,
                new NetListener() {
                    @Override
                    public void onResponse(String response) {
                        LogCatUtils.e("=================", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String code = obj.getString("Code");
                            String error = obj.getString("Error");
                            // Only Code "1" counts as failure and shows the server's Error text;
                            // any other value, including an unexpected one, starts the countdown.
                            if ("1".equals(code)) {
                                ToastAlone.showToast(RetrieveThePasswordActivity.this, error, Toast.LENGTH_SHORT);
                            } else {
                                // A new helper is made for each successful send; when it finishes,
                                // the button label becomes the resend text.
                                CountDownButtonHelper helper = new CountDownButtonHelper(buttonGetNumber, "发送验证码", 60, 1);
                                helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                                    @Override
                                    public void finish() {
                                        buttonGetNumber.setText("重新发送验证码");
                                    }
                                });
                                helper.start();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        // Network errors are only logged here, unlike reviseCode, which shows them
                        // to the user.
                        LogCatUtils.e(TAG, "onErrorResponse: " + error);
                    }
                }

        );
    }

    /**
     * No data to bind; all wiring happens in initView and setOnClickListener.
     */
    @Override
    public void bindData() {

    }
}
