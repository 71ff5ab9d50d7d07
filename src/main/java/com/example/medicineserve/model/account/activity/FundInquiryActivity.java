/*
 * Collects filters for the fund history: an optional person typed in, a state picked from an
 * action sheet, and start and end dates picked from calendar dialogs that refuse a start after the
 * end. The inquiry button strips the dashes from the dates and the spaces from the person. It then
 * starts FundDetailsActivity with those values and the state id as extras, and finishes this
 * screen. Nothing is sent to the server from here; FundDetailsActivity builds the request from
 * these extras.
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
import com.example.medicineserve.dialog.DayDialog;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.ActionSheetDialog;

import java.util.Calendar;
import java.util.TimeZone;

public class FundInquiryActivity extends BaseActivity{
    private LinearLayout linearlayoutManage, linearlayoutFundState, linearlayoutStartDate, linearlayoutEndDate;
    private Button buttonInquiry;
    private Dialog startDayDialog;
    private TextView textviewFundState, textviewStartDate, textviewEndDate;
    /**
     * Editable person filter; all spaces are removed from its text before it is passed on.
     */
    private EditText textviewManage ;
    /**
     * Selected state id; it stays -1 until an item is picked, which FundDetailsActivity treats as
     * no Type filter.
     */
    private int id = -1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_fundl_inquiry);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "资金明细");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        linearlayoutManage = (LinearLayout)findViewById(R.id.linearlayout_manage);
        textviewManage = (EditText)findViewById(R.id.textview_manage);
        linearlayoutFundState = (LinearLayout)findViewById(R.id.linearlayout_fund_state);
        textviewFundState = (TextView)findViewById(R.id.textview_fund_state);
        linearlayoutStartDate = (LinearLayout)findViewById(R.id.linearlayout_start_date);
        textviewStartDate = (TextView)findViewById(R.id.textview_start_date);
        linearlayoutEndDate = (LinearLayout)findViewById(R.id.linearlayout_end_date);
        textviewEndDate = (TextView)findViewById(R.id.textview_end_date);

        buttonInquiry = (Button)findViewById(R.id.button_inquiry);
    }

    /**
     * Nothing to preload; every field starts as the layout defines it.
     */
    @Override
    public void bindData() {

    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        linearlayoutFundState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateDialog();
            }
        });
        linearlayoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDialog("开始日期",true);
            }
        });
        linearlayoutEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDialog("结束日期",false);
            }
        });
        buttonInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dashes are removed, so a picked date arrives as digits only, in the year, month,
                // day order composed by showStartDialog; an unpicked date passes on the layout's
                // text.
                String startDate = textviewStartDate.getText().toString().replace("-","").trim();
                String endDate = textviewEndDate.getText().toString().replace("-","").trim();
                // replace removes every space, inner ones included, not only those at the ends.
                String person = textviewManage.getText().toString().replace(" ", "");
                Intent intent = new Intent(FundInquiryActivity.this, FundDetailsActivity.class);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("person", person);
                intent.putExtra("id", id);

                startActivity(intent);
                // finish takes this form off the back stack, so going back from the results does
                // not return to it.
                finish();
            }
        });
    }

    /**
     * Date picker. With isFlag true the pick becomes the start date, after a check that it is not
     * after the end date. With false it becomes the end date, after a check that it is not before
     * the start date.
     */
    private void showStartDialog(final String title, final boolean isFlag){
        //实例化dateBean
        final DateBean mLastDateBean = new DateBean();

        //初始化dateBean为当前时间
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // Seeds the bean with today's date in the GMT+8 zone; the same bean object is handed to
        // DayDialog and read again in the confirm listener.
        mLastDateBean.years = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is why the confirm listener adds one.
        mLastDateBean.monthOfYears = cal.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = cal.get(Calendar.DAY_OF_MONTH);

        // A second tap while the dialog is open returns here, so startDayDialog keeps pointing at
        // the open dialog that both listeners dismiss.
        if(startDayDialog != null && startDayDialog.isShowing()){
            return;
        }
        startDayDialog = DayDialog.showCalenderDialog(FundInquiryActivity.this, mLastDateBean, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without touching either date.
                startDayDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Padding to two digits keeps every composed date the same length: month index 2
                // becomes 3 and then "03", and day 7 becomes "07".
                int monthOfYear = mLastDateBean.monthOfYears + 1;
                String month = "";
                if(monthOfYear > 9){
                    month = String.valueOf(monthOfYear);
                }else{
                    month = "0" + String.valueOf(monthOfYear);
                }

                int dayOfMonth = mLastDateBean.dayOfMonths;
                String day = "";
                if(dayOfMonth > 9){
                    day = String.valueOf(dayOfMonth);
                }else{
                    day = "0" + String.valueOf(dayOfMonth);
                }

                // The dashed text is what the field displays. With the dashes removed, it forms an
                // eight-digit number whose numeric order matches date order, and the comparisons
                // below rely on that.
                String date = mLastDateBean.years+"-"+month +"-"+day;

                if(true == isFlag){
                    String endDate = textviewEndDate.getText().toString().replace("-","");
                    // A rejected pick toasts and returns before dismiss, so the dialog stays open
                    // for another choice; an empty end date skips the check.
                    if(!TextUtils.isEmpty(endDate) && Long.parseLong(date.replace("-","")) > Long.parseLong(endDate)){
                        ToastAlone.showToast(FundInquiryActivity.this,"开始日期不能大于结束日期,请重新选择!",Toast.LENGTH_SHORT);
                        return;
                    }
                    textviewStartDate.setText(date);
                }else{
                    String startDate = textviewStartDate.getText().toString().replace("-","");
                    // The check runs only when a start date is set, and otherwise the pick is
                    // accepted. Equal dates pass, because only a start greater than the end is
                    // refused.
                    long startTime = 0, endTime = 0;
                    if(!TextUtils.isEmpty(startDate)){
                        startTime = Long.parseLong(startDate);
                        endTime = Long.parseLong(date.replace("-",""));
                        if(startTime > endTime){
                            ToastAlone.showToast(FundInquiryActivity.this,"开始日期不能大于结束日期,请重新选择!",Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    textviewEndDate.setText(date);
                }
                startDayDialog.dismiss();
            }
        });
    }

    /**
     * Each of the five items sets the shown label and id = which - 1, so an item reported with
     * which 3 sends Type 2; the ids therefore follow how ActionSheetDialog numbers its items.
     */
    private void showStateDialog(){
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        // setCancelable(false) keeps the sheet open on back, but a touch outside closes it;
        // closing it that way leaves id and the label unchanged.
        dialog.builder().setTitle("请选择支付状态").setCancelable(false).setCanceledOnTouchOutside(true);
        dialog.addSheetItem("打款", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                id = which -1;
                textviewFundState.setText("打款");
            }
        })
                .addSheetItem("交易", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        id = which - 1;
                        textviewFundState.setText("交易");
                    }
                })
                .addSheetItem("结转", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        id = which - 1;
                        textviewFundState.setText("结转");
                    }
                })
                .addSheetItem("扣款", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        id = which - 1;
                        textviewFundState.setText("扣款");
                    }
                })
                .addSheetItem("返利", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        id = which - 1;
                        textviewFundState.setText("返利");
                    }
                });
        dialog.show();
    }
}
