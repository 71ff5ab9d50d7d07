/*
 * Screen shown after a password has been retrieved. It sets the title bar to 找回密码 and hides both
 * right-hand controls. Its single button opens LoginActivity.
 */
package com.example.medicineserve.model.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.utils.BackTitleBarUtil;

/**
 * 找回密码 跳转登录界面
 */
public class PasswordToLoginActivity extends BaseActivity {
 private Button button_apply;
    private BackTitleBarUtil backTitleBarUtil;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_to_login);
        backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle("找回密码");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        backTitleBarUtil.setRightVisibility(View.GONE);
    }

    @Override
    public void initView() {

        button_apply = (Button) findViewById(R.id.button_apply);

    }

    @Override
    public void bindData() {
        // Starts LoginActivity without calling finish, so this screen stays on the back stack
        // beneath the login screen.
        button_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(PasswordToLoginActivity.this,LoginActivity.class));
            }
        });

    }
}
