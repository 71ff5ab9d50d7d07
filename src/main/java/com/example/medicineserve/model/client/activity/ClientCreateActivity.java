/*
 * Drives one screen that either creates a customer account or edits an existing one, chosen by the
 * boolean isDisplay intent extra. bindData fills the lookup lists through a chain of POST
 * requests: user groups, then customer types, then pay types, then the stored customer record when
 * a UserId was passed. Client categories and print-list types load in parallel with that chain.
 * Pickers built on ActionSheetDialog and DayDialog write into shared fields such as groupId,
 * clientTypeS, QdType and the date text views. commitData re-reads every field, validates
 * according to the mode and the session's ywUserType, posts AddCustomer or UpdateCustomer, and on
 * success flips the ViewSwitcher to a result page.
 */
package com.example.medicineserve.model.client.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.example.medicineserve.bean.DateBean;
import com.example.medicineserve.bean.GetCustomerCategoryByIdBean;
import com.example.medicineserve.bean.ProvinceBean;
import com.example.medicineserve.bean.QdTypeBean;
import com.example.medicineserve.dialog.DayDialog;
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

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnCheckedChangeListener so the three long-term checkboxes registered in initView all
 * report to onCheckedChanged, which tells them apart by view id.
 */
public class ClientCreateActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "ClientEditActivity";

    /**
     * Holds the form and the result page. commitData's response handler calls setDisplayedChild(1)
     * only when the server reports success, so a failed or rejected save leaves the displayed
     * child as it was.
     */
    private ViewSwitcher viewswitcher;
    private EditText edittextTrueName;
    private EditText edittextPassword;
    private EditText edittextConfirmPassword;
    private EditText edittextClientName;
    private EditText edittextMobile;
    private LinearLayout linearlayoutProvince;
    private LinearLayout linearlayoutCity;
    private LinearLayout linearlayoutCounties;
    private TextView textviewProvince;
    private TextView textviewCity;
    private TextView textviewCounties;


    private EditText edittextClientAddress;
    private TextView textviewUserGroup;
    private EditText edittextClientBusinessCertificate;
    private EditText edittextClientBusinessLicense;
    /**
     * Shared by all four date pickers. Each picker returns early while this dialog is showing, so
     * at most one calendar is open at a time. The confirm and cancel handlers close it through
     * this field.
     */
    private Dialog dayDialog;
    private EditText edittextCompanyName;
    private EditText edittextWholeRatio;
    private EditText edittextZeroRatio;
    private EditText edittextInitialPeriod;

    private EditText edittextRemark;
    private Button buttonSave;
    private TextView textview;
    private Button buttonBack;
    private BackTitleBarUtil backTitleBarUtil;
    private NetManager netManager;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Id of the chosen user group. It is set either by the group picker or by getData's match
     * against listEntity, and it is sent as GroupId in both modes. It stays 0 until one of those
     * runs.
     */
    private int groupId;
    private LinearLayout linearlayoutBusinessCertificateDay;
    private TextView textviewBusinessCertificateDay;
    private TextView textviewBusinessLicenseDay;//营业执照到期时间
    private LinearLayout linearlayoutPassword;
    private LinearLayout linearlayoutConfirmPassword;
    private View view1;
    private View view2;
    private LinearLayout linearlayoutClientType;
    private TextView textViewClientType;
    /**
     * Filled by getClientType. It backs the customer-type picker and the id-to-name match in
     * getData, and stays null if that request failed or returned no data object.
     */
    private List<ClientTypeBean.DataEntity.CustomerTypeListEntity> customerTypeList;
    /**
     * Id picked in the customer-type sheet and sent as CustomerType on update. getData only sets
     * the label from the stored record, so this keeps its previous value, 0 at first, until the
     * user picks again.
     */
    private int clientType;
    private LinearLayout linearlayoutClientPayType;
    private TextView textViewClientPayType;
    /**
     * Filled by getClientPayType. It backs the pay-type picker and the match in getData.
     */
    private List<ClientPayTypeBean.DataEntity.CusPayTypeListEntity> cusPayTypeList;
    /**
     * Set either by the pay-type picker or by getData's match. As a result, an unchanged stored
     * pay type is sent back as CusPayType on update.
     */
    private int clientPayType;
    private EditText edittextMailbox;
    private LinearLayout linearlayoutUserName;
    private LinearLayout linearlayout_client_legal_person_day;
    private TextView textview_client_legal_person_day;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private TextView text6;
    private TextView text7;
    private TextView text8;
    private TextView text9;
    private TextView text10;
    private TextView text11;
    private TextView text12;
    private TextView text13;
    private TextView textHyZyypPricePer;
    private TextView text15;
    private TextView text55;
    private TextView text16;
    private TextView text17;
    private TextView text18;
    private TextView text19;
    private TextView text20;
    private TextView text23;
    private TextView text24;
    private TextView text25;
    private TextView text26;
    private TextView text27;
    private EditText edittext_ThirdDrugPer_ratio;//第三方药品加价比率文本框
    private EditText edittext_ThirdPer_ratio;//第三方保健品加价比率文本框
    private EditText edittext_JxqPer_ratio;//机械器加价比率文本框
    private EditText edittext_BjqxPer_ratio;//华源保健品加价比率文本框
    private EditText edittext_MinFreeShop;//华源满多少金额免邮文本框
    private EditText edittext_AvgPostage;//华源平均邮费文本框
    private EditText edittext_ThirdPer_chinese_medicine;//中药饮片统一加价比率文本框
    private EditText edittext_HyZyypPricePer_ratio;//华源中药饮片加价比率文本框
    private EditText edittext_HyDsyPricePer_ratio;//华源大输液加价比率文本框
    private TextView text28;
    private TextView text29;
    private TextView text30;
    private TextView text31;
    private TextView text32;
    private TextView text33;
    private TextView textview_Invoice_type;
    private TextView textview_Service_Charge;
    private EditText edittext_Ywbalance;
    private LinearLayout lin_Ywbalance;
    private LinearLayout linearlayout_Service_Charge;
    private TextView text34;
    private TextView text103;
    private TextView Prompt_1;
    private TextView Prompt_2;
    private TextView Prompt_3;
    private TextView Prompt_4;
    private TextView Prompt_5;
    private TextView textview_ClientType;
    private ToggleButton togglebutton ;
    /**
     * Item order is the code sent to the server. The invoice picker stores which - 1, so the first
     * label becomes 0 and the second becomes 1. These are the same codes getData maps back to
     * these labels.
     */
    public String [] stringList1 = {"普通发票","增值税发票"};
    /**
     * Same ordering rule as stringList1, applied to InvoiceManager by the service-charge picker.
     */
    public String [] stringList2 = {"无手续费","有手续费"};
    private View lineMarkupType;
    private LinearLayout linearlayout_Invoice_type;
    private TextView text77;
    private TextView text88;
    private EditText edittext_77;
    String zp = "0";//账期
    String per;//整库加价比率
    String ckPer;//零库加价比率
    String JxqPer;//机械器加价比率
    String BjqxPer;//华源保健品加价比率
    String MinFreeShop;//华源满多少金额免邮
    String AvgPostage;//华源平均邮费
    /**
     * Starts at 1.0, but commitData overwrites it, and HyDsyPricePer below, from the edit texts
     * before any check reads them.
     */
    String HyZyypPricePer = "1.0";//华源中药饮片统一加价比率
    String HyDsyPricePer = "1.0";//华源大输液加价比率
    String ZyypPricePer;//中药饮片统一加价比率
    String remark;
    String userName;
    String trueName;
    String mobile;
    String address;
    String jyxzk;
    String jyxzkYxq;
    String companyName;
    String password;
    String confirmPassword;
    /**
     * False only when the session ywUserType is "2". initView sets it, and in edit mode commitData
     * skips the ratio and discount checks when it is false.
     */
    private boolean isTwo = true;
    String provinceString;
    String cityString;
    String countiesString;
    String mailbox;
    String Yyzz;//营业执照编号
    String YyzzYxq;//营业执照有效期
    String WtsYxq;//委托书有效期
    String GroupName;
    private LinearLayout linearlayoutBusinessLicenseDay;//营业执照到期时间LinearLayout
    String SfzYxq;//身份证有效期 yyyy-MM-dd
    /**
     * User groups from GetCustomerGroup. It stays null when the server returns an empty list,
     * which keeps both the group picker and the client-category picker from opening. getData's
     * group match is also skipped while it is null.
     */
    private List<ClinetGroupBean.DataEntity.ListEntity> listEntity;
    /**
     * Client categories from GetClientTypeList. The category picker reads this list, and nothing
     * else in the class does.
     */
    private List<ClientTypeSBean.DataBean.ListBean> clientTypeList;
    //打印清单类型
    private List<QdTypeBean.DataBean.QdTypeListBean> qdTypeListBeanList;
    String Sfz;//身份证号
    private TextView textview_business_sfz_day;//身份证有效期
    private EditText edittext_client_business_sfz;//身份证
    private CheckBox check_business_certificate_day;//经营许可证
    private CheckBox check_business_license_day;//营业执照
    private CheckBox check_business_sfz_day;//身份证
    /**
     * CuserId returned by a successful add. The back button opens the photo screen for it only
     * when it is non-zero, so it does nothing before a successful add.
     */
    private int addUserId;//创建用户id
    private TextView textview_qd_type;
    String ThirdDrugPer ;
    String ThirdPer ;
    String OnLinePayDisNumber;
    private LinearLayout linearlayout_qd_type;
    /**
     * UserId intent extra, read only in edit mode. When it is empty, the load chain ends in
     * getClientPayType without calling getData. On update it is sent as CuserId to select the
     * record.
     */
    private String userId;

    /**
     * True for add mode, false for edit mode. It is read once in bindData and then decides the
     * behaviour of GetCustomerCategoryById, commitData and the save response handler.
     */
    private boolean isDisplay;
    /**
     * -1 means no value. getData sets 0 or 1 only when the record has isShouying and a matching
     * code. commitData sends InvoiceType and InvoiceManager only when they differ from -1, so an
     * unset value is left out of the update.
     */
    int InvoiceType = -1;//开票类型
    int InvoiceManager = -1;//手续费类型

    /**
     * Print-list type id sent as QdTypeId. It starts at 0 and changes only in the print-list
     * picker; getData shows the stored name but leaves this field unchanged.
     */
    private int QdType = 0;
    /**
     * Client category id. -1 blocks an add with a toast. Only the category picker sets it, and
     * that picker works only in add mode.
     */
    private int clientTypeS = -1;
    /**
     * True in add mode. bindData clears it for edit mode, which locks the address, category and
     * certificate-date pickers unless one of the per-document flags below allows a date.
     */
    private boolean isClick = true;
    /**
     * These flags come from getData's isUpdateGsp, isUpdateYyzz, isUpdateJyxk and isUpdateWts
     * values. setAlter2 reopens the matching number fields, and the date click handlers accept
     * YyzzClick, JyxkClick and WtsClick as an alternative to isClick.
     */
    private boolean GspClick = false;
    private boolean YyzzClick = false;
    private boolean JyxkClick = false;
    private boolean WtsClick = false;
    private int priceType = 0;
    /**
     * 1 while the electronic-invoice toggle is on, 0 otherwise. As an int field it starts at 0,
     * which agrees with initView forcing the toggle off. It is sent in both modes.
     */
    int IsDownloadElectronicInvoice;
    /**
     * Last group defaults returned by GetCustomerCategoryById. In add mode they are copied into
     * the ratio fields.
     */
    private GetCustomerCategoryByIdBean.DataBean dataBeen;
    private boolean isNeedRefresh = false;

    /**
     * Inflates the layout and creates the title-bar helper, the NetManager and the single loading
     * dialog. Every request in this class shows and dismisses that one dialog.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_create_layout);
        backTitleBarUtil = new BackTitleBarUtil(this);
        netManager = new NetManager(this);
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    /**
     * Binds every view and registers this activity for the three long-term checkboxes. It then
     * sets the visibility of the pricing, type and invoice rows, and their divider lines, by
     * session role. bindData later overrides some of these visibilities for add mode.
     */
    @Override
    public void initView() {

        viewswitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);
        edittextTrueName = (EditText) findViewById(R.id.edittext_true_name);
        edittextPassword = (EditText) findViewById(R.id.edittext_password);
        edittextConfirmPassword = (EditText) findViewById(R.id.edittext_confirm_password);
        edittextClientName = (EditText) findViewById(R.id.edittext_client_name);
        edittextMobile = (EditText) findViewById(R.id.edittext_mobile);
        edittextClientAddress = (EditText) findViewById(R.id.edittext_client_address);

        textviewUserGroup = (TextView) findViewById(R.id.textview_user_group);
        edittextClientBusinessCertificate = (EditText) findViewById(R.id.edittext_client_business_certificate);
        textviewBusinessCertificateDay = (TextView) findViewById(R.id.textview_business_certificate_day);
        edittextCompanyName = (EditText) findViewById(R.id.edittext_company_name);
        edittextWholeRatio = (EditText) findViewById(R.id.edittext_whole_ratio);
        edittextZeroRatio = (EditText) findViewById(R.id.edittext_zero_ratio);
        edittextInitialPeriod = (EditText) findViewById(R.id.edittext_initial_period);
        edittextRemark = (EditText) findViewById(R.id.edittext_remark);
        buttonSave = (Button) findViewById(R.id.button_save);
        textview = (TextView) findViewById(R.id.textview);
        buttonBack = (Button) findViewById(R.id.button_back);
        linearlayoutBusinessCertificateDay = (LinearLayout) findViewById(R.id.linearlayout_business_certificate_day);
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
        textview_client_legal_person_day = (TextView) findViewById(R.id.textview_client_legal_person_day);
        text7 = (TextView) findViewById(R.id.text7);
        text8 = (TextView) findViewById(R.id.text8);
        text9 = (TextView) findViewById(R.id.text9);
        text10 = (TextView) findViewById(R.id.text10);
        text11 = (TextView) findViewById(R.id.text11);
        text12 = (TextView) findViewById(R.id.text12);
        text13 = (TextView) findViewById(R.id.text13);
        textHyZyypPricePer = (TextView) findViewById(R.id.textHyZyypPricePer);
        text15 = (TextView) findViewById(R.id.text15);
        text55 = (TextView) findViewById(R.id.text55);
        text16 = (TextView) findViewById(R.id.text16);
        text17 = (TextView) findViewById(R.id.text17);
        text18 = (TextView) findViewById(R.id.text18);
        text19 = (TextView) findViewById(R.id.text19);
        text20 = (TextView) findViewById(R.id.text20);
        text23 = (TextView) findViewById(R.id.text23);
        text24 = (TextView) findViewById(R.id.text24);
        text25 = (TextView) findViewById(R.id.text25);
        text26 = (TextView) findViewById(R.id.text26);
        text27 = (TextView) findViewById(R.id.text27);
        text28 = (TextView) findViewById(R.id.text28);
        text29 = (TextView) findViewById(R.id.text29);
        text30 = (TextView) findViewById(R.id.text30);
        text31 = (TextView) findViewById(R.id.text31);
        text34 = (TextView) findViewById(R.id.text34);
        textview_ClientType = (TextView)findViewById(R.id.textview_ClientType);
        text103 = (TextView)findViewById(R.id.text103);
        edittext_Ywbalance = (EditText)findViewById(R.id.edittext_Ywbalance);
        Prompt_1 = (TextView)findViewById(R.id.Prompt_1);
        Prompt_2 = (TextView)findViewById(R.id.Prompt_2);
        Prompt_3 = (TextView)findViewById(R.id.Prompt_3);
        Prompt_4 = (TextView)findViewById(R.id.Prompt_4);
        Prompt_5 = (TextView)findViewById(R.id.Prompt_5);
        text77 = (TextView)findViewById(R.id.text77);
        text88 = (TextView)findViewById(R.id.text88);

        edittext_77 = (EditText)findViewById(R.id.edittext_77);//在线支付自动折扣
        lineMarkupType = findViewById(R.id.line_markup_type);
        edittextClientBusinessLicense = (EditText)findViewById(R.id.edittext_client_edit_business_license);//营业执照编号
        textviewBusinessLicenseDay = (TextView)findViewById(R.id.textview_business_license_day);//营业执照到期时间
        edittext_ThirdDrugPer_ratio = (EditText)findViewById(R.id.edittext_ThirdDrugPer_ratio);//第三方药品加价比率文本框
        edittext_ThirdPer_ratio = (EditText)findViewById(R.id.edittext_ThirdPer_ratio);//第三方保健品加价比率文本框
        edittext_JxqPer_ratio = (EditText)findViewById(R.id.edittext_JxqPer_ratio);//机械器加价比率文本框
        edittext_BjqxPer_ratio = (EditText)findViewById(R.id.edittext_BjqxPer_ratio);//华源保健品加价比率文本框
        edittext_MinFreeShop = (EditText)findViewById(R.id.edittext_MinFreeShop);//华源满多少金额免邮
        edittext_AvgPostage = (EditText)findViewById(R.id.edittext_AvgPostage);//华源平均邮费

        linearlayoutBusinessLicenseDay = (LinearLayout) findViewById(R.id.linearlayout_business_license_day);//营业执照到期时间LinearLayout
        linearlayout_client_legal_person_day = (LinearLayout) findViewById(R.id.linearlayout_client_legal_person_day);

        edittextMailbox = (EditText)findViewById(R.id.edittext_mailbox);
        edittext_ThirdPer_chinese_medicine = (EditText)findViewById(R.id.edittext_ThirdPer_chinese_medicine);//中药饮片统一加价比率文本框
        edittext_HyZyypPricePer_ratio = (EditText)findViewById(R.id.edittext_HyZyypPricePer_ratio);//华源中药饮片加价比率文本框
        edittext_HyDsyPricePer_ratio = (EditText)findViewById(R.id.edittext_HyDsyPricePer_ratio);//华源大输液加价比率文本框


        // The mailbox label, its row and the field itself are hidden in both modes. getData still
        // writes the stored email into the hidden field.
        findViewById(R.id.text_client_edit_mailbox).setVisibility(View.GONE);
        findViewById(R.id.edittext_mailbox_layout).setVisibility(View.GONE);
        edittextMailbox.setVisibility(View.GONE);
        // The customer-code field never takes focus. Add mode fills it with a placeholder text,
        // and edit mode fills it with the stored user name.
        edittextTrueName.setFocusable(false);

        linearlayout_Invoice_type = (LinearLayout)findViewById(R.id.linearlayout_Invoice_type);//发票类型
        lin_Ywbalance = (LinearLayout)findViewById(R.id.lin_Ywbalance);
        linearlayout_Service_Charge = (LinearLayout)findViewById(R.id.linearlayout_Service_Charge);//手续费
        text32 = (TextView)findViewById(R.id.text32);//发票类型
        text33 = (TextView)findViewById(R.id.text33);//手续费
        textview_Invoice_type = (TextView)findViewById(R.id.textview_Invoice_type);//发票类型
        textview_Service_Charge = (TextView)findViewById(R.id.textview_Service_Charge);//手续费


        textview_business_sfz_day = (TextView)findViewById(R.id.textview_business_sfz_day);//身份证到期时间
        edittext_client_business_sfz = (EditText)findViewById(R.id. edittext_client_business_sfz);//身份证号
        edittext_client_business_sfz.setFocusable(true);

        check_business_certificate_day = (CheckBox)findViewById(R.id.check_business_certificate_day);//经营许可证
        // All three checkboxes share onCheckedChanged, which switches on the view id to find the
        // date view it controls.
        check_business_certificate_day.setOnCheckedChangeListener(this);
        check_business_license_day = (CheckBox)findViewById(R.id.check_business_license_day);//营业执照
        check_business_license_day.setOnCheckedChangeListener(this);
        check_business_sfz_day = (CheckBox)findViewById(R.id.check_business_sfz_day);//身份证
        check_business_sfz_day.setOnCheckedChangeListener(this);
        togglebutton = (ToggleButton) findViewById(R.id.togglebutton);
        // The toggle starts off, matching IsDownloadElectronicInvoice's initial 0. Only its change
        // listener updates that field.
        togglebutton.setToggleOff();
        // A ywUserType of "2" hides the balance row and every type, print-list, period, discount,
        // ratio, postage and invoice-download row, together with their divider lines. isTwo
        // records this for commitData. A null ywUserType, or any other value, takes the else
        // branch, which shows all of these rows.
        if (Session.getInstance().ywUserType != null && Session.getInstance().ywUserType.equals("2")) {
            isTwo = false;
            lin_Ywbalance.setVisibility(View.GONE);
            findViewById(R.id.line_linearlayout_client_type).setVisibility(View.GONE);
            findViewById(R.id.line_linearlayout_qd_type).setVisibility(View.GONE);
            findViewById(R.id.linearlayout_client_type_line).setVisibility(View.GONE);
            findViewById(R.id.linearlayout_client_pay_type_line).setVisibility(View.GONE);
            findViewById(R.id.line_linearlayout_Service_Charge).setVisibility(View.GONE);
            findViewById(R.id.line_lin_initial_period).setVisibility(View.GONE);
            findViewById(R.id.line_linearlayout_Electronic_invoice).setVisibility(View.GONE);
            findViewById(R.id.line_lin_77).setVisibility(View.GONE);
            findViewById(R.id.line_lin_whole_library_ratio).setVisibility(View.GONE);
            findViewById(R.id.line_lin_zero_ratio).setVisibility(View.GONE);
            findViewById(R.id.line_lin_HyZyypPricePer).setVisibility(View.GONE);
            findViewById(R.id.line_lin_ThirdDrugPer_ratio).setVisibility(View.GONE);
            findViewById(R.id.line_lin_ThirdPer_ratio).setVisibility(View.GONE);
            findViewById(R.id.line_ThirdPer_chinese_medicine).setVisibility(View.GONE);
            findViewById(R.id.line_lin_JxqPer_ratio).setVisibility(View.GONE);
            findViewById(R.id.line_lin_BjqxPer_ratio).setVisibility(View.GONE);
            findViewById(R.id.line_lin_MinFreeShop_ratio).setVisibility(View.GONE);
            findViewById(R.id.line_lin_AvgPostage_ratio).setVisibility(View.GONE);
            findViewById(R.id.line_markup_type).setVisibility(View.GONE);
            findViewById(R.id.linearlayout_client_type).setVisibility(View.GONE);
            findViewById(R.id.linearlayout_qd_type).setVisibility(View.GONE);
            findViewById(R.id.linearlayout_client_pay_type).setVisibility(View.GONE);
            findViewById(R.id.linearlayout_Electronic_invoice).setVisibility(View.GONE);
            findViewById(R.id.lin_initial_period).setVisibility(View.GONE);
            findViewById(R.id.lin_77).setVisibility(View.GONE);
            findViewById(R.id.lin_whole_library_ratio).setVisibility(View.GONE);
            findViewById(R.id.lin_zero_ratio).setVisibility(View.GONE);
            findViewById(R.id.lin_HyZyypPricePer_ratio).setVisibility(View.GONE);
            findViewById(R.id.lin_HyDsyPricePer_ratio).setVisibility(View.GONE);
            findViewById(R.id.lin_ThirdDrugPer_ratio).setVisibility(View.GONE);
            findViewById(R.id.lin_ThirdPer_ratio).setVisibility(View.GONE);
            findViewById(R.id.lin_ThirdPer_chinese_medicine).setVisibility(View.GONE);
            findViewById(R.id.lin_JxqPer_ratio).setVisibility(View.GONE);
            findViewById(R.id.lin_BjqxPer_ratio).setVisibility(View.GONE);
            findViewById(R.id.lin_MinFreeShop_ratio).setVisibility(View.GONE);
            findViewById(R.id.lin_AvgPostage_ratio).setVisibility(View.GONE);

        } else {
            // Every role other than "2" sees the full set of rows. Add mode in bindData then hides
            // the balance, customer-type and pay-type rows again.
            isTwo = true;
            lin_Ywbalance.setVisibility(View.VISIBLE);
            findViewById(R.id.linearlayout_client_type).setVisibility(View.VISIBLE);
            findViewById(R.id.linearlayout_qd_type).setVisibility(View.VISIBLE);
            findViewById(R.id.linearlayout_client_pay_type).setVisibility(View.VISIBLE);
            findViewById(R.id.linearlayout_Electronic_invoice).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_initial_period).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_77).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_whole_library_ratio).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_zero_ratio).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_HyZyypPricePer_ratio).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_HyDsyPricePer_ratio).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_ThirdDrugPer_ratio).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_ThirdPer_ratio).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_ThirdPer_chinese_medicine).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_JxqPer_ratio).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_BjqxPer_ratio).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_MinFreeShop_ratio).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_AvgPostage_ratio).setVisibility(View.VISIBLE);
            findViewById(R.id.line_linearlayout_client_type).setVisibility(View.VISIBLE);
            findViewById(R.id.line_linearlayout_qd_type).setVisibility(View.VISIBLE);
            findViewById(R.id.linearlayout_client_type_line).setVisibility(View.VISIBLE);
            findViewById(R.id.linearlayout_client_pay_type_line).setVisibility(View.VISIBLE);
            findViewById(R.id.line_linearlayout_Service_Charge).setVisibility(View.VISIBLE);
            findViewById(R.id.line_lin_initial_period).setVisibility(View.VISIBLE);
            findViewById(R.id.line_linearlayout_Electronic_invoice).setVisibility(View.VISIBLE);
            findViewById(R.id.line_lin_77).setVisibility(View.VISIBLE);
            findViewById(R.id.line_lin_whole_library_ratio).setVisibility(View.VISIBLE);
            findViewById(R.id.line_lin_zero_ratio).setVisibility(View.VISIBLE);
            findViewById(R.id.line_lin_HyZyypPricePer).setVisibility(View.VISIBLE);
            findViewById(R.id.line_lin_ThirdDrugPer_ratio).setVisibility(View.VISIBLE);
            findViewById(R.id.line_lin_ThirdPer_ratio).setVisibility(View.VISIBLE);
            findViewById(R.id.line_ThirdPer_chinese_medicine).setVisibility(View.VISIBLE);
            findViewById(R.id.line_lin_JxqPer_ratio).setVisibility(View.VISIBLE);
            findViewById(R.id.line_lin_BjqxPer_ratio).setVisibility(View.VISIBLE);
            findViewById(R.id.line_lin_MinFreeShop_ratio).setVisibility(View.VISIBLE);
            findViewById(R.id.line_lin_AvgPostage_ratio).setVisibility(View.VISIBLE);
            findViewById(R.id.line_markup_type).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindData() {

        // getBoolean returns false when the key is missing, so an intent without isDisplay opens
        // edit mode.
        if (getIntent() != null) {
            isDisplay = getIntent().getExtras().getBoolean("isDisplay");
            LogCatUtils.e("ClientEditActivity","bindData:isDisplay "+isDisplay);
            // Add mode. Password rows are shown, the title-bar image button is hidden, and most
            // labels become visible before the overlaps below are adjusted.
            if (isDisplay) {
                backTitleBarUtil.setTitle("添加客户");
                backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
                linearlayoutConfirmPassword.setVisibility(View.VISIBLE);
                linearlayoutPassword.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                edittextTrueName.requestFocus();
                // setVisibility shows one label group, then setDisplay makes its own group
                // invisible. Views in both groups, such as text23 and text77, therefore end up
                // INVISIBLE, so these two calls must stay in this order.
                setVisibility(View.VISIBLE);
                setDisplay(View.INVISIBLE);
                // Only the label is set here; QdType stays 0 unless the user picks another
                // print-list type.
                textview_qd_type.setText("普通");//添加客户默认普通打印清单
                lin_Ywbalance.setVisibility(View.GONE);
                // Placeholder text for the customer code. The add request never includes the code
                // field's value.
                edittextTrueName.setText("系统自动生成");
                findViewById(R.id.text_textview_client_type).setVisibility(View.GONE);
                textViewClientType.setVisibility(View.GONE);
                findViewById(R.id.text_textview_pay_type).setVisibility(View.GONE);
                textViewClientPayType.setVisibility(View.GONE);
                // These four labels are hidden after setVisibility made them visible. They stay
                // INVISIBLE rather than GONE, so their space is kept.
                text19.setVisibility(View.INVISIBLE);
                text20.setVisibility(View.INVISIBLE);
                text9.setVisibility(View.INVISIBLE);
                text10.setVisibility(View.INVISIBLE);
                // initView showed these rows for roles other than "2". Add mode hides them again,
                // and the add request never sends CustomerType or CusPayType.
                findViewById(R.id.linearlayout_client_type).setVisibility(View.GONE);
                findViewById(R.id.linearlayout_client_pay_type).setVisibility(View.GONE);
                findViewById(R.id.linearlayout_client_type_line).setVisibility(View.GONE);
                findViewById(R.id.linearlayout_client_pay_type_line).setVisibility(View.GONE);
                Prompt_1.setText(R.string.string_prompt_1);
                Prompt_2.setText(R.string.string_prompt_2);
                Prompt_3.setText(R.string.string_prompt_3);
                Prompt_4.setText(R.string.string_prompt_4);
                Prompt_5.setText(R.string.string_prompt_55);

            } else {
                // Edit mode. The right-hand title text opens AddPapersPicActivity for this
                // customer, labels are removed with GONE, isClick is cleared and setAlter locks
                // the fields.
                backTitleBarUtil.setTitle("编辑客户");
                backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
                backTitleBarUtil.setRightVisibility(View.VISIBLE);
                backTitleBarUtil.setRightTitle("添加证件照片");
                backTitleBarUtil.setTextviewSize(16);
                // Read only here. In add mode userId stays null, which makes getClientPayType end
                // the load chain without fetching a record.
                userId = getIntent().getStringExtra("UserId");
                LogCatUtils.e("ClientEditActivity","onClick2: "+userId);
                setVisibility(View.GONE);
                setDisplay(View.GONE);
                // Cleared before any lookup returns, so the address, category and certificate-date
                // pickers are closed from the first tap on.
                isClick = false;
                Prompt_1.setText(R.string.string_prompt_1);
                Prompt_2.setText(R.string.string_prompt_2);
                Prompt_3.setText(R.string.string_prompt_3);
                Prompt_4.setText(R.string.string_prompt_4);
                Prompt_5.setText(R.string.string_prompt_55);
                setAlter();
            }
            // The five prompt texts are hidden for role "2" in both modes, matching the rows
            // initView hid for that role.
            if (Session.getInstance().ywUserType != null && Session.getInstance().ywUserType.equals("2")) {
                Prompt_1.setVisibility(View.GONE);
                Prompt_2.setVisibility(View.GONE);
                Prompt_3.setVisibility(View.GONE);
                Prompt_4.setVisibility(View.GONE);
                Prompt_5.setVisibility(View.GONE);
            }else {
                Prompt_1.setVisibility(View.VISIBLE);
                Prompt_2.setVisibility(View.VISIBLE);
                Prompt_3.setVisibility(View.VISIBLE);
                Prompt_4.setVisibility(View.VISIBLE);
                Prompt_5.setVisibility(View.VISIBLE);
            }
            // Starts the sequential chain getClinetGroup, then getClientType, then
            // getClientPayType, then getData. Each step starts the next from both its success and
            // error callbacks, so a failed lookup still reaches the customer record.
            getClinetGroup();//用户分组
            // Runs in parallel with the chain. Its result only feeds the client-category picker.
            getClientTypeList();//客户分类
            // The four edit flags are still false at this point, so this call changes nothing.
            // getData calls it again once the record has set them.
            setAlter2();
            // Also runs outside the chain. If getData's reply arrives before this one, the stored
            // print-list name is not filled in.
            GETQDTYPE();//获取打印清单类型列表

        }
    }



    /**
     * 请求客户数据信息
     */
    private void getData() {
        // Only edit mode has a userId. The chain in getClientPayType already checks this before
        // calling.
        if (!TextUtils.isEmpty(userId)) {
            JSONObject param = new JSONObject();
            try {
                param.put("CuserId",userId);
            }catch (JSONException e){
                e.printStackTrace();
            }

            NetListener responseListener1 = new NetListener() {
                @Override
                public void onResponse(String response) {
                    // Dismisses the loading dialog that getClinetGroup showed at the start of the
                    // chain.
                    loadingPropressDialog.dismiss();
                    Gson gson = new Gson();
                    try {
                        ClientMessageBean clientMessageBean = gson.fromJson(response, ClientMessageBean.class);
                        if (clientMessageBean != null) {
                            if (clientMessageBean.getCode() == 0) {
                                if (clientMessageBean.getData() != null) {

                                    ClientMessageBean.DataBean data = clientMessageBean.getData();

                                    // The stored user name goes into the read-only code field, and
                                    // the stored true name goes into the client-name field.
                                    edittextTrueName.setText(data.getUserName());
                                    edittextClientName.setText(data.getTrueName());
                                    edittextMobile.setText(data.getMobile());
                                    edittextClientAddress.setText(data.getAddress());
                                    // groupId and the group label change only when the record's
                                    // group id is found in the loaded groups. With no groups
                                    // loaded, or no match, both keep their previous values.
                                    if (listEntity != null && listEntity.size() > 0) {
                                        for (ClinetGroupBean.DataEntity.ListEntity ets:listEntity) {
                                            if (ets.getGroupId() == data.getGroupId()) {
                                                groupId = ets.getGroupId();
                                                textviewUserGroup.setText(ets.getGroupName()+"");
                                                break;
                                            }
                                        }
                                    }
                                    textviewProvince.setText(data.getProvince());
                                    textviewCity.setText(data.getCity());
                                    // Numeric getters are turned into text by appending an empty
                                    // string, so each field shows Java's default text form of the
                                    // value.
                                    edittext_Ywbalance.setText(data.getBalance()+"");
                                    textviewCounties.setText(data.getCountry());
                                    //经营许可证
                                    edittextClientBusinessCertificate.setText(data.getJyxzk());
                                    textviewBusinessCertificateDay.setText(data.getJyxzkYxq());
                                    //营业执照编号
                                    edittextClientBusinessLicense.setText(data.getYyzz());
                                    textviewBusinessLicenseDay.setText(data.getYyzzYxq());
                                    //第三方药品加价比率文本框
                                    edittext_ThirdDrugPer_ratio.setText(data.getThirdDrugPricePer()+"");
                                    //第三方保健品加价比率文本框
                                    edittext_ThirdPer_ratio.setText(data.getThirdPricePer()+"");
                                    edittext_JxqPer_ratio.setText(data.getJxqPricePer()+"");
                                    edittext_BjqxPer_ratio.setText(data.getBjqxPricePer()+"");
                                    edittext_MinFreeShop.setText(data.getMinFreeShop()+"");
                                    edittext_AvgPostage.setText(data.getAvgPostage()+"");
                                    textview_client_legal_person_day.setText(data.getWtsYxq());
                                    edittextCompanyName.setText(data.getCompany());
                                    edittextWholeRatio.setText(data.getPer()+"");
                                    edittextZeroRatio.setText(data.getCkPer()+"");
                                    edittextInitialPeriod.setText(data.getZq()+"");
                                    edittext_77.setText(data.getOnLinePayDis()+"");
                                    edittextRemark.setText(data.getRemark());
                                    edittextMailbox.setText(data.getEmail());
                                    edittext_ThirdPer_chinese_medicine.setText(data.getZyypPricePer()+"");
                                    edittext_HyZyypPricePer_ratio.setText(data.getHyZyypPricePer()+"");//华源中药饮片统一加价比率
                                    edittext_HyDsyPricePer_ratio.setText(data.getHyDsyPricePer()+"");
                                    Log.e("ClientEditActivity","HyZyyp672");

                                    // An empty category clears the hint and leaves the view blank;
                                    // any other value is shown as it is. Only text changes here,
                                    // and clientTypeS stays -1.
                                    if (data.getClientType().equals("")) {
                                        textview_ClientType.setHint("");
                                    }else {
                                        textview_ClientType.setText(data.getClientType()+"");
                                    }


                                    LogCatUtils.e("getZyypPricePer","onResponse: "+data.getZyypPricePer());
                                    // -1 from the record means no customer type. Otherwise the
                                    // first entry with an equal id supplies the label. clientType
                                    // itself is not changed.
                                    if (data.getCustomerType() != -1 && customerTypeList != null && customerTypeList.size() > 0) {
                                        for (int i = 0; i < customerTypeList.size(); i++) {
                                            if (data.getCustomerType() == customerTypeList.get(i).getId()) {
                                                textViewClientType.setText(customerTypeList.get(i).getName());
                                                break;
                                            }

                                        }
                                    }

                                    // Works like the customer-type match, but depends on GETQDTYPE
                                    // having finished. QdType is not updated from the record.
                                    if (data.getQdTypeId() != -1 && qdTypeListBeanList != null
                                            && qdTypeListBeanList.size() > 0) {
                                        for (int i = 0; i < qdTypeListBeanList.size(); i++) {
                                            if (data.getQdTypeId() == qdTypeListBeanList.get(i).getId()) {

                                                textview_qd_type.setText(qdTypeListBeanList.get(i)
                                                        .getName());
                                                break;
                                            }
                                        }
                                    }
                                    // Unlike the customer-type match, this one also stores the id.
                                    // An unchanged pay type is therefore sent back as CusPayType.
                                    if (data.getCusPayType() != -1 && cusPayTypeList != null && cusPayTypeList.size() > 0) {
                                        for (int i = 0; i < cusPayTypeList.size(); i++) {
                                            if (data.getCusPayType() == cusPayTypeList.get(i).getId()) {
                                                textViewClientPayType.setText(cusPayTypeList.get(i).getName());
                                                clientPayType = cusPayTypeList.get(i).getId();
                                                break;
                                            }
                                        }
                                    }

                                    // Invoice and service-charge rows are made visible only for
                                    // records with isShouying. Codes 0 and 1 map to the labels and
                                    // codes. Any other code leaves InvoiceType or InvoiceManager
                                    // at -1, so that value is left out of the update.
                                    if (data.isShouying()) {
                                        linearlayout_Invoice_type.setVisibility(View.VISIBLE);//发票类型
                                        linearlayout_Service_Charge.setVisibility(View.VISIBLE);//手续费
                                        if(data.getInvoiceType() == 0){
                                            textview_Invoice_type.setText("普通发票");
                                            InvoiceType = 0;
                                        }else if (data.getInvoiceType() == 1){
                                            textview_Invoice_type.setText("增值税发票");
                                            InvoiceType = 1;
                                        }
                                        if(data.getInvoiceManager() == 0){
                                            textview_Service_Charge.setText("无手续费");
                                            InvoiceManager = 0;
                                        }else if (data.getInvoiceManager() == 1){
                                            textview_Service_Charge.setText("有手续费");
                                            InvoiceManager = 1;
                                        }
                                    }

                                    LogCatUtils.e("ClientEditActivity","isUpdateGsp: "+data.isUpdateGsp());
                                    LogCatUtils.e("ClientEditActivity","isUpdateJyxk: "+data.isUpdateJyxk());
                                    LogCatUtils.e("ClientEditActivity","isUpdateWts: "+data.isUpdateWts());
                                    LogCatUtils.e("ClientEditActivity","isUpdateYyzz: "+data.isUpdateYyzz());
                                    // Copies the record's update permissions into the four flags.
                                    // The date click handlers and setAlter2 read them to decide
                                    // what edit mode may still change.
                                    if (data.isUpdateGsp()) {
                                        GspClick = true;
                                    } else {
                                        GspClick = false;
                                    }
                                    if (data.isUpdateJyxk()) {
                                        JyxkClick = true;
                                    } else {
                                        JyxkClick = false;
                                    }
                                    if (data.isUpdateWts()) {
                                        WtsClick = true;
                                    } else {
                                        WtsClick = false;
                                    }
                                    if (data.isUpdateYyzz()) {
                                        YyzzClick = true;
                                    } else {
                                        YyzzClick = false;
                                    }
                                    // Reapplies the per-document unlocks now that the flags hold
                                    // the record's values.
                                    setAlter2();

                                }
                            }else {

                                // A non-zero code shows the server's error text. The dialog was
                                // already dismissed above.
                                ToastAlone.showToast(ClientCreateActivity.this,clientMessageBean.getError()+"",Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(String error) {
                    // A failed request ends the chain here with a toast, and the form stays empty.
                    loadingPropressDialog.dismiss();
                    ToastAlone.showToast(ClientCreateActivity.this,error,Toast.LENGTH_SHORT);
                }
            };
            // Posts the GetCustomer action with CuserId. This is the last link of the load chain.
            netManager.postRequest("https://www.pharmacy-sales.example/Api/Direct/Sale/Customer.ashx","GetCustomer",param,responseListener1);
        }
    }

    /**
     * 1.请求用户分组信息
     * 2.如果为编辑状态，则请求用户数据信息
     */
    public void getClinetGroup() {
        // Loads the user groups and then continues the chain with getClientType. Each of these
        // lookup methods builds its own NetManager and anonymous listener.
        NetManager netManager = new NetManager(this);
        NetListener responseListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Called before parsing, so customer types load whatever this reply contains,
                // including a malformed body or a non-zero code.
                getClientType();
                Gson gson = new Gson();
                try {
                    ClinetGroupBean clinetGroupBean = gson.fromJson(response, ClinetGroupBean.class);
                    if (clinetGroupBean != null) {
                        if (clinetGroupBean.getCode() == 0) {
                            // A non-empty list replaces listEntity. An empty list leaves it null
                            // and shows a long toast asking the user to set up user groups before
                            // creating customers.
                            if (clinetGroupBean.getData() != null && clinetGroupBean.getData().getList().size() > 0) {
                                listEntity = clinetGroupBean.getData().getList();
                            }else if (clinetGroupBean.getData().getList().size() == 0){
                                ToastAlone.showToast(ClientCreateActivity.this,"请先去设置用户分组，在创建客户",Toast.LENGTH_LONG);
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // The error path also continues the chain, so the pay types and the record still
                // load.
                getClientType();
            }
        };
        // Shows the shared loading dialog. The end of the chain dismisses it, in getClientPayType
        // for add mode or in getData for edit mode.
        loadingPropressDialog.show();
        netManager.postRequest("https://www.pharmacy-sales.example/Api/Direct/Sale/Customer.ashx","GetCustomerGroup",null,responseListener);
    }

    /**
     * 请求客户分类
     */
    public void getClientTypeList() {
        // Fills clientTypeList only when the code is zero and the list is non-empty. Any failure
        // leaves it null, which keeps the category picker from opening.
        NetManager netManager = new NetManager(this);
        NetListener responseListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                try {
                    ClientTypeSBean clientTypeBean = gson.fromJson(response, ClientTypeSBean.class);
                    if (clientTypeBean != null) {
                        if (clientTypeBean.getCode() == 0) {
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
        // This request shows the dialog but never dismisses it; the end of the chain does.
        loadingPropressDialog.show();
        netManager.postRequest("https://www.pharmacy-sales.example/Api/Direct/Sale/Customer.ashx","GetClientTypeList",null,responseListener);
    }

    /**
     * 请求打印清单类型列表
     */
    public void GETQDTYPE() {
        // Loads the print-list types that back the print-list picker and getData's name match.
        // Errors are ignored, and the list stays null.
        NetManager netManager = new NetManager(this);
        NetListener responseListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                try {
                    QdTypeBean qdtypeBean = gson.fromJson(response, QdTypeBean.class);
                    if (qdtypeBean != null) {
                        if (qdtypeBean.getCode() == 0) {
                            if (qdtypeBean.getData() != null
                                    && qdtypeBean.getData().getQdTypeList().size() > 0) {
                                // Replaced only when the server returns at least one type.
                                qdTypeListBeanList = qdtypeBean.getData().getQdTypeList();
                                LogCatUtils.e("ClientEditActivity","20180117: "+qdTypeListBeanList.size());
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
        netManager.postRequest("https://www.pharmacy-sales.example/Api/Direct/Sale/Customer.ashx","GetQdType",null,responseListener);
    }

    /**
     * 请求客户类型信息
     */
    public void getClientType() {
        // Middle link of the chain. It stores the customer types and then starts getClientPayType.
        NetManager netManager = new NetManager(this);
        NetListener responseListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Called before parsing, mirroring getClinetGroup, so a bad reply cannot stop the
                // chain.
                getClientPayType();
                Gson gson = new Gson();
                try {
                    ClientTypeBean clientTypeBean = gson.fromJson(response, ClientTypeBean.class);
                    if (clientTypeBean != null) {
                        if (clientTypeBean.getCode() == 0) {
                            if (clientTypeBean.getData() != null) {
                                // Stored even when the returned list is empty; the picker and
                                // getData's match both check the size before use.
                                customerTypeList = clientTypeBean.getData().getCustomerTypeList();
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // The error path continues the chain the same way.
                getClientPayType();
            }
        };
        netManager.postRequest("https://www.pharmacy-sales.example/Api/Direct/Sale/Customer.ashx","GetCustomerType",null,responseListener);
    }

    /**
     * 请求客户支付类型信息
     */
    public void getClientPayType() {
        // Final lookup of the chain. It stores the pay types, then either fetches the record or
        // closes the loading dialog.
        NetManager netManager = new NetManager(this);
        NetListener responseListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                try {
                    ClientPayTypeBean clientPayTypeBean = gson.fromJson(response, ClientPayTypeBean.class);
                    if (clientPayTypeBean != null) {
                        if (clientPayTypeBean.getCode() == 0) {
                            if (clientPayTypeBean.getData() != null) {
                                // Stored even when empty, as with customerTypeList.
                                cusPayTypeList = clientPayTypeBean.getData().getCusPayTypeList();
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                // With a userId, edit mode fetches the record next and getData dismisses the
                // dialog. Without one, as in add mode, the dialog closes here.
                if (!TextUtils.isEmpty(userId)) {
                    getData();
                } else {
                    loadingPropressDialog.dismiss();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // A failed pay-type request leads to the same two outcomes.
                if (!TextUtils.isEmpty(userId)) {
                    getData();
                } else {
                    loadingPropressDialog.dismiss();
                }
            }
        };
        netManager.postRequest("https://www.pharmacy-sales.example/Api/Direct/Sale/Customer.ashx","GetCusPayType",null,responseListener);
    }

    /**
     * Wires every picker and button. Pickers that check isClick stay closed in edit mode unless
     * one of the per-document flags from getData allows them.
     */
    @Override
    public void setOnClickListener() {
        super.setOnClickListener();

        // Keeps IsDownloadElectronicInvoice in step with the toggle, as 1 for on and 0 for off.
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
                // Passes userId, which is null in add mode. After an add, the photo screen is
                // opened through the back button instead, using addUserId.
                startActivity(new Intent(ClientCreateActivity.this,AddPapersPicActivity.class).putExtra("userId",userId));
            }
        });
        textviewUserGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens only when groups are loaded; with none, the tap does nothing.
                if (listEntity != null && listEntity.size() > 0) {
                    ActionSheetDialog dialog = new ActionSheetDialog(ClientCreateActivity.this)
                            .builder();
                    dialog.setTitle("请选择用户组").setCancelable(true)
                            .setCanceledOnTouchOutside(false);
                    for (int i = 0; i < listEntity.size(); i++) {
                        dialog.addSheetItem(listEntity.get(i).getGroupName(), ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        switch (which) {
                                            default:

                                                // The sheet's which index starts at 1: tapping the
                                                // first group gives which = 1 and reads index 0. The
                                                // same offset is used by every sheet in this class.
                                                groupId = listEntity.get(which - 1).getGroupId();
                                                textviewUserGroup.setText(listEntity.get(which - 1).getGroupName());

                                                // Fetches the group's default ratios. They are
                                                // copied into the ratio fields only in add mode.
                                                GetCustomerCategoryById(groupId);
                                                break;
                                        }
                                    }
                                });
                    }
                    dialog.show();
                }
            }
        });
        //客户分类
        textview_ClientType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The client category can be picked only in add mode. The picker also waits for
                // the groups list, not just clientTypeList, before it opens.
                if(isClick){
                    if (listEntity != null && listEntity.size() > 0 && clientTypeList != null) {
                        ActionSheetDialog dialog = new ActionSheetDialog(ClientCreateActivity.this)
                                .builder();
                        dialog.setTitle("请选择客户分类").setCancelable(true)
                                .setCanceledOnTouchOutside(false);
                        for (int i = 0; i < clientTypeList.size(); i++) {
                            dialog.addSheetItem(clientTypeList.get(i).getClientType(), ActionSheetDialog.SheetItemColor.Red,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            switch (which) {
                                                default:
                                                    // clientTypeS is the value commitData checks against
                                                    // -1 and sends as ClientTypeId.
                                                    clientTypeS = clientTypeList.get(which - 1).getClientTypeId();
                                                    textview_ClientType.setText(clientTypeList.get(which - 1).getClientType());
                                                    break;
                                            }
                                        }
                                    });
                        }
                        dialog.show();
                    }
                }
            }
        });

        textviewBusinessCertificateDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the business-certificate date can be changed only when the record
                // allows that document's update.
                if (isClick || JyxkClick) {
                    //选择有效期
                    showStartDialog();
                }
            }
        });
        textview_business_sfz_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ID-card date picker has no mode check. Only the long-term checkbox, by
                // disabling the view, keeps it from opening.
                showSFZDayDialog();
            }
        });
        // Customer-type picker. Add mode hides this row, so in practice it is used during edits.
        // It has no isClick check.
        linearlayoutClientType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //客户类型
                if (customerTypeList != null && customerTypeList.size() > 0) {
                    ActionSheetDialog dialog = new ActionSheetDialog(ClientCreateActivity.this)
                            .builder();
                    dialog.setTitle("请选择客户类型").setCancelable(true)
                            .setCanceledOnTouchOutside(false);
                    for (int i = 0; i < customerTypeList.size(); i++) {
                        dialog.addSheetItem(customerTypeList.get(i).getName(), ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        switch (which) {
                                            default:
                                                // Sets both the id sent as CustomerType and the
                                                // visible label.
                                                clientType = customerTypeList.get(which - 1).getId();
                                                textViewClientType.setText(customerTypeList.get(which - 1).getName());
                                                break;
                                        }
                                    }
                                });
                    }
                    dialog.show();
                }
            }
        });
        //打印清单类型
        linearlayout_qd_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens only after GETQDTYPE has returned at least one type.
                if (qdTypeListBeanList != null && qdTypeListBeanList.size() > 0) {
                    ActionSheetDialog dialog = new ActionSheetDialog(ClientCreateActivity.this)
                            .builder();
                    dialog.setTitle("请选择打印清单类型").setCancelable(true)
                            .setCanceledOnTouchOutside(false);
                    for (int i = 0; i < qdTypeListBeanList.size(); i++) {
                        dialog.addSheetItem(qdTypeListBeanList.get(i).getName(),
                                ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        switch (which) {
                                            default:
                                                // Stores the id sent as QdTypeId in both modes.
                                                QdType = qdTypeListBeanList.get(which - 1).getId();
                                                textview_qd_type.setText(qdTypeListBeanList.get(which - 1).getName());
                                                break;
                                        }
                                    }
                                });
                    }
                    dialog.show();
                }
            }
        });

        linearlayoutClientPayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //客户支付类型
                if (cusPayTypeList != null && cusPayTypeList.size() > 0) {
                    ActionSheetDialog dialog = new ActionSheetDialog(ClientCreateActivity.this)
                            .builder();
                    dialog.setTitle("请选择客户支付类型").setCancelable(true)
                            .setCanceledOnTouchOutside(false);
                    for (int i = 0; i < cusPayTypeList.size(); i++) {
                        dialog.addSheetItem(cusPayTypeList.get(i).getName(), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                switch (which) {
                                    default:
                                        // Sets the id sent as CusPayType and the visible label.
                                        clientPayType = cusPayTypeList.get(which - 1).getId();
                                        textViewClientPayType.setText(cusPayTypeList.get(which - 1).getName());
                                        break;
                                }
                            }
                        });
                    }
                    dialog.show();
                }
            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All validation and the request are in commitData; this handler does nothing
                // else.
                commitData();//提交客户信息
            }
        });

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The save response sets this button's label. After an edit it reads 返回 and goes
                // back to the list; after an add it offers photo upload for the new customer.
                String trim = buttonBack.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    if ("返回".equals(trim)) {
                        // Opens ClientListActivity with isState=false and closes this screen.
                        startActivity(new Intent(ClientCreateActivity.this,ClientListActivity.class).putExtra("isState",false));
                        finish();
                    } else {
                        // Does nothing until a successful add has stored the new customer id.
                        if (addUserId != 0) {
                            startActivity(new Intent(ClientCreateActivity.this, AddPapersPicActivity.class).putExtra("userId", ""+addUserId));
                        }
                    }
                }
            }
        });
        linearlayoutProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The province sheet replaces the province and clears both city and county.
                if(isClick){
                    getProvinceData();
                }
            }
        });
        linearlayoutCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isClick){
                    // The city lookup sends the province name taken from the view, so a province
                    // must be chosen first.
                    String trim = textviewProvince.getText().toString().trim();
                    if (!TextUtils.isEmpty(trim)) {
                        getCityData(trim);
                    } else {
                        ToastAlone.showToast(ClientCreateActivity.this, "请先选择省份,再选择市区!", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        linearlayoutCounties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isClick){
                    // The county lookup sends the city name from the view, which a province change
                    // clears.
                    String trim = textviewCity.getText().toString().trim();
                    if (!TextUtils.isEmpty(trim)) {
                        getCountiesData(trim);
                    } else {
                        ToastAlone.showToast(ClientCreateActivity.this, "请先选择省份,再选择市区,最后选择县!", Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        textviewBusinessLicenseDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//截止日期
                // The business-licence date is editable in add mode, or in edit mode when the
                // record allows a licence update.
                if(isClick || YyzzClick){
                    showBusinessLicenseDayDialog();
                }
            }
        });
        linearlayout_client_legal_person_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//截止日期
                // The Wts date follows the same rule, using WtsClick.
                if(isClick || WtsClick){
                    showClientLegalPersonDialog();
                }
            }
        });
        linearlayout_Invoice_type.setOnClickListener(new View.OnClickListener() {//发票类型
            @Override
            public void onClick(View view) {
                // Invoice type and service charge have no mode check. getData makes their rows
                // visible when the record has isShouying.
                showInvoiceTypeDialog();
            }
        });
        linearlayout_Service_Charge.setOnClickListener(new View.OnClickListener() {//手续费
            @Override
            public void onClick(View view) {
                showInvoiceManagerDialog();
            }
        });

    }

    /**
     * 根据用户组请求客户加价比率
     * @param id 用户组Id
     */
    private void GetCustomerCategoryById(int id) {
        // Sends the Id parameter only for ids other than -1; -1 posts an empty parameter object.
        NetManager netManager = new NetManager(this);
        JSONObject param = new JSONObject();
        if(id != -1){
            try {
                param.put("Id",id);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        NetListener responseListener1 = new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    LogCatUtils.print("GetCustomerCategoryById", response);
                    GetCustomerCategoryByIdBean getCustomerCategoryByIdBean = gson.fromJson(response, GetCustomerCategoryByIdBean.class);
                    if(getCustomerCategoryByIdBean != null){
                        if(getCustomerCategoryByIdBean.getCode() == 0){
                            // Only a zero code with a data object changes anything. Other replies
                            // leave the ratio fields as they were.
                            if(getCustomerCategoryByIdBean.getData() != null && getCustomerCategoryByIdBean.getData().toString().length() > 0){
                                dataBeen = getCustomerCategoryByIdBean.getData();
                                // Group defaults overwrite the ratio fields only when adding. In
                                // edit mode the reply is only kept in dataBeen and the dialog is
                                // closed, so stored ratios are never replaced by group defaults.
                                if(isDisplay){
                                    for (int i = 0; i <1 ; i++) {
                                        edittextWholeRatio.setText(dataBeen.getPricePer()+"") ;
                                        edittextZeroRatio.setText(dataBeen.getCkPricePer()+"") ;
                                        edittext_ThirdDrugPer_ratio.setText(dataBeen.getThirdDrugPricePer()+"") ;
                                        edittext_ThirdPer_ratio.setText(dataBeen.getThirdPricePer()+"") ;
                                        edittext_JxqPer_ratio.setText(dataBeen.getJxqPricePer()+"") ;
                                        edittext_BjqxPer_ratio.setText(dataBeen.getBjqxPricePer()+"") ;
                                        edittext_MinFreeShop.setText(dataBeen.getMinFreeShop()+"") ;
                                        edittext_AvgPostage.setText(dataBeen.getAvgPostage()+"") ;
                                        edittext_ThirdPer_chinese_medicine.setText(dataBeen.getZyypPricePer()+"") ;

                                        // A zero group ratio is shown as 1.0, because commitData
                                        // rejects any value below 1 for this field. Any non-zero
                                        // ratio is shown as returned.
                                        if (dataBeen.getHyZyypPricePer() == 0) {//华源中药饮片加价比率
                                            edittext_HyZyypPricePer_ratio.setText(("1.0"));
                                        }else {
                                            edittext_HyZyypPricePer_ratio.setText(dataBeen.getHyZyypPricePer()+"") ;
                                        }
                                        // Same substitution for the second ratio: 0 becomes 1.0,
                                        // which passes commitData's lower bound of 1.
                                        if (dataBeen.getHyDsyPricePer() == 0) {//华源大输液加价比率
                                            edittext_HyDsyPricePer_ratio.setText("1.0");
                                        }else {
                                            edittext_HyDsyPricePer_ratio.setText(dataBeen.getHyDsyPricePer()+"") ;
                                        }
                                        Log.e("ClientEditActivity", "HyZyyp1310");
                                    }
                                    // Both branches close the dialog that was shown before the
                                    // request.
                                    loadingPropressDialog.dismiss();
                                }else {
                                    loadingPropressDialog.dismiss();
                                }
                            }
                        }
                    }
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                getClientType();
            }
        };
        // The dialog is shown for every group pick, even in edit mode, where the reply changes
        // nothing visible.
        loadingPropressDialog.show();
        netManager.postRequest("https://www.pharmacy-sales.example/Api/Direct/Sale/Customer.ashx","GetCustomerCategoryById",param,responseListener1);
    }

    ////////////////////////////////////////////////////
    //省市区三级联动

    /**
     * 显示县
     *
     * @param name 市
     */
    private void getCountiesData(String name) {
        // Loads the counties for the named city. A non-empty list opens the picker, and a non-zero
        // code shows the server's message.
        NetManager netManager = new NetManager(this);
        JSONObject param = new JSONObject();
        try {
            // The city is sent by name, not by id, exactly as shown in the city view.
            param.put("CityName", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener responseListener = new NetListener() {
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
                                    // An empty or missing list closes the dialog and opens no
                                    // picker.
                                    showCountryDialog(list);
                                }
                            }
                        } else {
                            ToastAlone.showToast(ClientCreateActivity.this, countryBean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(ClientCreateActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        // Each address step shows the loading dialog while its list loads.
        loadingPropressDialog.show();
        netManager.postRequest("https://www.pharmacy-sales.example/Api/Direct/Sale/Customer.ashx", "GetCountry", param, responseListener);
    }

    /**
     * 显示县 dialog
     *
     * @param list
     */
    private void showCountryDialog(final List<CountryBean.DataEntity.ListEntity> list) {
        // The sheet's which index starts at 1, so the first county maps to list index 0. Choosing
        // a county changes nothing else.
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.setTitle("请选择县").setCancelable(false).setCanceledOnTouchOutside(false);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                dialog.addSheetItem(list.get(i).getCountryName(), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                switch (which) {
                                    default:
                                        // Overwrites any county chosen earlier.
                                        textviewCounties.setText(list.get(which - 1).getCountryName());
                                }
                            }
                        });
            }
        }

        dialog.show();
    }

    /**
     * 显示市
     *
     * @param name 省
     */
    private void getCityData(String name) {
        // Loads the cities for the named province and opens the city picker only when at least one
        // city comes back.
        NetManager netManager = new NetManager(this);
        JSONObject param = new JSONObject();
        try {
            // The province is sent by the name shown in the province view.
            param.put("ProvinceName", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener responseListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    CityBean cityBean = gson.fromJson(response, CityBean.class);
                    if (cityBean != null) {
                        if (cityBean.getCode() == 0) {
                            if (cityBean.getData() != null) {
                                List<CityBean.DataEntity.ListEntity> list = cityBean.getData().getList();
                                if (list != null && list.size() > 0) {
                                    showCityDialog(list);
                                }
                            }
                        } else {
                            ToastAlone.showToast(ClientCreateActivity.this, cityBean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(ClientCreateActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        loadingPropressDialog.show();
        netManager.postRequest("https://www.pharmacy-sales.example/Api/Direct/Sale/Customer.ashx", "GetCity", param, responseListener);
    }

    /**
     * 显示市dialog
     *
     * @param list
     */
    private void showCityDialog(final List<CityBean.DataEntity.ListEntity> list) {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.setTitle("请选择市").setCancelable(false).setCanceledOnTouchOutside(false);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                dialog.addSheetItem(list.get(i).getCityName(), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                switch (which) {
                                    default:
                                        // A new city clears the county, so a county from a
                                        // different city is never left selected.
                                        textviewCity.setText(list.get(which - 1).getCityName());
                                        textviewCounties.setText("");
                                }
                            }
                        });
            }
        }

        dialog.show();
    }

    /**
     * 显示省
     *
     */
    private void getProvinceData() {
        // Loads the province list, which starts the three-step address selection.
        NetManager netManager = new NetManager(this);
        NetListener responseListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    ProvinceBean provinceBean = gson.fromJson(response, ProvinceBean.class);
                    if (provinceBean != null) {
                        if (provinceBean.getCode() == 0) {
                            if (provinceBean.getData() != null) {
                                List<ProvinceBean.DataEntity.ListEntity> list = provinceBean.getData().getList();
                                if (list != null && list.size() > 0) {
                                    showProvinceDialog(list);
                                }
                            }
                        } else {
                            ToastAlone.showToast(ClientCreateActivity.this, provinceBean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(ClientCreateActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        loadingPropressDialog.show();
        // GetProvinceList takes no parameters.
        netManager.postRequest("https://www.pharmacy-sales.example/Api/Direct/Sale/Customer.ashx", "GetProvinceList", null, responseListener);
    }

    /**
     * 显示省dialog
     *
     * @param list
     */
    private void showProvinceDialog(final List<ProvinceBean.DataEntity.ListEntity> list) {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.setTitle("请选择省份").setCancelable(false).setCanceledOnTouchOutside(false);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                dialog.addSheetItem(list.get(i).getProvinceName(), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                switch (which) {
                                    default:
                                        // A new province clears both city and county. An add is
                                        // then blocked by commitData until both are chosen again.
                                        textviewProvince.setText(list.get(which - 1).getProvinceName());
                                        textviewCity.setText("");
                                        textviewCounties.setText("");
                                }
                            }
                        });
            }
        }

        dialog.show();
    }

    /**
     * 经营许可证到期时间
     * 现在日期 选择器
     */
    private void showStartDialog() {
        // Starts the calendar at today's date in the GMT+8 zone.
        final DateBean mLastDateBean = new DateBean();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mLastDateBean.years = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, which is why the confirm handler adds 1.
        mLastDateBean.monthOfYears = calendar.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = calendar.get(Calendar.DAY_OF_MONTH);

        // A second tap while any of the four calendars is open is ignored.
        if (dayDialog != null && dayDialog.isShowing()) {

            return;
        }
        dayDialog = DayDialog.showCalenderDialog(this, mLastDateBean,
                "经营许可证过期时间", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dayDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Formats whatever mLastDateBean holds when confirm is pressed; if
                        // DayDialog leaves it untouched, the result is today's date.
                        int monthOfYear = mLastDateBean.monthOfYears + 1;

                        String string = "";
                        // Pads the month to two digits: month index 2 becomes 3 and then "03",
                        // while index 10 becomes "11".
                        if (monthOfYear > 9) {
                            string = string + String.valueOf(monthOfYear);
                        } else {
                            string = string + "0" + String.valueOf(monthOfYear);
                        }
                        int dayOfMonth = mLastDateBean.dayOfMonths;

                        String string2 = "";

                        // Pads the day the same way: 7 becomes "07", and 12 stays "12".
                        if (dayOfMonth > 9) {
                            string2 = string2 + String.valueOf(dayOfMonth);
                        } else {
                            string2 = string2 + "0" + String.valueOf(dayOfMonth);
                        }

                        // Yields yyyy-MM-dd. The add request removes the dashes from this value.
                        String timeDes = mLastDateBean.years + "-"
                                + string + "-" + string2;
                        textviewBusinessCertificateDay.setText(timeDes);
                        dayDialog.dismiss();
                    }
                });
    }
    /**
     *  身份证到期时间
     *  现在日期 选择器
     */
    private void showSFZDayDialog() {
        // Same steps and formatting as showStartDialog, writing into the ID-card date view.
        final DateBean mLastDateBean = new DateBean();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mLastDateBean.years = calendar.get(Calendar.YEAR);
        mLastDateBean.monthOfYears = calendar.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = calendar.get(Calendar.DAY_OF_MONTH);

        if (dayDialog != null && dayDialog.isShowing()) {

            return;
        }
        dayDialog = DayDialog.showCalenderDialog(this, mLastDateBean,
                "经营许可证过期时间", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dayDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        int monthOfYear = mLastDateBean.monthOfYears + 1;

                        String string = "";
                        if (monthOfYear > 9) {
                            string = string + String.valueOf(monthOfYear);
                        } else {
                            string = string + "0" + String.valueOf(monthOfYear);
                        }
                        int dayOfMonth = mLastDateBean.dayOfMonths;

                        String string2 = "";

                        if (dayOfMonth > 9) {
                            string2 = string2 + String.valueOf(dayOfMonth);
                        } else {
                            string2 = string2 + "0" + String.valueOf(dayOfMonth);
                        }

                        String timeDes = mLastDateBean.years + "-"
                                + string + "-" + string2;
                        // Sent as SfzYxq only by the add request, with its dashes kept.
                        textview_business_sfz_day.setText(timeDes);
                        dayDialog.dismiss();
                    }
                });
    }

    /**
     *  营业执照到期时间
     *  现在日期 选择器
     */
    private void showBusinessLicenseDayDialog() {
        // Same date building and padding as showStartDialog, writing into the business-licence
        // date view.
        final DateBean mLastDateBean = new DateBean();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mLastDateBean.years = calendar.get(Calendar.YEAR);
        mLastDateBean.monthOfYears = calendar.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = calendar.get(Calendar.DAY_OF_MONTH);

        if (dayDialog != null && dayDialog.isShowing()) {

            return;
        }
        dayDialog = DayDialog.showCalenderDialog(this, mLastDateBean,
                "营业执照过期时间", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dayDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        int monthOfYear = mLastDateBean.monthOfYears + 1;

                        String string = "";
                        if (monthOfYear > 9) {
                            string = string + String.valueOf(monthOfYear);
                        } else {
                            string = string + "0" + String.valueOf(monthOfYear);
                        }
                        int dayOfMonth = mLastDateBean.dayOfMonths;

                        String string2 = "";

                        if (dayOfMonth > 9) {
                            string2 = string2 + String.valueOf(dayOfMonth);
                        } else {
                            string2 = string2 + "0" + String.valueOf(dayOfMonth);
                        }

                        String timeDes = mLastDateBean.years + "-"
                                + string + "-" + string2;
                        // Sent as YyzzYxq. Add mode removes its dashes; edit mode sends it as
                        // shown.
                        textviewBusinessLicenseDay.setText(timeDes);
                        dayDialog.dismiss();
                    }
                });
    }
    /**
     *  委托书有效期
     *  现在日期 选择器
     */
    private void showClientLegalPersonDialog() {
        // Same date building and padding, writing into the Wts date view.
        final DateBean mLastDateBean = new DateBean();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mLastDateBean.years = calendar.get(Calendar.YEAR);
        mLastDateBean.monthOfYears = calendar.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = calendar.get(Calendar.DAY_OF_MONTH);

        if (dayDialog != null && dayDialog.isShowing()) {

            return;
        }
        dayDialog = DayDialog.showCalenderDialog(this, mLastDateBean,
                "委托书过期时间", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dayDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        int monthOfYear = mLastDateBean.monthOfYears + 1;

                        String string = "";
                        if (monthOfYear > 9) {
                            string = string + String.valueOf(monthOfYear);
                        } else {
                            string = string + "0" + String.valueOf(monthOfYear);
                        }
                        int dayOfMonth = mLastDateBean.dayOfMonths;

                        String string2 = "";

                        if (dayOfMonth > 9) {
                            string2 = string2 + String.valueOf(dayOfMonth);
                        } else {
                            string2 = string2 + "0" + String.valueOf(dayOfMonth);
                        }

                        String timeDes = mLastDateBean.years + "-"
                                + string + "-" + string2;
                        // Sent as WtsYxq. Add mode removes its dashes; edit mode sends it as
                        // shown.
                        textview_client_legal_person_day.setText(timeDes);
                        dayDialog.dismiss();
                    }
                });
    }


    /**
     * 客户编辑
     */
    public void setAlter() {

        // Edit mode only: takes focus away from the identity, address, certificate and company
        // fields so they cannot be typed into. setAlter2 may reopen the two certificate number
        // fields later.
        edittextTrueName.setFocusable(false);//客户代码
        edittextClientName.setFocusable(false);//客户姓名
        edittextMobile.setFocusable(false);//手机号
        // A later setOnClickListener call makes a view clickable again, so the isClick checks in
        // the click handlers are what keep these rows closed in edit mode.
        linearlayoutProvince.setFocusable(false);//省
        linearlayoutProvince.setClickable(false);
        linearlayoutCity.setFocusable(false);//市
        linearlayoutCity.setClickable(false);
        linearlayoutCounties.setClickable(false);//县
        linearlayoutCounties.setFocusable(false);
        edittextClientAddress.setFocusable(false);//详细地址
        edittextClientBusinessCertificate.setFocusable(false);//经营许可证
        textviewBusinessCertificateDay.setFocusable(false);//经营许可证到期时间
        edittextCompanyName.setFocusable(false);//单位名称

        linearlayoutBusinessCertificateDay.setClickable(false);
        linearlayoutBusinessCertificateDay.setFocusable(false);
        edittextMailbox.setFocusable(false);//邮箱
        edittextClientBusinessLicense.setFocusable(false);//营业执照编号
        textview_client_legal_person_day.setFocusable(false);//委托书到期时间
        // The balance field is read-only in edit mode. It is filled by getData and never sent.
        edittext_Ywbalance.setFocusable(false);

        textview_ClientType.setFocusable(false);//客户分类

    }
    /**
     * 经营许可证
     * 营业执照
     * 委托书到期
     */
    public void setAlter2() {
        LogCatUtils.e("ClientEditActivity","GspClick:"+GspClick);
        LogCatUtils.e("ClientEditActivity","JyxkClick:"+JyxkClick);
        LogCatUtils.e("ClientEditActivity","WtsClick:"+WtsClick);
        LogCatUtils.e("ClientEditActivity","YyzzClick:"+YyzzClick);
        LogCatUtils.e("ClientEditActivity","setAlter2:");

        // Reopens the business-certificate number for typing when the record allows that update.
        // setFocusable(false) also cleared touch-mode focus, so setFocusableInTouchMode(true) is
        // needed as well.
        if (JyxkClick) {//经营许可证
            linearlayoutBusinessCertificateDay.setClickable(true);//经营许可证有效期
            edittextClientBusinessCertificate.setClickable(true);//经营许可证
            edittextClientBusinessCertificate.setFocusable(true);
            edittextClientBusinessCertificate.setFocusableInTouchMode(true);
        }
        // For Wts only the date row is made clickable; its handler also checks WtsClick.
        if (WtsClick) {//委托书
            linearlayout_client_legal_person_day.setClickable(true);//委托书有效期
        }
        // Reopens the business-licence number and its date row in the same way as the certificate.
        if (YyzzClick) {//营业执照
            linearlayoutBusinessLicenseDay.setClickable(true);//营业执照有效期
            edittextClientBusinessLicense.setClickable(true);//营业执照
            edittextClientBusinessLicense.setFocusable(true);
            edittextClientBusinessLicense.setFocusableInTouchMode(true);
        }
    }

    /**
     * Shows or hides one group of labels in a single call. bindData passes VISIBLE for add mode
     * and GONE for edit mode. Some views also belong to setDisplay's group, so whichever method
     * runs last decides their state.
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

        text9.setVisibility(visibility);
        text10.setVisibility(visibility);
        text11.setVisibility(visibility);
        text12.setVisibility(visibility);
        text13.setVisibility(visibility);
        textHyZyypPricePer.setVisibility(visibility);
        text17.setVisibility(visibility);
        text19.setVisibility(visibility);
        text20.setVisibility(visibility);
        text23.setVisibility(visibility);
        text24.setVisibility(visibility);
        text25.setVisibility(visibility);
        text26.setVisibility(visibility);
        text27.setVisibility(visibility);
        text28.setVisibility(visibility);
        text29.setVisibility(visibility);
        text30.setVisibility(visibility);
        text32.setVisibility(visibility);//发票类型
        text33.setVisibility(visibility);//手续费

        text34.setVisibility(visibility);
        text77.setVisibility(visibility);
        text88.setVisibility(visibility);

    }

    /**
     * A second label group. Add mode passes INVISIBLE, which keeps the space but hides the text;
     * edit mode passes GONE.
     */
    private void setDisplay(int visibility) {
        text15.setVisibility(visibility);
        text55.setVisibility(visibility);
        text16.setVisibility(visibility);

        text18.setVisibility(visibility);
        text23.setVisibility(visibility);
        text24.setVisibility(visibility);
        text31.setVisibility(visibility);
        text103.setVisibility(visibility);
        text77.setVisibility(visibility);
        text88.setVisibility(visibility);
    }


    /**
     * 选择发票类型
     */
    private void showInvoiceTypeDialog() {
        // Offers the two entries of stringList1 in a sheet that back and outside taps are told not
        // to cancel.
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.setTitle("请选择发票类型").setCancelable(false).setCanceledOnTouchOutside(false);
        if (stringList1 != null && stringList1.length > 0) {
            for (int i = 0; i < stringList1.length; i++) {
                dialog.addSheetItem(stringList1[i], ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                switch (which) {
                                    default:
                                        // Picking the second entry gives which = 2, stores
                                        // InvoiceType 1 and shows that label.
                                        InvoiceType = which-1;
                                        textview_Invoice_type.setText(stringList1[which - 1]);
                                }
                            }
                        });
            }
        }
        dialog.show();
    }
    /**
     * 选择手续费类型
     */
    private void showInvoiceManagerDialog() {
        // Offers the two entries of stringList2 in the same kind of sheet.
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.setTitle("请选择手续费类型").setCancelable(false).setCanceledOnTouchOutside(false);
        if (stringList2 != null && stringList2.length > 0) {
            for (int i = 0; i < stringList2.length; i++) {
                dialog.addSheetItem(stringList2[i], ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                switch (which) {
                                    default:
                                        // which = 1 stores InvoiceManager 0, and which = 2 stores
                                        // 1.
                                        InvoiceManager = which-1;
                                        textview_Service_Charge.setText(stringList2[which - 1]);
                                }
                            }
                        });
            }
        }
        dialog.show();
    }

    /**
     * Re-reads every input, then runs either the add checks or the edit checks. Each failed check
     * shows a toast and returns before any request is made. A request that passes is posted with
     * one listener, which handles both modes.
     */
    private void commitData() {
        NetManager netManager = new NetManager(this);
        JSONObject param = new JSONObject();
        try {
            // All inputs are re-read and trimmed on every tap, which replaces any value assigned
            // to these fields during an earlier failed attempt.
            zp = edittextInitialPeriod.getText().toString().trim();//账期
            per = edittextWholeRatio.getText().toString().trim();//整库加价比率
            ckPer = edittextZeroRatio.getText().toString().trim();//零库加价比率
            remark = edittextRemark.getText().toString().trim();//备注
            userName = edittextTrueName.getText().toString().trim();//登陆名
            trueName = edittextClientName.getText().toString().trim();//客户名称
            mobile = edittextMobile.getText().toString().trim();//手机号
            address = edittextClientAddress.getText().toString().trim();//详细地址
            jyxzk = edittextClientBusinessCertificate.getText().toString().trim();//经营许可证
            jyxzkYxq = textviewBusinessCertificateDay.getText().toString().trim();//经营许可证到期时间
            companyName = edittextCompanyName.getText().toString().trim();//单位名称
            //第三方药品加价比率
            ThirdDrugPer = edittext_ThirdDrugPer_ratio.getText().toString().trim();
            //第三方保健品加价比率
            ThirdPer = edittext_ThirdPer_ratio.getText().toString().trim();
            //机械器加价比率
            JxqPer = edittext_JxqPer_ratio.getText().toString().trim();
            //华源保健品加价比率
            BjqxPer = edittext_BjqxPer_ratio.getText().toString().trim();
            //华源满多少金额免邮
            MinFreeShop = edittext_MinFreeShop.getText().toString().trim();
            //华源平均邮费
            AvgPostage = edittext_AvgPostage.getText().toString().trim();
            //在线支付自动打折
            OnLinePayDisNumber = edittext_77.getText().toString().trim();
            ZyypPricePer = edittext_ThirdPer_chinese_medicine.getText().toString().trim();//中药饮片统一加价比率

            HyZyypPricePer = edittext_HyZyypPricePer_ratio.getText().toString().trim();//华源中药饮片统一加价比率
            HyDsyPricePer = edittext_HyDsyPricePer_ratio.getText().toString().trim();//华源大输液统一加价比率
            Log.e("ClientEditActivity","HyZyypPricePer1990: "+HyZyypPricePer);
            provinceString = textviewProvince.getText().toString().trim();//省
            cityString = textviewCity.getText().toString().trim();//市
            countiesString = textviewCounties.getText().toString().trim();//县
            mailbox = edittextMailbox.getText().toString().trim();//邮箱
            Yyzz = edittextClientBusinessLicense.getText().toString().trim();//营业执照编号
            YyzzYxq = textviewBusinessLicenseDay.getText().toString().trim();//营业执照到期时间
            password = edittextPassword.getText().toString().replace("","").trim();//密码
            confirmPassword = edittextConfirmPassword.getText().toString().replace("","").trim();//重复密码
            WtsYxq = textview_client_legal_person_day.getText().toString().trim();//委托书有效期
            GroupName = textviewUserGroup.getText().toString().trim();//用户组
            Sfz = edittext_client_business_sfz.getText().toString().trim();//身份证号
            SfzYxq = textview_business_sfz_day.getText().toString().trim();//身份证到期时间
            // Add-mode checks stop at the first failure, in this order: passwords, name, mobile,
            // province, city, county, address, company, group, category, ratios and discount.
            if(isDisplay){
                if (TextUtils.isEmpty(password)) {
                    ToastAlone.showToast(this, "密码不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return ;

                }
                if (TextUtils.isEmpty(confirmPassword)) {
                    ToastAlone.showToast(this, "确认密码不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return ;
                }
                // Both values were trimmed, so passwords that differ only in outer spaces count as
                // equal.
                if (!password.equals(confirmPassword)) {
                    ToastAlone.showToast(this, "两次输入的密码不一致,请重新输入!", Toast.LENGTH_SHORT);
                    return ;
                }
                if (TextUtils.isEmpty(trueName)) {
                    ToastAlone.showToast(this, "客户姓名不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return ;
                }
                // Counts UTF-16 chars, so any 2 to 6 characters pass, whether Chinese characters
                // or Latin letters.
                int length = trueName.length();
                if (length < 2 || length > 6) {
                    ToastAlone.showToast(this, "您输入的汉字个数不对,请输入2-6个汉字!", Toast.LENGTH_SHORT);
                    return ;
                }
                if (TextUtils.isEmpty(mobile)) {
                    ToastAlone.showToast(this, "手机号不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return ;
                }
                // The mobile format is judged by Utils.isPhoneNumberValid; an empty value was
                // already rejected above.
                if (!Utils.isPhoneNumberValid(mobile)) {
                    ToastAlone.showToast(this, "手机号格式不对,请重新核对!", Toast.LENGTH_SHORT);
                    return ;
                }
                if (TextUtils.isEmpty(provinceString)) {
                    ToastAlone.showToast(this, "省份不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return ;
                }
                if (TextUtils.isEmpty(cityString)) {
                    ToastAlone.showToast(this, "市区不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return ;
                }
                if (TextUtils.isEmpty(countiesString)) {
                    ToastAlone.showToast(this, "县区不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return ;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastAlone.showToast(this, "详细地址不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return ;
                }
                if (TextUtils.isEmpty(companyName)) {
                    ToastAlone.showToast(this, "单位名称不能为空并且输入汉字不少于5个!", Toast.LENGTH_SHORT);
                    return ;
                }

                Log.e("companyName1",companyName);
                // A 4-character name stops here; 5 or more characters go on to the pattern check.
                int length1 = companyName.length();
                if (length1 < 5) {
                    ToastAlone.showToast(this, "单位名称输入不能少于5个汉字,请重新输入!", Toast.LENGTH_SHORT);
                    return ;
                }
                // Allows 5 to 40 characters from the basic CJK range U+4E00 to U+9FA5, ASCII
                // letters, digits and ASCII parentheses. A name with a space, a hyphen or
                // full-width parentheses fails, as does a name longer than 40.
                String regEx1 = "^[\\u4E00-\\u9FA5A-Za-z0-9()]{5,40}$";
                Pattern p = Pattern.compile(regEx1);
                Matcher m = p.matcher(companyName);
                if (!m.matches()) {
                    ToastAlone.showToast(this, "单位名称不能包含除英文()的特殊字符,请重新输入!", Toast.LENGTH_SHORT);
                    return ;
                }
                // The check reads the group label text, but the request sends groupId.
                if (TextUtils.isEmpty(GroupName)) {
                    ToastAlone.showToast(this, "用户组不能为空,请重新选择!，如未设置用户组，请先设置用户组！", Toast.LENGTH_SHORT);
                    return ;
                }
                // Only the category picker moves clientTypeS off -1, so a category must be picked
                // for every add.
                if(clientTypeS == -1){
                    ToastAlone.showToast(this,"客户种类不能为空,请重新选择！",Toast.LENGTH_SHORT);
                    return ;
                }
                // Only emptiness is checked here, so 0 is accepted; the toast explains that 0
                // means the rate is not set.
                if (TextUtils.isEmpty(ZyypPricePer)) {//中药饮片
                    Log.e("ClientEditActivity","commitData: 2089"+"比率为0");
                    Log.e("ClientEditActivity","commitData: 2089"+isTwo);
                    Log.e("ClientEditActivity","commitData: 2089"+ZyypPricePer);
                    ToastAlone.showToast(ClientCreateActivity.this, "比率为0的时表示不设置,不设置中药饮片按第三方药品比率计算价格。如加价5%，请填1.05", Toast.LENGTH_SHORT);
                    return ;
                }
                // The period field must not be empty; its content is sent as Zq without further
                // checks.
                if (TextUtils.isEmpty(zp)) {
                    ToastAlone.showToast(this, "账期不能为空", Toast.LENGTH_SHORT);
                    return ;
                }
                // JxqPer is likewise checked only for emptiness, so 0 is accepted.
                if (TextUtils.isEmpty(JxqPer)) {
                    ToastAlone.showToast(ClientCreateActivity.this, "比率为0的时表示不设置,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                    JxqPer = "0.0";
                    return ;
                }
                // Ratios are multipliers of at least 1: "1.05" passes as a 5% markup, while "0.95"
                // and an empty field fail.
                if (TextUtils.isEmpty(ThirdDrugPer) || Double.parseDouble(ThirdDrugPer) < 1) {
                    ToastAlone.showToast(ClientCreateActivity.this, "请输入第三方药品加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                    ThirdDrugPer = "1.0";
                    return ;
                }
                if (TextUtils.isEmpty(ThirdPer) || Double.parseDouble(ThirdPer) < 1) {
                    ToastAlone.showToast(ClientCreateActivity.this, "请输入第三方保健品加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                    ThirdPer = "1.0";
                    return ;
                }
                if (TextUtils.isEmpty(BjqxPer) || Double.parseDouble(BjqxPer) < 1) {
                    ToastAlone.showToast(ClientCreateActivity.this, "请输入华源保健品加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                    BjqxPer = "1.0";
                    return ;
                }
                // The whole-stock ratio follows the same lower bound of 1 as the other markup
                // ratios.
                if (TextUtils.isEmpty(per) || Double.parseDouble(per) < 1) {
                    ToastAlone.showToast(ClientCreateActivity.this, "请输入整库加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                    per = "1.0";
                    return ;
                }
                if (TextUtils.isEmpty(HyZyypPricePer) || Double.parseDouble(HyZyypPricePer) < 1) {
                    ToastAlone.showToast(ClientCreateActivity.this, "请输入华源中药饮片加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                    HyZyypPricePer = "1.0";
                    return ;
                }
                if (TextUtils.isEmpty(HyDsyPricePer) || Double.parseDouble(HyDsyPricePer) < 1) {
                    ToastAlone.showToast(ClientCreateActivity.this, "请输入华源大输液加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                    HyDsyPricePer = "1.0";
                    return ;
                }
                // The zero-stock ratio follows the same lower bound of 1.
                if (TextUtils.isEmpty(ckPer) || Double.parseDouble(ckPer) < 1) {
                    ToastAlone.showToast(ClientCreateActivity.this, "请输入零库加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                    ckPer = "1.0";
                    return ;
                }
                // The discount must lie in (0, 1]: "1" means no discount and "0.95" passes, while
                // "0" and "1.2" fail.
                if (TextUtils.isEmpty(OnLinePayDisNumber) || Double.parseDouble(OnLinePayDisNumber) > 1 || Double.parseDouble(OnLinePayDisNumber) <= 0) {
                    ToastAlone.showToast(this, "在线支付打折默认是1表示不打折,打折数字范围为:（0.01-1),最多两位小数,如果设置为0.95，表示打95折", Toast.LENGTH_SHORT);
                    OnLinePayDisNumber = "1.0";
                    return ;
                }

                // Removes the dashes from three dates, turning yyyy-MM-dd into yyyyMMdd; an empty
                // date stays empty. SfzYxq keeps its dashes.
                WtsYxq = WtsYxq.replace("-", "");
                jyxzkYxq = jyxzkYxq.replace("-", "");
                YyzzYxq = YyzzYxq.replace("-", "");
                // The add request carries the password pair, contact and address, certificates,
                // all ratios, postage values, group, print-list type and category. MinFreeShop and
                // AvgPostage are sent without checks.
                param.put("Password",password);
                param.put("ConfirmPassword",confirmPassword);
                param.put("TrueName", trueName);
                param.put("Mobile", mobile);
                param.put("Address", address);
                param.put("Province", provinceString);
                param.put("City", cityString);
                param.put("Country", countiesString);
                param.put("Jyxkz", jyxzk);//经营许可证
                param.put("JyxkzYxq", jyxzkYxq);//经营许可证到期时间
                param.put("Company", companyName);//单位名称
                param.put("IsDownloadElectronicInvoice",IsDownloadElectronicInvoice);//代下载电子发票
                param.put("ThirdDrugPer",ThirdDrugPer);
                param.put("ThirdPer",ThirdPer);
                param.put("BjqxPer",BjqxPer);//华源保健品加价比率
                param.put("MinFreeShop",MinFreeShop);//华源满多少金额免邮（元）
                param.put("AvgPostage",AvgPostage);//华源平均邮费 元/单
                param.put("OnLinePayDis",OnLinePayDisNumber);//在线支付自动打折
                param.put("Per", per);//整库加价比率
                param.put("CkPer", ckPer);//零库加价比率
                param.put("HyZyypPricePer",HyZyypPricePer);//华源中药饮片统一加价比率
                param.put("HyDsyPricePer",HyDsyPricePer);//华源大输液统一加价比率
                param.put("ZyypPricePer",ZyypPricePer);//中药饮片统一加价比率
                param.put("JxqPer",JxqPer);//机械器统一加价比率
                param.put("Zq", zp);//账期
                param.put("Remark", remark);//备注
                param.put("GroupId", groupId);//用户组id
                param.put("QdTypeId", QdType);
                param.put("PriceType", priceType);
                param.put("ClientTypeId",clientTypeS);//客户种类
                // Licence, Wts and ID-card values are optional and are added only when filled.
                if (!TextUtils.isEmpty(Yyzz)) {
                    param.put("Yyzz", Yyzz);//营业执照编号
                }
                if (!TextUtils.isEmpty(YyzzYxq)) {
                    param.put("YyzzYxq", YyzzYxq);//营业执照到期时间
                }
                if (!TextUtils.isEmpty(WtsYxq)) {
                    param.put("WtsYxq", WtsYxq);//委托有效期
                }
                if(!TextUtils.isEmpty(Sfz)){
                    param.put("IDCard",Sfz);//身份证
                }
                if(!TextUtils.isEmpty(SfzYxq)){
                    param.put("SfzYxq",SfzYxq);//身份证到期时间
                }
                // Each long-term checkbox is sent as 1 or 0. The matching date text is still sent
                // when present, because checking the box does not clear it.
                if(check_business_certificate_day.isChecked()){//是否长期
                    param.put("XkzLt",1);
                }else {
                    param.put("XkzLt",0);
                }
                if(check_business_license_day.isChecked()){//是否长期
                    param.put("YyzzLt",1);
                }else {
                    param.put("YyzzLt",0);
                }
                if(check_business_sfz_day.isChecked()){//是否长期
                    param.put("SfzLt",1);
                }else {
                    param.put("SfzLt",0);
                }
            }else {
                // Edit-mode ratio and discount checks run only for roles other than "2"; the
                // period check below runs for every role.
                if (isTwo) {
                    if (TextUtils.isEmpty(ThirdDrugPer) || Double.parseDouble(ThirdDrugPer) < 1) {
                        ToastAlone.showToast(ClientCreateActivity.this, "请输入第三方药品加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                        ThirdDrugPer = "1.0";
                        return ;
                    }
                }
                if (isTwo) {
                    if (TextUtils.isEmpty(ThirdPer) || Double.parseDouble(ThirdPer) < 1) {
                        ToastAlone.showToast(ClientCreateActivity.this, "请输入第三方保健品加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                        ThirdPer = "1.0";
                        return ;
                    }
                }
                if (isTwo) {
                    if (TextUtils.isEmpty(BjqxPer) || Double.parseDouble(BjqxPer) < 1) {
                        ToastAlone.showToast(ClientCreateActivity.this, "请输入华源保健品加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                        BjqxPer = "1.0";
                        return ;
                    }
                }
                if (isTwo) {
                    if (TextUtils.isEmpty(per) || Double.parseDouble(per) < 1) {
                        ToastAlone.showToast(ClientCreateActivity.this, "请输入整库加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                        per = "1.0";
                        return ;
                    }
                }
                if (isTwo) {
                    if (TextUtils.isEmpty(HyZyypPricePer) || Double.parseDouble(HyZyypPricePer) < 1) {
                        ToastAlone.showToast(ClientCreateActivity.this, "请输入华源中药饮片加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                        HyZyypPricePer = "1.0";
                        return ;
                    }
                }
                if (isTwo) {
                    if (TextUtils.isEmpty(HyDsyPricePer) || Double.parseDouble(HyDsyPricePer) < 1) {
                        ToastAlone.showToast(ClientCreateActivity.this, "请输入华源大输液加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                        HyDsyPricePer = "1.0";
                        return ;
                    }
                }
                if (isTwo) {
                    if (TextUtils.isEmpty(ckPer) || Double.parseDouble(ckPer) < 1) {
                        ToastAlone.showToast(ClientCreateActivity.this, "请输入零库加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                        ckPer = "1.0";
                        return ;
                    }
                }
                if (isTwo) {
                    if (TextUtils.isEmpty(JxqPer)) {
                        ToastAlone.showToast(ClientCreateActivity.this, "比率为0的时表示不设置,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                        JxqPer = "0.0";
                        return ;
                    }
                }
                if (isTwo) {
                    if (TextUtils.isEmpty(ZyypPricePer)) {
                        Log.e("ClientEditActivity","commitData: 2253"+"比率为0");
                        Log.e("ClientEditActivity","commitData: 2253"+isTwo);
                        Log.e("ClientEditActivity","commitData: 2253"+ZyypPricePer);
                        ToastAlone.showToast(ClientCreateActivity.this, "比率为0的时表示不设置,不设置中药饮片按第三方药品比率计算价格。如加价5%，请填1.05", Toast.LENGTH_SHORT);
                        ZyypPricePer = "0.0";
                        return ;
                    }
                }
                // The period check applies in edit mode for every role.
                if (TextUtils.isEmpty(zp)) {
                    ToastAlone.showToast(this, "账期不能为空", Toast.LENGTH_SHORT);
                    zp = "1";
                    return ;
                }
                if (isTwo) {
                    if (TextUtils.isEmpty(OnLinePayDisNumber) || Double.parseDouble(OnLinePayDisNumber) > 1 || Double.parseDouble(OnLinePayDisNumber) <= 0) {
                        ToastAlone.showToast(this, "在线支付打折默认是1表示不打折,打折数字范围为:（0.01-1),最多两位小数,如果设置为0.95，表示打95折", Toast.LENGTH_SHORT);
                        OnLinePayDisNumber = "1.0";
                        return ;
                    }
                }

                // The update sends dates with their dashes, CuserId to select the record, and the
                // customer-type and pay-type ids. It sends no password, category or ID-card
                // fields.
                param.put("Jyxkz", jyxzk);//经营许可证
                param.put("JyxkzYxq", jyxzkYxq);//经营许可证到期时间
                param.put("WtsYxq", WtsYxq);//委托有效期
                if (!TextUtils.isEmpty(Yyzz)) {
                    param.put("Yyzz", Yyzz);//营业执照编号
                }
                if (!TextUtils.isEmpty(YyzzYxq)) {
                    param.put("YyzzYxq", YyzzYxq);//营业执照到期时间
                }
                param.put("Zq", zp);//账期
                param.put("Per", per);//整库加价比率
                param.put("CkPer", ckPer);//零库加价比率
                param.put("Remark", remark);//备注
                param.put("GroupId", groupId);//用户组id
                param.put("CustomerType", clientType);//客户类型
                param.put("QdTypeId", QdType);
                param.put("CusPayType", clientPayType);//客户支付类型
                // userId comes from the intent extra read in bindData's edit branch.
                param.put("CuserId", userId);
                param.put("PriceType", priceType);
                param.put("WtsYxq", WtsYxq);
                param.put("ThirdDrugPer",ThirdDrugPer);
                param.put("ThirdPer",ThirdPer);
                param.put("JxqPer",JxqPer);//机械器加价比率
                param.put("BjqxPer",BjqxPer);//华源保健品加价比率
                param.put("MinFreeShop",MinFreeShop);//华源满多少金额免邮（元）
                param.put("AvgPostage",AvgPostage);//华源平均邮费 元/单
                param.put("OnLinePayDis",OnLinePayDisNumber);//在线支付自动打折
                param.put("ZyypPricePer",ZyypPricePer);//中药饮片统一加价比率
                param.put("HyZyypPricePer",HyZyypPricePer);//华源中药饮片统一加价比率
                param.put("HyDsyPricePer",HyDsyPricePer);//华源大输液统一加价比率
                param.put("IsDownloadElectronicInvoice",IsDownloadElectronicInvoice);//代下载电子发票
                // Invoice fields are sent only when getData or a picker set them.
                if (InvoiceType != -1) {
                    param.put("InvoiceType", InvoiceType);//发票类型
                }
                if (InvoiceManager != -1) {
                    param.put("InvoiceManager", InvoiceManager);//手续费
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        NetListener responseListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt and getString throw JSONException when a key is missing. The catch
                    // below only prints it, so the form stays as it was.
                    int code = jsonObject.getInt("Code");
                    String error = jsonObject.getString("Error");
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("Data");
                        String message = data.getString("Message");
                        boolean isSuccess;
                        // The add reply uses the key IsSuccess and also returns CuserId; the edit
                        // reply uses isSuccess in lower camel case, so the key read depends on the
                        // mode.
                        if (isDisplay) {
                            isSuccess = data.getBoolean("IsSuccess");
                            // Keeps the new customer's id so the back button can open photo upload
                            // for it.
                            addUserId = data.getInt("CuserId");//当前用户收集证件照片
                        } else {
                            isSuccess = data.getBoolean("isSuccess");
                        }
                        ToastAlone.showToast(ClientCreateActivity.this, message, Toast.LENGTH_SHORT);

                        // The server message is shown by toast in both outcomes. Only success
                        // reveals the back button and switches pages.
                        if (isSuccess) {
                            buttonBack.setVisibility(View.VISIBLE);
                            // The result text is marked not selected on success and selected on
                            // failure.
                            textview.setSelected(false);

                            if (isDisplay) {
                                textview.setText("添加客户成功!");
                                buttonBack.setText("继续添加证件照片");
                                isNeedRefresh = true;
                                // Closes the open customer list so it is built again when it is
                                // next opened.
                                ActivityUtil.getInstance().finishActivity(ClientListActivity.class);//销毁上一页面，刷新客户列表
                            } else {
                                textview.setText("客户编辑成功!");
                                backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
                                buttonBack.setText("返回");
                            }
                            // Switches to the result page.
                            viewswitcher.setDisplayedChild(1);


                        } else {
                            textview.setSelected(true);
                            if (isDisplay) {
                                textview.setText("添加客户失败!");
                            } else {
                                textview.setText("客户编辑失败!");
                            }
                        }
                    } else {
                        // A non-zero code shows the Error text and leaves the screen unchanged.
                        ToastAlone.showToast(ClientCreateActivity.this, error, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(ClientCreateActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        // The dialog is shown before posting, and both callbacks dismiss it.
        loadingPropressDialog.show();
        // Both actions go to the same endpoint; only the action name and the parameter set differ
        // between modes.
        if (isDisplay) {
            netManager.postRequest("https://www.pharmacy-sales.example/Api/Direct/Sale/Customer.ashx", "AddCustomer", param, responseListener);
        }else {
            netManager.postRequest("https://www.pharmacy-sales.example/Api/Direct/Sale/Customer.ashx", "UpdateCustomer", param, responseListener);
        }
    }

    /**
     * 身份证
     * 营业执照
     * 经营许可证
     * @param buttonView
     * @param isChecked 是否长期
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking a long-term box disables the matching date view and fades its text and hint to
        // alpha 0x33; unchecking re-enables it at full alpha 0xff. A disabled view receives no
        // clicks, so its date picker cannot open, but any chosen date stays and commitData still
        // reads it.
        switch (buttonView.getId()){
            case R.id.check_business_certificate_day:
                if(isChecked){
                    textviewBusinessCertificateDay.setEnabled(false);
                    textviewBusinessCertificateDay.setTextColor(Color.parseColor("#33000000"));
                    textviewBusinessCertificateDay.setHintTextColor(Color.parseColor("#33828282"));
                }else {
                    textviewBusinessCertificateDay.setEnabled(true);
                    textviewBusinessCertificateDay.setTextColor(Color.parseColor("#ff000000"));
                    textviewBusinessCertificateDay.setHintTextColor(Color.parseColor("#ff828282"));
                }
                break;
            case R.id.check_business_license_day:
                if(isChecked){
                    textviewBusinessLicenseDay.setEnabled(false);
                    textviewBusinessLicenseDay.setTextColor(Color.parseColor("#33000000"));
                    textviewBusinessLicenseDay.setHintTextColor(Color.parseColor("#33828282"));
                }else {
                    textviewBusinessLicenseDay.setEnabled(true);
                    textviewBusinessLicenseDay.setTextColor(Color.parseColor("#ff000000"));
                    textviewBusinessLicenseDay.setHintTextColor(Color.parseColor("#ff828282"));
                }
                break;
            case R.id.check_business_sfz_day:
                if(isChecked){
                    textview_business_sfz_day.setEnabled(false);
                    textview_business_sfz_day.setTextColor(Color.parseColor("#33000000"));
                    textview_business_sfz_day.setHintTextColor(Color.parseColor("#33828282"));
                }else {
                    textview_business_sfz_day.setEnabled(true);
                    textview_business_sfz_day.setTextColor(Color.parseColor("#ff000000"));
                    textview_business_sfz_day.setHintTextColor(Color.parseColor("#ff828282"));
                }
                break;
        }
    }

}
