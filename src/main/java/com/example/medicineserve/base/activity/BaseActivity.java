/*
 * Fixes the start-up order for every subclass. Each instance first registers with ActivityUtil,
 * then sets its layout, looks up views, binds data and attaches listeners, so views found in
 * initView are ready when bindData runs. onDestroy unregisters before calling super.
 */
package com.example.medicineserve.base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.example.medicineserve.utils.ActivityUtil;

/**
 * 界面基类：onCreate 依次调用 setContentView、initView、bindData、setOnClickListener
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.getInstance().addActivity(this);
        setContentView();
        initView();
        bindData();
        setOnClickListener();
    }

    /**
     * 设置布局
     */
    abstract public void setContentView();

    /**
     * 初始化控件
     */
    abstract public void initView();

    /**
     * 绑定数据
     */
    abstract public void bindData();

    /**
     * 设置点击事件
     */
    public void setOnClickListener() {
    }

    @Override
    protected void onDestroy() {
        ActivityUtil.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
