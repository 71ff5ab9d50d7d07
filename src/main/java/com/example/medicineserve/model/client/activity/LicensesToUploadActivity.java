/*
 * Shows and edits a client's licence and ID-card data. Numbers are typed into EditTexts, expiry
 * dates are picked through calendar dialogs into TextViews, and three CheckBoxes grey out and lock
 * their matching date views. bindData takes the user id from the launching Intent, and getUserData
 * posts a GetCustomer request whose parsed ClientMessageBean fills the views; the reset button
 * repeats that fetch. The save button runs commitData, which reads the views back into the String
 * fields, builds a JSON body and posts UpdateCustomer. All pickers share the single dayDialog
 * field, and both requests share loadingPropressDialog and report results through ToastAlone.
 */
package com.example.medicineserve.model.client.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.ClientMessageBean;
import com.example.medicineserve.bean.DateBean;
import com.example.medicineserve.dialog.DayDialog;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证件上传
 */
public class LicensesToUploadActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * The first box pairs with the business certificate date view and the second with the business
     * licence date view; onCheckedChanged disables the paired view while its box is checked.
     */
    private CheckBox check_business_certificate_day, check_business_license_day;
    private EditText edittextClientBusinessCertificate;
    private Button button_reset, button_save;
    private LinearLayout linearlayoutBusinessCertificateDay;
    private TextView textviewBusinessCertificateDay;
    /**
     * One dialog reference is shared by all five picker methods. Each picker returns early while
     * it is showing, so only one calendar is open at a time, and the listeners that dismiss
     * through this field still reach their own dialog.
     */
    private Dialog dayDialog;
    private LinearLayout linearlayoutBusinessLicenseDay;
    private TextView textviewBusinessLicenseDay;
    private EditText edittextClientBusinessLicense;
    //医疗器械经验备案凭证过期时间,医疗器械经营许可证过期时间,食品经营许可证过期时间
    private TextView textviewRegistrationCertificateDay, textviewEquipmentBusinessDay, textviewFoodBusinessLicenseDay;
    //医疗器械经营备案凭证,医疗器械经营许可证,食品经营许可证
    private EditText editextBusinessRegistrationCertificateOfMedicalEquipment, editextMedicalEquipmentBusinessLicenses, editextFoodBusinessLicense;
    //委托书过期时间
    private TextView textview_client_legal_person_day;
    //被委托人身份证
    private EditText editext_client_business_sf;
    /**
     * For the power-of-attorney date the whole row is clickable, while the other pickers open from
     * their TextViews.
     */
    private LinearLayout linearlayout_client_legal_person_day;
    //身份证过期时间设置按钮
    private TextView textview_business_sfz_day;
    //身份证按钮选中
    private CheckBox check_business_sfz_day;
    //经营许可证
    String jyxzk;
    //经营许可过期证
    String jyxzkYxq;

    //营业执照
    String Yyzz;

    //营业执照过期时间
    String YyzzYxq;
    //委托书过期时间
    String WtsYxq;
    //身份证
    String sfzId;
    //身份证过期时间
    String sfzYxq;
    //医疗器械经验备案凭证过期时间
    String YlqxJyBaXkzYxq;
    //医疗器械经营许可证过期时间
    String YlqxJyXkzYxq;

    //食品经营许可证过期时间
    String SpjyXkzYxq;

    //医疗器械经营备案凭证
    String YlqxJyBaXkz;
    //医疗器械经营许可证
    String YlqxJyXkz;
    //食品经营许可证
    String SpjyXkz;

    /**
     * Created in setContentView and used by getUserData; commitData makes its own local NetManager
     * instead.
     */
    private NetManager manager;
    /**
     * Shared by both requests; every response and error callback dismisses it first, and
     * commitData shows it just before posting.
     */
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Customer id, sent as CuserId in both requests and handed to AddPapersPicActivity; only
     * bindData assigns it, from a non-empty "UserId" intent extra.
     */
    private String UserId;


    @Override
    public void setContentView() {
        // Besides the layout, this creates manager and the loading dialog, which getUserData and
        // commitData dereference, so both must exist before either request runs.
        setContentView(R.layout.activity_licenses_to_upload);
        manager = new NetManager(this);
        loadingPropressDialog = new LoadingPropressDialog(this);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle("证照设置");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        backTitleBarUtil.setRightVisibility(View.VISIBLE);
        backTitleBarUtil.setRightTitle("添加证件照片");
        backTitleBarUtil.setTextviewSize(16);
        // The right-hand title text opens the photo screen for the same client.
        backTitleBarUtil.setRightOnClickListener(new BackTitleBarUtil.RightOnClickListener() {
            @Override
            public void onClick() {
                // Passes whatever UserId holds at click time under the extra key "userId"; it is
                // null if bindData found no id.
                LicensesToUploadActivity.this.startActivity(new Intent(LicensesToUploadActivity.this, AddPapersPicActivity.class).putExtra("userId", UserId));
            }
        });
    }

    /**
     * Finds every view and attaches listeners: taps open the date pickers, the two buttons reload
     * or save, and the three CheckBoxes report to this activity's onCheckedChanged.
     */
    @Override
    public void initView() {
        /**
         *  输入框的信息
         */
        //营业执照
        edittextClientBusinessLicense = (EditText) findViewById(R.id.edittext_client_edit_business_license);
        //医疗器械经验备案凭证
        editextBusinessRegistrationCertificateOfMedicalEquipment = (EditText) findViewById(R.id.edittext_Business_registration_certificate_of_medical_equipment);
        //医疗器械经营许可证
        editextMedicalEquipmentBusinessLicenses = (EditText) findViewById(R.id.edittext_Medical_equipment_business_licenses);
        //食品经营许可证
        editextFoodBusinessLicense = (EditText) findViewById(R.id.edittext_Food_business_license);
        /**
         * 文本框
         */
        //营业执照
        textviewBusinessLicenseDay = (TextView) findViewById(R.id.textview_business_license_day);
        //医疗器械经验备案凭证过期时间,医疗器械经营许可证过期时间,食品经营许可证过期时间
        textviewRegistrationCertificateDay = (TextView) findViewById(R.id.textview_registration_certificate_day);
        textviewEquipmentBusinessDay = (TextView) findViewById(R.id.textview_equipment_business_day);
        textviewFoodBusinessLicenseDay = (TextView) findViewById(R.id.textview_Food_business_license_day);

        linearlayoutBusinessLicenseDay = (LinearLayout) findViewById(R.id.linearlayout_business_license_day);
        linearlayout_client_legal_person_day = (LinearLayout) findViewById(R.id.linearlayout_client_legal_person_day);
        textview_client_legal_person_day = (TextView) findViewById(R.id.textview_client_legal_person_day);
        linearlayoutBusinessCertificateDay = (LinearLayout) findViewById(R.id.linearlayout_business_certificate_day);
        edittextClientBusinessCertificate = (EditText) findViewById(R.id.edittext_client_business_certificate);
        textviewBusinessCertificateDay = (TextView) findViewById(R.id.textview_business_certificate_day);


        edittextClientBusinessLicense.setFocusable(true);
        editextBusinessRegistrationCertificateOfMedicalEquipment.setFocusable(true);
        editextMedicalEquipmentBusinessLicenses.setFocusable(true);
        editextFoodBusinessLicense.setFocusable(true);
        check_business_certificate_day = (CheckBox) findViewById(R.id.check_business_certificate_day);
        // Registering before any data loads means the setChecked calls in getUserData also run
        // onCheckedChanged, so flags loaded from the server lock their date views too.
        check_business_certificate_day.setOnCheckedChangeListener(this);
        check_business_license_day = (CheckBox) findViewById(R.id.check_business_license_day);
        check_business_license_day.setOnCheckedChangeListener(this);
        button_reset = (Button) findViewById(R.id.button_reset);
        button_save = (Button) findViewById(R.id.button_save);
        textview_business_sfz_day = (TextView) findViewById(R.id.textview_business_sfz_day);
        editext_client_business_sf = (EditText) findViewById(R.id.edittext_client_business_sfz);
        editext_client_business_sf.setFocusable(true);
        check_business_sfz_day = (CheckBox) findViewById(R.id.check_business_sfz_day);
        check_business_sfz_day.setOnCheckedChangeListener(this);
        // Reset fetches the saved record again instead of clearing fields; views whose optional
        // field comes back null keep what the user typed.
        button_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserData();
            }
        });
        // Save reads the current view text and checkbox states at click time, so the request
        // reflects edits not yet reloaded.
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitData();
            }
        });
        // The first four pickers each have their own method and target view; the last three share
        // showOtherDialog, passing a title and the view to fill.
        textviewBusinessCertificateDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDialog();
            }
        });
        textview_business_sfz_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSFZDayDialog();
            }
        });
        textviewBusinessLicenseDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBusinessLicenseDayDialog();
            }
        });
        // Opens the power-of-attorney picker, whose result is sent as WtsYxq.
        linearlayout_client_legal_person_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClientLegalPersonDialog();
            }
        });
        // The string is only the dialog heading; the picked date goes into the TextView passed
        // alongside it.
        textviewRegistrationCertificateDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOtherDialog("备案日期", textviewRegistrationCertificateDay);
            }
        });
        textviewEquipmentBusinessDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOtherDialog("医疗器械经营许可证过期时间", textviewEquipmentBusinessDay);
            }
        });
        textviewFoodBusinessLicenseDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOtherDialog("食品经营许可证过期时间", textviewFoodBusinessLicenseDay);
            }
        });
    }


    //设置经营许可证日期
    private void showStartDialog() {
        // The bean is seeded with today's date in GMT+8 and given to DayDialog; the confirm
        // listener reads the same bean's fields, so the text it writes is whatever the bean holds
        // when the user confirms.
        final DateBean mLastDateBean = new DateBean();
        // Calendar.MONTH is zero based (January is 0), which is why the confirm listener adds 1
        // before formatting.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mLastDateBean.years = calendar.get(Calendar.YEAR);
        mLastDateBean.monthOfYears = calendar.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = calendar.get(Calendar.DATE);
        //选择日期
        if (dayDialog != null && dayDialog.isShowing()) {
            return;
        }
        // The first listener only closes the dialog; the second formats the chosen date, writes it
        // to the view and then closes.
        dayDialog = DayDialog.showCalenderDialog(this, mLastDateBean, "经营许可证过期时间", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String month, day;
                // Adds 1 and pads to two digits: monthOfYears 2 gives "03", monthOfYears 8 gives
                // "09", monthOfYears 10 gives "11".
                if (mLastDateBean.monthOfYears + 1 > 9) {
                    month = String.valueOf(mLastDateBean.monthOfYears + 1);
                } else {
                    month = "0" + String.valueOf(mLastDateBean.monthOfYears + 1);
                }
                // The day is already one based, so only padding applies: 7 becomes "07", 15 stays
                // "15".
                if (mLastDateBean.dayOfMonths > 9) {
                    day = String.valueOf(mLastDateBean.dayOfMonths);
                } else {
                    day = "0" + String.valueOf(mLastDateBean.dayOfMonths);
                }
                // Every picker produces this year-MM-dd form, and commitData sends the view text
                // unchanged.
                String selectDate = mLastDateBean.years + "-" + month + "-" + day;
                // This view is sent as JyxkzYxq and is disabled while
                // check_business_certificate_day is checked.
                textviewBusinessCertificateDay.setText(selectDate);
                dayDialog.dismiss();
            }
        });

    }

    //设置身份证日期
    private void showSFZDayDialog() {
        // Same steps as showStartDialog, titled for the entrusted person's ID card.
        final DateBean mLastDateBean = new DateBean();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mLastDateBean.years = calendar.get(Calendar.YEAR);
        mLastDateBean.monthOfYears = calendar.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = calendar.get(Calendar.DATE);

        //选择日期
        if (dayDialog != null && dayDialog.isShowing()) {
            return;
        }
        dayDialog = DayDialog.showCalenderDialog(this, mLastDateBean, "被委托人身份证过期时间", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String month, day;
                if (mLastDateBean.monthOfYears + 1 > 9) {
                    month = String.valueOf(mLastDateBean.monthOfYears + 1);
                } else {
                    month = "0" + String.valueOf(mLastDateBean.monthOfYears + 1);
                }
                if (mLastDateBean.dayOfMonths > 9) {
                    day = String.valueOf(mLastDateBean.dayOfMonths);
                } else {
                    day = "0" + String.valueOf(mLastDateBean.dayOfMonths);
                }
                String selectDate = mLastDateBean.years + "-" + month + "-" + day;
                // Sent as SfzYxq, and only when non-empty; the view is locked while
                // check_business_sfz_day is checked.
                textview_business_sfz_day.setText(selectDate);
                dayDialog.dismiss();
            }
        });
    }

    //设置委托书日期
    private void showClientLegalPersonDialog() {
        // Same steps as showStartDialog, for the power-of-attorney expiry.
        final DateBean mLastDateBean = new DateBean();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mLastDateBean.years = calendar.get(Calendar.YEAR);
        mLastDateBean.monthOfYears = calendar.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = calendar.get(Calendar.DATE);
        //选择日期
        if (dayDialog != null && dayDialog.isShowing()) {
            return;
        }
        dayDialog = DayDialog.showCalenderDialog(this, mLastDateBean, "委托书过期时间", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String month, day;
                if (mLastDateBean.monthOfYears + 1 > 9) {
                    month = String.valueOf(mLastDateBean.monthOfYears + 1);
                } else {
                    month = "0" + String.valueOf(mLastDateBean.monthOfYears + 1);
                }
                if (mLastDateBean.dayOfMonths > 9) {
                    day = String.valueOf(mLastDateBean.dayOfMonths);
                } else {
                    day = "0" + String.valueOf(mLastDateBean.dayOfMonths);
                }
                String selectDate = mLastDateBean.years + "-" + month + "-" + day;
                // Always sent as WtsYxq, even when empty.
                textview_client_legal_person_day.setText(selectDate);
                dayDialog.dismiss();
            }
        });


    }

    //医疗器械经验备案凭证过期时间,医疗器械经营许可证过期时间,食品经营许可证过期时间
    private void showOtherDialog(final String message, final TextView textView) {
        // Generic picker for the three optional expiry dates; message and textView are final so
        // the anonymous listener can use them after this method returns.
        final DateBean mLastDateBean = new DateBean();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mLastDateBean.years = calendar.get(Calendar.YEAR);
        mLastDateBean.monthOfYears = calendar.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = calendar.get(Calendar.DATE);
        //选择日期
        if (dayDialog != null && dayDialog.isShowing()) {
            return;
        }
        dayDialog = DayDialog.showCalenderDialog(this, mLastDateBean, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String month, day;
                if (mLastDateBean.monthOfYears + 1 > 9) {
                    month = String.valueOf(mLastDateBean.monthOfYears + 1);
                } else {
                    month = "0" + String.valueOf(mLastDateBean.monthOfYears + 1);
                }
                if (mLastDateBean.dayOfMonths > 9) {
                    day = String.valueOf(mLastDateBean.dayOfMonths);
                } else {
                    day = "0" + String.valueOf(mLastDateBean.dayOfMonths);
                }
                String selectDate = mLastDateBean.years + "-" + month + "-" + day;
                // commitData includes each of these three dates only when the view is not empty,
                // so an unset date adds no key to the request.
                textView.setText(selectDate);
                dayDialog.dismiss();
            }
        });

    }

    //设置营业执照日期
    private void showBusinessLicenseDayDialog() {
        // Same steps as showStartDialog, for the business licence expiry.
        final DateBean mLastDateBean = new DateBean();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mLastDateBean.years = calendar.get(Calendar.YEAR);
        mLastDateBean.monthOfYears = calendar.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = calendar.get(Calendar.DATE);
        //选择日期
        if (dayDialog != null && dayDialog.isShowing()) {
            return;
        }
        dayDialog = DayDialog.showCalenderDialog(this, mLastDateBean, "营业执照过期时间", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String month, day;
                if (mLastDateBean.monthOfYears + 1 > 9) {
                    month = String.valueOf(mLastDateBean.monthOfYears + 1);
                } else {
                    month = "0" + String.valueOf(mLastDateBean.monthOfYears + 1);
                }
                if (mLastDateBean.dayOfMonths > 9) {
                    day = String.valueOf(mLastDateBean.dayOfMonths);
                } else {
                    day = "0" + String.valueOf(mLastDateBean.dayOfMonths);
                }
                String selectDate = mLastDateBean.years + "-" + month + "-" + day;
                // Sent as YyzzYxq when non-empty; the view is locked while
                // check_business_license_day is checked.
                textviewBusinessLicenseDay.setText(selectDate);
                dayDialog.dismiss();
            }
        });
    }

    @Override
    public void bindData() {
        if (getIntent() != null) {
            // Only a non-empty extra replaces UserId; a missing or empty extra leaves the field
            // unchanged.
            if (getIntent().getStringExtra("UserId") != null && getIntent().getStringExtra("UserId").length() > 0) {
                UserId = getIntent().getStringExtra("UserId");
            }
            // With no id the screen keeps its layout defaults and sends no request.
            if (UserId != null && UserId.length() > 0) {
                getUserData();
            }
        }
    }

    //获取用户数据
    private void getUserData() {
        // Without an id nothing is posted and no callback runs, so the reset button does nothing
        // on such a screen.
        if (!TextUtils.isEmpty(UserId)) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The key is a literal and the value a String, so the catch here only logs.
                jsonObject.put("CuserId", UserId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NetListener netListener = new NetListener() {
                @Override
                public void onResponse(String json) {
                    // Dismissed before any parsing, so the dialog is closed however the parsing
                    // below ends.
                    loadingPropressDialog.dismiss();
                    Gson gson = new Gson();
                    try {
                        // Malformed JSON throws JsonSyntaxException, caught below; an empty body
                        // gives null from Gson and the method returns without a message.
                        ClientMessageBean clientMessageBean = gson.fromJson(json, ClientMessageBean.class);
                        if (clientMessageBean == null) {
                            return;
                        } else {
                            // Code 0 means success; any other code shows the server's Error text,
                            // and a null error shows as "null" because of the string
                            // concatenation.
                            if (clientMessageBean.getCode() == 0) {
                                if (clientMessageBean.getData() != null) {
                                    // The licence number and date, ID date, business licence
                                    // number, business licence date, power-of-attorney date and
                                    // the three flags are applied as returned; the null-guarded
                                    // fields below keep their current text when the server sends
                                    // null.
                                    ClientMessageBean.DataBean dataBean = clientMessageBean.getData();
                                    //经营许可证及过期时间
                                    edittextClientBusinessCertificate.setText(dataBean.getJyxzk());
                                    textviewBusinessCertificateDay.setText(dataBean.getJyxzkYxq());
                                    //被委托人身份证过期时间
                                    textview_business_sfz_day.setText(dataBean.getSfzYxq());
                                    // 营业执照
                                    edittextClientBusinessLicense.setText(dataBean.getYyzz());
                                    //医疗器械经验备案凭证
                                    if (dataBean.getYlqxJyBaXkz() != null) {
                                        // Concatenating with "" turns the value into a String
                                        // whatever type the getter returns.
                                        editextBusinessRegistrationCertificateOfMedicalEquipment.setText("" + dataBean.getYlqxJyBaXkz());
                                    }
                                    //医疗器械经营许可证
                                    if (dataBean.getYlqxJyXkz() != null) {
                                        editextMedicalEquipmentBusinessLicenses.setText("" + dataBean.getYlqxJyXkz());
                                    }
                                    //食品经营许可证
                                    if (dataBean.getSpjyXkz() != null) {
                                        editextFoodBusinessLicense.setText("" + dataBean.getSpjyXkz());
                                    }
                                    //被委托人身份证
                                    if (dataBean.getIDCard() != null) {
                                        editext_client_business_sf.setText("" + dataBean.getIDCard());
                                    }
                                    //医疗器械经验备案凭证过期时间
                                    if (dataBean.getYlqxJyBaXkzYxq() != null) {
                                        textviewRegistrationCertificateDay.setText("" + dataBean.getYlqxJyBaXkzYxq());
                                    }
                                    //医疗器械经营许可证过期时间
                                    if (dataBean.getYlqxJyXkzYxq() != null) {
                                        textviewEquipmentBusinessDay.setText("" + dataBean.getYlqxJyXkzYxq());
                                    }
                                    //食品经营许可证过期时间
                                    if (dataBean.getSpjyXkzYxq() != null) {
                                        textviewFoodBusinessLicenseDay.setText("" + dataBean.getSpjyXkzYxq());
                                    }
                                    //营业执照过期时间
                                    textviewBusinessLicenseDay.setText(dataBean.getYyzzYxq());
                                    //委托书时间
                                    textview_client_legal_person_day.setText(dataBean.getWtsYxq());
                                    //经营许可证勾选状态
                                    check_business_certificate_day.setChecked(dataBean.isXkzLt());
                                    //营业执照勾选状态
                                    check_business_license_day.setChecked(dataBean.isYyzzLt());
                                    //身份证勾选状态
                                    check_business_sfz_day.setChecked(dataBean.isSfzLt());
                                }
                            } else {
                                ToastAlone.showToast(LicensesToUploadActivity.this, "" + clientMessageBean.getError(), Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // A malformed body is only logged; the user sees no message.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onErrorResponse(String msg) {
                    // Network or server failure: close the loading dialog and show the message
                    // supplied by NetManager.
                    loadingPropressDialog.dismiss();
                    ToastAlone.showToast(LicensesToUploadActivity.this, msg, Toast.LENGTH_SHORT);
                }
            };
            // Posts action GetCustomer with body {"CuserId": id}; the outcome arrives in
            // netListener.
            manager.postRequest("https://api.example/Api/Direct/Sale/Customer.ashx", "GetCustomer", jsonObject, netListener);
        }

    }

    //商户保存证照信息
    private void commitData() {
        // A new local NetManager; the field created in setContentView is not used for saving.
        NetManager manager = new NetManager(LicensesToUploadActivity.this);
        JSONObject object = new JSONObject();
        //经营许可证
        jyxzk = edittextClientBusinessCertificate.getText().toString().trim();
        //经营许可过期证
        jyxzkYxq = textviewBusinessCertificateDay.getText().toString().trim();
        //营业执照
        Yyzz = edittextClientBusinessLicense.getText().toString().trim();
        //营业执照过期时间
        YyzzYxq = textviewBusinessLicenseDay.getText().toString().trim();
        //委托书过期时间
        WtsYxq = textview_client_legal_person_day.getText().toString().trim();
        //身份证
        sfzId = editext_client_business_sf.getText().toString().trim();
        //身份证过期时间
        sfzYxq = textview_business_sfz_day.getText().toString().trim();
        //医疗器械经验备案凭证过期时间
        YlqxJyBaXkzYxq = textviewRegistrationCertificateDay.getText().toString().trim();
        //医疗器械经营许可证过期时间
        YlqxJyXkzYxq = textviewEquipmentBusinessDay.getText().toString().trim();
        //食品经营许可证过期时间
        SpjyXkzYxq = textviewFoodBusinessLicenseDay.getText().toString().trim();
        //医疗器械经营备案凭证
        YlqxJyBaXkz = editextBusinessRegistrationCertificateOfMedicalEquipment.getText().toString().trim();
        //医疗器械经营许可证
        YlqxJyXkz = editextMedicalEquipmentBusinessLicenses.getText().toString().trim();
        //食品经营许可证
        SpjyXkz = editextFoodBusinessLicense.getText().toString().trim();

        // Jyxkz, JyxkzYxq, WtsYxq and CuserId are always sent, even as empty strings. Each key
        // guarded by isEmpty below is left out when its view is blank, so blanking such a field
        // sends no key for it.
        try {
            //经营许可证
            object.put("Jyxkz", jyxzk);
            //经营许可过期时间
            object.put("JyxkzYxq", jyxzkYxq);
            //委托书过期时间
            object.put("WtsYxq", WtsYxq);

            //营业执照
            if (!TextUtils.isEmpty(Yyzz)) {
                object.put("Yyzz", Yyzz);
            }
            //医疗器械经营备案凭证
            if (!TextUtils.isEmpty(YlqxJyBaXkz)) {
                object.put("YlqxJyBaXkz", YlqxJyBaXkz);
            }
            //医疗器械经营许可证
            if (!TextUtils.isEmpty(YlqxJyXkz)) {
                object.put("YlqxJyXkz", YlqxJyXkz);
            }
            //食品经营许可证
            if (!TextUtils.isEmpty(SpjyXkz)) {
                object.put("SpjyXkz", SpjyXkz);
            }
            //营业执照过期时间
            if (!TextUtils.isEmpty(YyzzYxq)) {
                object.put("YyzzYxq", YyzzYxq);
            }
            //医疗器械经验备案凭证过期时间
            if (!TextUtils.isEmpty(YlqxJyBaXkzYxq)) {
                object.put("YlqxJyBaXkzYxq", YlqxJyBaXkzYxq);
            }
            //医疗器械经营许可证过期时间
            if (!TextUtils.isEmpty(YlqxJyXkzYxq)) {
                object.put("YlqxJyXkzYxq", YlqxJyXkzYxq);
            }
            if (!TextUtils.isEmpty(SpjyXkzYxq)) {
                object.put("SpjyXkzYxq", SpjyXkzYxq);
            }
            //委托书过期时间
            object.put("WtsYxq", WtsYxq);
            //用户id
            object.put("CuserId", UserId);
            // The ID number is sent only when typed; its expiry date below follows the same rule.
            if (!TextUtils.isEmpty(sfzId)) {
                //身份证
                object.put("IDCard", sfzId);
            }
            //身份证过期时间
            if (!TextUtils.isEmpty(sfzYxq)) {
                object.put("SfzYxq", sfzYxq);
            }
            //经营证照选中状态
            if (check_business_certificate_day.isChecked()) {
                // Each CheckBox becomes 1 when checked and 0 otherwise, so XkzLt, YyzzLt and SfzLt
                // are always present. The matching date text is still sent even while its box is
                // checked.
                object.put("XkzLt", 1);
            } else {
                object.put("XkzLt", 0);
            }
            //营业执照选中状态
            if (check_business_license_day.isChecked()) {
                object.put("YyzzLt", 1);
            } else {
                object.put("YyzzLt", 0);
            }
            //身份证选中状态
            if (check_business_sfz_day.isChecked()) {
                object.put("SfzLt", 1);
            } else {
                object.put("SfzLt", 0);
            }
        } catch (Exception e) {
            // Any exception while filling the object is only logged, and the request below still
            // goes out with the keys added so far.
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String json) {
                // Closed before parsing, as in getUserData.
                loadingPropressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(json);
                    // Expects Code and Error at the top level; if either is missing, getInt or
                    // getString throws JSONException, which is caught and logged with no toast.
                    int Code = object.getInt("Code");
                    String Error = object.getString("Error");
                    if (Code == 0) {
                        // On success the toast text comes from Data.Message; a missing Data or
                        // Message also ends in the catch.
                        JSONObject data = object.getJSONObject("Data");
                        String Message = data.getString("Message");
                        ToastAlone.showToast(LicensesToUploadActivity.this, Message, Toast.LENGTH_SHORT);
                    } else {
                        ToastAlone.showToast(LicensesToUploadActivity.this, Error, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(LicensesToUploadActivity.this, msg, Toast.LENGTH_SHORT);
            }
        };
        // Shown just before posting; either callback dismisses it.
        loadingPropressDialog.show();
        // Posts action UpdateCustomer with the object built above.
        manager.postRequest("https://api.example/Api/Direct/Sale/Customer.ashx", "UpdateCustomer", object, netListener);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each of the three boxes maps to one date view. Checking it disables that view, so taps
        // no longer open its picker, and fades its text and hint; unchecking restores both. The
        // same path runs when getUserData sets the boxes.
        switch (buttonView.getId()) {
            case R.id.check_business_certificate_day:
                if (isChecked) {
                    textviewBusinessCertificateDay.setEnabled(false);
                    // "#33..." and "#ff..." differ only in the leading alpha byte, so the disabled
                    // state draws the same colours faded.
                    textviewBusinessCertificateDay.setTextColor(Color.parseColor("#33000000"));
                    textviewBusinessCertificateDay.setHintTextColor(Color.parseColor("#33828282"));
                } else {
                    textviewBusinessCertificateDay.setEnabled(true);
                    textviewBusinessCertificateDay.setTextColor(Color.parseColor("#ff000000"));
                    textviewBusinessCertificateDay.setHintTextColor(Color.parseColor("#ff828282"));
                }


                break;
            // Same handling for the business licence date view.
            case R.id.check_business_license_day:
                if (isChecked) {
                    textviewBusinessLicenseDay.setEnabled(false);
                    textviewBusinessLicenseDay.setTextColor(Color.parseColor("#33000000"));
                    textviewBusinessLicenseDay.setHintTextColor(Color.parseColor("#33828282"));
                } else {
                    textviewBusinessLicenseDay.setEnabled(true);
                    textviewBusinessLicenseDay.setTextColor(Color.parseColor("#ff000000"));
                    textviewBusinessLicenseDay.setHintTextColor(Color.parseColor("#ff828282"));
                }

                break;
            // Same handling for the ID-card date view; other date views have no box and stay
            // enabled.
            case R.id.check_business_sfz_day:
                if (isChecked) {
                    textview_business_sfz_day.setEnabled(false);
                    textview_business_sfz_day.setTextColor(Color.parseColor("#33000000"));
                    textview_business_sfz_day.setHintTextColor(Color.parseColor("#33828282"));
                } else {
                    textview_business_sfz_day.setEnabled(true);
                    textview_business_sfz_day.setTextColor(Color.parseColor("#ff000000"));
                    textview_business_sfz_day.setHintTextColor(Color.parseColor("#ff828282"));
                }

                break;
        }
    }
}
