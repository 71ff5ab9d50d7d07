/*
 * Shows one payment transfer record as a read-only form. The base activity hooks work in sequence:
 * setContentView inflates the layout and creates the loading dialog, initView looks up and
 * disables the views, and bindData fills the labels, reads the ID extra and starts the request
 * through getdata. The response callback parses the JSON into CallinformationBean and copies each
 * non-null field into its view. For a record of the terminal type it shows the terminal name and
 * account rows. Links for the certificate and stamp images open a full-screen popup through
 * OpenView.
 */
package com.example.medicineserve.model.account.activity;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.CallinformationBean;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打款详细信息界面
 */
public class CallDetails extends BaseActivity {
    /**
     * Value views for the payee side and the transfer time. initView disables them and getdata
     * fills them.
     */
    private TextView collection_account, payee, collection_bank, textview_call_date;
    /**
     * Editable widgets that only display the payer data here: initView disables all six, so the
     * user cannot change what the server sent.
     */
    private EditText edittext_play_persion, edittext_account_number, edittext_call_bank, edittext_amount_of_money, edittext_bank_transaction, edittext_remarks;
    private Button button_submit;
    /**
     * Created in setContentView and shown by getdata before the request. Both callbacks dismiss
     * it, so it closes whether the request succeeds or fails.
     */
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Assigned in bindData just before getdata runs. getdata reads it when it posts, so the
     * assignment has to come first.
     */
    private NetManager manager;
    private TextView text_Customer_categories, textview_categories;
    /**
     * Label views. bindData sets their text from string resources as HTML.
     */
    private TextView tv_collection_account, tv_payee, tv_collection_bank, tv_play_persion, tv_account_number, tv_call_bank, tv_amount_of_money, tv_bank_transaction, tv_call_date, tv_remarks, tv_certificate, tv_stamps;
    private TextView tv_terminal_name, textview_terminal_name;   //名称
    /**
     * Row and divider for the terminal name. Only the terminal branch of the response handler
     * makes them visible, and only when the record has a company.
     */
    private View terminal_name_layout, terminal_name_line;
    private TextView tv_terminal_account, textview_terminal_account;
    private View terminal_account_layout, terminal_account_line;
    private View certificate, stamps, stamps_line, certificate_line;
    private TextView textview_certificate, textview_stamps;  //证书。印章
    /**
     * Replaced on every OpenView call. The close button reads this field when it is clicked, so it
     * dismisses the most recently opened popup.
     */
    private PopupWindow popupWindow;
    private View popupWindowView;

    @Override
    public void setContentView() {
        // The layout must be inflated here, before initView calls findViewById. Otherwise every
        // lookup would return null.
        setContentView(R.layout.activity_calldetails);
        ActivityUtil.getInstance().addActivity(this);
        // Title bar with the page title. The right image button is hidden because this screen has
        // no action for it.
        new BackTitleBarUtil(this, "打款详细信息")
                .setImageButtonRightViVisibility(View.GONE);
        // Created here so that it already exists when getdata calls show().
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        tv_collection_account = (TextView) findViewById(R.id.tv_collection_account);
        tv_payee = (TextView) findViewById(R.id.tv_payee);
        tv_collection_bank = (TextView) findViewById(R.id.tv_collection_bank);
        tv_play_persion = (TextView) findViewById(R.id.tv_play_persion);
        tv_account_number = (TextView) findViewById(R.id.tv_account_number);
        tv_call_bank = (TextView) findViewById(R.id.tv_call_bank);
        tv_amount_of_money = (TextView) findViewById(R.id.tv_amount_of_money);
        tv_bank_transaction = (TextView) findViewById(R.id.tv_bank_transaction);
        tv_call_date = (TextView) findViewById(R.id.tv_call_date);
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);
        tv_certificate = (TextView) findViewById(R.id.tv_certificate);
        tv_stamps = (TextView) findViewById(R.id.tv_stamps);
        textview_certificate = (TextView) findViewById(R.id.textview_certificate);
        textview_stamps = (TextView) findViewById(R.id.textview_stamps);
        collection_account = (TextView) findViewById(R.id.collection_account);
        payee = (TextView) findViewById(R.id.payee);
        textview_call_date = (TextView) findViewById(R.id.textview_call_date);
        collection_bank = (TextView) findViewById(R.id.collection_bank);
        edittext_play_persion = (EditText) findViewById(R.id.edittext_play_persion);
        edittext_account_number = (EditText) findViewById(R.id.edittext_account_number);
        edittext_call_bank = (EditText) findViewById(R.id.edittext_call_bank);
        edittext_amount_of_money = (EditText) findViewById(R.id.edittext_amount_of_money);
        edittext_bank_transaction = (EditText) findViewById(R.id.edittext_bank_transaction);
        edittext_remarks = (EditText) findViewById(R.id.edittext_remarks);
        certificate = findViewById(R.id.certificate);
        stamps = findViewById(R.id.stamps);
        stamps_line = findViewById(R.id.stamps_line);
        certificate_line = findViewById(R.id.certificate_line);

        // Disables every value field, so the screen is display-only. The only active controls are
        // the back button and the image links.
        collection_account.setEnabled(false);
        payee.setEnabled(false);
        collection_bank.setEnabled(false);
        textview_call_date.setEnabled(false);
        edittext_play_persion.setEnabled(false);
        edittext_account_number.setEnabled(false);
        edittext_call_bank.setEnabled(false);
        edittext_amount_of_money.setEnabled(false);
        edittext_bank_transaction.setEnabled(false);
        edittext_remarks.setEnabled(false);

        button_submit = (Button) findViewById(R.id.button_submit);
        // The layout's submit button is relabelled as a back button. setOnClickListener makes it
        // finish the activity.
        button_submit.setText("返回");
        text_Customer_categories = (TextView) findViewById(R.id.text_Customer_categories);
        textview_categories = (TextView) findViewById(R.id.textview_categories);
        // Terminal name and account views. They are only looked up here; the response handler
        // decides whether to show them.
        tv_terminal_name = (TextView) findViewById(R.id.tv_terminal_name);
        textview_terminal_name = (TextView) findViewById(R.id.textview_terminal_name);
        terminal_name_layout = findViewById(R.id.terminal_name_layout);
        terminal_name_line = findViewById(R.id.terminal_name_line);
        tv_terminal_account = (TextView) findViewById(R.id.tv_terminal_account);
        textview_terminal_account = (TextView) findViewById(R.id.textview_terminal_account);
        terminal_account_layout = findViewById(R.id.terminal_account_layout);
        terminal_account_line = findViewById(R.id.terminal_account_line);
    }

    @Override
    public void bindData() {
        // Each label resource is rendered through Html.fromHtml, so any markup in the string
        // resource shows as styled text.
        tv_collection_account.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_collection_account1))));
        tv_payee.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_payee1))));
        tv_collection_bank.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_collection_bank1))));
        tv_play_persion.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_play_persion1))));
        tv_account_number.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_account_number1))));
        tv_call_bank.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_call_bank1))));
        tv_amount_of_money.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_amount_of_money1))));
        tv_bank_transaction.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_bank_transaction1))));
        tv_call_date.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_call_date1))));
        tv_remarks.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_remarks1))));
        tv_certificate.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_certificate1))));
        tv_stamps.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_stamps1))));
        text_Customer_categories.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_text_Customer_categories1))));
        tv_terminal_name.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_terminal_name1))));
        tv_terminal_account.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_tv_terminalaccount1))));
        // The default is -1 when the previous screen passed no ID. In that case getdata sends a
        // request body without an Id key.
        int id = getIntent().getIntExtra("ID", -1);//获取上一个界面传递的ID
        // Must be created before getdata, which posts through it.
        manager = new NetManager(this);
        getdata(id);//绑定数据
        setOnClickListener();
    }

    //绑定数据
    private void getdata(int id) {
        // The dialog stays up until onResponse or onErrorResponse dismisses it.
        loadingPropressDialog.show();
        JSONObject jsonObject = new JSONObject();
        // With id 42 the body is {"Id":42}. With the default -1 the body stays {}.
        if (id != -1) {
            try {
                jsonObject.put("Id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String result) {
                loadingPropressDialog.dismiss();
                // Parses the whole response body. For an empty body Gson returns null, and the
                // null check below then skips all handling, with no toast.
                CallinformationBean mbean = new GsonBuilder().serializeNulls().create().fromJson(result, CallinformationBean.class);
                if (mbean != null) {
                    // Code 0 means success. Any other code shows the server's error text instead.
                    if (mbean.getCode() == 0) {
                        if (mbean.getData() != null) {
                            loadingPropressDialog.dismiss();
                            List<CallinformationBean.DataBean> resultbean = mbean.getData();
                            if (resultbean != null && resultbean.size() > 0) {
                                // Walks every returned record and writes each into the same views.
                                // Later records overwrite earlier ones, so if record 0 has payee A
                                // and record 1 has payee B, B is shown. A null field in a later
                                // record keeps the earlier value.
                                for (int i = 0; i < resultbean.size(); i++) {
                                    //收款账号
                                    if (resultbean.get(i).getGetNo() != null) {
                                        // Every field is guarded by a null check, so a missing
                                        // value leaves the view's current text in place.
                                        collection_account.setText(resultbean.get(i).getGetNo());
                                    }
                                    //收款人
                                    if (resultbean.get(i).getGeter() != null) {
                                        payee.setText(resultbean.get(i).getGeter());
                                    }
                                    //收款银行
                                    if (resultbean.get(i).getGetBank() != null) {
                                        collection_bank.setText(resultbean.get(i).getGetBank());
                                    }
                                    //打款人
                                    if (resultbean.get(i).getSender() != null) {
                                        edittext_play_persion.setText(resultbean.get(i).getSender());
                                    }
                                    //打款账号
                                    if (resultbean.get(i).getSendNo() != null) {
                                        edittext_account_number.setText(resultbean.get(i).getSendNo());
                                    }
                                    //打款银行
                                    if (resultbean.get(i).getSendBank() != null) {
                                        edittext_call_bank.setText(resultbean.get(i).getSendBank());
                                    }
                                    //打款金额
                                    if (resultbean.get(i).getMoney() != null) {
                                        // The amount is read as a double. DecimalFormat
                                        // "#.##" then prints at most two decimals with no trailing
                                        // zeros, rounding half-even: 100 shows "100", 12.5 shows
                                        // "12.5" and 3.456 shows "3.46".
                                        double money = resultbean.get(i).getMoney().doubleValue();
                                        DecimalFormat df1 = new DecimalFormat("#.##");
                                        // Joining money with "" and parsing it back yields the
                                        // same double. The format result is therefore the same as
                                        // formatting money directly.
                                        edittext_amount_of_money.setText(df1.format(Double.parseDouble(money + "")));
                                    }
                                    //打款流水
                                    if (resultbean.get(i).getSerialNumber() != null) {
                                        edittext_bank_transaction.setText(resultbean.get(i).getSerialNumber());

                                    }
                                    //打款时间
                                    if (resultbean.get(i).getSendTime() != null) {
                                        textview_call_date.setText(resultbean.get(i).getSendTime());

                                    }
                                    //客户类型
                                    if (resultbean.get(i).getSendType() != null) {
                                        //是终端
                                        if (resultbean.get(i).getSendType().equals("终端")) {
                                            //公司
                                            if (resultbean.get(i).getZdCompany() != null) {
                                                // The terminal rows only appear when ZdCompany is
                                                // non-null. A terminal record without a company
                                                // shows neither the rows nor the category text.
                                                terminal_name_layout.setVisibility(View.VISIBLE);
                                                terminal_name_line.setVisibility(View.VISIBLE);
                                                terminal_account_layout.setVisibility(View.VISIBLE);
                                                terminal_account_line.setVisibility(View.VISIBLE);
                                                // Appending "" turns a null company or user name
                                                // into the literal text "null" rather than throwing.
                                                textview_terminal_name.setText(resultbean.get(i).getZdCompany() + "");
                                                textview_terminal_account.setText(resultbean.get(i).getZdUserName() + "");
                                                textview_categories.setText("终端");
                                                textview_terminal_name.setEnabled(false);
                                                textview_terminal_account.setEnabled(false);
                                                textview_categories.setEnabled(false);
                                            }
                                        } else if (resultbean.get(i).getSendType().equals("业务员")) {//是业务员
                                            textview_categories.setText("业务员");
                                            textview_categories.setEnabled(false);
                                        }
                                    }
                                    //备注
                                    if (resultbean.get(i).getRemark() != null) {
                                        edittext_remarks.setText(resultbean.get(i).getRemark());
                                    }
                                    //转账凭证图片
                                    if (resultbean.get(i).getTransferImage() != null && !resultbean.get(i).getTransferImage().isEmpty()) {
                                        // Copied into a final local so that the click listener can
                                        // capture this record's path.
                                        final String path = resultbean.get(i).getTransferImage();
                                        textview_certificate.setText("点击查看");
                                        // Green text marks the value as a clickable link.
                                        textview_certificate.setTextColor(Color.parseColor("#009900"));
                                        textview_certificate.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                //弹窗查看
                                                OpenView(path);
                                            }
                                        });
                                    }
                                    //印章图片
                                    if (resultbean.get(i).getStampsImage() != null && !resultbean.get(i).getStampsImage().isEmpty()) {
                                        // Stamps work like the certificate link, but they also
                                        // have an else branch that sets explanatory text.
                                        final String path = resultbean.get(i).getStampsImage();
                                        textview_stamps.setText("点击查看");
                                        textview_stamps.setTextColor(Color.parseColor("#009900"));
                                        textview_stamps.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                OpenView(path);
                                            }
                                        });
                                    } else {
                                        // No listener is attached in this branch. A listener set
                                        // for an earlier record in the loop would still remain on
                                        // the view.
                                        textview_stamps.setText("医疗机构需上传");
                                    }

                                }
                            }

                        }
                    } else {//状态码不是0
                        // Shows the server's error message. Appending "" shows "null" when the
                        // error field is missing.
                        ToastAlone.showToast(CallDetails.this, mbean.getError() + "", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Network or transport failure: closes the dialog and shows the error string that
                // NetManager passes in.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(CallDetails.this, error, Toast.LENGTH_SHORT);
            }
        };
        //获取打款记录
        manager.postRequest("https://api.medicineserve.example/Api/Direct/Sale/Financial.ashx", "GetTransferList", jsonObject, netListener);
    }

    @Override
    public void setOnClickListener() {
        // Closing the activity is the only action on this screen.
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Opens a full-screen popup showing the image at the given path or URL, with a close button. A
     * new view and popup are built on every call.
     */
    public void OpenView(String prth) {
        final ImageView imageButton;
        final Button closebtn;
        LayoutInflater inflaterDl = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, since the popup window itself becomes the parent.
        popupWindowView = inflaterDl.inflate(R.layout.image_popwindows, null);
        imageButton = (ImageView) popupWindowView.findViewById(R.id.imageview_pop);
        closebtn = (Button) popupWindowView.findViewById(R.id.close);
        // Universal Image Loader loads the image asynchronously, so the popup can appear before
        // the picture is drawn.
        ImageLoader.getInstance().displayImage(prth, imageButton);
        //设置弹出窗体的宽和高
        popupWindow = new PopupWindow(popupWindowView,
                ActionBar.LayoutParams.FILL_PARENT,
                ActionBar.LayoutParams.FILL_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        // Anchored to the activity's decor view and centred, with zero offsets.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        //设置弹出窗体可获取焦点
        popupWindow.setFocusable(true);
        closebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the field at click time, so it closes the popup stored by the latest
                // OpenView call.
                popupWindow.dismiss();
            }
        });

    }

}
