/*
 * Shows an invoice page in a WebView and, for electronic invoices, downloads the linked file and
 * reopens it in the bundled pdf.js viewer. bindData sets the title and loads the Url extra. When
 * the Title extra is 电子发票, each link followed inside the page starts MyAsyncTask. Its background
 * thread runs downFile, which saves the file to the cache directory and passes the path to
 * openPDF. openPDF then loads the viewer on the UI thread. The download label instead hands Url to
 * whichever app handles ACTION_VIEW.
 */
package com.example.medicineserve.model.order.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.FileUtils;
import com.example.medicineserve.utils.LogCatUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//发票 处理WEB
public class InvoiceWebviewActivity extends BaseActivity {
    private BackTitleBarUtil backTitleBarUtil;
    private String Url;
    private String Title;
    private WebView mWebView;
    private ProgressBar bar;
    private TextView text_download;
    private static final String TAG = "medicineclient";

    @Override
    public void setContentView() {
        this.setContentView(R.layout.activity_invoice_webview);
        backTitleBarUtil = new BackTitleBarUtil(this, "");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.webView_pay);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        text_download = (TextView) findViewById(R.id.text_download);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);//开启javascript
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        text_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity throws when no app can view the URI. The exception is caught and
                // logged, so the tap then does nothing visible.
                Uri uri = Uri.parse(Url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("打开失败", "打开失败");
                }
            }
        });
    }


    // 用本地 pdf.js 页面打开下载的文件
    private void openPDF(final String filePath) {
        // An empty path loads nothing, and the path is appended unencoded as the viewer's file
        // parameter. runOnUiThread is needed because this is called from downFile on the AsyncTask
        // worker thread, while the WebView must be driven from the UI thread.
        if (filePath.length() > 0) {
            Log.e(TAG, "openPDF: " + filePath);
            InvoiceWebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + filePath);
                }
            });
        }
    }

    private void downFile(String url) {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL myFileUrl = new URL(url);
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.connect();
            // Only an HTTP 200 response is saved and opened. Any other status ends without a file
            // or message, and connection or read failures, including the 5-second timeouts, land
            // in the catch.
            if (conn.getResponseCode() == 200) {
                //得到输入流
                is = conn.getInputStream();
                // The body is copied one byte per read into an in-memory buffer until read returns
                // -1. The whole file is therefore in memory before anything is written to disk.
                byte[] bytes = new byte[1];
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                BufferedOutputStream bout = new BufferedOutputStream(bos);
                int b = is.read(bytes);
                while (b > 0) {
                    bout.write(bytes);
                    b = is.read(bytes);
                }
                bout.close();
                String filePath = FileUtils.getCacheDirectory(this, null);
                Log.e(TAG, "getCacheDirectory: " + filePath);
                // The file name is the last '/'-separated segment of the URL, added to the cache
                // directory path; for example, .../download/inv123.pdf gives inv123.pdf. Any
                // existing file with that name is deleted and replaced.
                String[] split = url.split("/");
                String sp = split[split.length - 1];
                filePath += sp;
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                fos = new FileOutputStream(file);
                fos.write(bos.toByteArray());
                fos.close();
                conn.disconnect();
                Log.e("下载完成", "下载完成" + filePath);
                openPDF(filePath);
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception ignored) {
            }
            try {
                if (fos != null) fos.close();
            } catch (Exception ignored) {
            }
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * doInBackground returns null and onPostExecute is empty. The download reaches the screen only
     * through openPDF, which downFile calls itself.
     */
    class MyAsyncTask extends AsyncTask<String, Void, File> {
        @Override
        protected File doInBackground(String... params) {
            //处理下载
            downFile(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(File file) {

        }
    }

    @Override
    public void bindData() {
        if (getIntent() != null) {//初始化数据
            Url = getIntent().getStringExtra("Url");
            Title = getIntent().getStringExtra("Title");
            LogCatUtils.e(TAG, "bindData:Url " + Url);
            LogCatUtils.e(TAG, "bindData:Title " + Title);
            backTitleBarUtil.setTitle(Title);//标题名称
            // With no Url the WebView stays blank and no client is installed. The title is set in
            // either case, from a Title extra that may be null.
            if (!TextUtils.isEmpty(Url)) {
                mWebView.loadUrl(Url);
                mWebView.getSettings().setJavaScriptEnabled(true);//启用支持javascript 。。否则会没有显示
                mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                mWebView.setWebViewClient(new WebViewClient() {
                    //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        String URL = mWebView.getUrl();
                        String OriginalUrl = mWebView.getOriginalUrl();
                        Log.e(TAG, "bindData-d-: " + URL);
                        Log.e(TAG, "bindData-e-: " + OriginalUrl);
                        //下载电子发票并转本地路径打开
                        if (Title != null && Title.equals("电子发票")) {
                            new MyAsyncTask().execute(URL, null, null);
                        }
                        return true;
                    }
                });
            }
        }
    }

}
