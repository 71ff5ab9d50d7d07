/*
 * Shows the account's fund summary. bindData writes fixed labels and posts a "GetIndex" request
 * with no parameters, and the listener fills in the balance, the three totals and, when the
 * response carries entries, a list of them. The loading dialog is shown just before the post and
 * dismissed at the start of both callbacks, so it closes whether the request succeeds, fails or
 * returns malformed JSON. The four buttons only open other screens, and onDestroy asks a
 * NetManager built for this activity to cancel pending requests.
 */
package com.example.medicineserve.model.account.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.FundBean;
import com.example.medicineserve.bean.FundListEntity;
import com.example.medicineserve.model.account.adapter.FundDetailsAdapter;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.Utils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class FundActivity extends BaseActivity{
    private Button buttonEarnIntegral, buttonIntegralDetail, button_call_information, button_accounts_receivable;
    private BackTitleBarUtil backTitleBarUtil;
    /**
     * Label prefixes are kept as fields because bindData shows them alone and the response handler
     * later rewrites the same views as prefix, a space, then the formatted amount.
     */
    private String cumtrapz = "打款总计:", addIntegral = "交易总计:", deductionPoints = "扣款总计:";
    private TextView textviewTotal, textviewTotalPoints, textviewCumtrapz, textviewAddIntegral, textviewDeductionPoints;
    private TextView textview_titel;
    /**
     * Divider under the list heading; it stays hidden along with the heading until a response
     * brings at least one entry.
     */
    private View line;
    private ListView listview;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_fund);
        backTitleBarUtil = new BackTitleBarUtil(this, "资金");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        textviewTotal = (TextView) findViewById(R.id.textview_total);
        textviewTotalPoints = (TextView) findViewById(R.id.textview_total_points);
        textviewCumtrapz = (TextView) findViewById(R.id.textview_cumtrapz);
        textviewAddIntegral = (TextView) findViewById(R.id.textview_add_integral);
        textviewDeductionPoints = (TextView) findViewById(R.id.textview_deduction_points);
        buttonEarnIntegral = (Button) findViewById(R.id.button_earn_integral);
        buttonIntegralDetail = (Button) findViewById(R.id.button_integral_detail);
        button_call_information = (Button)findViewById(R.id.button_call_information);
        button_accounts_receivable = (Button)findViewById(R.id.button_accounts_receivable);

        textview_titel = (TextView) findViewById(R.id.textview_titel);
        line = findViewById(R.id.line);
        listview = (ListView) findViewById(R.id.listview);

        // Heading and divider start hidden, so an account without entries shows no empty list
        // section; only the response handler reveals them, and only for a non-empty list.
        textview_titel.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * Uses the views looked up in initView, so initView must have run first; these bare labels
     * stay on screen if the request fails or the response has no data.
     */
    @Override
    public void bindData() {
        textviewTotal.setText("余额");
        textviewCumtrapz.setText(cumtrapz);
        textviewAddIntegral.setText(addIntegral);
        textviewDeductionPoints.setText(deductionPoints);
        buttonEarnIntegral.setText("充值");
        buttonIntegralDetail.setText("资金明细");

        getDatas();
    }

    /**
     * Fetches the summary once; nothing retries after a failure, and the error text is only
     * toasted.
     */
    private void getDatas() {
        NetManager netManager = new NetManager(this);

        final LoadingPropressDialog loadingPropressDialog = new LoadingPropressDialog(this);
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String json) {
                // Dismissed first so the dialog also closes when parsing throws below.
                loadingPropressDialog.dismiss();

                Gson gson = new Gson();
                try {
                    FundBean bean = gson.fromJson(json, FundBean.class);
                    // A null bean (Gson returns null for empty input) leaves the screen unchanged
                    // and shows no toast.
                    if (bean != null) {
                        // Code 0 is treated as success; any other code shows the server's error
                        // text instead.
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                FundBean.DataEntity data = bean.getData();

                                // Every amount goes through Utils.parseMoney before display; the
                                // balance gets a currency sign, the totals get their label prefix.
                                String balance = Utils.parseMoney(data.getBalance());
                                textviewTotalPoints.setText("￥" + balance);

                                String recharge = Utils.parseMoney(data.getRechargeAmount());
                                textviewCumtrapz.setText(cumtrapz + " " + recharge);

                                String pay_amount = Utils.parseMoney(data.getPayAmount());
                                textviewAddIntegral.setText(addIntegral + " " + pay_amount);

                                String debit_amount = Utils.parseMoney(data.getDebitAmount());
                                textviewDeductionPoints.setText(deductionPoints + " " + debit_amount);

                                List<FundListEntity> list = data.getList();
                                // A new adapter is created per response; heading and divider
                                // appear only for at least one entry, so an empty or missing list
                                // keeps them hidden.
                                if (list != null && list.size() > 0) {
                                    textview_titel.setVisibility(View.VISIBLE);
                                    line.setVisibility(View.VISIBLE);
                                    FundDetailsAdapter adapter = new FundDetailsAdapter(FundActivity.this, list);
                                    listview.setAdapter(adapter);
                                }
                            }
                        }else {
                            ToastAlone.showToast(FundActivity.this, bean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is logged and reported with a generic parse-failure toast
                    // rather than the raw text.
                    e.printStackTrace();
                    ToastAlone.showToast(FundActivity.this, "数据解析失败", Toast.LENGTH_SHORT);
                }
            }

            // Network failure: the message supplied by NetManager is shown as it is.
            @Override
            public void onErrorResponse(String errorCont) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(FundActivity.this, errorCont, Toast.LENGTH_SHORT);
            }
        };
        // Shown before posting, so the dialog is already on screen when either callback dismisses
        // it.
        loadingPropressDialog.show();
        netManager.postRequest("https://api.medserve.example/Api/Direct/Sale/Financial.ashx", "GetIndex", null, netListener);
    }

    /**
     * Each button only starts another activity with no extras; this screen stays underneath on the
     * back stack.
     */
    @Override
    public void setOnClickListener() {
        super.setOnClickListener();

        buttonIntegralDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FundActivity.this,FundDetailsActivity.class));
            }
        });
        buttonEarnIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FundActivity.this,RechargeActivity.class));
            }
        });
        button_call_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FundActivity.this,CallInformationActivity.class));
            }
        });
        button_accounts_receivable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FundActivity.this,AccountsReceivableActivty.class));
            }
        });
    }

    /**
     * Cancels through a NetManager built for this activity, after the superclass teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        NetManager netManager = new NetManager(this);
        netManager.cancelAllRequest();
    }
}
