/*
 * Builds bottom-sheet picker dialogs and two fixed client notices for an Activity. The date and
 * time pickers write the user's choice straight into a DateBean or TimeBean owned by the caller,
 * and both are hosted by baseDialog, whose buttons run only the caller's listeners. The notices
 * are sized by setSize after they are shown. Each public method shows its dialog before returning
 * it.
 */
package com.example.medicineserve.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.DateBean;
import com.example.medicineserve.bean.TimeBean;

import java.util.Calendar;
import java.util.Locale;

/**
 * 此类为dialog
 */
public class DayDialog {

    /**
     * 弹出时间选择对话框
     */
    public static Dialog showCalenderDialog(Activity activity, final DateBean mDateBean, final String title, View.OnClickListener cancelLister, View.OnClickListener okLister) {

        // Taken once at call time, this supplies the "now" limit for the picker's range.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Calendar calendar_start = Calendar.getInstance();
        DatePicker datePicker = new DatePicker(activity);
        datePicker.setCalendarViewShown(false);// 隐藏日历视图
        // Each listed expiry or filing title restricts the picker to today onward. Any other
        // title, including null or empty, caps it at today instead. For example, "GSP过期时间" allows
        // only future dates, while an unlisted title allows only past ones.
        if (!TextUtils.isEmpty(title) && "经营许可证过期时间".equals(title)) {
            datePicker.setMinDate(calendar.getTimeInMillis());
        } else if (!TextUtils.isEmpty(title) && "营业执照过期时间".equals(title)) {
            datePicker.setMinDate(calendar.getTimeInMillis());
        } else if (!TextUtils.isEmpty(title) && "GSP过期时间".equals(title)) {
            datePicker.setMinDate(calendar.getTimeInMillis());
        } else if (!TextUtils.isEmpty(title) && "委托书过期时间".equals(title)) {
            datePicker.setMinDate(calendar.getTimeInMillis());
        } else if (!TextUtils.isEmpty(title) && "授权委托书过期时间".equals(title)) {
            datePicker.setMinDate(calendar.getTimeInMillis());
        }else if (!TextUtils.isEmpty(title) && "医疗器械经营许可证过期时间".equals(title)) {
            datePicker.setMinDate(calendar.getTimeInMillis());
        }else if (!TextUtils.isEmpty(title) && "食品经营许可证过期时间".equals(title)) {
            datePicker.setMinDate(calendar.getTimeInMillis());
        } else if (!TextUtils.isEmpty(title) && "被委托人身份证过期时间".equals(title)) {
            datePicker.setMinDate(calendar.getTimeInMillis());
        } else if (!TextUtils.isEmpty(title) && "备案日期".equals(title)) {
            datePicker.setMinDate(calendar.getTimeInMillis());
        } else {
            datePicker.setMaxDate(calendar.getTimeInMillis());
        }
        // DatePicker months run 0-11, so the bean must hold a 0-based month (4 for May). The
        // listener copies every change back into the same bean, which is how the OK listener later
        // sees the choice. The bean is therefore changed even if the user cancels.
        datePicker.init(mDateBean.years, mDateBean.monthOfYears, mDateBean.dayOfMonths, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mDateBean.years = year;
                mDateBean.monthOfYears = monthOfYear;
                mDateBean.dayOfMonths = dayOfMonth;
            }
        });
        return baseDialog(activity, datePicker, title, cancelLister, okLister);
    }

    /****
     * 弹出时间选择对话框
     * 时分秒
     */
    public static Dialog showCalenderTimeDialog(Activity activity, final TimeBean mLastTimeBean, final String title, View.OnClickListener cancelLister, View.OnClickListener okLister) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Calendar calendar_start = Calendar.getInstance();
        TimePicker timePicker = new TimePicker(activity);
        timePicker.setEnabled(true);
        int hour = mLastTimeBean.hour;
        int minute = mLastTimeBean.minute;
        int second = mLastTimeBean.second;
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

        // Only hour (0-23) and minute are written back, and the bean's second keeps whatever value
        // it already had.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minuteOfHour) {
                mLastTimeBean.hour = hourOfDay;
                mLastTimeBean.minute = minuteOfHour;
            }
        });
        return baseDialog(activity, timePicker, title, cancelLister, okLister);

    }

    /**
     * Puts any view into view_dialog_info, shows the title in tv_name and hands the caller's
     * listeners to the buttons unchanged. Neither button dismisses the dialog, so callers must do
     * so through the returned Dialog.
     */
    public static Dialog baseDialog(Activity activity, View vContent, String title, View.OnClickListener cancelLister, View.OnClickListener okLister) {
        Dialog dialog = new Dialog(activity, R.style.smart_dialog_baseinfo);
        View view = View.inflate(activity, R.layout.view_dialog_info, null);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        btn_cancel.setOnClickListener(cancelLister);
        btn_ok.setOnClickListener(okLister);
        tv_name.setText(title);
        // vContent must not already have a parent, or addView throws.
        ll_content.addView(vContent);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_style);
        dialog.setContentView(view);
        // 获取屏幕的宽度
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Sets the dialog to the full display width in pixels, and this width is applied to the
        // window only after show().
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        p.width = display.getWidth();
        // Touching outside does not close the dialog, but the back key does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        window.setAttributes(p);
        return dialog;
    }

    /**
     * 添加客户信息后显示的dialog
     */
    public static Dialog showAddClientSucceed(Activity activity,View.OnClickListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.style_dialog);
        dialog.setContentView(R.layout.dialog_client_succeed);
        View mCancel = dialog.findViewById(R.id.button_cancel);
        View mButton = dialog.findViewById(R.id.button_add_pic);
        // Cancel closes the dialog here, while the add-picture button runs only the caller's
        // listener.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mButton.setOnClickListener(listener);
        // In Android's Dialog, setCanceledOnTouchOutside(true) turns cancelable back on, so after
        // these two calls both an outside touch and the back key close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        setSize(activity, dialog);
        return dialog;
    }

    /**
     * 添加客户时，没有添加对应的信息的dialog
     */
    public static Dialog showAddClientError(Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.style_dialog);
        dialog.setContentView(R.layout.dialog_clinet_failure);
        View mButton = dialog.findViewById(R.id.button_cancel);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        setSize(activity, dialog);
        return dialog;
    }

    /**
     * Sizes the dialog to 60% of the display width and 50% of its height, multiplying before
     * dividing so integer math keeps precision. For example, 1080x1920 gives 648x960, whereas
     * dividing 60/100 first would give 0.
     */
    private static void setSize(Activity activity, Dialog dialog) {
        Display d = activity.getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = d.getHeight() * 50 / 100;
        lp.width = d.getWidth() * 60 / 100;
        window.setAttributes(lp);
    }
}
