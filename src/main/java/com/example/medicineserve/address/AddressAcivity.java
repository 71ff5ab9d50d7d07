/*
 * Shows the delivery addresses of one user, fetched from a server, and hands a chosen address back
 * to the screen that opened it. bindData reads the "Entrance" and "UserId" extras, wires the two
 * add-address buttons and loads the list. onResume reloads it each time the screen returns to the
 * front. The response fills objBeanList and a fresh AddressAdapter, whose callbacks update the
 * shared fields noDefault, positionS and isClike. An address goes back either at once, when
 * Entrance is "OrderSendActivity" and a row reports "tags", or from onBackPressed, using the row
 * stored in positionS.
 */
package com.example.medicineserve.address;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.AddressBean;
import com.example.medicineserve.model.home.adapter.WrapContentListView;
import com.example.medicineserve.model.order.activity.OrderSendActivity;
import com.example.medicineserve.model.order.activity.WriteOrderActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址
 */

public class AddressAcivity extends BaseActivity {

    private static final String TAG = "AddressAcivity";

    private BackTitleBarUtil backTitleBarUtil;
    private LoadingPropressDialog loadingPropressDialog;
    private TextView tv_create_address;
    private WrapContentListView address_list;
    private AddressAdapter addressAdapter;
    private ViewSwitcher viewswitcher;
    private NetManager netManager;
    private Button btn;
    private String tag;
    /**
     * Stays 0 when the "UserId" extra is absent or -1, and that 0 is then sent in the request.
     */
    private int UserId;
    /**
     * "noDefault" when no loaded address has getIsMr() == 1, and "" when one does; it is passed
     * back as an extra in onBackPressed.
     */
    private String noDefault = "noDefault";
    /**
     * Row recorded by the adapter's "tag" callback; -1 means none, which makes onBackPressed
     * finish without a result.
     */
    private int positionS = -1;
    /**
     * Set true only by the "tags" callback; onBackPressed passes it back unchanged.
     */
    private boolean isClike;
    private List<AddressBean.DataBean.ListBean> objBeanList;
    /**
     * Caller-supplied marker; only the value "OrderSendActivity" changes behaviour, letting a
     * tapped row return at once.
     */
    private String Entrance;

    /**
     * The title bar's back button calls onBackPressed, so it sets the same result as the hardware
     * back key.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_address);
        backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        backTitleBarUtil.setTitle("收货地址");
        loadingPropressDialog = new LoadingPropressDialog(this);
        netManager = new NetManager(this);
        backTitleBarUtil.setbackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void initView() {
        viewswitcher = findViewById(R.id.viewswitcher);
        tv_create_address = findViewById(R.id.tv_create_address);
        btn = findViewById(R.id.btn);
        address_list = findViewById(R.id.address_list);
        // Child 0 is the empty page, which stays shown until a successful response switches to
        // child 1.
        viewswitcher.setDisplayedChild(0);
    }

    @Override
    public void bindData() {
        if (getIntent() != null) {
            Entrance = getIntent().getStringExtra("Entrance");
            // The extra is read twice with the same default; the field keeps its initial 0 unless
            // a value other than -1 was supplied.
            if (getIntent().getIntExtra("UserId", -1) != -1) {
                UserId = getIntent().getIntExtra("UserId", -1);
                Log.e(TAG, "UserId: " + UserId);
            }
        }
        // Both buttons open AddAddress for the same user; a new address appears on return because
        // onResume reloads the list.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddressAcivity.this, AddAddress.class).putExtra("UserId", UserId));
            }
        });
        tv_create_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddressAcivity.this, AddAddress.class).putExtra("UserId", UserId));
            }
        });
        loadingPropressDialog.show();
        getData();
    }

    /**
     * Posts {"UserId": n}, then either fills the list and adapter or shows the empty page with a
     * toast. Every response replaces the adapter, so older callbacks stop firing.
     */
    public void getData() {
        loadingPropressDialog.show();
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserId", UserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String jsonString) {
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    final JSONObject jo = new JSONObject(jsonString);
                    // "Code" must be an int; a missing or non-numeric value throws JSONException
                    // and falls into the catch below.
                    String code = jo.getInt("Code") + "";
                    if (code.equals("0")) {
                        viewswitcher.setDisplayedChild(1);
                        AddressBean objBean = gson.fromJson(jsonString, AddressBean.class);
                        if (objBean != null) {
                            // 拿到数据
                            objBeanList = objBean.getData().getList();
                            // 创建/刷新适配器并设置
                            addressAdapter = new AddressAdapter(objBeanList, AddressAcivity.this);
                            address_list.setAdapter(addressAdapter);
                            if (objBeanList != null && objBeanList.size() > 0) {
                                viewswitcher.setDisplayedChild(1);
                                // Stops at the first default row. For getIsMr() values [0, 1, 0],
                                // i=0 sets "noDefault", i=1 sets "" and breaks. If no row has the
                                // value 1, the result is "noDefault". positionS is not changed
                                // here.
                                for (int i = 0; i < objBeanList.size(); i++) {
                                    if (objBeanList.get(i).getIsMr() == 1) {
                                        noDefault = "";
                                        break;
                                    } else {
                                        noDefault = "noDefault";
                                    }
                                }
                                // The adapter reports a row with a tag string. "noDefault" clears
                                // the default flag. "tag" marks the row as default and stores it
                                // for onBackPressed. "tags" returns that row at once, but only
                                // when Entrance is "OrderSendActivity".
                                addressAdapter.setOncallBack(new AddressAdapter.OnCallBack() {
                                    @Override
                                    public void callBack(int position, String tag) {
                                        LogCatUtils.e(TAG, "callBack20181213:position " + position);
                                        LogCatUtils.e(TAG, "callBack20181213:tag " + tag);
                                        if (tag.equals("noDefault")) {
                                            noDefault = "noDefault";
                                            LogCatUtils.e(TAG, "callBack:20190219--> 我没有默认");
                                        }

                                        if (tag.equals("tag")) {
                                            noDefault = "";
                                            positionS = position;
                                            LogCatUtils.e(TAG, "callBack:20190219--> 我有默认");
                                        }

                                        if (Entrance != null && Entrance.equals("OrderSendActivity") && tag.equals("tags")) {
                                            isClike = true;
                                            LogCatUtils.e(TAG, "callBack:position20190219 " + position);
                                            LogCatUtils.e(TAG, "callBack:position20190219 " + objBeanList.get(position).getTrueName());
                                            LogCatUtils.e(TAG, "callBack:position20190219 " + objBeanList.get(position).getAddress());
                                            LogCatUtils.e(TAG, "callBack:position20190219 " + noDefault);
                                            // Address joins province, city, area and street with
                                            // no separator, e.g. "A" + "B" + "C" + "D" gives
                                            // "ABCD".
                                            setResult(RESULT_OK, new Intent(AddressAcivity.this, OrderSendActivity.class)
                                                    .putExtra("TrueName", objBeanList.get(position).getTrueName())
                                                    .putExtra("Mobile", objBeanList.get(position).getMobile())
                                                    .putExtra("Address", objBeanList.get(position).getProvince() + objBeanList.get(position).getCity() + objBeanList.get(position).getArea() + objBeanList.get(position).getAddress())
                                            );
                                            finish();
                                        } else if (Entrance != null && Entrance.equals("OrderSendActivity") && tag.equals("tags")) {
                                            isClike = true;
                                            LogCatUtils.e(TAG, "callBack:position20190219 " + position);
                                            LogCatUtils.e(TAG, "callBack:position20190219 " + objBeanList.get(position).getTrueName());
                                            LogCatUtils.e(TAG, "callBack:position20190219 " + objBeanList.get(position).getAddress());
                                            LogCatUtils.e(TAG, "callBack:position20190219 " + noDefault);
                                            setResult(RESULT_OK, new Intent(AddressAcivity.this, OrderSendActivity.class)
                                                    .putExtra("TrueName", objBeanList.get(position).getTrueName())
                                                    .putExtra("Mobile", objBeanList.get(position).getMobile())
                                                    .putExtra("Address", objBeanList.get(position).getProvince() + objBeanList.get(position).getCity() + objBeanList.get(position).getArea() + objBeanList.get(position).getAddress())
                                            );
                                            finish();
                                        }
                                        LogCatUtils.e(TAG, "callBack20190219:noDefault " + noDefault);
                                    }
                                });


                                // When the adapter signals this, the list view and page reset to
                                // empty. objBeanList keeps its old contents until the next load.
                                addressAdapter.setOncallBack1(new AddressAdapter.OnCallBack1() {
                                    @Override
                                    public void callBack() {
                                        address_list.setAdapter(null);
                                        ToastAlone.showToast(AddressAcivity.this, "收货地址列表为空，请新建收货地址", Toast.LENGTH_SHORT);
                                        viewswitcher.setDisplayedChild(0);//显示空页面
                                    }
                                });
                            } else {
                                address_list.setAdapter(null);
                                ToastAlone.showToast(AddressAcivity.this, "收货地址列表为空，请新建收货地址", Toast.LENGTH_SHORT);
                                viewswitcher.setDisplayedChild(0);//显示空页面
                            }
                        } else {
                            viewswitcher.setDisplayedChild(0);//显示空页面
                            loadingPropressDialog.dismiss();
                            ToastAlone.showToast(AddressAcivity.this, "收货地址列表为空，请新建收货地址", Toast.LENGTH_SHORT);
                        }
                    } else if ("102".equals(code)) {
                        viewswitcher.setDisplayedChild(0);//显示空页面
                        address_list.setAdapter(null);
                        ToastAlone.showToast(AddressAcivity.this, "收货地址列表为空，请新建收货地址", Toast.LENGTH_SHORT);
                        viewswitcher.setDisplayedChild(0);//显示空页面

                    } else {
                        // Any other code also shows the empty page with the same message.
                        LogCatUtils.print("fff", "onResponse: fff");
                        loadingPropressDialog.dismiss();
                        ToastAlone.showToast(AddressAcivity.this, "收货地址列表为空，请新建收货地址", Toast.LENGTH_SHORT);
                        viewswitcher.setDisplayedChild(0);//显示空页面
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    viewswitcher.setDisplayedChild(0);//显示空页面
                    ToastAlone.showToast(AddressAcivity.this, "收货地址列表为空，请新建收货地址", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String VolleyError) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(AddressAcivity.this, VolleyError.toString(), Toast.LENGTH_SHORT);
            }
        };
        // The second argument names the server operation; the listener above runs when the reply
        // arrives.
        netManager.postRequest("https://www.shop.example/Api/Direct/Sale/Customer.ashx", "GetCustomersAddress", obj, listener);
    }

    /**
     * Reloading on every resume keeps the list current after AddAddress, at the cost of a request
     * each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadingPropressDialog.show();
        getData();
    }

    /**
     * Sets a result only when positionS points to a loaded row with a non-empty name. Otherwise it
     * finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    public void onBackPressed() {
        LogCatUtils.e(TAG, "onBackPressed:20190219-->isClike " + isClike);
        LogCatUtils.e(TAG, "onBackPressed:20190219-->noDefault " + noDefault);
        LogCatUtils.e(TAG, "onBackPressed:20190219-->positionS " + positionS);
        if (objBeanList == null || objBeanList.size() <= 0) {
            finish();
        } else {
            // The bounds check covers a reload that returned fewer rows than when positionS was
            // recorded.
            if ((positionS != -1) && positionS < objBeanList.size()) {
                if (objBeanList.get(positionS).getTrueName() != null && objBeanList.get(positionS).getTrueName().length() > 0) {
                    LogCatUtils.e(TAG, "onBackPressed:isClike-->" + isClike);
                    LogCatUtils.e(TAG, "onBackPressed:noDefault--> " + noDefault);
                    // The result goes to whichever activity started this one for a result; the
                    // class named in this Intent does not route it. Both the split Receiver*
                    // fields and the combined TrueName/Mobile/Address fields are sent.
                    setResult(RESULT_OK, new Intent(AddressAcivity.this, WriteOrderActivity.class)
                            .putExtra("isGetAddress", true)
                            .putExtra("isClike", isClike)
                            .putExtra("noDefault", noDefault)
                            .putExtra("ReceiverName", objBeanList.get(positionS).getTrueName())
                            .putExtra("ReceiverPhone", objBeanList.get(positionS).getMobile())
                            .putExtra("ReceiverProvince", objBeanList.get(positionS).getProvince())
                            .putExtra("ReceiverCity", objBeanList.get(positionS).getCity())
                            .putExtra("ReceiverDistrict", objBeanList.get(positionS).getArea())
                            .putExtra("RecevierAddress", objBeanList.get(positionS).getAddress())
                            .putExtra("TrueName", objBeanList.get(positionS).getTrueName())
                            .putExtra("Mobile", objBeanList.get(positionS).getMobile())
                            .putExtra("Address", objBeanList.get(positionS).getProvince() + objBeanList.get(positionS).getCity() + objBeanList.get(positionS).getArea() + objBeanList.get(positionS).getAddress()));
                    finish();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }
}
