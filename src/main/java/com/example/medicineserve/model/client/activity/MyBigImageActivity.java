package com.example.medicineserve.model.client.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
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
import com.example.medicineserve.view.dialog.LoadingPropressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyBigImageActivity extends BaseActivity {

    private BackTitleBarUtil backTitleBarUtil;
    private ImageView image;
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
        final String imageFile = saveShareImage();
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("好友邀请你注册示例商城");
        oks.setText("好友邀请你注册示例商城");
        oks.setImagePath(imageFile);
        oks.setComment("好友邀请你注册示例商城");
        oks.setSite("好友邀请你注册示例商城");
        oks.setSiteUrl(null);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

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

    private String saveShareImage() {
        Drawable drawable = image.getDrawable();
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect oldBounds = drawable.copyBounds();
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        drawable.setBounds(oldBounds);
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "share_image.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


    public void loadImage(final String url) {
        Glide.get(this).clearMemory();
        new Thread() {
            @Override
            public void run() {
                Glide.get(MyBigImageActivity.this).clearDiskCache();
            }
        }.start();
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
