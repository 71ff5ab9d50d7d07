/*
 * Settings screen with options to change the password, clear cached data, and log out. The
 * activity handles every click itself and acts on the view id. Logging out clears local data
 * first, sends a logout request whose reply is ignored, and returns to the login screen.
 */
package com.example.medicineserve.model.control.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.BeanApplication;
import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.model.login.LoginActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.DataCleanUtil;
import com.example.medicineserve.utils.UserInfoSPUtils;
import com.example.medicineserve.view.ToastAlone;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {


    private TextView textviewChangePassword;
    private TextView textviewWipeCache;
    private TextView textviewInfo;
    private Button buttonExit;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_info);
        new BackTitleBarUtil(this, "设置").setImageButtonRightViVisibility(View.GONE);
        // Added to the shared activity list that other screens use to finish activities.
        ActivityUtil.getInstance().addActivity(this);
    }

    @Override
    public void initView() {
        textviewChangePassword = (TextView) findViewById(R.id.textview_change_password);
        textviewWipeCache = (TextView) findViewById(R.id.textview_wipe_cache);
        textviewInfo = (TextView) findViewById(R.id.textview_info);
        buttonExit = (Button) findViewById(R.id.button_exit);
    }

    @Override
    public void bindData() {

    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        textviewChangePassword.setOnClickListener(this);
        textviewWipeCache.setOnClickListener(this);
        // The info text has a listener, but onClick has no case for it, so tapping it does
        // nothing.
        textviewInfo.setOnClickListener(this);
        buttonExit.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textview_change_password:
                startActivity(new Intent(this,AlterPasswordActivity.class));
                break;
            case R.id.textview_wipe_cache:
                // A throwaway WebView is used only to clear the shared WebView cache, including
                // disk files because of the true argument, and its history.
                WebView webView = new WebView(this);
                webView.clearCache(true);
                webView.clearHistory();
                // App cache files are deleted on a background thread, so this click does not block
                // the UI thread while files are removed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DataCleanUtil.clearAllCache(BeanApplication.getContext());
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }).start();
                // Shown at once, without waiting for the thread, and failures in the thread are
                // only printed.
                ToastAlone.showToast(this,"清理成功", Toast.LENGTH_SHORT);
                break;
            case R.id.button_exit:
                exitLogin();
                break;
        }
    }

    /**
     * Local data and user info are cleared before the request is sent, so the user is logged out
     * on this device whatever the server replies.
     */
    private void exitLogin(){
        NetManager  netManager=new NetManager(this);
        DataStore dataStore=new DataStore(this);
        dataStore.clearDatas();
        UserInfoSPUtils.clearUserInfo(this);
        // Both callbacks are empty: the logout reply, success or failure, is ignored.
        NetListener netListener=new NetListener() {
            @Override
            public void onResponse(String response) {

            }
            @Override
            public void onErrorResponse(String error) {

            }
        };
        startActivity(new Intent(this,LoginActivity.class));
        // Sent with a null body; the action name "Logout" alone names the request.
        netManager.postRequest("https://app.example/Api/Direct/Sale/MyInfo.ashx","Logout",null,netListener);
        // Removes this screen so back navigation from the login screen does not return to
        // settings.
        finish();

    }
}
