/*
 * Shows the payment step that `RechargeActivity` prepares, taking the URL, the parameters and the
 * pay type from intent extras. In `bindData`, a non-empty PostParameter with PayType "wx" is
 * decoded as XML into a map, and `setWx` sends it as a WeChat pay request. Any other PayType posts
 * the parameter bytes to the URL. Without parameters, the URL is loaded with a GET. The
 * WebViewClient keeps http and https pages in the view, and any other scheme opens an outside app.
 * `initView` must run before `bindData`, which uses the WebView it sets up.
 */
package com.example.medicineserve.model.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.utils.Utils;
import com.example.medicineserve.view.ToastAlone;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class RechargeWebViewActivity extends BaseActivity {

    private static final String TAG = "RechargeWebViewActivity";
    private WebView mWebView;
    private ProgressBar bar;
    private IWXAPI api;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_recharge_webview);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "充值");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.webView);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        WebViewClient mWebViewClients = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null URL lets the WebView handle it itself.
                if (url == null) return false;
                try {
                    // Any non-http(s) scheme is handed to an external app and closes this screen;
                    // http and https load in this WebView.
                    if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        finish();
                        return true;
                    }
                } catch (Exception e) {
                    // If startActivity fails, for example when no app handles the scheme, false
                    // lets the WebView try the URL itself, and the screen stays open.
                    return false;
                }
                // Loads the page here and returns true so the WebView does not also start the same
                // navigation.
                view.loadUrl(url);
                return true;
            }
        };
        // Payment pages need JavaScript; pop-ups are allowed to open, but with multiple windows
        // off they stay in this single view.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new ProgressChromeClient());
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setSupportMultipleWindows(false);
        mWebView.setWebViewClient(mWebViewClients);
    }

    @Override
    public void bindData() {
        if (getIntent() != null) {
            String payurl = getIntent().getStringExtra("payurl");
            String PostParameter = getIntent().getStringExtra("PostParameter");
            String PayType = getIntent().getStringExtra("PayType");
            LogCatUtils.e(TAG, "bindData: " + PostParameter);
            LogCatUtils.e(TAG, "bindData: " + PayType);
            if (!TextUtils.isEmpty(PostParameter)) {
                // With parameters present but no PayType, nothing is loaded, even when a URL was
                // given.
                if (PayType == null) return;
                switch (PayType) {
                    case "wx":
                        //微信支付
                        setWx(Utils.decodeXml(PostParameter));
                        break;
                    default:
                        // The parameter string is sent as the POST body, encoded with the
                        // platform's default charset.
                        mWebView.postUrl(payurl, PostParameter.getBytes());
                        break;
                }
            } else if (!TextUtils.isEmpty(payurl)) {
                mWebView.loadUrl(payurl);
            }
        }
    }

    /**
     * Collects six known keys from the decoded map; any other keys are ignored, and a missing key
     * leaves its field as an empty string. A null or empty map is logged and no request is sent.
     */
    private void setWx(Map<String, String> stringStringMap) {
        String appid = "";
        String prepay_id = "";
        String partnerid = "";
        String sign = "";
        String timestamp = "";
        String noncestr = "";
        if (stringStringMap != null && stringStringMap.size() > 0) {
            for (Map.Entry<String, String> entry : stringStringMap.entrySet()) {
                if ("appid".equals(entry.getKey())) {
                    appid = entry.getValue();
                } else if ("prepayid".equals(entry.getKey())) {
                    prepay_id = entry.getValue();
                } else if ("partnerid".equals(entry.getKey())) {
                    partnerid = entry.getValue();
                } else if ("sign".equals(entry.getKey())) {
                    sign = entry.getValue();
                } else if ("timestamp".equals(entry.getKey())) {
                    timestamp = entry.getValue();
                } else if ("noncestr".equals(entry.getKey())) {
                    noncestr = entry.getValue();
                }
            }
            LogCatUtils.e(TAG, "setWx:appid ---> " + appid);
            LogCatUtils.e(TAG, "setWx:prepay_id --->" + prepay_id);
            LogCatUtils.e(TAG, "setWx:partnerid ---> " + partnerid);
            LogCatUtils.e(TAG, "setWx:sign ---> " + sign);
            LogCatUtils.e(TAG, "setWx:package ---> " + "Sign=" + "WXPay");
            LogCatUtils.e(TAG, "setWx:timestamp ---> " + timestamp);
            LogCatUtils.e(TAG, "setWx:noncestr ---> " + noncestr);
        } else {
            LogCatUtils.e(TAG, "setWx: 返回的xml数据为空");
            return;
        }

        // The API handle is created with the appid from the server response, not from a fixed
        // value, and the package value is always "Sign=WXPay".
        api = WXAPIFactory.createWXAPI(this, appid);
        PayReq payReq = new PayReq();
        payReq.appId = appid;
        payReq.partnerId = partnerid;
        payReq.prepayId = prepay_id;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = noncestr;
        payReq.timeStamp = timestamp;
        payReq.sign = sign;
        // When WeChat is not installed, a toast is shown and no request is sent, so the page stays
        // blank.
        if (!api.isWXAppInstalled()) {
            ToastAlone.showToast(this, "未安装微信请安装后再进行支付", Toast.LENGTH_SHORT);
            return;
        }
        api.sendReq(payReq);
    }

    /**
     * Mirrors load progress on the bar: it is hidden at 100 and shown again whenever a later page
     * starts loading.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            bar.setProgress(newProgress);//设置进度值
            // The bar is hidden at 100 and shown again while later pages load.
            if (newProgress == 100) {
                bar.setVisibility(View.GONE);//如果加载完成,进度条消失
            } else {
                bar.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
