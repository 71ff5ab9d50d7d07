/*
 * Runs the last step of password recovery: it takes the user name, phone and verification code
 * passed from RetrieveThePasswordActivity, checks the two password fields, and posts the
 * "UpdatePassword" action with all four values. A response Code of "0" opens
 * PasswordToLoginActivity and closes this screen; any other code shows the server's Error text.
 */
package com.example.medicineserve.model.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordActivity extends BaseActivity {
    private static final String TAG = "SetPasswordActivity";
    private BackTitleBarUtil backTitleBarUtil;
    private EditText edittext_password;
    private EditText edittext_password1;
    private Button button_apply;
    /**
     * UserName, Mobile and Code come from the launching intent in bindData; Password and Password1
     * are reread on each click.
     */
    private String UserName, Mobile, Code, Password, Password1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_set_password);
        backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle("找回密码");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        backTitleBarUtil.setRightVisibility(View.GONE);
    }

    @Override
    public void initView() {
        edittext_password = (EditText) findViewById(R.id.edittext_password);
        edittext_password1 = (EditText) findViewById(R.id.edittext_password1);
        button_apply = (Button) findViewById(R.id.button_apply);
    }

    @Override
    public void bindData() {
        // A missing extra comes back null, and JSONObject.put with a null value drops that key, so
        // the request would then be sent without it.
        if (getIntent() != null) {
            UserName = getIntent().getStringExtra("userName");
            Mobile = getIntent().getStringExtra("mobile");
            Code = getIntent().getStringExtra("code");
            LogCatUtils.e(TAG, "bindData:UserName " + UserName);
            LogCatUtils.e(TAG, "bindData:Mobile " + Mobile);
        }
        // This listener is set in bindData, so button_apply must already have been assigned by
        // initView when this runs.
        button_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming drops leading and trailing spaces, so an entry of only spaces counts as
                // empty and edge spaces are never sent.
                Password = edittext_password.getText().toString().replace("", "").trim();
                Password1 = edittext_password1.getText().toString().replace("", "").trim();
                // The checks run in order; for example, "abc" and "abd" pass both empty checks and
                // then fail the equality check, which shows the mismatch toast.
                if (TextUtils.isEmpty(Password)) {
                    ToastAlone.showToast(SetPasswordActivity.this, "密码不能为空,请重新输入!", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(Password1)) {
                    ToastAlone.showToast(SetPasswordActivity.this, "确认密码不能为空,请重新输入!", Toast.LENGTH_SHORT);
                } else if (!Password.equals(Password1)) {
                    ToastAlone.showToast(SetPasswordActivity.this, "两次输入的密码不一致,请重新输入!", Toast.LENGTH_SHORT);
                } else {
                    ReSetPassword(UserName, Mobile, Code, Password);
                }
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names; the click handler passes the fields in.
     */
    private void ReSetPassword(String UserName, String Mobile, String Code, String Password) {
        NetManager netManager = new NetManager(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", UserName);
            jsonObject.put("mobile", Mobile);
            jsonObject.put("code", Code);
            jsonObject.put("password", Password);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        netManager.postPassword(
                "https://www.pharmacy-service.example/Api/Direct/Sale/RetrievePassword.ashx",
                "UpdatePassword",
                jsonObject,
                new NetListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply that is not JSON, or that lacks "Code" or "Error", is only
                            // printed, and no message is shown.
                            JSONObject obj = new JSONObject(response);
                            String code = obj.getString("Code");
                            String error = obj.getString("Error");
                            if ("0".equals(code)) {
                                // No extras are passed on; finish() removes this screen so back
                                // does not return to the reset form.
                                startActivity(new Intent(SetPasswordActivity.this, PasswordToLoginActivity.class));
                                finish();
                            } else {
                                ToastAlone.showToast(SetPasswordActivity.this, error, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        ToastAlone.showToast(SetPasswordActivity.this, error, Toast.LENGTH_SHORT);
                    }
                }

        );
    }
}
