/*
 * Shows the account-cancellation page as a fixed layout under a back title bar; initView and
 * bindData are empty because the page loads no data and binds no views.
 */
package com.example.medicineserve.model.setting.activity;

import android.view.View;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.utils.BackTitleBarUtil;

/**
 * 注销账号：确认注销后打开的页面。服务端没有注销账号的接口，页面只说明需联系客服办理
 */
public class CancellationActivity extends BaseActivity {

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_cancellation);
        new BackTitleBarUtil(this, "注销账号").setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindData() {
    }
}
