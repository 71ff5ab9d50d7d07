/*
 * Shows the signed-in user's promotion QR code, loaded from the server with the current session
 * id, and lets the user save it to the gallery or share it to QQ, WeChat or WeChat Moments. Saving
 * passes a storage-permission gate: a click first checks the time of the last refusal, kept in
 * DataStore under TAG, then requestPermissionsWriteStorage may show an explanation dialog before
 * doRequestPermissionsWriteStorage asks the system. On grant a progress dialog opens and MyClass
 * downloads the image on a worker thread, passing the Bitmap to handler, whose handleMessage calls
 * saveBitmap to write the PNG, close the dialog and start a media scan. The share methods reuse
 * the image already shown in the ImageView.
 */
package com.example.medicineserve.model.client.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.net.Session;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.utils.Utils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class MyExtensionCodeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MyExtensionCodeActivity";
    private ImageView webView;
    private Button download;
    private String imagePath; //获取到的图片地址
    private final int IS_FINISH = 1; //保存本地完成
    /**
     * Created when permission is granted; saveBitmap dismisses it on every outcome, including a
     * failed download.
     */
    private ProgressDialog mSaveDialog = null;
    /**
     * Set by saveBitmap to the file just written, and used for the media-scanner broadcast.
     */
    private Uri uri;
    private TextView tv_shareQQ,tv_shareWechat,tv_shareWechatMoments;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_extension_code);
        new BackTitleBarUtil(this, "我的推广码").setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.webView);
        download = findViewById(R.id.download);
        tv_shareQQ=findViewById(R.id.tv_shareQQ);
        tv_shareWechat=findViewById(R.id.tv_shareWechat);
        tv_shareWechatMoments=findViewById(R.id.tv_shareWechatMoments);

    }

    @Override
    public void bindData() {
        // The session id is read once, when the screen binds, so the displayed image and imagePath
        // both use that id.
        ImageLoader.getInstance().displayImage(NetManager.serverUrl("https://www.app-host.example/api/Direct/Sale/MakeQRCode.aspx?SessionId=" + Session.getInstance().sessionid), webView);
        // Kept for MyClass, which downloads this URL again to get a Bitmap to save.
        imagePath = NetManager.serverUrl("https://www.app-host.example/api/Direct/Sale/MakeQRCode.aspx?SessionId=" + Session.getInstance().sessionid);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Milliseconds since the epoch, as a string, so it can be compared with the value
                // stored on refusal.
                long z = new Date().getTime();
                String nowTime = "" + z;
                Log.e(TAG, "onClick: " + nowTime);
                DataStore store = new DataStore(MyExtensionCodeActivity.this);
                // Time of the last refusal, written by doRequestPermissionsWriteStorage.
                String oldTime = store.getValue(TAG);
                Log.e(TAG, "nowTime: " + nowTime);
                Log.e(TAG, "oldTime: " + oldTime);
                // Asks straight away when nothing has been stored yet (empty value) or the
                // permission is already held; in the held case requestPermissionsWriteStorage
                // skips its dialog and saves at once.
                if (oldTime.equals("") || new RxPermissions(MyExtensionCodeActivity.this).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissionsWriteStorage(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    // 上次拒绝授权后满两天才再次申请
                    long x = Long.parseLong(nowTime) - Long.parseLong(oldTime);
                    Log.e(TAG, "x: " + x);
                    // 172800000 ms = 48 h × 3600 s × 1000 ms. For example, a refusal 30 h ago
                    // gives x = 108000000, which is under the limit, so only the toast appears.
                    if (x >= 172800000) {
                        requestPermissionsWriteStorage(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        ToastAlone.showToast(MyExtensionCodeActivity.this, "无存储权限，请前往手机设置开启相应权限!", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        tv_shareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQQ();
            }
        });
        tv_shareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWechat();
            }
        });
        tv_shareWechatMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWechatMoments();
            }
        });
    }
    /**
     * With the permission already held it goes straight to the request, which emits a grant at
     * once. Otherwise it shows a dialog that cannot be dismissed by touch. Cancel leaves the
     * stored refusal time unchanged, and Agree starts the system request.
     */
    private void requestPermissionsWriteStorage(final String permissionName) {
        RxPermissions rxPermissions = new RxPermissions(this);
        if (rxPermissions.isGranted(permissionName)) {
            doRequestPermissionsWriteStorage(permissionName);
        } else {
            new AlertDialog(MyExtensionCodeActivity.this).builder().setTitle("提示")
                    .setMsg("为了保存照片，需要访问你设备上的照片、媒体内容及文件，是否允许?").setCancelable(false).setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            return;
                        }
                    })
                    .setPositiveButton("同意", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doRequestPermissionsWriteStorage(permissionName);
                        }
                    })
                    .show();
        }
    }
    /**
     * requestEach emits one Permission result per requested name, here only one. Both kinds of
     * denial store the current time, so clicks during the next two days show a toast instead of
     * asking again. The two denial branches differ only in their log text.
     */
    private void doRequestPermissionsWriteStorage(String permissionName) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEach(permissionName)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            mSaveDialog = ProgressDialog.show(MyExtensionCodeActivity.this,
                                    "保存推广码", "推广码正在保存中，请稍等...", true);
                            // The download runs off the UI thread, because Android throws
                            // NetworkOnMainThreadException for network calls on the main thread.
                            new Thread(new MyClass()).start();
                            LogCatUtils.e(TAG, permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）
                            Long x = new Date().getTime();
                            DataStore dataStore = new DataStore(MyExtensionCodeActivity.this);
                            dataStore.addValue(TAG, x + "");
                            LogCatUtils.e(TAG, permission.name + " is denied. More info should be provided.");
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            Long x = new Date().getTime();
                            DataStore dataStore = new DataStore(MyExtensionCodeActivity.this);
                            dataStore.addValue(TAG, x + "");
                            LogCatUtils.e(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity.
     * handleMessage therefore runs there and may touch the dialog and show toasts. msg.what is not
     * checked, so every message is treated as a download result.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Bitmap bitmap = (Bitmap) msg.obj;
            Log.e("bitmap", "handleMessage: " + bitmap);
            saveBitmap(bitmap);
        }
    };
    public void saveBitmap(Bitmap bm) {
        // A null bitmap means the download or decode failed; the dialog closes and no toast is
        // shown.
        if (bm == null) {
            // 图片下载失败
            if (mSaveDialog != null) {
                mSaveDialog.dismiss();
            }
            return;
        }
        // The numeric keys are the Calendar constants YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY,
        // MINUTE and SECOND. MONTH is zero-based, hence the +1.
        Calendar c = Calendar.getInstance();
        String year = c.get(1) + "";
        String month = (c.get(2) + 1) + "";
        String day = c.get(5) + "";
        String hour = c.get(11) + "";
        String min = c.get(12) + "";
        String second = c.get(13) + "";
        // Hour, minute and second are joined with no separator or zero padding, so 9:05:07 gives
        // "957". Different times can therefore produce the same name.
        String stamp = year + "-" + month + "-" + day + "-" + hour + min + second;
        String newPath=Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
        Log.e("newPath'", "saveBitmap: "+newPath );

        File f = new File(newPath);
        Log.e("f'", "saveBitmap: "+f );
        // mkdir creates only the last directory. If a parent is missing it returns false,
        // FileOutputStream then throws FileNotFoundException, and the failure toast is shown.
        if (!f.exists()) {
            f.mkdir();
        }
        File myCaptureFile = new File(f, "推广码" + stamp + ".png");
        // A file saved earlier in the same second has the same name; deleting it lets the new
        // image replace it.
        if (myCaptureFile.exists()) {
            myCaptureFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(myCaptureFile);
            // PNG is lossless, so Android ignores the quality value of 90 for this format.
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            // Reached only after a grant, which is when mSaveDialog was created.
            mSaveDialog.dismiss();
            ToastAlone.showToast(MyExtensionCodeActivity.this, "推广码已保存在本地相册！", Toast.LENGTH_SHORT);
            uri = Uri.fromFile(myCaptureFile);
            Log.e(TAG, "saveBitmap: " + uri);
            //保存图片后发送广播通知更新数据库
            // 图片需要扫描一下，这样在相册中才能找到
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mSaveDialog.dismiss();
            ToastAlone.showToast(MyExtensionCodeActivity.this, "推广码保存失败！", Toast.LENGTH_SHORT);
        } catch (IOException e) {
            e.printStackTrace();
            mSaveDialog.dismiss();
            ToastAlone.showToast(MyExtensionCodeActivity.this, "推广码保存失败！", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Runs on the thread started after a grant. It always sends exactly one message: with the
     * bitmap on success, or null when the URL or I/O fails or the data cannot be decoded.
     */
    public class MyClass implements Runnable {
        @Override
        public void run() {
            Bitmap bitmap = null;
            try {
                Log.e("imagePath", "handleMessage: ");
                // Spaces are removed because URL does not accept them literally.
                URL url = new URL(imagePath.replace(" ", ""));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, and the null then flows to
                // saveBitmap's failure path.
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("bitmap171", "handleMessage: " + bitmap);
            // Message.obtain takes a message from the system pool instead of allocating a new one.
            Message m = Message.obtain();
            m.obj = bitmap;
            m.what = IS_FINISH;
            handler.sendMessage(m);
        }
    }

    /**
     * Maps a Uri to a filesystem path. A missing scheme or the file scheme returns the Uri's path.
     * The content scheme returns the DATA column of the first row the resolver returns. Any other
     * scheme, an empty result or a missing column returns null, and the cursor is closed whenever
     * one was returned.
     */
    private String getRealFilePath(Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

        }
    }
    /**
     * Builds the OnekeyShare panel with fixed invitation text and a local copy of the displayed QR
     * image.
     */
    private void showShare() {
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("好友邀请你注册示例应用");
        // text是分享文本
        oks.setText("好友邀请你注册示例应用");
        //分享本地图片
        oks.setImagePath(Utils.saveShareImage(MyExtensionCodeActivity.this, webView.getDrawable()));
        // comment是我对这条分享的评论
        oks.setComment("好友邀请你注册示例应用");
        // site是分享此内容的网站名称
        oks.setSite("好友邀请你注册示例应用");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(null);

        // Only for QQ, text, title and title URL are cleared, so QQ gets just the image. Other
        // platforms keep the values set above.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (platform.getName().equalsIgnoreCase(QQ.NAME)) {
                    paramsToShare.setText(null);
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                    paramsToShare.setImagePath(Utils.saveShareImage(MyExtensionCodeActivity.this, webView.getDrawable()));


                }
            }
        });

// 启动分享GUI
        oks.show(this);
    }
    /**
     * Shares directly to QQ as an image-only post, without a platform chooser. The image is
     * whatever the ImageView holds, saved through Utils.saveShareImage, whose returned path is
     * passed to the platform.
     */
    private void shareQQ() {
        Log.e(TAG, "shareQQ: ");
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("Title");
        sp.setText("Text");
        sp.setImagePath(Utils.saveShareImage(MyExtensionCodeActivity.this, webView.getDrawable()));
        sp.setShareType(Platform.SHARE_IMAGE);
        // 设置平台分享监听
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        qq.share(sp);
    }

    // 微信分享
    private void shareWechat() {
        IWXAPI wx = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Checks for the WeChat app before sharing; when it is absent, the method shows a toast
        // and stops.
        if (!wx.isWXAppInstalled()) {
            ToastAlone.showToast(this, "未安装微信!", Toast.LENGTH_SHORT);
            return;
        }

        // 获取微信平台
        Log.e(TAG, "shareWechat: ");
        // Uses the same image-only parameters as shareQQ, sent to the WeChat friends platform.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

        Platform.ShareParams sp = new Platform.ShareParams();
        // 包装好分享的信息
        sp.setTitle("Title");
        sp.setText("Text");
        sp.setImagePath(Utils.saveShareImage(MyExtensionCodeActivity.this, webView.getDrawable()));
        sp.setShareType(Platform.SHARE_IMAGE);
        // 设置平台分享监听
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        wechat.share(sp);
    }

    // 微信朋友圈分享
    private void shareWechatMoments() {
        // Performs the same installed-app check as shareWechat, because Moments sharing also goes
        // through the WeChat app.
        IWXAPI wx = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (!wx.isWXAppInstalled()) {
            ToastAlone.showToast(this, "未安装微信!", Toast.LENGTH_SHORT);
            return;
        }
        // 获取微信朋友圈平台
        Log.e(TAG, "shareWechatMoments: ");
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);

        // Only text and the image are set here; no title is given for Moments.
        Platform.ShareParams sp = new Platform.ShareParams();
        // 包装好分享的信息
        sp.setText("Text");
        sp.setImagePath(Utils.saveShareImage(MyExtensionCodeActivity.this, webView.getDrawable()));
        sp.setShareType(Platform.SHARE_IMAGE);
        // 设置平台分享监听
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        wechat.share(sp);
    }

}
