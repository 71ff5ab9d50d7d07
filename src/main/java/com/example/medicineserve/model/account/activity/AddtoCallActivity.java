/*
 * Lets a salesman enter a new payment record or edit an existing one, then submit it to the server
 * with an optional certificate image and stamps image. On start it fetches the collection-account
 * list and the customer list. When launched with an "id" extra, getdata loads that record into the
 * form and switches the title to edit mode, and the title bar's right button loads past transfers
 * so one can prefill the form. The chosen collection account decides which image rows show, and
 * only one hard-coded account requires a certificate image before submit. Images come back through
 * onActivityResult from the camera or gallery, are compressed and re-encoded as PNG into fields
 * that SubmitData sends beside the form JSON, and a successful result opens
 * CallInformationActivity and closes this screen.
 */
package com.example.medicineserve.model.account.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.BeanApplication;
import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.AddtoCallBean;
import com.example.medicineserve.bean.BankListBean;
import com.example.medicineserve.bean.CallHistoryBean;
import com.example.medicineserve.bean.CallinformationBean;
import com.example.medicineserve.bean.DateBean;
import com.example.medicineserve.bean.SelectClientBean;
import com.example.medicineserve.bean.TimeBean;
import com.example.medicineserve.dialog.DayDialog;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.ImageCompressUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.ActionSheetDialog;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 业务员提交的打款信息
 */
public class AddtoCallActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Besides logging, TAG is the DataStore key holding the time of the last camera-permission
     * denial, and TAG + "1" holds the time of the last storage-permission denial; showDialog reads
     * both keys to throttle new permission requests.
     */
    private static final String TAG = "AddtoCallActivity";
    private EditText edittext_play_persion;
    private EditText edittext_account_number;
    private EditText edittext_call_bank;
    private EditText edittext_amount_of_money;
    private EditText edittext_bank_transaction;
    private EditText edittext_remarks;
    private TextView textview_call_date;
    private TextView textview_certificate;
    private TextView textview_stamps;
    private String TerminalName;
    private View terminal_name_line;
    private View terminal_name_layout;
    private Button button_submit;
    private TextView collection_account;
    private RadioGroup radioGroup;
    private RadioButton radiobutton_salesman;
    private RadioButton radiobutton_terminal;
    private TextView textview_terminal_name;
    private TextView textview_call_time;
    private TextView payee;
    private TextView collection_bank;
    private Dialog startDayDialog;
    private View certificate;
    private View stamps;
    private CheckBox checkbox;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Record id read from the "id" extra in bindData, where -1 (the default when the extra is
     * absent) means a new record. Any other value makes getdata load that record, and SubmitData
     * then sends it as "Id" so the server updates rather than adds.
     */
    private int Id;
    private String CompanyName = "";
    /**
     * Mirrors the checkbox: 1 while it is checked and 0 otherwise, starting at 0. Every submit
     * sends it as "CbAdd".
     */
    private int CbAdd;
    private AddtoCallBean.ListData dataBeen;
    private List<SelectClientBean.DataBean> selectClientList;
    /**
     * Set in onClick just before SubmitData reads it: 0 when the salesman radio is checked and 1
     * when the terminal radio is checked. It is sent as "SendType".
     */
    private int SendType;
    private List<CallHistoryBean.DataBean> historyList;
    private List<BankListBean.DataEntity> bankList;
    /**
     * Terminal user id sent as "ZdUserId". It is filled from a history pick, from an edited record
     * when its type is terminal, or from the terminal picker result, which gives -1 when that
     * extra is missing; otherwise it stays 0.
     */
    private int TerminalId;
    private TextView text_Customer_categories;
    private TextView tv_certificate;
    private TextView tv_stamps;
    private TextView tv_call_date;
    private TextView tv_call_time;
    private TextView tv_remarks;
    private TextView tv_bank_transaction;
    private TextView tv_amount_of_money;
    private TextView tv_insert;
    private TextView tv_call_bank;
    private TextView tv_account_number;
    private TextView tv_play_persion;
    private TextView tv_collection_bank;
    private TextView tv_payee;
    private TextView tv_collection_account;
    private TextView tv_terminal_name;
    private View stamps_line;
    private View certificate_line;
    /**
     * Request codes for startActivityForResult, one gallery/camera pair for the certificate and
     * one for the stamps. onActivityResult dispatches on them, so they must differ from each
     * other, from 0 (the chooser methods return early on 0) and from CALL_PHONE, the terminal
     * picker's code. Each file name is the camera output file in the external storage root, and
     * onActivityResult reads the same name back.
     */
    private static final int CODE_CERTIFICATE_GALLERY_REQUEST = 0xa0;
    private static final int CODE__CERTIFICATE_CAMERA_REQUEST = 0xa1;
    private static final String CERTIFICATE_FILE_NAME = "temp_certificate_image.png";
    private static final int CODE_STAMPS_GALLERY_REQUEST = 0xa2;
    private static final int CODE_STAMPS_CAMERA_REQUEST = 0xa3;
    private static final String STAMPS_FILE_NAME = "temp_stamps_image.png";
    //权限参数
    private static final int CALL_PHONE = 1;
    private static final int WRITE_EXTERNAL_STORAGE = 2;
    /**
     * Parts of the certificate upload, filled only after a picked or captured image has been
     * processed in onActivityResult. SubmitData sends them as "name", "fileName", "mimeType" and
     * "data", and leaves out each one that is still null, so no certificate is sent until an image
     * is chosen.
     */
    private String action;
    private String route;
    private String format;
    private byte[] Data;
    /**
     * Same as the certificate parts, but for the stamps image, sent under the keys with the "1"
     * suffix.
     */
    private String action1;
    private String route1;
    private String format1;
    private byte[] Data1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_call_insert);
        // Registers this screen with the shared ActivityUtil list. The title bar set up below
        // shows a right image button that opens the transfer-history picker.
        ActivityUtil.getInstance().addActivity(this);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "添加打款信息");
        backTitleBarUtil.setImageButtonRightViVisibility(View.VISIBLE);
        backTitleBarUtil.setImage(R.drawable.ls);
        backTitleBarUtil.setRightOnClickListener(new BackTitleBarUtil.RightOnClickListener() {
            @Override
            public void onClick() {
                ShowHistory();
            }
        });
    }

    @Override
    public void initView() {
        tv_collection_account = (TextView) findViewById(R.id.tv_collection_account);
        tv_payee = (TextView) findViewById(R.id.tv_payee);
        tv_collection_bank = (TextView) findViewById(R.id.tv_collection_bank);
        tv_play_persion = (TextView) findViewById(R.id.tv_play_persion);
        tv_account_number = (TextView) findViewById(R.id.tv_account_number);
        tv_call_bank = (TextView) findViewById(R.id.tv_call_bank);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        tv_insert = (TextView) findViewById(R.id.tv_insert);
        tv_amount_of_money = (TextView) findViewById(R.id.tv_amount_of_money);
        tv_bank_transaction = (TextView) findViewById(R.id.tv_bank_transaction);
        tv_call_date = (TextView) findViewById(R.id.tv_call_date);
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);
        tv_certificate = (TextView) findViewById(R.id.tv_certificate);
        textview_certificate = (TextView) findViewById(R.id.textview_certificate);
        textview_stamps = (TextView) findViewById(R.id.textview_stamps);
        tv_stamps = (TextView) findViewById(R.id.tv_stamps);
        text_Customer_categories = (TextView) findViewById(R.id.text_Customer_categories);
        tv_call_time = (TextView) findViewById(R.id.tv_call_time);
        collection_account = (TextView) findViewById(R.id.collection_account);
        payee = (TextView) findViewById(R.id.payee);
        textview_call_date = (TextView) findViewById(R.id.textview_call_date);
        textview_call_time = (TextView) findViewById(R.id.textview_call_time);
        collection_bank = (TextView) findViewById(R.id.collection_bank);
        edittext_play_persion = (EditText) findViewById(R.id.edittext_play_persion);
        edittext_account_number = (EditText) findViewById(R.id.edittext_account_number);
        edittext_call_bank = (EditText) findViewById(R.id.edittext_call_bank);
        edittext_amount_of_money = (EditText) findViewById(R.id.edittext_amount_of_money);
        edittext_bank_transaction = (EditText) findViewById(R.id.edittext_bank_transaction);
        edittext_remarks = (EditText) findViewById(R.id.edittext_remarks);
        button_submit = (Button) findViewById(R.id.button_submit);
        certificate = findViewById(R.id.certificate);
        stamps = findViewById(R.id.stamps);
        stamps_line = findViewById(R.id.stamps_line);
        certificate_line = findViewById(R.id.certificate_line);
        radiobutton_salesman = (RadioButton) findViewById(R.id.radiobutton_salesman);
        radiobutton_terminal = (RadioButton) findViewById(R.id.radiobutton_terminal);
        tv_terminal_name = (TextView) findViewById(R.id.tv_terminal_name);
        textview_terminal_name = (TextView) findViewById(R.id.textview_terminal_name);
        terminal_name_layout = findViewById(R.id.terminal_name_layout);
        terminal_name_line = findViewById(R.id.terminal_name_line);
        // The loading dialog must exist before getData runs, because the response callbacks of
        // getData, getdata and ShowHistory all dismiss it.
        loadingPropressDialog = new LoadingPropressDialog(AddtoCallActivity.this);
        getData();
    }

    @Override
    public void bindData() {
        // Each label is built from an HTML-formatted string resource, so markup in the resource
        // (such as a highlighted required-field mark) renders in the TextView.
        tv_collection_account.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_collection_account))));
        tv_payee.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_payee))));
        tv_collection_bank.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_collection_bank))));
        tv_play_persion.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_play_persion))));
        tv_account_number.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_account_number))));
        tv_call_bank.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_call_bank))));
        tv_insert.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_insert))));
        tv_amount_of_money.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_amount_of_money))));
        tv_bank_transaction.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_bank_transaction))));
        tv_call_date.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_call_date))));
        tv_call_time.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_call_time))));
        tv_remarks.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_remarks))));
        tv_certificate.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_certificate))));
        tv_stamps.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_stamps))));
        text_Customer_categories.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_text_Customer_categories))));
        tv_terminal_name.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_terminal_name))));
        // The certificate and stamps rows stay hidden until a collection account is chosen from
        // the list, from history or from a loaded record, because the account decides which rows
        // apply.
        certificate.setVisibility(View.GONE);
        stamps.setVisibility(View.GONE);
        stamps_line.setVisibility(View.GONE);
        certificate_line.setVisibility(View.GONE);
        // With no "id" extra, getIntExtra returns -1 and the form stays in add mode. Any other id
        // triggers getdata, which retitles the screen and fills the fields from the server.
        if (getIntent() != null) {
            Id = getIntent().getIntExtra("id", -1);
            if (Id != -1) {
                getdata(Id);
            }
        }
        // Only CbAdd changes here. Its value is read at submit time, so toggling the checkbox has
        // no effect until the next submit.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CbAdd = 1;
                } else {
                    CbAdd = 0;
                }
            }
        });
    }

    @Override
    public void setOnClickListener() {
        collection_account.setOnClickListener(AddtoCallActivity.this);
        textview_call_date.setOnClickListener(AddtoCallActivity.this);
        button_submit.setOnClickListener(AddtoCallActivity.this);
        textview_call_time.setOnClickListener(AddtoCallActivity.this);
        textview_certificate.setOnClickListener(AddtoCallActivity.this);
        textview_stamps.setOnClickListener(AddtoCallActivity.this);
        radiobutton_terminal.setOnClickListener(AddtoCallActivity.this);
        radiobutton_salesman.setOnClickListener(AddtoCallActivity.this);
        textview_terminal_name.setOnClickListener(AddtoCallActivity.this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the clicks wired in setOnClickListener. After getdata finds existing images,
        // the certificate and stamps labels get their own listeners, which replace this one for
        // those two views.
        switch (v.getId()) {
            case R.id.collection_account:
                showSelectBankNumberDialog();
                break;
            case R.id.textview_call_date:
                showStartDialog("打款日期", true);
                break;
            case R.id.button_submit:
                // Submit validation has two paths. When the collection account is the single
                // hard-coded account, the certificate label must also read one of two texts: the
                // one onActivityResult sets after an image is added, or the one getdata sets when
                // the record already has an image. For every other account, only the account,
                // payer, payer account, amount and date must be non-empty.
                if ((collection_account.getText().toString()).equals("1311045029200002528")) {
                    if (!collection_account.getText().toString().isEmpty() && !edittext_play_persion.getText().toString().isEmpty() && !edittext_account_number.getText().toString().isEmpty() && !edittext_amount_of_money.getText().toString().isEmpty() && !textview_call_date.getText().toString().isEmpty() && ("已添加图片".equals(textview_certificate.getText().toString()) || "点击更改".equals(textview_certificate.getText().toString()))) {
                        // Because && binds tighter than ||, this passes when the salesman radio is
                        // checked, or when the terminal radio is checked and a terminal name is
                        // filled in. For example, terminal checked with no terminal picked yields
                        // the category toast below.
                        if (radiobutton_salesman.isChecked() || radiobutton_terminal.isChecked() && !textview_terminal_name.getText().toString().isEmpty()) {
                            // SendType is decided here rather than when a radio is clicked, so it
                            // always matches the radios at the moment of submit.
                            if (radiobutton_salesman.isChecked()) {
                                SendType = 0;
                            } else if (radiobutton_terminal.isChecked()) {
                                SendType = 1;
                            }
                            SubmitData();
                        } else {
                            ToastAlone.showToast(this, "请选择客户类别并选择相应终端，再进行提交", Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastAlone.showToast(this, "请补全必填项信息，再进行提交", Toast.LENGTH_SHORT);
                    }
                } else {
                    if (!collection_account.getText().toString().isEmpty() && !edittext_play_persion.getText().toString().isEmpty() && !edittext_account_number.getText().toString().isEmpty() && !edittext_amount_of_money.getText().toString().isEmpty() && !textview_call_date.getText().toString().isEmpty()) {
                        // Same category check as the required-certificate path above; only the
                        // required-field list differs between the two paths.
                        if (radiobutton_salesman.isChecked() || radiobutton_terminal.isChecked() && !textview_terminal_name.getText().toString().isEmpty()) {
                            if (radiobutton_salesman.isChecked()) {
                                SendType = 0;
                            } else if (radiobutton_terminal.isChecked()) {
                                SendType = 1;
                            }
                            SubmitData();
                        } else {
                            ToastAlone.showToast(this, "请选择客户类别并选择相应终端，再进行提交", Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastAlone.showToast(this, "请补全必填项信息，再进行提交", Toast.LENGTH_SHORT);
                    }
                }
                break;
            case R.id.textview_call_time:
                showTimeDialog("打款时间", true);
                break;
            case R.id.textview_certificate:
                // Opens the camera-or-gallery chooser with the certificate's request codes and
                // temp file name. The stamps click below does the same with its own codes and
                // file.
                showDialog(CODE_CERTIFICATE_GALLERY_REQUEST, CODE__CERTIFICATE_CAMERA_REQUEST, CERTIFICATE_FILE_NAME);
                break;
            case R.id.textview_stamps:
                showDialog(CODE_STAMPS_GALLERY_REQUEST, CODE_STAMPS_CAMERA_REQUEST, STAMPS_FILE_NAME);
                break;
            case R.id.radiobutton_salesman:
                // The salesman category needs no terminal, so the terminal name row is hidden. The
                // terminal name text itself is kept, though.
                terminal_name_layout.setVisibility(View.GONE);
                terminal_name_line.setVisibility(View.GONE);
                break;
            case R.id.radiobutton_terminal:
                terminal_name_layout.setVisibility(View.VISIBLE);
                terminal_name_line.setVisibility(View.VISIBLE);
                break;
            case R.id.textview_terminal_name:
                // Opens the terminal picker with a "tag" of "1" under request code CALL_PHONE. The
                // picked TerminalName and TerminalId come back in the second switch of
                // onActivityResult.
                Intent intent = new Intent(AddtoCallActivity.this, TerminalQueryActivty.class);
                intent.putExtra("tag", "1");
                startActivityForResult(intent, CALL_PHONE);
        }
    }

    private void ShowHistory() {
        // Posts GetTransferHistory with an empty JSON body. The response is parsed with a Gson
        // that serializes nulls, and the loading dialog is dismissed on the success path with
        // data, on a non-zero code and on a network error.
        final NetManager netManager = new NetManager(AddtoCallActivity.this);
        loadingPropressDialog.show();
        String requestMethodName = "GetTransferHistory";
        JSONObject jsonObject = new JSONObject();
        String url = "https://www.api-host.example/Api/Direct/Sale/Financial.ashx";
        NetListener requestListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                Gson gson = new GsonBuilder().serializeNulls().create();
                CallHistoryBean historyBean = gson.fromJson(response, CallHistoryBean.class);
                if (historyBean != null) {
                    if (historyBean.getCode() == 0) {
                        if (historyBean.getData() != null) {
                            loadingPropressDialog.dismiss();
                            // historyList is a field, so the sheet item listeners below read the
                            // filtered list when they are clicked, not a copy.
                            historyList = historyBean.getData();
                            if (historyList != null && historyList.size() > 0) {
                                // Entries without a collection account number are not offered, so
                                // they are dropped here and which - 1 indexes the offered ones.
                                for (Iterator<CallHistoryBean.DataBean> it = historyList.iterator(); it.hasNext(); ) {
                                    if (it.next().getGetNo() == null) it.remove();
                                }
                                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(AddtoCallActivity.this);
                                actionSheetDialog.builder().setTitle("请选择历史打款数据").setCancelable(true).setCanceledOnTouchOutside(false);
                                // Each remaining entry becomes one sheet item labeled with its
                                // sender name and sender account. Items are added in list order,
                                // which keeps the which - 1 mapping valid.
                                for (int j = 0; j < historyList.size(); j++) {
                                    if (historyList.get(j).getGetNo() != null && (historyList != null && historyList.size() > 0)) {
                                        actionSheetDialog.addSheetItem(historyList.get(j).getSender() + " " + historyList.get(j).getSendNo(), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                // The sheet reports a 1-based position, so which - 1
                                                // picks the matching history entry. Both the
                                                // collection side and the payer side of the form are
                                                // overwritten, along with TerminalId.
                                                collection_account.setText(historyList.get(which - 1).getGetNo());
                                                payee.setText(historyList.get(which - 1).getGeter());
                                                collection_bank.setText(historyList.get(which - 1).getGetBank());
                                                edittext_play_persion.setText(historyList.get(which - 1).getSender());
                                                edittext_account_number.setText(historyList.get(which - 1).getSendNo());
                                                edittext_call_bank.setText(historyList.get(which - 1).getSendBank());
                                                TerminalId = historyList.get(which - 1).getZdUserId();
                                                // A SendType of -1 leaves the radios as they are.
                                                // Otherwise the text form decides: the terminal
                                                // label selects the terminal radio and shows the
                                                // terminal row when a company is present, and the
                                                // salesman label selects the salesman radio.
                                                if (historyList.get(which - 1).getSendType() != -1) {
                                                    if (historyList.get(which - 1).getSendTypeStr().equals("终端")) {
                                                        radiobutton_terminal.setChecked(true);
                                                        radiobutton_salesman.setChecked(false);
                                                        if (historyList.get(which - 1).getZdCompany() != null) {
                                                            terminal_name_layout.setVisibility(View.VISIBLE);
                                                            terminal_name_line.setVisibility(View.VISIBLE);
                                                            textview_terminal_name.setText(historyList.get(which - 1).getZdUserName() + historyList.get(which - 1).getZdCompany());
                                                        }
                                                    } else if (historyList.get(which - 1).getSendTypeStr().equals("业务员")) {
                                                        radiobutton_terminal.setChecked(false);
                                                        radiobutton_salesman.setChecked(true);
                                                    }
                                                }
                                                // The same account rule as
                                                // showSelectBankNumberDialog and getdata. The
                                                // hard-coded account shows the required-certificate
                                                // label and the stamps row, and any other account
                                                // shows the certificate row with the alternative
                                                // label and hides the stamps row.
                                                if (("" + collection_account.getText()).equals("1311045029200002528")) {
                                                    certificate.setVisibility(View.VISIBLE);
                                                    tv_certificate.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_certificate))));
                                                    stamps.setVisibility(View.VISIBLE);
                                                    stamps_line.setVisibility(View.VISIBLE);
                                                    certificate_line.setVisibility(View.VISIBLE);
                                                } else {
                                                    certificate.setVisibility(View.VISIBLE);
                                                    tv_certificate.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_certificate_no))));
                                                    stamps.setVisibility(View.GONE);
                                                    stamps_line.setVisibility(View.GONE);
                                                    certificate_line.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                                    }
                                }
                                actionSheetDialog.show();
                            } else {
                                ToastAlone.showToast(AddtoCallActivity.this, "没有历史数据，请手动添加", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        loadingPropressDialog.dismiss();
                        ToastAlone.showToast(AddtoCallActivity.this, historyBean.getError() + "", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(AddtoCallActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest(url, requestMethodName, jsonObject, requestListener);
    }

    private void showSelectBankNumberDialog() {
        // Lists the collection accounts loaded by getData into bankList. If that request has not
        // answered yet, or returned nothing, the sheet opens with only its title.
        final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(AddtoCallActivity.this);
        actionSheetDialog.builder().setTitle("请选择收款账号").setCancelable(true).setCanceledOnTouchOutside(false);
        if (bankList != null && bankList.size() > 0) {
            for (int i = 0; i < bankList.size(); i++) {
                actionSheetDialog.addSheetItem(bankList.get(i).getGetNo(), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // which is 1-based, so which - 1 indexes bankList. Choosing an account
                        // fills the account, payee and bank, then applies the row rule below.
                        collection_account.setText(bankList.get(which - 1).getGetNo());
                        payee.setText(bankList.get(which - 1).getGeter());
                        collection_bank.setText(bankList.get(which - 1).getGetBank());
                        // Only the hard-coded account gets the required-certificate label and a
                        // visible stamps row, which matches the extra certificate check in
                        // onClick. Other accounts show the alternative certificate label and hide
                        // the stamps row.
                        if (("" + collection_account.getText()).equals("1311045029200002528")) {
                            certificate.setVisibility(View.VISIBLE);
                            tv_certificate.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_certificate))));
                            stamps.setVisibility(View.VISIBLE);
                            stamps_line.setVisibility(View.VISIBLE);
                            certificate_line.setVisibility(View.VISIBLE);
                        } else {
                            certificate.setVisibility(View.VISIBLE);
                            tv_certificate.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_certificate_no))));
                            stamps.setVisibility(View.GONE);
                            stamps_line.setVisibility(View.GONE);
                            certificate_line.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
        actionSheetDialog.show();
    }

    //获取客户列表及收款账号
    private void getData() {
        // Sends two independent requests whose answers may arrive in either order: the customer
        // list into selectClientList and the collection accounts into bankList. A failure of
        // either shows a toast and leaves its field unchanged.
        NetManager bankListManager = new NetManager(AddtoCallActivity.this);
        NetManager clientListNetManager = new NetManager(AddtoCallActivity.this);
        final Gson gson = new Gson();
        //客户列表
        NetListener ClientListLister = new NetListener() {
            @Override
            public void onResponse(String response) {
                // The loading dialog is dismissed on any customer-list response, before the body
                // is checked.
                loadingPropressDialog.dismiss();
                SelectClientBean selectClientBean = gson.fromJson(response, SelectClientBean.class);
                if (selectClientBean != null) {
                    if (selectClientBean.getCode() == 0) {
                        if (selectClientBean.getData() != null) {
                            selectClientList = selectClientBean.getData();
                        }
                    } else {
                        ToastAlone.showToast(AddtoCallActivity.this, selectClientBean.getError() + "", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(AddtoCallActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        clientListNetManager.postRequest("https://www.api-host.example/Api/Direct/Sale/Order.ashx", "GetCustomerList", null, ClientListLister);
        //打款银行账号
        NetListener requestListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // On code 0 with data, bankList is replaced, and showSelectBankNumberDialog reads
                // it on the next click. A non-zero code shows the server error instead.
                BankListBean bankListBean = gson.fromJson(response, BankListBean.class);
                if (bankListBean != null) {
                    if (bankListBean.getCode() == 0) {
                        if (bankListBean.getData() != null) {
                            bankList = bankListBean.getData();
                        }
                    } else {
                        ToastAlone.showToast(AddtoCallActivity.this, bankListBean.getError(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                ToastAlone.showToast(AddtoCallActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        bankListManager.postRequest("https://www.api-host.example/Api/Direct/Sale/Financial.ashx", "GetTransferBank", null, requestListener);
    }

    private void getdata(int id) {
        // Edit mode: the title bar is rebuilt with the edit title and the same history button, and
        // the record id goes into the request body. The id check repeats the caller's, so a -1
        // never sends "Id".
        final NetManager netManager = new NetManager(AddtoCallActivity.this);
        loadingPropressDialog.show();
        String requestMethodName = "GetTransferList";
        JSONObject jsonObject = new JSONObject();
        try {
            if (id != -1) {
                BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "更改打款信息");
                backTitleBarUtil.setImageButtonRightViVisibility(View.VISIBLE);
                backTitleBarUtil.setImage(R.drawable.ls);
                backTitleBarUtil.setRightOnClickListener(new BackTitleBarUtil.RightOnClickListener() {
                    @Override
                    public void onClick() {
                        ShowHistory();
                    }
                });
                jsonObject.put("Id", id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://www.api-host.example/Api/Direct/Sale/Financial.ashx";
        NetListener requestListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // The response can carry several rows. Each non-null field of each row overwrites
                // the form, so when rows differ, the last row holding a value for a field wins.
                Gson gson = new GsonBuilder().serializeNulls().create();
                CallinformationBean callinformationBean = gson.fromJson(response, CallinformationBean.class);
                if (callinformationBean != null) {
                    if (callinformationBean.getCode() == 0) {
                        if (callinformationBean.getData() != null) {
                            loadingPropressDialog.dismiss();
                            List<CallinformationBean.DataBean> dataList = callinformationBean.getData();
                            if (dataList != null && dataList.size() > 0) {
                                for (int j = 0; j < dataList.size(); j++) {
                                    if (dataList.get(j).getGetNo() != null) {
                                        // When a row has an account, the form applies the same
                                        // account rule as the history and account pickers, so the
                                        // certificate and stamps rows match the loaded account.
                                        collection_account.setText(dataList.get(j).getGetNo());
                                        if (("" + collection_account.getText()).equals("1311045029200002528")) {
                                            certificate.setVisibility(View.VISIBLE);
                                            tv_certificate.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_certificate))));
                                            stamps.setVisibility(View.VISIBLE);
                                            stamps_line.setVisibility(View.VISIBLE);
                                            certificate_line.setVisibility(View.VISIBLE);
                                        } else {
                                            certificate.setVisibility(View.VISIBLE);
                                            tv_certificate.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_certificate_no))));
                                            stamps.setVisibility(View.GONE);
                                            stamps_line.setVisibility(View.GONE);
                                            certificate_line.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    if (dataList.get(j).getGeter() != null) {
                                        payee.setText(dataList.get(j).getGeter());
                                    }
                                    if (dataList.get(j).getGetBank() != null) {
                                        collection_bank.setText(dataList.get(j).getGetBank());
                                    }
                                    // Here SendType arrives as the category text and is compared
                                    // with the two labels. TerminalId is taken only for the
                                    // terminal category.
                                    if (dataList.get(j).getSendType() != null) {
                                        if (dataList.get(j).getSendType().equals("终端")) {
                                            radiobutton_terminal.setChecked(true);
                                            radiobutton_salesman.setChecked(false);
                                            TerminalId = dataList.get(j).getZdUserId();
                                            if (dataList.get(j).getZdCompany() != null) {
                                                terminal_name_layout.setVisibility(View.VISIBLE);
                                                terminal_name_line.setVisibility(View.VISIBLE);
                                                textview_terminal_name.setText("" + dataList.get(j).getZdUserName() + dataList.get(j).getZdCompany());
                                            }
                                        } else if (dataList.get(j).getSendType().equals("业务员")) {
                                            radiobutton_terminal.setChecked(false);
                                            radiobutton_salesman.setChecked(true);
                                        }
                                    }
                                    if (dataList.get(j).getSender() != null) {
                                        edittext_play_persion.setText(dataList.get(j).getSender());
                                    }
                                    if (dataList.get(j).getSendNo() != null) {
                                        edittext_account_number.setText(dataList.get(j).getSendNo());
                                    }
                                    if (dataList.get(j).getSendBank() != null) {
                                        edittext_call_bank.setText(dataList.get(j).getSendBank());
                                    }
                                    // Money is shown by appending it to an empty string, so its
                                    // number form comes from that value's toString.
                                    if (dataList.get(j).getMoney() != null) {
                                        edittext_amount_of_money.setText(dataList.get(j).getMoney() + "");
                                    }
                                    if (dataList.get(j).getSerialNumber() != null) {
                                        edittext_bank_transaction.setText(dataList.get(j).getSerialNumber());
                                    }
                                    if (dataList.get(j).getSendTime() != null) {
                                        textview_call_date.setText(dataList.get(j).getSendTime());
                                    }
                                    if (dataList.get(j).getRemark() != null) {
                                        edittext_remarks.setText(dataList.get(j).getRemark());
                                    }
                                    // A record that already has a transfer image gets the label
                                    // that submit validation accepts, so saving an edit does not
                                    // force a new upload. The new click listener opens the same
                                    // chooser as the activity-wide one.
                                    if (dataList.get(j).getTransferImage() != null) {
                                        textview_certificate.setText("点击更改");
                                        textview_certificate.setTextColor(Color.parseColor("#009900"));
                                        textview_certificate.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showDialog(CODE_CERTIFICATE_GALLERY_REQUEST, CODE__CERTIFICATE_CAMERA_REQUEST, CERTIFICATE_FILE_NAME);
                                            }
                                        });
                                    }
                                    // The stamps label changes only when the stamps image is both
                                    // non-null and non-empty, unlike the certificate check above,
                                    // which tests only for null.
                                    if (dataList.get(j).getStampsImage() != null && !dataList.get(j).getStampsImage().isEmpty()) {
                                        textview_stamps.setText("点击更改");
                                        textview_stamps.setTextColor(Color.parseColor("#009900"));
                                        textview_stamps.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showDialog(CODE_STAMPS_GALLERY_REQUEST, CODE_STAMPS_CAMERA_REQUEST, STAMPS_FILE_NAME);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } else {
                        ToastAlone.showToast(AddtoCallActivity.this, callinformationBean.getError() + "", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(AddtoCallActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        loadingPropressDialog.dismiss();
        netManager.postRequest(url, requestMethodName, jsonObject, requestListener);
    }

    //提交数据
    private void SubmitData() {
        // Builds two JSON objects: the form fields and the image parts. postImageRequest sends
        // both to the AddTransfer method, and the answer comes back through requestListener.
        final NetManager netManager = new NetManager(AddtoCallActivity.this);
        final Gson gson = new Gson();
        String requestMethodName = "AddTransfer";
        JSONObject jsonObject = new JSONObject();
        try {
            // "Id" is included only in edit mode. Its absence tells the server this is a new
            // record.
            if (Id != -1) {
                jsonObject.put("Id", Id);
            }
            jsonObject.put("CbAdd", CbAdd);
            jsonObject.put("GetNo", collection_account.getText().toString());
            jsonObject.put("Sender", edittext_play_persion.getText().toString());
            jsonObject.put("SendBank", edittext_call_bank.getText().toString());
            jsonObject.put("ZdUserId", TerminalId);
            jsonObject.put("SendType", SendType);
            jsonObject.put("SendNo", edittext_account_number.getText().toString());
            // Money is sent as the raw text typed in the amount field, with no numeric parsing
            // here.
            jsonObject.put("Money", edittext_amount_of_money.getText().toString());
            jsonObject.put("SerialNumber", edittext_bank_transaction.getText().toString());
            // SendTime joins the date label and the time label with one space, for example a date
            // label ending in "-03-05" and a time label "9:07:03" give a value ending in "-03-05
            // 9:07:03".
            jsonObject.put("SendTime", textview_call_date.getText().toString() + " " + textview_call_time.getText().toString());
            jsonObject.put("Remark", edittext_remarks.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://www.api-host.example/Api/Direct/Sale/Financial.ashx";
        NetListener requestListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                AddtoCallBean addtoCallBean = gson.fromJson(response, AddtoCallBean.class);
                if (addtoCallBean != null) {
                    // The toast shows the server message when data is present, and otherwise the
                    // error field.
                    dataBeen = addtoCallBean.getData();
                    if (dataBeen != null) {
                        ToastAlone.showToast(AddtoCallActivity.this, dataBeen.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        ToastAlone.showToast(AddtoCallActivity.this, addtoCallBean.getError() + "", Toast.LENGTH_SHORT);
                    }
                    if (addtoCallBean.getData() != null) {
                        // Only a Result of 1 opens CallInformationActivity with status 0 and
                        // finishes this screen. Any other result leaves the form filled in for
                        // correction.
                        if (addtoCallBean.getData().getResult() == 1) {
                            AddtoCallActivity.this.startActivity(new Intent(AddtoCallActivity.this, CallInformationActivity.class).putExtra("status", 0));
                            AddtoCallActivity.this.finish();
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                ToastAlone.showToast(AddtoCallActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // Each image part is added only when it has been set, so a submit without a chosen image
        // sends no image keys at all. The certificate uses plain keys and the stamps use keys
        // ending in "1".
        JSONObject jsonObject1 = new JSONObject();
        try {
            if (action != null) {
                jsonObject1.put("name", action);
            }
            if (route != null) {
                jsonObject1.put("fileName", route);
            }
            if (format != null) {
                jsonObject1.put("mimeType", format);
            }
            if (Data != null) {
                jsonObject1.put("data", Data);
            }
            if (action1 != null) {
                jsonObject1.put("name1", action1);
            }
            if (route1 != null) {
                jsonObject1.put("fileName1", route1);
            }
            if (format1 != null) {
                jsonObject1.put("mimeType1", format1);
            }
            if (Data1 != null) {
                jsonObject1.put("data1", Data1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        netManager.postImageRequest(url, requestMethodName, jsonObject, jsonObject1, requestListener);
    }

    /**
     * 日历
     */
    private void showStartDialog(String content, final boolean isFlag) {
        // The date bean is seeded with today's date in GMT+8, whatever the device time zone, and
        // handed to DayDialog. The confirm listener reads the bean's fields again when clicked.
        final DateBean mLastDateBean = new DateBean();
        final Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        mLastDateBean.years = mCalendar.get(Calendar.YEAR);
        mLastDateBean.monthOfYears = mCalendar.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = mCalendar.get(Calendar.DAY_OF_MONTH);
        //如果已经显示了就不必显示！
        if (startDayDialog != null) {
            if (startDayDialog.isShowing()) {
                return;
            }
        }
        startDayDialog = DayDialog.showCalenderDialog(AddtoCallActivity.this, mLastDateBean, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDayDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String month;
                // Calendar months count from 0, so 1 is added. Month and day are zero-padded to
                // two digits, for example monthOfYears 2 and day 5 give "03" and "05".
                int monthOfYear = mLastDateBean.monthOfYears + 1;
                if (monthOfYear > 9) {
                    month = String.valueOf(monthOfYear);
                } else {
                    month = "0" + String.valueOf(monthOfYear);
                }
                String day;
                int dayOfMonth = mLastDateBean.dayOfMonths;
                if (dayOfMonth > 9) {
                    day = String.valueOf(dayOfMonth);
                } else {
                    day = "0" + String.valueOf(dayOfMonth);
                }
                String thisTime = mLastDateBean.years + "-" + month + "-" + day;
                // Every shown caller passes true, so confirming always writes the call date label.
                if (true == isFlag) {
                    textview_call_date.setText(thisTime);
                }
                startDayDialog.dismiss();
            }
        });
    }

    /**
     * 时间
     */
    private void showTimeDialog(String content, final boolean isFlag) {
        // The time bean is seeded with the current hour, minute and second in GMT+8. Because the
        // bean is final and captured, the confirm listener reads whatever values it holds when
        // clicked.
        final TimeBean mLastTimeBean = new TimeBean();
        final Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        mLastTimeBean.hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        mLastTimeBean.minute = mCalendar.get(Calendar.MINUTE);
        mLastTimeBean.second = mCalendar.get(Calendar.SECOND);
        //如果已经显示了就不必显示！
        if (startDayDialog != null) {
            if (startDayDialog.isShowing()) {
                return;
            }
        }
        startDayDialog = DayDialog.showCalenderTimeDialog(AddtoCallActivity.this, mLastTimeBean, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDayDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minute and second are zero-padded and the hour is not, so hour 9, minute 7 and
                // second 3 give "9:07:03".
                String minute;
                int minuteInt = mLastTimeBean.minute;
                if (minuteInt > 9) {
                    minute = String.valueOf(minuteInt);
                } else {
                    minute = "0" + String.valueOf(minuteInt);
                }
                String seconds;
                int second = mLastTimeBean.second;
                if (second > 9) {
                    seconds = String.valueOf(second);
                } else {
                    seconds = "0" + String.valueOf(second);
                }
                String thisTime = mLastTimeBean.hour + ":" + minute + ":" + seconds;
                if (true == isFlag) {
                    textview_call_time.setText(thisTime);
                }
                startDayDialog.dismiss();
            }
        });
    }

    private void requestPermissionsCamera(final String permission, final String permission1, final int tag, final String fileName) {
        // Only the first permission is checked here. If it is granted, the request runs at once;
        // otherwise an explanation dialog asks first, and its cancel button does nothing. Both
        // paths pass the CAMERA and WRITE_EXTERNAL_STORAGE constants onward instead of the
        // arguments.
        RxPermissions rxPermissions = new RxPermissions(this);
        if (rxPermissions.isGranted(permission)) {
            doRequestPermissionsCamera(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, tag, fileName);
        } else {
            new AlertDialog(AddtoCallActivity.this).builder()
                    .setTitle("提示")
                    .setMsg("为了能够通过拍照功能来上传证件照片，需要拍照权限及访问文件权限，是否允许?")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setPositiveButton("同意", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doRequestPermissionsCamera(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, tag, fileName);
                        }
                    }).show();
        }
    }

    private void doRequestPermissionsCamera(String permission, String permission1, final int tag, final String fileName) {
        // request emits a single Boolean that is true only when every requested permission is
        // granted. True opens the camera; false stores the current time in milliseconds under TAG,
        // which showDialog reads to delay the next request.
        RxPermissions rxPermissions = new RxPermissions(AddtoCallActivity.this);
        rxPermissions
                .request(permission, permission1)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            choseHeadImageFromCameraCapture(tag, fileName);
                        } else {
                            Long tsLong3 = new Date().getTime();
                            DataStore dataStore = new DataStore(AddtoCallActivity.this);
                            dataStore.addValue(TAG, tsLong3 + "");
                            LogCatUtils.e("permissions", "btn_more_sametime：" + aBoolean);
                        }
                    }
                });
    }

    private void requestPermissionsWriteStorage(final String permission, final int tag) {
        // Same flow as the camera request but for one storage permission. If it is already
        // granted, the request runs directly; otherwise the explanation dialog runs first.
        RxPermissions rxPermissions = new RxPermissions(this);
        if (rxPermissions.isGranted(permission)) {
            doRequestPermissionsWriteStorage(permission, tag);
        } else {
            new AlertDialog(AddtoCallActivity.this).builder()
                    .setTitle("提示")
                    .setMsg("为了上传证件照片，需要访问你设备上的照片、媒体内容及文件，是否允许?")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setPositiveButton("同意", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doRequestPermissionsWriteStorage(permission, tag);
                        }
                    }).show();
        }
    }

    private void doRequestPermissionsWriteStorage(final String permission, final int tag) {
        RxPermissions rxPermissions = new RxPermissions(AddtoCallActivity.this);
        // requestEach emits one result per permission. A grant opens the gallery, and either kind
        // of denial, with or without a rationale, stores the current millisecond time under TAG +
        // "1".
        rxPermissions
                .requestEach(permission)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            choseHeadImageFromGallery(tag);
                            LogCatUtils.e(TAG, permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Long tsLong3 = new Date().getTime();
                            DataStore dataStore = new DataStore(AddtoCallActivity.this);
                            dataStore.addValue(TAG + "1", tsLong3 + "");
                            LogCatUtils.e(TAG, permission.name + " is denied. More info should be provided.");
                        } else {
                            Long tsLong3 = new Date().getTime();
                            DataStore dataStore = new DataStore(AddtoCallActivity.this);
                            dataStore.addValue(TAG + "1", tsLong3 + "");
                            LogCatUtils.e(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }

    private void showDialog(final int tag, final int tag1, final String fileName) {
        // tag is the gallery request code and tag1 the camera request code for the image being
        // chosen. fileName is passed only on the camera path.
        new ActionSheetDialog(AddtoCallActivity.this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Long tid = new Date().getTime();
                                String tids = tid + "";
                                Log.e(TAG, "onClick: " + tids);
                                DataStore dataStore = new DataStore(AddtoCallActivity.this);
                                String data = dataStore.getValue(TAG);
                                Log.e(TAG, "nowTime: " + tids);
                                Log.e(TAG, "oldTime: " + data);
                                // By precedence, this requests again when no denial time is
                                // stored, or when camera and storage permissions are both already
                                // granted. Otherwise the time elapsed since the last denial
                                // decides.
                                if (data.equals("") || new RxPermissions(AddtoCallActivity.this).isGranted(Manifest.permission.CAMERA) && new RxPermissions(AddtoCallActivity.this).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    requestPermissionsCamera(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, tag1, fileName);
                                } else {
                                    // The stored value is the millisecond time written on denial,
                                    // so x is milliseconds since then. The threshold 172800000 ms
                                    // is 48 hours, so a denial 10 hours ago (36000000 ms) yields
                                    // the settings toast instead of a new request.
                                    long x = Long.parseLong(tids) - Long.parseLong(data);
                                    Log.e(TAG, "x: " + x);
                                    if (x >= 172800000) {
                                        requestPermissionsCamera(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, tag1, fileName);
                                    } else {
                                        ToastAlone.showToast(AddtoCallActivity.this, "无相机或文件写入权限，请前往手机设置开启相应权限!", Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Long tid = new Date().getTime();
                                String tids = tid + "";
                                Log.e(TAG, "onClick: " + tids);
                                DataStore dataStore = new DataStore(AddtoCallActivity.this);
                                String data = dataStore.getValue(TAG + "1");
                                Log.e(TAG, "nowTime: " + tids);
                                Log.e(TAG, "oldTime: " + data);
                                // Gallery path: the same rule using the storage denial time under
                                // TAG + "1", with only the storage permission checked.
                                if (data.equals("") || new RxPermissions(AddtoCallActivity.this).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    requestPermissionsWriteStorage(Manifest.permission.WRITE_EXTERNAL_STORAGE, tag);
                                } else {
                                    long x = Long.parseLong(tids) - Long.parseLong(data);
                                    Log.e(TAG, "x: " + x);
                                    if (x >= 172800000) {
                                        requestPermissionsWriteStorage(Manifest.permission.WRITE_EXTERNAL_STORAGE, tag);
                                    } else {
                                        ToastAlone.showToast(AddtoCallActivity.this, "无读取文件权限，请前往手机设置开启相应权限!", Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        }).show();
    }

    /**
     * 从图库获取图片
     */
    private void choseHeadImageFromGallery(int tag) {
        // A request code of 0 aborts. None of the image request codes here is 0.
        if (0 == tag) {
            return;
        }
        // Picks an image from external media, and the chosen URI comes back as data.getData() in
        // onActivityResult. The gallery branch there turns it into a file path.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intentFromGallery.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentFromGallery, tag);
    }

    /**
     * 从相机获取图片
     */
    private void choseHeadImageFromCameraCapture(int tag, String fileName) {
        if (0 == tag) {
            return;
        }
        Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            intentFromCapture.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), fileName)));
        }
        startActivityForResult(intentFromCapture, tag);
    }

    /**
     * 回调方法
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result shows a toast and skips image handling. The terminal switch below
        // still runs, but it acts only on RESULT_OK.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(BeanApplication.getContext(), "取消", Toast.LENGTH_LONG).show();
        } else {
            switch (requestCode) {
                case CODE_CERTIFICATE_GALLERY_REQUEST:
                case CODE__CERTIFICATE_CAMERA_REQUEST:
                    // The camera branch ignores the result intent and reads the file it asked the
                    // camera to write. onActivityResult checks hasSdcard again and shows a toast
                    // when storage is not mounted.
                    if (CODE__CERTIFICATE_CAMERA_REQUEST == requestCode) {
                        if (hasSdcard()) {
                            File tempFile = new File(
                                    Environment.getExternalStorageDirectory(),
                                    CERTIFICATE_FILE_NAME);
                            // The compressed image path arrives in a callback. Decoding, encoding
                            // and the field and label updates run in a Runnable posted with
                            // runOnUiThread.
                            ImageCompressUtil.compressImage(AddtoCallActivity.this, tempFile.getPath(), new ImageCompressUtil.ProcessImgCallBack() {
                                @Override
                                public void compressSuccess(final String imagePath) {
                                    if (!TextUtils.isEmpty(imagePath)) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                                                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                                                // The compressed file is decoded and re-encoded as
                                                // PNG. PNG is lossless, so the quality value 100 has
                                                // no effect. The bytes and the part name, file name
                                                // and MIME type go into the certificate fields,
                                                // replacing any earlier pick, and SubmitData reads
                                                // them.
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
                                                bitmap.recycle();
                                                byte[] bys = bao.toByteArray();
                                                action = "TransferImage";
                                                route = "temp_certificate_image.png";
                                                format = "image/png";
                                                Data = bys;
                                                // This label text is one of the two that the
                                                // certificate check in onClick accepts as an added
                                                // image.
                                                textview_certificate.setText("已添加图片");
                                                textview_certificate.setTextColor(Color.parseColor("#009900"));
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(this, "没有SDCard!", Toast.LENGTH_LONG).show();
                        }
                    } else if (requestCode == CODE_CERTIFICATE_GALLERY_REQUEST) {
                        // The gallery URI becomes a file path first. When that path is empty,
                        // nothing is compressed, and the label and fields keep their previous
                        // state.
                        String realFilePath = getRealFilePath(data.getData());
                        if (!TextUtils.isEmpty(realFilePath)) {
                            ImageCompressUtil.compressImage(AddtoCallActivity.this, realFilePath, new ImageCompressUtil.ProcessImgCallBack() {
                                @Override
                                public void compressSuccess(final String imagePath) {
                                    if (!TextUtils.isEmpty(imagePath)) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                                                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
                                                bitmap.recycle();
                                                byte[] bys = bao.toByteArray();
                                                action = "TransferImage";
                                                route = "temp_certificate_image.png";
                                                format = "image/png";
                                                Data = bys;
                                                textview_certificate.setText("已添加图片");
                                                textview_certificate.setTextColor(Color.parseColor("#009900"));
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                    break;
                case CODE_STAMPS_GALLERY_REQUEST:
                case CODE_STAMPS_CAMERA_REQUEST:
                    // Same flow as the certificate, but the stamps image fills the "1"-suffixed
                    // fields and the stamps label.
                    if (CODE_STAMPS_CAMERA_REQUEST == requestCode) {
                        if (hasSdcard()) {
                            File tempFile = new File(
                                    Environment.getExternalStorageDirectory(),
                                    STAMPS_FILE_NAME);
                            ImageCompressUtil.compressImage(AddtoCallActivity.this, tempFile.getPath(), new ImageCompressUtil.ProcessImgCallBack() {
                                @Override
                                public void compressSuccess(final String imagePath) {
                                    if (!TextUtils.isEmpty(imagePath)) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                                                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
                                                bitmap.recycle();
                                                byte[] bys = bao.toByteArray();
                                                action1 = "StampsImage";
                                                route1 = "temp_stamps_image.png";
                                                format1 = "image/png";
                                                Data1 = bys;
                                                textview_stamps.setText("已添加图片");
                                                textview_stamps.setTextColor(Color.parseColor("#009900"));
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(this, "没有SDCard!", Toast.LENGTH_LONG).show();
                        }
                    } else if (requestCode == CODE_STAMPS_GALLERY_REQUEST) {
                        String realFilePath = getRealFilePath(data.getData());
                        if (!TextUtils.isEmpty(realFilePath)) {
                            ImageCompressUtil.compressImage(AddtoCallActivity.this, realFilePath, new ImageCompressUtil.ProcessImgCallBack() {
                                @Override
                                public void compressSuccess(final String imagePath) {
                                    if (!TextUtils.isEmpty(imagePath)) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                                                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
                                                bitmap.recycle();
                                                byte[] bys = bao.toByteArray();
                                                action1 = "StampsImage";
                                                route1 = "temp_stamps_image.png";
                                                format1 = "image/png";
                                                Data1 = bys;
                                                textview_stamps.setText("已添加图片");
                                                textview_stamps.setTextColor(Color.parseColor("#009900"));
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        //终端名称
        switch (requestCode) {
            case CALL_PHONE: {
                if (resultCode == RESULT_OK) {
                    // TerminalId is overwritten even when no name comes back, and a missing extra
                    // gives -1. The terminal radio and row are updated only for a non-empty name.
                    TerminalName = data.getStringExtra("TerminalName");
                    TerminalId = data.getIntExtra("TerminalId", -1);
                    if (TerminalName != null && !TerminalName.equals("")) {
                        radiobutton_terminal.setChecked(true);
                        terminal_name_layout.setVisibility(View.VISIBLE);
                        terminal_name_line.setVisibility(View.VISIBLE);
                        textview_terminal_name.setText(TerminalName);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    private boolean hasSdcard() {
        // Reports true only when external storage is in the MEDIA_MOUNTED state. Read-only or
        // missing storage counts as unavailable.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    private String getRealFilePath(Uri uri) {
        // Turns a picked image URI into a file path. A null URI returns null, a URI with no scheme
        // or a file scheme returns its path, and a content URI is resolved through its DATA
        // column. Any other scheme, or a cursor with no row or no such column, returns null, and
        // the caller then skips the image.
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }
}
