/*
 * Loads a user's profile into a form and lets part of it be edited and submitted. On bind it first
 * fetches the logistics company list. On either success or failure it then fetches the profile,
 * fills the form, and matches the profile's logistics id against that list to show a company name.
 * The loading dialog shown before the first request stays up across both and is closed by the
 * second. The fields id and ywSaleState are shared by loading, the company picker, the radio
 * buttons and the submit, which posts only address, fax, position, sales mode and logistics id.
 */
package com.example.medicineserve.model.control.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.LogisticsMessagsBean;
import com.example.medicineserve.bean.UserInfoBean;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.ActionSheetDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资料修改页面
 * 
 */

public class UserInfoAmendActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private ViewSwitcher viewswitcherRegister;//ViewSwitcher对象
	private EditText edittextTrueName;//真实姓名
	private TextView edittextGender;//性别
	private EditText edittextAddnPhone;//手机号码
	private EditText edittextOfficePhone;//公司电话
	private EditText edittextFaxes;//传真
	private EditText edittextEmailAddress;//电子邮箱
	private EditText edittextCompanyName;//公司名称
	private EditText edittextDetailedAddress;//公司详细地址
	private EditText edittextPosition;//职位
	private TextView edittextLogisticsCompany;//物流公司
	private RadioButton radiobuttonCurrent;
	private RadioButton radiobuttonVariety;

	private Button buttonConfirm;//确认修改
	private TextView textviewHint;//提示
	
	private LoadingPropressDialog loadingPropressDialog;
	
	/**
	 * Null until the company-list request succeeds with code 0; the picker and the name lookup
	 * both skip their work while it is null or empty.
	 */
	private List<LogisticsMessagsBean.DataEntity.ListEntity> list;//物流对象集合
	/**
	 * Logistics id sent on submit; set by the profile lookup or by the picker, and left at 0 if
	 * neither finds a company.
	 */
	private int id;//选择的物流公司id
	/**
	 * Sales mode sent on submit: 1 for the current-button choice and 0 for the variety-button
	 * choice, as mapped in onCheckedChanged.
	 */
	private int ywSaleState;//主营方式

	
	@Override
	public void setContentView() {
		this.setContentView(R.layout.activity_user_info_amend);
		
		new BackTitleBarUtil(UserInfoAmendActivity.this,"资料修改").setImageButtonRightViVisibility(View.GONE);
		// Created here so that the request methods can show and dismiss it later.
		loadingPropressDialog = new LoadingPropressDialog(this);
	}

	@Override
	public void initView() {

		viewswitcherRegister = (ViewSwitcher) findViewById(R.id.viewswitcher_register);
		edittextTrueName = (EditText) findViewById(R.id.edittext_true_name);
		edittextGender = (TextView) findViewById(R.id.edittext_gender);
		edittextAddnPhone = (EditText) findViewById(R.id.edittext_addn_phone);
		edittextOfficePhone = (EditText) findViewById(R.id.edittext_office_phone);
		edittextFaxes = (EditText) findViewById(R.id.edittext_faxes);
		edittextEmailAddress = (EditText) findViewById(R.id.edittext_email_address);
		edittextCompanyName = (EditText) findViewById(R.id.edittext_company_name);
		edittextDetailedAddress = (EditText) findViewById(R.id.edittext_detailed_address);
		edittextPosition = (EditText) findViewById(R.id.edittext_position);
		edittextLogisticsCompany = (TextView) findViewById(R.id.edittext_logistics_company);
		radiobuttonCurrent = (RadioButton) findViewById(R.id.radiobutton_current);
		radiobuttonVariety = (RadioButton) findViewById(R.id.radiobutton_variety);
		buttonConfirm = (Button) findViewById(R.id.button_confirm);
		textviewHint = (TextView) findViewById(R.id.textview_hint);

	}


	@Override
	public void bindData() {
		// Only the company list is requested here; the profile request is chained from its
		// callbacks.
		getLogisticsMessags();
	}

	/**
	 * 获取物流公司信息
	 */
	private void getLogisticsMessags() {

		String url = "https://www.pharmacy-portal.example/Api/Direct/Sale/MyInfo.ashx";
		String methodName = "GetLogList";
		JSONObject json = null;

		NetManager net = new NetManager(this);
		NetListener netListener = new NetListener() {

			@Override
			public void onErrorResponse(String text) {
				// The profile is still loaded when the list request fails, so the form fills but
				// no company name can be matched.
				getDatas();

			}

			@Override
			public void onResponse(String text) {
				
				try {
					Gson gson = new Gson();
					LogisticsMessagsBean logisticsMessagsBean = gson.fromJson(
							text, LogisticsMessagsBean.class);

					if (null != logisticsMessagsBean) {
						if (0 == logisticsMessagsBean.getCode()) {
							if (null != logisticsMessagsBean.getData()) {
								list = logisticsMessagsBean.getData()
										.getList();
							}

						}

					}
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				}
				
				// Runs after any parse outcome, including a bad JSON body or a non-zero code, so
				// the profile request always follows.
				getDatas();
				

			}
		};

		loadingPropressDialog.show();
		net.postRequest(url, methodName, json, netListener);
	}

	
	

	private void getDatas() {

		String url = "https://www.pharmacy-portal.example/Api/Direct/Sale/MyInfo.ashx";

		String method = "GetInfo";
		JSONObject json = null;

		NetManager net = new NetManager(this);

		NetListener netListener = new NetListener() {

			@Override
			public void onErrorResponse(String text) {
				// Dismisses the dialog opened in getLogisticsMessags, which spans both requests.
				loadingPropressDialog.dismiss();
				ToastAlone.showToast(UserInfoAmendActivity.this,
						text, 0);

			}

			@Override
			public void onResponse(String text) {
				
				loadingPropressDialog.dismiss();
				
				try {
					Gson gson = new Gson();
					UserInfoBean userInfoBean = gson.fromJson(text,
							UserInfoBean.class);
					if (null != userInfoBean) {
						if (0 == (userInfoBean.getCode())) {
							if (null != userInfoBean.getData()) {
								UserInfoBean.DataEntity data = userInfoBean.getData();
								edittextTrueName.setText(data.getTrueName());
								int gender = data.getGender();
								// Gender 0 shows female; any other value shows male.
								if (0 == gender) {
									edittextGender.setText("女");

								} else {

									edittextGender.setText("男");
								}
								edittextAddnPhone.setText(data.getMobile());
								edittextOfficePhone.setText(data.getPhone());
								edittextFaxes.setText(data.getFax());
								edittextEmailAddress.setText(data.getEmail());
								edittextCompanyName.setText(data.getCompany());
								edittextDetailedAddress.setText(data
										.getAddress());
								edittextPosition.setText(data.getPosition());
								// Relies on list being loaded first. The search stops at the first
								// entry whose id matches; with no match, the company field and id
								// keep their previous values.
								if (null != list) {
									if (list.size() > 0) {
										for (int i = 0; i < list.size(); i++) {
											if (list.get(i).getLogisticId() == data
													.getLogisticId()) {
												id = list.get(i)
														.getLogisticId();
												edittextLogisticsCompany
														.setText(list.get(i)
																.getCompanyName());
												break;
											}
										}
									}

								}

								// Stored directly, so the submitted mode matches the loaded one
								// even when the value is neither 0 nor 1 and no button gets
								// checked.
								ywSaleState = data.getYwSaleState();
								
								if (0 == data.getYwSaleState()) {
									radiobuttonVariety.setChecked(true);
									radiobuttonCurrent.setChecked(false);

								} else if (1 == data.getYwSaleState()) {

									radiobuttonCurrent.setChecked(true);
									radiobuttonVariety.setChecked(false);
								}

							}

						} else {
							// A non-zero code shows the server's error text and leaves the form
							// unfilled.
							ToastAlone.showToast(UserInfoAmendActivity.this,
									userInfoBean.getError(), 0);
						}
					}

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}

			}

		};

		net.postRequest(url, method, json, netListener);

	}

	@Override
	public void setOnClickListener() {
		
		super.setOnClickListener();

		edittextLogisticsCompany.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No dialog opens when the list failed to load or is empty.
				if (null != list) {
					if (list.size() > 0) {
						ActionSheetDialog dialog = new ActionSheetDialog(
								UserInfoAmendActivity.this).builder();
						dialog.setTitle("请选择物流公司").setCancelable(true)
								.setCanceledOnTouchOutside(false);
						
						
						for (int i = 0; i < list.size(); i++) {

							// Items are added in list order, so the position the dialog reports
							// maps back to the same entry.
							dialog.addSheetItem(list.get(i).getCompanyName(),
									ActionSheetDialog.SheetItemColor.Red,
									new ActionSheetDialog.OnSheetItemClickListener() {

										// For example, tapping the first company gives which = 1
										// and reads list entry 0; the chosen id replaces the one
										// found at load time.
										@Override
										public void onClick(int which) {
											
											// 条目序号从1开始
											id = list.get(which - 1)
													.getLogisticId();
											edittextLogisticsCompany.setText(list
													.get(which -1)
													.getCompanyName());

										}
									});
						}
						
						
						dialog.show();

					}

				}

			}
		});

		buttonConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				amendUserInfo();

			}
		});

		// Both radio buttons share onCheckedChanged, which keeps ywSaleState in step with the
		// checked button.
		radiobuttonCurrent.setOnCheckedChangeListener(this);
		radiobuttonVariety.setOnCheckedChangeListener(this);
	}

	
	private void amendUserInfo() {

		String url = "https://www.pharmacy-portal.example/Api/Direct/Sale/MyInfo.ashx";

		String method = "UpdateInfo";
		
		// Address, fax and position are stripped of spaces before use; only the address is
		// required.
		String address = edittextDetailedAddress.getText().toString();
		address = replace(address);
		// Checked after stripping, so an address made only of spaces counts as empty and no
		// request is sent.
		if (TextUtils.isEmpty(address)) {
			ToastAlone.showToast(UserInfoAmendActivity.this,
					"公司地址不能为空!",0);
			return;
		}
		String fax = edittextFaxes.getText().toString();
		fax = replace(fax);
		
		String position = edittextPosition.getText().toString();
		position = replace(position);

		// Only these five fields are submitted; the name, gender, phones, email and company name
		// shown in the form are not sent.
		JSONObject json = new JSONObject();

		try {
			json.put("Address", address);
			json.put("Fax", fax);
			json.put("Position", position);
			json.put("YwSaleState", ywSaleState);
			json.put("LogisticId", id);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		NetManager net = new NetManager(this);
		NetListener netListener = new NetListener() {

			@Override
			public void onErrorResponse(String text) {
				loadingPropressDialog.dismiss();
				ToastAlone.showToast(UserInfoAmendActivity.this,
						text.toString(), 0);

			}

			@Override
			public void onResponse(String text) {
				
				loadingPropressDialog.dismiss();
				
				try {
					JSONObject json = new JSONObject(text);

					// With org.json, getInt and getString throw if Code or Error is missing; the
					// catch below only prints the trace, so no toast appears.
					int code = json.getInt("Code");

					String error = json.getString("Error");

					if (code == 0) {
						json = json.getJSONObject("Data");
						if (null != json) {
							boolean isSuccess = json
									.getBoolean("IsSuccess");
							String message = json.getString("Message");
							// The server's message is shown whether or not the update succeeded.
							ToastAlone.showToast(UserInfoAmendActivity.this,
									message, 0);
							if ((true == isSuccess)) {
								//修改成功
								viewswitcherRegister.setDisplayedChild(1);
								// The activity is closed 1000 ms after switching the view to child
								// 1, which leaves the switched view on screen for that second.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										ActivityUtil.getInstance()
												.finishThisActivity(UserInfoAmendActivity.this);
									}
								}, 1000);
							}

						}

					}else{
						
						ToastAlone.showToast(UserInfoAmendActivity.this,
								error, 0);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};
		
		loadingPropressDialog.show();
		net.postRequest(url, method, json, netListener);
	}

	
	
	/**
	 * Removes every ordinary space character, including inner ones: "Room 5 B" becomes "Room5B".
	 * Tabs and other whitespace are kept.
	 */
	public static String replace(String s) {
		s = s.replace(" ", "");
		return s;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button is acted on, so the unchecking event of the other button
		// cannot overwrite the value.
		if (true == isChecked) {

			if (buttonView == radiobuttonCurrent) {
				ywSaleState = 1;

			} else if (buttonView == radiobuttonVariety) {

				ywSaleState = 0;

			}

		}
	}

}
