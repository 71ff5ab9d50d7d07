/*
 * Splash screen that waits three seconds and then routes the user. With a stored username and
 * password it logs in again and opens the home screen on success; otherwise it goes to the login
 * screen. The credentials are read from DataStore in onCreate, before the delay thread starts.
 * Every outcome of doLogin finishes this activity, so Back cannot return to it. getUserInfo
 * fetches the profile, stores it through UserInfoSPUtils and then opens the home screen.
 */
package com.example.medicineserve.model.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.ReturnBean;
import com.example.medicineserve.bean.UserInfoBean;
import com.example.medicineserve.model.login.LoginActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.utils.UserInfoSPUtils;
import com.example.medicineserve.view.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

//闪屏页面
public class SplashActivity extends Activity {

	private DataStore dataStore;
	private NetManager netManager;
	private String userName, userPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ActivityUtil.getInstance().addActivity(this);
		
		
		dataStore = new DataStore(this);
		netManager = new NetManager(this);
		// Read once here; the delay thread and doLogin use these stored values.
		userName = dataStore.getValue("username");
		userPassword = dataStore.getValue("userpassword");
		

		initView();
		
	}

	private void initView() {
		//启动新的线程
		new Thread() {
			public void run() {
				try {
					// The three-second wait runs on a worker thread, so the main thread stays free
					// while the splash layout is shown.
					Thread.sleep(3000);

					// If either value is null or empty, for example a saved name without a
					// password, the user goes straight to login with no request.
					if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPassword)) {
						startActivity(new Intent(SplashActivity.this, LoginActivity.class));
						finish();
					}else {
						LogCatUtils.e("utel", userName);
						doLogin(userName, userPassword);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}


	
	/**
	 * The parameters shadow the fields of the same names; the values passed in are those fields.
	 */
	private void doLogin(String userName,String userPassword) {

		NetListener listener = new NetListener() {
			@Override
			public void onResponse(String response) {
				try {
					Gson gson = new Gson();

					ReturnBean returnBean = gson.fromJson(response, ReturnBean.class);
					// Code 0 means the stored credentials were accepted and the home screen opens.
					if (returnBean.getCode() == 0) {
						startActivity(new Intent(SplashActivity.this, HomeActivity.class));
						
					}else {
						ToastAlone.showToast(SplashActivity.this, returnBean.getError(), Toast.LENGTH_SHORT);
						startActivity(new Intent(SplashActivity.this, LoginActivity.class));
					}
					// Runs for both codes, so the splash closes whether it opened home or login.
					finish();
				} catch (Exception e) {
					// Any failure while parsing or reading the reply, such as a null bean, falls
					// back to the login screen.
					e.printStackTrace();
					startActivity(new Intent(SplashActivity.this, LoginActivity.class));
					finish();
				}
			}

			@Override
			public void onErrorResponse(String error) {
				ToastAlone.showToast(SplashActivity.this, error.toString(), Toast.LENGTH_SHORT);
				startActivity(new Intent(SplashActivity.this, LoginActivity.class));
				finish();
			}

		};

		// Sends the stored credentials through postLogin with a null fourth argument.
		netManager.postLogin("https://www.pharmacy-portal.example/Api/Direct/Sale/LoginApi.ashx", userName, userPassword, null, listener);


	}

	private void getUserInfo() {
		//得到用户信息,供整个APP使用
		NetManager netManager = new NetManager(this);

		// Uses a NetManager local to this method rather than the field created in onCreate.
		NetListener listener = new NetListener() {

			@Override
			public void onResponse(String response) {
				Gson gson = new GsonBuilder().serializeNulls().create();
				try {
					UserInfoBean infoBean = gson.fromJson(response, UserInfoBean.class);
					if (infoBean != null) {
						if (infoBean.getCode() == 0) {
							// Saves the profile only for code 0 with data; any other code shows
							// the server error in a toast.
							if (infoBean.getData() != null) {
								UserInfoBean.DataEntity data = infoBean.getData();
								//保存用户信息，供整个App使用
								UserInfoSPUtils.saveUserInfo(SplashActivity.this, data);
							}
						}else {
							ToastAlone.showToast(SplashActivity.this, infoBean.getError(), Toast.LENGTH_SHORT);
						}
					}
					// Opens home even when the code is non-zero, so a failed profile fetch does
					// not block the app.
					startActivity(new Intent(SplashActivity.this, HomeActivity.class));
					finish();
				} catch (JsonSyntaxException e) {
					// A malformed reply is only logged, and no screen is opened.
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(String error) {
				ToastAlone.showToast(SplashActivity.this, error.toString(), Toast.LENGTH_SHORT);
				// A network error still continues to home after the toast.
				startActivity(new Intent(SplashActivity.this, HomeActivity.class));
				finish();
			}

		};

		//网络请求
		netManager.postRequest("https://www.pharmacy-portal.example/Api/Direct/Sale/MyInfo.ashx", "GetInfo", null, listener);
	}
	
}
