/*
 * Customer query form with a name or phone field and three filters: activation status, purchase
 * status and customer group. It is prefilled from the launching intent's extras. The group choices
 * come from a server call made in initView, and the group sheet opens only after that call has
 * filled list. The sheets, the reset button and the prefill all write the shared fields jihuoType,
 * caigouType and groupId. The query button reads them, starts ClientListActivity with all four
 * conditions and hands this activity back to ActivityUtil.
 */
package com.example.medicineserve.model.order.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseFragmentActivity;
import com.example.medicineserve.bean.ClassificationBean;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.ActionSheetDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

/**
 * 查询的界面
 **/

public class ClientInquiryActivity extends BaseFragmentActivity {

    private static final String TAG = "ClientInquiryActivity";
    private EditText edittext_phone_number;
    private Button button_reset;
    private Button buttonInquiry;
    /**
     * -1 means all, 0 means activated and 1 means not activated, matching the labels set in
     * initView and showJihuoStutes.
     */
    private int jihuoType = -1;
    private TextView textview_jihuo;   //激活会员状态
    private LinearLayout linearlayout_jihuo;
    /**
     * -1 means all, 0 means purchasing customers and 1 means non-purchasing, matching initView and
     * showCaigouStutes.
     */
    private int caigouType = -1;
    /**
     * Starts at 0 (every group), returns to 0 on reset, and otherwise holds the id of the group
     * picked from the sheet.
     */
    private int groupId  ;  //分组id
    private TextView textview_caigou;  //采购会员状态
    private LinearLayout linearlayout_caigou;
    private TextView textview_group;
    private LinearLayout linearlayout_group;
    private NetManager manager;
    /**
     * Stays null until the group request succeeds with code 0 and non-null data. Until then,
     * tapping the group row does nothing.
     */
    private List<ClassificationBean.DataBean> list;
    private LoadingPropressDialog loadingPropressDialog;
    private int TerminalId;
    private String TerminalName;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_client_inquiry);
        // Registers this activity with ActivityUtil, which the query button later asks to finish
        // it.
        ActivityUtil.getInstance().addActivity(this);
        new BackTitleBarUtil(this, "查询").setImageButtonRightViVisibility(View.GONE);
        // The dialog and NetManager must exist before initView, because getGroupDatas uses manager
        // and its callbacks dismiss the dialog.
        loadingPropressDialog=new LoadingPropressDialog(this);
        manager = new NetManager(this);
    }

    @Override
    public void initView() {
        edittext_phone_number = findViewById(R.id.edittext_user_name);
        textview_jihuo = findViewById(R.id.textview_jihuo);
        linearlayout_jihuo = findViewById(R.id.linearlayout_jihuo);
        textview_caigou = findViewById(R.id.textview_caigou);
        linearlayout_caigou = findViewById(R.id.linearlayout_caigou);
        textview_group = findViewById(R.id.textview_group);
        linearlayout_group = findViewById(R.id.linearlayout_group);
        buttonInquiry=findViewById(R.id.button_inquiry);
        button_reset = findViewById(R.id.button_reset);
        // Labels start at "全部" so that a missing or unrecognised extra still shows the all state.
        textview_jihuo.setText("全部");
        textview_caigou.setText("全部");
        textview_group.setText("全部");
        if (getIntent() != null) {
            // A null or empty QueryField leaves the edit field blank.
            if (getIntent().getStringExtra("QueryField") != null && getIntent().getStringExtra("QueryField").length() > 0) {
                edittext_phone_number.setText(getIntent().getStringExtra("QueryField"));
            }
            // A missing extra yields -1, which shows "全部". Values below -1 are ignored. Values
            // above 1 are stored, but the label stays "全部" because no case matches.
            if (getIntent().getIntExtra("jihuoType", -1) >= -1) {
                jihuoType = getIntent().getIntExtra("jihuoType", -1);
                switch (jihuoType) {
                    case -1:
                        textview_jihuo.setText("全部");
                        break;
                    case 1:
                        textview_jihuo.setText("未激活");
                        break;
                    case 0:
                        textview_jihuo.setText("已激活");
                        break;
                }
            }
            if (getIntent().getIntExtra("caigouType", -1) >= -1) {
                caigouType = getIntent().getIntExtra("caigouType", -1);
                switch (caigouType) {
                    case -1:
                        textview_caigou.setText("全部");
                        break;
                    case 1:
                        textview_caigou.setText("非采购客户");
                        break;
                    case 0:
                        textview_caigou.setText("采购客户");
                        break;
                }
            }
        }
        // Starts the group fetch once the views exist. The group sheet depends on its result.
        getGroupDatas();
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        buttonInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All spaces are stripped before sending, so "12 34" is queried as "1234".
                String userName = edittext_phone_number.getText().toString().replace(" ", "");
                Intent intent = new Intent(ClientInquiryActivity.this, ClientListActivity.class);
                Log.e(TAG, "onClick130: " + userName);
                intent.putExtra("QueryField", userName);
                // All three filters are always sent, including -1 and 0, which stand for all.
                intent.putExtra("jihuoType", jihuoType);
                intent.putExtra("caigouType", caigouType);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                // Closes the form through ActivityUtil after starting the list.
                ActivityUtil.getInstance().finishThisActivity(ClientInquiryActivity.this);
            }
        });
        button_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns every condition to "全部"; groupId returns to its initial 0.
                edittext_phone_number.setText("");  //电话
                jihuoType = -1;   //激活状态
                caigouType = -1;  //采购状态
                groupId =0;    //分组id

                textview_caigou.setText("全部");
                textview_jihuo.setText("全部");
                textview_group.setText("全部");
            }
        });
        linearlayout_jihuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showJihuoStutes();
            }
        });
        linearlayout_caigou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCaigouStutes();
            }
        });
        linearlayout_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without loaded groups the sheet is not built, so the tap is silently ignored.
                if(list!=null&&list.size()>0)
                {
                    ActionSheetDialog dialog = new ActionSheetDialog(ClientInquiryActivity.this).builder();
                    dialog.setTitle("请选择客户所属分组")
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(false);
                    // Adds one sheet item per group, in list order.
                    for(int i = 0;i < list.size();i++){
                        dialog.addSheetItem(list.get(i).getName(), ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The code treats which as 1-based. Tapping the first item
                                        // gives which=1, which maps to list.get(0) and stores its
                                        // id and name.
                                        groupId  = list.get(which-1).getId();
                                        textview_group.setText(list.get(which-1).getName());
                                    }
                                });
                    }

                    dialog.show();
                }
            }
        });

    }

    /**
     * 显示激活状态的
     */
    private void showJihuoStutes() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        // Not cancelable, so once opened the user must pick one of the two states. Only the reset
        // button returns jihuoType to -1.
        dialog.builder().setTitle("请选择会员状态").setCancelable(false).setCanceledOnTouchOutside(false);

        dialog.addSheetItem("已激活", ActionSheetDialog.SheetItemColor.Red,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // 0 is the activated code used by initView's switch.
                        jihuoType = 0;
                        textview_jihuo.setText("已激活");
                    }
                });
        dialog.addSheetItem("未激活", ActionSheetDialog.SheetItemColor.Red,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        jihuoType = 1;
                        textview_jihuo.setText("未激活");
                    }
                });

        dialog.show();
    }

    /**
     * 显示采购状态
     */
    private void showCaigouStutes() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        // As with the activation sheet, only reset brings caigouType back to -1.
        dialog.builder().setTitle("请选择客户类型").setCancelable(false).setCanceledOnTouchOutside(false);

        dialog.addSheetItem("采购客户", ActionSheetDialog.SheetItemColor.Red,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // 0 is the purchasing-customer code, consistent with initView.
                        caigouType = 0;
                        textview_caigou.setText("采购客户");
                    }
                });
        dialog.addSheetItem("非采购客户", ActionSheetDialog.SheetItemColor.Red,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        caigouType = 1;
                        textview_caigou.setText("非采购客户");
                    }
                });

        dialog.show();
    }

    /**
     * 获取分组的数据
     */
    private void getGroupDatas() {
        // The group list request carries an empty JSON body.
        JSONObject object = new JSONObject();
        NetListener o = new NetListener() {
            @Override
            public void onResponse(String result) {
                // The loading dialog is dismissed on both the success and the error path.
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    // A response that fails to parse is caught below and only printed, leaving
                    // list null.
                    ClassificationBean bean = gson.fromJson(result, ClassificationBean.class);
                    if (bean != null) {
                        // A non-zero code leaves list unchanged without any message. Code 0 with
                        // null data shows "无数据".
                        if (bean.getCode() == 0) {
                            if(bean.getData()!=null)
                            {
                                list = bean.getData();
                            }else{
                                ToastAlone.showToast(ClientInquiryActivity.this, "无数据", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                // The error text from NetManager is shown to the user as is.
                ToastAlone.showToast(ClientInquiryActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // Posts the GetCustomerCategoryList method to the customer endpoint. The result arrives
        // through the listener above.
        manager.postRequest("https://www.pharmacy-service.example/Api/Direct/Sale/Customer.ashx", "GetCustomerCategoryList", object, o);
    }

}
