/*
 * Android screen that collects drug search criteria (six text fields, two switches, a stock-state
 * choice, a stock group and an expiry type) and opens the result list in ShoppingActivity.
 * setContentView reads the user id and name from the launching intent, initView binds the views,
 * and bindData starts two network calls: one for the cart count shown on the badge and one for the
 * list of expiry types. The fields state, StockCode, IsJxq and jxqBean are shared between the
 * dialogs, the stock-group picker result and the query button, which packs them into a
 * ConditionQuery and intent extras. onResume redraws the cart badge from the count that the cart
 * request stores in DataStore.
 */
package com.example.medicineserve.model.shoppingcart.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.ConditionQuery;
import com.example.medicineserve.bean.JxqTypeBean;
import com.example.medicineserve.bean.ShoppingCartListBean;
import com.example.medicineserve.model.account.activity.TerminalQueryActivty;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.ActionSheetDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 条件查询界面
 */
public class ConditionQueryActivity extends BaseActivity {

    private static final String TAG = "ConditionQueryActivity";
    private EditText edittextSpellCode;
    private EditText edittextDrngName;
    private EditText edittextFieldCode;
    private EditText edittextYieldVender;
    private EditText edittextStandard;
    private EditText edittextBatchNumber;
    private LinearLayout linearlayoutLibrary;
    private Button buttonInquiry;
    private String uid;
    private NetManager netManager;
    private TextView textviewLibrary;
    /**
     * Stock-state filter set by showStateDialog: -1 for all, 0 for 零库, 1 for 整库. It is sent as a
     * string through setQueryCk, so the default becomes "-1".
     */
    private int state = -1;
    private ImageButton leftImagebutton;
    private LoadingPropressDialog loadingPropressDialog;
    private RelativeLayout rlCart;
    private ImageView topBarAddCar;
    private TextView productDetailCartSize;
    private DataStore dataStore;
    private String name;
    /**
     * Stock group code returned by the picker. It stays -1 until a result arrives and becomes -2
     * if the result carries no StockCode extra; the query button treats 0 and -1 as no group
     * chosen.
     */
    private int StockCode = -1;
    private String StockName;
    private TextView textview_group;
    private Switch SwitchIsLp;
    private Switch SwitchIsYb;
    private TextView SwitchIsJxq;
    /**
     * Id of the expiry type picked in showJxqTypeDialog, or -1 until one is picked; it is passed
     * unchanged to ShoppingActivity.
     */
    private int IsJxq = -1;
    /**
     * Expiry types filled only by a successful getJxqType response; while it is null the expiry
     * dialog shows a title and no items.
     */
    private List<JxqTypeBean.DataBean.ListBean> jxqBean;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_condition_query);
        if (getIntent() != null) {
            uid = getIntent().getStringExtra("userId");
            LogCatUtils.e("=====kkkkkId", "" + uid);
            name = getIntent().getStringExtra("username");
        }
        loadingPropressDialog = new LoadingPropressDialog(this);
        netManager = new NetManager(this);
    }


    /**
     * Builds one sheet item per expiry type. The listener ignores the loop index and reads which -
     * 1, so it treats which as 1-based: with which = 1, the first entry's id and name are stored
     * in IsJxq and the label.
     */
    private void showJxqTypeDialog() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
        actionSheetDialog.builder().setTitle("请选择效期").setCancelable(true).setCanceledOnTouchOutside(false);
        if (jxqBean != null && jxqBean.size() > 0) {
            for (int i = 0; i < jxqBean.size(); i++) {
                actionSheetDialog.addSheetItem(jxqBean.get(i).getName(), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                IsJxq = jxqBean.get(which - 1).getId();
                                LogCatUtils.e(TAG, "onClick: " + jxqBean.get(which - 1).getId());
                                SwitchIsJxq.setText(jxqBean.get(which - 1).getName());
                            }
                        });
            }
        }
        actionSheetDialog.show();
    }

    /**
     * Posts "GetYxqType" with no body. Malformed JSON is printed and dropped; only code 0 with
     * non-null data replaces jxqBean. Errors are shown as a toast, and the loading dialog is not
     * touched here.
     */
    private void getJxqType() {
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                Gson gson = new GsonBuilder().serializeNulls().create();
                JxqTypeBean bean;
                try {
                    bean = gson.fromJson(response, JxqTypeBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }
                if (bean != null && bean.getCode() == 0) {
                    if (bean.getData() != null) {
                        jxqBean = bean.getData().getList();
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                ToastAlone.showToast(ConditionQueryActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest("https://www.pharmacy-service.example/Api/Direct/Sale/Query.ashx", "GetYxqType", null, listener);
    }

    @Override
    public void initView() {
        dataStore = new DataStore(this);
        edittextSpellCode = (EditText) findViewById(R.id.edittext_spell_code);
        edittextDrngName = (EditText) findViewById(R.id.edittext_drng_name);
        edittextFieldCode = (EditText) findViewById(R.id.edittext_field_code);
        edittextYieldVender = (EditText) findViewById(R.id.edittext_yield_vender);
        edittextStandard = (EditText) findViewById(R.id.edittext_standard);
        edittextBatchNumber = (EditText) findViewById(R.id.edittext_batch_number);
        linearlayoutLibrary = (LinearLayout) findViewById(R.id.linearlayout_library);
        textviewLibrary = (TextView) findViewById(R.id.textview_library);
        textview_group = (TextView) findViewById(R.id.textview_group);
        buttonInquiry = (Button) findViewById(R.id.button_inquiry);
        leftImagebutton = (ImageButton) findViewById(R.id.imagebutton_back);
        rlCart = (RelativeLayout) findViewById(R.id.rl_cart);
        topBarAddCar = (ImageView) findViewById(R.id.top_bar_add_car);
        productDetailCartSize = (TextView) findViewById(R.id.product_detail_cart_size);

        SwitchIsLp = (Switch) findViewById(R.id.switch_filter_islb);

        SwitchIsYb = (Switch) findViewById(R.id.switch_filter_isyb);

        SwitchIsJxq = (TextView) findViewById(R.id.switch_filter_isjxq);
        SwitchIsJxq.setText("全部");
    }

    @Override
    public void bindData() {
        // The loading dialog shown here is dismissed in both callbacks of onRequestDatas, so it
        // waits only for the cart request.
        loadingPropressDialog.show();
        onRequestDatas();
        // Both switches start unchecked, so Lb and Yb are 0 unless the user turns them on.
        SwitchIsLp.setChecked(false);
        SwitchIsYb.setChecked(false);
        getJxqType();
        SwitchIsJxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showJxqTypeDialog();
            }
        });
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        // Opens the stock-group picker with tag "7" under request code 7; onActivityResult matches
        // that code to read StockName and StockCode.
        textview_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConditionQueryActivity.this, TerminalQueryActivty.class);
                intent.putExtra("tag", "7");
                startActivityForResult(intent, 7);
            }
        });

        linearlayoutLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStateDialog();
            }
        });

        //查询
        buttonInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConditionQuery conditionQuery = new ConditionQuery();

                // The six text inputs are trimmed, so a field holding only spaces counts as empty.
                String spellCode = edittextSpellCode.getText().toString().trim();
                String drngName = edittextDrngName.getText().toString().trim();
                String ydmCode = edittextFieldCode.getText().toString().trim();
                String ydmVender = edittextYieldVender.getText().toString().trim();
                String ydmStandard = edittextStandard.getText().toString().trim();
                String ydmBatchNumber = edittextBatchNumber.getText().toString().trim();
                LogCatUtils.e("=====Id", "" + uid);
                // With all six fields empty, a query is allowed only when a stock group was
                // chosen. For example, StockCode 0 or -1 shows the toast and stops, while 5 or -2
                // continues.
                if(TextUtils.isEmpty(spellCode) && TextUtils.isEmpty(drngName)&&
                        TextUtils.isEmpty(ydmCode) &&TextUtils.isEmpty(ydmVender)&&
                        TextUtils.isEmpty(ydmStandard)&&TextUtils.isEmpty(ydmBatchNumber)){

                    if(StockCode==0||StockCode==-1){
                        ToastAlone.showToast(ConditionQueryActivity.this,"拼音码,药品名称,产地代码,生产厂家,规格,批号至少选择一项查询!",Toast.LENGTH_SHORT);
                        return;
                    }else{
                        // Re-reads the same six fields into new locals and a fresh ConditionQuery
                        // for the group-only query.
                        ConditionQuery conditionQuery1 = new ConditionQuery();

                        String spellCode1 = edittextSpellCode.getText().toString().trim();
                        String drngName1 = edittextDrngName.getText().toString().trim();
                        String ydmCode1 = edittextFieldCode.getText().toString().trim();
                        String ydmVender1 = edittextYieldVender.getText().toString().trim();
                        String ydmStandard1 = edittextStandard.getText().toString().trim();
                        String ydmBatchNumber1 = edittextBatchNumber.getText().toString().trim();
                        LogCatUtils.e("111=====Id", "" + uid);

                        // Because && binds tighter than ||, this returns when all fields are empty
                        // and StockCode is -1, or whenever StockCode is 0. With StockCode 5 and
                        // empty fields, neither holds, so the query is built.
                        if(TextUtils.isEmpty(spellCode1) && TextUtils.isEmpty(drngName1)&&
                                TextUtils.isEmpty(ydmCode1) &&TextUtils.isEmpty(ydmVender1)&&
                                TextUtils.isEmpty(ydmStandard1)&&TextUtils.isEmpty(ydmBatchNumber1) && StockCode == -1
                                || StockCode == 0){

                            return;

                        }else{

                            // uid must hold a decimal integer: Integer.parseInt throws
                            // NumberFormatException on null or non-numeric text, for example when
                            // the userId extra was absent.
                            conditionQuery1.setCUserId(Integer.parseInt(uid));
                            conditionQuery1.setYpdm(spellCode1);
                            conditionQuery1.setYpmc(drngName1);
                            conditionQuery1.setCddm(ydmCode1);
                            conditionQuery1.setCdmc(ydmVender1);
                            conditionQuery1.setGg(ydmStandard1);
                            // Switch states become 1 for checked and 0 for unchecked before being
                            // stored as Lb and Yb.
                            int islp2 = SwitchIsLp.isChecked() ? 1 : 0;
                            int Yb2 = SwitchIsYb.isChecked() ? 1 : 0;
                            LogCatUtils.e(TAG, "onClick20180605: "+ islp2);
                            LogCatUtils.e(TAG, "IsYbIsYb2: "+Yb2 );
                            conditionQuery1.setLb(islp2);
                            conditionQuery1.setYb(Yb2);
                            conditionQuery1.setPh(ydmBatchNumber1);
                            conditionQuery1.setQueryCk(String.valueOf(state));
                            LogCatUtils.e(TAG, "IsYbIsYb33: "+ conditionQuery1.getYb());
                            // ShoppingActivity receives the name, StockCode, the filled
                            // ConditionQuery, IsJxq and the Yb flag again as a separate extra.
                            // putExtra with a ConditionQuery compiles only if that type is
                            // Serializable or Parcelable.
                            startActivity(new Intent(ConditionQueryActivity.this, ShoppingActivity.class)
                                    .putExtra("name", name)
                                    .putExtra("StockCode", StockCode)
                                    .putExtra("conditionQuery", conditionQuery1)
                                    .putExtra("IsJxq", IsJxq)
                                    .putExtra("Yb", conditionQuery1.getYb()));



                        }
                    }

                }else{

                    // At least one text field is filled here, so the stock group is optional and
                    // StockCode is passed as is, even -1.
                    conditionQuery.setCUserId(Integer.parseInt(uid));
                    conditionQuery.setYpdm(spellCode);
                    conditionQuery.setYpmc(drngName);
                    conditionQuery.setCddm(ydmCode);
                    conditionQuery.setCdmc(ydmVender);
                    conditionQuery.setGg(ydmStandard);
                    int islp = SwitchIsLp.isChecked()?1:0;
                    int Yb = SwitchIsYb.isChecked()?1:0;
                    LogCatUtils.e(TAG, "onClick20180605: "+ islp);
                    LogCatUtils.e(TAG, "IsYbIsYb1: "+Yb );
                    conditionQuery.setLb(islp);
                    conditionQuery.setYb(Yb);
                    conditionQuery.setPh(ydmBatchNumber);
                    conditionQuery.setQueryCk(String.valueOf(state));
                    LogCatUtils.e(TAG, "IsYbIsYb22: "+ conditionQuery.getYb());
                    startActivity(new Intent(ConditionQueryActivity.this, ShoppingActivity.class)
                            .putExtra("name", name)
                            .putExtra("StockCode", StockCode)
                            .putExtra("conditionQuery", conditionQuery)
                            .putExtra("IsJxq", IsJxq)
                            .putExtra("Yb", conditionQuery.getYb()));

                }


            }
        });

        leftImagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rlCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart icon opens ShoppingCartActivity with a ConditionQuery that carries only
                // the user id, which needs the same numeric uid as the query button.
                ConditionQuery conditionQuery1 = new ConditionQuery();
                conditionQuery1.setCUserId(Integer.parseInt(uid));
                startActivity(new Intent(ConditionQueryActivity.this, ShoppingCartActivity.class)
                        .putExtra("name", name).putExtra("conditionQuery", conditionQuery1));

            }
        });

    }


    /**
     * Only request code 7 with RESULT_OK is handled. StockCode is overwritten on every such
     * result, defaulting to -2, while the label changes only when StockName is non-null and
     * non-empty, so the label can keep an older name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 7:
                if (resultCode == RESULT_OK) {
                    StockName = data.getStringExtra("StockName");
                    LogCatUtils.e(TAG, "onActivityResult:StockName+++ " + StockName);
                    StockCode = data.getIntExtra("StockCode", -2);
                    if (StockName != null && !StockName.equals("")) {
                        textview_group.setText(StockName);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Offers three fixed options, each setting state and the library label together. The sheet
     * cannot be cancelled, by back or by an outside touch.
     */
    private void showStateDialog() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
        actionSheetDialog.builder().setTitle("请选择零整库状态").setCancelable(false).setCanceledOnTouchOutside(false);
        actionSheetDialog.addSheetItem("全部", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        state = -1;
                        textviewLibrary.setText("全部");
                    }
                }).addSheetItem("零库", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                state = 0;
                textviewLibrary.setText("零库");
            }
        }).addSheetItem("整库", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                state = 1;
                textviewLibrary.setText("整库");
            }
        });
        actionSheetDialog.show();
    }

    /**
     * 查询购物车是否 有添加购物车
     */
    private void onRequestDatas() {
        // Uses its own NetManager rather than the field and posts "ShowCart" with CuserId set to
        // the raw uid string. A JSONException from put is only printed, and the request is still
        // sent.
        NetManager netManager = new NetManager(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CuserId", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        netManager.postRequest("https://www.pharmacy-service.example/Api/Direct/Sale/Cart.ashx", "ShowCart", jsonObject, new NetListener() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a parse failure still hides it.
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    ShoppingCartListBean commodityInCar = gson.fromJson(response, ShoppingCartListBean.class);
                    // A response that parses to null would throw NullPointerException here rather
                    // than JsonSyntaxException, and that exception is not caught.
                    if (commodityInCar.getCode() == 0) {
                        ShoppingCartListBean.DataEntity shoppingCartListBean = commodityInCar.getData();
                        if (shoppingCartListBean != null) {
                            DataStore dataStore = new DataStore(ConditionQueryActivity.this);
                            // The count is saved under "addcartnumberkey", the same key onResume
                            // reads. This keeps the badge correct when the screen is shown again
                            // without a new request.
                            dataStore.saveValue("addcartnumberkey", shoppingCartListBean.getCount());
                            int totalnumber = shoppingCartListBean.getCount();
                            // Badge rules: 0 hides it, 1 to 99 shows the number, and anything
                            // above 99 shows "99+". For example, 7 gives "7" and 120 gives "99+".
                            if (totalnumber == 0) {
                                productDetailCartSize.setVisibility(View.GONE);
                            } else {
                                productDetailCartSize.setVisibility(View.VISIBLE);
                                if (totalnumber > 99) {
                                    productDetailCartSize.setText("99+");
                                } else {
                                    productDetailCartSize.setText("" + totalnumber);
                                }
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
            }
        });

    }

    @Override
    protected void onResume() {
        //显示购物车数字
        super.onResume();
        // Redraws the badge from the stored count with the same rules as the cart response. It
        // relies on dataStore and productDetailCartSize having been set in initView before the
        // activity resumes.
        int number = dataStore.getDataValue("addcartnumberkey");
        if (number == 0) {
            productDetailCartSize.setVisibility(View.GONE);
        } else {
            productDetailCartSize.setVisibility(View.VISIBLE);
            if (number > 99) {
                productDetailCartSize.setText("99+");
            } else {
                productDetailCartSize.setText("" + number);
            }
        }
    }
}
