/*
 * Keeps one lazily created list of open activities, without duplicates. Each finishing method
 * removes entries before calling finish and skips activities already finishing, and the loops run
 * over copies so removals inside them cannot disturb iteration.
 */
package com.example.medicineserve.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理：记录打开的界面，用于统一关闭
 */
public class ActivityUtil {

    private static ActivityUtil instance;
    private final List<Activity> activityList = new ArrayList<Activity>();

    private ActivityUtil() {
    }

    public static synchronized ActivityUtil getInstance() {
        if (instance == null) {
            instance = new ActivityUtil();
        }
        return instance;
    }

    /**
     * 添加Activity（已添加的不重复添加）
     */
    public void addActivity(Activity activity) {
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 移除Activity（界面销毁时调用）
     */
    public void removeActivity(Activity activity) {
        // Removing an activity that is not in the list does nothing.
        activityList.remove(activity);
    }

    /**
     * 关闭指定类的所有Activity
     */
    public void finishActivity(Class<?> cls) {
        // Matches the exact class only; subclasses of cls are left open.
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            if (activity.getClass().equals(cls)) {
                finishThisActivity(activity);
            }
        }
    }

    /**
     * 关闭指定的Activity
     */
    public void finishThisActivity(Activity activity) {
        if (activity != null) {
            activityList.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivity() {
        List<Activity> list = new ArrayList<Activity>(activityList);
        // Cleared before finishing, so removeActivity calls made as each activity closes find
        // nothing left to remove.
        activityList.clear();
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用
     */
    public void AppExit(Context context) {
        // Closes only the tracked activities.
        finishAllActivity();
    }
}
