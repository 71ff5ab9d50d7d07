/*
 * Drives one Button through a countdown. start() disables the button and runs a CountDownTimer
 * whose ticks write the remaining seconds. onFinish re-enables the button, restores defaultText
 * and then notifies the optional listener.
 */
package com.example.medicineserve.view;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原文字
 */
public class CountDownButtonHelper {

    private final Button button;
    private final String defaultText;
    private final CountDownTimer timer;
    private OnFinishListener listener;

    /**
     * @param max      倒计时总秒数
     * @param interval 每次更新的间隔秒数
     */
    public CountDownButtonHelper(final Button button, final String defaultText, int max, int interval) {
        this.button = button;
        this.defaultText = defaultText;
        // 多加一点时间，让第一次回调显示的正好是 max 秒
        timer = new CountDownTimer(max * 1000L + 50, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The text changes only on ticks, so defaultText is not shown again until
                // onFinish.
                button.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(CountDownButtonHelper.this.defaultText);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }

    public interface OnFinishListener {
        void finish();
    }
}
