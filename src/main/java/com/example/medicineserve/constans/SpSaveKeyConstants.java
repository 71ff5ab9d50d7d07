/*
 * Keys for stored user data (cookies, username, password, a toggle) plus a tag and an alias. All
 * six values are distinct.
 */
package com.example.medicineserve.constans;

/**
 * 获取sp数据时需要的key做成常量处理
 */

public class SpSaveKeyConstants {
    /**
     * 用户信息相关
     */
    public static final String Cookies = "Cookies";
    public static final String USERNAME = "username";
    public static final String USERPASSWORD = "userpassword";
    public static final String TOGGLEKEy = "togglekey";

    public static final String TAG = "tag";
    public static final String ALIAS = "alias";

}
