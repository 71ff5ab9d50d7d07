/*
 * Shows a web page in a WebView, taking the URL and an optional title from the launching intent,
 * with a progress bar that follows the load. Any http or https link the page navigates to is
 * handed to an external viewer through an ACTION_VIEW intent, and this screen then closes. Other
 * URL schemes load in the same WebView. When no title extra was given, the title bar takes the
 * page's own document title once loading finishes.
 */
package com.example.medicineserve.model.order.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;

public class JpushWebviewActivity extends BaseActivity {
    private static final String TAG = "medicineserve";
    private WebView mWebView;
    private ProgressBar bar;
    private String Title;
    /**
     * Created in setContentView with an empty title, then updated by bindData and by
     * onPageFinished.
     */
    private BackTitleBarUtil backTitleBarUtil;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_recharge_webview);
        backTitleBarUtil = new BackTitleBarUtil(this, "");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.webView);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null URL leaves the navigation to the WebView's default
                // handling.
                if(url==null) return false;
                try {
                    if(url.startsWith("http://") || url.startsWith("https://")) {//http(s) 链接交给外部浏览器打开
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        startActivity(intent);
                        // Finishing here means going back from the external app does not return to
                        // this screen.
                        finish();
                        return true;
                    }
                }catch (Exception e) {
                    return false;
                }
                // Reached only for URLs without an http or https prefix, which are loaded in this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Title holds the intent extra from bindData, and a null or empty value means the
                // page title is used instead.
                if (TextUtils.isEmpty(Title)) {
                    backTitleBarUtil.setTitle(view.getTitle());
                }
            }
        };
        //声明WebSettings子类
        WebSettings webSettings = mWebView.getSettings();

        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new ProgressWebChromeClient());

//      WebView特别处理true或false浏览器是否打开外部窗口或弹窗
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows unsupported, script requests to open a window do not get a
        // separate window.
        mWebView.getSettings().setSupportMultipleWindows(false);

        mWebView.setWebViewClient(webViewClient);
    }

    @Override
    public void bindData() {
        if (getIntent() != null) {
            // The extra keys "Url" and "Title" are case-sensitive and must match what the caller
            // puts.
            String Url = getIntent().getStringExtra("Url");
            Title =  getIntent().getStringExtra("Title");
            LogCatUtils.e(TAG, "bindData:Url " + Url);
            LogCatUtils.e(TAG, "bindData:Title " + Title);
            backTitleBarUtil.setTitle(Title);
            // A missing or empty Url loads nothing, so the WebView stays blank while the title
            // still shows the Title extra.
            if(!TextUtils.isEmpty(Url)) {
                mWebView.loadUrl(Url);
            }
        }
    }

    private class ProgressWebChromeClient extends WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 as reported by the WebView.
            bar.setProgress(newProgress);
            // At 100 the bar is hidden, and it is shown again while later pages load.
            if (newProgress == 100) {
                bar.setVisibility(View.GONE);
            } else {
                bar.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

}
