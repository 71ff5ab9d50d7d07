/*
 * Stores a user's profile fields in the private SharedPreferences file "userbaseinfo", reads them
 * back into a UserInfoBean.DataEntity, and wipes them. saveUserInfo and getUserInfo share the key
 * constants below, so a key renamed in one place is renamed for both. Every method opens the same
 * file through getSp.
 */
package com.example.medicineserve.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.medicineserve.bean.UserInfoBean;

public class UserInfoSPUtils {
    /**
     * Name of the preferences file; the constants after it are the per-field keys inside it.
     */
    public static final String USER_BASE_INFO = "userbaseinfo";
    public static final String USERNAMEKEY = "UserNamekey";
    public static final String USERINFOTRUENAMEKEY = "TrueNamekey";
    public static final String USERINFOGENDERKEY = "Genderkey";
    public static final String USERINFOMOBILEKEY = "Mobilekey";
    public static final String USERINFOEMAILKEY = "Emailkey";
    public static final String USERINFOCOMPANYKEY = "userInfoCompanykey";
    public static final String USERINFOADDRESSKEY = "Addresskey";
    public static final String USERINFOPOSITIONKEY = "Positionkey";
    public static final String USERINFOPHONEKEY = "Phonekey";
    public static final String USERINFOFAXKEY = "Faxkey";
    public static final String USERINFOZIPCODEKEY = "ZipCodekey";
    public static final String USERINFOHOMEPAGEKEY = "HomePagekey";

    public static SharedPreferences getSp(Context context){
        return context.getSharedPreferences(USER_BASE_INFO, Context.MODE_PRIVATE);
    }
    /**
     * Only non-empty strings are written, so an empty or null field leaves any earlier stored
     * value in place rather than clearing it. Gender is always written.
     */
    public static void saveUserInfo(Context context,UserInfoBean.DataEntity userInfo){
        SharedPreferences.Editor edit = getSp(context).edit();
        // The editor is fetched before this check, but nothing is committed for a null userInfo.
        if(userInfo == null){
            return;
        }
        if(!TextUtils.isEmpty(userInfo.getUserName())){
            edit.putString(USERNAMEKEY, userInfo.getUserName());
        }
        if(!TextUtils.isEmpty(userInfo.getTrueName())){
            edit.putString(USERINFOTRUENAMEKEY, userInfo.getTrueName());
        }
        edit.putInt(UserInfoSPUtils.USERINFOGENDERKEY,userInfo.getGender());
        if(!TextUtils.isEmpty(userInfo.getEmail())){
            edit.putString(UserInfoSPUtils.USERINFOEMAILKEY, userInfo.getEmail());
        }
        if(!TextUtils.isEmpty(userInfo.getCompany())){
            edit.putString(UserInfoSPUtils.USERINFOCOMPANYKEY, userInfo.getCompany());
        }
        if(!TextUtils.isEmpty(userInfo.getAddress())){
            edit.putString(UserInfoSPUtils.USERINFOADDRESSKEY, userInfo.getAddress());
        }
        if(!TextUtils.isEmpty(userInfo.getPhone())){
            edit.putString(UserInfoSPUtils.USERINFOPHONEKEY, userInfo.getPhone());
        }
        if(!TextUtils.isEmpty(userInfo.getFax())){
            edit.putString(UserInfoSPUtils.USERINFOFAXKEY, userInfo.getFax());
        }
        if(!TextUtils.isEmpty(userInfo.getMobile())){
            edit.putString(UserInfoSPUtils.USERINFOMOBILEKEY, userInfo.getMobile());
        }
        if(!TextUtils.isEmpty(userInfo.getZipCode())){
            edit.putString(UserInfoSPUtils.USERINFOZIPCODEKEY, userInfo.getZipCode());
        }
        if(!TextUtils.isEmpty(userInfo.getPosition())){
            edit.putString(UserInfoSPUtils.USERINFOPOSITIONKEY, userInfo.getPosition());
        }
        if(!TextUtils.isEmpty(userInfo.getHomePage())){
            edit.putString(UserInfoSPUtils.USERINFOHOMEPAGEKEY, userInfo.getHomePage());
        }
        // commit writes synchronously and blocks the calling thread until the file is saved.
        edit.commit();
    }
    /**
     * Always returns a new, non-null entity. Missing strings come back as empty strings, and a
     * gender that was never saved comes back as -1.
     */
    public static UserInfoBean.DataEntity getUserInfo(Context context){
        UserInfoBean.DataEntity userInfo = new UserInfoBean.DataEntity();
        SharedPreferences sp = getSp(context);
        String userName = sp.getString(USERNAMEKEY, "");
        String userTrueName = sp.getString(USERINFOTRUENAMEKEY, "");
        int gender = sp.getInt(UserInfoSPUtils.USERINFOGENDERKEY, -1);
        String mobile = sp.getString(UserInfoSPUtils.USERINFOMOBILEKEY, "");
        String email = sp.getString(UserInfoSPUtils.USERINFOEMAILKEY, "");
        String company = sp.getString(UserInfoSPUtils.USERINFOCOMPANYKEY, "");
        String address = sp.getString(UserInfoSPUtils.USERINFOADDRESSKEY, "");
        String phone = sp.getString(UserInfoSPUtils.USERINFOPHONEKEY, "");
        String fax = sp.getString(UserInfoSPUtils.USERINFOFAXKEY, "");
        String zipcode = sp.getString(UserInfoSPUtils.USERINFOZIPCODEKEY, "");
        String position = sp.getString(UserInfoSPUtils.USERINFOPOSITIONKEY, "");
        String homePage = sp.getString(UserInfoSPUtils.USERINFOHOMEPAGEKEY, "");
        userInfo.setUserName(userName);
        userInfo.setTrueName(userTrueName);
        userInfo.setGender(gender);
        userInfo.setMobile(mobile);
        userInfo.setEmail(email);
        userInfo.setCompany(company);
        userInfo.setAddress(address);
        userInfo.setPhone(phone);
        userInfo.setFax(fax);
        userInfo.setZipCode(zipcode);
        userInfo.setPosition(position);
        userInfo.setHomePage(homePage);
        return userInfo;
    }
    public static void clearUserInfo(Context context){
        SharedPreferences sp = getSp(context);
        // Removes every key in the file at once, including any not listed above, and commits
        // synchronously; a later getUserInfo then yields only the defaults.
        sp.edit().clear().commit();
    }
}
