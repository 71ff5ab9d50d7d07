/*
 * Shows the details of one points record. bindData reads an integer "id" extra from the launching
 * Intent, sends it as "Id" in a JSON POST with the "PointDetails" action, and fills the screen's
 * views from the parsed reply. The views are written inside the response callback, so initView
 * must have looked them up before bindData sends the request. A loading dialog is shown just
 * before the request and dismissed in both the success and the error callback.
 */
package com.example.medicineserve.model.account.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.IntegralParticularsBean;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**积分详情*/
public class IntegralParticularsActivity extends BaseActivity {
    /**
     * Each of these views is looked up once in initView and written only when a reply with Code 0
     * and non-null Data arrives.
     */
    private TextView textviewNumber;
    private TextView textviewSalesmanAccounts;
    private TextView textviewCurrentForehead;
    private TextView textviewBalance;
    private TextView textviewCurrentOrderIntegral;
    private TextView textviewIntegralType;
    private TextView textviewTime;
    private EditText edittextRemark;
    private TextView textviewOperate;
    private TextView textviewOrderId;

    @Override
    public void setContentView() {
        this.setContentView(R.layout.activity_integral_particulars);
        // Title bar with the screen title; the right-hand image button is hidden because this
        // screen has no extra action.
        BackTitleBarUtil barUtil = new BackTitleBarUtil(this, "积分详情");
        barUtil.setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        textviewNumber = (TextView) findViewById(R.id.textview_number);
        textviewSalesmanAccounts = (TextView) findViewById(R.id.textview_salesman_accounts);
        textviewCurrentForehead = (TextView) findViewById(R.id.textview_current_forehead);
        textviewBalance = (TextView) findViewById(R.id.textview_balance);
        textviewCurrentOrderIntegral = (TextView) findViewById(R.id.textview_current_order_integral);
        textviewIntegralType = (TextView) findViewById(R.id.textview_integral_type);
        textviewTime = (TextView) findViewById(R.id.textview_time);
        edittextRemark = (EditText) findViewById(R.id.edittext_remark);
        // Making the remark box non-focusable lets it display text without taking focus or opening
        // the keyboard.
        edittextRemark.setFocusable(false);
        textviewOperate = (TextView) findViewById(R.id.textview_operate);
        textviewOrderId = (TextView) findViewById(R.id.textview_order_id);
    }

    @Override
    public void bindData() {
        //取出Intent里面的数据
        Intent intent = getIntent();
        if (intent != null) {
            //获取传递过来的id
            int id = getIntent().getExtras().getInt("id");
            // Bundle.getInt returns 0 when the "id" key is absent, so a missing id and an id of 0
            // both skip the request and leave the layout's default text.
            if (id != 0) {
                //加载进度条
                final LoadingPropressDialog loadingPropressDialog = new LoadingPropressDialog(this);
                //新建一个请求体对象
                JSONObject postBody = new JSONObject();
                // A failure here is only printed, and the request still goes out with whatever the
                // body holds.
                try {
                    //将参数封装在body里面
                    postBody.put("Id", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NetManager netManager = new NetManager(this);
                // Both callbacks dismiss the dialog first, so it closes whether the request
                // succeeds or fails.
                NetListener netListener = new NetListener() {
                    @Override
                    public void onResponse(String response) {
                        //隐藏进度条
                        loadingPropressDialog.dismiss();
                        // Gson returns null for an empty reply, and in that case nothing is shown
                        // and no toast appears.
                        IntegralParticularsBean integralParticularsBean = new Gson().fromJson(response, IntegralParticularsBean.class);
                        if (integralParticularsBean != null) {
                            //获取Code，成功状态为0
                            int code = integralParticularsBean.getCode();
                            // Code 0 marks success; any other code shows the server's Error text
                            // as a short toast and leaves the views unchanged.
                            if (code == 0) {//如果返回状态成功
                                if (integralParticularsBean.getData() != null) {
                                    IntegralParticularsBean.DataEntity data = integralParticularsBean.getData();
                                    // Numeric values are joined to an empty string so they are set
                                    // as plain text rather than passed to the resource-id overload
                                    // of setText.
                                    textviewNumber.setText("" + data.getId());
                                    textviewSalesmanAccounts.setText(data.getYwUserName());
                                    textviewCurrentForehead.setText("" + data.getPoints());
                                    textviewBalance.setText("" + data.getCurrentPoints());
                                    textviewCurrentOrderIntegral.setText("" + data.getOrderPoints());
                                    textviewIntegralType.setText(data.getPointType());
                                    textviewTime.setText(data.getPointTime());
                                    // String concatenation turns a null remark into the literal
                                    // text "null" after the label.
                                    edittextRemark.setText("备注: " + data.getRemark());
                                    textviewOperate.setText(data.getOperPerson());
                                    textviewOrderId.setText(data.getRealateID());
                                }
                            } else {//如果返回状态是失败
                                ToastAlone.showToast(IntegralParticularsActivity.this, integralParticularsBean.getError(), Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        //隐藏进度条
                        loadingPropressDialog.dismiss();
                        // Transport failures show the error text passed to the listener.
                        ToastAlone.showToast(IntegralParticularsActivity.this, error, Toast.LENGTH_SHORT);
                    }

                };
                //展示进度条
                loadingPropressDialog.show();
                //发送post请求
                netManager.postRequest("https://www.pharmacy-app.example/Api/Direct/Sale/Point.ashx", "PointDetails", postBody, netListener);
            }
        }
    }
}
