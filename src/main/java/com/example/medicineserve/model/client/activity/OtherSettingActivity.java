/*
 * Lets the user view and edit the settings of one record, identified by an integer Id taken from
 * the launching intent. bindData reads the Id and calls getData, which posts
 * GetCustomerCategoryById and fills the two amount fields and the toggle from the reply; the reset
 * button repeats that load. The checkboxes and the toggle write 0 or 1 into int fields as they
 * change. The save button's updateData posts those fields with the typed amounts as
 * UpdateCustomerPricePer and closes the screen on success. The fields set in setContentView and
 * initView must exist before bindData runs, because both response handlers use them.
 */
package com.example.medicineserve.model.client.activity;

import android.util.Log;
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
import com.example.medicineserve.view.togglebutton.ToggleButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其它设置界面
 */

public class OtherSettingActivity extends BaseActivity {
    private ToggleButton togglebutton;
    private LoadingPropressDialog loadingPropressDialog;
    private NetManager netManager;

    /**
     * -1 means no record was given; getData and updateData both do nothing while it holds -1, so
     * neither button sends a request in that case.
     */
    private int Id = -1;
    private EditText edittext_MinFreeShop, edittext_AvgPostage;
    private Button button_reset, button_save;
    private CheckBox checkbox_MinFreeShop, checkbox_AvgPostage, checkbox_Electronic_invoice;
    /**
     * Flags sent as 0 or 1 in the save request. Only IsDownloadElectronicInvoice is set from the
     * server reply; the other three start at 0 and change only when the user ticks their checkbox,
     * so an untouched checkbox is saved as 0.
     */
    private int IsFgMinFreeShop = 0, IsFgAvgPostage = 0, IsFgDownloadElectronicInvoice = 0, IsDownloadElectronicInvoice = 0;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_other_setting);
        BackTitleBarUtil mTitle = new BackTitleBarUtil(this);
        mTitle.setTitle("其它设置");
        mTitle.setImageButtonRightViVisibility(View.GONE);
        // The manager and the dialog are created here because the response handlers in getData and
        // updateData dismiss this dialog and send their requests through this manager.
        netManager = new NetManager(this);
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        edittext_MinFreeShop = (EditText) findViewById(R.id.edittext_MinFreeShop);
        edittext_AvgPostage = (EditText) findViewById(R.id.edittext_AvgPostage);

        checkbox_MinFreeShop = (CheckBox) findViewById(R.id.checkbox_MinFreeShop);
        checkbox_AvgPostage = (CheckBox) findViewById(R.id.checkbox_AvgPostage);
        checkbox_Electronic_invoice = (CheckBox) findViewById(R.id.checkbox_Electronic_invoice);

        button_reset = (Button) findViewById(R.id.button_reset);
        button_save = (Button) findViewById(R.id.button_save);

        // Reset throws away edits to the two amount fields and the toggle by reloading them from
        // the server; the reload does not touch the checkbox flags.
        button_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });

        // Each checkbox listener mirrors its box into an int flag, 1 for checked and 0 for
        // unchecked, because the save request carries integers rather than booleans.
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

        checkbox_Electronic_invoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    IsFgDownloadElectronicInvoice = 1;
                } else {
                    IsFgDownloadElectronicInvoice = 0;
                }
            }
        });

        togglebutton = (ToggleButton) findViewById(R.id.togglebutton);
        // The toggle's state is kept in IsDownloadElectronicInvoice, so updateData can send it
        // without reading the view.
        togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    IsDownloadElectronicInvoice = 1;
                } else {
                    IsDownloadElectronicInvoice = 0;
                }
            }
        });
    }

    @Override
    public void bindData() {
        // getIntExtra returns -1 when the extra is missing, so a missing extra and an explicit -1
        // both count as no record, and nothing is loaded.
        if (getIntent() != null && getIntent().getIntExtra("Id", -1) != -1) {
            Id = getIntent().getIntExtra("Id", -1);
            getData();
        }
    }

    private void getData() {
        if (Id != -1) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Id", Id);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            NetListener listener = new NetListener() {

                @Override
                public void onResponse(String response) {
                    // The dialog is dismissed first, so it closes on every reply, including one
                    // that fails to parse.
                    loadingPropressDialog.dismiss();
                    Gson gson = new Gson();
                    try {
                        CustomerCategoryByIdBean customerCategoryByIdBean = gson.fromJson(response, CustomerCategoryByIdBean.class);
                        if (customerCategoryByIdBean != null) {
                            // Code 0 marks success; any other code shows the server's error text
                            // and leaves the fields unchanged.
                            if (customerCategoryByIdBean.getCode() == 0) {
                                if (customerCategoryByIdBean.getData() != null) {
                                    CustomerCategoryByIdBean.DataBean dataBean = customerCategoryByIdBean.getData();
                                    Log.e("getMinFreeShop", "onResponse: " + dataBean.getMinFreeShop());
                                    Log.e("getAvgPostage", "onResponse: " + dataBean.getAvgPostage());
                                    // Concatenating with an empty string turns the value into
                                    // text; if a getter returns null, the field shows the word
                                    // null.
                                    edittext_MinFreeShop.setText("" + dataBean.getMinFreeShop());
                                    edittext_AvgPostage.setText("" + dataBean.getAvgPostage());

                                    // Any non-zero value turns the toggle on. The flag is set at
                                    // the same time, so a save made without touching the toggle
                                    // sends back the loaded value.
                                    if (dataBean.getIsDownloadElectronicInvoice() == 0) {
                                        IsDownloadElectronicInvoice = 0;
                                        togglebutton.setToggleOff();
                                    } else {
                                        IsDownloadElectronicInvoice = 1;
                                        togglebutton.setToggleOn();
                                    }
                                }
                            } else {
                                ToastAlone.showToast(OtherSettingActivity.this, "" + customerCategoryByIdBean.getError(), Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // A malformed reply is only logged, and the fields keep their previous
                        // contents.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(String result) {
                    loadingPropressDialog.dismiss();
                    ToastAlone.showToast(OtherSettingActivity.this, result, Toast.LENGTH_SHORT);
                }
            };
            // The body of this request holds only the Id.
            netManager.postRequest("https://api.medsales.example/Api/Direct/Sale/Customer.ashx", "GetCustomerCategoryById", jsonObject, listener);
        }
    }

    private void updateData() {
        if (Id != -1) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Id", Id);
                // An empty amount field is left out of the request instead of being sent as an
                // empty string, and a typed amount is sent as the exact string entered.
                if (!edittext_MinFreeShop.getText().toString().equals(""))
                    jsonObject.put("MinFreeShop", edittext_MinFreeShop.getText().toString());
                if (!edittext_AvgPostage.getText().toString().equals(""))
                    jsonObject.put("AvgPostage", edittext_AvgPostage.getText().toString());
                // All four flags are sent on every save, whatever their values.
                jsonObject.put("IsFgMinFreeShop", IsFgMinFreeShop);
                jsonObject.put("IsFgAvgPostage", IsFgAvgPostage);
                jsonObject.put("IsFgDownloadElectronicInvoice", IsFgDownloadElectronicInvoice);
                jsonObject.put("IsDownloadElectronicInvoice", IsDownloadElectronicInvoice);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            NetListener listener = new NetListener() {

                @Override
                public void onResponse(String response) {
                    loadingPropressDialog.dismiss();
                    Gson gson = new Gson();
                    try {
                        UpdataPriceSettingBean updataPriceSettingBean = gson.fromJson(response, UpdataPriceSettingBean.class);
                        if (updataPriceSettingBean != null) {
                            // The screen closes only when a code 0 reply also carries a data
                            // object; a code 0 reply without data leaves the screen open and shows
                            // no message.
                            if (updataPriceSettingBean.getCode() == 0) {
                                if (updataPriceSettingBean.getData() != null) {
                                    finish();
                                    ToastAlone.showToast(OtherSettingActivity.this, "" + updataPriceSettingBean.getData().getMessage(), Toast.LENGTH_SHORT);
                                }
                            } else {
                                ToastAlone.showToast(OtherSettingActivity.this, "" + updataPriceSettingBean.getError(), Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(String result) {
                    // A transport failure shows the listener's message and keeps the screen open,
                    // so the user can press save again.
                    loadingPropressDialog.dismiss();
                    ToastAlone.showToast(OtherSettingActivity.this, result, Toast.LENGTH_SHORT);
                }
            };
            netManager.postRequest("https://api.medsales.example/Api/Direct/Sale/Customer.ashx", "UpdateCustomerPricePer", jsonObject, listener);
        }
    }
}
