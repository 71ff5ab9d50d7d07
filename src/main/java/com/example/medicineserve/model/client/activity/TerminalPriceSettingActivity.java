/*
 * Edits one customer's markup ratios, free-shipping threshold and postage by loading them from the
 * server and posting them back. bindData takes the customer id from the intent extra "Id" and
 * calls getData, which posts a "GetCustomer" request and copies the returned fields into eleven
 * text boxes. The reset button repeats that load. The save button runs commitData, which reads
 * every box, checks the ratios in a fixed order and posts an "UpdateCustomer" request with the
 * values as strings. The stored Id ties both requests to one customer, and getData sends nothing
 * while it is empty.
 */
package com.example.medicineserve.model.client.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.ClientMessageBean;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加价设置
 * edittextWholeRatio://整库加价比例
 * edittextZeroRatio://零库加价比例
 * edittext_ThirdDrugPer_ratio://第三方药品加价比例
 * edittext_ThirdPer_ratio://第三方保健品加价比例
 * edittext_JxqPer_ratio://近效期加价比例
 * edittext_BjqxPer_ratio//保健品加价比例
 * <p>
 * edittext_MinFreeShop
 * <p>
 * edittext_AvgPostage//邮费
 */
public class TerminalPriceSettingActivity extends BaseActivity {
    /**
     * Each box maps to one server field: getData fills it from a bean getter and commitData reads
     * it back under a matching JSON key, for example edittextWholeRatio to "Per" and
     * edittext_ThirdPer_chinese_medicine to "ZyypPricePer".
     */
    private EditText edittextWholeRatio, edittextZeroRatio, edittext_ThirdDrugPer_ratio, edittext_ThirdPer_ratio, edittext_JxqPer_ratio, edittext_BjqxPer_ratio, edittext_MinFreeShop, edittext_AvgPostage, edittext_ThirdPer_chinese_medicine, edittext_HyZyypPricePer_ratio, edittext_HyDsyPricePer_ratio;//中药饮片,大输液加价比例

    private NetManager netManager;
    /**
     * Customer id from the launching intent, sent as "CuserId" by both the load and the save
     * request; it stays null when the extra is missing or empty.
     */
    private String Id;
    /**
     * Trimmed text of the boxes; every save attempt reads them afresh from the screen before any
     * check.
     */
    String per, ckPer, ThirdDrugPer, ThirdPer, JxqPer, BjqxPer, MinFreeShop, AvgPostage, ZyypPricePer, HyZyypPricePer, HyDsyPricePer;
    private LoadingPropressDialog loadingPropressDialog;
    private Button button_reset, button_save;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_terminal_price_setting);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle("加价设置");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        // The shared NetManager and dialog made here serve getData and the save listener, while
        // commitData builds its own NetManager for its post.
        netManager = new NetManager(this);
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        edittextWholeRatio = (EditText) findViewById(R.id.edittext_whole_ratio);
        edittextZeroRatio = (EditText) findViewById(R.id.edittext_zero_ratio);
        edittext_ThirdDrugPer_ratio = (EditText) findViewById(R.id.edittext_ThirdDrugPer_ratio);
        edittext_ThirdPer_ratio = (EditText) findViewById(R.id.edittext_ThirdPer_ratio);
        edittext_JxqPer_ratio = (EditText) findViewById(R.id.edittext_JxqPer_ratio);
        edittext_BjqxPer_ratio = (EditText) findViewById(R.id.edittext_BjqxPer_ratio);
        edittext_MinFreeShop = (EditText) findViewById(R.id.edittext_MinFreeShop);
        edittext_AvgPostage = (EditText) findViewById(R.id.edittext_AvgPostage);
        edittext_ThirdPer_chinese_medicine = (EditText) findViewById(R.id.edittext_ThirdPer_chinese_medicine);
        edittext_HyZyypPricePer_ratio = (EditText) findViewById(R.id.edittext_HyZyypPricePer_ratio);
        edittext_HyDsyPricePer_ratio = (EditText) findViewById(R.id.edittext_HyDsyPricePer_ratio);
        button_reset = (Button) findViewById(R.id.button_reset);
        button_save = (Button) findViewById(R.id.button_save);
        // Reset fetches the saved values from the server again rather than clearing the boxes, so
        // any unsaved edit is overwritten.
        button_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitData();
            }
        });
    }

    @Override
    public void bindData() {
        // Loading starts only when the extra is a non-empty string; otherwise the boxes stay empty
        // and Id stays null.
        if (getIntent() != null && getIntent().getStringExtra("Id") != null && getIntent().getStringExtra("Id").length() > 0) {
            Id = getIntent().getStringExtra("Id");
            getData();
        }
    }

    private void getData() {
        // Without an id no request is sent and the boxes keep their current text.
        if (!TextUtils.isEmpty(Id)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("CuserId", Id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NetListener listener = new NetListener() {
                @Override
                public void onResponse(String response) {
                    loadingPropressDialog.dismiss();
                    Gson gson = new Gson();
                    try {
                        // The whole reply is mapped to ClientMessageBean; text that is not valid
                        // JSON for it raises JsonSyntaxException and leaves the boxes unchanged,
                        // and a Code of 0 with null Data also changes nothing.
                        ClientMessageBean clientMessageBean = gson.fromJson(response, ClientMessageBean.class);
                        if (clientMessageBean != null) {
                            if (clientMessageBean.getCode() == 0) {
                                if (clientMessageBean.getData() != null) {
                                    ClientMessageBean.DataBean bean = clientMessageBean.getData();
                                    // Prefixing an empty string turns each value into its text
                                    // form, so a double of 1.05 shows as 1.05.
                                    edittext_ThirdDrugPer_ratio.setText("" + bean.getThirdDrugPricePer());
                                    edittext_ThirdPer_ratio.setText("" + bean.getThirdPricePer());
                                    edittext_JxqPer_ratio.setText("" + bean.getJxqPricePer());
                                    edittext_BjqxPer_ratio.setText("" + bean.getBjqxPricePer());
                                    edittext_MinFreeShop.setText("" + bean.getMinFreeShop());
                                    edittext_AvgPostage.setText("" + bean.getAvgPostage());
                                    edittextWholeRatio.setText("" + bean.getPer());
                                    edittextZeroRatio.setText("" + bean.getCkPer());
                                    edittext_ThirdPer_chinese_medicine.setText("" + bean.getZyypPricePer());
                                    edittext_HyZyypPricePer_ratio.setText("" + bean.getHyZyypPricePer());
                                    edittext_HyDsyPricePer_ratio.setText("" + bean.getHyDsyPricePer());
                                }
                            } else {
                                // With a non-zero Code the server's Error text is shown and no box
                                // is changed.
                                ToastAlone.showToast(TerminalPriceSettingActivity.this, "" + clientMessageBean.getError(), Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(String error) {
                    loadingPropressDialog.dismiss();
                    ToastAlone.showToast(TerminalPriceSettingActivity.this, error, Toast.LENGTH_SHORT);
                }
            };
            // Posts action "GetCustomer" with the body {"CuserId": Id}; the listener above handles
            // both outcomes.
            netManager.postRequest("https://www.medicine-serve.example/Api/Direct/Sale/Customer.ashx", "GetCustomer", jsonObject, listener);
        }
    }

    private void commitData() {
        NetManager netManager = new NetManager(this);
        JSONObject jsonObject = new JSONObject();
        try {
            per = edittextWholeRatio.getText().toString().trim();
            ckPer = edittextZeroRatio.getText().toString().trim();
            ThirdDrugPer = edittext_ThirdDrugPer_ratio.getText().toString().trim();
            ThirdPer = edittext_ThirdPer_ratio.getText().toString().trim();
            JxqPer = edittext_JxqPer_ratio.getText().toString().trim();
            BjqxPer = edittext_BjqxPer_ratio.getText().toString().trim();
            MinFreeShop = edittext_MinFreeShop.getText().toString().trim();
            AvgPostage = edittext_AvgPostage.getText().toString().trim();
            ZyypPricePer = edittext_ThirdPer_chinese_medicine.getText().toString().trim();
            HyZyypPricePer = edittext_HyZyypPricePer_ratio.getText().toString().trim();
            HyDsyPricePer = edittext_HyDsyPricePer_ratio.getText().toString().trim();

            // Seven ratios must be present and at least 1.0, checked in this order, and the first
            // failure shows its own message and returns without sending. A ratio is a multiplier:
            // 1.05 means a 5% markup, 1.0 means none, and 0.95 is rejected. Text that is not a
            // number makes parseDouble throw NumberFormatException, which the catch below ends
            // with a silent return.
            if (TextUtils.isEmpty(ThirdDrugPer) || Double.parseDouble(ThirdDrugPer) < 1.0) {
                ToastAlone.showToast(TerminalPriceSettingActivity.this, "请输入第三方药品加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                ThirdDrugPer = "1.0";
                return;
            }
            if (TextUtils.isEmpty(ThirdPer) || Double.parseDouble(ThirdPer) < 1.0) {
                ToastAlone.showToast(TerminalPriceSettingActivity.this, "请输入第三方保健品加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                ThirdPer = "1.0";
                return;
            }
            if (TextUtils.isEmpty(BjqxPer) || Double.parseDouble(BjqxPer) < 1.0) {
                ToastAlone.showToast(TerminalPriceSettingActivity.this, "请输入安泰保健品加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                BjqxPer = "1.0";
                return;
            }
            if (TextUtils.isEmpty(HyZyypPricePer) || Double.parseDouble(HyZyypPricePer) < 1.0) {
                ToastAlone.showToast(TerminalPriceSettingActivity.this, "请输入安泰中药饮片加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                HyZyypPricePer = "1.0";
                return;
            }
            if (TextUtils.isEmpty(HyDsyPricePer) || Double.parseDouble(HyDsyPricePer) < 1.0) {
                ToastAlone.showToast(TerminalPriceSettingActivity.this, "请输入安泰大输液加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                HyDsyPricePer = "1.0";
                return;
            }
            if (TextUtils.isEmpty(per) || Double.parseDouble(per) < 1.0) {
                ToastAlone.showToast(TerminalPriceSettingActivity.this, "请输入整库加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                per = "1.0";
                return;
            }
            if (TextUtils.isEmpty(ckPer) || Double.parseDouble(ckPer) < 1.0) {
                ToastAlone.showToast(TerminalPriceSettingActivity.this, "请输入零库加价比率，比率不能小于1,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                ckPer = "1.0";
                return;
            }
            // JxqPer and ZyypPricePer only have to be non-empty, so any number passes, including
            // 0, which the toasts tell the user leaves the ratio unset; for ZyypPricePer the toast
            // adds that prices then follow the third-party drug ratio.
            if (TextUtils.isEmpty(JxqPer)) {
                ToastAlone.showToast(TerminalPriceSettingActivity.this, "比率为0的时表示不设置,如加价5%，请填1.05", Toast.LENGTH_SHORT);
                JxqPer = "0.0";
                return;
            }
            if (TextUtils.isEmpty(ZyypPricePer)) {
                ToastAlone.showToast(TerminalPriceSettingActivity.this, "比率为0的时表示不设置,不设置中药饮片按第三方药品比率计算价格。如加价5%，请填1.05", Toast.LENGTH_SHORT);
                ZyypPricePer = "0.0";
                return;
            }


            jsonObject.put("Per", per);
            jsonObject.put("CkPer", ckPer);
            jsonObject.put("ThirdDrugPer", ThirdDrugPer);
            jsonObject.put("ThirdPer", ThirdPer);
            jsonObject.put("JxqPer", JxqPer);
            jsonObject.put("BjqxPer", BjqxPer);
            jsonObject.put("HyZyypPricePer", HyZyypPricePer);
            jsonObject.put("HyDsyPricePer", HyDsyPricePer);
            // MinFreeShop and AvgPostage go out as typed, with no check, so an empty box is sent
            // as an empty string.
            jsonObject.put("MinFreeShop", MinFreeShop);
            jsonObject.put("AvgPostage", AvgPostage);

            jsonObject.put("ZyypPricePer", ZyypPricePer);
            jsonObject.put("CuserId", Id);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                try {
                    // The reply is read field by field: a missing "Code" or "Error", or a missing
                    // "Data" or "Message" when Code is 0, throws JSONException and no toast
                    // appears.
                    JSONObject jsonObject = new JSONObject(response);
                    int Code = jsonObject.getInt("Code");
                    String errorMsg = jsonObject.getString("Error");
                    if (Code == 0) {
                        JSONObject msg = jsonObject.getJSONObject("Data");
                        String Message = msg.getString("Message");
                        // Its value is not used, but a missing "isSuccess" key still throws before
                        // the toast.
                        msg.getBoolean("isSuccess");
                        ToastAlone.showToast(TerminalPriceSettingActivity.this, Message, Toast.LENGTH_SHORT);

                    } else {
                        ToastAlone.showToast(TerminalPriceSettingActivity.this, errorMsg, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(TerminalPriceSettingActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        // The dialog is shown just before the post and dismissed in both listener callbacks.
        loadingPropressDialog.show();
        netManager.postRequest("https://www.medicine-serve.example/Api/Direct/Sale/Customer.ashx", "UpdateCustomer", jsonObject, listener);
    }

}
