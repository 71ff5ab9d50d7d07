/*
 * Shows one notice's detail and lets the user send a reply to it. The id comes from the NoticeId
 * extra and drives a GetFeedDetails request whose response fills the question fields. It then
 * either reveals the reply input and submit button or shows the reply that already exists.
 * Submitting posts the trimmed text as ReplayFeed with the same id and finishes the activity when
 * the server returns Code 0. The loading dialog is shown before each request and dismissed in both
 * callbacks.
 */
package com.example.medicineserve.model.information.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.FeedbackBean;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {


    private TextView textviewCreateTime;
    private TextView textviewCreateName;
    private TextView textviewConsultContent;
    private LinearLayout linearlayoutBeedback;
    private TextView textviewName;
    private TextView textviewTime;
    private TextView textviewFeedbackContent;
    private EditText edittextCommitContent;
    private Button buttonCommit;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Notice id taken from the NoticeId extra; it is 0 when the extra is absent and keys both the
     * detail fetch and the reply.
     */
    private int id;
    private NetManager netManager;




    @Override
    public void setContentView() {
        setContentView(R.layout.activity_feedback);
        new BackTitleBarUtil(this, "消息").setImageButtonRightViVisibility(View.GONE);
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        netManager = new NetManager(this);
        textviewCreateTime = (TextView) findViewById(R.id.textview_create_time);
        textviewCreateName = (TextView) findViewById(R.id.textview_create_name);
        textviewConsultContent = (TextView) findViewById(R.id.textview_consult_content);
        linearlayoutBeedback = (LinearLayout) findViewById(R.id.linearlayout_beedback);
        textviewName = (TextView) findViewById(R.id.textview_name);
        textviewTime = (TextView) findViewById(R.id.textview_time);
        textviewFeedbackContent = (TextView) findViewById(R.id.textview_feedback_content);
        edittextCommitContent = (EditText) findViewById(R.id.edittext_commit_content);
        buttonCommit = (Button) findViewById(R.id.button_commit);

        // The reply block, input and submit button start hidden; the detail response decides which
        // of them appear.
        linearlayoutBeedback.setVisibility(View.GONE);
        edittextCommitContent.setVisibility(View.GONE);
        buttonCommit.setVisibility(View.GONE);
    }

    @Override
    public void bindData() {
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            // Bundle.getInt returns 0 when NoticeId is missing, which getDatas then treats as no
            // id.
            id = extras.getInt("NoticeId");
            loadingPropressDialog.show();
            getDatas();
        }


    }

    private void getDatas() {
        JSONObject object = new JSONObject();
        try {
            // An id of 0 leaves Id out of the request body entirely.
            if (id != 0)
                object.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Dismissed first so the dialog closes even when the parsing below fails.
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    FeedbackBean feedbackBean = gson.fromJson(response, FeedbackBean.class);
                    if (feedbackBean != null) {
                        // Code 0 is success; any other code shows the server's Error text, while a
                        // null body or a JSON syntax error shows nothing beyond the printed trace.
                        if (feedbackBean.getCode() == 0) {
                            if (feedbackBean.getData() != null) {
                                FeedbackBean.DataEntity data = feedbackBean.getData();
                                textviewCreateName.setText(data.getAskUserName());
                                textviewCreateTime .setText(data.getCreateTime());
                                textviewConsultContent.setText(data.getContent());
                                // When a reply can still be sent, the input and submit button
                                // appear; otherwise the existing reply time and content are shown
                                // in the feedback block.
                                if (data.isIsCanBack()){
                                    edittextCommitContent.setVisibility(View.VISIBLE);
                                    buttonCommit.setVisibility(View.VISIBLE);
                                }else {
                                    linearlayoutBeedback.setVisibility(View.VISIBLE);
                                    textviewTime.setText(data.getReplyTime());
                                    textviewFeedbackContent.setText(data.getReplyContent());
                                }

                            }
                        } else {
                            ToastAlone.showToast(FeedbackActivity.this, feedbackBean.getError(), Toast.LENGTH_SHORT);

                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(FeedbackActivity.this, error.toString(), Toast.LENGTH_SHORT);

            }
        };
        // The second argument names the server action; commitData posts to the same endpoint with
        // ReplayFeed.
        netManager.postRequest("https://api.example/Api/Direct/Sale/FeedBackList.ashx", "GetFeedDetails", object, netListener);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();

        buttonCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = edittextCommitContent.getText().toString().trim();
                // The text is trimmed before this check, so whitespace-only input is refused with
                // a toast and nothing is sent.
                if (TextUtils.isEmpty(trim)){
                    ToastAlone.showToast(FeedbackActivity.this,"提交内容不能为空,请重新输入!",Toast.LENGTH_SHORT);
                }else {
                    commitData(trim);
                }
            }
        });
    }

    private void commitData(String trim) {
        NetManager netManager = new NetManager(this);
        JSONObject object = new JSONObject();
        try {
            // The id is sent even when it is 0, unlike the detail request.
            object.put("Id",id);
            object.put("ReplayContent",trim);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing Code or Error key throws JSONException, which is caught, so the
                    // user then gets no message.
                    int code = jsonObject.getInt("Code");
                    String error = jsonObject.getString("Error");
                    // On success a toast is shown and the activity finishes.
                    if (code == 0){
                        ToastAlone.showToast(FeedbackActivity.this,"询价反馈提交成功!",Toast.LENGTH_SHORT);
                        finish();
                    }else {
                        ToastAlone.showToast(FeedbackActivity.this,error.toString(),Toast.LENGTH_SHORT);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(FeedbackActivity.this,error.toString(),Toast.LENGTH_SHORT);
            }
        };
        // Shown just before the request; both callbacks dismiss it.
        loadingPropressDialog.show();
        netManager.postRequest("https://api.example/Api/Direct/Sale/FeedBackList.ashx","ReplayFeed",object,listener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetManager netManager = new NetManager(this);
        netManager.cancelAllRequest();
    }
}
