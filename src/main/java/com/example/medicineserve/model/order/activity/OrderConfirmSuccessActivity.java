/*
 * Confirms that an order was submitted and sends every exit through onBackPressed, which the
 * title-bar back button also calls. Leaving closes the shopping cart screen through ActivityUtil
 * and opens the client list with "isState" set to true, then finishes this screen.
 */
package com.example.medicineserve.model.order.activity;

import android.content.Intent;
import android.view.View;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseFragmentActivity;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingCartActivity;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;

/**
 * 提交订单成功
 */
public class OrderConfirmSuccessActivity extends BaseFragmentActivity {

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_succeed_order);
        BackTitleBarUtil titleBar = new BackTitleBarUtil(this);
        titleBar.setTitle("提交订单");
        titleBar.setRightVisibility(View.GONE);
        titleBar.setImageButtonRightViVisibility(View.GONE);
        titleBar.setbackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closing the cart by class keeps the submitted cart out of the back stack when the client
        // list opens.
        ActivityUtil.getInstance().finishActivity(ShoppingCartActivity.class);
        startActivity(new Intent(OrderConfirmSuccessActivity.this, ClientListActivity.class).putExtra("isState", true));

        finish();
    }
}
