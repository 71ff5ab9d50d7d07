/*
 * Login screen. It fills in a saved account and password, and on first use shows a privacy dialog
 * that either exits the app or initialises WeChat and MobSDK. The login click saves or clears the
 * credentials according to the remember toggle, then posts the login request. If the login
 * response has code 0, a second request loads the user's profile and stores it, and HomeActivity
 * opens once that second request finishes, whether it succeeds or fails. One loading dialog covers
 * both requests and is dismissed on every path that ends the chain.
 */
package com.example.medicineserve.model.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseFragmentActivity;
import com.example.medicineserve.bean.ReturnBean;
import com.example.medicineserve.bean.UserInfoBean;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.loginregister.activity.RegisterActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.utils.UserInfoSPUtils;
import com.example.medicineserve.utils.Utils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.AlertDialogYinsi;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.example.medicineserve.view.togglebutton.ToggleButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.litepal.tablemanager.Connector;

/**
 * 登录界面
 */
public class LoginActivity extends BaseFragmentActivity {
    private BackTitleBarUtil backTitleBarUtil;//头部工具类
    private Button buttonLogin;//登录
    private EditText edittextName;//账号
    private EditText edittextPwd;//密码

    private TextView Text_ForgetPassword;
    private ToggleButton togglebutton;//记住密码
    private NetManager netManager;//网络工具类
    private DataStore dataStore;//存取值工具类

    private String stringName;//字符串账号
    private String stringPassword;//字符串密码
    /**
     * Mirrors the remember-password toggle. Its stored form is the "togglekey" value, where "1"
     * means do not remember.
     */
    private boolean flag = true;//记住密码标识 true 记住 false 不记住
    private LoadingPropressDialog loadingPropressDialog;

    /**
     * Created only when the user agrees to the privacy dialog, and created at most once per
     * activity instance.
     */
    private IWXAPI wxApi;//微信

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login);
        // LitePal's Connector.getDatabase opens the database, creating its tables if they do not
        // exist yet.
        Connector.getDatabase();
        backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle(getResources().getString(R.string.string_medicine_together_more));
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        // Registers this activity with ActivityUtil, which onBackPressed later asks to finish all
        // activities.
        ActivityUtil.getInstance().addActivity(this);

        dataStore = new DataStore(this);
        netManager = new NetManager(this);
        loadingPropressDialog = new LoadingPropressDialog(this);

    }

    @Override
    public void initView() {
        Text_ForgetPassword = (TextView) findViewById(R.id.Text_ForgetPassword);
        togglebutton = (ToggleButton) findViewById(R.id.togglebutton);
        edittextName = (EditText) findViewById(R.id.edittext_name);
        edittextPwd = (EditText) findViewById(R.id.edittext_pds);
        buttonLogin = (Button) findViewById(R.id.button_login);

        // Any stored value other than "1", including a missing or empty one, turns remembering on.
        // The login click writes "" when remembering and "1" when not.
        if (!"1".equals(dataStore.getValue("togglekey"))) {
            togglebutton.setToggleOn();//默认记住密码
            flag = true;//默认记住密码
        } else {
            flag = false;
        }
        String name = dataStore.getValue("username");//存取值，如果记住密码，默认把用户名和密码填写到输入框中
        String pwd = dataStore.getValue("userpassword");
        // Both values must be non-empty before either field is filled. A saved name with an empty
        // password leaves both fields blank.
        if (name != null && name.length() > 0 && pwd != null && pwd.length() > 0) {
            edittextName.setText(name);
            edittextPwd.setText(pwd);
        }

        // The state is saved as true right after the dialog is shown, so the dialog appears only
        // once. Refusing sets the state back to false before exiting, so the next launch asks
        // again.
        if (!Utils.getState(LoginActivity.this)) {
            showDialog();
            Utils.saveState(LoginActivity.this, true);
        }

    }

    private void showDialog() {
        AlertDialogYinsi dialog = new AlertDialogYinsi(this).builder();
        dialog.setTitle("示例业务员个人信息保护指引");
        dialog.setMsg("感谢您信任并使用示例业务员APP。");
        dialog.setMsg1("当您使用本APP前，请仔细阅读《用户协议》，并确认您已完全理解本协议之规定。包括但不限于知识产权条款、法律适用及争议解决条款等涉及您重大权益及义务的条款。");
        dialog.setMsg2("我们深知个人隐私的重要性，在您使用我们的产品和服务时所提供的个人信息将只用于本《隐私政策》中规定的用途。为了您更好的使用本APP,请您在使用前仔细阅读并确认您已经充分理解本《隐私政策》的内容。");
        dialog.setMsg3("如您同意<<用户协议>>和<<隐私政策>>，请点击“继续使用\"开始使用我们的产品及服务。");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNegativeButton("拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the refusal, cancels outstanding requests, then ends the whole process.
                Utils.saveState(LoginActivity.this, false);
                new NetManager(LoginActivity.this).cancelAllRequest();
                System.exit(0);
            }
        });
        dialog.setPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始化微信
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WX_APP_ID");
                    wxApi.registerApp("YOUR_WX_APP_ID");
                }

                Utils.saveState(LoginActivity.this, true);

                // MobSDK is initialised and told that the policy was granted only after the user
                // agrees.
                MobSDK.init(LoginActivity.this);
                MobSDK.submitPolicyGrantResult(true, null);

            }
        });
        // Showing a dialog on an activity that is finishing would fail because its window is going
        // away.
        if (!isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Left empty; the click handlers are attached in setOnClickListener instead.
     */
    @Override
    public void bindData() {

    }

    /**
     * 登录接口
     *
     * @param account  用户名
     * @param password 密码
     */
    private void doLogin(String account, String password) {
        // The account is checked before the password, so only the first empty field gets a toast,
        // and no request is sent.
        if (TextUtils.isEmpty(account)) {
            ToastAlone.showToast(LoginActivity.this, getResources().getString(R.string.string_accounts_empty), 0);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastAlone.showToast(LoginActivity.this, getResources().getString(R.string.string_password_enpty), 0);
            return;
        }
        // Code 0 moves on to getUserInfo and keeps the loading dialog open. Every other outcome
        // dismisses the dialog here. Any exception, including a null bean, gives the generic
        // login-failed toast.
        NetListener netListener = new NetListener() {

            @Override
            public void onResponse(String response) {
                try {

                    Gson gson = new Gson();
                    ReturnBean bean = gson.fromJson(response, ReturnBean.class);
                    if (bean.getCode() == 0) {

                        getUserInfo();

                    } else {
                        loadingPropressDialog.dismiss();
                        ToastAlone.showToast(LoginActivity.this, bean.getError(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingPropressDialog.dismiss();
                    ToastAlone.showToast(LoginActivity.this, "登录失败", 0);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(LoginActivity.this, error.toString(), 0);
            }

        };
        // The dialog is shown before posting and is dismissed by whichever callback ends the login
        // chain.
        loadingPropressDialog.show();
        netManager.postLogin("https://www.pharmacy.example/Api/Direct/Sale/LoginApi.ashx", account, password, null, netListener);

    }

    private void getUserInfo() {
        NetManager manager = new NetManager(this);
        manager.postRequest("https://www.pharmacy.example/Api/Direct/Sale/MyInfo.ashx", "GetInfo", null, new NetListener() {
            @Override
            public void onResponse(String response) {
                // Every branch below ends the chain, so the dialog is dismissed first.
                loadingPropressDialog.dismiss();
                GsonBuilder gsonb = new GsonBuilder();
                // 设置显示为null的字段.
                gsonb.serializeNulls();
                Gson gson = gsonb.create();
                try {
                    UserInfoBean bean = gson.fromJson(response, UserInfoBean.class);
                    // A null bean, a null data field or a non-zero code skips saving the profile,
                    // and a non-zero code also shows its error. In every case HomeActivity is
                    // still opened and this screen finished.
                    if (bean != null) {
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                //保存用户信息
                                UserInfoSPUtils.saveUserInfo(LoginActivity.this, bean.getData());
                            }
                        } else {
                            ToastAlone.showToast(LoginActivity.this, bean.getError(), 0);
                        }
                    }
                    startActivityByIntent(HomeActivity.class);
                    finish();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastAlone.showToast(LoginActivity.this, "获取用户信息失败", 0);
                    startActivityByIntent(HomeActivity.class);
                    finish();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(LoginActivity.this, error.toString(), 0);
                startActivityByIntent(HomeActivity.class);
                finish();
            }
        });
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        // The title bar's right button opens registration.
        backTitleBarUtil.setRightOnClickListener(new BackTitleBarUtil.RightOnClickListener() {
            @Override
            public void onClick() {//注册
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed values are what gets saved and what gets sent to the server.
                stringName = edittextName.getText().toString().trim();
                stringPassword = edittextPwd.getText().toString().trim();
                // Saving happens before doLogin validates anything. With remembering on, an empty
                // field is not written, so the previously saved value for it stays. For example, a
                // blank password keeps the old stored password.
                if (flag) {//默认勾中记住密码,点击登录后，记住用户名和密码
                    if (!TextUtils.isEmpty(stringName)) {
                        LogCatUtils.e("name", stringName);
                        dataStore.addValue("username", stringName);//保存走值
                    }
                    if (!TextUtils.isEmpty(stringPassword)) {
                        dataStore.addValue("userpassword", stringPassword);//保存走值
                    }
                    // Writing "" removes the "1" marker, so initView turns the toggle on at the
                    // next start.
                    dataStore.addValue("togglekey", "");//保存走值
                } else {//未勾中记住密码,即每次都要自行输入账号密码
                    // Stored as empty strings, which initView's length check treats as nothing
                    // saved.
                    dataStore.addValue("username", "");
                    dataStore.addValue("userpassword", "");

                    dataStore.addValue("togglekey", "1");
                }

                doLogin(stringName, stringPassword);

            }
        });
        togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {///记住密码，改变标识
                // Only the in-memory flag changes; nothing is stored until the next login click.
                flag = on;


            }
        });

        Text_ForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RetrieveThePasswordActivity.class);
                startActivity(intent);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityUtil.getInstance().finishAllActivity();
    }
}
