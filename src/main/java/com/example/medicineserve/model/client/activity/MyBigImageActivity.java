/*
 * Shows a QR image generated by the server for the current session and shares it. bindData shows a
 * loading dialog and has Glide load the image after clearing its caches. The dialog is dismissed
 * whether the load succeeds or fails. The right title-bar button saves the displayed drawable with
 * Utils.saveShareImage and opens the OnekeyShare panel with that file.
 */
package com.example.medicineserve.model.client.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.net.Session;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.Utils;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;

public class MyBigImageActivity extends BaseActivity {

    private BackTitleBarUtil backTitleBarUtil;
    private ImageView image;
    /**
     * Built when the activity object is created, so it uses whatever sessionid Session holds at
     * that moment.
     */
    private String ImagePath = "https://www.shop.example/api/Direct/Sale/MakeQRCodeModel.aspx?SessionId=" + Session.getInstance().sessionid;
    private LoadingPropressDialog loadingPropressDialog;

    @Override
    public void setContentView() {
        //表示设置布局
        setContentView(R.layout.my_big_image_activity);
        backTitleBarUtil = new BackTitleBarUtil(MyBigImageActivity.this);
        backTitleBarUtil.setTitle("推广分享");
        backTitleBarUtil.setImageButtonVisibility(View.GONE);
        backTitleBarUtil.setRightTitle("分享");
        // bindData shows this dialog, so it has to exist by then.
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {

        image = (ImageView) this.findViewById(R.id.image);

    }

    @Override
    public void bindData() {
        loadingPropressDialog.show();
        loadImage(ImagePath);

        backTitleBarUtil.setRightOnClickListener(new BackTitleBarUtil.RightOnClickListener() {
            @Override
            public void onClick() {
                showShare();
            }
        });
    }

    private void showShare() {
        // Saves whatever drawable the ImageView holds at tap time. The same path feeds both the
        // default share and the QQ override below.
        final String imageFile = Utils.saveShareImage(this, image.getDrawable());
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("好友邀请你注册示例商城");
        oks.setText("好友邀请你注册示例商城");
        oks.setImagePath(imageFile);
        oks.setComment("好友邀请你注册示例商城");
        oks.setSite("好友邀请你注册示例商城");
        // No site link is attached to the share.
        oks.setSiteUrl(null);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                // For QQ the text, title and title URL are cleared and only the image path is
                // kept, so the share carries just the image.
                if (platform.getName().equalsIgnoreCase(QQ.NAME)) {
                    paramsToShare.setText(null);
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                    paramsToShare.setImagePath(imageFile);
                }
            }
        });
        // 启动分享GUI
        oks.show(this);
    }


    public void loadImage(final String url) {
        // clearMemory runs on the calling main thread. Glide's clearDiskCache must run off the
        // main thread, so it gets its own thread. The load below starts without waiting for it.
        Glide.get(this).clearMemory();
        new Thread() {
            @Override
            public void run() {
                Glide.get(MyBigImageActivity.this).clearDiskCache();
            }
        }.start();
        // Both callbacks return false, so Glide still applies the result or error to the
        // ImageView. Each one only dismisses the dialog.
        Glide.with(this).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                loadingPropressDialog.dismiss();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                loadingPropressDialog.dismiss();
                return false;
            }
        }).into(image);
    }
}
