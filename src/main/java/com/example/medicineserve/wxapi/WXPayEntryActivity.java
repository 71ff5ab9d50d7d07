/*
 * Receives WeChat pay results. onCreate hands the launching intent to the SDK, which calls onResp
 * with the result. onResp forwards pay results to RechargeActivity and then closes this activity;
 * the activity also closes at once when the SDK does not handle the intent.
 */
package com.example.medicineserve.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.medicineserve.constans.Constants;
import com.example.medicineserve.model.account.activity.RechargeActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The page WeChat calls back with a payment's result. It hands the result's errCode to
 * RechargeActivity, which shows the result dialog.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // A false result means the intent was not handled and onResp will not run, so the activity
        // closes here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only pay responses are forwarded, with errCode passed as an int extra under the key
            // errCode.
            startActivity(new Intent(this, RechargeActivity.class).putExtra("errCode", resp.errCode));
        }
        // Runs for every response type, so this page never stays open after a response.
        finish();
    }
}
