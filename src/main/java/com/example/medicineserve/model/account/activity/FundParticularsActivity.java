/*
 * Shows a detail screen with a back title bar whose right button is hidden. initView looks up its
 * thirteen views, but nothing in this class sets their text, so each keeps what the layout gives
 * it. No request is made and no extras are read here.
 */
package com.example.medicineserve.model.account.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.utils.BackTitleBarUtil;

public class FundParticularsActivity extends BaseActivity{
    /**
     * These fields are only assigned in initView; no method here reads them again.
     */
    private TextView textviewFundNumber, textviewFundState, textviewFundForehead, textviewBalance, textviewPurchaseCost, textviewMarketPrice
            ,textviewSorting, textviewInvoice , textviewManage, textviewTime, textviewManageMember, textviewContent;
    private EditText edittextRemark;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_fund_particulars);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "资金详情");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        textviewFundNumber = (TextView)findViewById(R.id.textview_fund_number);
        textviewFundState = (TextView)findViewById(R.id.textview_fund_state);
        textviewFundForehead = (TextView)findViewById(R.id.textview_fund_forehead);
        textviewBalance = (TextView)findViewById(R.id.textview_balance);
        textviewPurchaseCost = (TextView)findViewById(R.id.textview_purchase_cost);
        textviewMarketPrice = (TextView)findViewById(R.id.textview_market_price);
        textviewSorting = (TextView)findViewById(R.id.textview_sorting);
        textviewInvoice = (TextView)findViewById(R.id.textview_invoice);
        textviewManage = (TextView)findViewById(R.id.textview_manage);
        textviewTime = (TextView)findViewById(R.id.textview_time);
        // What is typed into this field is not read anywhere in this class.
        edittextRemark = (EditText)findViewById(R.id.edittext_remark);
        textviewManageMember = (TextView)findViewById(R.id.textview_manage_member);
        textviewContent = (TextView)findViewById(R.id.textview_content);

    }

    /**
     * Left empty, so no intent extras or network data are bound to the views.
     */
    @Override
    public void bindData() {

    }
}
