/*
 * Order menu screen with two entries: Sold_drugs opens ActivitySoldDrugsSelect, and
 * Order_management opens OrderListActivity. initView looks up both views and bindData attaches
 * this activity as their click listener, so bindData depends on initView having run first.
 */
package com.example.medicineserve.model.client.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.model.order.activity.OrderListActivity;
import com.example.medicineserve.utils.BackTitleBarUtil;

public class OrderMenu extends BaseActivity implements View.OnClickListener {
    private TextView Sold_drugs,Order_management;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_ordermenu);
        new BackTitleBarUtil(this, "订单").setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        Sold_drugs=findViewById(R.id.Sold_drugs);
        Order_management=findViewById(R.id.Order_management);

    }

    @Override
    public void bindData() {
        Sold_drugs.setOnClickListener(this);
        Order_management.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The view id picks the target screen, and each click starts a new activity on top of this
        // one.
        switch (view.getId()){
            case R.id.Sold_drugs:
                startActivity(new Intent(OrderMenu.this,ActivitySoldDrugsSelect.class));
                break;
            case R.id.Order_management:
                startActivity(new Intent(OrderMenu.this, OrderListActivity.class));
                break;

        }
    }
}
