/*
 * Account hub screen under a title bar labeled 账户, with its right-hand image button hidden. It
 * shows a fund entry and an integral entry, and tapping either one opens its own screen.
 */
package com.example.medicineserve.model.account.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.utils.BackTitleBarUtil;

/*账户*/
public class AccountActivity extends BaseActivity {
    private TextView textviewFund;
    private TextView textviewIntegral;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_account);
        BackTitleBarUtil barUtil = new BackTitleBarUtil(this, "账户");
        barUtil.setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        textviewFund = (TextView) findViewById(R.id.textview_fund);
        textviewIntegral = (TextView) findViewById(R.id.textview_integral);
    }

    /**
     * Nothing is loaded here, because this screen only offers navigation.
     */
    @Override
    public void bindData() {

    }
    @Override
    public void setOnClickListener() {
        // The base class's handling runs first, and only then do the two entries get their tap
        // handlers.
        super.setOnClickListener();
        textviewFund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new screen on top of this one, without finishing this screen.
                startActivity(new Intent(AccountActivity.this,FundActivity.class));

            }
        });
        textviewIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountActivity.this,IntegralActivity.class));
            }
        });
    }
}
