/*
 * Shows the tracking steps of a shipment and lets the user call phone numbers found in the step
 * texts. bindData takes the waybill number from the launching intent and posts it to the order
 * API. A successful reply fills the waybill and carrier labels and passes the step list to
 * StepView, whose bind callback draws each row. formatPhoneNumber turns phone-like text into
 * clickable spans. A click stores the number in a shared field and opens a confirm dialog. That
 * dialog either starts the CALL_PHONE permission flow or shows a toast, depending on a denial time
 * kept in DataStore, and a granted permission dials the stored number.
 */
package com.example.medicineserve.model.order.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.LogisticsBean;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.stepview.StepView;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.GsonBuilder;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

//查询物流
public class InquiryLogisticsActivity extends BaseActivity {
    /**
     * Holds the step list from the last successful reply. It is the list StepView receives, and
     * each item comes back to the bind callback as iTemData.
     */
    private List<LogisticsBean.DataBean.ListBean> mLogisticsList;
    private LoadingPropressDialog loadingPropressDialog;
    private StepView stepView;
    private TextView TV_ExpressNumber;//运单号
    private TextView TV_ExpressCompany;//快递公司
    private Button btn;
    private RecyclerView recyclerView;
    private String LogisticsNumber;
    private static final String TAG = "InquiryLogisticsActivit";

    @Override
    public void setContentView() {
        this.setContentView(R.layout.activity_logistics);
        new BackTitleBarUtil(this, "物流信息").setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        loadingPropressDialog = new LoadingPropressDialog(this);
        stepView = (StepView) findViewById(R.id.stepView);
        TV_ExpressNumber = (TextView) findViewById(R.id.TV_ExpressNumber);//运单号
        TV_ExpressCompany = (TextView) findViewById(R.id.TV_ExpressCompany);//快递公司
        btn = (Button) findViewById(R.id.btn);
        // Hidden until a reply with at least one step arrives, so the closing button appears only
        // once there is data on screen.
        btn.setVisibility(View.GONE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InquiryLogisticsActivity.this.finish();
            }
        });

    }

    /*
     * 检查是否有拨打电话的权限
     * */
    private void requestPermissionsCallPhone(String permissionName) {
        //检查是否已获取权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // If CALL_PHONE is already held, the explanation dialog is skipped and the request goes
        // straight through. Otherwise the dialog is shown first: only the positive button
        // continues to the system request, and the negative button just closes it.
        boolean isGranted = rxPermissions.isGranted(permissionName);//查看权限
        if (isGranted) {//拥有权限,拨打电话
            doRequestPermissionsCallPhone(permissionName);
        } else {//没有权限 弹窗提示
            AlertDialog alertDialog = new AlertDialog(this).builder()
                    .setTitle("提示")
                    .setMsg("为了能够正常拨打电话，需要获取拨打电话功能，是否允许?")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setPositiveButton("同意", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doRequestPermissionsCallPhone(permissionName);
                        }
                    });
            alertDialog.show();
        }
    }

    /*
     * 请求获取拨打电话权限
     * */
    private void doRequestPermissionsCallPhone(String permissionName) {
        //权限检测
        RxPermissions rxPermissions2 = new RxPermissions(this);
        // requestEach emits one Permission result for the requested name. Both denial branches
        // store the current time in milliseconds under the key InquiryLogisticsActivity, and the
        // dial dialog later reads it to decide whether to ask again.
        rxPermissions2.requestEach(permissionName).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // Dials the number saved by the most recent span click, with square brackets
                // removed. ACTION_CALL places the call directly, so the checkSelfPermission guard
                // returns early unless the grant is actually in effect.
                if (permission.granted) {
                    // 用户已经同意该权限
                    //获取拨打电话的权限成功后再拨打电话
                    Intent interTele = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number.replace("[","").replace("]","")));
                    //检查权限
                    if (ActivityCompat.checkSelfPermission(InquiryLogisticsActivity.this, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(interTele);
                    LogCatUtils.e(TAG, permission.name + " is granted.");
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框,拒绝权限时记录系统当前时间
                    Long tsLong = new Date().getTime();
                    DataStore dataStore = new DataStore(InquiryLogisticsActivity.this);
                    dataStore.addValue("InquiryLogisticsActivity", "" + tsLong);//添加数据
                    LogCatUtils.e(TAG, permission.name + " is denied. More info should be provided.");
                } else {
                    // 用户拒绝了该权限，并且选中『不再询问』
                    Long tsLong = new Date().getTime();
                    // A permanent denial stores the same timestamp as an ordinary one, so both
                    // kinds of refusal start the same two-day wait in the dial dialog.
                    DataStore dataStore = new DataStore(InquiryLogisticsActivity.this);
                    dataStore.addValue("InquiryLogisticsActivity", "" + tsLong);//添加数据
                    LogCatUtils.e(TAG, permission.name + " is denied.");
                }
            }
        });
    }


    @Override
    public void bindData() {//检查物流数据
        // The query runs only when the intent carries a non-empty LogisticsNumber. Otherwise the
        // labels stay empty, no steps are shown and the button stays hidden.
        if (getIntent() != null) {//初始化数据
            LogisticsNumber = getIntent().getStringExtra("LogisticsNumber");
            if (LogisticsNumber != null && LogisticsNumber.length() > 0) {
                InquiryLogistics(LogisticsNumber);
            }
        }
    }

    /**
     * 查询物流信息
     */
    private void InquiryLogistics(String LogisticsNumber) {
        // The loading dialog is shown only while the activity is not finishing. Whichever network
        // callback runs dismisses it.
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }

        NetManager netManager = new NetManager(this);
        // The request body is a one-field JSON object such as {"ShipmentId":"SF123"}, posted with
        // the action name GetShipmentInfo.
        JSONObject jo = new JSONObject();
        try {
            jo.put("ShipmentId", LogisticsNumber);//运单号
        } catch (JSONException e) {
            e.printStackTrace();
        }

        netManager.postRequest("https://www.pharmaorder.example/Api/Direct/Sale/Order.ashx", "GetShipmentInfo", jo, new NetListener() {
            @Override
            public void onResponse(String data) {
                loadingPropressDialog.dismiss();
                // serializeNulls only affects output, so parsing behaves like a default Gson. A
                // null result, such as from an empty body, leaves the screen unchanged once the
                // dialog is dismissed.
                LogisticsBean logisticsBean = new GsonBuilder().serializeNulls().create().fromJson(data, LogisticsBean.class);
                if (logisticsBean != null) {
                    // The outcomes are as follows. Code 0 with a non-empty list fills the screen.
                    // Code 0 with an empty or missing list toasts data.message. Code 0 with null
                    // data shows nothing. Any other code toasts the error field. The "" prefix
                    // makes a null message appear as the text "null" instead of throwing.
                    if (logisticsBean.getCode() == 0) {
                        if (logisticsBean.getData() != null) {
                            if (logisticsBean.getData().getList() != null && logisticsBean.getData().getList().size() > 0) {
                                mLogisticsList = logisticsBean.getData().getList();
                                TV_ExpressNumber.setText("运  单  号:" + logisticsBean.getData().getShipmentId());
                                TV_ExpressCompany.setText("快递公司:" + logisticsBean.getData().getShipmentname());
                                stepView.setDatas(mLogisticsList);
                                btn.setVisibility(View.VISIBLE);
                                // Each bound row gets its description, with clickable phone
                                // numbers, and its time. Position 0 is drawn with blue description
                                // text and every other row in grey, so only the first item stands
                                // out.
                                stepView.setBindViewListener(new StepView.BindViewListener() {
                                    @Override
                                    public void onBindView(TextView current, TextView older, Object iTemData, int position) {
                                        LogisticsBean.DataBean.ListBean mList = (LogisticsBean.DataBean.ListBean) iTemData;
                                        // formatPhoneNumber also puts LinkMovementMethod on this
                                        // TextView, which is what lets the clickable spans receive
                                        // taps.
                                        current.setText(formatPhoneNumber(current, mList.getDesc()));//描述，其中电话可点击
                                        older.setText(mList.getTime());//时间
                                        if (position == 0) {
                                            current.setTextColor(Color.parseColor("#0d9be3"));
                                            older.setTextColor(Color.parseColor("#7c7c7c"));
                                        } else {
                                            current.setTextColor(Color.parseColor("#7c7c7c"));
                                            older.setTextColor(Color.parseColor("#7c7c7c"));
                                        }
                                    }
                                });
                            } else {
                                ToastAlone.showToast(InquiryLogisticsActivity.this, "" + logisticsBean.getData().getMessage(), Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        ToastAlone.showToast(InquiryLogisticsActivity.this, "" + logisticsBean.getError(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(InquiryLogisticsActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        });
    }

    // 电话的正则表达式
    private static final String PATTERN_PHONE = "\\d{3}-\\d{8}|\\d{3}-\\d{7}|" +
            "\\d{4}-\\d{8}|\\d{3}-\\d{4}-\\d{4}|\\d{4}-\\d{7}|" +
            "1+[3-9]+\\d{9}|\\d{8}|\\d{7}";
    /**
     * Linkify adds this prefix to each matched number. The loop in formatPhoneNumber uses the same
     * prefix to find those spans again and to strip it from the number.
     */
    private static final String SCHEME_TEL = "tel:";
    /**
     * Written when a number span is clicked and read inside the permission callback, so the call
     * goes to whichever number was clicked last before the grant arrived.
     */
    private String number;

    /**
     * 识别内容中的电话和超链接，高亮显示并且拨打电话
     */
    private SpannableStringBuilder formatPhoneNumber(TextView textView, String strContent) {
        // The alternatives are tried left to right at each position, so area-code forms are tried
        // before the bare 8 or 7 digit forms. For "0571-1234567", the three-digit forms fail at
        // the fourth digit, \d{4}-\d{8} needs one digit too many, and \d{4}-\d{7} matches the
        // whole text. For "13812345678", [3-9]+ backtracks to just "3" so that \d{9} can take the
        // remaining nine digits.
        Pattern pattern = Pattern.compile(PATTERN_PHONE);
        //添加点击事件
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(strContent);
        Linkify.addLinks(spannableStringBuilder,pattern,SCHEME_TEL);
        // Each tel: URLSpan Linkify added is replaced by a ClickableSpan over the same start and
        // end. The highlighted range stays the same, but a tap opens this screen's own confirm
        // dialog instead of the span's default link handling.
        URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);
        for (final URLSpan urlSpan : urlSpans) {
            if (urlSpan.getURL().startsWith(SCHEME_TEL)) {
                //设置超链接的位置
                int start = spannableStringBuilder.getSpanStart(urlSpan);
                int end = spannableStringBuilder.getSpanEnd(urlSpan);
                //清除原有的超链接
                spannableStringBuilder.removeSpan(urlSpan);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Removing the tel: prefix leaves only the matched digits and dashes,
                        // which are shown as the dialog message and kept in the shared field.
                        number = urlSpan.getURL().replace(SCHEME_TEL, "");
                        AlertDialog alertDialog = new AlertDialog(InquiryLogisticsActivity.this).builder()
                                .setTitle("快递员电话")
                                .setCancelable(false)
                                .setMsg(number)
                                .setCanceledOnTouchOutside(false)
                                .setPositiveButton("拨打", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Long tsLong = new Date().getTime();
                                        String nowTime = "" + tsLong;
                                        Log.e(TAG, "onClick: " + nowTime);
                                        DataStore dataStore = new DataStore(InquiryLogisticsActivity.this);
                                        String oldTime = dataStore.getValue("InquiryLogisticsActivity");
                                        Log.e(TAG, "nowTime: " + nowTime);
                                        Log.e(TAG, "oldTime: " + oldTime);
                                        // An empty stored time means no denial was recorded, and
                                        // an existing grant makes the wait irrelevant. In either
                                        // case the permission flow starts at once.
                                        if (oldTime.equals("") || new RxPermissions(InquiryLogisticsActivity.this).isGranted(Manifest.permission.CALL_PHONE)) {//没有拒绝过电话权限，直接请求权限
                                            requestPermissionsCallPhone(Manifest.permission.CALL_PHONE);
                                        } else {//如果拒绝过电话权限，就判断拒绝的时间是否已经超过两天，如果超过两天就重新请求权限
                                            // x is the time since the last recorded denial, in
                                            // milliseconds; 172800000 is 48 hours (2 × 24 × 3600 ×
                                            // 1000). For example, a denial one hour ago gives x =
                                            // 3600000, which is below the limit, so only the
                                            // settings toast appears. After 49 hours the
                                            // permission is requested again.
                                            long x = Long.parseLong(nowTime) - Long.parseLong(oldTime);
                                            Log.e(TAG, "x: " + x);
                                            if (x >= 172800000L) {//2天=172800000L,拒绝超过两天，重新请求权限
                                                requestPermissionsCallPhone(Manifest.permission.CALL_PHONE);
                                            } else {//拒绝权限两天以内，不去请求权限
                                                ToastAlone.showToast(InquiryLogisticsActivity.this, "无拨打电话权限，请前往手机设置开启相应权限!", Toast.LENGTH_SHORT);
                                            }
                                        }
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                        alertDialog.show();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#0d9be3"));
                        ds.setUnderlineText(true);
                    }
                };
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
                // clickable range.
                spannableStringBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }

}
