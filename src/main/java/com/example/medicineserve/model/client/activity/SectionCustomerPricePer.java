/*
 * Shows and edits a list of price ranges, each a start amount, an end amount and a markup rate,
 * for either a customer category (intent extra "Id") or a single customer (intent extra "UserId"),
 * under the range type given by the "RangeType" extra. bindData reads the extras, fires lookups
 * that fill the base rate into et_per and tempPricePer, and always loads the saved ranges into
 * listBeanList behind the adapter. The add and remove buttons grow or shrink the list at its tail.
 * The save button validates every row, encodes the rows into s, and posts them with
 * UpdateSectionCustomerPricePer. All requests share one NetManager and one loading dialog, and
 * their responses arrive in no fixed order.
 */
package com.example.medicineserve.model.client.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.ClientMessageBean;
import com.example.medicineserve.bean.CustomerCategoryByIdBean;
import com.example.medicineserve.bean.SecitonCustomerPricePerBean;
import com.example.medicineserve.bean.UpdataPriceSettingBean;
import com.example.medicineserve.model.client.adapter.SectionCustomerPricePerAdapter;
import com.example.medicineserve.model.home.adapter.WrapContentListView;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  区间调价
 */
public class SectionCustomerPricePer extends BaseActivity {

    private Button btn_add;//加按钮
    private Button btn_remove;//减按钮
    private Button btn_save;//保存按钮
    private WrapContentListView listView;//ListView
    private TextView et_per;//比率
    private TextView tv_per_name;//比率名称
    private CheckBox checkbox;//IsFg选择框
    private LinearLayout lin_check;//IsFg选择布局
    private LinearLayout lin_face;
    private View line;//线
    private SectionCustomerPricePerAdapter adapter;//区间调价适配器

    /**
     * Rows behind the adapter; the adapter receives this same reference through its constructor or
     * setData, and add and remove only ever touch the last element.
     */
    private List<SecitonCustomerPricePerBean.DataBean.ListBean> listBeanList;

    /**
     * Sent with both the load and the save request, and compared as the strings "0" to "3" to pick
     * which ratio field of a lookup response fills et_per.
     */
    private String RangeType;//加价方案类型

    /**
     * Stays -1 when no category id is passed; requests send it only when UserId is empty.
     */
    private int Id = -1;//客户分类ID
    private String UserId;//用户id

    /**
     * Filled by the save handler just before UpdateSectionCustomerPricePer, which copies each
     * entry into the SectionParameter array.
     */
    private String s[];//上传服务器的数组
    private NetManager manager;
    private LoadingPropressDialog loadingPropressDialog;

    /**
     * 1 by default, toggled between 1 and 0 by the checkbox, and forced to -1 in customer mode so
     * the save request leaves the field out.
     */
    private int  IsFg = 1;
    /**
     * Set from et_per by whichever lookup answers, and keeps the double default of 0.0 until one
     * does.
     */
    private double tempPricePer;//新增区间的默认加价率

    /**
     * Creates the NetManager and loading dialog that every request method below relies on, and
     * hides the title bar's right button.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_section_customer_price_per);
        manager = new NetManager(this);
        loadingPropressDialog = new LoadingPropressDialog(this);
        BackTitleBarUtil titleBarUtil = new BackTitleBarUtil(this);
        titleBarUtil.setTitle("区间调价");
        titleBarUtil.setImageButtonRightViVisibility(View.GONE);

    }

    /**
     * Binds the views and wires the add, remove, save and checkbox handlers; none of them sends a
     * request except save.
     */
    @Override
    public void initView() {
        btn_add = findViewById(R.id.btn_add);
        btn_remove = findViewById(R.id.btn_remove);
        btn_save = findViewById(R.id.btn_save);
        listView = findViewById(R.id.listview);
        et_per = findViewById(R.id.et_per);
        tv_per_name = findViewById(R.id.tv_per_name);
        checkbox = findViewById(R.id.checkbox);
        lin_check = findViewById(R.id.lin_check);
        lin_face = findViewById(R.id.lin_face);
        line = findViewById(R.id.line);


        //加按钮点击事件
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new row continues from the last one: if the last row covers 0 to 100, the new
                // row starts at 100, has end 0 and takes tempPricePer as its rate. Its end must be
                // raised above its start before a save will pass.
                if (listBeanList != null && listBeanList.size()>0){
                    SecitonCustomerPricePerBean.DataBean.ListBean listBean = listBeanList.get(listBeanList.size() - 1);
                    Log.e("getStart", "onClick: " +listBean.getStart());
                    Log.e("getEnd", "onClick: " +listBean.getEnd());
                    Log.e("getPricePer", "onClick: " +listBean.getPricePer());
                    SecitonCustomerPricePerBean.DataBean.ListBean listBean1 = new SecitonCustomerPricePerBean.DataBean.ListBean();
                    listBean1.setStart(listBean.getEnd());
                    listBean1.setEnd(0);
                    Log.e("tempPricePer0", "tempPricePer: " +tempPricePer);
                    listBean1.setPricePer(tempPricePer);
                    listBeanList.add(listBean1);
                    adapter.setData(listBeanList);
                } else {
                    listBeanList = new ArrayList<>();
                    SecitonCustomerPricePerBean.DataBean.ListBean listBean1 = new SecitonCustomerPricePerBean.DataBean.ListBean();
                    listBean1.setStart(0);
                    listBean1.setEnd(0);
                    Log.e("tempPricePer1", "tempPricePer: " +tempPricePer);
                    listBean1.setPricePer(tempPricePer);
                    listBeanList.add(listBean1);
                    adapter = new SectionCustomerPricePerAdapter(listBeanList,SectionCustomerPricePer.this);
                    listView.setAdapter(adapter);
                }
            }
        });


        //减按钮点击事件
        btn_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops only the tail row; the click does nothing when the list is null or empty.
                if (listBeanList != null && listBeanList.size()>0){
                    SecitonCustomerPricePerBean.DataBean.ListBean listBean = listBeanList.get(listBeanList.size() - 1);
                    Log.e("getStart", "onClick: " +listBean.getStart());
                    Log.e("getEnd", "onClick: " +listBean.getEnd());
                    Log.e("getPricePer", "onClick: " +listBean.getPricePer());
                    listBeanList.remove(listBean);
                    adapter.setData(listBeanList);
                }

            }
        });


        //保存按钮点击事件
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row must have a rate of at least 1 and an end above its start. The first
                // row that fails shows a toast and returns, so no request is sent and s stays
                // partly filled. Each valid row becomes one entry joining start, end and rate with
                // commas.
                if (listBeanList != null && listBeanList.size() > 0) {
                    s = new String[listBeanList.size()];
                    for (int i = 0; i < listBeanList.size(); i++) {
                        if (listBeanList.get(i).getPricePer() >= 1) {
                            if (listBeanList.get(i).getEnd() > listBeanList.get(i).getStart()) {
                                s[i] = listBeanList.get(i).getStart() + "," + listBeanList.get(i).getEnd() + "," + listBeanList.get(i).getPricePer();
                            } else {
                                ToastAlone.showToast(SectionCustomerPricePer.this, "区间调价中结束金额" + listBeanList.get(i).getEnd() + "必须大于开始金额" + listBeanList.get(i).getStart(), Toast.LENGTH_SHORT);
                                return;
                            }
                        } else {
                            ToastAlone.showToast(SectionCustomerPricePer.this, "加价率(" + listBeanList.get(i).getPricePer() + ")必须大于等于1", Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                } else {
                    // With no rows, the save still goes out, carrying a single empty-string entry
                    // as its range parameter.
                    s = new String[]{""};
                }
                UpdateSectionCustomerPricePer();

            }
        });


        //IsFg选择框
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only records the choice; it takes effect on the next save.
                if (isChecked) {
                    IsFg = 1;
                } else {
                    IsFg = 0;
                }
            }
        });
    }

    /**
     * Extras are applied in order, so when both Id and UserId are given, the customer layout wins:
     * lin_check is hidden, lin_face is shown and IsFg becomes -1. The range list is requested
     * whenever an intent exists, even if neither id was passed.
     */
    @Override
    public void bindData() {
        if (getIntent() != null) {
            if (getIntent().getStringExtra("RangeType") != null && getIntent().getStringExtra("RangeType").length() > 0) {
                RangeType = getIntent().getStringExtra("RangeType");
            }
            // -1 is both the default and the "no category" marker, so an explicit Id of -1 is
            // treated as absent.
            if (getIntent().getIntExtra("Id", -1) != -1) {
                Id = getIntent().getIntExtra("Id", -1);
                lin_face.setVisibility(View.GONE);
            }
            if (getIntent().getStringExtra("UserId") != null && getIntent().getStringExtra("UserId").length() > 0) {
                UserId = getIntent().getStringExtra("UserId");
                lin_check.setVisibility(View.GONE);
                lin_face.setVisibility(View.VISIBLE);
                IsFg = -1;
                line.setBackgroundColor(getResources().getColor(R.color.ff5353));
            }

            // Both lookups can run when both ids are present; the last response to arrive decides
            // et_per and tempPricePer.
            if (UserId != null && UserId.length() > 0) {
                getUserData();
            }
            if (Id != -1) {
                getData();
            }
            // Runs right after the lookups without waiting for them, so a placeholder row built
            // from this response gets whatever tempPricePer holds at that moment.
            GetSectionCustomerPricePer();
        }
    }

    /**
     * 客户分类信息数据
     */
    private void getData() {
        // Request body carrying only the category id; getData is called only when Id is set, so
        // the guard always passes here.
        JSONObject jsonObject = new JSONObject();
        try {
            if (Id != -1) {
                jsonObject.put("Id", Id);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener objectListener = new NetListener() {
            @Override
            public void onResponse(String string) {
                // Closes the dialog shown by GetSectionCustomerPricePer, because the lookups share
                // it and never show it themselves.
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    CustomerCategoryByIdBean customerCategoryByIdBean = gson.fromJson(string, CustomerCategoryByIdBean.class);
                    if (customerCategoryByIdBean != null) {
                        if (customerCategoryByIdBean.getCode() == 0) {
                            if (customerCategoryByIdBean.getData() != null) {
                                CustomerCategoryByIdBean.DataBean dataBean = customerCategoryByIdBean.getData();
                                Log.e("华源整库比率", "onResponse: " + dataBean.getPricePer());
                                Log.e("华源零库比率", "onResponse: " + dataBean.getCkPricePer());
                                Log.e("华源近效期", "onResponse: " + dataBean.getJxqPricePer());
                                Log.e("佰缘保健品比率", "onResponse: " + dataBean.getBjqxPricePer());
                                // Only the block matching RangeType writes to the views; a ratio
                                // of -1 skips its block and 0 is shown as 1.0. For example,
                                // RangeType "1" with a zero-stock ratio of 1.15 sets the
                                // zero-stock label and shows 1.15.
                                if (dataBean.getPricePer() != -1 && RangeType.equals("0")) {
                                    tv_per_name.setText("华源整库比率:");
                                    if (dataBean.getPricePer() == 0){
                                        et_per.setText("1.0");
                                    }else {
                                        et_per.setText("" + dataBean.getPricePer());
                                    }

                                }
                                if (dataBean.getCkPricePer() != -1 && RangeType.equals("1")) {
                                    tv_per_name.setText("华源零库比率:");
                                    if (dataBean.getCkPricePer() == 0){
                                        et_per.setText("1.0");
                                    }else {
                                        et_per.setText("" + dataBean.getCkPricePer());
                                    }
                                }
                                if (dataBean.getJxqPricePer() != -1 && RangeType.equals("2")) {
                                    tv_per_name.setText("华源近效期:");
                                    if (dataBean.getJxqPricePer() == 0){
                                        et_per.setText("1.0");
                                    }else {
                                        et_per.setText("" + dataBean.getJxqPricePer());
                                    }
                                }
                                if (dataBean.getBjqxPricePer() != -1 && RangeType.equals("3")) {
                                    tv_per_name.setText("佰缘保健品比率:");
                                    if (dataBean.getBjqxPricePer() == 0){
                                        et_per.setText("1.0");
                                    }else {
                                        et_per.setText("" + dataBean.getBjqxPricePer());
                                    }
                                }
                                // Parses whatever et_per now shows, so a ratio of 0 yields
                                // tempPricePer 1.0, and when no block matched, the text already in
                                // the view is used.
                                Log.e("et_per.to0", "onResponse: " + Double.parseDouble(et_per.getText().toString()));
                                tempPricePer = Double.parseDouble(et_per.getText().toString());
                            }
                        } else {
                            // A nonzero code shows the server's error text and leaves et_per and
                            // tempPricePer unchanged.
                            ToastAlone.showToast(SectionCustomerPricePer.this, customerCategoryByIdBean.getError() + "", Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onErrorResponse(String s) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(SectionCustomerPricePer.this, s, Toast.LENGTH_SHORT);
            }
        };
        // Asks the shared endpoint for the category record through the "GetCustomerCategoryById"
        // action.
        manager.postRequest("https://www.pharmacy-service.example/Api/Direct/Sale/Customer.ashx", "GetCustomerCategoryById", jsonObject, objectListener);
    }


    /**
     * 获取用户信息
     */
    private void getUserData() {
        // Same flow as getData, but keyed by the customer id and reading the per-customer ratio
        // fields.
        if (!TextUtils.isEmpty(UserId)) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The customer id is sent under the key CuserId, which the load and save requests
                // also use.
                jsonObject.put("CuserId", UserId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            NetListener objectListener = new NetListener() {
                @Override
                public void onResponse(String string) {
                    loadingPropressDialog.dismiss();
                    Gson gson = new Gson();
                    try {
                        ClientMessageBean clientMessageBean = gson.fromJson(string, ClientMessageBean.class);
                        if (clientMessageBean != null) {
                            if (clientMessageBean.getCode() == 0) {
                                if (clientMessageBean.getData() != null) {
                                    ClientMessageBean.DataBean dataBean = clientMessageBean.getData();
                                    Log.e("华源整库比率", "onResponse: " + dataBean.getPer());
                                    Log.e("华源零库比率", "onResponse: " + dataBean.getCkPer());
                                    Log.e("华源近效期", "onResponse: " + dataBean.getJxqPricePer());
                                    Log.e("佰缘保健品比率", "onResponse: " + dataBean.getBjqxPricePer());
                                    // The same rule as the category lookup applies: RangeType
                                    // picks one block, -1 skips it and 0 is shown as 1.0.
                                    if (dataBean.getPer() != -1 && RangeType.equals("0")) {
                                        tv_per_name.setText("华源整库比率:");
                                        if (dataBean.getPer() == 0){
                                            et_per.setText("1.0");
                                        }else {
                                            et_per.setText("" + dataBean.getPer());
                                        }

                                    }
                                    if (dataBean.getCkPer() != -1 && RangeType.equals("1")) {
                                        tv_per_name.setText("华源零库比率:");
                                        if (dataBean.getCkPer() == 0){
                                            et_per.setText("1.0");
                                        }else {
                                            et_per.setText("" + dataBean.getCkPer());
                                        }
                                    }
                                    if (dataBean.getJxqPricePer() != -1 && RangeType.equals("2")) {
                                        tv_per_name.setText("华源近效期:");
                                        if (dataBean.getJxqPricePer() == 0){
                                            et_per.setText("1.0");
                                        }else {
                                            et_per.setText("" + dataBean.getJxqPricePer());
                                        }
                                    }
                                    if (dataBean.getBjqxPricePer() != -1 && RangeType.equals("3")) {
                                        tv_per_name.setText("佰缘保健品比率:");
                                        if (dataBean.getBjqxPricePer() == 0){
                                            et_per.setText("1.0");
                                        }else {
                                            et_per.setText("" + dataBean.getBjqxPricePer());
                                        }
                                    }
                                    Log.e("et_per.to1", "onResponse: " + Double.parseDouble(et_per.getText().toString()));
                                    // Parsed back from the view text, so tempPricePer matches
                                    // exactly what the user sees in et_per.
                                    tempPricePer = Double.parseDouble(et_per.getText().toString());
                                }
                            } else {
                                ToastAlone.showToast(SectionCustomerPricePer.this, clientMessageBean.getError() + "", Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();

                    }

                }

                @Override
                public void onErrorResponse(String s) {
                    loadingPropressDialog.dismiss();
                    ToastAlone.showToast(SectionCustomerPricePer.this, s, Toast.LENGTH_SHORT);
                }
            };
            // Same endpoint as the category lookup, through the "GetCustomer" action.
            manager.postRequest("https://www.pharmacy-service.example/Api/Direct/Sale/Customer.ashx", "GetCustomer", jsonObject, objectListener);
        }
    }


    //加载区间调价内容
    private void GetSectionCustomerPricePer() {
        // Shown once here and dismissed by whichever of the up to three responses arrives first.
        loadingPropressDialog.show();
        JSONObject jsonObject = new JSONObject();
        Log.e("Id", "GetSectionCustomerPricePer: "+Id );
        Log.e("UserId", "GetSectionCustomerPricePer: "+UserId );
        try {
            // The customer id takes precedence; Id is sent only when no UserId exists, even if it
            // is still -1.
            if (UserId != null && UserId.length() > 0) {
                jsonObject.put("CuserId", UserId);
            } else {
                jsonObject.put("Id", Id);
            }
            jsonObject.put("RangeType", RangeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener objectListener = new NetListener() {
            @Override
            public void onResponse(String string) {
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                SecitonCustomerPricePerBean secitonCustomerPricePerBean = gson.fromJson(string, SecitonCustomerPricePerBean.class);
                if (secitonCustomerPricePerBean != null) {
                    if (secitonCustomerPricePerBean.getCode() == 0) {
                        if (secitonCustomerPricePerBean.getData() != null) {
                            // Server rows replace the local list outright; an existing adapter is
                            // reused through setData, otherwise one is created and attached.
                            if (secitonCustomerPricePerBean.getData().getList() != null && secitonCustomerPricePerBean.getData().getList().size() > 0) {
                                listBeanList = secitonCustomerPricePerBean.getData().getList();
                                Log.e("adapter", "GetSectionCustomerPricePer: "+String.valueOf(adapter) );
                                Log.e("listBeanList", "GetSectionCustomerPricePer: "+String.valueOf(listBeanList) );
                                if (adapter == null){
                                    adapter = new SectionCustomerPricePerAdapter(listBeanList,SectionCustomerPricePer.this);
                                    listView.setAdapter(adapter);
                                }else {
                                    adapter.setData(listBeanList);
                                }

                            } else {
                                listBeanList = new ArrayList<>();
                                SecitonCustomerPricePerBean.DataBean.ListBean listBean1 = new SecitonCustomerPricePerBean.DataBean.ListBean();
                                listBean1.setStart(0);
                                listBean1.setEnd(0);
                                Log.e("tempPricePer2", "tempPricePer: " +tempPricePer);
                                listBean1.setPricePer(tempPricePer);
                                listBeanList.add(listBean1);
                                adapter = new SectionCustomerPricePerAdapter(listBeanList,SectionCustomerPricePer.this);
                                listView.setAdapter(adapter);
                            }
                        }
                    } else {
                        // A nonzero code shows the server's error and leaves the current rows in
                        // place.
                        ToastAlone.showToast(SectionCustomerPricePer.this, secitonCustomerPricePerBean.getError() + "", Toast.LENGTH_SHORT);
                    }
                }

            }

            // A failed load only closes the dialog; no message is shown and the rows stay as they
            // were.
            @Override
            public void onErrorResponse(String s) {
                loadingPropressDialog.dismiss();
            }
        };
        manager.postRequest("https://www.pharmacy-service.example/Api/Direct/Sale/Customer.ashx", "GetSectionCustomerPricePer", jsonObject, objectListener);
    }


    //添加/修改区间调价内容
    private void UpdateSectionCustomerPricePer() {
        // Uses s as built by the save handler, so it must only be called after that handler has
        // filled s.
        loadingPropressDialog.show();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonarray = new JSONArray();
        // Each entry stays a plain string in the JSON array, in the same order as the rows.
        for (int i = 0; i < s.length; i++) {
            jsonarray.put(s[i]);
        }
        try {
            if (UserId != null && UserId.length() > 0) {
                jsonObject.put("CuserId", UserId);
            } else {
                jsonObject.put("Id", Id);
            }
            // In customer mode IsFg is -1 and the key is left out of the request; otherwise it
            // sends the checkbox state as 1 or 0.
            if (IsFg != -1) {
                jsonObject.put("IsFg", IsFg);
            }
            jsonObject.put("RangeType", RangeType);
            // The array is attached last, under the key SectionParameter, next to the id and range
            // type.
            jsonObject.put("SectionParameter", jsonarray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener objectListener = new NetListener() {
            @Override
            public void onResponse(String string) {
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                UpdataPriceSettingBean updataPriceSettingBean = gson.fromJson(string, UpdataPriceSettingBean.class);
                if (updataPriceSettingBean != null) {
                    // A successful save shows the server message and keeps the local rows as they
                    // are, without reloading them.
                    if (updataPriceSettingBean.getCode() == 0) {
                        if (updataPriceSettingBean.getData() != null) {
                            ToastAlone.showToast(SectionCustomerPricePer.this, updataPriceSettingBean.getData().getMessage() + "", Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastAlone.showToast(SectionCustomerPricePer.this, updataPriceSettingBean.getError() + "", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String s) {
                // A failed save closes the dialog and shows the error. The local rows are kept as
                // edited.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(SectionCustomerPricePer.this, s, Toast.LENGTH_SHORT);
            }
        };
        // Posted through the "UpdateSectionCustomerPricePer" action on the same endpoint as the
        // loads.
        manager.postRequest("https://www.pharmacy-service.example/Api/Direct/Sale/Customer.ashx", "UpdateSectionCustomerPricePer", jsonObject, objectListener);
    }
}
