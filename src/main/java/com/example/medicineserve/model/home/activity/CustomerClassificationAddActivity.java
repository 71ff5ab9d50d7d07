/*
 * Screen for creating or editing a customer category. The launching intent's "Id" extra picks the
 * mode: -1 or absent means add, and any other value means edit, in which case getDatas fetches
 * that category and fills the two text fields. Pressing save reads the fields, builds a JSON body
 * with Id, Name and Description, and posts the EditCustomerCategory action. A successful reply
 * opens the category management screen and closes this one. Both requests share the loading dialog
 * and the view switcher, and both send the Id that bindData sets.
 */
package com.example.medicineserve.model.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.AddBean;
import com.example.medicineserve.bean.CustomerCategoryByIdBean;
import com.example.medicineserve.model.home.adapter.CustomerClassificationAdapter;
import com.example.medicineserve.model.setting.activity.CustomerClassificationActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerClassificationAddActivity extends BaseActivity {

    //返回键
    private ImageButton imagebuttonBack;
    private ImageButton imagebuttonRight;
    //标题
    private TextView textView_backTitle;
    private TextView textView_righttext;
    private ViewSwitcher viewswitcher;
    private TextView text1;
    private TextView text2;
    private TextView textview;
    private LoadingPropressDialog loadingPropressDialog;
    private EditText edittext_category_name;
    private EditText edittext_classification_descriptiono;
    private Button button_save;
    private Button button_back;

    private NetManager netManager;
    private int page = 1;
    private int pageSize = 10;
    private boolean isLast = false;
    private CustomerClassificationAdapter adapter;
    private String name;
    private String Description;
    /**
     * -1 marks add mode; bindData overwrites it from the intent, and SubmitData sends it
     * unchanged, so a new category goes out with Id -1.
     */
    private int Id = -1;
    private static final String TAG = "CustomerClassificationA";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_customer_classification_add);
    }

    /**
     * Looks up every view and creates the dialog and network manager; bindData and the click
     * listeners dereference these fields, so this must run before them.
     */
    @Override
    public void initView() {
        //网络加载数据
        loadingPropressDialog = new LoadingPropressDialog(this);
        netManager = new NetManager(this);

        imagebuttonBack = (ImageButton) findViewById(R.id.imagebutton_back);
        imagebuttonRight = (ImageButton) findViewById(R.id.imagebutton_right);
        textView_backTitle = (TextView) findViewById(R.id.textView_backTitle);
        textView_righttext = (TextView) findViewById(R.id.textView_righttext);
        viewswitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        textview = (TextView) findViewById(R.id.textview);
        edittext_category_name = (EditText) findViewById(R.id.edittext_category_name);
        edittext_classification_descriptiono = (EditText) findViewById(R.id.edittext_classification_descriptiono);
        button_save = (Button) findViewById(R.id.button_save);
        button_back = (Button) findViewById(R.id.button_back);


    }

    @Override
    public void bindData() {
        // Starts on the switcher's first child; the response handlers flip to child 1 when a
        // successful reply carries no data.
        viewswitcher.setDisplayedChild(0);
        // The dialog shown here is closed right away in add mode, or by a getDatas callback in
        // edit mode.
        loadingPropressDialog.show();

        textView_backTitle.setText("新增分类信息");
        imagebuttonRight.setVisibility(View.GONE);
        textView_righttext.setText("");
        text1.setVisibility(View.GONE);
        text2.setVisibility(View.GONE);
        //接受上个页面传来的数据
        if (getIntent() != null) {
            // A missing extra yields the default -1; for example, launching with no extras gives
            // add mode and keeps the add title.
            Id = getIntent().getIntExtra("Id", -1);
            if (Id != -1) {
                textView_backTitle.setText("修改分类信息");
                getDatas();
            } else {
                // In add mode no fetch follows, so the toast is shown and the dialog is closed at
                // once.
                ToastAlone.showToast(this, "当前没有分组", Toast.LENGTH_SHORT);
                loadingPropressDialog.dismiss();
            }
        }
    }

    @Override
    public void setOnClickListener() {
        // Runs the base implementation before wiring the back arrow, save and back buttons; both
        // back controls just finish the screen without saving.
        super.setOnClickListener();
        imagebuttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerClassificationAddActivity.this.finish();
            }
        });
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitData();
            }
        });
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerClassificationAddActivity.this.finish();
            }
        });
    }

    /**
     * 保存信息
     */
    private void SubmitData() {
        // Appending an empty string turns each Editable into a String; the values are kept in
        // fields so the success callback can write them back into the inputs.
        name = edittext_category_name.getText()+"";
        Description = edittext_classification_descriptiono.getText()+"";


        JSONObject object = new JSONObject();
        try {

            // Both modes build the same body, and the only check is a non-empty name. Whitespace
            // counts, so a name of two spaces has length 2 and is sent.
            if (Id != -1) {
                if (name.length() > 0) {
                    object.put("Id", Id);
                    object.put("Name", name);
                    object.put("Description", Description);
                    LogCatUtils.e(TAG, "eee " + Id);
                    LogCatUtils.e(TAG, "eee" + name);
                    LogCatUtils.e(TAG, "eee" + Description);
                } else {
                    // An empty name stops here with a toast, and no request is made.
                    ToastAlone.showToast(this, "分组名称不能为空", Toast.LENGTH_SHORT);
                    LogCatUtils.e(TAG, "eee" +Id);
                    LogCatUtils.e(TAG, "eee" + name);
                    LogCatUtils.e(TAG, "eee" + Description);
                    return;
                }
            } else {
                if (name.length()> 0) {

                    object.put("Id", Id);
                    object.put("Name", name);
                    object.put("Description", Description);
                    LogCatUtils.e(TAG, "eee " + Id);
                    LogCatUtils.e(TAG, "eee" + name);
                    LogCatUtils.e(TAG, "eee" + Description);
                }else {

                    ToastAlone.showToast(this, "分组名称不能为空", Toast.LENGTH_SHORT);
                    LogCatUtils.e(TAG, "fff" + name);
                    LogCatUtils.e(TAG, "fff" + Description);
                    return;
                }

            }


        } catch (JSONException e) {
            // If building the body fails, the stack trace is printed and the request is still
            // posted with whatever fields were added.
            e.printStackTrace();
        }
        // Response handler: it dismisses the dialog first so the dialog closes on every path, then
        // parses the reply as AddBean.
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    AddBean bean = gson.fromJson(response, AddBean.class);
                    if (bean != null) {
                        //code为0表示请求成功
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                //得到返回的data
                                AddBean.DataBean data = bean.getData();
                                if (data != null) {
                                    // Refills the inputs with the submitted values and shows the
                                    // server's message; a null message appears as the text "null"
                                    // because of the string concatenation. It then opens the
                                    // category list and finishes, so Back will not return to this
                                    // form.
                                    edittext_category_name.setText(name);
                                    edittext_classification_descriptiono.setText(Description);
                                    ToastAlone.showToast(CustomerClassificationAddActivity.this, data.getMessage()+"", Toast.LENGTH_SHORT);
                                    //跳到分类管理页面
                                    startActivity(new Intent(CustomerClassificationAddActivity.this, CustomerClassificationActivity.class));
                                    CustomerClassificationAddActivity.this.finish();


                                } else {
                                    isLast = true;
                                    viewswitcher.setDisplayedChild(1);
                                }
                            } else {

                                // A success code without data leaves the screen open and shows the
                                // switcher's second child.
                                viewswitcher.setDisplayedChild(1);
                            }
                        } else {
                            // A non-zero code only shows the server's error in a toast; the form
                            // stays filled for another try.
                            ToastAlone.showToast(CustomerClassificationAddActivity.this, bean.getError() + "", Toast.LENGTH_SHORT);
                        }
                    }

                } catch (Exception e) {
                    // Catching Exception reports any runtime failure in this block as a parse
                    // failure, not only malformed JSON.
                    e.printStackTrace();
                    ToastAlone.showToast(CustomerClassificationAddActivity.this, "数据解析失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Network errors close the dialog and show the error text; nothing is retried.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(CustomerClassificationAddActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }

        };

        // Add and edit use the same action, told apart only by the Id value in the body.
        netManager.postRequest("https://www.pharmacy-portal.example/Api/Direct/Sale/Customer.ashx", "EditCustomerCategory", object, listener);
    }

    /**
     * Fetches the category named by Id and copies its name and description into the inputs. It is
     * called only from bindData inside the Id != -1 branch, so the guard below always adds Id.
     */
    private void getDatas() {
        JSONObject object = new JSONObject();
        try {

            if (Id != -1) {
                object.put("Id", Id);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Dismisses the dialog opened in bindData, whatever the outcome.
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    CustomerCategoryByIdBean bean = gson.fromJson(response, CustomerCategoryByIdBean.class);
                    if (bean != null) {
                        //code为0表示请求成功
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                //得到返回的data
                                CustomerCategoryByIdBean.DataBean data = bean.getData();
                                if (data != null) {

                                    // Fills the fields the user will edit; saving later reads them
                                    // back from the views, not from this bean.
                                    edittext_category_name.setText(data.getName());
                                    edittext_classification_descriptiono.setText(data.getDescription());
                                } else {
                                    isLast = true;
                                    viewswitcher.setDisplayedChild(1);
                                }
                            } else {

                                viewswitcher.setDisplayedChild(1);
                            }
                        } else {
                            // A non-zero code leaves the inputs empty and shows the server error.
                            ToastAlone.showToast(CustomerClassificationAddActivity.this, bean.getError() + "", Toast.LENGTH_SHORT);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastAlone.showToast(CustomerClassificationAddActivity.this, "数据解析失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(CustomerClassificationAddActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }

        };

        // Uses the GetCustomerCategoryById action on the same endpoint that saving posts to.
        netManager.postRequest("https://www.pharmacy-portal.example/Api/Direct/Sale/Customer.ashx", "GetCustomerCategoryById", object, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }


}
