/*
 * Empty feedback screen: each BaseActivity hook it overrides has an empty body.
 */
package com.example.medicineserve.model.control.activity;

import com.example.medicineserve.base.activity.BaseActivity;

/**
 * 写反馈页面
 * 
 */
public class WriteFeedbackActivity extends BaseActivity {

	@Override
	public void setContentView() {
		
	}

	@Override
	public void initView() {

	}

	@Override
	public void bindData() {

	}



}
