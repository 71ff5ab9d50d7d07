/*
 * Builds each fragment's view in a fixed order. onCreateView stores the inflater and host
 * activity, calls setContentView to fill rootView, then runs initView, initData and
 * setOnClickListener, and returns rootView.
 */
package com.example.medicineserve.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：onCreateView 依次调用 setContentView、initView、initData、setOnClickListener
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected Activity mActivity;
    protected LayoutInflater mInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mActivity = getActivity();
        // A subclass that never assigns rootView makes onCreateView return null, so the fragment
        // shows no view.
        setContentView(container);
        initView();
        initData();
        setOnClickListener();
        return rootView;
    }

    /**
     * 设置布局（给rootView赋值）
     */
    abstract public void setContentView(ViewGroup container);

    /**
     * 初始化控件
     */
    abstract public void initView();

    /**
     * 初始化数据
     */
    abstract public void initData();

    /**
     * 设置点击事件
     */
    public void setOnClickListener() {
    }
}
