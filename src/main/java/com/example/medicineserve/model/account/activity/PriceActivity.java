/*
 * Price menu screen that sets its title bar, finds the adjustment entry in initView, and in
 * bindData makes a tap on it open PriceAdjustmentActivity. bindData relies on the view found in
 * initView.
 */
package com.example.medicineserve.model.account.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.utils.BackTitleBarUtil;

/**价格*/
public class PriceActivity extends BaseActivity {

    private TextView Price_adjustment;

    @Override
    public void setContentView() {
        this.setContentView(R.layout.activity_price);
        //顶部布局
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "价格");
        // The right-hand image button is hidden because this menu has no extra action.
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
    }


    @Override
    public void initView() {
        //调价
        Price_adjustment = findViewById(R.id.Price_adjustment);
    }

    @Override
    public void bindData() {
        //商品调价
        Price_adjustment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new PriceAdjustmentActivity with no extras.
                Intent intent = new Intent(PriceActivity.this,PriceAdjustmentActivity.class);
                startActivity(intent);
            }
        });
    }
}
