/*
 * Runs the same registration and hook order as the plain activity base, on a support
 * FragmentActivity, except that bindData is optional here. startActivityByIntent opens the given
 * activity class with an intent carrying no extras.
 */
package com.example.medicineserve.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.medicineserve.utils.ActivityUtil;

/**
 * 带Fragment的界面基类：onCreate 依次调用 setContentView、initView、bindData、setOnClickListener
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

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
    public void bindData() {
    }

    /**
     * 设置点击事件
     */
    public void setOnClickListener() {
    }

    /**
     * 打开界面
     */
    public void startActivityByIntent(Class<?> cls) {
        // This activity serves as the context, so the new screen starts without any extra intent
        // flags.
        startActivity(new Intent(this, cls));
    }

    @Override
    protected void onDestroy() {
        ActivityUtil.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
