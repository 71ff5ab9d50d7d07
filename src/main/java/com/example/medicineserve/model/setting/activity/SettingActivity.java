/*
 * Runs the settings screen: editing the profile, changing the password, checking for a newer
 * version and downloading it, opening the agreement and privacy pages in a web view, phoning
 * customer service, a recommendation switch and account cancellation. initView looks up the views
 * and setOnClickListener wires them, so initView has to have run first. The update path runs in
 * order: checkVersion fills the version, url and contentText fields from the server reply,
 * showCheckVersion offers the update, and doRequestPermissionsWriteStorage hands those fields to
 * UpdateService through its static fields. The phone and storage permissions share one pattern: a
 * refusal stores a timestamp in DataStore, and the app does not ask again until two days have
 * passed.
 */
package com.example.medicineserve.model.setting.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.model.control.activity.AlterPasswordActivity;
import com.example.medicineserve.model.control.activity.UserInfoAmendActivity;
import com.example.medicineserve.model.order.activity.JpushWebviewActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.net.Session;
import com.example.medicineserve.server.UpdateService;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.utils.Utils;
import com.example.medicineserve.view.AlertDialogUpdata;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.example.medicineserve.view.togglebutton.ToggleButton;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
    private TextView textviewInfo;
    private TextView textviewlterPassword;
    private LinearLayout linearlayoutVersion;
    private TextView textviewVersion;
    /**
     * Server-reported version. It is set in checkVersion's response and read again by
     * doRequestPermissionsWriteStorage to build the download's app name.
     */
    private String version;
    private TextView textview_zhuce;
    private TextView textview_yinsi;
    private TextView textview_service;
    private ToggleButton toggleButton;
    /**
     * Update notes from the server's "Info" field. They are passed to showCheckVersion as upData.
     */
    private String contentText;
    /**
     * The update dialog. It is kept as a field so the cancel button can dismiss it, and it is also
     * stored in UpdateService.alertDialog.
     */
    private AlertDialogUpdata alertDialogUpdata;
    /**
     * Created in setContentView. Only the version row's "downKey" check reads it; other DataStore
     * uses make their own instances.
     */
    private DataStore dataStore;
    private LinearLayout linearlayout_cancellation;
    private AlertDialog alertDialog;
    /**
     * Download address from the server's "Url" field. doRequestPermissionsWriteStorage copies it
     * to UpdateService.down_url.
     */
    private String url;
    private static final String TAG = "SettingActivity";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_setting);
        BackTitleBarUtil backTitle = new BackTitleBarUtil(this, "设置");
        backTitle.setImageButtonRightViVisibility(View.GONE);
        // Registers this screen with the ActivityUtil singleton.
        ActivityUtil.getInstance().addActivity(this);
        dataStore = new DataStore(this);
    }
    @Override
    public void initView() {
        textviewInfo = (TextView) findViewById(R.id.textview_info);
        textviewlterPassword = (TextView) findViewById(R.id.textview_alter_password);
        linearlayoutVersion = (LinearLayout) findViewById(R.id.linearlayout_version);
        textviewVersion = (TextView) findViewById(R.id.textview_version);
        textview_zhuce = (TextView) findViewById(R.id.textview_zhuce);
        textview_yinsi = (TextView) findViewById(R.id.textview_yinsi);
        textview_service = (TextView) findViewById(R.id.textview_service);
        // The switch starts off every time the view is built, and its state is never stored.
        toggleButton = (ToggleButton)findViewById(R.id.textview_personalise);
        toggleButton.setToggleOff();
        linearlayout_cancellation = (LinearLayout) findViewById(R.id.linearlayout_cancellation);
        // A ywUserType of "2" hides the profile-edit entry; any other value, or null, shows it.
        // The null check keeps equals from being called on null.
        if (Session.getInstance().ywUserType!=null && Session.getInstance().ywUserType.equals("2")){
            textviewInfo.setVisibility(View.GONE);
        }else{
            textviewInfo.setVisibility(View.VISIBLE);
        }

        /**
         * 拨打客服电话的权限申请
         * */
        textview_service.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                String nowTime = new Date().getTime() + "";
                Log.e(TAG, "onClick: " + nowTime);
                // The timestamp of the last CALL_PHONE refusal lives under the key
                // "RetrieveThePasswordActivity", written by doRequestPermissionsCallPhone.
                String oldTime = new DataStore(SettingActivity.this).getValue("RetrieveThePasswordActivity");
                Log.e(TAG, "nowTime: " + nowTime);
                Log.e(TAG, "oldTime: " + oldTime);
                // If no refusal time is stored, or the permission is already held, the request
                // path runs at once. Only otherwise does elapsed time decide. A stored value that
                // is not a number makes Long.parseLong below throw.
                if (oldTime.equals("") || new RxPermissions(SettingActivity.this).isGranted(Manifest.permission.CALL_PHONE)) {
                    requestPermissionsCallPhone(Manifest.permission.CALL_PHONE);
                } else {
                    //拿到两个时间
                    long x = Long.parseLong(nowTime) - Long.parseLong(oldTime);
                    // 86400000 * 2 is 172800000 ms (two days) and fits in int. For example, a
                    // refusal stored at t and a click at t + 86400000 gives x = 86400000, so only
                    // the toast appears; a click at t + 172800000 asks again.
                    Log.e(TAG, "x: " + x);
                    //上次拒绝已超过两天才再次申请
                    if (x >= 86400000 * 2) {
                        requestPermissionsCallPhone(Manifest.permission.CALL_PHONE);
                    } else {
                        ToastAlone.showToast(SettingActivity.this, "无拨打电话权限，请前往手机设置开启相应权限!", 0);
                    }
                }
            }
        });
    }

    //拒绝过，再次点击申请动态权限
    private void requestPermissionsCallPhone(final String permissionName) {
        // When the permission is already granted, the system request goes out directly. Otherwise
        // an explanation dialog comes first; "取消" just closes it and "同意" continues to the system
        // request.
        RxPermissions rxPermissions = new RxPermissions(this);
        boolean granted = rxPermissions.isGranted(permissionName);
        if (granted) {
            doRequestPermissionsCallPhone(permissionName);
        } else {
            new AlertDialog(this).builder().setTitle("提示").setMsg("为了能够正常拨打电话，需要获取拨打电话功能，是否允许?").setCancelable(false).setCanceledOnTouchOutside(false).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).setPositiveButton("同意", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doRequestPermissionsCallPhone(permissionName);
                }
            }).show();
        }
    }
    //申请
    private void doRequestPermissionsCallPhone(String permissionName) {
        RxPermissions rxPermissions = new RxPermissions(SettingActivity.this);
        // requestEach emits one Permission per requested name, so accept runs once here.
        rxPermissions.requestEach(permissionName).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:4000000000");
                    intent.setData(data);
                    // ACTION_CALL needs CALL_PHONE, so the permission is checked again and the
                    // call is skipped if it is missing.
                    if (ActivityCompat.checkSelfPermission(SettingActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                    LogCatUtils.e(TAG, permission.name + " is granted.");
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Both refusal branches store the same timestamp; only the log text differs.
                    Long l = new Date().getTime();
                    new DataStore(SettingActivity.this).addValue("RetrieveThePasswordActivity", l+"");
                    LogCatUtils.e(TAG, permission.name + " is denied. More info should be provided.");
                } else {
                    Long l = new Date().getTime();
                    new DataStore(SettingActivity.this).addValue("RetrieveThePasswordActivity", l+"");
                    LogCatUtils.e(TAG, permission.name + " is denied.");
                }
            }
        });
    }

    @Override
    public void bindData() {
        // Shows the installed version, not the server version.
        textviewVersion.setText("当前版本 "+ Utils.getSofftVersion(SettingActivity.this)+" ");
    }

    @Override
    public void setOnClickListener() {
        // Keeps whatever listeners the base class sets before adding this screen's own.
        super.setOnClickListener();
        textviewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, UserInfoAmendActivity.class);
                startActivity(intent);
            }
        });
        textviewlterPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AlterPasswordActivity.class);
                startActivity(intent);
            }
        });
        linearlayoutVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The version check only starts when the stored "downKey" value is empty;
                // otherwise the click does nothing.
                String downKey = dataStore.getValue("downKey");
                if (TextUtils.isEmpty(downKey)) {
                    checkVersion();
                }
            }
        });
        textview_zhuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // JpushWebviewActivity receives the page title and address through the "Title" and
                // "Url" extras.
                startActivity(new Intent(SettingActivity.this, JpushWebviewActivity.class)
                        .putExtra("Title", "用户协议")//注册用户协议
                        .putExtra("Url", "https://www.medserve.example/Api/Direct/Sale/RegAgreement.aspx"));
            }
        });
        textview_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, JpushWebviewActivity.class)
                        .putExtra("Title", "隐私政策")//隐私政策
                        .putExtra("Url", "https://www.medserve.example/Api/Direct/Sale/PrivacyPolicy.aspx"));
            }
        });
        // Turning the switch on or off only changes its look and shows a toast; nothing is saved
        // or sent.
        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    //开启
                    toggleButton.setToggleOn();
                    ToastAlone.showToast(SettingActivity.this, "已开启个性化推荐", 0);
                } else {
                    toggleButton.setToggleOff();
                    //关闭
                    ToastAlone.showToast(SettingActivity.this, "已关闭个性化推荐", 0);
                }
            }
        });
        linearlayout_cancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new loading dialog and confirmation dialog are built on every click; the
                // alertDialog field keeps only the latest one.
                final LoadingPropressDialog loadingPropressDialog = new LoadingPropressDialog(SettingActivity.this);
                alertDialog = new AlertDialog(SettingActivity.this).builder();
                alertDialog.setTitle("注销账号确认").setMsg("注销帐号会清空所有信息和数据,历史交易可能产生的资金退回权益将视作自动放弃,请确认是否注销?")
                        .setNegativeButton("暂不注销", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setPositiveButton("确认注销", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading dialog is shown for 1500 ms; then it is dismissed and
                        // CancellationActivity opens. Nothing else happens on this screen during
                        // the wait.
                        loadingPropressDialog.show();
                        /***
                         * 1.5s跳转页面
                         */
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                loadingPropressDialog.dismiss();
                                startActivity(new Intent(SettingActivity.this,CancellationActivity.class));
                            }
                        }, 1500);
                    }
                }).show();
            }
        });
    }


    public void checkVersion() {
        // The loading dialog is shown just before the POST and dismissed at the start of both
        // callbacks, so it closes whether the request succeeds or fails.
        final LoadingPropressDialog loadingPropressDialog = new LoadingPropressDialog(this);
        NetManager netManager = new NetManager(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Dismissing before parsing means a JSONException still leaves the dialog closed,
                // though the user then gets no message.
                loadingPropressDialog.dismiss();
                LogCatUtils.e("=====", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("Code");
                    // "Error" is read before Code is checked, so a reply without it goes to the
                    // catch even when Code is 0.
                    String error = jsonObject.getString("Error");
                    if (code == 0) {
                        JSONObject object = jsonObject.getJSONObject("Data");
                        if (object != null) {
                            // These fields must be set before the storage permission callback
                            // runs, because it reads version and url from them.
                            version = object.getString("Version");
                            url = object.getString("Url");
                            contentText = object.getString("Info");
                            showCheckVersion(version, url, contentText);
                        }
                    } else {
                        ToastAlone.showToast(SettingActivity.this, error, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String message) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(SettingActivity.this, message, 0);
            }
        };
        // The request body is {"Type":1}, sent with the method name "GetCurrentVersion".
        loadingPropressDialog.show();
        netManager.postRequest("https://www.medserve.example/Api/Direct/Sale/CheckUpdate.ashx","GetCurrentVersion", jsonObject, netListener);

    }
    private void showCheckVersion(String version, String url, String upData) {
        // An empty or null server version shows no dialog at all, not even the up-to-date message.
        if (!TextUtils.isEmpty(version)){
            /**
             * 获取该软件的当前版本
             */
            String versions = Utils.getSofftVersion(this);
            // Both strings are compared dot-separated part by part as whole numbers: "2.10" counts
            // as newer than "2.9".
            if (Utils.compareVersion(version, versions) > 0)
            {
                /**
                 * 初始化更新的对话框
                 */
                alertDialogUpdata = new AlertDialogUpdata(this).builder();
                // The dialog shows the server version with a "V" prefix, e.g. "2.10" becomes
                // "V2.10".
                alertDialogUpdata.setVersion("V" + version);//赋值
                if (!TextUtils.isEmpty(upData)){
                    // This looks for a literal backslash followed by n, not a newline. For
                    // example, "Fix A\nFix B" in that form is left-aligned and becomes two lines;
                    // notes without it are centred.
                    boolean contains = upData.contains("\\n");
                    if (contains) {
                        alertDialogUpdata.txt_msg.setGravity(Gravity.START);
                    } else {
                        alertDialogUpdata.txt_msg.setGravity(Gravity.CENTER);
                    }
                    alertDialogUpdata.setMsg(upData.replace("\\n", "\n"));
                }
                /**
                 * 进行点击事件
                 * */
                alertDialogUpdata.setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String nowTime = new Date().getTime() + "";
                                Log.e(TAG, "onClick: " + nowTime);
                                // Storage refusals are timed under a separate key,
                                // "SettingActivity", so the two permissions have separate two-day
                                // waits.
                                String oldTime = new DataStore(SettingActivity.this).getValue("SettingActivity");
                                Log.e(TAG, "nowTime: " + nowTime);
                                Log.e(TAG, "oldTime: " + oldTime);
                                // Same rule as the phone button: ask now if no refusal time is
                                // stored or the permission is held; otherwise wait two days
                                // (172800000 ms) from the stored refusal.
                                if (oldTime.equals("") || new RxPermissions(SettingActivity.this).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    requestPermissionsWriteStorage(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                } else {
                                    //拿到两个时间
                                    long x = Long.parseLong(nowTime) - Long.parseLong(oldTime);
                                    Log.e(TAG, "x: " + x);
                                    //上次拒绝已超过两天才再次申请
                                    if (x >= 86400000 * 2) {
                                        requestPermissionsWriteStorage(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    } else {
                                        ToastAlone.showToast(SettingActivity.this, "无存储权限，请前往手机设置开启相应权限!", 0);
                                    }
                                }
                            }
                        });
                alertDialogUpdata.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling counts as a failed upgrade and clears UpdateService.isShow,
                        // which is set to true just before the dialog is shown.
                        ToastAlone.showToast(SettingActivity.this, "软件升级失败", 0);
                        alertDialogUpdata.dismiss();
                        UpdateService.isShow = false;
                    }
                });
                // isShow is set before show, and the dialog is stored in UpdateService afterwards,
                // so the service can reach the dialog that is on screen.
                UpdateService.isShow = true;
                alertDialogUpdata.show();
                UpdateService.alertDialog = alertDialogUpdata;
            }else {
                // Reached when compareVersion returns 0 or less, so a server version equal to or
                // older than the installed one counts as current.
                new AlertDialog(this).builder().setMsg("您当前安装的已是最新版本!")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        }
    }
    //拒绝过，再次点击申请动态权限
    private void requestPermissionsWriteStorage(final String permissionName) {
        // Same flow as requestPermissionsCallPhone, with a storage explanation in the dialog.
        RxPermissions rxPermissions = new RxPermissions(this);
        boolean granted = rxPermissions.isGranted(permissionName);
        if (granted) {
            doRequestPermissionsWriteStorage(permissionName);
        } else {
            new AlertDialog(this).builder().setTitle("提示").setMsg("为了上传证件照片，需要访问你设备上的照片、媒体内容及文件，是否允许?").setCancelable(false).setCanceledOnTouchOutside(false).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).setPositiveButton("同意", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doRequestPermissionsWriteStorage(permissionName);
                }
            }).show();
        }
    }
    //申请
    private void doRequestPermissionsWriteStorage(String permissionName) {
        RxPermissions rxPermissions = new RxPermissions(SettingActivity.this);
        // On grant, the service settings are written before startService so UpdateService reads
        // the current values.
        rxPermissions.requestEach(permissionName).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    Intent intent = new Intent(SettingActivity.this, UpdateService.class);
                    // The app name is a fixed prefix joined to the server version, e.g.
                    // "medicineserve" + "2.10" gives "medicineserve2.10".
                    UpdateService.app_name = "medicineserve" + version;
                    UpdateService.down_url = url;
                    // The activity itself is stored as the service's context in a static field.
                    UpdateService.mContext = SettingActivity.this;
                    startService(intent);
                    LogCatUtils.e(TAG, permission.name + " is granted.");
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Both refusal branches record the time under "SettingActivity" and show the
                    // same failure toast; only the log line differs.
                    Long l = new Date().getTime();
                    new DataStore(SettingActivity.this).addValue("SettingActivity", l+"");
                    ToastAlone.showToast(SettingActivity.this, "版本升级失败!", 0);
                    LogCatUtils.e(TAG, permission.name + " is denied. More info should be provided.");
                } else {
                    Long l = new Date().getTime();
                    new DataStore(SettingActivity.this).addValue("SettingActivity", l+"");
                    ToastAlone.showToast(SettingActivity.this, "版本升级失败!", 0);
                    LogCatUtils.e(TAG, permission.name + " is denied.");
                }
            }
        });
    }
}
