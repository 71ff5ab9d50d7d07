/*
 * Fetches one notice by the id in the launching intent and shows it as HTML in a WebView. bindData
 * posts the id as broadcastId to the notice endpoint with method GetNoticeDetails. On code 0, the
 * title, broadcast time and content are formatted through a string resource, passed to
 * HtmlUtils.getNewContent and loaded into the view. Link taps are caught: the app's search-drug
 * prefix opens DrugClassifgActivity with the text after "param=", and any other URL loads in the
 * same view. The title bar then shows the notice title.
 */
package com.example.medicineserve.model.information.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.NoticeInfoDetailsBean;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.HtmlUtils;
import com.example.medicineserve.view.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情
 */

public class NoticeInfoDetailsActivity extends BaseActivity {
    /**
     * Filled only after the details reply arrives, and made visible right after the HTML is
     * loaded.
     */
    private WebView mWebView;
    /**
     * Kept as a field so the response callback can replace the default title.
     */
    private BackTitleBarUtil backTitleBarUtil;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_noticeinfo_details);
        ActivityUtil.getInstance().addActivity(this);
        backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle("消息");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
    }


    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.webview);

    }

    @Override
    public void bindData() {
        if (getIntent() != null) {
            //从传递的Intent中取出数据
            int NoticeId = getIntent().getExtras().getInt("NoticeId");
            JSONObject object = new JSONObject();
            try {
                object.put("broadcastId", NoticeId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This is the same endpoint as the notice list. Only the method name and the
            // broadcastId field in the body select the detail call.
            new NetManager(this).postRequest("https://www.drugstore-service.example/Api/Direct/Sale/NoticeTopList.ashx", "GetNoticeDetails", object, new NetListener() {
                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
                    try {
                        NoticeInfoDetailsBean bean = gson.fromJson(response, NoticeInfoDetailsBean.class);
                        if (bean != null) {
                            if (bean.getCode() == 0) {
                                if (bean.getData() != null) {
                                    NoticeInfoDetailsBean.DataEntity dataEntity = bean.getData();
                                    // The three arguments are title, broadcast time and content,
                                    // in that order. They fill the placeholders of
                                    // string_noticeinfo_details in the same order.
                                    String resultContent = String.format(getResources().getString(R.string.string_noticeinfo_details),
                                            dataEntity.getTitle(),
                                            dataEntity.getBroadTime(),
                                            dataEntity.getBroadcastContent());
                                    String title = dataEntity.getTitle();
                                    WebSettings settings = mWebView.getSettings();
                                    settings.setJavaScriptEnabled(true);//设置支持Js
                                    //支持缩放（适配到当前屏幕）
                                    settings.setUseWideViewPort(true);
                                    settings.setLoadWithOverviewMode(true);
                                    settings.setBuiltInZoomControls(false);
                                    // SINGLE_COLUMN together with wide viewport and overview mode
                                    // lays the content out to the screen width.
                                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                                    // 隐藏原生的缩放控件
                                    settings.setDisplayZoomControls(false);
                                    mWebView.setWebViewClient(new WebViewClient());
                                    String newContent = HtmlUtils.getNewContent(resultContent);
                                    // Relative paths in the content resolve against this base URL.
                                    // The HTML is read as UTF-8.
                                    mWebView.loadDataWithBaseURL("https://www.drugstore-service.example", newContent, "text/html", "utf-8", null);
                                    mWebView.setVisibility(View.VISIBLE);
                                    // Text zoom is a percentage, so 220 draws page text at 2.2
                                    // times its normal size.
                                    settings.setTextZoom(220);
                                    //点击网页url
                                    mWebView.setWebViewClient(new WebViewClient() {
                                        @Override
                                        //重写 shouldOverrideUrlLoading 实现点击网页里的链接还是在当前的webView里跳转，不跳到浏览器那边
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            String callApp = "http://callapp/searchdrug?";
                                            // Only the URL is lowercased for the prefix check, so
                                            // the search-drug prefix matches in any letter case.
                                            if (url != null && url.toLowerCase().startsWith(callApp)) {
                                                int idx = url.indexOf("param=");
                                                if (idx != -1) {
                                                    // Adding 6 skips the six characters of "param=". A
                                                    // URL ending in "param=abc" passes "abc" on as
                                                    // paramJsonStr.
                                                    String paramJsStr = url.substring(idx + 6);
                                                    Intent intent = new Intent(NoticeInfoDetailsActivity.this, DrugClassifgActivity.class);
                                                    intent.putExtra("paramJsonStr", paramJsStr);
                                                    startActivity(intent);
                                                }
                                            } else {
                                                view.loadUrl(url);
                                            }
                                            return true;
                                        }
                                    });
                                    if (title != null && title.length() > 0) {
                                        backTitleBarUtil.setTitle(title);
                                        // Titles longer than five characters use a 14f title size.
                                        // An eight-character title gets the smaller size, and a
                                        // four-character title keeps the default.
                                        if (title.length() > 5) {
                                            backTitleBarUtil.setTitleSize(14.0F);
                                        }
                                    }
                                }
                            } else {
                                // A non-zero code shows the server's error text and leaves the
                                // WebView hidden.
                                ToastAlone.showToast(NoticeInfoDetailsActivity.this, bean.getError(), Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // Only JSON syntax errors are caught here. They show a fixed parse-failure
                        // toast.
                        e.printStackTrace();
                        ToastAlone.showToast(NoticeInfoDetailsActivity.this, "数据解析失败", Toast.LENGTH_SHORT);
                    }

                }

                @Override
                public void onErrorResponse(String error) {
                    ToastAlone.showToast(NoticeInfoDetailsActivity.this, error.toString(), Toast.LENGTH_SHORT);
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        new NetManager(this).cancelAllRequest();
    }
}
