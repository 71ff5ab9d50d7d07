/*
 * Main screen that hosts two tab fragments, checks for an app update at start-up, forwards a
 * stored push record to its target screen, and registers this device with JPush. setContentView
 * sets up the shared fragmentManager and dataStore, which initView and bindData rely on later, so
 * it has to run before them. initView creates the LitePal database, starts the version check,
 * shows the home tab, then reads the PostRequestDb rows, opens one screen and deletes the rows.
 * The update path runs checkVersion, then showCheckVersion, then the storage-permission request,
 * then UpdateService. bindData posts alias and tag messages to mHandler, whose JPush callbacks
 * either save the result in dataStore or post the message again after 60 seconds.
 */
package com.example.medicineserve.model.home.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseFragmentActivity;
import com.example.medicineserve.db.PostRequestDb;
import com.example.medicineserve.model.account.activity.CallInformationActivity;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.model.classify.activity.DrugDetailsActivity;
import com.example.medicineserve.model.client.activity.PastListActivity;
import com.example.medicineserve.model.control.fragment.ControlFragment;
import com.example.medicineserve.model.home.fragment.HomeFragment;
import com.example.medicineserve.model.information.activity.NoticeInfoDetailsActivity;
import com.example.medicineserve.model.order.activity.JpushWebviewActivity;
import com.example.medicineserve.model.order.activity.OrderDerdetailActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.server.UpdateService;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.ExampleUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.utils.Utils;
import com.example.medicineserve.view.AlertDialogUpdata;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.mob.MobSDK;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {
    private FragmentManager fragmentManager;
    private LinearLayout  tab_home, tab_user;
    private HomeFragment homeFragment;
    private ControlFragment userFragment;
    private AlertDialogUpdata alertDialogUpdata;
    /**
     * Filled from the last successful version-check response; url and version are read again when
     * the download service starts, so they must be set before the user confirms the update dialog.
     */
    private String contentText,url,version;
    private DataStore dataStore;
    /**
     * Rows of the PostRequestDb table, read once in initView; each row holds the fields of a push
     * message to be routed to a screen.
     */
    private List<PostRequestDb> lists;
    /**
     * Static, so other classes can read it without a reference to this activity; it is true from
     * onResume until onPause.
     */
    public static boolean isForeground = false;
    /**
     * The what-codes that mHandler switches on; the alias message carries a String and the tags
     * message carries a Set of Strings.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    private static final String TAG = "HomeActivity";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    /**
     * Created anew by each checkVersion call; it is dismissed in both network callbacks and again
     * in onDestroy when one exists.
     */
    private LoadingPropressDialog loadingPropressDialog;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_home);
        // Registering with ActivityUtil lets the AppExit call in onKeyDown close this activity
        // together with the others.
        ActivityUtil.getInstance().addActivity(this);
        // setTabSelection in initView uses this manager, so it must be set here first.
        fragmentManager = getSupportFragmentManager();
        dataStore = new DataStore(HomeActivity.this);
    }

    private void requestPermissionsLocation(String result) {
        RxPermissions rxPermission = new RxPermissions(HomeActivity.this);
        rxPermission
                .requestEach(result)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            LogCatUtils.e(TAG, permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            new DataStore(HomeActivity.this).
                                    addValue("Success", "false");
                            LogCatUtils.e(TAG, permission.name + " is denied. More info should be provided.");
                        } else {
                            new DataStore(HomeActivity.this).
                                    addValue("Success", "false");
                            LogCatUtils.e(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }

    /**
     * Shows a non-cancelable explanation dialog before the system prompt unless the permission is
     * already granted. Pressing the negative button only closes the dialog: no update starts and
     * no denial time is stored, so the next confirm tries again at once.
     */
    private void requestPermissionsWriteStorage(final String permission) {
        RxPermissions rxPermission = new RxPermissions(HomeActivity.this);
        if (rxPermission.isGranted(permission)) {
            doRequestPermissionsWriteStorage(permission);
        } else {
            new AlertDialog(HomeActivity.this)
                    .builder()
                    .setTitle("提示")
                    .setMsg("为了存储文件，需要访问你设备上的照片、媒体内容及文件，是否允许?")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setPositiveButton("同意", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doRequestPermissionsWriteStorage(permission);
                        }
                    }).show();
        }
    }

    /**
     * Asks for the permission through RxPermissions and acts on the single result. A grant starts
     * the download; a denial, with or without the rationale flag, records the time and shows a
     * failure toast.
     */
    private void doRequestPermissionsWriteStorage(String result) {
        RxPermissions rxPermission = new RxPermissions(HomeActivity.this);
        rxPermission
                .requestEach(result)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            Intent downLoadIntent = new Intent(HomeActivity.this, UpdateService.class);
                            // The static fields are set before startService so the service sees
                            // this request's values; with version "2.1" the name becomes
                            // "medicineserve2.1", and url is the address from the last version
                            // check.
                            UpdateService.app_name = "medicineserve" + version;
                            UpdateService.down_url = url;
                            UpdateService.mContext = HomeActivity.this;
                            startService(downLoadIntent);
                            LogCatUtils.e(TAG, permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // The millisecond timestamp stored under "Update" is what the update
                            // dialog's confirm button compares against to decide whether to ask
                            // for storage access again.
                            Long nowTimeLong = new Date().getTime();
                            new DataStore(HomeActivity.this)
                                    .addValue("Update", "" + nowTimeLong);
                            ToastAlone.showToast(HomeActivity.this, "版本升级失败!", Toast.LENGTH_SHORT);
                            LogCatUtils.e(TAG, permission.name + " is denied. More info should be provided.");
                        } else {
                            Long nowTimeLong = new Date().getTime();
                            new DataStore(HomeActivity.this)
                                    .addValue("Update", "" + nowTimeLong);
                            ToastAlone.showToast(HomeActivity.this, "版本升级失败!", Toast.LENGTH_SHORT);
                            LogCatUtils.e(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }

    @Override
    public void initView() {
        //创建数据库
        Connector.getDatabase();
        DataStore dataStore = new DataStore(HomeActivity.this);
        dataStore.getValue("Success");

        //MobSDK 初始化
        MobSDK.init(this);
        MobSDK.submitPolicyGrantResult(true, null);

        // Runs before the tabs are built, so the loading dialog is shown while the home fragment
        // is first added.
        checkVersion();

        tab_home = (LinearLayout) findViewById(R.id.tab_home);
        tab_user = (LinearLayout) findViewById(R.id.tab_user);
        // Index 0 adds the home fragment on this first call, because no fragment exists yet.
        setTabSelection(0);

        lists = DataSupport.findAll(PostRequestDb.class);
        //唤醒页面跳转
        if (lists != null && lists.size() > 0) {
            String mIntent = null;
            String Status = null;
            String Ypmc = null;
            int NoticeId = -1;
            String Url = null;
            String Title = null;
            String mainCategory = null;
            String treatSystem = null;
            String cdmc = null;
            String Tm = null;
            String Gg = null;
            int stockCode = -1;
            String drugId = "";
            int _id = -1;
            String Ph = null;
            int isCl = -1;
            int isJxq = -1;
            int logId = -1;
            // Each pass overwrites every variable, so after the loop only the last row's values
            // remain; with three stored rows, the screen opened is chosen by the third.
            for (int i = 0; i < lists.size(); i++) {
                mIntent = lists.get(i).getmIntent();
                Status = lists.get(i).getStatus();
                Ypmc = lists.get(i).getYpmc();
                Url = lists.get(i).getUrl();
                Title = lists.get(i).getTitle();
                NoticeId = lists.get(i).getNoticeId();
                mainCategory = lists.get(i).getMainCategory();
                treatSystem = lists.get(i).getTreatSystem();
                cdmc = lists.get(i).getCdmc();
                Tm = lists.get(i).getTm();
                Gg = lists.get(i).getGg();
                stockCode = lists.get(i).getStockCode();
                drugId = lists.get(i).getDrugId();
                _id = lists.get(i).get_id();
                Ph = lists.get(i).getPh();
                isCl = lists.get(i).getIsCl();
                isJxq = lists.get(i).getIsJxq();
                logId = lists.get(i).getLogId();
            }
            LogCatUtils.e(TAG, ":mIntent " + mIntent);
            LogCatUtils.e(TAG, ":Status " + Status);
            LogCatUtils.e(TAG, ":Ypmc " + Ypmc);
            LogCatUtils.e(TAG, ":NoticeId " + NoticeId);
            LogCatUtils.e(TAG, ":Url " + Url);
            LogCatUtils.e(TAG, ":Title " + Title);
            LogCatUtils.e(TAG, ":MainCategory " + mainCategory);
            LogCatUtils.e(TAG, ":TreatSystem " + treatSystem);
            LogCatUtils.e(TAG, ":Cdmc " + cdmc);
            LogCatUtils.e(TAG, ":Tm " + Tm);
            LogCatUtils.e(TAG, ":Gg " + Gg);
            LogCatUtils.e(TAG, ":StockCode " + stockCode);
            LogCatUtils.e(TAG, ":DrugId " + drugId);
            LogCatUtils.e(TAG, ":_id " + _id);
            LogCatUtils.e(TAG, ":Ph " + Ph);
            LogCatUtils.e(TAG, ":IsCl " + isCl);
            LogCatUtils.e(TAG, ":IsJxq " + isJxq);
            LogCatUtils.e(TAG, ":LogId " + logId);
            // The checks are separate ifs, but they compare one mIntent against distinct strings,
            // so at most one branch opens a screen. Four of the labels all open the order detail
            // screen with _id.
            if (mIntent != null) {
                if (mIntent.equals("查询药品")) {
                    Intent intent = new Intent(HomeActivity.this, DrugClassifgActivity.class);
                    intent.putExtra("Ypmc", Ypmc);
                    intent.putExtra("MainCategory", mainCategory);
                    intent.putExtra("TreatSystem",treatSystem);
                    intent.putExtra("Cdmc",cdmc);
                    intent.putExtra("Tm",Tm);
                    intent.putExtra("Gg",Gg);
                    intent.putExtra("StockCode",stockCode);
                    intent.putExtra("Ph",Ph);
                    intent.putExtra("IsCl",isCl);
                    intent.putExtra("IsJxq",isJxq);
                    //关键的一句，将新的activity置为单独的任务栈
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                if (mIntent.equals("查看公告") || mIntent.equals("系统通知")) {
                    Intent intent = new Intent(HomeActivity.this, NoticeInfoDetailsActivity.class);
                    intent.putExtra("NoticeId", NoticeId);
                    //关键的一句，将新的activity置为单独的任务栈
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                if (mIntent.equals("网址")) {
                    Intent intent = new Intent(HomeActivity.this, JpushWebviewActivity.class);
                    intent.putExtra("Title", Title);
                    intent.putExtra("Url", Url);
                    //关键的一句，将新的activity置为单独的任务栈
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                if (mIntent.equals("药品详情")) {
                    Intent intent = new Intent(HomeActivity.this, DrugDetailsActivity.class);
                    intent.putExtra("DrugId", drugId);
                    //关键的一句，将新的activity置为单独的任务栈
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                if (mIntent.equals("终端下单")) {
                    Intent intent = new Intent(HomeActivity.this, OrderDerdetailActivity.class);
                    intent.putExtra("_id", _id);
                    //关键的一句，将新的activity置为单独的任务栈
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                if (mIntent.equals("发货通知")) {
                    Intent intent = new Intent(HomeActivity.this, OrderDerdetailActivity.class);
                    intent.putExtra("_id", _id);
                    //关键的一句，将新的activity置为单独的任务栈
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                if (mIntent.equals("终端支付订单")) {
                    Intent intent = new Intent(HomeActivity.this, OrderDerdetailActivity.class);
                    intent.putExtra("_id", _id);
                    //关键的一句，将新的activity置为单独的任务栈
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // The constant is written first, so a null Status fails the test instead of
                // throwing. This branch starts the activity through Utils.context rather than this
                // activity.
                if (mIntent.equals("审核终端资质") && "false".equals(Status)) {
                    Intent intent = new Intent(HomeActivity.this, PastListActivity.class)
                            .putExtra("isState", false)
                            .putExtra("isUploadLicense", true)
                            .putExtra("LogId", logId);
                    //关键的一句，将新的activity置为单独的任务栈
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Utils.context.startActivity(intent);
                }
                if (mIntent.equals("订单详情")) {
                    Intent intent = new Intent(HomeActivity.this, OrderDerdetailActivity.class);
                    intent.putExtra("_id", _id);
                    //关键的一句，将新的activity置为单独的任务栈
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                if (mIntent.equals("消息回复")) {
                    ToastAlone.showToast(HomeActivity.this, "请去电脑端查看消息回复信息", Toast.LENGTH_SHORT);
                }
                // Status is null-checked first, and the payment screen opens only when it equals
                // "false"; any other status leads nowhere.
                if (mIntent.equals("打款审核") && Status != null) {
                    if (Status.equals("false")) {
                        Intent intent = new Intent(HomeActivity.this, CallInformationActivity.class);
                        //关键的一句，将新的activity置为单独的任务栈
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
                // The rows are deleted only when mIntent is non-null; rows with a null mIntent
                // stay in the table and are read again on the next initView.
                DataSupport.deleteAll(PostRequestDb.class);
            }
        }
    }

    /**
     * 记录EquipmentId 到后台
     *
     * @param registrationID
     */
    private void RecordEquipmentId(String registrationID) {
        NetManager net = new NetManager(this);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("EquipmentId", registrationID);
            LogCatUtils.e("HomeActivity", "RecordEquipmentId: " + registrationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        net.postRequest("https://www.pharmacy-sales.example/Api/Direct/Sale/Message.ashx", "RecordEquipmentId", jsonBody, new NetListener() {
            @Override
            public void onResponse(String s) {
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    //解决复制时SDK版本的兼容性问题
    public static void copyText(Context context, CharSequence text) {
        // Levels above 11 use the android.content ClipboardManager, and lower levels use the older
        // android.text one; both put plain text on the clipboard through setText.
        if (Build.VERSION.SDK_INT > 11) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context
                    .CLIPBOARD_SERVICE);
            clipboardManager.setText(text);
        } else {
            android.text.ClipboardManager clipboardManager = (android
                    .text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(text);
        }
    }

    @Override
    public void bindData() {
        // setAlias and setTag both read dataStore, which setContentView creates, so bindData has
        // to run after it.
        super.bindData();
        setAlias();
        setTag();
    }

    /**
     * 检查版本号
     */
    public void checkVersion() {
        // The request body is {"Type":1}. The loading dialog is shown just before the post and
        // dismissed in both the response and the error callback.
        loadingPropressDialog = new LoadingPropressDialog(this);
        NetManager manager = new NetManager(this);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("Type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener postListener = new NetListener() {
            @Override
            public void onResponse(String s) {
                loadingPropressDialog.dismiss();
                LogCatUtils.e("=====", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getInt and getString throw when Code or Error is missing. The catch then
                    // only logs, and no toast or dialog appears, though the loading dialog has
                    // already been dismissed.
                    int code = jsonObject.getInt("Code");
                    String error = jsonObject.getString("Error");
                    // Code 0 means the Data object carries Version, Url and Info, which feed the
                    // update dialog. Any other code shows the server's Error text as a toast.
                    if (code == 0) {
                        JSONObject dataObject = jsonObject.getJSONObject("Data");
                        if (dataObject != null) {
                            version = dataObject.getString("Version");
                            url = dataObject.getString("Url");
                            contentText = dataObject.getString("Info");
                            showCheckVersion(version, url, contentText);
                        }
                    } else {
                        ToastAlone.showToast(HomeActivity.this, error, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(HomeActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        loadingPropressDialog.show();
        manager.postRequest("https://www.pharmacy-sales.example/Api/Direct/Sale/CheckUpdate.ashx", "GetCurrentVersion", jsonBody, postListener);
    }

    /**
     * 检查版本号
     *
     * @param version
     * @param contentText
     */
    private void showCheckVersion(String version, String url, String contentText) {
        // An empty or null version skips the dialog entirely. The dialog appears only when the
        // server version ranks above the installed one.
        if (!TextUtils.isEmpty(version)) {
            String vName = Utils.getSofftVersion(HomeActivity.this);
            // Versions compare part by part as numbers, so "1.10" ranks above "1.9". Missing
            // parts count as 0, and each part uses only its leading digits.
            if (Utils.compareVersion(version, vName) > 0) {
                String strVersion = "V" + version;
                alertDialogUpdata = new AlertDialogUpdata(HomeActivity.this).builder();
                alertDialogUpdata.setVersion(strVersion);
                if (!TextUtils.isEmpty(contentText)) {
                    // This tests for a literal backslash followed by n in the server text, not a
                    // real newline. Such text is left-aligned and the pairs are turned into line
                    // breaks; text without them is centred.
                    if (contentText.contains("\\n")) {
                        alertDialogUpdata.txt_msg.setGravity(Gravity.START);
                    } else {
                        alertDialogUpdata.txt_msg.setGravity(Gravity.CENTER);
                    }
                    alertDialogUpdata.setMsg(contentText.replace("\\n", "\n"));
                }

                alertDialogUpdata.setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //升级操作
                        String nowTime = "" + new Date().getTime();
                        Log.e(TAG, "onClick: " + nowTime);
                        // oldTime is the time of the last storage-permission denial. An empty
                        // value, or a permission that is already granted, leads straight to the
                        // request.
                        String oldTime = new DataStore(HomeActivity.this).getValue("Update");
                        Log.e(TAG, "nowTime: " + nowTime);
                        Log.e(TAG, "oldTime: " + oldTime);
                        if (oldTime.equals("") || new RxPermissions(HomeActivity.this).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissionsWriteStorage(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        } else {
                            // The elapsed time since the denial is in milliseconds. For example,
                            // 50 hours gives 180000000, which is at least 172800000 (48 hours), so
                            // the app asks again; 10 hours gives 36000000, so only the settings
                            // toast appears.
                            long xxx = Long.parseLong(nowTime) - Long.parseLong(oldTime);
                            Log.e(TAG, "x: " + xxx);
                            if (xxx >= 172800000) {
                                requestPermissionsWriteStorage(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            } else {
                                ToastAlone.showToast(HomeActivity.this, "无存储权限，请前往手机设置开启相应权限!", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });

                alertDialogUpdata.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastAlone.showToast(HomeActivity.this, "软件升级失败", Toast.LENGTH_SHORT);
                        alertDialogUpdata.dismiss();
                        UpdateService.isShow = false;
                    }
                });
                // isShow is set and the dialog is handed to UpdateService so the service can reach
                // it while the download runs; the negative button clears isShow again.
                UpdateService.isShow = true;
                alertDialogUpdata.show();
                UpdateService.alertDialog = alertDialogUpdata;
            }
        }
    }

    /**
     * 获取别名信息
     */
    private void setAlias() {
        //设置别名
        String alias = dataStore.getValue("alias");
        String username = dataStore.getValue("username");
        LogCatUtils.e("setAlias",alias);
        // When the stored alias already equals the username, nothing is sent; this includes the
        // case where both are empty, so the empty-username toast shows only when an alias is
        // stored.
        if (!alias.equals(username)) {
            if (TextUtils.isEmpty(username)) {
                Toast.makeText(this, R.string.error_alias_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!ExampleUtil.isValidTagAndAlias(username)) {
                Toast.makeText(this, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // The alias is registered through mHandler rather than directly, so the timeout retry
            // in mAliasCallback can reuse the same message path.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, username));
        }
    }

    /**
     * 获取标签设置
     */
    private void setTag() {
        //设置标签
        String tag = dataStore.getValue("tag");
        LogCatUtils.e("setTag",tag);
        // mTagsCallback stores tags.toString(), and a one-element set prints as "[tag]", so this
        // bracketed form matches the stored value after a successful registration and the call
        // returns early.
        String checkTag = "[" + "汉宁业务员" + "]";
        if (checkTag.equals(tag)) {
            return;
        }
        if (TextUtils.isEmpty("汉宁业务员")) {
            Toast.makeText(this, R.string.error_tag_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The tag string holds no comma, so the split yields a single tag. The LinkedHashSet keeps
        // the items in order and drops duplicates, and one invalid item aborts the whole
        // registration.
        String[] sArray = "汉宁业务员".split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                Toast.makeText(this, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            tagSet.add(sTagItme);
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
    }

    @Override
    public void setOnClickListener() {
        tab_home.setOnClickListener(this);
        tab_user.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The chosen tab is coloured red and the other reset to the background colour before the
        // fragments are switched; clicks on other views are ignored.
        switch (v.getId()) {
            case R.id.tab_home:
                tab_home.setBackgroundColor(getResources().getColor(R.color.color_basic_red));
                tab_user.setBackgroundColor(getResources().getColor(R.color.background_bg3));
                setTabSelection(0);
                break;

            case R.id.tab_user:
                tab_user.setBackgroundColor(getResources().getColor(R.color.color_basic_red));
                tab_home.setBackgroundColor(getResources().getColor(R.color.background_bg3));
                setTabSelection(1);
                break;
        }
    }

    /**
     * Each fragment is created and added the first time its tab is chosen, and only shown after
     * that, so it keeps its state between switches. An index other than 0 or 1 leaves every
     * fragment hidden.
     */
    private void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideAllFragment(ft);
        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    ft.add(R.id.content, homeFragment);
                } else {
                    ft.show(homeFragment);
                }
                break;

            case 1:
                if (userFragment == null) {
                    userFragment = new ControlFragment();
                    ft.add(R.id.content, userFragment);
                } else {
                    ft.show(userFragment);
                }
                break;
            default:
                break;
        }
        // Hiding, adding and showing take effect together when this single transaction is
        // committed.
        ft.commit();
    }


    /**
     * 将所有的Fragment置为隐藏状态。
     *
     * @param ft 用于对Fragment执行操作的事务
     */
    private void hideAllFragment(FragmentTransaction ft) {
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (userFragment != null) {
            ft.hide(userFragment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is null only if checkVersion never ran; dismissing it here stops it from
        // outliving the window.
        if (loadingPropressDialog != null) {
            loadingPropressDialog.dismiss();
        }
        // Pending requests are cancelled through a new NetManager on this activity.
        new NetManager(this).cancelAllRequest();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key resets the stored cart count to 0 and exits the whole app through
        // ActivityUtil. Returning true stops the default back handling from also finishing the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            new DataStore(HomeActivity.this).saveValue("addcartnumberkey", 0);
            ActivityUtil.getInstance().AppExit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Code 0 stores the tag set so setTag can skip the next registration. Code 6002, which the log
     * line labels a timeout, posts the same tags to mHandler again after 60000 ms, but only while
     * a connection exists. Any other code is only logged.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    LogCatUtils.i("tag", logs);
                    dataStore.addValue("tag", tags.toString());
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogCatUtils.i("tag", logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        LogCatUtils.i("tag", "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    LogCatUtils.e("tag", logs);
            }
        }
    };

    /**
     * On success the alias is stored under "alias", so setAlias finds it equal to the username
     * next time and sends nothing. A 6002 result is retried after one minute through MSG_SET_ALIAS
     * when connected.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    LogCatUtils.i("tag", logs);
                    dataStore.addValue("alias", alias);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogCatUtils.i("tag", logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        LogCatUtils.i("tag", "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    LogCatUtils.e("tag", logs);
            }
        }
    };

    /**
     * Built with no Looper argument, so it runs on the thread that creates the activity. Both the
     * first registration calls and the delayed retries reach JPush from here, passing null for
     * whichever of alias or tags the message does not carry.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogCatUtils.e("tag", "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    LogCatUtils.e("tag", "Set tags in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
                default:
                    LogCatUtils.e("tag", "Unhandled msg - " + msg.what);
            }
        }
    };

    @Override
    protected void onResume() {
        // The flag is set before the superclass call, so it already reads true while the rest of
        // onResume runs.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The flag is cleared before the superclass pause logic runs.
        isForeground = false;
        super.onPause();
    }
}
