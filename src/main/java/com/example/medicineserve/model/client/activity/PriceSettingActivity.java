/*
 * Shows one customer category's markup ratios and shipping thresholds in editable fields, and
 * posts the edited values back to a server. bindData reads the category Id from the launching
 * intent, then getData posts a GetCustomerCategoryById request and copies the reply into the text
 * fields. Each checkbox listener keeps a matching IsFg* int at 0 or 1. The save button calls
 * updateData, which builds a JSON body from the non-empty fields plus every flag and posts
 * UpdateCustomerPricePer. Both requests share netManager and loadingPropressDialog, which are
 * created in setContentView, and both do nothing while Id is still -1.
 */
package com.example.medicineserve.model.client.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.CustomerCategoryByIdBean;
import com.example.medicineserve.bean.UpdataPriceSettingBean;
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
 * The three BaseActivity overrides split setup: helpers and layout, then widget lookup and
 * listeners, then reading the intent. getData and updateData read the fields that the first two
 * assign.
 */
public class PriceSettingActivity extends BaseActivity {

    //客户属性编号
    private int Id = -1;
    /**
     * The one network helper used by getData and updateData. It is created in setContentView, so a
     * request can only be made after that override has run.
     */
    private NetManager netManager;
    /**
     * Dismissed first in every onResponse and onErrorResponse of both requests, so each reply or
     * failure closes it.
     */
    private LoadingPropressDialog loadingPropressDialog;

    //批发价
    private EditText edittextWholeRatio;
    private EditText edittextZeroRatio;
    private EditText edittext_ThirdDrugPer_ratio;
    private EditText edittext_ThirdPer_ratio;
    private EditText edittext_JxqPer_ratio;
    private EditText edittext_BjqxPer_ratio;//冰箱活动价
    private EditText edittext_MinFreeShop;//满多少元免邮
    private EditText edittext_AvgPostage;//平均邮费
    private EditText edittext_ThirdPer_chinese_medicine; //中成药
    /**
     * After a load, this field and the one below show "1.0" when the server returns 0.0, not the
     * raw zero.
     */
    private EditText edittext_HyZyypPricePer_ratio; //中药
    private EditText edittext_HyDsyPricePer_ratio;

    //批发价
    private CheckBox checkboxWholeRatio;
    /**
     * Each checkbox is paired with one IsFg* flag through its listener in initView; the checkboxes
     * are never set from server data.
     */
    private CheckBox checkboxZeroRatio;
    private CheckBox checkbox_ThirdDrugPer_ratio;
    private CheckBox checkbox_ThirdPer_ratio;
    private CheckBox checkbox_JxqPer_ratio;
    private CheckBox checkbox_BjqxPer_ratio;
    private CheckBox checkbox_HyZyypPricePer_ratio;//中药
    private CheckBox checkbox_HyDsyPricePer_ratio;
    private CheckBox checkbox_MinFreeShop;//满多少元免邮
    private CheckBox checkbox_AvgPostage;//平均邮费
    private CheckBox checkbox_ThirdPer_chinese_medicine; //中成药

    //重置按钮和保存
    private Button button_reset;
    private Button button_save;

    //是否设置
    private int IsFgPricePer;
    /**
     * Like IsFgPricePer above, these flags start at the Java default of 0 and change only through
     * their checkbox listeners. A reload leaves them untouched, and updateData always sends them
     * all.
     */
    private int IsFgCkPricePer;
    private int IsFgThirdDrugPricePer;
    private int IsFgThirdPricePer;
    private int IsFgJxqPricePer;
    private int IsFgBjqxPricePer;
    private int IsFgHyZyypPricePer;
    private int IsFgHyDsyPricePer;
    /**
     * Driven by checkbox_ThirdPer_chinese_medicine, not by a checkbox with Zyyp in its name, and
     * sent as IsFgZyypPricePer.
     */
    private int IsFgZyypPricePer;
    private int IsFgMinFreeShop;//是否设置满多少元免邮
    private int IsFgAvgPostage;//是否设置平均邮费

    @Override
    public void setContentView() {
        // The layout must be inflated here, before initView calls findViewById, or every lookup
        // would return null.
        setContentView(R.layout.activity_price_setting);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle("加价设置");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        // Both helpers take this activity as their context. Without them, the first request or
        // reply callback would throw a NullPointerException.
        netManager = new NetManager(this);
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        // Each id must exist in activity_price_setting. A missing id returns null, and the
        // setOnClickListener or setOnCheckedChangeListener calls below would then throw.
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

        checkboxWholeRatio = (CheckBox) findViewById(R.id.checkboxWholeRatio);
        checkboxZeroRatio = (CheckBox) findViewById(R.id.checkboxZeroRatio);
        checkbox_ThirdDrugPer_ratio = (CheckBox) findViewById(R.id.checkbox_ThirdDrugPer_ratio);
        checkbox_ThirdPer_ratio = (CheckBox) findViewById(R.id.checkbox_ThirdPer_ratio);
        checkbox_JxqPer_ratio = (CheckBox) findViewById(R.id.checkbox_JxqPer_ratio);
        checkbox_BjqxPer_ratio = (CheckBox) findViewById(R.id.checkbox_BjqxPer_ratio);
        checkbox_HyZyypPricePer_ratio = (CheckBox) findViewById(R.id.checkbox_HyZyypPricePer_ratio);
        checkbox_MinFreeShop = (CheckBox) findViewById(R.id.checkbox_MinFreeShop);
        checkbox_AvgPostage = (CheckBox) findViewById(R.id.checkbox_AvgPostage);
        checkbox_ThirdPer_chinese_medicine = (CheckBox) findViewById(R.id.checkbox_ThirdPer_chinese_medicine);
        checkbox_HyDsyPricePer_ratio = (CheckBox) findViewById(R.id.checkbox_HyDsyPricePer_ratio);

        button_reset = (Button) findViewById(R.id.button_reset);
        button_save = (Button) findViewById(R.id.button_save);

        // Reset reloads the saved values from the server, replacing any unsaved edits in the text
        // fields. It does nothing when no Id was passed in.
        button_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        // Save sends whatever the text fields and flags hold right now; nothing is validated on
        // this side.
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });

        // The listener fires only when the checked state changes, not for the state the box starts
        // with. A box checked from the start therefore leaves its flag at 0 until the user toggles
        // it.
        checkboxWholeRatio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IsFgPricePer = 1;
                } else {
                    IsFgPricePer = 0;
                }
            }
        });

        checkboxZeroRatio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IsFgCkPricePer = 1;
                } else {
                    IsFgCkPricePer = 0;
                }
            }
        });

        checkbox_ThirdDrugPer_ratio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IsFgThirdDrugPricePer = 1;
                } else {
                    IsFgThirdDrugPricePer = 0;
                }
            }
        });

        checkbox_ThirdPer_ratio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IsFgThirdPricePer = 1;
                } else {
                    IsFgThirdPricePer = 0;
                }
            }
        });

        checkbox_JxqPer_ratio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IsFgJxqPricePer = 1;
                } else {
                    IsFgJxqPricePer = 0;
                }
            }
        });

        checkbox_BjqxPer_ratio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IsFgBjqxPricePer = 1;
                } else {
                    IsFgBjqxPricePer = 0;
                }
            }
        });

        checkbox_HyZyypPricePer_ratio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IsFgHyZyypPricePer = 1;
                } else {
                    IsFgHyZyypPricePer = 0;
                }
            }
        });

        checkbox_HyDsyPricePer_ratio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IsFgHyDsyPricePer = 1;
                } else {
                    IsFgHyDsyPricePer = 0;
                }
            }
        });

        // This box writes IsFgZyypPricePer, which pairs it with the 中成药 field
        // edittext_ThirdPer_chinese_medicine.
        checkbox_ThirdPer_chinese_medicine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IsFgZyypPricePer = 1;
                } else {
                    IsFgZyypPricePer = 0;
                }
            }
        });


        checkbox_MinFreeShop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IsFgMinFreeShop = 1;
                } else {
                    IsFgMinFreeShop = 0;
                }
            }
        });

        // The last flag listener. IsFgAvgPostage gates the AvgPostage value that updateData sends.
        checkbox_AvgPostage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IsFgAvgPostage = 1;
                } else {
                    IsFgAvgPostage = 0;
                }
            }
        });
    }

    @Override
    public void bindData() {
        // -1 doubles as the "missing" marker, so a caller that passes Id = -1 is treated the same
        // as one that passes no Id, and nothing loads.
        if (getIntent() != null) {
            if (getIntent().getIntExtra("Id", -1) != -1) {
                this.Id = getIntent().getIntExtra("Id", -1);
                // The first load happens only when a real Id arrived; otherwise the fields keep
                // their layout defaults.
                getData();
            }
        }
    }

    /**
     * 获取客户分类信息
     */
    private void getData() {
        // Without an Id there is no category to ask for, so no request is made and the dialog is
        // left alone.
        if (this.Id == -1) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Only Id goes in the request body; the server action name is passed separately to
            // postRequest.
            jsonObject.put("Id", this.Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog closes even when the reply turns out to
                // be empty or malformed.
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    // Gson returns null for an empty reply, which the next check handles.
                    // Malformed JSON throws JsonSyntaxException and is caught below; nothing on
                    // screen changes in either case.
                    CustomerCategoryByIdBean customerCategoryByIdBean = gson.fromJson(response, CustomerCategoryByIdBean.class);
                    if (customerCategoryByIdBean == null) {
                        return;
                    } else {
                        // Code 0 means success and fills the fields. Any other code shows the
                        // server's error text instead.
                        if (customerCategoryByIdBean.getCode() == 0) {
                            if (customerCategoryByIdBean.getData() == null) {
                                return;
                            } else {
                                CustomerCategoryByIdBean.DataBean dataBean = customerCategoryByIdBean.getData();
                                //批发价加价
                                edittextWholeRatio.setText(dataBean.getPricePer() + "");
                                //散装加价
                                edittextZeroRatio.setText(dataBean.getCkPricePer() + "");
                                //三方药品加价
                                edittext_ThirdDrugPer_ratio.setText(dataBean.getThirdDrugPricePer() + "");
                                //三方成药加价
                                edittext_ThirdPer_ratio.setText(dataBean.getThirdPricePer() + "");
                                //超市加价
                                edittext_JxqPer_ratio.setText(dataBean.getJxqPricePer() + "");
                                //冰箱活动价加价
                                edittext_BjqxPer_ratio.setText(dataBean.getBjqxPricePer() + "");

                                //满多少元免邮
                                edittext_MinFreeShop.setText(dataBean.getMinFreeShop() + "");

                                //平均邮费
                                edittext_AvgPostage.setText(dataBean.getAvgPostage()+"");

                                //中成药价格加价
                                edittext_ThirdPer_chinese_medicine.setText(dataBean.getZyypPricePer() + "");

                                // For example, a stored 0.0 shows as "1.0", while a stored 1.2
                                // shows as "1.2". Values other than 0.0 are shown exactly as
                                // returned.
                                if (dataBean.getHyZyypPricePer() == 0.0){
                                    edittext_HyZyypPricePer_ratio.setText("1.0");
                                }else {
                                    edittext_HyZyypPricePer_ratio.setText(dataBean.getHyZyypPricePer() + "");
                                }

                                if (dataBean.getHyDsyPricePer() == 0.0){
                                    edittext_HyDsyPricePer_ratio.setText("1.0");
                                }else {
                                    edittext_HyDsyPricePer_ratio.setText(dataBean.getHyDsyPricePer() + "");
                                }
                            }
                        } else {
                            // The + "" turns a null error into the text "null" rather than
                            // throwing.
                            ToastAlone.showToast(PriceSettingActivity.this, customerCategoryByIdBean.getError() + "", Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                // The error string from NetManager is shown unchanged, and the fields keep their
                // previous values.
                ToastAlone.showToast(PriceSettingActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        // The second argument names the server action; the save path posts to the same URL with
        // UpdateCustomerPricePer.
        netManager.postRequest("https://api.example/Api/Direct/Sale/Customer.ashx", "GetCustomerCategoryById", jsonObject, listener);
    }

    /**
     * 修改加价
     */
    private void updateData() {
        // Same guard as getData: without an Id the save is silently skipped.
        if (this.Id == -1) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Id is always sent so the server knows which category to change.
            jsonObject.put("Id", this.Id);
            //批发价加价
            if (!edittextWholeRatio.getText().toString().equals("")) {
                // Empty fields are left out of the body entirely instead of being sent as empty
                // strings. A field holding only spaces is not empty and is sent as typed. Values
                // go out as JSON strings, not numbers.
                jsonObject.put("PricePer", edittextWholeRatio.getText().toString());
            }
            //散装加价
            if (!edittextZeroRatio.getText().toString().equals("")) {
                jsonObject.put("CkPricePer", edittextZeroRatio.getText().toString());
            }
            //三方药品加价
            if (!edittext_ThirdDrugPer_ratio.getText().toString().equals("")) {
                jsonObject.put("ThirdDrugPricePer", edittext_ThirdDrugPer_ratio.getText().toString());
            }
            //三方成药加价
            if (!edittext_ThirdPer_ratio.getText().toString().equals("")) {
                jsonObject.put("ThirdPricePer", edittext_ThirdPer_ratio.getText().toString());
            }
            //超市加价
            if (!edittext_JxqPer_ratio.getText().toString().equals("")) {
                jsonObject.put("JxqPricePer", edittext_JxqPer_ratio.getText().toString());
            }
            //冰箱活动价加价
            if (!edittext_BjqxPer_ratio.getText().toString().equals("")) {
                jsonObject.put("BjqxPricePer", edittext_BjqxPer_ratio.getText().toString());
            }
            //满多少元免邮
            if (!edittext_MinFreeShop.getText().toString().equals("")) {
                // MinFreeShop and AvgPostage below follow the same rule, so clearing either field
                // omits that key from the request.
                jsonObject.put("MinFreeShop", edittext_MinFreeShop.getText().toString());
            }


            //中成药加价
            if (!edittext_ThirdPer_chinese_medicine.getText().toString().equals("")){
                jsonObject.put("ZyypPricePer",edittext_ThirdPer_chinese_medicine.getText().toString());
            }

            //中药
            if (!edittext_HyZyypPricePer_ratio.getText().toString().equals("")){
                // This field shows "1.0" after loading a 0.0, so unless the user clears it, saving
                // sends "1.0" back, not 0.
                jsonObject.put("HyZyypPricePer",edittext_HyZyypPricePer_ratio.getText().toString());
            }

            if (!edittext_HyDsyPricePer_ratio.getText().toString().equals("")){
                jsonObject.put("HyDsyPricePer",edittext_HyDsyPricePer_ratio.getText().toString());
            }

            //平均邮费
            if (!edittext_AvgPostage.getText().toString().equals("")){
                // AvgPostage is added after the ratio fields, but key order in a JSONObject
                // carries no meaning.
                jsonObject.put("AvgPostage",edittext_AvgPostage.getText().toString());
            }

            // The flags are added whether or not their text fields were filled, so a flag can be
            // sent without its value.
            jsonObject.put("IsFgPricePer", IsFgPricePer);
            jsonObject.put("IsFgCkPricePer", IsFgCkPricePer);
            jsonObject.put("IsFgThirdDrugPricePer", IsFgThirdDrugPricePer);
            jsonObject.put("IsFgThirdPricePer", IsFgThirdPricePer);
            jsonObject.put("IsFgJxqPricePer", IsFgJxqPricePer);
            jsonObject.put("IsFgBjqxPricePer", IsFgBjqxPricePer);
            jsonObject.put("IsFgHyZyypPricePer", IsFgHyZyypPricePer);

            // Unlike the other flags, this one is sent as the string "0" or "1" rather than a JSON
            // number.
            jsonObject.put("IsFgHyDsyPricePer", IsFgHyDsyPricePer+"");
            jsonObject.put("IsFgZyypPricePer", IsFgZyypPricePer);

            jsonObject.put("IsFgMinFreeShop", IsFgMinFreeShop);
            jsonObject.put("IsFgAvgPostage", IsFgAvgPostage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // As in getData, the dialog is dismissed before parsing so every reply closes it.
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    UpdataPriceSettingBean updataPriceSettingBean = gson.fromJson(response, UpdataPriceSettingBean.class);
                    if (updataPriceSettingBean == null) {
                        return;
                    } else {
                        // A success code with a null data object returns without any toast.
                        // Success with data shows the server's message.
                        if (updataPriceSettingBean.getCode() == 0) {
                            if (updataPriceSettingBean.getData() == null) {
                                return;
                            } else {
                                ToastAlone.showToast(PriceSettingActivity.this, updataPriceSettingBean.getData().getMessage() + "", Toast.LENGTH_SHORT);
                            }
                        } else {
                            // Any non-zero code shows the error text, which reads "null" when the
                            // server sent none.
                            ToastAlone.showToast(PriceSettingActivity.this, updataPriceSettingBean.getError() + "", Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(PriceSettingActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        // Posts to the same endpoint as getData. After a save the fields are not reloaded, so they
        // keep the values as typed.
        netManager.postRequest("https://api.example/Api/Direct/Sale/Customer.ashx", "UpdateCustomerPricePer", jsonObject, listener);
    }
}
