/*
 * Shows the promotion menu. Three entries open other activities, and the fourth shares a mini
 * program card to a WeChat chat through the WeChat open SDK. The IWXAPI instance is created in
 * setContentView, before bindData attaches the click listeners, so onClick can always use it. The
 * shared card's path carries the session's YwUserId, plus SubYwUserId when one is set.
 */
package com.example.medicineserve.model.client.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.net.Session;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.Utils;
import com.example.medicineserve.view.ToastAlone;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ExtensionMenu extends BaseActivity implements View.OnClickListener {

    private TextView my_new_persion,my_extension_code,extension_show,extension_xcx;
    private IWXAPI api;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_extension_menu);
        new BackTitleBarUtil(this, "推广").setImageButtonRightViVisibility(View.GONE);
        // The API object is created once per activity and reused for the install check and for
        // sending the share request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    @Override
    public void initView() {
        my_new_persion = (TextView)findViewById(R.id.my_new_persion);
        my_extension_code = (TextView)findViewById(R.id.my_extension_code);
        extension_show = (TextView)findViewById(R.id.extension_show);
        extension_xcx = (TextView)findViewById(R.id.extension_xcx);
    }

    @Override
    public void bindData() {
        my_new_persion.setOnClickListener(this);
        my_extension_code.setOnClickListener(this);
        extension_show.setOnClickListener(this);
        extension_xcx.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.my_new_persion:
                // The list reads only flag, accessState, GroupId, conditionQuery and name from its
                // intent. None of these are passed here, so it runs with flag false and no group
                // filter.
                startActivity(new Intent(this,ExtensionClientListActivity.class).putExtra("isState",false).putExtra("isSetting",true));
                break;
            case R.id.my_extension_code:
                startActivity(new Intent(this,MyExtensionCodeActivity.class));
                break;
            case R.id.extension_show:
                startActivity(new Intent(this,MyBigImageActivity.class));
                break;
            case R.id.extension_xcx:
                //判断是否已安装微信
                if(api.isWXAppInstalled()){
                    Log.e("", "onClick: "+Session.getInstance().XcxHtmlPath );
                    Log.e("", "onClick: "+Session.getInstance().YwUserId );
                    WXMiniProgramObject miniProgramObj= new WXMiniProgramObject();
                    miniProgramObj.webpageUrl = Session.getInstance().XcxHtmlPath; // 兼容低版本的网页链接
                    // Type 0 is the SDK's release mini program type.
                    miniProgramObj.miniprogramType = 0;
                    miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                    // SubYwUserId is appended only when it is non-null and non-empty. Example:
                    // YwUserId 12 with an empty SubYwUserId gives pages/index/index?YwUserId=12.
                    // Values are concatenated without URL encoding.
                    if (Session.getInstance().SubYwUserId!=null&&Session.getInstance().SubYwUserId.length()>0) {
                        miniProgramObj.path = "pages/index/index?YwUserId="+Session.getInstance().YwUserId+"&SubYwUserId="+Session.getInstance().SubYwUserId;
                    }else {
                        miniProgramObj.path = "pages/index/index?YwUserId="+Session.getInstance().YwUserId;
                    }
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = "优采网,一站式采购平台";                    // 小程序消息title
                    msg.description = "药品采购,就上优采网";
                    // 小程序消息desc
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.start_2);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
                    bmp.recycle();
                    msg.thumbData = Utils.bmpToByteArray(thumbBmp, true);  // 小程序消息封面图片

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The SDK returns this transaction string in its response, which lets the
                    // callback tell which request it answers.
                    req.transaction = "miniProgram";
                    req.message = msg;
                    req.scene =SendMessageToWX.Req.WXSceneSession;   // 分享到会话
                    api.sendReq(req);
                }else {
                    // A duration of 0 equals Toast.LENGTH_SHORT.
                    ToastAlone.showToast(this,"未安装微信,请安装后再进行小程序分享.或使用其他分享方式",0);
                }
                break;
        }
    }
}
