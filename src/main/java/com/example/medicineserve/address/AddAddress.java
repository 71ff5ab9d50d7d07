/*
 * Lets the user create or edit a delivery address and posts it to a remote customer service.
 * setContentView and initView find the views and turn the default toggle on. bindData wires the
 * clicks and fills the form from intent extras, so it must run after both. The region can come
 * from the picker in getAddress, from prefilled extras, or from a result intent, and all three
 * write the shared provinceName, cityName and countyName fields. getData validates the form,
 * builds a JSON body and sends it as AddCustomerAddress or UpdateCustomerAddress, and a code-0
 * reply closes the screen.
 */
package com.example.medicineserve.address;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.AddAddressBean;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.AddressPickTask;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.utils.Utils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.example.medicineserve.view.togglebutton.ToggleButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddress extends BaseActivity {

    private static final String TAG = "AddAddress";
    private TextView text_address;
    private EditText edit_name, edit_phone, edit_recevierAddress;
    private String recevierAddress, receiverName, receiverPhone, recevierAddressName;
    private Button btn;

    private LoadingPropressDialog loadingPropressDialog;
    private NetManager netManager;
    /**
     * Mirrors the toggle's last reported state, and the toggle listener derives isDefault from it.
     */
    private boolean flag = true;
    private ToggleButton togglebutton;
    /**
     * Sent as IsMr: 1 when the toggle is on, 0 when off. It starts at 1 to match setToggleOn
     * below, and an "isDefault" intent extra can replace it in bindData, where 0 also turns the
     * toggle off.
     */
    private int isDefault = 1;
    private ProgressDialog mSaveDialog = null;
    private BackTitleBarUtil backTitleBarUtil;

    /**
     * -1 means no user id was passed, and then getData leaves UserId out of the request body.
     */
    private int UserId = -1;

    /**
     * Set only when the "title" extra equals the edit title, and it alone picks
     * UpdateCustomerAddress over AddCustomerAddress, whether or not editId is present.
     */
    private boolean isEdit;
    /**
     * Prefill values from the intent. The three region values and editRecevierAddress are also
     * overwritten by onActivityResult.
     */
    private String editId,editName,editPhone,editReceiverProvince,editReceiverCity,editReceiverDistrict,editRecevierAddress;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_add_address);
        backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle("新增收货地址");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        loadingPropressDialog = new LoadingPropressDialog(this);
        netManager = new NetManager(this);


        togglebutton = (ToggleButton) findViewById(R.id.togglebutton);
        // The toggle starts on so that it matches the initial isDefault of 1.
        togglebutton.setToggleOn();
        togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                flag = on;
                if (flag) {
                    isDefault = 1;
                }else {
                    isDefault = 0;

                }
            }
        });

    }

    @Override
    public void initView() {
        text_address = (TextView) findViewById(R.id.text_address);
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 只允许字母和汉字
                String speVal = "[a-zA-Z|\u4e00-\u9fa5]+";
                Pattern pattern = Pattern.compile(speVal);
                Matcher matcher = pattern.matcher(source.toString());
                return matcher.matches() ? null : "";
            }
        };
        edit_name = (EditText) findViewById(R.id.edit_name);

        edit_name.setFilters(new InputFilter[]{filter});
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_recevierAddress = (EditText) findViewById(R.id.edit_recevierAddress);
        btn = (Button) findViewById(R.id.btn);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 123, RESULT_OK and a data intent are applied. Any other
        // result leaves the form unchanged.
        if (requestCode == 123 && resultCode == RESULT_OK && data != null) {

            // Each extra replaces the current value only when it is non-empty, so a partial result
            // keeps the earlier province, city or county for the missing parts.
            if (data.getStringExtra("Province") != null && data.getStringExtra("Province").length() > 0) {
                provinceName = data.getStringExtra("Province");
                editReceiverProvince = data.getStringExtra("Province");
            }
            if (data.getStringExtra("City") != null && data.getStringExtra("City").length() > 0) {
                cityName = data.getStringExtra("City");
                editReceiverCity = data.getStringExtra("City");
            }
            if (data.getStringExtra("Area") != null && data.getStringExtra("Area").length() > 0) {
                countyName = data.getStringExtra("Area");
                editReceiverDistrict = data.getStringExtra("Area");
            }
            if (data.getStringExtra("Address") != null && data.getStringExtra("Address").length() > 0) {
                recevierAddress = data.getStringExtra("Address");
            }
            if (data.getStringExtra("name") != null && data.getStringExtra("name").length() > 0) {
                recevierAddressName = data.getStringExtra("name");
            }
            // The label is rebuilt from the shared fields rather than from the extras, so any part
            // the result left out still shows its earlier value.
            text_address.setText(provinceName + cityName + countyName);
            // The place name is appended only when it is a real value and not the literal string
            // "null". For example, Address "Main St 5" with name "Block A" gives "Main St 5Block
            // A".
            if (recevierAddressName != null && !recevierAddressName.equals("null") && recevierAddressName.length() > 0) {
                edit_recevierAddress.setText(recevierAddress + recevierAddressName);
                editRecevierAddress = recevierAddress + recevierAddressName;
            } else {
                edit_recevierAddress.setText(recevierAddress);
                editRecevierAddress = recevierAddress;
            }
        }
    }

    @Override
    public void bindData() {
        text_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAddress();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        // Reads the extras after the listeners are set. An isDefault extra of 0 turns the toggle
        // off, and any other value except -1 is stored as it is.
        if (getIntent() != null){
            if (getIntent().getStringExtra("title") != null && getIntent().getStringExtra("title").equals("修改收货地址")){
                backTitleBarUtil.setTitle("修改收货地址");
                isEdit = true;
            }

            if (getIntent().getIntExtra("UserId", -1) != -1) {
                UserId = getIntent().getIntExtra("UserId", -1);
                Log.e(TAG, "bindData:UserId "+UserId);
            }
            if (getIntent().getIntExtra("isDefault", -1) != -1) {
                isDefault = getIntent().getIntExtra("isDefault", -1);
                if (isDefault == 0) {
                    togglebutton.setToggleOff();
                }
            }
            editId = getIntent().getStringExtra("editId");
            editName = getIntent().getStringExtra("editName");
            editPhone = getIntent().getStringExtra("editPhone");
            editReceiverProvince = getIntent().getStringExtra("editReceiverProvince");
            editReceiverCity = getIntent().getStringExtra("editReceiverCity");
            editReceiverDistrict = getIntent().getStringExtra("editReceiverDistrict");
            editRecevierAddress = getIntent().getStringExtra("editRecevierAddress");
        }
        edit_recevierAddress.setText(editRecevierAddress);
        edit_name.setText(editName);
        edit_phone.setText(editPhone);
        LogCatUtils.print("editReceiverProvince","bindData: " + editReceiverProvince);
        LogCatUtils.print("editReceiverCity","bindData: " + editReceiverCity);
        LogCatUtils.print("editReceiverDistrict","bindData: " + editReceiverDistrict);
        // The label and the shared region fields are filled only when all three parts are present
        // and none is the literal "null". Otherwise the label is cleared and the fields keep their
        // earlier values, which are null on a fresh screen, so getData will ask for a region.
        if (editReceiverProvince != null && editReceiverCity != null && editReceiverDistrict != null && !editReceiverProvince.equals("null") && !editReceiverCity.equals("null") && !editReceiverDistrict.equals("null")){
            text_address.setText(editReceiverProvince + editReceiverCity + editReceiverDistrict);
            provinceName = editReceiverProvince;
            cityName = editReceiverCity;
            countyName = editReceiverDistrict;
        }else{
            text_address.setText("");
        }
    }

    /**
     * Reads the three text fields at send time, then checks the name, phone, province, city,
     * county and address in that order. The first missing or invalid one shows a toast and returns
     * before any dialog appears or any request is sent.
     */
    public void getData() {
        JSONObject jsonObject = new JSONObject();
        recevierAddress = edit_recevierAddress.getText().toString();
        receiverName = edit_name.getText().toString();
        receiverPhone = edit_phone.getText().toString();

        try {
            Log.e("UserId", "getData: " + UserId );
            if (UserId != -1) {
                jsonObject.put("UserId", UserId);
            }
            if (isDefault != -1) {
                jsonObject.put("IsMr", isDefault);
            }

            // Id is sent only when an edit id was passed, which lets the update call target an
            // existing address.
            if (editId != null && !editId.equals("")){
                jsonObject.put("Id",editId);
            }

            if (receiverName != null && !receiverName.equals("")) {
                jsonObject.put("TrueName", receiverName);
            } else {
                ToastAlone.showToast(this, "请输入收货人姓名", Toast.LENGTH_SHORT);
                return;
            }
            if (receiverPhone != null && !receiverPhone.equals("")) {
                // A non-empty phone must also pass Utils.isPhoneNumberValid, otherwise the format
                // message from resources is shown.
                if (Utils.isPhoneNumberValid(receiverPhone)) {
                    jsonObject.put("Mobile", receiverPhone);
                } else {
                    ToastAlone.showToast(this, getResources().getString(R.string.string_phone_format), Toast.LENGTH_SHORT);
                    return;
                }
            } else {
                ToastAlone.showToast(this, "请输入收货人电话", Toast.LENGTH_SHORT);
                return;
            }
            if (provinceName != null && !provinceName.equals("")) {
                jsonObject.put("Province", provinceName);
            } else {
                ToastAlone.showToast(this, "请选择收货人所在省份", Toast.LENGTH_SHORT);
                return;
            }
            if (cityName != null && !cityName.equals("")) {
                jsonObject.put("City", cityName);
            } else {
                ToastAlone.showToast(this, "请选择收货人所在市", Toast.LENGTH_SHORT);
                return;
            }
            if (countyName != null && !countyName.equals("")) {
                jsonObject.put("Area", countyName);
            } else {
                ToastAlone.showToast(this, "请选择收货人所在区县", Toast.LENGTH_SHORT);
                return;
            }
            if (recevierAddress != null && !recevierAddress.equals("")) {
                jsonObject.put("Address", recevierAddress);
            } else {
                ToastAlone.showToast(this, "请输入详细地址", Toast.LENGTH_SHORT);
                return;
            }
            // The saving dialog is created only after every check has passed, which is why the
            // error and parse paths null-check it before dismissing.
            mSaveDialog = ProgressDialog.show(this, "提示", "正在保存...", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                // serializeNulls only changes how Gson writes JSON, so parsing the reply here
                // behaves the same as with a default Gson.
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    AddAddressBean addAddressBean = gson.fromJson(response, AddAddressBean.class);
                    if (addAddressBean != null) {
                        // Code 0 means saved and closes the screen. Any other code shows the
                        // server's message from data. Parse failures are caught, close the saving
                        // dialog and show a failure toast, so the screen stays open.
                        if (addAddressBean.getCode() == 0) {
                            mSaveDialog.dismiss();
                            ToastAlone.showToast(AddAddress.this, "保存成功", Toast.LENGTH_SHORT);
                            LogCatUtils.print("finish", "onResponse: finish");
                            finish();
                        } else {
                            mSaveDialog.dismiss();
                            loadingPropressDialog.dismiss();
                            ToastAlone.showToast(AddAddress.this, addAddressBean.getData().getMessage(), Toast.LENGTH_SHORT);
                        }
                    } else {
                        mSaveDialog.dismiss();
                        ToastAlone.showToast(AddAddress.this, "保存失败", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mSaveDialog != null) {
                        mSaveDialog.dismiss();
                    }
                    ToastAlone.showToast(AddAddress.this, "保存失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // A network failure dismisses both dialogs, shows the error text and leaves the
                // form open for another try.
                loadingPropressDialog.dismiss();
                if (mSaveDialog != null) {
                    mSaveDialog.dismiss();
                }
                ToastAlone.showToast(AddAddress.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // Both calls use the same endpoint and differ only in the method name, which isEdit
        // selects.
        if (isEdit){
            netManager.postRequest("https://www.pharmacy-shop.example/Api/Direct/Sale/Customer.ashx", "UpdateCustomerAddress", jsonObject, listener);
        }else{
            netManager.postRequest("https://www.pharmacy-shop.example/Api/Direct/Sale/Customer.ashx", "AddCustomerAddress", jsonObject, listener);
        }
    }

    /**
     * The region that getData actually sends. It is set by the picker, by prefilled extras in
     * bindData, or by onActivityResult.
     */
    private String provinceName, cityName, countyName;

    /**
     * Opens the province, city and county picker, with province and county shown. The picker
     * starts at the last chosen region when all three parts are known, and at a fixed default
     * region otherwise.
     */
    public void getAddress() {
        AddressPickTask task = new AddressPickTask(AddAddress.this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastAlone.showToast(AddAddress.this, "数据初始化失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // When no county is picked, only the label is updated and the stored names keep
                // their earlier values. getData then either rejects a missing county or sends the
                // earlier region even though the label shows the new one.
                if (county == null) {
                    text_address.setText(province.getAreaName() + city.getAreaName());
                } else {
                    text_address.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
                    provinceName = province.getAreaName();
                    cityName = city.getAreaName();
                    countyName = county.getAreaName();
                }
            }
        });
        if (provinceName != null && cityName != null && countyName != null) {
            task.execute(provinceName, cityName, countyName);
        } else {
            task.execute("北京", "北京", "海淀");
        }
    }
}
