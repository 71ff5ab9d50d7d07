/*
 * Lets the user change their password. It checks the three fields, posts the old and new password
 * to the server, and reads the reply. Spaces are removed from every field before it is checked or
 * sent. A loading dialog is shown from the moment the request is sent until either callback runs.
 * On success the new password replaces the stored one, the view switcher shows its second child,
 * and the screen closes two seconds later.
 */
package com.example.medicineserve.model.control.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AlterPasswordActivity extends BaseActivity{
    private LoadingPropressDialog loadingPropressDialog;
    private EditText edittextPassword;
    private EditText edittextNewPassword;
    private EditText edittextNewAffirmPassword;
    private Button buttonConfirm;
    /**
     * Local key-value store; it holds the saved password under "userpassword".
     */
    private DataStore dataStore;
    private  ViewSwitcher viewswitcher;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_alter_password);
        new BackTitleBarUtil(this, "密码修改").setImageButtonRightViVisibility(View.GONE);
        // Registers with the shared activity list so finishThisActivity can close this screen
        // later.
        ActivityUtil.getInstance().addActivity(this);
        loadingPropressDialog=new LoadingPropressDialog(this);
        dataStore=new DataStore(this);
    }

    @Override
    public void initView() {
        edittextPassword = (EditText) findViewById(R.id.edittext_password);
        edittextNewPassword = (EditText) findViewById(R.id.edittext_new_password);
        edittextNewAffirmPassword = (EditText) findViewById(R.id.edittext_new_affirm_password);
        buttonConfirm = (Button) findViewById(R.id.button_confirm);
        viewswitcher= (ViewSwitcher) findViewById(R.id.viewswitcher);
        // Child 0 is the input form; child 1 is shown only after a successful change.
        viewswitcher.setDisplayedChild(0);
    }

    @Override
    public void bindData() {

    }
    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               setDatas();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with a toast: old empty, new empty,
     * confirm empty, then new and confirm differing. Only spaces are removed, so " ab c " becomes
     * "abc" before it is checked and sent.
     */
    private void  setDatas(){
        String oldPassword=edittextPassword.getText().toString().replace(" ","");
        if(TextUtils.isEmpty(oldPassword)){
            ToastAlone.showToast(this,"旧密码不能为空!", Toast.LENGTH_SHORT);
            return;
        }
        // Final because the response callback saves this value on success.
        final String  newPassword=edittextNewPassword.getText().toString().replace(" ","");
        if(TextUtils.isEmpty(newPassword)){
            ToastAlone.showToast(this,"新密码不能为空!",Toast.LENGTH_SHORT);
            return;
        }
        String newAffirmPassword=edittextNewAffirmPassword.getText().toString().replace(" ","");
        if(TextUtils.isEmpty(newAffirmPassword)){
            ToastAlone.showToast(this,"确认密码不能为空!",Toast.LENGTH_SHORT);
            return;
        }
        if(!newPassword.equals(newAffirmPassword)){
            ToastAlone.showToast(this,"新密码与确认密码不符,请重新输入!",Toast.LENGTH_SHORT);
            return;
        }
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("OldPassword",oldPassword);
            jsonObject.put("NewPassword",newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetManager netManager=new NetManager(this);
        NetListener netListener=new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                try {
                    JSONObject jsonObject1=new JSONObject(response);
                    int code=jsonObject1.getInt("Code");
                    // Read before the code check, so a reply with no "Error" key throws here and
                    // is caught below, with no toast after the dialog closes.
                    String   error=jsonObject1.getString("Error");
                    // Code 0 means the request was handled. The Data object then tells whether the
                    // change itself succeeded, and its message is shown either way.
                    if(code==0){
                        JSONObject jsonObject2=jsonObject1.getJSONObject("Data");
                        if(jsonObject2!=null){
                           boolean isSuccess= jsonObject2.getBoolean("IsSuccess");
                          String message= jsonObject2.getString("Message");
                            ToastAlone.showToast(AlterPasswordActivity.this,message,Toast.LENGTH_SHORT);
                            if(isSuccess){
                                // Keeps the stored password in step with the server, so later
                                // reads of "userpassword" get the new value.
                                dataStore.addValue("userpassword",newPassword);
                                viewswitcher.setDisplayedChild(1);
                                // Leaves the success view on screen for 2000 ms before this
                                // activity is removed.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ActivityUtil.getInstance().finishThisActivity(AlterPasswordActivity.this);
                                    }
                                }, 2000);
                            }
                        }
                    }else{
                        ToastAlone.showToast(AlterPasswordActivity.this,error,Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                // Network failures close the dialog and show the error text.
                ToastAlone.showToast(AlterPasswordActivity.this,error.toString(),Toast.LENGTH_SHORT);
            }
        };
        loadingPropressDialog.show();
        // The action name "ModifyPassword" picks the operation at this endpoint; the JSON object
        // carries OldPassword and NewPassword.
        netManager.postRequest("https://app.example/Api/Direct/Sale/MyInfo.ashx","ModifyPassword", jsonObject,netListener);
    }
}
