/*
 * Runs once as the process starts. It stores the application in two static context fields, this
 * class's mContext and Utils.context, and gives ImageLoader its default configuration before any
 * screen can ask it for an image.
 */
package com.example.medicineserve;

import android.app.Application;
import android.content.Context;

import com.example.medicineserve.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存全局Context，初始化图片加载
 */
public class BeanApplication extends Application {

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        Utils.context = this;
        // 图片加载（ImageLoader.displayImage 需要先初始化）
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Returns null if called before onCreate has assigned mContext.
     */
    public static Context getContext() {
        return mContext;
    }
}
