/*
 * Covers the recharge screen opened from the funds page: the order in which it checks missing
 * input, the fee shown for an amount, and the pay page it opens. A second test delivers a WeChat
 * pay result through the WeChat SDK's message channel. The first test expects WeChat to be absent
 * from the Robolectric environment, so choosing that channel only shows a toast. The second test
 * builds the SDK's pay response bundle itself and sends it the way WeChat would, then checks that
 * the entry activity closes and the recharge screen shows the outcome.
 */
package com.example.medicineserve.model.account;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.account.activity.RechargeActivity;
import com.example.medicineserve.model.account.activity.RechargeWebViewActivity;
import com.example.medicineserve.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 充值: channel, fee and total, the pay page; WeChat absent; WeChat's pay result back on the recharge screen. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void rechargeShowsTheFeeAndOpensThePayPage() {
        AppHost.funds(AppHost.login("zhangwei", "zw123456")).findViewById(R.id.button_earn_integral).performClick();
        RechargeActivity recharge = AppHost.next(RechargeActivity.class);
        recharge.findViewById(R.id.button_pay).performClick();
        // Pay checks the channel first, so with neither a channel nor an amount, the channel
        // message is the one reported.
        assertEquals("请选择充值银行!", AppHost.toast());

        // One click may not show the sheet yet, so the click is repeated inside the wait until the
        // sheet's title appears on screen.
        AppHost.until("the channel sheet", () -> {
            recharge.findViewById(R.id.selectBank).performClick();
            return AppHost.screen(recharge).contains("请选择充值银行");
        });
        AppHost.clickDialog("微信支付");
        // With WeChat not installed, choosing it only gives this toast, and the sheet has to be
        // opened again for a bank.
        assertEquals("未安装微信,请安装后再进行支付.或使用其他支付方式", AppHost.toast());
        recharge.findViewById(R.id.selectBank).performClick();
        AppHost.clickDialog("中国工商银行");
        assertEquals("请输入充值金额!", AppHost.toast());
        ((EditText) recharge.findViewById(R.id.edittext_money)).setText("100");
        TextView tips = recharge.findViewById(R.id.Handling_tips);
        // For 100 the tip reads a fee of 0.6 and a total of 100 + 0.6 = 100.6. The tip is updated
        // after the amount changes, so it is polled.
        AppHost.until("the fee", () -> tips.getText().toString().equals("手续费：0.6元，合计支付：100.6元"));

        recharge.findViewById(R.id.button_pay).performClick();
        RechargeWebViewActivity pay = AppHost.next(RechargeWebViewActivity.class);
        JsonObject order = AppHost.server.table("recharges").get(0).getAsJsonObject();
        // The tap on pay stores a recharge row before the pay page opens: amount 100.00, fee 0.60
        // and State 0.
        assertEquals("100.00 0.60 0", order.get("RechargeAmount").getAsString() + " " + order.get("Poundage").getAsString() + " " + order.get("State").getAsString());
        assertEquals("https://pay.medserve.example/icbc/pay", pay.getIntent().getStringExtra("payurl"));
        // The pay page is given the new recharge's id, 1, and the total including the fee, 100.60.
        assertEquals("RechargeId=1&Amount=100.60", pay.getIntent().getStringExtra("PostParameter"));
    }

    @Test
    public void weChatsCancelledPayResultShowsOnTheRechargeScreen() {
        AppHost.login("zhangwei", "zw123456");
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        // The cancel code is packed into a bundle the same way the SDK's own PayResp does it, so
        // the entry activity can read it back as a pay response.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.example.medicineserve";
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        WXPayEntryActivity entry = AppHost.next(WXPayEntryActivity.class);
        // The entry activity passes the result on to the recharge screen and finishes itself.
        RechargeActivity recharge = AppHost.next(RechargeActivity.class);
        assertTrue(entry.isFinishing());
        // A user cancel appears as a dialog on the recharge screen, and that screen must stay
        // open.
        AppHost.until("the pay result", () -> AppHost.dialog("客户主动取消支付") != null && !recharge.isFinishing());
    }
}
