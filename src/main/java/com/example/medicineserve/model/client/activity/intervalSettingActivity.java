/*
 * Lets the user pick one of four interval types and opens SectionCustomerPricePer for that type.
 * bindData copies the "Id" and "UserId" extras into fields. onClick forwards those fields together
 * with a RangeType string from "0" to "3", chosen by which TextView was tapped. initView looks
 * views up by id, so it needs the layout inflated in setContentView first.
 */
package com.example.medicineserve.model.client.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;

/**
 * 区间设置：按所选区间类型(RangeType 0~3)打开区间价格页面
 */

public class intervalSettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_interval_zheng, tv_interval_ling, tv_interval_three, tv_interval_care;
    private int Id = -1;
    private String UserId;
    private NetManager netManager;
    private LoadingPropressDialog loadingPropressDialog;

    @Override
    public void setContentView() {
        // Inflates the layout and sets up the back title bar with its right-hand button hidden;
        // the lookups in initView depend on this having run.
        setContentView(R.layout.activity_interval_setting);
        //初始化标题栏
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle("示例产品区间设置");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        netManager = new NetManager(this);
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        tv_interval_zheng = (TextView) findViewById(R.id.tv_interval_zheng);
        tv_interval_ling = (TextView) findViewById(R.id.tv_interval_ling);
        tv_interval_three = (TextView) findViewById(R.id.tv_interval_three);
        tv_interval_care = (TextView) findViewById(R.id.tv_interval_care);
        // All four TextViews route their clicks to this activity's onClick.
        tv_interval_zheng.setOnClickListener(this);
        tv_interval_ling.setOnClickListener(this);
        tv_interval_three.setOnClickListener(this);
        tv_interval_care.setOnClickListener(this);
    }

    @Override
    public void bindData() {
        if (getIntent() != null) {
            // Id keeps its default of -1 when the extra is absent, and -1 is then what the next
            // page receives.
            if (getIntent().getIntExtra("Id", -1) != -1) {
                Id = getIntent().getIntExtra("Id", -1);
            }
            // UserId is copied only when the extra is non-null and non-empty; otherwise it stays
            // null and null goes into the outgoing intent.
            if (getIntent().getStringExtra("UserId") != null && getIntent().getStringExtra("UserId").length() > 0) {
                UserId = getIntent().getStringExtra("UserId");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The cases differ only in RangeType: zheng sends "0", ling "1", three "2" and care "3".
        // RangeType travels as a string while Id travels as an int extra.
        switch (v.getId()) {
            case R.id.tv_interval_zheng:
                startActivity(new Intent(this, SectionCustomerPricePer.class)
                        .putExtra("RangeType", "0")
                        .putExtra("Id", Id)
                        .putExtra("UserId", UserId)
                );
                break;
            case R.id.tv_interval_ling:
                startActivity(new Intent(this, SectionCustomerPricePer.class)
                        .putExtra("RangeType", "1")
                        .putExtra("Id", Id)
                        .putExtra("UserId", UserId)
                );
                break;
            case R.id.tv_interval_three:
                startActivity(new Intent(this, SectionCustomerPricePer.class)
                        .putExtra("RangeType", "2")
                        .putExtra("Id", Id)
                        .putExtra("UserId", UserId)
                );
                break;
            case R.id.tv_interval_care:
                startActivity(new Intent(this, SectionCustomerPricePer.class)
                        .putExtra("RangeType", "3")
                        .putExtra("Id", Id)
                        .putExtra("UserId", UserId)
                );
                break;
        }
    }

}
