/*
 * Lets the user review an order's line items, choose invoice, list-type and delivery options, and
 * send the order. bindData reads the line items, order id and user id from the launching intent
 * and posts three requests (invoice options, delivery contacts, list types) that share one loading
 * dialog. Their callbacks build or check the footer controls and set poundageId, invoiceId,
 * QdTypeId and the cached contact strings, and onCheckedChanged, the toggle and onActivityResult
 * keep those fields in step with later user choices. sendOrderCommit turns the line items and
 * fields into one JSON request but only sends it when no item is below its minimum purchase
 * quantity. A successful send with lock details opens OrderLockActivity.
 */
package com.example.medicineserve.model.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.address.AddressAcivity;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.DeliveryInfoBean;
import com.example.medicineserve.bean.InvoiceInfoBean;
import com.example.medicineserve.bean.OrderLockBean;
import com.example.medicineserve.bean.QdTypeBean;
import com.example.medicineserve.bean.SendOrderDetails;
import com.example.medicineserve.bean.SendOrderListBean;
import com.example.medicineserve.model.order.adapter.OrderSendAdapter;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.example.medicineserve.view.togglebutton.ToggleButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单锁定申请+发送订单+订单锁定
 */
public class OrderSendActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Holds the adapter rows for the line items; every other control lives in the footer view
	 * added to it in initView.
	 */
	private ListView listView;
	private ToggleButton togglebutton;
	private RadioButton radiobuttonInvoice;
	private RadioButton radiobuttonAddedTaxInvoice;
	private RadioButton radiobuttonCounterpartNo;
	private RadioButton radiobuttonCounterpartYes;
	private RadioButton radiobuttonPoundageNo;
	private RadioButton radiobuttonPoundageYes;
	private LoadingPropressDialog loadingPropressDialog;
	private EditText edittextAddBill;
	/**
	 * Company names from the invoice company list for invoice id 0 and id 1; copied into
	 * edittextAddBill whenever the matching fee option is checked.
	 */
	private String noinvoiceRise = null;
	private String yesinvoiceRise = null;
	private Button buttonCommit;
	private LinearLayout linearlayout;
	private LinearLayout lin_qingdan;
	private RelativeLayout relativelayout;
	private LinearLayout lin_address;
	private View line;
	private TextView et_TrueName;
	private TextView et_Mobile;
	private TextView et_Address;
	private RadioButton radiobutton_ywy;
	private RadioButton radiobutton_zd;
	private RadioGroup Radio_qingdan;
	private TextView reset;
	private DeliveryInfoBean.DataBean dataEntity;
	private String UserId = "";
	private EditText et_Remark;
	/**
	 * 0 or 1 from the counterpart radio buttons; always sent as HptxId, staying 0 when neither was
	 * checked.
	 */
	private int HptxId = 0;
	private int errorId = 0;
	private int breedId = 0;
	/**
	 * Fee option id, 0 or 1; -1 means none chosen and keeps InvoiceId out of the request.
	 */
	private int poundageId = -1;
	/**
	 * Invoice type id, 0 for plain or 1 for added-tax; -1 keeps InvoiceTypeId out of the request.
	 */
	private int invoiceId = -1;
	/**
	 * Mirrors the toggle; when false no invoice fields are sent at all.
	 */
	private boolean isNeedInvoice = false;
	private int orderId;
	/**
	 * Line items from the intent; shared by the adapter, the commit request and onNewIntent.
	 */
	private ArrayList<SendOrderListBean.DataEntity.OrdeDetailsListEntity> listEntity;
	private double ywUserBalance;
	private static final String TAG = "OrderSendActivity";
	/**
	 * Names of items whose quantity is below their minimum purchase, filled by sendOrderCommit.
	 * Being static, it is one list shared by every instance of this activity, so the commit button
	 * clears it before each run.
	 */
	public static List<String> drugList=new ArrayList<>();
	private String[] drugArray;
	/**
	 * Builds the joined names for the minimum-quantity dialog; emptied only when that dialog's
	 * button is tapped.
	 */
	private StringBuffer str=new StringBuffer();
	private String message;
	/**
	 * View id of the checked list-type button, which is the option's server id; -1 means none and
	 * keeps QdTypeId out of the request.
	 */
	private int QdTypeId=-1;
	/**
	 * Kept after the GetQdType response so the list-type buttons can be rebuilt when the no-fee
	 * option is checked again.
	 */
	private List<QdTypeBean.DataBean.QdTypeListBean> qdTypeListBeanList;
/**
 * Rebuilt on each commit and handed to OrderLockActivity as the quantities that were sent.
 */
private ArrayList<SendOrderDetails> sendList;
	private String Remark;
	/**
	 * Copies of the three contact text views, refreshed each time those views are filled and again
	 * just before sending.
	 */
	private String Address;
	private String Mobile;
	private String UserName;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_order_lock);
		new BackTitleBarUtil(this, "发送订单").setImageButtonRightViVisibility(View.GONE);
		// Every request method calls show() on this dialog and each response dismisses it, so it
		// must exist before those methods run.
		loadingPropressDialog = new LoadingPropressDialog(this);
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.listview);
		// All order controls are in this footer, so they are looked up on views rather than on the
		// activity.
		View views = View.inflate(this, R.layout.layout_order_send_footerview, null);
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		views.setLayoutParams(param);
		radiobuttonCounterpartNo = (RadioButton) views.findViewById(R.id.radiobutton_counterpart_no);
		radiobuttonCounterpartYes = (RadioButton) views.findViewById(R.id.radiobutton_counterpart_yes);
		togglebutton = (ToggleButton) views.findViewById(R.id.togglebutton);
		radiobuttonPoundageNo = (RadioButton) views.findViewById(R.id.radiobutton_poundage_no);
		radiobuttonPoundageYes = (RadioButton) views.findViewById(R.id.radiobutton_poundage_yes);
		edittextAddBill = (EditText) views.findViewById(R.id.edittext_add_bill);
		radiobuttonInvoice = (RadioButton) views.findViewById(R.id.radiobutton_invoice);
		radiobuttonAddedTaxInvoice = (RadioButton) views.findViewById(R.id.radiobutton_added_tax_invoice);
		buttonCommit = (Button) views.findViewById(R.id.button_commit);
		linearlayout = (LinearLayout) views.findViewById(R.id.linearlayout);
		lin_qingdan = (LinearLayout) views.findViewById(R.id.lin_qingdan);
		Radio_qingdan = views.findViewById(R.id.Radio_qingdan);
		relativelayout = (RelativeLayout) views.findViewById(R.id.relativelayout);
		line = views.findViewById(R.id.line);
		// Invoice detail controls stay hidden until the toggle is switched on.
		linearlayout.setVisibility(View.GONE);
		lin_address = (LinearLayout) views.findViewById(R.id.lin_address);
		radiobutton_ywy = (RadioButton) views.findViewById(R.id.radiobutton_ywy);
		radiobutton_zd = (RadioButton) views.findViewById(R.id.radiobutton_zd);
		et_TrueName = (TextView) views.findViewById(R.id.et_TrueName);
		et_Mobile = (TextView) views.findViewById(R.id.et_Mobile);
		reset = (TextView) views.findViewById(R.id.reset);
		et_Address = (TextView) views.findViewById(R.id.et_Address);
		et_Remark = (EditText) views.findViewById(R.id.et_Remark);
		listView.addFooterView(views);
	}

	@Override
	public void bindData() {
		// Missing extras fall back to defaults: balance 0, order id 0, and a null UserId.
		if (getIntent() != null) {
			listEntity = getIntent().getParcelableArrayListExtra("OrdeDetailsList");
			ywUserBalance = getIntent().getDoubleExtra("YwUserBalance", 0);
			orderId = getIntent().getIntExtra("OrderId", 0);
			UserId = getIntent().getStringExtra("UserId");
			// Each request shows the same dialog and each response dismisses it, so it closes at
			// the first response that arrives.
			getInvoiceInfo();
			getDeliveryInfo();
			GetQdType(orderId);
		}
	}

	/**
	 * Posts the order id for invoice options and sets the list adapter; the response sets the fee,
	 * title and type controls together with poundageId and invoiceId.
	 */
	private void getInvoiceInfo() {
		NetManager manager = new NetManager(this);
		JSONObject jo = new JSONObject();
		try {
			jo.put("OrderId", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetListener listener = new NetListener() {
			@Override
			public void onResponse(String result) {
				// Dismissed before parsing, so a parse failure below leaves no dialog open.
				loadingPropressDialog.dismiss();
				Gson gson = new Gson();
				try {
					InvoiceInfoBean bean = gson.fromJson(result, InvoiceInfoBean.class);
					if (null != bean) {
						if (bean.getCode() == 0) {
							if (null != bean.getData()) {
								// When the server allows invoices, three lists are applied in
								// turn: fee options, company names per fee id, and invoice types.
								InvoiceInfoBean.DataEntity data = bean.getData();
								//发票开关
								if (data.isIsHasInvoice()) {
									List<InvoiceInfoBean.DataEntity.InvoiceSEntity> invoiceS = data.getInvoiceS();
									if (null != invoiceS && invoiceS.size() > 0) {
										// Both fee buttons are hidden first, then only ids 0 and 1
										// found in the list are shown with their names; other ids
										// are ignored. A default entry shows both buttons, checks
										// its own id and stops the loop. Example: a single entry
										// with id 1, name A and default set shows the yes button
										// as "  A", then shows both and checks yes.
										radiobuttonPoundageNo.setVisibility(View.GONE);
										radiobuttonPoundageYes.setVisibility(View.GONE);
										for (int i = 0; i < invoiceS.size(); i++) {
//											手续费类型
											if (invoiceS.get(i).getInvoiceId() == 0) {//无发票
												radiobuttonPoundageNo.setVisibility(View.VISIBLE);
												radiobuttonPoundageNo.setText("  " + invoiceS.get(i).getName() + "    ");
											} else if (invoiceS.get(i).getInvoiceId() == 1) {//有发票
												radiobuttonPoundageYes.setVisibility(View.VISIBLE);
												radiobuttonPoundageYes.setText("  " + invoiceS.get(i).getName());

											}
											if (invoiceS.get(i).getDefault()!=null&&invoiceS.get(i).getDefault()) {//手续费类型默认选项
												LogCatUtils.e(TAG, "手续费类型: " + invoiceS.get(i).getName());
												radiobuttonPoundageNo.setVisibility(View.VISIBLE);
												radiobuttonPoundageYes.setVisibility(View.VISIBLE);
												if (invoiceS.get(i).getInvoiceId() == 0) {//无发票
													radiobuttonPoundageNo.setText("  " + invoiceS.get(i).getName() + "    ");
													// If setOnClickListener has already attached the
													// listeners, these setChecked calls also run
													// onCheckedChanged, which sets poundageId and
													// rebuilds or clears the list-type group.
													radiobuttonPoundageNo.setChecked(true);
													radiobuttonPoundageYes.setChecked(false);
												} else if (invoiceS.get(i).getInvoiceId() == 1) {//有发票
													radiobuttonPoundageYes.setText("  " + invoiceS.get(i).getName());
													radiobuttonPoundageYes.setChecked(true);
													radiobuttonPoundageNo.setChecked(false);
												}
												break;
											}
										}
									}
									//发票抬头类型
									List<InvoiceInfoBean.DataEntity.InvoiceCompanyEntity> invoiceCompany = data.getInvoiceCompany();
									// Later entries with the same id overwrite earlier names; ids
									// other than 0 and 1 are ignored.
									if (null != invoiceCompany && invoiceCompany.size() > 0) {
										for (int i = 0; i < invoiceCompany.size(); i++) {
											if (invoiceCompany.get(i).getInvoiceId() == 0) {
												noinvoiceRise = invoiceCompany.get(i).getCompanyName();
											} else if (invoiceCompany.get(i).getInvoiceId() == 1) {
												yesinvoiceRise = invoiceCompany.get(i).getCompanyName();
											}
										}
										// Sets poundageId and the company name from the default
										// entry's id. This block runs only when invoiceCompany
										// is non-empty.
										if (null != invoiceS && invoiceS.size() > 0) {

											for (int i = 0; i < invoiceS.size(); i++) {
												if (invoiceS.get(i).getDefault()!=null&&invoiceS.get(i).getDefault()) {
													if (invoiceS.get(i).getInvoiceId() == 1) {
														radiobuttonPoundageYes.setChecked(true);
														radiobuttonPoundageNo.setChecked(false);
														poundageId = 1;
														if (!TextUtils.isEmpty(yesinvoiceRise)) {
															edittextAddBill.setText(yesinvoiceRise);
														}
													} else if (invoiceS.get(i).getInvoiceId() == 0) {
														radiobuttonPoundageNo.setChecked(true);
														radiobuttonPoundageYes.setChecked(false);
														poundageId = 0;
														if (!TextUtils.isEmpty(noinvoiceRise)) {
															edittextAddBill.setText(noinvoiceRise);
														}
													}
													break;
												} else {
													// For a non-default entry, two or more entries make
													// the "yes" button win; with one entry, that entry's
													// id decides. This branch does not break, so it
													// repeats for each entry until a default one is
													// reached. Example: entries [id 0, id 1 default]
													// pick "yes" on the first pass, then the second pass
													// sets the choice from its own id and stops.
													if (invoiceS.size() >= 2) {
														radiobuttonPoundageYes.setChecked(true);
														radiobuttonPoundageNo.setChecked(false);
														poundageId = 1;
														if (!TextUtils.isEmpty(yesinvoiceRise)) {
															edittextAddBill.setText(yesinvoiceRise);
														}
													} else {
														if (invoiceS.get(0).getInvoiceId() == 0) {
															radiobuttonPoundageNo.setChecked(true);
															radiobuttonPoundageYes.setChecked(false);
															poundageId = 0;
															if (!TextUtils.isEmpty(noinvoiceRise)) {
																edittextAddBill.setText(noinvoiceRise);
															}
														} else if (invoiceS.get(0).getInvoiceId() == 1) {
															radiobuttonPoundageYes.setChecked(true);
															radiobuttonPoundageNo.setChecked(false);
															poundageId = 1;
															if (!TextUtils.isEmpty(yesinvoiceRise)) {
																edittextAddBill.setText(yesinvoiceRise);
															}
														}
													}
												}

											}
										}
									}
									//发票类型
									List<InvoiceInfoBean.DataEntity.InvoiceTypeEntity> invoiceType = data.getInvoiceType();
									// Both type buttons are hidden, then each id 0 or 1 present is
									// shown. Id 0 checks the plain button; id 1 checks the
									// added-tax button only while the plain button is still
									// hidden. Example: types [1, 0] first check added-tax
									// (invoiceId 1), then plain (invoiceId 0).
									if (null != invoiceType && invoiceType.size() > 0) {
										radiobuttonInvoice.setVisibility(View.GONE);
										radiobuttonAddedTaxInvoice.setVisibility(View.GONE);
										for (int i = 0; i < invoiceType.size(); i++) {
											if (invoiceType.get(i).getInvoiceTypeId() == 0) {
												radiobuttonInvoice.setVisibility(View.VISIBLE);
												if ((radiobuttonInvoice.getVisibility() == View.VISIBLE && radiobuttonAddedTaxInvoice.getVisibility() == View.VISIBLE) || radiobuttonInvoice.getVisibility() == View.VISIBLE && radiobuttonAddedTaxInvoice.getVisibility() != View.VISIBLE) {
													radiobuttonInvoice.setChecked(true);
													invoiceId = 0;
												}
											} else if (invoiceType.get(i).getInvoiceTypeId() == 1) {
												radiobuttonAddedTaxInvoice.setVisibility(View.VISIBLE);
												if (radiobuttonInvoice.getVisibility() != View.VISIBLE) {
													radiobuttonAddedTaxInvoice.setChecked(true);
													invoiceId = 1;
												}
											}
											// A default entry makes both type buttons visible,
											// checks its own id and ends the loop, overriding
											// picks made earlier in the loop.
											if (invoiceType.get(i).getDefault()!=null&&invoiceType.get(i).getDefault()) {
												LogCatUtils.e(TAG, "发票类型: " + invoiceType.get(i).getName());
												radiobuttonInvoice.setVisibility(View.VISIBLE);
												radiobuttonAddedTaxInvoice.setVisibility(View.VISIBLE);
												if (invoiceType.get(i).getInvoiceTypeId() == 0) { //普票
													radiobuttonInvoice.setChecked(true);
													invoiceId = 0;
												} else if (invoiceType.get(i).getInvoiceTypeId() == 1) { //增快
													radiobuttonAddedTaxInvoice.setChecked(true);
													invoiceId = 1;
												}
												break;
											}
										}
									}
								} else {
//									隐藏线上发票相关view
									linearlayout.setVisibility(View.GONE);
									relativelayout.setVisibility(View.GONE);
									line.setVisibility(View.GONE);
									// Shows the server's message for why invoices are not offered.
									ToastAlone.showToast(OrderSendActivity.this, data.getInvoiceMsg(), Toast.LENGTH_SHORT);
								}
							}
						} else {
							// A non-zero code shows the server error and leaves the controls as
							// they were.
							ToastAlone.showToast(OrderSendActivity.this, bean.getError(), Toast.LENGTH_SHORT);
						}
					}
				} catch (JsonSyntaxException e) {
					// Malformed JSON is only logged; the dialog was already dismissed above.
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(String error) {
				// showErrorHint closes the dialog if it is still showing before the toast.
				showErrorHint(error);
			}
		};
		loadingPropressDialog.show();
		manager.postRequest("https://www.pharmaorder.example/Api/Direct/Sale/HandleOrder.ashx", "GetInvoiceInfoNew", jo, listener);

//		适配器
		if (null != listEntity && listEntity.size() > 0) {
			// Set right after posting, without waiting for the response, and only when line items
			// were passed in.
			listView.setAdapter(new OrderSendAdapter(this, listEntity, orderId + ""));
		}
	}

	/**
	 * Fetches delivery contacts for the order; on success the ywy option is checked and the Yw
	 * name, phone and address fill the text views, while dataEntity is kept so the two radio
	 * buttons can switch between its contact sets later.
	 */
	private void getDeliveryInfo() {
		NetManager manager = new NetManager(this);
		JSONObject jo = new JSONObject();
		try {
			jo.put("OrderId", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetListener listener = new NetListener() {
			@Override
			public void onResponse(String result) {
				loadingPropressDialog.dismiss();
				Gson gson = new Gson();
				try {
					DeliveryInfoBean bean = gson.fromJson(result, DeliveryInfoBean.class);
					if (null != bean) {
						if (bean.getCode() == 0) {
							if (null != bean.getData()) {
								dataEntity = bean.getData();
								lin_address.setVisibility(View.VISIBLE);
								// When listeners are attached, checking here also runs
								// onCheckedChanged, which hides reset and refills the same values.
								radiobutton_ywy.setChecked(true);
								radiobutton_zd.setChecked(false);
								et_TrueName.setText(dataEntity.getYwTrueName());
								et_Mobile.setText(dataEntity.getYwMobile());
								et_Address.setText(dataEntity.getYwAddress());
								// The cached values are copied from the views, so they match what
								// is displayed.
								Address=et_Address.getText().toString();
								Mobile=et_Mobile.getText().toString();
								UserName=et_TrueName.getText().toString();
							}
						} else {
							// Appending "" turns a null error into the text "null" instead of
							// passing null to the toast.
							ToastAlone.showToast(OrderSendActivity.this, bean.getError() + "", Toast.LENGTH_SHORT);
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(String error) {
				showErrorHint(error);
			}
		};
		loadingPropressDialog.show();
		manager.postRequest("https://www.pharmaorder.example/Api/Direct/Sale/Order.ashx", "GetDeliveryInfo", jo, listener);
	}

	@Override
	public void setOnClickListener() {
		super.setOnClickListener();
		// All eight radio buttons report to onCheckedChanged, which only reacts when a button
		// becomes checked.
		radiobuttonAddedTaxInvoice.setOnCheckedChangeListener(this);
		radiobuttonCounterpartNo.setOnCheckedChangeListener(this);
		radiobuttonCounterpartYes.setOnCheckedChangeListener(this);
		radiobuttonPoundageNo.setOnCheckedChangeListener(this);
		radiobuttonPoundageYes.setOnCheckedChangeListener(this);
		radiobuttonInvoice.setOnCheckedChangeListener(this);
		radiobutton_ywy.setOnCheckedChangeListener(this);
		radiobutton_zd.setOnCheckedChangeListener(this);
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the address picker with request code 123, which onActivityResult matches.
				// Integer.parseInt throws NumberFormatException if UserId is null or not numeric.
				startActivityForResult(new Intent(OrderSendActivity.this, AddressAcivity.class).putExtra("Entrance", "OrderSendActivity").putExtra("UserId", Integer.parseInt(UserId)), 123);
			}
		});
		//是否需要发票（true需要false不需要）
		togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				// The toggle state decides whether invoice fields are added in sendOrderCommit;
				// the chosen fee, title and type are kept while the section is hidden.
				if (on) {
					isNeedInvoice = on;
					linearlayout.setVisibility(View.VISIBLE);
				} else {
					isNeedInvoice = on;
					linearlayout.setVisibility(View.GONE);
				}
			}
		});
		//提交
		buttonCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// drugList is static and sendOrderCommit only appends to it, so it must be emptied
				// first or names from an earlier tap would block the send again.
				if(drugList.size()>0){
					drugList.clear();
				}
				sendOrderCommit();
				// Logged after the call, so these show the values just put in the request.
				LogCatUtils.e(TAG,"sendOrderCommit: Address----> + "+Address);
				LogCatUtils.e(TAG,"sendOrderCommit: Mobile---->"+Mobile);
				LogCatUtils.e(TAG,"sendOrderCommit: UserName---->"+UserName);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker's result with RESULT_OK updates the contact; a cancelled pick keeps the
		// current one. data must be non-null on RESULT_OK here.
		if (requestCode == 123 && resultCode == RESULT_OK) {
			et_TrueName.setText(data.getStringExtra("TrueName"));
			et_Mobile.setText(data.getStringExtra("Mobile"));
			et_Address.setText(data.getStringExtra("Address"));
			Address=et_Address.getText().toString();
			Mobile=et_Mobile.getText().toString();
			UserName=et_TrueName.getText().toString();
		}
	}

	//网络请求
	private void sendOrderCommit() {
		// Builds the whole request first, then either shows the minimum-quantity dialog or sends
		// it; the request is never sent while any item is short.
		NetManager manager = new NetManager(this);
		JSONObject jo = new JSONObject();
		sendList=new ArrayList<>();
		Remark = et_Remark.getText().toString();
		try {
			JSONArray ja = new JSONArray();
			if (null != listEntity && listEntity.size() > 0) {
				for (int i = 0; i < listEntity.size(); i++) {
					SendOrderListBean.DataEntity.OrdeDetailsListEntity entity = listEntity.get(i);
					// Each item is recorded twice: as a SendOrderDetails for OrderLockActivity and
					// as a JSON object for the request.
					sendList.add(new SendOrderDetails(entity.getDrugId(),entity.getOrderDetaiId(),entity.getSl()));
					JSONObject j = new JSONObject();
					j.put("DrugId", entity.getDrugId());
					j.put("OrderDetaiId", entity.getOrderDetaiId());
					j.put("Sl", entity.getSl());
					ja.put(j);
					int Sl = entity.getSl();
					int MinBuyNum = entity.getMinBuyNum();
					String ypmc = entity.getYpmc();
					// An item counts as short only when its quantity is strictly below its
					// minimum. Example: Sl 2 with MinBuyNum 3 adds the name; Sl 3 does not.
					if(Sl<MinBuyNum){ //提交时订单药品数量
						drugList.add(ypmc);
						LogCatUtils.e("order_sl",""+ypmc+MinBuyNum+Sl);
					}
				}
				// Without line items the SendOrderDetails key is left out.
				jo.put("SendOrderDetails", ja);
			}
			// Re-read so the request uses what is displayed, even if the cached copies were not
			// refreshed.
			Address=et_Address.getText().toString();
			Mobile=et_Mobile.getText().toString();
			UserName=et_TrueName.getText().toString();
			jo.put("OrderId", orderId);
			// QdTypeId is -1 after the fee yes option is checked, so no list type is sent then.
			if(QdTypeId!=-1)
				jo.put("QdTypeId", QdTypeId);
			jo.put("IsNeedInvoice", isNeedInvoice);
			jo.put("HptxId", HptxId);
			jo.put("Address", Address);
			jo.put("Mobile", Mobile);
			jo.put("UserName", UserName);
			jo.put("Remark",Remark);
			LogCatUtils.e(TAG,"sendOrderCommit: Address---->"+Address);
			LogCatUtils.e(TAG,"sendOrderCommit: Mobile---->"+Mobile);
			LogCatUtils.e(TAG,"sendOrderCommit: UserName---->"+UserName);
			// Invoice keys are only added when the toggle is on. InvoiceId takes poundageId (the
			// fee option) and InvoiceTypeId takes invoiceId; CompanyName is skipped when the
			// trimmed title is empty.
			if (isNeedInvoice) {
				if (-1 != poundageId) {
					jo.put("InvoiceId", poundageId);
				}
				String invoie = edittextAddBill.getText().toString().trim();
				if (!TextUtils.isEmpty(invoie)) {
					jo.put("CompanyName", invoie);
				}
				if (-1 != invoiceId) {
					jo.put("InvoiceTypeId", invoiceId);
				}
			}
		} catch (JSONException e) {
			// A JSON error is only logged, and the rest of the method still runs with whatever
			// keys were already added.
			e.printStackTrace();
		}
		if(drugList.size() > 0){
			drugArray=new String[drugList.size()];
			// At most the first three names are listed. Example: [A, B, C, D] builds "A、B、C、", the
			// last separator is removed, and the message adds the total 4; with [A] the text is A
			// followed by the shorter message.
			int size=3;
			if(drugList.size() >= size){
				size=3;
			}else{
				size=drugList.size();
			}
			for(int i = 0; i < size; i++) {
				drugArray[i] = drugList.get(i);
				str.append(drugArray[i]+"、");
			}
			// At least one name was appended, so there is always a trailing separator to remove.
			str.deleteCharAt(str.length()-1);//去掉最后一个、
			if(drugList.size()>=3){
				message=str+"等"+drugList.size()+"种药品不满足最小采购量，请继续采购该药品";
			}else{
				message=str+"不满足最小采购量，请继续采购该药品";
			}
			new AlertDialog(OrderSendActivity.this).builder().setTitle("提示").setMsg(message)
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Resetting the adapter redraws the rows from listEntity, and emptying
							// str lets the next message start clean; the dialog is set not
							// cancelable, so this button is the way out.
							listView.setAdapter(new OrderSendAdapter(OrderSendActivity.this, listEntity, orderId + ""));
							str.delete(0,str.length()); //重置
						}
					}).setCancelable(false).setCanceledOnTouchOutside(false).show();
		}else{
			// Only a success with IsSendOrder and at least one lock detail moves on to
			// OrderLockActivity; in every other case the server's message, if non-empty, is the
			// only feedback.
			NetListener listener = new NetListener() {
				@Override
				public void onResponse(String result) {
					loadingPropressDialog.dismiss();
					Gson gson = new Gson();
					try {
						OrderLockBean bean = gson.fromJson(result, OrderLockBean.class);
						if (null != bean) {
							if (bean.getCode() == 0) {
								if (null != bean.getData()) {
									OrderLockBean.DataEntity data = bean.getData();
									LogCatUtils.e("klk", data.isIsSendOrder() + "");
									if (data.isIsSendOrder()) {
										List<OrderLockBean.DataEntity.LockOrderDetailsEntity> lockOrderDetails = data.getLockOrderDetails();
										if (null != lockOrderDetails && lockOrderDetails.size() > 0) {
											Intent intent = new Intent(OrderSendActivity.this, OrderLockActivity.class);
											Bundle bundle = new Bundle();
											bundle.putInt("OrderId", orderId);
											// The lock screen gets the order id, the whole
											// response data and the sent quantities.
											bundle.putParcelable("dataEntity", data);
											bundle.putParcelableArrayList("sendList", sendList); //传递发送订单数量
											intent.putExtras(bundle);
											startActivity(intent);
										}
									} else {
										if (data.isIsHasErrorInfo()) {
											if (!TextUtils.isEmpty(data.getMessage())) {
												ToastAlone.showToast(OrderSendActivity.this, data.getMessage(), Toast.LENGTH_SHORT);
											}
										} else {
											if (!TextUtils.isEmpty(data.getMessage())) {
												ToastAlone.showToast(OrderSendActivity.this, data.getMessage(), Toast.LENGTH_SHORT);
											}
										}
									}
								}
							} else {
								ToastAlone.showToast(OrderSendActivity.this, bean.getError(), Toast.LENGTH_SHORT);
							}
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onErrorResponse(String error) {
					loadingPropressDialog.dismiss();
					ToastAlone.showToast(OrderSendActivity.this, error, Toast.LENGTH_SHORT);
				}
			};
			loadingPropressDialog.show();
			manager.postRequest("https://www.pharmaorder.example/Api/Direct/Sale/HandleOrder.ashx", "SendOrder", jo, listener);
		}
	}

	/**
	 * Fetches list-type options; when the server says to display them, the group is refilled with
	 * one button per option and the section is shown, otherwise the section is hidden.
	 */
	private void GetQdType(int orderId) {
		NetManager manager = new NetManager(this);
		JSONObject jo = new JSONObject();
		try {
			jo.put("OrderId", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetListener listener = new NetListener() {
			@Override
			public void onResponse(String result) {
				loadingPropressDialog.dismiss();
				Gson gson = new Gson();
				try {
					QdTypeBean bean = gson.fromJson(result, QdTypeBean.class);
					if (null != bean) {
						if (bean.getCode() == 0) {
							if (null != bean.getData()) {
								QdTypeBean.DataBean dataBean = bean.getData();
								 // Stored even when the section is hidden, so checking the no-fee
								 // option later still rebuilds buttons from it and shows the
								 // section.
								 qdTypeListBeanList = dataBean.getQdTypeList();
                                if(dataBean.isIsDisPaly()){
									// Clearing first means a repeated response or rebuild never
									// duplicates buttons.
									Radio_qingdan.removeAllViews();
									if(null!=qdTypeListBeanList&&qdTypeListBeanList.size()>0){
										for (int j = 0; j < qdTypeListBeanList.size(); j++) {
											RadioButton radioButton = new RadioButton(OrderSendActivity.this);
											radioButton.setText(qdTypeListBeanList.get(j).getName() + "    ");
											// The view id is the server id, so the group listener
											// reads QdTypeId straight from the checked id.
											radioButton.setId(qdTypeListBeanList.get(j).getId());
											radioButton.setButtonDrawable(R.drawable.radio);
											// The default button is checked before it is added and
											// before the group listener is set, so QdTypeId is read
											// from the group after the loop.
											if(qdTypeListBeanList.get(j).isIsDefaultSelect()){
												radioButton.setChecked(true);
											}else{
												radioButton.setChecked(false);
											}
											Radio_qingdan.addView(radioButton);
										}
										Radio_qingdan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
											@Override
											public void onCheckedChanged(RadioGroup radioGroup, int i) {
												if(i!=-1){
													RadioButton radioButton = findViewById(i);
													if(radioButton!=null){
														QdTypeId = radioButton.getId();
													}

												}
											}
										});
										// Returns -1 when no option is default, leaving QdTypeId
										// unsent. If several are default, RadioGroup keeps the
										// last one added checked.
										QdTypeId = Radio_qingdan.getCheckedRadioButtonId();

									}
									lin_qingdan.setVisibility(View.VISIBLE);
								}else{
									lin_qingdan.setVisibility(View.GONE);
								}
							}
						} else {
							ToastAlone.showToast(OrderSendActivity.this, bean.getError()+"", Toast.LENGTH_SHORT);
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(String error) {
				loadingPropressDialog.dismiss();
				ToastAlone.showToast(OrderSendActivity.this, error, Toast.LENGTH_SHORT);
			}
		};
		loadingPropressDialog.show();
		manager.postRequest("https://www.pharmaorder.example/Api/Direct/Sale/HandleOrder.ashx", "GetQdType", jo, listener);
	}

	/**
	 * Only dismisses a dialog that is showing; error must be non-null since toString() is called
	 * on it.
	 */
	private void showErrorHint(String error) {
		if (null != loadingPropressDialog) {
			if (loadingPropressDialog.isShowing()) {
				loadingPropressDialog.dismiss();
			}
		}
		ToastAlone.showToast(OrderSendActivity.this, error.toString(), Toast.LENGTH_SHORT);
	}

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean b) {
		// Only checks are handled; the unchecks that accompany them are ignored, so each field is
		// set once per change.
		if (true == b) {
			if (cb == radiobuttonCounterpartNo) {
				// Example: checking the counterpart yes button sets HptxId to 1, which goes into
				// the next request.
				HptxId = 0;
			} else if (cb == radiobuttonCounterpartYes) {
				HptxId = 1;
			} else if (cb == radiobuttonPoundageNo) {
				// Checking the no-fee option sets poundageId 0, fills the id 0 company name, and
				// shows and rebuilds the list-type group from qdTypeListBeanList the same way
				// GetQdType does. If that list has not arrived yet, the group is left empty and
				// QdTypeId keeps its value.
				poundageId = 0;
				if (!TextUtils.isEmpty(noinvoiceRise)) {
					edittextAddBill.setText(noinvoiceRise);
				}
				lin_qingdan.setVisibility(View.VISIBLE);
				Radio_qingdan.removeAllViews();
				if(null!=qdTypeListBeanList&&qdTypeListBeanList.size()>0){
					for (int i = 0; i < qdTypeListBeanList.size(); i++) {
						RadioButton radioButton = new RadioButton(OrderSendActivity.this);
						radioButton.setText(qdTypeListBeanList.get(i).getName() + "    ");
						radioButton.setId(qdTypeListBeanList.get(i).getId());
						radioButton.setButtonDrawable(R.drawable.radio);
						if(qdTypeListBeanList.get(i).isIsDefaultSelect()){
							radioButton.setChecked(true);
						}else{
							radioButton.setChecked(false);
						}
						Radio_qingdan.addView(radioButton);
					}
					Radio_qingdan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup radioGroup, int i) {
							if(i!=-1){
								RadioButton radioButton = findViewById(i);
								if(radioButton!=null){
									QdTypeId = radioButton.getId();
								}

							}
						}
					});
					// The default is checked before the listener is attached, so it is read here.
					QdTypeId = Radio_qingdan.getCheckedRadioButtonId();

				}

            } else if (cb == radiobuttonPoundageYes) {//有发票
				// The fee yes option drops the list type: buttons are removed and QdTypeId goes
				// back to -1 so it is not sent.
				poundageId = 1;
				if (!TextUtils.isEmpty(yesinvoiceRise)) {
					edittextAddBill.setText(yesinvoiceRise);
				}
				Radio_qingdan.removeAllViews();
				QdTypeId = -1;
				lin_qingdan.setVisibility(View.GONE);
			} else if (cb == radiobuttonInvoice) {//普通发票
				invoiceId = 0;
			} else if (cb == radiobuttonAddedTaxInvoice) {//增值税发票
				invoiceId = 1;
			}else if (cb == radiobutton_ywy){
				// reset, which opens the address picker, is only offered for the zd option.
				reset.setVisibility(View.GONE);
				// Setting both buttons by hand keeps the pair exclusive; the uncheck of the other
				// button reaches this method with b false and is ignored.
				radiobutton_ywy.setChecked(true);
				radiobutton_zd.setChecked(false);
				if (dataEntity != null) {
					et_TrueName.setText(dataEntity.getYwTrueName());
					et_Mobile.setText(dataEntity.getYwMobile());
					et_Address.setText(dataEntity.getYwAddress());
				}
				// Copied even when dataEntity is null, in which case the views keep their previous
				// text.
				Address=et_Address.getText().toString();
				Mobile=et_Mobile.getText().toString();
				UserName=et_TrueName.getText().toString();
			}else if (cb == radiobutton_zd){
				// The zd option fills the C contact and offers reset so another address can be
				// picked.
				reset.setVisibility(View.VISIBLE);
				radiobutton_ywy.setChecked(false);
				radiobutton_zd.setChecked(true);
				if (dataEntity != null) {
					et_TrueName.setText(dataEntity.getCTrueName());
					et_Mobile.setText(dataEntity.getCMobile());
					et_Address.setText(dataEntity.getCAddress());
				}
				Address=et_Address.getText().toString();
				Mobile=et_Mobile.getText().toString();
				UserName=et_TrueName.getText().toString();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the line items and balance are replaced; orderId, UserId and all choices stay from
		// the first launch, so the new adapter still uses the old order id.
		if (null != intent) {
			Bundle extras = intent.getExtras();
			if (null != extras) {
				if (null != listEntity && listEntity.size() > 0) {
					listEntity.clear();
				}
				listEntity = extras.getParcelableArrayList("OrdeDetailsList");
				ywUserBalance = extras.getDouble("YwUserBalance");
				// Cleared first so a new intent without items leaves an empty list rather than the
				// old rows.
				listView.setAdapter(null);
				if (null != listEntity && listEntity.size() > 0) {
					listView.setAdapter(new OrderSendAdapter(this, listEntity, orderId + ""));
				}
			}
		}
	}

}
