/*
 * Collects query filters for the points history (operator text, point type, start date and end
 * date) and sends them to the details screen, then closes. Point types are a fixed three-item list
 * built in bindData and picked through an action sheet that sets id. Dates are picked in a
 * calendar dialog seeded with the current date in GMT+8; each pick is formatted as yyyy-MM-dd and
 * checked against the other date before it is shown. On query the dashes are stripped, so the
 * details screen receives yyyyMMdd strings, with id -1 when no type was chosen.
 */
package com.example.medicineserve.model.account.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.DateBean;
import com.example.medicineserve.bean.PointTypeListBean;
import com.example.medicineserve.dialog.DayDialog;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 积分查询
 */
public class IntegralInquiryActivity extends BaseActivity {

    /** 积分查询条件 */
    private LinearLayout linearlayoutManage,linearlayoutIntegralState,linearlayoutStartDate,linearlayoutEndDate;

    /** 操作员 */
    private EditText textviewManage;

    /** 积分状态、开始日期、结束日期 */
    private TextView textviewIntegralState,textviewStartDate,textviewEndDate;

    /** 查询 */
    private Button buttonInquiry;

    /**
     * Fixed choices; the action sheet lists them in this order, and its click index maps back into
     * this list.
     */
    private List<PointTypeListBean> list = new ArrayList<PointTypeListBean>();

    /**
     * Stays -1 until a type is chosen; -1 tells the details screen to send no type filter.
     */
    private int id = -1;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_integral_inquiry);
        new BackTitleBarUtil(this, "积分明细").setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        //操作员
        linearlayoutManage = (LinearLayout) findViewById(R.id.linearlayout_manage);
        textviewManage = (EditText) findViewById(R.id.textview_manage);
        //积分状态
        linearlayoutIntegralState = (LinearLayout) findViewById(R.id.linearlayout_integral_state);
        textviewIntegralState = (TextView) findViewById(R.id.textview_integral_state);
        //开始日期
        linearlayoutStartDate = (LinearLayout) findViewById(R.id.linearlayout_start_date);
        textviewStartDate = (TextView) findViewById(R.id.textview_start_date);
        //结束日期
        linearlayoutEndDate = (LinearLayout) findViewById(R.id.linearlayout_end_date);
        textviewEndDate = (TextView) findViewById(R.id.textview_end_date);
        //查询
        buttonInquiry = (Button) findViewById(R.id.button_inquiry);
    }

    @Override
    public void bindData() {
        // Ids 0, 1 and 2 are what the details screen posts as PointTypeId for the three labels.
        PointTypeListBean bean = new PointTypeListBean(0,"全部");
        list.add(bean);
        PointTypeListBean beanIncrease = new PointTypeListBean(1,"增加积分");
        list.add(beanIncrease);
        PointTypeListBean beanDeduct = new PointTypeListBean(2,"扣除积分");
        list.add(beanDeduct);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        //积分状态
        linearlayoutIntegralState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateDialog();
            }
        });
        //开始时间
        linearlayoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDialog("开始日期", true);
            }
        });
        //结束时间
        linearlayoutEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDialog("结束日期", false);
            }
        });
        //查询
        buttonInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // yyyy-MM-dd becomes yyyyMMdd; an unset date stays empty, so the details screen
                // skips the range.
                String startTime = textviewStartDate.getText().toString().replace("-","").trim();
                String endTime = textviewEndDate.getText().toString().replace("-","").trim();
                String administrator = textviewManage.getText().toString().trim();
                Intent intent = new Intent(IntegralInquiryActivity.this,IntegralDetailsActivity.class);
                intent.putExtra("startTime",startTime);
                intent.putExtra("endTime",endTime);
                // Sent as an int, which the details screen reads with getInt("id").
                intent.putExtra("id",id);
                intent.putExtra("administrator",administrator);
                startActivity(intent);
                // This screen is closed so that going back from the details screen skips the
                // filter form.
                finish();
            }
        });
    }

    /**
     * One dialog serves both start and end picks; keeping the reference lets a second tap be
     * ignored while it is showing.
     */
    private Dialog startDayDialog;
    private void showStartDialog(String name, final boolean isFlag) {
        // Seeded with today's date. The same object is passed to the dialog and read back by the
        // confirm listener.
        final DateBean mLastDateBean = new DateBean();
        Calendar curDate = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")); // 北京时间  
        mLastDateBean.years = curDate.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based; the confirm listener adds 1 before formatting.
        mLastDateBean.monthOfYears = curDate.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = curDate.get(Calendar.DAY_OF_MONTH);

        // Returns before a second dialog is created while one is already showing.
        if (startDayDialog != null && startDayDialog.isShowing()) {
            return;
        }
        startDayDialog = DayDialog.showCalenderDialog(this, mLastDateBean, name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDayDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero-padded to two digits: month index 2 becomes 3, then "03"; a day of 15 stays
                // "15".
                int monthInt = mLastDateBean.monthOfYears + 1;
                String month = "";
                if (monthInt > 9) {
                    month = String.valueOf(monthInt);
                } else {
                    month = "0" + String.valueOf(monthInt);
                }
                int dates = mLastDateBean.dayOfMonths;
                String date = "";
                if (dates > 9) {
                    date = String.valueOf(dates);
                } else {
                    date = "0" + String.valueOf(dates);
                }
                // Fixed-width yyyy-MM-dd, which the checks below rely on after the dashes are
                // removed.
                String value = mLastDateBean.years + "-" + month + "-" + date;

                // isFlag is true when the start date is being picked and false for the end date.
                if (true == isFlag) {
                    String endStr = textviewEndDate.getText().toString().replace("-","");
                    if (!TextUtils.isEmpty(endStr)) {
                        // With fixed-width yyyyMMdd digits, numeric order matches calendar order;
                        // a start after the chosen end shows a toast and returns, leaving the
                        // dialog open.
                        if (Long.parseLong(value.replace("-","")) > Long.parseLong(endStr)) {
                            ToastAlone.showToast(IntegralInquiryActivity.this, "开始日期不能大于结束日期,请重新选择!", Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    textviewStartDate.setText(value);
                } else {
                    // The end date is checked against an existing start date. An empty start skips
                    // the check.
                    String dateStr = textviewStartDate.getText().toString().replace("-","");
                    if (!TextUtils.isEmpty(dateStr)) {
                        // The end date is compared with the start date. Choosing a start date
                        // checks an existing end date the same way.
                        if (Long.parseLong(dateStr) > Long.parseLong(value.replace("-",""))) {
                            ToastAlone.showToast(IntegralInquiryActivity.this, "开始日期不能大于结束日期,请重新选择!", Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    textviewEndDate.setText(value);
                }
                // Dismissed only after the pick is accepted and shown.
                startDayDialog.dismiss();
            }
        });
    }

    // 选择积分状态
    private void showStateDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder().setTitle("请选择支付状态").setCancelable(false).setCanceledOnTouchOutside(false);
        // After bindData the list always holds three items, so three sheet items are added.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                dialog.addSheetItem(list.get(i).getName(), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // One is subtracted from which, so the handler takes sheet
                                // positions as 1-based: which 2 picks list index 1, giving id 1.
                                id = list.get(which - 1).getId();
                                textviewIntegralState.setText(list.get(which - 1).getName());
                            }
                        });
            }
        }
        dialog.show();
    }

}
