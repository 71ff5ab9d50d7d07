/*
 * Builds the "mine" tab: it shows the salesperson's name, company and mobile from the user info
 * saved in shared preferences, and turns eight text rows into entries that each open one
 * management screen. setContentView inflates the layout into rootView, which initView needs before
 * it can look up any view. initData then fills the three profile fields. setOnClickListener
 * registers the fragment as the one handler for all eight entries, and onClick chooses the screen
 * to open by the id of the view that was tapped.
 */
package com.example.medicineserve.model.control.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.fragment.BaseFragment;
import com.example.medicineserve.bean.UserInfoBean;
import com.example.medicineserve.model.account.activity.AccountActivity;
import com.example.medicineserve.model.account.activity.PriceActivity;
import com.example.medicineserve.model.account.activity.Varieties;
import com.example.medicineserve.model.client.activity.ClientMenu;
import com.example.medicineserve.model.client.activity.ExtensionMenu;
import com.example.medicineserve.model.client.activity.OrderMenu;
import com.example.medicineserve.model.control.activity.UserInfoActivity;
import com.example.medicineserve.model.setting.activity.SettingActivity;
import com.example.medicineserve.utils.UserInfoSPUtils;

/**
 * 首页第二个标签“我的”：业务员信息（登录时保存的资料）和各管理模块的入口
 */
public class ControlFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The first three views show profile data; the remaining eight are tappable entries.
     */
    private TextView textviewName;
    private TextView textviewCompany;
    private TextView textviewMobile;
    private TextView textviewClient;
    private TextView textviewOrder;
    private TextView textviewAccount;
    private TextView textviewPrice;
    private TextView textviewVarieties;
    private TextView textviewExtension;
    private TextView textviewSetting;
    private TextView textviewUserInfo;

    @Override
    public void setContentView(ViewGroup container) {
        // attachToRoot is false, so container only supplies layout parameters and the view is not
        // added to it here.
        rootView = mInflater.inflate(R.layout.fragment_control, container, false);
    }

    @Override
    public void initView() {
        textviewName = (TextView) rootView.findViewById(R.id.textview_name);
        textviewCompany = (TextView) rootView.findViewById(R.id.textview_company);
        textviewMobile = (TextView) rootView.findViewById(R.id.textview_mobile);
        textviewClient = (TextView) rootView.findViewById(R.id.textview_client);
        textviewOrder = (TextView) rootView.findViewById(R.id.textview_order);
        textviewAccount = (TextView) rootView.findViewById(R.id.textview_account);
        textviewPrice = (TextView) rootView.findViewById(R.id.textview_price);
        textviewVarieties = (TextView) rootView.findViewById(R.id.textview_varieties);
        textviewExtension = (TextView) rootView.findViewById(R.id.textview_extension);
        textviewSetting = (TextView) rootView.findViewById(R.id.textview_setting);
        textviewUserInfo = (TextView) rootView.findViewById(R.id.textview_user_info);
    }

    @Override
    public void initData() {
        // 登录时 GetInfo 保存的资料；没有真实姓名时显示账号
        UserInfoBean.DataEntity userInfo = UserInfoSPUtils.getUserInfo(mActivity);
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the user name.
        textviewName.setText(TextUtils.isEmpty(userInfo.getTrueName()) ? userInfo.getUserName() : userInfo.getTrueName());
        // Company and mobile are shown as stored; a null value leaves the field blank.
        textviewCompany.setText(userInfo.getCompany());
        textviewMobile.setText(userInfo.getMobile());
    }

    @Override
    public void setOnClickListener() {
        // The base setup runs first, then each entry row gets this fragment as its listener.
        super.setOnClickListener();
        textviewClient.setOnClickListener(this);
        textviewOrder.setOnClickListener(this);
        textviewAccount.setOnClickListener(this);
        textviewPrice.setOnClickListener(this);
        textviewVarieties.setOnClickListener(this);
        textviewExtension.setOnClickListener(this);
        textviewSetting.setOnClickListener(this);
        textviewUserInfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case starts one screen with no extras; any other id does nothing.
        switch (v.getId()) {
            case R.id.textview_client:
                startActivity(new Intent(mActivity, ClientMenu.class));
                break;
            case R.id.textview_order:
                startActivity(new Intent(mActivity, OrderMenu.class));
                break;
            case R.id.textview_account:
                startActivity(new Intent(mActivity, AccountActivity.class));
                break;
            case R.id.textview_price:
                startActivity(new Intent(mActivity, PriceActivity.class));
                break;
            case R.id.textview_varieties:
                startActivity(new Intent(mActivity, Varieties.class));
                break;
            case R.id.textview_extension:
                startActivity(new Intent(mActivity, ExtensionMenu.class));
                break;
            case R.id.textview_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.textview_user_info:
                startActivity(new Intent(mActivity, UserInfoActivity.class));
                break;
        }
    }
}
