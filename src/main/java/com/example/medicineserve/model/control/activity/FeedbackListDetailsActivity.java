/*
 * Screen whose setup hooks are all left empty, so it sets no layout and shows no content.
 */
package com.example.medicineserve.model.control.activity;

import com.example.medicineserve.base.activity.BaseActivity;

public class FeedbackListDetailsActivity extends BaseActivity  {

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
