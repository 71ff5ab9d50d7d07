/*
 * Registration step for choosing a password. It sets a 注册 title bar with the right image hidden,
 * then looks up the password, confirmation, agreement checkbox, agreement text and apply button.
 * This class attaches no listeners and reads none of these views.
 */
package com.example.medicineserve.model.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseFragmentActivity;
import com.example.medicineserve.utils.BackTitleBarUtil;

public class RegisterPasswordActivity extends BaseFragmentActivity {
 /**
  * These fields are assigned in initView; nothing else in this class reads them.
  */
 private EditText edittextPassword;//密码
    private EditText edittextConfirmPassword;//密码确认
    private CheckBox checkBox;//已阅
    private TextView textview;//协议
    private Button buttonApply;//申请


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_register_password);
        // This constructor takes the title directly, instead of a separate setTitle call.
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "注册");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);


    }

    @Override
    public void initView() {
        edittextPassword = (EditText) findViewById(R.id.edittext_password);
        edittextConfirmPassword = (EditText) findViewById(R.id.edittext_confirm_password);
        checkBox = (CheckBox) findViewById(R.id.check_box);
        textview = (TextView) findViewById(R.id.textview);
        buttonApply = (Button) findViewById(R.id.button_apply);
    }


}
