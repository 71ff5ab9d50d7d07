/*
 * Collects filter values for a sold-drug search and hands them to Activity_Sold_drugs as Intent
 * extras. When data is bound, it requests the drug-type list from the server and caches it in
 * drugTypeListBeen, which the type action sheet reads later. The terminal comes back from
 * TerminalQueryActivty through onActivityResult under request code 5. Dates come from a calendar
 * dialog that keeps the start no later than the end. Selected IDs live in yplxId and zzId, the
 * visible TextViews hold names and dates, and the inquiry button reads both when tapped. IDs that
 * were never selected travel as empty strings.
 */
package com.example.medicineserve.model.client.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.DateBean;
import com.example.medicineserve.bean.DrugTyoeBean;
import com.example.medicineserve.dialog.DayDialog;
import com.example.medicineserve.model.account.activity.TerminalQueryActivty;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.ActionSheetDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ActivitySoldDrugsSelect extends BaseActivity {
    private static final String TAG = "ActivitySoldDrugsSelect";
    private LinearLayout linearlayout_zz;
    private TextView textview_zz;
    private String zzId = "";//终端ID
    private String yplxId = "";//药品类型ID
    private LinearLayout linearlayoutStartDate;
    private TextView textviewStartDate;
    private LinearLayout linearlayoutEndDate;
    private TextView textviewEndDate;
    private EditText edittext_ypmc;
    private EditText edittext_sccj;
    private EditText edittext_gg;
    private Button button_inquiry;

    private TextView textview_yplx;

    /**
     * Kept so that a second tap while the calendar is open is ignored, and so that both button
     * handlers can dismiss the dialog they belong to.
     */
    private Dialog startDayDialog;

    private LoadingPropressDialog loadingPropressDialog;

    @Override
    public void setContentView() {
        // The layout must be set here, before initView, because every findViewById there reads
        // views from it.
        setContentView(R.layout.activity_sold_drugs_select);
        ActivityUtil.getInstance().addActivity(this);
        new BackTitleBarUtil(this, "查询条件").setImageButtonRightViVisibility(View.GONE);
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        linearlayoutStartDate = (LinearLayout) findViewById(R.id.linearlayout_start_date);
        textviewStartDate = (TextView) findViewById(R.id.textview_start_date);
        linearlayoutEndDate = (LinearLayout) findViewById(R.id.linearlayout_end_date);
        linearlayout_zz = (LinearLayout) findViewById(R.id.linearlayout_zz);
        textviewEndDate = (TextView) findViewById(R.id.textview_end_date);
        edittext_ypmc = (EditText) findViewById(R.id.edittext_ypmc);
        edittext_sccj = (EditText) findViewById(R.id.edittext_sccj);
        edittext_gg = (EditText) findViewById(R.id.edittext_gg);
        textview_yplx = (TextView) findViewById(R.id.textview_yplx);
        textview_zz = (TextView) findViewById(R.id.textview_zz);
        button_inquiry = (Button) findViewById(R.id.button_inquiry);
    }

    @Override
    public void bindData() {
        // Starts the drug-type request early so the list is usually cached before the user opens
        // the type sheet. Until the response arrives, the sheet opens with no items.
        getDate();
    }


    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        button_inquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are removed anywhere in the text, not only at the ends, so a name typed
                // as two words is sent joined.
                String ypmc = edittext_ypmc.getText().toString().replace(" ", "");
                String cdmc = edittext_sccj.getText().toString().replace(" ", "");
                String gg = edittext_gg.getText().toString().replace(" ", "");
                String yplc = textview_yplx.getText().toString().replace(" ", "");
                // Dashes are stripped so each date travels as eight digits in year, month, day
                // order, the same form showStartDialog compares.
                String startDate = textviewStartDate.getText().toString().replace("-", "");
                String endDate = textviewEndDate.getText().toString().replace("-", "");
                Intent intent = new Intent(ActivitySoldDrugsSelect.this, Activity_Sold_drugs.class);
                intent.putExtra("ypmc", ypmc);
                intent.putExtra("cdmc", cdmc);
                intent.putExtra("gg", gg);
                // The ID chosen in the sheet is sent, not the type name shown on screen.
                intent.putExtra("yplx", yplxId);
                intent.putExtra("zzId", zzId);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                // An empty tag is passed, and the list screen only logs it.
                intent.putExtra("tag", "");
                startActivity(intent);

            }
        });
        linearlayoutStartDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // One dialog method serves both dates, and the boolean decides which field is
                // written and which bound is checked.
                showStartDialog("开始日期", true);
            }
        });
        linearlayoutEndDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showStartDialog("结束日期", false);
            }
        });
        linearlayout_zz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivitySoldDrugsSelect.this, TerminalQueryActivty.class);
                // Request code 5 must match the check in onActivityResult, otherwise the picked
                // terminal is ignored.
                intent.putExtra("tag", "5");
                startActivityForResult(intent, 5);
            }
        });
        textview_yplx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateDialog();
            }
        });
    }

    /**
     * Null until a drug-type response succeeds with data. A failed or non-zero response leaves it
     * unchanged, and the sheet then shows no items.
     */
    private List<DrugTyoeBean.DataBean.DrugTypeListBean> drugTypeListBeen;

    private void showStateDialog() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
        actionSheetDialog.builder().setTitle("请选择药品类型").setCancelable(false).setCanceledOnTouchOutside(false);
        if(drugTypeListBeen != null && drugTypeListBeen.size() > 0) {
            for (int i = 0; i < drugTypeListBeen.size(); i++) {
                actionSheetDialog.addSheetItem(drugTypeListBeen.get(i).getName(), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Stored as a string so it can go straight into the Intent extra
                                // alongside the other filters.
                                yplxId = String.valueOf(drugTypeListBeen.get(which - 1).getId());
                                textview_yplx.setText(drugTypeListBeen.get(which - 1).getName());
                            }
                        });
            }
        }
        actionSheetDialog.show();

    }

    /**
     * Last values returned by the terminal picker. zzId copies the ID only when a name came back.
     */
    private int TerminalId;
    private String TerminalName;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                TerminalName = data.getStringExtra("TerminalName");
                // -1 is the fallback when the picker returns no ID extra, and it would still be
                // copied into zzId if a name was present.
                TerminalId = data.getIntExtra("TerminalId", -1);
                // An empty or absent name leaves the previous terminal selection in place.
                if (TerminalName != null && !TerminalName.equals("")) {
                    zzId = String.valueOf(TerminalId);
                    textview_zz.setText(TerminalName);
                }
            }
        }
    }


    /**
     * Opens the calendar preset to today. isFlag true writes the start date, but only after
     * checking that it does not fall after the end date. False writes the end date, but only
     * after checking that it does not fall before the start date.
     */
    private void showStartDialog(final String title, final boolean isFlag) {
        final DateBean mLastDateBean = new DateBean();
        // Today's date is taken in the GMT+8 zone whatever the device's zone is, and it seeds the
        // bean the dialog opens on.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        mLastDateBean.years = year;
        // Calendar months are zero-based, so this holds 0 to 11 and is shifted by one only when
        // formatting.
        mLastDateBean.monthOfYears = month;
        mLastDateBean.dayOfMonths = day;
        // Returning here stops a second dialog from stacking over one already shown, and the bean
        // just built is discarded.
        if (startDayDialog != null && startDayDialog.isShowing()) {
            return;
        }
        startDayDialog = DayDialog.showCalenderDialog(this, mLastDateBean, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves both date fields unchanged.
                startDayDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirm handler reads the fields of the same bean object that was passed to
                // the dialog, at the moment of the click.
                String monthStr = null;
                String dayMonthStr = null;
                // Zero-padding keeps month and day at two digits each, so the stripped string
                // always has eight digits and numeric order matches date order. For example, month
                // index 0 becomes 1 and then "01", and day 7 becomes "07". Month 1 day 31 then
                // gives ...0131, which is below month 2 day 1 at ...0201.
                int monthOfYea = mLastDateBean.monthOfYears + 1;
                if (monthOfYea > 9) {
                    monthStr = String.valueOf(monthOfYea);
                } else {
                    monthStr = "0" + String.valueOf(monthOfYea);
                }

                int dayMonth = mLastDateBean.dayOfMonths;
                if (dayMonth > 9) {
                    dayMonthStr = String.valueOf(dayMonth);
                } else {
                    dayMonthStr = "0" + String.valueOf(dayMonth);
                }


                String dateStr = mLastDateBean.years + "-" + monthStr + "-" + dayMonthStr;

                // The start branch checks against the end field. Equal dates pass because only a
                // strictly greater start is rejected.
                if (true == isFlag) {
                    String endStr = textviewEndDate.getText().toString().replace("-", "");
                    // When no end date has been chosen, any start date is accepted.
                    if (!TextUtils.isEmpty(endStr)
                            && Long.parseLong(dateStr.replace("-", "")) > Long.parseLong(endStr)) {
                        ToastAlone.showToast(ActivitySoldDrugsSelect.this, "开始日期不能大于结束日期,请重新选择!", 0);
                        // Returning before dismiss keeps the dialog open so the user can pick
                        // again.
                        return;
                    }
                    textviewStartDate.setText(dateStr);
                } else {
                    String startStr = textviewStartDate.getText().toString().replace("-", "");
                    // The end branch mirrors the start check. With no start chosen, any end date
                    // is accepted, and an end equal to the start is allowed.
                    if (!TextUtils.isEmpty(startStr)) {
                        long startDate = Long.parseLong(startStr);
                        String endStr = dateStr.replace("-", "");
                        long endDate = Long.parseLong(endStr);
                        if (startDate > endDate) {
                            ToastAlone.showToast(ActivitySoldDrugsSelect.this, "开始日期不能大于结束日期,请重新选择!", 0);
                            return;
                        }
                    }
                    textviewEndDate.setText(dateStr);
                }
                // The dialog is dismissed only after a valid date has been written.
                startDayDialog.dismiss();
            }
        });
    }


    /**
     * 获取药品类型
     */
    private void getDate() {
        // Posts the GetDrugTypeList action with no parameters. The response only fills the cache
        // read by showStateDialog and never changes the visible fields.
        NetManager manager = new NetManager(this);
        final Gson gson = new Gson();
        manager.postRequest("https://api.example/Api/Direct/Sale/SoldOutDrugs.ashx", "GetDrugTypeList", null, new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                DrugTyoeBean drugTyoeBean = gson.fromJson(response, DrugTyoeBean.class);
                if (drugTyoeBean != null) {
                    // Code 0 means success. Any other code shows the server's error text and keeps
                    // the previous cache.
                    if (drugTyoeBean.getCode() == 0) {
                        if(drugTyoeBean.getData() != null)  {
                            drugTypeListBeen = drugTyoeBean.getData().getDrugTypeList();
                        }

                    } else {
                        ToastAlone.showToast(ActivitySoldDrugsSelect.this, "" + drugTyoeBean.getError(), 0);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                // Transport errors show the message and leave drugTypeListBeen as it was, so on a
                // first load the sheet stays empty.
                ToastAlone.showToast(ActivitySoldDrugsSelect.this, error, 0);
            }
        });

    }
}
