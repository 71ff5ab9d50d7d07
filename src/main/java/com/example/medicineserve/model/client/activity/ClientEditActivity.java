/*
 * Drives one screen that either adds a customer (isDisplay extra true) or edits the customer whose
 * id arrives in the UserId extra, posting to one customer endpoint with different method names.
 * bindData picks the mode, starts parallel lookups for client kinds and list types, and starts a
 * chain in which the group list, then customer types, then pay types load one after another; in
 * edit mode only, the chain ends in getData so the record's ids can be matched against lists
 * already loaded. Action-sheet pickers fill labels and the id fields that commitData later reads.
 * commitData validates per mode, posts AddCustomer or UpdateCustomer, and on success switches the
 * ViewSwitcher to a result page whose back-button text decides what the next tap does.
 */
package com.example.medicineserve.model.client.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.CityBean;
import com.example.medicineserve.bean.ClientMessageBean;
import com.example.medicineserve.bean.ClientPayTypeBean;
import com.example.medicineserve.bean.ClientTypeBean;
import com.example.medicineserve.bean.ClientTypeSBean;
import com.example.medicineserve.bean.ClinetGroupBean;
import com.example.medicineserve.bean.CountryBean;
import com.example.medicineserve.bean.GetCustomerCategoryByIdBean;
import com.example.medicineserve.bean.ProvinceBean;
import com.example.medicineserve.bean.QdTypeBean;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.net.Session;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.utils.Utils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.ActionSheetDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.example.medicineserve.view.togglebutton.ToggleButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户编辑页面
 */
public class ClientEditActivity extends BaseActivity {
    private static final String TAG = "ClientEditActivity";
    private ViewSwitcher viewswitcher;
    private EditText edittextTrueName;
    private EditText edittextPassword;
    private EditText edittextConfirmPassword;
    private EditText edittextClientName;
    private EditText edittextMobile;
    private EditText edittextClientAddress;
    private TextView textviewUserGroup;
    private EditText edittextCompanyName;
    private EditText edittextInitialPeriod;
    private EditText edittextRemark;
    private Button buttonSave;
    private Button button_reset;
    private TextView textview;
    private Button buttonBack;
    private LinearLayout linearlayoutPassword;
    private LinearLayout linearlayoutConfirmPassword;
    private View view1;
    private View view2;
    private TextView textViewClientType;
    private TextView textViewClientPayType;
    /**
     * Customer type id picked from customerTypeList or matched by getData; sent as CustomerType
     * only in edit mode, where it stays 0 if neither the picker nor the match sets it.
     */
    private int clientType;
    /**
     * Pay type id from cusPayTypeList, set by the pay-type picker or matched in getData; sent as
     * CusPayType only on update.
     */
    private int clientPayType;
    private BackTitleBarUtil backTitleBarUtil;
    private LinearLayout linearlayoutUserName;
    private TextView text1, text2, text3, text4, text5, text6, text7, text8, text11, text15, text55, text16, text17, text18, text34;
    private LinearLayout linearlayoutProvince;
    private TextView textviewProvince;
    private LinearLayout linearlayoutCity;
    private TextView textviewCity;
    private LinearLayout linearlayoutCounties;
    private TextView textviewCounties;
    private NetManager netManager;
    /**
     * Group list from GetCustomerGroup, kept only when non-empty; both the group picker and
     * getData's group match read it, so both do nothing while it is null.
     */
    private List<ClinetGroupBean.DataEntity.ListEntity> listEntity;
    /**
     * Group id sent as GroupId; the add-mode reset does not clear it, but commitData also checks
     * the group label text, so a cleared label still stops the save.
     */
    private int groupId;
    /**
     * Customer types from GetCustomerType, used by the customer-type picker and by getData to turn
     * the record's numeric type into a label.
     */
    private List<ClientTypeBean.DataEntity.CustomerTypeListEntity> customerTypeList;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Pay types from GetCusPayType; getData runs only after this request answers, so in edit mode
     * the list is already loaded when the record is matched.
     */
    private List<ClientPayTypeBean.DataEntity.CusPayTypeListEntity> cusPayTypeList;
    private GetCustomerCategoryByIdBean.DataBean dataBeen;
    /**
     * 用户密码
     */
    String password;
    /**
     * 确认密码
     */
    String confirmPassword;
    /**
     * 客户姓名
     */
    String trueName;
    /**
     * 绑定手机
     */
    String mobile;
    /**
     * 邮箱
     */
    String mailbox;
    /**
     * 单位名称
     */
    String companyName;
    /**
     * 地址
     */
    String address;
    /**
     * 账期
     */
    String zp;
    /**
     * 备注
     */
    String remark;
    /**
     * Filled from edittextTrueName, which holds the account user name in this class, while
     * trueName comes from edittextClientName; neither userName nor mailbox is put into the
     * request.
     */
    String userName;
    String provinceString;
    String cityString;
    String countiesString;
    private View lineMarkupType;
    /**
     * True for add mode, false for edit mode; it chooses the title, visible rows, validation
     * branch, request method and which success key is read from the reply.
     */
    private boolean isDisplay;
    private LinearLayout linearlayoutClientType;
    private LinearLayout linearlayoutClientPayType;
    private TextView text103;
    private EditText edittext_Ywbalance;// 余额
    private LinearLayout lin_Ywbalance;//余额布局
    private TextView text32;
    private TextView text33;
    /**
     * Index i of this array is the InvoiceType value sent to the server, so 0 is 普通发票 and 1 is
     * 增值税发票, the same mapping getData uses when reading the record.
     */
    public String[] stringList1 = new String[]{"普通发票", "增值税发票"};
    /**
     * Index i is the InvoiceManager value: 0 shows 无手续费 and 1 shows 有手续费, matching getData.
     */
    public String[] stringList2 = new String[]{"无手续费", "有手续费"};
    private LinearLayout linearlayout_Invoice_type;
    private TextView textview_Invoice_type;
    /**
     * -1 means no invoice type chosen; commitData leaves the InvoiceType key out while it is -1,
     * and only the invoice dialog or a shouying record in getData sets it.
     */
    int InvoiceType = -1;
    private LinearLayout linearlayout_Service_Charge;
    private TextView textview_Service_Charge;
    /**
     * -1 means no fee choice; set by showInvoiceManagerDialog or getData and omitted from the
     * update while still -1.
     */
    int InvoiceManager = -1;
    private LinearLayout linearlayout_qd_type;
    private TextView textview_qd_type;
    private List<QdTypeBean.DataBean.QdTypeListBean> qdTypeListBeanList;
    /**
     * Starts at 0 while the label shows 普通 in add mode. The qd-type picker, getData and the add-mode reset change it.
     */
    private int QdType = 0;//清单类型

    private ToggleButton togglebutton;

    private TextView textview_ClientType;
    /**
     * Gates the client-kind picker and the province, city and county pickers together; edit mode
     * sets it false, and getData sets it true again only when the loaded client kind is blank.
     */
    private boolean isClick = true;
    private boolean GspClick = false;
    private boolean YyzzClick = false;
    private boolean JyxkClick = false;
    private boolean WtsClick = false;

    private TextView Prompt_1;
    private TextView Prompt_2;
    private TextView Prompt_3;
    private TextView Prompt_4;
    private TextView Prompt_5;

    private TextView text77;
    private TextView text88;
    private EditText edittext_77;


    /**
     * Client kinds from GetClientTypeList, loaded in parallel with the group chain and kept only
     * when non-empty; only the client-kind picker reads it.
     */
    private List<ClientTypeSBean.DataBean.ListBean> clientTypeList;

    String OnLinePayDisNumber;
    /**
     * Sent as 0 or 1; starts at the int default 0 in add mode, and in edit mode getData sets it
     * from the record together with the toggle's visual state.
     */
    int IsDownloadElectronicInvoice;
    /**
     * Id of the customer just created, read from the AddCustomer reply; the back button uses it,
     * when non-zero, to open the certificate photo screen for that customer.
     */
    private int addUserId;
    /**
     * Filled only in edit mode; getClientPayType uses an empty value to decide that no record
     * should be fetched and the loading dialog can close.
     */
    private String userId;
    /**
     * 客户价格
     */
    private int priceType = 0;
    private boolean isNeedRefresh = false;
    /**
     * Client kind id chosen from clientTypeList; -1 means none. Add mode refuses to save while it
     * is -1, but getData sets only the kind label, so in edit mode it remains -1 unless the picker
     * is used.
     */
    private int clientTypeS = -1;
    String GroupName;

    @Override
    public void setContentView() {
        // The layout must be inflated here before initView looks up views; the network helper and
        // loading dialog are also created here because bindData's requests use them.
        setContentView(R.layout.activity_client_edit);
        backTitleBarUtil = new BackTitleBarUtil(this);

        netManager = new NetManager(this);
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        // Only looks up views; no data is loaded yet, so every label keeps its layout text until
        // bindData runs.
        viewswitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);
        edittextTrueName = (EditText) findViewById(R.id.edittext_true_name);
        edittextPassword = (EditText) findViewById(R.id.edittext_password);
        edittextConfirmPassword = (EditText) findViewById(R.id.edittext_confirm_password);
        edittextClientName = (EditText) findViewById(R.id.edittext_client_name);
        edittextMobile = (EditText) findViewById(R.id.edittext_mobile);
        edittextClientAddress = (EditText) findViewById(R.id.edittext_client_address);
        textviewUserGroup = (TextView) findViewById(R.id.textview_user_group);
        edittextCompanyName = (EditText) findViewById(R.id.edittext_company_name);
        edittextInitialPeriod = (EditText) findViewById(R.id.edittext_initial_period);
        edittextRemark = (EditText) findViewById(R.id.edittext_remark);
        buttonSave = (Button) findViewById(R.id.button_save);
        button_reset = (Button) findViewById(R.id.button_reset);
        textview = (TextView) findViewById(R.id.textview);
        buttonBack = (Button) findViewById(R.id.button_back);
        linearlayoutPassword = (LinearLayout) findViewById(R.id.linearlayout_password);
        linearlayoutConfirmPassword = (LinearLayout) findViewById(R.id.linearlayout_confirm_password);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        linearlayoutClientType = (LinearLayout) findViewById(R.id.linearlayout_client_type);
        linearlayout_qd_type = (LinearLayout) findViewById(R.id.linearlayout_qd_type);
        textViewClientType = (TextView) findViewById(R.id.textview_client_type);
        textview_qd_type = (TextView) findViewById(R.id.textview_qd_type);
        linearlayoutClientPayType = (LinearLayout) findViewById(R.id.linearlayout_client_pay_type);
        textViewClientPayType = (TextView) findViewById(R.id.textview_client_pay_type);
        linearlayoutUserName = (LinearLayout) findViewById(R.id.linearlayout_user_name);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        linearlayoutProvince = (LinearLayout) findViewById(R.id.linearlayout_province);
        text4 = (TextView) findViewById(R.id.text4);
        textviewProvince = (TextView) findViewById(R.id.textview_province);
        linearlayoutCity = (LinearLayout) findViewById(R.id.linearlayout_city);
        text5 = (TextView) findViewById(R.id.text5);
        textviewCity = (TextView) findViewById(R.id.textview_city);
        linearlayoutCounties = (LinearLayout) findViewById(R.id.linearlayout_counties);
        text6 = (TextView) findViewById(R.id.text6);
        textviewCounties = (TextView) findViewById(R.id.textview_counties);

        text7 = (TextView) findViewById(R.id.text7);
        text8 = (TextView) findViewById(R.id.text8);
        text11 = (TextView) findViewById(R.id.text11);
        text15 = (TextView) findViewById(R.id.text15);
        text55 = (TextView) findViewById(R.id.text55);
        text16 = (TextView) findViewById(R.id.text16);
        text17 = (TextView) findViewById(R.id.text17);
        text18 = (TextView) findViewById(R.id.text18);
        text34 = (TextView) findViewById(R.id.text34);
        textview_ClientType = (TextView) findViewById(R.id.textview_ClientType);

        text103 = (TextView) findViewById(R.id.text103);
        edittext_Ywbalance = (EditText) findViewById(R.id.edittext_Ywbalance);
        Prompt_1 = (TextView) findViewById(R.id.Prompt_1);
        Prompt_2 = (TextView) findViewById(R.id.Prompt_2);
        Prompt_3 = (TextView) findViewById(R.id.Prompt_3);
        Prompt_4 = (TextView) findViewById(R.id.Prompt_4);
        Prompt_5 = (TextView) findViewById(R.id.Prompt_5);

        text77 = (TextView) findViewById(R.id.text77);
        edittext_77 = (EditText) findViewById(R.id.edittext_77);
        text88 = (TextView) findViewById(R.id.text88);


        lineMarkupType = findViewById(R.id.line_markup_type);


        // The user name box is never typed into in either mode: add mode shows a placeholder text
        // and edit mode shows the server's user name.
        edittextTrueName.setFocusable(false);

        linearlayout_Invoice_type = (LinearLayout) findViewById(R.id.linearlayout_Invoice_type);

        lin_Ywbalance = (LinearLayout) findViewById(R.id.lin_Ywbalance);

        linearlayout_Service_Charge = (LinearLayout) findViewById(R.id.linearlayout_Service_Charge);
        text32 = (TextView) findViewById(R.id.text32);
        text33 = (TextView) findViewById(R.id.text33);
        textview_Invoice_type = (TextView) findViewById(R.id.textview_Invoice_type);
        textview_Service_Charge = (TextView) findViewById(R.id.textview_Service_Charge);


        //是否下载电子发票
        togglebutton = (ToggleButton) findViewById(R.id.togglebutton);
    }

    @Override
    public void bindData() {
        // getExtras() is dereferenced without a check, so callers must always pass a bundle
        // containing isDisplay; isExtension, read from the same bundle, only changes where back
        // navigation goes.
        if (getIntent() != null) {
            isDisplay = getIntent().getExtras().getBoolean("isDisplay");
            isExtension = getIntent().getExtras().getBoolean("isExtension");
            LogCatUtils.e(TAG, "bindData:isDisplay " + isDisplay);
            // Add mode shows the password rows, which edit mode hides along with the rows that
            // setVisibility controls.
            if (isDisplay) {//添加
                backTitleBarUtil.setTitle("添加客户");
                backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
                linearlayoutConfirmPassword.setVisibility(View.VISIBLE);
                linearlayoutPassword.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                edittextTrueName.requestFocus();
                // setVisibility runs before setDisplay on purpose in effect: both methods touch
                // text77 and text88, so the second call decides them, leaving them INVISIBLE in
                // add mode and GONE in edit mode.
                setVisibility(View.VISIBLE);
                setDisplay(View.INVISIBLE);
                textview_qd_type.setText("普通");
                lin_Ywbalance.setVisibility(View.GONE);
                // Placeholder for the user name the server assigns; commitData never sends
                // userName, so this text is not submitted.
                edittextTrueName.setText("系统自动生成");
                findViewById(R.id.text_textview_client_type).setVisibility(View.GONE);
                textViewClientType.setVisibility(View.GONE);
                findViewById(R.id.text_textview_pay_type).setVisibility(View.GONE);
                textViewClientPayType.setVisibility(View.GONE);
                findViewById(R.id.linearlayout_client_type).setVisibility(View.GONE);
                findViewById(R.id.linearlayout_client_pay_type).setVisibility(View.GONE);
                findViewById(R.id.linearlayout_client_type_line).setVisibility(View.GONE);
                // Default online-payment discount 1.0, which passes commitData's range check of
                // greater than 0 and at most 1.
                edittext_77.setText("1.0");//在线支付折扣
            } else {//编辑
                backTitleBarUtil.setTitle("编辑客户");
                backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
                backTitleBarUtil.setRightVisibility(View.GONE);
                backTitleBarUtil.setRightTitle("添加证件照片");
                backTitleBarUtil.setTextviewSize(16);
                // Only edit mode reads UserId; add mode leaves userId null, which is what later
                // keeps getData from running.
                Intent intent = getIntent();
                userId = intent.getStringExtra("UserId");
                LogCatUtils.e(TAG, "onClick2: " + userId);
                setVisibility(View.GONE);
                setDisplay(View.GONE);
                // Locks the region and client-kind pickers until getData finds the kind label
                // empty; setAlter makes the identity and region fields unfocusable.
                isClick = false;
                setAlter();
            }
            // User type "2" from the session hides the balance, customer type, list type, pay
            // type, invoice toggle, payment term and discount rows, overriding what the mode
            // branch above showed for the same rows.
            if (Session.getInstance().ywUserType != null && Session.getInstance().ywUserType.equals("2")) {
                lin_Ywbalance.setVisibility(View.GONE);
                findViewById(R.id.linearlayout_client_type).setVisibility(View.GONE);
                findViewById(R.id.linearlayout_qd_type).setVisibility(View.GONE);
                findViewById(R.id.linearlayout_client_pay_type).setVisibility(View.GONE);
                findViewById(R.id.linearlayout_Electronic_invoice).setVisibility(View.GONE);//是否下载电子发票
                findViewById(R.id.lin_initial_period).setVisibility(View.GONE);
                findViewById(R.id.lin_77).setVisibility(View.GONE);
            } else {
                lin_Ywbalance.setVisibility(View.VISIBLE);
                findViewById(R.id.linearlayout_client_type).setVisibility(View.VISIBLE);
                findViewById(R.id.linearlayout_qd_type).setVisibility(View.VISIBLE);
                findViewById(R.id.linearlayout_client_pay_type).setVisibility(View.VISIBLE);
                findViewById(R.id.linearlayout_Electronic_invoice).setVisibility(View.VISIBLE);//是否下载电子发票
                findViewById(R.id.lin_initial_period).setVisibility(View.VISIBLE);
                findViewById(R.id.lin_77).setVisibility(View.VISIBLE);
            }


            // getClinetGroup starts the chain group list, customer types, pay types, then getData
            // in edit mode; the other two calls run in parallel with it, so their lists may still
            // be null when getData runs.
            getClinetGroup();
            getClientTypeList();
            GETQDTYPE();
        }
    }

    /**
     * 获取客户详情
     */
    private void getData() {
        // Called from the end of the pay-type request and from the edit-mode reset button; without
        // a user id nothing is sent and the loading dialog shown by the lookups stays open.
        if (!TextUtils.isEmpty(userId)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("CuserId", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NetListener netListener = new NetListener() {
                @Override
                public void onResponse(String response) {
                    // Closes the dialog opened by the lookups before the reply is parsed, so a
                    // reply with a non-zero code or malformed JSON still removes the spinner.
                    loadingPropressDialog.dismiss();
                    Gson gson = new Gson();
                    try {
                        ClientMessageBean customerMessageBean = gson.fromJson(response, ClientMessageBean.class);
                        if (customerMessageBean != null) {
                            int code = customerMessageBean.getCode();
                            if (code == 0) {
                                if (customerMessageBean.getData() != null) {
                                    ClientMessageBean.DataBean dataBean = customerMessageBean.getData();
                                    //是否下载发票
                                    if (dataBean.getIsDownloadElectronicInvoice() == 0) {
                                        IsDownloadElectronicInvoice = 0;//是否下载电子发票
                                        togglebutton.setToggleOff();
                                    } else {
                                        IsDownloadElectronicInvoice = 1;//是否下载电子发票
                                        togglebutton.setToggleOn();
                                    }

                                    // The server's UserName goes into edittextTrueName and its
                                    // TrueName into edittextClientName; commitData reads them back
                                    // the same way, sending edittextClientName's text as TrueName.
                                    edittextTrueName.setText(dataBean.getUserName());
                                    edittextClientName.setText(dataBean.getTrueName());
                                    edittextMobile.setText(dataBean.getMobile());
                                    edittextClientAddress.setText(dataBean.getAddress());
                                    // Matches the record's group id against the loaded group list
                                    // to set both groupId and the label; if no group matches, the
                                    // label stays empty and commitData will refuse to save until a
                                    // group is picked.
                                    if (listEntity != null && listEntity.size() > 0) {
                                        for (ClinetGroupBean.DataEntity.ListEntity groupName : listEntity) {
                                            if (groupName.getGroupId() == dataBean.getGroupId()) {
                                                groupId = groupName.getGroupId();
                                                textviewUserGroup.setText(groupName.getGroupName() + "");
                                                break;
                                            }
                                        }
                                    }
                                    textviewProvince.setText(dataBean.getProvince());
                                    textviewCity.setText(dataBean.getCity());
                                    edittext_Ywbalance.setText(dataBean.getBalance() + "");//余额
                                    textviewCounties.setText(dataBean.getCountry());
                                    edittextCompanyName.setText(dataBean.getCompany());
                                    edittextInitialPeriod.setText(dataBean.getZq() + "");
                                    edittext_77.setText(dataBean.getOnLinePayDis() + "");
                                    edittextRemark.setText(dataBean.getRemark());
                                    // An empty client kind shows a hint instead of text, which
                                    // keeps the label empty so the check below unlocks the
                                    // pickers.
                                    if (dataBean.getClientType().equals("")) {
                                        textview_ClientType.setHint("请选择");
                                    } else {
                                        textview_ClientType.setText(dataBean.getClientType() + "");
                                    }


                                    // A loaded client kind freezes that label and, through the
                                    // shared isClick flag, the province, city and county pickers
                                    // too; an empty kind re-enables all four.
                                    if (textview_ClientType.getText().toString().equals("")) {
                                        textview_ClientType.setFocusable(true);
                                        isClick = true;
                                    } else {

                                        textview_ClientType.setFocusable(false);
                                        isClick = false;
                                    }


                                    Log.e(TAG, "setAlter: " + edittextClientName.getText().toString());
                                    Log.e(TAG, "setAlter: " + edittextClientAddress.getText().toString());
                                    // Name and address become read-only once the server already
                                    // has values, so only missing ones can be filled in on edit;
                                    // this check runs again on each reset in edit mode.
                                    if (edittextClientName.getText().toString().equals("")) {
                                        edittextClientName.setFocusable(true);
                                    } else {
                                        edittextClientName.setFocusable(false);
                                    }

                                    if (edittextClientAddress.getText().toString().equals("")) {
                                        edittextClientAddress.setFocusable(true);
                                    } else {
                                        edittextClientAddress.setFocusable(false);
                                    }


                                    LogCatUtils.e("getZyypPricePer", "onResponse: " + dataBean.getZyypPricePer());
                                    // -1 from the server means no customer type. The match sets the
                                    // label and clientType, so an unchanged type is sent back as
                                    // it was loaded.
                                    if (dataBean.getCustomerType() != -1 && customerTypeList != null && customerTypeList.size() > 0) {
                                        for (int i = 0; i < customerTypeList.size(); i++) {
                                            if (dataBean.getCustomerType() == customerTypeList.get(i).getId()) {
                                                textViewClientType.setText(customerTypeList.get(i).getName());
                                                clientType = customerTypeList.get(i).getId();
                                                break;
                                            }
                                        }
                                    }
                                    // The label and QdType are set here, as for the customer type. If
                                    // the parallel GETQDTYPE reply has not arrived yet, the label
                                    // keeps its current text.
                                    if (dataBean.getQdTypeId() != -1 && qdTypeListBeanList != null && qdTypeListBeanList.size() > 0) {
                                        for (int i = 0; i < qdTypeListBeanList.size(); i++) {
                                            if (dataBean.getQdTypeId() == qdTypeListBeanList.get(i).getId()) {
                                                textview_qd_type.setText(qdTypeListBeanList.get(i).getName());
                                                QdType = qdTypeListBeanList.get(i).getId();
                                                break;
                                            }
                                        }
                                    }
                                    if (dataBean.getCusPayType() != -1 && cusPayTypeList != null && cusPayTypeList.size() > 0) {
                                        for (int i = 0; i < cusPayTypeList.size(); i++) {
                                            if (dataBean.getCusPayType() == cusPayTypeList.get(i).getId()) {
                                                textViewClientPayType.setText(cusPayTypeList.get(i).getName());
                                                clientPayType = cusPayTypeList.get(i).getId();
                                                break;
                                            }
                                        }
                                    }
                                    // Invoice rows are shown only for records flagged shouying;
                                    // values other than 0 or 1 leave the label and the -1 field
                                    // unchanged, so no invoice key is sent for them.
                                    if (dataBean.isShouying()) {
                                        linearlayout_Invoice_type.setVisibility(View.VISIBLE);
                                        linearlayout_Service_Charge.setVisibility(View.VISIBLE);
                                        if (dataBean.getInvoiceType() == 0) {
                                            textview_Invoice_type.setText("普通发票");
                                            InvoiceType = 0;
                                        } else if (dataBean.getInvoiceType() == 1) {
                                            textview_Invoice_type.setText("增值税发票");
                                            InvoiceType = 1;
                                        }
                                        if (dataBean.getInvoiceManager() == 0) {
                                            textview_Service_Charge.setText("无手续费");
                                            InvoiceManager = 0;
                                        } else if (dataBean.getInvoiceManager() == 1) {
                                            textview_Service_Charge.setText("有手续费");
                                            InvoiceManager = 1;
                                        }
                                    }
                                    LogCatUtils.e(TAG, "isUpdateGsp: " + dataBean.isUpdateGsp());
                                    LogCatUtils.e(TAG, "isUpdateJyxk: " + dataBean.isUpdateJyxk());
                                    LogCatUtils.e(TAG, "isUpdateWts: " + dataBean.isUpdateWts());
                                    LogCatUtils.e(TAG, "isUpdateYyzz: " + dataBean.isUpdateYyzz());
                                    // These four flags are copied straight from the record and are
                                    // not read anywhere else in this class.
                                    if (dataBean.isUpdateGsp()) {
                                        GspClick = true;
                                    } else {
                                        GspClick = false;
                                    }

                                    if (dataBean.isUpdateJyxk()) {
                                        JyxkClick = true;
                                    } else {
                                        JyxkClick = false;
                                    }

                                    if (dataBean.isUpdateWts()) {
                                        WtsClick = true;
                                    } else {
                                        WtsClick = false;
                                    }

                                    if (dataBean.isUpdateYyzz()) {
                                        YyzzClick = true;
                                    } else {
                                        YyzzClick = false;
                                    }

                                }
                            } else {
                                ToastAlone.showToast(ClientEditActivity.this, customerMessageBean.getError() + "", Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(String error) {
                    loadingPropressDialog.dismiss();
                    ToastAlone.showToast(ClientEditActivity.this, error, Toast.LENGTH_SHORT);
                }
            };
            String url = "https://www.medicine-sales.example/Api/Direct/Sale/Customer.ashx";
            String methd = "GetCustomer";
            netManager.postRequest(url, methd, jsonObject, netListener);
        }
    }

    /**
     * First link of the load chain: both the success and the error callback call getClientType
     * first, so the chain continues even if the group request fails or its reply cannot be parsed.
     */
    public void getClinetGroup() {
        NetManager netManager = new NetManager(this);
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                getClientType();
                try {
                    Gson gson = new Gson();
                    ClinetGroupBean clinetGroupBean = gson.fromJson(response, ClinetGroupBean.class);
                    if (clinetGroupBean != null) {
                        int code = clinetGroupBean.getCode();
                        if (code == 0) {
                            // A non-empty list replaces listEntity; an empty list leaves it
                            // untouched and tells the user to set up groups first, since
                            // commitData cannot save without a group.
                            if (clinetGroupBean.getData() != null && clinetGroupBean.getData().getList().size() > 0) {
                                listEntity = clinetGroupBean.getData().getList();
                            } else {
                                if (clinetGroupBean.getData() != null && clinetGroupBean.getData().getList().size() == 0) {
                                    ToastAlone.showToast(ClientEditActivity.this, "请先去设置用户分组，在创建客户", Toast.LENGTH_LONG);

                                }
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                getClientType();
            }
        };
        // Shows the shared loading dialog; it is closed by getClientPayType's callback in add mode
        // or by getData's reply in edit mode, not here.
        loadingPropressDialog.show();
        netManager.postRequest("https://www.medicine-sales.example/Api/Direct/Sale/Customer.ashx", "GetCustomerGroup", null, netListener);
    }

    public void getClientTypeList() {
        NetManager netManager = new NetManager(this);
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    ClientTypeSBean clientTypeBean = gson.fromJson(response, ClientTypeSBean.class);
                    if (clientTypeBean != null) {
                        int code = clientTypeBean.getCode();
                        if (code == 0) {
                            // The list is stored only when non-empty, so the client-kind picker
                            // stays inactive on an empty or failed reply; errors are ignored
                            // without a message.
                            if (clientTypeBean.getData() != null && clientTypeBean.getData().getList().size() > 0) {
                                clientTypeList = clientTypeBean.getData().getList();
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {

            }
        };
        loadingPropressDialog.show();
        netManager.postRequest("https://www.medicine-sales.example/Api/Direct/Sale/Customer.ashx", "GetClientTypeList", null, netListener);
    }


    /**
     * Loads list types in parallel with the group chain; getData maps the record's QdTypeId to a
     * label only if this reply has already arrived.
     */
    public void GETQDTYPE() {
        NetManager netManager = new NetManager(this);
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    QdTypeBean qdTypeBean = gson.fromJson(response, QdTypeBean.class);
                    if (qdTypeBean != null) {
                        int code = qdTypeBean.getCode();
                        if (code == 0) {
                            // Stored only when the list is non-empty; on an error or empty list
                            // the list-type row keeps its current text and QdType keeps its value.
                            if (qdTypeBean.getData() != null && qdTypeBean.getData().getQdTypeList().size() > 0) {
                                qdTypeListBeanList = qdTypeBean.getData().getQdTypeList();
                                LogCatUtils.e(TAG, "20180117: " + qdTypeListBeanList.size());
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {

            }
        };
        loadingPropressDialog.show();
        netManager.postRequest("https://www.medicine-sales.example/Api/Direct/Sale/Customer.ashx", "GetQdType", null, netListener);
    }

    /**
     * 获取客户类型
     */
    public void getClientType() {
        NetManager netManager = new NetManager(this);
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Chains to the pay-type request before parsing, so a parse failure here still
                // lets the chain reach getData.
                getClientPayType();
                Gson gson = new Gson();
                try {
                    ClientTypeBean customerTypeBean = gson.fromJson(response, ClientTypeBean.class);
                    if (customerTypeBean != null) {
                        int code = customerTypeBean.getCode();
                        if (code == 0) {
                            if (customerTypeBean.getData() != null) {
                                // Unlike the other lookups, the list is stored even if empty; the
                                // picker and getData both check size before use.
                                customerTypeList = customerTypeBean.getData().getCustomerTypeList();
                            }

                        }

                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                getClientPayType();
            }
        };
        netManager.postRequest("https://www.medicine-sales.example/Api/Direct/Sale/Customer.ashx", "GetCustomerType", null, netListener);
    }

    /**
     * 获取客户支付类型
     */
    public void getClientPayType() {
        NetManager netManager = new NetManager(this);
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                try {
                    ClientPayTypeBean clientPayTypeBean = gson.fromJson(response, ClientPayTypeBean.class);
                    if (clientPayTypeBean != null) {
                        int code = clientPayTypeBean.getCode();
                        if (code == 0) {
                            if (clientPayTypeBean.getData() != null) {
                                cusPayTypeList = clientPayTypeBean.getData().getCusPayTypeList();
                            }

                        }

                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // End of the load chain: edit mode fetches the record only now, after groups,
                // customer types and pay types have been requested in turn, so matching in getData
                // sees them whenever those requests succeeded.
                if (!TextUtils.isEmpty(userId)) {//编辑
                    getData();
                } else {
                    loadingPropressDialog.dismiss();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // The error path continues the same way, so a failed pay-type lookup still loads
                // the record; only the pay-type label is left unmatched.
                if (!TextUtils.isEmpty(userId)) {//编辑
                    getData();
                } else {
                    loadingPropressDialog.dismiss();
                }
            }
        };
        netManager.postRequest("https://www.medicine-sales.example/Api/Direct/Sale/Customer.ashx", "GetCusPayType", null, netListener);
    }

    @Override
    public void setOnClickListener() {
        // Calls the base class first so its listeners are registered before this screen adds its
        // own.
        super.setOnClickListener();
        //是否下载电子发票
        togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    IsDownloadElectronicInvoice = 1;
                } else {
                    IsDownloadElectronicInvoice = 0;
                }
            }
        });
        backTitleBarUtil.setRightOnClickListener(new BackTitleBarUtil.RightOnClickListener() {
            @Override
            public void onClick() {
                // The title-bar right action opens the certificate photo screen for the customer
                // being edited; in add mode userId is null.
                startActivity(new Intent(ClientEditActivity.this, AddPapersPicActivity.class).putExtra("userId", userId));
            }
        });
        textviewUserGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no groups loaded, tapping the group row does nothing and shows no message.
                if (listEntity != null && listEntity.size() > 0) {
                    ActionSheetDialog builder = new ActionSheetDialog(ClientEditActivity.this).builder();
                    builder.setTitle("请选择用户组");
                    builder.setCancelable(true);
                    builder.setCanceledOnTouchOutside(false);
                    for (int i = 0; i < listEntity.size(); i++) {
                        builder.addSheetItem(listEntity.get(i).getGroupName(), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int whichButton) {
                                // The sheet callback's index is used minus one, so the code treats
                                // it as counting from 1: tapping the first group yields index 0.
                                groupId = listEntity.get(whichButton - 1).getGroupId();
                                textviewUserGroup.setText(listEntity.get(whichButton - 1).getGroupName());
                            }
                        });
                    }
                    builder.show();
                }
            }
        });



        textview_ClientType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode this picker only works while isClick is true, which getData allows
                // only when the loaded client kind was empty.
                if (isClick) {
                    if (clientTypeList != null && clientTypeList.size() > 0) {
                        ActionSheetDialog builder = new ActionSheetDialog(ClientEditActivity.this).builder();
                        builder.setTitle("请选择客户分类");
                        builder.setCancelable(true);
                        builder.setCanceledOnTouchOutside(false);
                        for (int i = 0; i < clientTypeList.size(); i++) {
                            builder.addSheetItem(clientTypeList.get(i).getClientType(), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int whichButton) {
                                    // Sets the id that add mode requires (not -1) and that both
                                    // modes send as ClientTypeId.
                                    clientTypeS = clientTypeList.get(whichButton - 1).getClientTypeId();
                                    textview_ClientType.setText(clientTypeList.get(whichButton - 1).getClientType());
                                }
                            });
                        }
                        builder.show();
                    }
                }
            }
        });


        //客户类型
        linearlayoutClientType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer-type row is hidden in add mode, so in practice this picker changes
                // clientType only during edit, where it is sent as CustomerType.
                if (customerTypeList != null && customerTypeList.size() > 0) {
                    ActionSheetDialog builder = new ActionSheetDialog(ClientEditActivity.this).builder();
                    builder.setTitle("请选择客户类型");
                    builder.setCancelable(true);
                    builder.setCanceledOnTouchOutside(false);
                    for (int i = 0; i < customerTypeList.size(); i++) {
                        builder.addSheetItem(customerTypeList.get(i).getName(), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int whichButton) {
                                clientType = customerTypeList.get(whichButton - 1).getId();
                                textViewClientType.setText(customerTypeList.get(whichButton - 1).getName());
                            }
                        });
                    }
                    builder.show();
                }
            }
        });
        //清单类型
        linearlayout_qd_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen list type id is sent as QdTypeId in both modes; the list must have
                // loaded from GETQDTYPE for the sheet to open.
                if (qdTypeListBeanList != null && qdTypeListBeanList.size() > 0) {
                    ActionSheetDialog builder = new ActionSheetDialog(ClientEditActivity.this).builder();
                    builder.setTitle("请选择打印清单类型");
                    builder.setCancelable(true);
                    builder.setCanceledOnTouchOutside(false);
                    for (int i = 0; i < qdTypeListBeanList.size(); i++) {
                        builder.addSheetItem(qdTypeListBeanList.get(i).getName(), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int whichButton) {
                                QdType = qdTypeListBeanList.get(whichButton - 1).getId();
                                textview_qd_type.setText(qdTypeListBeanList.get(whichButton - 1).getName());
                            }
                        });
                    }
                    builder.show();
                }
            }
        });
        //客户支付类型
        linearlayoutClientPayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay type is sent only by UpdateCustomer; add mode hides this row.
                if (cusPayTypeList != null && cusPayTypeList.size() > 0) {
                    ActionSheetDialog builder = new ActionSheetDialog(ClientEditActivity.this).builder();
                    builder.setTitle("请选择客户支付类型");
                    builder.setCancelable(true);
                    builder.setCanceledOnTouchOutside(false);
                    for (int i = 0; i < cusPayTypeList.size(); i++) {
                        builder.addSheetItem(cusPayTypeList.get(i).getName(), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int whichButton) {
                                clientPayType = cusPayTypeList.get(whichButton - 1).getId();
                                textViewClientPayType.setText(cusPayTypeList.get(whichButton - 1).getName());
                            }
                        });
                    }
                    builder.show();
                }
            }
        });
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All validation and the request happen in commitData; the save button can be
                // tapped again while a request is in flight.
                commitData();
            }
        });
        button_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add mode restores the initial texts ("0", "1.0", "普通", "系统自动生成"). The field
                // texts, the list type and the picked client type are reset here. Edit mode reloads the customer from the server instead.
                if (isDisplay) {
                    // The payment term resets to "0", which passes commitData's non-empty check.
                    edittextInitialPeriod.setText("0");
                    edittextRemark.setText("");
                    edittextTrueName.setText("");
                    edittextClientName.setText("");
                    edittextMobile.setText("");
                    edittextClientAddress.setText("");
                    edittextCompanyName.setText("");
                    edittext_77.setText("1.0");
                    textviewProvince.setText("");
                    textviewCity.setText("");
                    textviewCounties.setText("");
                    edittextPassword.setText("");
                    edittextConfirmPassword.setText("");
                    textviewUserGroup.setText("");
                    textview_qd_type.setText("普通");
                    // Zero is the list type the screen starts with, matching the 普通 label.
                    QdType = 0;
                    textview_ClientType.setText("");
                    // Resetting clientTypeS to -1 forces the user to pick a client kind again
                    // before an add can be saved.
                    clientTypeS = -1;
                    edittextTrueName.setText("系统自动生成");
                } else {
                    // Edit mode discards local changes by fetching the record again; the lookup
                    // lists are not reloaded.
                    getData();
                }

            }
        });
        //返回
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's text records what the result page offers: 返回 after a successful
                // edit, 继续添加证件照片 after a successful add.
                String trim = buttonBack.getText().toString().trim();
                if (isExtension) {

                    // Extension mode always goes back to the extension client list with fixed
                    // extras and closes this screen, whatever the button shows.
                    startActivity(new Intent(ClientEditActivity.this, ExtensionClientListActivity.class).putExtra("isState",false).putExtra("isSetting",true).putExtra("GroupId", 10));
                    finish();
                } else {

                    if (!TextUtils.isEmpty(trim)) {
                        if ("返回".equals(trim)) {
                            // After an edit, returns to the client list and closes this screen.
                            startActivity(new Intent(ClientEditActivity.this, ClientListActivity.class).putExtra("isState", false));
                            finish();
                        } else {
                            // After an add, opens the photo screen for the new customer but keeps
                            // this screen open; nothing opens if the reply carried no id.
                            if (addUserId != 0) {
                                startActivity(new Intent(ClientEditActivity.this, AddPapersPicActivity.class).putExtra("userId", addUserId + ""));
                            }
                        }
                    }
                }
            }
        });
        //省
        linearlayoutProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Province selection fetches the province list on each tap; choosing a province
                // clears city and county.
                if (isClick) {
                    getProvinceData();
                }
            }
        });
        //市
        linearlayoutCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick) {
                    // A city list needs a province name, so the user is told to pick a province
                    // first when the label is blank.
                    String trim = textviewProvince.getText().toString().trim();
                    if (!TextUtils.isEmpty(trim)) {
                        getCityData(trim);
                    } else {
                        ToastAlone.showToast(ClientEditActivity.this, "请先选择省份,再选择市区!", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        //县
        linearlayoutCounties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick) {
                    // County lookup needs the city name; showCityDialog clears the county whenever
                    // a city is chosen.
                    String trim = textviewCity.getText().toString().trim();
                    if (!TextUtils.isEmpty(trim)) {
                        getCountiesData(trim);
                    } else {
                        ToastAlone.showToast(ClientEditActivity.this, "请先选择省份,再选择市区,最后选择县!", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        //发票类型
        linearlayout_Invoice_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invoice type and fee rows are visible only when getData found a shouying record,
                // so these dialogs are reachable only in edit mode.
                showInvoiceTypeDialog();
            }
        });
        //手续费
        linearlayout_Service_Charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInvoiceManagerDialog();
            }
        });
    }

    /**
     * 获取县
     */
    private void getCountiesData(String cityName) {
        // Sends the chosen city's name as CityName and shows the county sheet only when the reply
        // has code 0 and a non-empty list.
        NetManager netManager = new NetManager(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CityName", cityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    CountryBean countryBean = gson.fromJson(response, CountryBean.class);
                    if (countryBean != null) {
                        if (countryBean.getCode() == 0) {
                            if (countryBean.getData() != null) {
                                List<CountryBean.DataEntity.ListEntity> list = countryBean.getData().getList();
                                if (list != null && list.size() > 0) {
                                    // An empty list produces no sheet and no message; a non-zero
                                    // code shows the server's error instead.
                                    showCountryDialog(list);
                                }
                            }
                        } else {
                            ToastAlone.showToast(ClientEditActivity.this, countryBean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();

                ToastAlone.showToast(ClientEditActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        String url = "https://www.medicine-sales.example/Api/Direct/Sale/Customer.ashx";
        String methd = "GetCountry";
        loadingPropressDialog.show();
        netManager.postRequest(url, methd, jsonObject, netListener);
    }

    private void showCountryDialog(final List<CountryBean.DataEntity.ListEntity> list) {
        ActionSheetDialog builder = new ActionSheetDialog(this).builder();
        builder.setTitle("请选择县");
        // Unlike the lookup pickers, these region sheets cannot be dismissed with the back key.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                builder.addSheetItem(list.get(i).getCountryName(), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Only the county label changes; province and city are left as chosen.
                        textviewCounties.setText(list.get(which - 1).getCountryName());
                    }
                });
            }
        }
        builder.show();
    }

    /**
     * 获取市
     */
    private void getCityData(String provinceName) {
        NetManager netManager = new NetManager(ClientEditActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            // The province name is the key the city lookup uses, so the label text must match the
            // server's province name exactly.
            jsonObject.put("ProvinceName", provinceName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    CityBean cityBean = gson.fromJson(response, CityBean.class);
                    if (cityBean != null) {
                        if (cityBean.getCode() == 0) {
                            if (cityBean.getData() != null) {
                                List<CityBean.DataEntity.ListEntity> listEntity = cityBean.getData().getList();
                                if (listEntity != null && listEntity.size() > 0) {
                                    showCityDialog(listEntity);
                                }
                            }
                        } else {
                            ToastAlone.showToast(ClientEditActivity.this, cityBean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();

                ToastAlone.showToast(ClientEditActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        String url = "https://www.medicine-sales.example/Api/Direct/Sale/Customer.ashx";
        String methd = "GetCity";
        loadingPropressDialog.show();
        netManager.postRequest(url, methd, jsonObject, netListener);
    }

    private void showCityDialog(final List<CityBean.DataEntity.ListEntity> list) {
        ActionSheetDialog builder = new ActionSheetDialog(this).builder();
        builder.setTitle("请选择市");
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                builder.addSheetItem(list.get(i).getCityName(), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Choosing a city clears the county so a county from the previous city
                        // cannot be submitted with the new one.
                        textviewCity.setText(list.get(which - 1).getCityName());
                        textviewCounties.setText("");
                    }
                });
            }
        }
        builder.show();
    }

    /**
     * 获取省份
     */
    private void getProvinceData() {
        NetManager netManager = new NetManager(ClientEditActivity.this);
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    ProvinceBean provinceBean = gson.fromJson(response, ProvinceBean.class);
                    if (provinceBean != null) {
                        if (provinceBean.getCode() == 0) {
                            if (provinceBean.getData() != null) {
                                List<ProvinceBean.DataEntity.ListEntity> listEntity = provinceBean.getData().getList();
                                if (listEntity != null && listEntity.size() > 0) {
                                    showProvinceDialog(listEntity);
                                }
                            }
                        } else {
                            ToastAlone.showToast(ClientEditActivity.this, provinceBean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();

                ToastAlone.showToast(ClientEditActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        String url = "https://www.medicine-sales.example/Api/Direct/Sale/Customer.ashx";
        String methd = "GetProvinceList";
        loadingPropressDialog.show();
        // The province list needs no parameters, so the request body is null.
        netManager.postRequest(url, methd, null, netListener);
    }

    private void showProvinceDialog(final List<ProvinceBean.DataEntity.ListEntity> list) {
        ActionSheetDialog builder = new ActionSheetDialog(this).builder();
        builder.setTitle("请选择省份");
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                builder.addSheetItem(list.get(i).getProvinceName(), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Choosing a province clears both city and county, keeping the three
                        // labels consistent as a chain.
                        textviewProvince.setText(list.get(which - 1).getProvinceName());
                        textviewCity.setText("");
                        textviewCounties.setText("");
                    }
                });
            }
        }
        builder.show();
    }

    /**
     * Edit mode only: user name, mobile, company and balance boxes become unfocusable, so those
     * values cannot be typed on this screen.
     */
    public void setAlter() {
        edittextTrueName.setFocusable(false);// 用户名
        edittextMobile.setFocusable(false);// 手机号
        linearlayoutProvince.setFocusable(false);// 省
        linearlayoutProvince.setClickable(false);
        linearlayoutCity.setFocusable(false);// 市
        linearlayoutCity.setClickable(false);
        linearlayoutCounties.setClickable(false);
        linearlayoutCounties.setFocusable(false);// 县
        edittextCompanyName.setFocusable(false);// 公司名称
        edittext_Ywbalance.setFocusable(false);// 余额

        // Only focus is changed here; whether the client-kind label opens its picker is decided by
        // isClick in its listener.
        textview_ClientType.setFocusable(false);
    }


    /**
     * Shows or hides the labels marked required in add mode; text77 and text88 are also set by
     * setDisplay, so the later call wins.
     */
    private void setVisibility(int visibility) {
        text1.setVisibility(visibility);
        text2.setVisibility(visibility);
        text3.setVisibility(visibility);
        text4.setVisibility(visibility);
        text5.setVisibility(visibility);
        text6.setVisibility(visibility);
        text7.setVisibility(visibility);
        text8.setVisibility(visibility);
        text11.setVisibility(visibility);

        text17.setVisibility(visibility);
        text32.setVisibility(visibility);
        text33.setVisibility(visibility);

        text34.setVisibility(visibility);

        text77.setVisibility(visibility);
        text88.setVisibility(visibility);

    }

    /**
     * Controls a second set of labels; bindData calls it after setVisibility, so its value is
     * final for text77 and text88.
     */
    private void setDisplay(int i) {
        text15.setVisibility(i);
        text55.setVisibility(i);
        text16.setVisibility(i);
        text18.setVisibility(i);
        text103.setVisibility(i);
        text77.setVisibility(i);
        text88.setVisibility(i);
    }

    private void showInvoiceTypeDialog() {
        ActionSheetDialog builder = new ActionSheetDialog(this).builder();
        builder.setTitle("请选择发票类型");
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        if (stringList1 != null && stringList1.length > 0) {
            for (int i = 0; i < stringList1.length; i++) {
                builder.addSheetItem(stringList1[i], ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Converts the 1-based sheet index to an array index: the second item
                        // gives which 2, InvoiceType 1 and the label 增值税发票.
                        InvoiceType = which - 1;
                        textview_Invoice_type.setText(stringList1[InvoiceType]);
                    }
                });
            }
        }
        builder.show();
    }

    private void showInvoiceManagerDialog() {
        ActionSheetDialog builder = new ActionSheetDialog(this).builder();
        builder.setTitle("请选择手续费类型");
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        if (stringList2 != null && stringList2.length > 0) {
            for (int i = 0; i < stringList2.length; i++) {
                builder.addSheetItem(stringList2[i], ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Same 1-based conversion: the first item gives InvoiceManager 0 and shows
                        // 无手续费.
                        InvoiceManager = which - 1;
                        textview_Service_Charge.setText(stringList2[InvoiceManager]);
                    }
                });
            }
        }
        builder.show();
    }

    /**
     * Reads every input into fields first, validates by mode and returns at the first failure with
     * a toast, then posts AddCustomer or UpdateCustomer with the shared reply handler.
     */
    private void commitData() {
        NetManager netManager = new NetManager(ClientEditActivity.this);

        JSONObject jsonObject = new JSONObject();
        try {
            // The fields are read again from the views at the top of every call, so values
            // assigned to them in earlier failed attempts do not carry over.
            zp = edittextInitialPeriod.getText().toString().trim();//账期
            remark = edittextRemark.getText().toString().trim();//备注
            userName = edittextTrueName.getText().toString().trim();
            trueName = edittextClientName.getText().toString().trim();
            mobile = edittextMobile.getText().toString().trim();
            address = edittextClientAddress.getText().toString().trim();
            companyName = edittextCompanyName.getText().toString().trim();
            OnLinePayDisNumber = edittext_77.getText().toString().trim();

            provinceString = textviewProvince.getText().toString().trim();//省份
            cityString = textviewCity.getText().toString().trim();//市
            countiesString = textviewCounties.getText().toString().trim();//县
            password = edittextPassword.getText().toString().replace("", "").trim();
            confirmPassword = edittextConfirmPassword.getText().toString().replace("", "").trim();
            GroupName = textviewUserGroup.getText().toString().trim();//群组名

            // Add validation runs in this order: passwords, name, mobile, province, city, county,
            // address, company, group, client kind, payment term, discount; only the first failure
            // is reported.
            if (isDisplay) {//添加
                if (TextUtils.isEmpty(password)) {
                    ToastAlone.showToast(this, "密码不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return;
                } else if (TextUtils.isEmpty(confirmPassword)) {
                    ToastAlone.showToast(this, "确认密码不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return;
                } else if (!password.equals(confirmPassword)) {
                    ToastAlone.showToast(this, "两次输入的密码不一致,请重新输入!", Toast.LENGTH_SHORT);
                    return;
                } else if (TextUtils.isEmpty(trueName)) {
                    ToastAlone.showToast(this, "客户姓名不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return;
                } else if (trueName.length() < 2 || trueName.length() > 6) {
                    ToastAlone.showToast(this, "您输入的姓名汉字个数不对,请输入2-6个汉字!", Toast.LENGTH_SHORT);
                    return;
                } else if (TextUtils.isEmpty(mobile)) {
                    ToastAlone.showToast(this, "手机号不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return;
                } else if (!Utils.isPhoneNumberValid(mobile)) {
                    ToastAlone.showToast(this, "手机号格式不对,请重新核对!", Toast.LENGTH_SHORT);
                    return;
                } else if (TextUtils.isEmpty(provinceString)) {
                    ToastAlone.showToast(this, "省份不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return;
                } else if (TextUtils.isEmpty(cityString)) {
                    ToastAlone.showToast(this, "市区不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return;
                } else if (TextUtils.isEmpty(countiesString)) {
                    ToastAlone.showToast(this, "县区不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return;
                } else if (TextUtils.isEmpty(address)) {
                    ToastAlone.showToast(this, "详细地址不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return;
                } else if (TextUtils.isEmpty(companyName)) {
                    ToastAlone.showToast(this, "单位名称不能为空并且输入汉字不少于5个!", Toast.LENGTH_SHORT);
                    return;
                } else {
                    Log.e("companyName2", companyName);
                    // The length check runs before the pattern so short names get their own
                    // message; a name over 40 characters passes here and then fails the pattern
                    // below with the special-characters message.
                    if (companyName.length() < 5) {
                        ToastAlone.showToast(this, "单位名称输入不能少于5个汉字,请重新输入!", Toast.LENGTH_SHORT);
                        return;
                    } else {
                        // Accepts 5 to 40 characters that are CJK ideographs, ASCII letters,
                        // digits or ASCII parentheses: 某某医药有限公司 (8) passes, A&B Pharma fails on
                        // the ampersand and space.
                        String regex = "^[\\u4E00-\\u9FA5A-Za-z0-9()]{5,40}$";

                        Pattern p = Pattern.compile(regex);
                        Matcher m = p.matcher(companyName);
                        if (!m.matches()) {
                            ToastAlone.showToast(this, "单位名称不能包含除英文()的特殊字符,请重新输入!", Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                }

                // The group is checked by its label text; groupId itself is never checked, so the
                // label is what keeps a save from going out without a chosen group.
                if (TextUtils.isEmpty(GroupName)) {
                    ToastAlone.showToast(this, "用户组不能为空,请重新选择!，如未设置用户组，请先设置用户组！", Toast.LENGTH_SHORT);
                    return;
                }
                // Add requires a client kind from the picker; edit mode instead checks the label
                // text, which getData may have filled.
                if (clientTypeS == -1) {
                    ToastAlone.showToast(this, "客户种类不能为空,请重新选择！", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(zp)) {

                    ToastAlone.showToast(this, "账期不能为空", Toast.LENGTH_SHORT);
                    return;

                }
                // The discount must parse to a value greater than 0 and at most 1: 0.95 passes,
                // 1.2 and 0 fail; text that is not a number makes parseDouble throw, and the outer
                // catch returns without a message.
                if (TextUtils.isEmpty(OnLinePayDisNumber) || Double.parseDouble(OnLinePayDisNumber) > 1 || Double.parseDouble(OnLinePayDisNumber) <= 0) {//在线支付折扣

                    ToastAlone.showToast(this, "在线支付打折默认是1表示不打折,打折数字范围为:（0.01-1),最多两位小数,如果设置为0.95，表示打95折", Toast.LENGTH_SHORT);
                    OnLinePayDisNumber = "1.0";

                    return;
                }
                // Both password fields are sent; their equality was already enforced above.
                jsonObject.put("Password", password);
                jsonObject.put("ConfirmPassword", confirmPassword);
                jsonObject.put("TrueName", trueName);
                jsonObject.put("Mobile", mobile);
                jsonObject.put("Address", address);
                jsonObject.put("Province", provinceString);
                jsonObject.put("City", cityString);
                jsonObject.put("Country", countiesString);
                jsonObject.put("Company", companyName);
                jsonObject.put("OnLinePayDis", OnLinePayDisNumber);
                jsonObject.put("Zq", zp);//账期
                jsonObject.put("Remark", remark);

                // GroupId, QdTypeId, PriceType, ClientTypeId and the invoice toggle value go out
                // as numbers, the other add fields as strings.
                jsonObject.put("GroupId", groupId);
                jsonObject.put("QdTypeId", QdType);//清单类型
                jsonObject.put("PriceType", priceType);//客户价格
                jsonObject.put("ClientTypeId", clientTypeS);
                jsonObject.put("IsDownloadElectronicInvoice", IsDownloadElectronicInvoice);

                Log.e("TrueName", trueName);
                Log.e("Mobile", mobile);
                Log.e("Address", address);
                Log.e("Province", provinceString);
                Log.e("City", cityString);
                Log.e("Country", countiesString);
                Log.e("Company", companyName);
                Log.e("OnLinePayDis", OnLinePayDisNumber);
                Log.e("Zq", zp);//账期
                Log.e("Remark", remark);

                Log.e("GroupId", groupId + "");
                Log.e("QdTypeId", QdType + "");
                Log.e("PriceType", priceType + "");

                Log.e("ClientTypeId", clientTypeS + "");
            } else {
                // Edit mode checks fewer fields, and checks them in a different order than add:
                // payment term, discount, group, client kind, then name length and address.
                if (TextUtils.isEmpty(zp)) {

                    ToastAlone.showToast(this, "账期不能为空", Toast.LENGTH_SHORT);
                    zp = "1";

                    return;

                }
                // Same discount range as add: greater than 0 and at most 1; non-numeric text ends
                // in the outer catch without a toast.
                if (TextUtils.isEmpty(OnLinePayDisNumber) || Double.parseDouble(OnLinePayDisNumber) > 1 || Double.parseDouble(OnLinePayDisNumber) <= 0) {//在线支付折扣

                    ToastAlone.showToast(this, "在线支付打折默认是1表示不打折,打折数字范围为:（0.01-1),最多两位小数,如果设置为0.95，表示打95折", Toast.LENGTH_SHORT);
                    OnLinePayDisNumber = "1.0";

                    return;
                }

                if (TextUtils.isEmpty(GroupName)) {
                    ToastAlone.showToast(this, "用户组不能为空,请重新选择!，如未设置用户组，请先设置用户组！", Toast.LENGTH_SHORT);
                    return;
                }
                // Edit mode accepts a client kind that exists only as loaded label text, so
                // ClientTypeId may be sent as -1 while the label shows the server's kind.
                if (textview_ClientType.getText() == null || textview_ClientType.getText().length() == 0) {
                    ToastAlone.showToast(this, "客户种类不能为空,请重新选择！", Toast.LENGTH_SHORT);
                    return;
                }


                // Name and address are rechecked even though getData may have locked them; a
                // locked value was loaded from the server and normally passes.
                if (TextUtils.isEmpty(trueName)) {
                    ToastAlone.showToast(this, "客户姓名不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return;
                } else if (trueName.length() < 2 || trueName.length() > 6) {
                    ToastAlone.showToast(this, "您输入的姓名汉字个数不对,请输入2-6个汉字!", Toast.LENGTH_SHORT);
                    return;
                } else if (TextUtils.isEmpty(address)) {
                    ToastAlone.showToast(this, "详细地址不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return;
                }
                // The update sends no password, mobile, province, city, county or company, so
                // those stay as stored on the server.
                jsonObject.put("Zq", zp);//账期
                jsonObject.put("Remark", remark);

                jsonObject.put("GroupId", groupId);
                jsonObject.put("CustomerType", clientType);
                jsonObject.put("QdTypeId", QdType);//清单类型
                jsonObject.put("CusPayType", clientPayType);
                // CuserId identifies the record to update; it is the UserId extra read in
                // bindData.
                jsonObject.put("CuserId", userId);
                jsonObject.put("PriceType", priceType);//客户价格
                jsonObject.put("TrueName", trueName);
                jsonObject.put("Address", address);
                jsonObject.put("OnLinePayDis", OnLinePayDisNumber);//在线支付折扣
                jsonObject.put("ClientTypeId", clientTypeS);
                jsonObject.put("IsDownloadElectronicInvoice", IsDownloadElectronicInvoice);//是否下载电子发票
                // Invoice keys are added only when a value was chosen or loaded, so untouched
                // invoice settings are left out of the request.
                if (InvoiceType != -1) {
                    jsonObject.put("InvoiceType", InvoiceType);//发票类型
                }
                if (InvoiceManager != -1) {
                    jsonObject.put("InvoiceManager", InvoiceManager);//手续费
                }
            }

        } catch (Exception e) {
            // Any failure building the request, including a JSONException or an unparsable
            // discount, aborts the save here before the loading dialog is shown.
            e.printStackTrace();
            return;
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                try {
                    // The reply is parsed with org.json, not Gson: Code and Error must both exist
                    // or a JSONException ends the handler without a message.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("Code");
                    String error = jsonObject.getString("Error");
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("Data");
                        String message = data.getString("Message");
                        boolean isSuccess = false;
                        // The success flag key differs by mode: IsSuccess for add, isSuccess for
                        // update; add also needs CuserId in Data or the handler stops before any
                        // feedback.
                        if (isDisplay) {
                            isSuccess = data.getBoolean("IsSuccess");
                            addUserId = data.getInt("CuserId");
                        } else {
                            isSuccess = data.getBoolean("isSuccess");
                        }
                        // The server's Message is shown whether or not the operation succeeded.
                        ToastAlone.showToast(ClientEditActivity.this, message, Toast.LENGTH_SHORT);
                        if (isSuccess) {
                            // The back button is shown only here, and its text set below is what
                            // its click handler later tests.
                            buttonBack.setVisibility(View.VISIBLE);
                            textview.setSelected(false);
                            if (isDisplay) {
                                textview.setText("添加客户成功!");//添加客户
                                buttonBack.setText("继续添加证件照片");//添加客户

                                isNeedRefresh = true;

                                // Closes any open client list so it is not left behind this
                                // screen; the back button after an edit starts a new one.
                                ActivityUtil.getInstance().finishActivity(ClientListActivity.class);
                            } else {
                                textview.setText("客户编辑成功!");
                                backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
                                buttonBack.setText("返回");
                            }
                            // Child 1 of the ViewSwitcher is the result page; it is shown only on
                            // success, so a failed attempt stays on the form with the failure text
                            // set.
                            viewswitcher.setDisplayedChild(1);
                        } else {
                            // A failed result marks the message view as selected, and a success
                            // clears that state.
                            textview.setSelected(true);
                            if (isDisplay) {
                                textview.setText("添加客户失败!");
                            } else {
                                textview.setText("客户编辑失败!");
                            }
                        }
                    } else {
                        ToastAlone.showToast(ClientEditActivity.this, error, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(ClientEditActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        String url = "https://www.medicine-sales.example/Api/Direct/Sale/Customer.ashx";
        String addCustomer = "AddCustomer";
        String updateCustomer = "UpdateCustomer";
        loadingPropressDialog.show();
        // Add and edit share one reply handler; isDisplay picks the method name here and the
        // success key inside the handler.
        if (isDisplay) {
            netManager.postRequest(url, addCustomer, jsonObject, netListener);
        } else {
            netManager.postRequest(url, updateCustomer, jsonObject, netListener);
        }
    }
    /**
     * Read from the start bundle in bindData; true sends both the back key and the back button to
     * the extension client list.
     */
    private boolean isExtension ;

    /**
     * In extension mode the system back key behaves like the back button: it opens the extension
     * client list with the same extras and finishes this screen; otherwise default back handling
     * runs.
     */
    @Override
    public void onBackPressed() {

        if (isExtension) {

            startActivity(new Intent(ClientEditActivity.this, ExtensionClientListActivity.class).putExtra("isState",false).putExtra("isSetting",true).putExtra("GroupId", 10));
            finish();
        }else {
            super.onBackPressed();
        }

    }
}
