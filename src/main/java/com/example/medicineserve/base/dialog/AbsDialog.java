/*
 * Runs initView, initData and setListener right after a layout resource is set, so subclasses must
 * use setContentView(int); the View-based overloads are not overridden and skip the hooks.
 */
package com.example.medicineserve.base.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 对话框基类：setContentView 后依次调用 initView、initData、setListener
 */
public abstract class AbsDialog extends Dialog {

    public AbsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        initData();
        setListener();
    }

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void setListener();
}
