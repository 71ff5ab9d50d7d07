/*
 * Lists customer categories fetched from the server by a POST request, optionally filtered by a
 * name typed into the search box. bindData opens the list with a loading dialog and a first
 * request. Tapping the cancel view, which appears only while the box has text, stores the trimmed
 * text as the filter, clears the list and adapter and requests again. getDatas sends the filter.
 * Its listener dismisses the dialog, parses the reply with Gson and, on code 0, either builds the
 * adapter from the first non-empty list or appends later lists to it. The right button opens the
 * add screen and closes this one.
 */
package com.example.medicineserve.model.setting.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.ClassificationBean;
import com.example.medicineserve.model.home.activity.CustomerClassificationAddActivity;
import com.example.medicineserve.model.home.adapter.CustomerClassificationAdapter;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.view.ClearEditText;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerClassificationActivity extends BaseActivity {

    private ImageButton imagebuttonBack;
    private ClearEditText textViewBackTitle;
    private ImageButton imagebuttonRight;
    private TextView textviewCancel;
    private ViewSwitcher viewswitcherCollect;
    private PullToRefreshListView listview;
    private View footer;
    private NetManager netManager;
    private LoadingPropressDialog loadingPropressDialog;
    private int page = 1;
    private int pageSize = 10;
    private boolean isLast = false;
    private int teamSize = 0;
    /**
     * Name filter sent with each request; null or empty means no filter.
     */
    private String seekText;
    /**
     * Null until the first non-empty reply arrives; getDatas uses null to decide between creating
     * the adapter and appending to it.
     */
    private CustomerClassificationAdapter adapter;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_customer_classification_list);
    }

    @Override
    public void initView() {
        loadingPropressDialog = new LoadingPropressDialog(this);
        netManager = new NetManager(this);

        imagebuttonBack = findViewById(R.id.imagebutton_back);
        textViewBackTitle = findViewById(R.id.textView_backTitle);
        imagebuttonRight = findViewById(R.id.imagebutton_right);
        textviewCancel = findViewById(R.id.textview_cancel);
        viewswitcherCollect = findViewById(R.id.viewswitcher_collect);
        listview = findViewById(R.id.listview);
        // Pull-to-refresh is disabled, so new requests come only from opening the screen and from
        // the search tap.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        // The footer's loading area starts hidden; the footer is added before any adapter is set.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        listview.getRefreshableView().addFooterView(footer);
        textviewCancel.setVisibility(View.GONE);
    }

    @Override
    public void bindData() {
        viewswitcherCollect.setDisplayedChild(0);
        loadingPropressDialog.show();
        getDatas();

    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();

        imagebuttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imagebuttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomerClassificationActivity.this, CustomerClassificationAddActivity.class));
                finish();
            }
        });
        //搜索框监听
        textViewBackTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The cancel view and the right button switch with the box's content: typing shows
                // cancel and hides the add button, and emptying the box hides cancel.
                if (charSequence.length() > 0) {
                    textviewCancel.setVisibility(View.VISIBLE);
                    imagebuttonRight.setVisibility(View.INVISIBLE);
                } else {
                    textviewCancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        textviewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read and trimmed only here, not on each keystroke, so typing alone
                // does not start a request.
                seekText = textViewBackTitle.getText().toString().trim();
                page = 1;
                // The adapter is dropped and the list cleared so the next reply builds a new
                // adapter from the filtered results instead of appending them to the previous
                // ones.
                adapter = null;
                listview.getRefreshableView().setAdapter(adapter);
                viewswitcherCollect.setDisplayedChild(0);
                loadingPropressDialog.show();
                getDatas();
            }
        });
    }


    private void getDatas() {
        JSONObject object = new JSONObject();
        // With no filter the body is an empty JSON object, so no Name key is sent and the server
        // gets no name filter.
        if (!TextUtils.isEmpty(seekText)) {
            try {
                object.put("Name", seekText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes whatever the reply
                // contains.
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                String json = response.toString();
                try {
                    ClassificationBean mClassificationBean = gson.fromJson(json, ClassificationBean.class);
                    // Only code 0 is handled. Other codes, or a null parse result, leave the list
                    // as it is and show nothing.
                    if (mClassificationBean != null && mClassificationBean.getCode() == 0) {
                        if (mClassificationBean.getData() != null) {
                            List<ClassificationBean.DataBean> mList = mClassificationBean.getData();
                            // An empty list changes nothing and shows no message. Only a null data
                            // field triggers the "no data" toast below.
                            if (mList != null && mList.size() > 0) {
                                teamSize = mList.size();
                                if (adapter == null) {
                                    adapter = new CustomerClassificationAdapter(CustomerClassificationActivity.this, mList);
                                    listview.getRefreshableView().setAdapter(adapter);
                                } else {
                                    adapter.getDatas(mList);
                                }
                            }
                        } else {
                            ToastAlone.showToast(CustomerClassificationActivity.this, "无数据", Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                // The error text is shown as given by the network layer.
                ToastAlone.showToast(CustomerClassificationActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest("https://medicine.example/Api/Direct/Sale/Customer.ashx", "GetCustomerCategoryList", object, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
