/*
 * Lets the user pick a cutoff date and opens LoginScreenListActivity with it. The date comes
 * either from the calendar dialog in showStartDialog or from the 30, 90 and 180-day shortcuts in
 * computingTime. Both write yyyy-MM-dd text into Time_choice_info. The query button reads that
 * text back into Days and passes it as the "days" extra, which is an empty string if nothing was
 * chosen.
 */
package com.example.medicineserve.model.client.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.DateBean;
import com.example.medicineserve.dialog.DayDialog;
import com.example.medicineserve.utils.BackTitleBarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class LoginScreenActivity extends BaseActivity implements View.OnClickListener {
    // 选择时间
    private TextView Time_choice_info;
    //一个月
    private TextView one_month;
    //三个月
    private TextView three_month;
    //六个月
    private TextView six_month;
    //查询
    private Button btn_query;

    private Dialog startDayDialog;
    /**
     * Holds the date from the last shortcut. When the query runs, non-empty text in
     * Time_choice_info replaces it.
     */
    private String Days = "";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_loginscreen);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle("查询条件");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        Time_choice_info = (TextView) this.findViewById(R.id.Time_choice_info);
        one_month = (TextView) this.findViewById(R.id.one_month);
        three_month = (TextView) this.findViewById(R.id.three_month);
        six_month = (TextView) this.findViewById(R.id.six_month);
        btn_query = (Button) this.findViewById(R.id.btn_query);
    }

    @Override
    public void bindData() {

        Time_choice_info.setOnClickListener(this);
        one_month.setOnClickListener(this);
        three_month.setOnClickListener(this);
        six_month.setOnClickListener(this);
        btn_query.setOnClickListener(this);
    }

    /**
     * 开始时间
     *
     * @param title 标题
     */
    private void showStartDialog(final String title, final boolean isFlag) {
        // The bean is seeded with today's date in a GMT+8 calendar. monthOfYears keeps Calendar's
        // zero-based month, so January is 0.
        DateBean mLastDateBean = new DateBean();

        //获取当前时间
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mLastDateBean.years = c.get(Calendar.YEAR);
        mLastDateBean.monthOfYears = c.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = c.get(Calendar.DAY_OF_MONTH);
        // The confirm listener reads this same bean instance when it runs. Whatever values the
        // bean holds at that moment are what gets formatted.
        final DateBean finalMLastDateBean = mLastDateBean;
        // Only one dialog at a time: a tap while it is showing returns before another one is
        // built.
        if (null != startDayDialog) {
            if (startDayDialog.isShowing()) {
                return;
            }
        }
        startDayDialog = DayDialog.showCalenderDialog(this, mLastDateBean, title, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startDayDialog.dismiss();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 月份+1
                int month = (finalMLastDateBean.monthOfYears + 1);
                String mMonthText;
                String mDayText;
                if (month > 9) {
                    mMonthText = String.valueOf(month);
                } else {
                    // The int 0 followed by a String concatenates, so 5 becomes "05" rather than
                    // being added.
                    mMonthText = 0 + String.valueOf(month);
                }
                if (finalMLastDateBean.dayOfMonths > 9) {
                    mDayText = String.valueOf(finalMLastDateBean.dayOfMonths);
                } else {
                    mDayText = 0 + String.valueOf(finalMLastDateBean.dayOfMonths);
                }
                String date = finalMLastDateBean.years + "-"
                        + mMonthText + "-"
                        + mDayText;

                // The text is only written when isFlag is true. The only caller passes true.
                if (true == isFlag) {
                    Time_choice_info.setText(date);
                }
                startDayDialog.dismiss();
            }
        });
    }

    /**
     * 计算时间
     *
     * @param days 所要计算的时间
     */
    private void computingTime(int days) {
        // The day count is subtracted from the current time in a GMT+8 calendar. For example, 30
        // gives the date 30 days ago, not a calendar month earlier. df has no zone set, so it
        // formats in the device's default time zone.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));//设置时间为GMT+8时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期显示格式
        c.setTime(new Date());//获取当前系统时间
        c.add(Calendar.DAY_OF_MONTH, -days);//减去天数
        String tomorrow = df.format(c.getTime());
        Time_choice_info.setText(tomorrow);
        // Days is kept in step with the field text. The query button still prefers the text.
        Days = tomorrow;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Time_choice_info:
                showStartDialog("选择时间", true);
                break;
            case R.id.one_month:
                //表示一个月的时间
                computingTime(30);
                break;
            case R.id.three_month:
                //表示三个月时间
                computingTime(90);
                break;
            case R.id.six_month:
                /// 表示六个月的时间
                computingTime(180);
                break;
            case R.id.btn_query:
                // Non-empty text wins. Empty text leaves Days as the last shortcut result, or ""
                // if none was used.
                if (Time_choice_info.getText() != null && Time_choice_info.getText().length() > 0) {
                    Days = Time_choice_info.getText().toString();
                }
                startActivity(new Intent(LoginScreenActivity.this, LoginScreenListActivity.class).putExtra("days", Days));
                break;
        }
    }
}
