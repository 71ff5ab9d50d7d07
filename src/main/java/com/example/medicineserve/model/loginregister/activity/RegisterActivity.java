/*
 * Shows the registration screen with a phone field, a code field and two buttons. setContentView
 * inflates the layout and sets up the title bar, and initView looks up the views.
 * setOnClickListener then wires the two buttons, so it depends on initView having run first. The
 * code button starts a CountDownButtonHelper on itself, and the next button opens
 * RegisterPasswordActivity without reading either field.
 */
package com.example.medicineserve.model.loginregister.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseFragmentActivity;
import com.example.medicineserve.model.login.RegisterPasswordActivity;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.CountDownButtonHelper;

/**
 * 描述:注册
 */
public class RegisterActivity extends BaseFragmentActivity {

    private EditText edittextPhone;//手机号码
    private EditText edittextNumber;//验证码
    private Button buttonGetNumber;//获取验证码
    private Button buttonApply;//下一步  申请


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_register);

        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(RegisterActivity.this);
        backTitleBarUtil.setTitle(getResources().getString(R.string.string_register));
        // The title bar keeps only its title and back side; both right-hand views are hidden.
        backTitleBarUtil.setRightVisibility(View.GONE);
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        edittextPhone = (EditText) findViewById(R.id.edittext_phone);
        edittextNumber = (EditText) findViewById(R.id.edittext_number);
        buttonGetNumber = (Button) findViewById(R.id.button_get_number);
        buttonApply = (Button) findViewById(R.id.button_apply);

    }

    @Override
    public void setOnClickListener() {
        // The base class sets up its own listeners before the buttons here are wired.
        super.setOnClickListener();

        buttonGetNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //发送验证码

                CountDownButtonHelper countDownButtonHelper = new CountDownButtonHelper( buttonGetNumber, "发送验证码", 60, 1);
                // The finish callback is empty, so nothing beyond the helper's own handling
                // happens when the countdown ends.
                countDownButtonHelper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {

                    }
                });
                countDownButtonHelper.start();

            }
        });

        // The next step moves on without checking the phone number or the code.
        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //注册下一步   填写密码

                startActivityByIntent(RegisterPasswordActivity.class);

            }
        });
    }

}
