/*
 * Lets a user view or replace the authorization-letter image of one third-party customer. bindData
 * copies the intent extras into fields and, when a company name is present, getDatas fetches the
 * customer's license list and shows the first entry's image. A date must be set through the
 * calendar dialog before the gallery or camera picker can open. Each picker sits behind permission
 * prompts that are held back for two days after a denial, using times stored in DataStore.
 * onActivityResult compresses and previews the chosen image, and the save button runs uploadImage
 * and then postImage, which reloads the list through getDatas when the upload succeeds.
 */
package com.example.medicineserve.model.client.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineserve.BeanApplication;
import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.DateBean;
import com.example.medicineserve.bean.ThirdLicenseBean;
import com.example.medicineserve.dialog.DayDialog;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.ImageCompressUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.ActionSheetDialog;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加授权委托书
 */
public class UploadThirdCustomerLicenseActivity extends BaseActivity {
    /**
     * Log tag shared by every Log.e call in this class.
     */
    private static final String TAG = "ContentValues";
    /* 拍照的照片存储位置 */
    private static String IMAGE_FILE_NAME = "temp_licence_image.png";
    // 用来标识请求照相功能的activity
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    // 用来标识请求gallery的activity
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    /**
     * Holds the chosen expiry date as text in year-month-day form. Non-empty text is required
     * before either picker opens, and postImage sends this text as Yxq.
     */
    private TextView tv_setData;
    /**
     * Child 1 is shown whenever an image is put into image_sqwts; getDatas switches back to child
     * 0 when the server returns a non-zero Code.
     */
    private ViewSwitcher sqwts_viewSwitcher;
    private ImageView image_sqwts;
    private LinearLayout lin_sqwts;
    private Button save_image;
    private ImageView sqwts_iamge2;
    /**
     * CuserId, CompanyName, CompanyCode, Id, ReSet and ProxyTime are filled only from intent
     * extras in bindData, and each stays null when its extra is missing or empty.
     */
    private String CuserId;
    private String CompanyName;
    private LoadingPropressDialog loadingPropressDialog;
    private String CompanyCode;
    private String Id;
    private String ProxyTime;
    /**
     * Any non-empty value makes a tap on the loaded image reopen the picker instead of opening the
     * full-screen viewer.
     */
    private String ReSet;
    private boolean flag = false; // 防止重复点击
    /**
     * Replaced on every successful getDatas response; only element 0 is ever read.
     */
    private List<ThirdLicenseBean.DataBean.ListBean> dataBeanList;
    /**
     * Kept in a field so a second tap on the date field does nothing while the dialog is open, and
     * so the dialog's own buttons can dismiss it.
     */
    private Dialog dayDialog;

    /**
     * 初始化布局
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_upload_third_customer); // 显示视图
        loadingPropressDialog = new LoadingPropressDialog(this);
        BackTitleBarUtil instance = new BackTitleBarUtil(this);
        instance.setTitle("添加授权委托书"); // 设置标题
        instance.setImageButtonRightViVisibility(View.GONE);
    }

    /**
     * Opens the calendar dialog seeded with today's date and writes the confirmed date into
     * tv_setData as zero-padded text.
     */
    private void showGspCertificateDayDialog() {
        // 以当前日期作为默认日期
        DateBean mLastDateBean = new DateBean();
        // The date is taken in the GMT+8 zone, so near midnight the default day can differ from
        // the device's local day; Calendar.MONTH is 0-based here.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));

        int mCurrentYear = calendar.get(Calendar.YEAR); // 年
        int mCurrentMonth = calendar.get(Calendar.MONTH); // 月
        int mCurrentDay = calendar.get(Calendar.DAY_OF_MONTH); // 日

        mLastDateBean.years = mCurrentYear;
        mLastDateBean.monthOfYears = mCurrentMonth;
        mLastDateBean.dayOfMonths = mCurrentDay;

        // Returns early so repeated taps cannot stack a second dialog over one that is still
        // showing.
        if (dayDialog != null && dayDialog.isShowing()) {
            return;
        }
        dayDialog = DayDialog.showCalenderDialog(this, mLastDateBean, "授权委托书过期时间", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm handler reads mLastDateBean's fields when it runs, not the values
                // captured at open. The month is shifted from 0-based to 1-based and padded:
                // monthOfYears 2 and dayOfMonths 5 give "-03-05", while monthOfYears 10 and
                // dayOfMonths 21 give "-11-21".
                String mMonthOfYear = "";
                String dayOfMonth_str = "";
                int monthOfYear = mLastDateBean.monthOfYears;
                int dayOfMonth = mLastDateBean.dayOfMonths;
                if (monthOfYear + 1 > 9) {
                    monthOfYear = monthOfYear + 1;
                    mMonthOfYear = String.valueOf(monthOfYear);
                } else {
                    monthOfYear = monthOfYear + 1;
                    mMonthOfYear = ("0" + String.valueOf(monthOfYear));
                }
                if (dayOfMonth > 9) {
                    dayOfMonth_str = String.valueOf(dayOfMonth);
                } else {
                    dayOfMonth_str = ("0" + String.valueOf(dayOfMonth));
                }
                String setData = mLastDateBean.years + "-" + mMonthOfYear + "-" + dayOfMonth_str;
                tv_setData.setText(setData);
                dayDialog.dismiss();
            }
        });
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        tv_setData = (TextView) findViewById(R.id.tv_setData);
        sqwts_viewSwitcher = (ViewSwitcher) findViewById(R.id.sqwts_viewSwitcher);
        image_sqwts = (ImageView) findViewById(R.id.image_sqwts);
        lin_sqwts = (LinearLayout) findViewById(R.id.lin_sqwts);
        save_image = (Button) findViewById(R.id.save_image);
        save_image.setVisibility(View.VISIBLE);
        sqwts_iamge2 = (ImageView) findViewById(R.id.sqwts_iamge2);
        // Draws sqwts_iamge2 above its siblings in the same parent view.
        sqwts_iamge2.bringToFront();
        tv_setData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGspCertificateDayDialog();
            }
        });
        lin_sqwts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date field must hold text before the gallery/camera sheet is offered,
                // because postImage sends that text as the expiry date.
                if (tv_setData.getText() != null && tv_setData.getText().length() > 0) {
                    showDialog(CODE_GALLERY_REQUEST, CODE_CAMERA_REQUEST);
                } else {
                    ToastAlone.showToast(UploadThirdCustomerLicenseActivity.this, "请设置授权委托书过期时间", 0);
                }
            }
        });
    }

    /**
     * 填充数据
     */
    @Override
    public void bindData() {
        // userId is read before CompanyName, because getDatas is started as soon as CompanyName is
        // found and takes CuserId. Id, CompanyCode and ReSet are read afterwards; the response
        // handler and the upload read them later, so they are set by then.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("userId") != null && getIntent().getStringExtra("userId").length() > 0) {
                CuserId = getIntent().getStringExtra("userId");
            }
            if (getIntent().getStringExtra("CompanyName") != null && getIntent().getStringExtra("CompanyName").length() > 0) {
                CompanyName = getIntent().getStringExtra("CompanyName");
                Log.e(TAG, "bindData:CompanyName==1>  " + getIntent().getStringExtra("CompanyName"));
                Log.e(TAG, "bindData:CompanyName==2> " + CompanyName);
                // The only place the first load starts; without a CompanyName extra no existing
                // image is fetched.
                getDatas(CuserId, CompanyName);
            }
            if (getIntent().getStringExtra("CompanyCode") != null && getIntent().getStringExtra("CompanyCode").length() > 0) {
                CompanyCode = getIntent().getStringExtra("CompanyCode");
            }
            if (getIntent().getStringExtra("Id") != null && getIntent().getStringExtra("Id").length() > 0) {
                Id = getIntent().getStringExtra("Id");
            }
            Log.e(TAG, "bindData: " + Id);
            if (getIntent().getStringExtra("ReSet") != null && getIntent().getStringExtra("ReSet").length() > 0) {
                ReSet = getIntent().getStringExtra("ReSet");
            }
            if (getIntent().getStringExtra("ProxyTime") != null && getIntent().getStringExtra("ProxyTime").length() > 0) {
                ProxyTime = getIntent().getStringExtra("ProxyTime");
                // Removes every "0:00:00" substring from the stored time, so "D 0:00:00" shows as
                // "D " with a trailing space.
                tv_setData.setText(ProxyTime.replace("0:00:00", ""));
            }
        }
    }

    /**
     * Posts GetThirdCustomerLicense for page 1, page size 10, filtered by user and company name.
     * It shows the first returned entry's image and installs the image's tap behaviour; postImage
     * calls it again after a successful upload.
     */
    private void getDatas(final String cuserId, String companyName) {
        final NetManager netManager = new NetManager(UploadThirdCustomerLicenseActivity.this);
        String url = "https://www.pharmacy-portal.example/Api/Direct/Sale/Customer.ashx";
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("CuserId", cuserId);
            paramJson.put("Page", 1);
            paramJson.put("PageSize", 10);
            paramJson.put("CompanyName", companyName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //查询第三方客户资质
        netManager.postRequest(url, "GetThirdCustomerLicense", paramJson, new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    JSONObject object = new JSONObject(response);
                    // Code and Error are both read before the branch, so a response missing either
                    // key throws JSONException and only prints the stack trace, leaving the view
                    // unchanged.
                    int code = object.getInt("Code");
                    String error = object.getString("Error");
                    if (code == 0) {// 成功
                        ThirdLicenseBean thirdLicenseBean = gson.fromJson(response, ThirdLicenseBean.class);
                        dataBeanList = thirdLicenseBean.getData().getList();
                        // Only the first entry of the returned page is used, if any. Its image is
                        // shown only when the URL is non-empty.
                        if (!dataBeanList.isEmpty() && dataBeanList.get(0).getUrl() != null && dataBeanList.get(0).getUrl().length() > 0) {
                            // Child 1 shows image_sqwts; the switcher is left as it was when the
                            // list is empty or the first URL is empty.
                            sqwts_viewSwitcher.setDisplayedChild(1);
                            ImageLoader.getInstance().displayImage(dataBeanList.get(0).getUrl(), image_sqwts);
                        }
                        image_sqwts.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // With ReSet set, tapping the image reopens the picker, still
                                // gated on the date being filled in. Without it, the tap opens the
                                // viewer.
                                if (ReSet != null && ReSet.length() > 0) {
                                    if (tv_setData.getText() == null || tv_setData.getText().length() <= 0) {
                                        ToastAlone.showToast(UploadThirdCustomerLicenseActivity.this, "请设置授权委托书过期时间", 0);
                                        return;
                                    }
                                    showDialog(CODE_GALLERY_REQUEST, CODE_CAMERA_REQUEST);
                                } else {
                                    List<String> InstructionsList = new ArrayList<>();
                                    InstructionsList.add(dataBeanList.get(0).getUrl());
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArrayList("InstructionsList", (ArrayList<String>) InstructionsList);
                                    // Passes a one-element list and position "0", so the viewer
                                    // starts on the only image.
                                    startActivity(new Intent(UploadThirdCustomerLicenseActivity.this, ViewPagerActivity.class).putExtras(bundle).putExtra("position", "0"));
                                }
                            }
                        });
                    } else {
                        // A non-zero Code falls back to child 0 and shows the server's Error text.
                        sqwts_viewSwitcher.setDisplayedChild(0);
                        ToastAlone.showToast(UploadThirdCustomerLicenseActivity.this, error, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(UploadThirdCustomerLicenseActivity.this, error, 0);
            }
        });
    }

    /**
     * Builds the upload request from the user id, the Id and CompanyCode extras and the expiry
     * date. It wraps the image bytes with a name derived from CompanyCode and sends both as
     * UploadThirdCustomerLicense through NetManager.postImage.
     */
    private void postImage(final String cuserId, String mime, byte[] data) {
        final NetManager netManager = new NetManager(UploadThirdCustomerLicenseActivity.this);
        String url = "https://www.pharmacy-portal.example/Api/Direct/Sale/Customer.ashx";
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("CUserId", cuserId);
            paramJson.put("Id", Id);
            paramJson.put("CompanyCode", CompanyCode);
            // Checked here because the date text can be cleared or changed between picking the
            // image and tapping save; when it is empty, nothing is sent.
            if (tv_setData.getText() == null || tv_setData.getText().length() <= 0) {
                ToastAlone.showToast(UploadThirdCustomerLicenseActivity.this, "请设置授权委托书过期时间", 0);
                return;
            }
            // The key is Yxq, sent as the text shown in tv_setData, for example a value ending in
            // "-03-05".
            paramJson.put("Yxq", tv_setData.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("Code");
                    String error = object.getString("Error");
                    if (code == 0) {// 成功
                        JSONObject jsonObject = object.getJSONObject("Data");
                        boolean isSuccess = jsonObject.getBoolean("isSuccess");
                        String Message = jsonObject.getString("Message");
                        if (isSuccess) {
                            if (!TextUtils.isEmpty(Message)) {
                                ToastAlone.showToast(UploadThirdCustomerLicenseActivity.this, Message, 0);
                                // Both image caches are cleared before getDatas runs, so the
                                // reload fetches the image from the server rather than reusing a
                                // cached copy. This and the reload happen only when isSuccess is
                                // true and Message is non-empty.
                                ImageLoader.getInstance().clearDiscCache();
                                ImageLoader.getInstance().clearMemoryCache();
                                getDatas(cuserId, CompanyName);
                            }
                        } else {
                            ToastAlone.showToast(UploadThirdCustomerLicenseActivity.this, Message, 0);
                        }
                    } else {
                        ToastAlone.showToast(UploadThirdCustomerLicenseActivity.this, error, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(UploadThirdCustomerLicenseActivity.this, error, 0);
            }
        };
        // The image name and file name are both built from CompanyCode, for example "wts_" + code
        // and "wts_" + code + ".jpg", while mimeType comes from the caller.
        JSONObject jsonImages = new JSONObject();
        try {
            jsonImages.put("name", "wts_" + CompanyCode);
            jsonImages.put("fileName", "wts_" + CompanyCode + ".jpg");
            jsonImages.put("mimeType", mime);
            jsonImages.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        netManager.postImage(url, "UploadThirdCustomerLicense", paramJson, jsonImages, netListener);
    }

    /**
     * Shows a non-cancelable sheet with camera and gallery entries. Each entry either requests
     * permissions or refuses with a toast, depending on the stored denial time for that entry.
     */
    private void showDialog(final int galley, final int camera) {
        ActionSheetDialog openGalleryOrCamera = new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false);
        openGalleryOrCamera.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Written to the static field shared with onActivityResult, whose camera branch
                // reopens this same file path after the camera returns.
                IMAGE_FILE_NAME = "wts_" + CompanyCode + ".png";
                Long nowTime = new Date().getTime();
                Log.e(TAG, "onClick: " + nowTime);
                String oldTime = new DataStore(UploadThirdCustomerLicenseActivity.this).getValue("UploadThirdCustomerLicenseActivity1");
                //获取值----第一次读取时为空
                Log.e(TAG, "nowTime: " + nowTime);
                Log.e(TAG, "oldTime: " + oldTime);
                // Because && binds tighter than ||, this reads as "no stored denial time, or both
                // camera and storage already granted". The camera denial time is stored under the
                // key ending in "1", separate from the gallery key.
                if (oldTime.equals("") || new RxPermissions(UploadThirdCustomerLicenseActivity.this).isGranted(Manifest.permission.CAMERA) && new RxPermissions(UploadThirdCustomerLicenseActivity.this).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //未记录过拒绝时间，直接请求权限
                    requestPermissionsCamera(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, camera, IMAGE_FILE_NAME);
                } else {
                    //之后大于两天再去请求
                    long x = Long.parseLong(nowTime + "") - Long.parseLong(oldTime);
                    Log.e(TAG, "x: " + x);
                    // 24 * 60 * 60 * 1000 * 2 = 172,800,000 ms, or two days, which fits in an int.
                    // A denial stored 30 hours ago gives x = 108,000,000, which is below the
                    // limit, so only the toast appears.
                    if (x >= (24 * 60 * 60 * 1000 * 2)) {
                        requestPermissionsCamera(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, camera, IMAGE_FILE_NAME);
                    } else {
                        ToastAlone.showToast(UploadThirdCustomerLicenseActivity.this, "无相机或文件写入权限，请前往手机设置开启相应权限!", 0);
                    }
                }
            }
        }).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Long nowTime = new Date().getTime();
                Log.e(TAG, "onClick: " + nowTime);
                String oldTime = new DataStore(UploadThirdCustomerLicenseActivity.this).getValue("UploadThirdCustomerLicenseActivity");
                //获取值----第一次读取时为空
                Log.e(TAG, "nowTime: " + nowTime);
                Log.e(TAG, "oldTime: " + oldTime);
                // Same two-day rule as the camera entry, but it checks only storage permission and
                // uses the gallery's own DataStore key.
                if (oldTime.equals("") || new RxPermissions(UploadThirdCustomerLicenseActivity.this).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //未记录过拒绝时间，直接请求权限
                    requestPermissionsWriteStorage(Manifest.permission.WRITE_EXTERNAL_STORAGE, galley);
                } else {
                    //之后大于两天再去请求
                    long x = Long.parseLong(nowTime + "") - Long.parseLong(oldTime);
                    Log.e(TAG, "x: " + x);
                    if (x >= (24 * 60 * 60 * 1000 * 2)) {
                        requestPermissionsWriteStorage(Manifest.permission.WRITE_EXTERNAL_STORAGE, galley);
                    } else {
                        ToastAlone.showToast(UploadThirdCustomerLicenseActivity.this, "无读取文件权限，请前往手机设置开启相应权限!", 0);
                    }
                }
            }
        }).show();
    }

    /**
     * chosehead from gallery 从相册中取
     */
    private void choseHeadImageFromGallery(int galley) {
        // A request code of 0 skips the launch; otherwise the result returns to onActivityResult
        // under that code.
        if (galley != 0) {
            Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intentFromGallery, galley);
        }
    }

    /**
     * 拍照获取图片
     */
    private void choseHeadImageFromCameraCapture(int camera, String imageFileName) {
        // Same zero-code guard as the gallery method.
        if (camera != 0) {
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断存储卡是否可以用，可用进行存储
            if (hasSdcard()) {
                // EXTRA_OUTPUT is set only when external storage is mounted, and the photo is
                // written to a file named imageFileName at the storage root.
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imageFileName)));
            }
            startActivityForResult(intentFromCapture, camera);
        }
    }

    /**
     * Handles only the gallery and camera request codes. Each branch compresses the chosen file,
     * then previews it and arms the save button on the UI thread.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        // 点击取消按钮
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(BeanApplication.getContext(), "取消", Toast.LENGTH_LONG).show();
            return;
        }
        if (requestCode == CODE_GALLERY_REQUEST || requestCode == CODE_CAMERA_REQUEST) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // getRealFilePath can return null for an unresolved Uri, and then nothing is
                    // shown; intent is assumed non-null whenever the result is not
                    // RESULT_CANCELED.
                    String realFilePath = getRealFilePath(intent.getData());
                    if (!TextUtils.isEmpty(realFilePath)) {
                        //压缩图片
                        ImageCompressUtil.compressImage(UploadThirdCustomerLicenseActivity.this, realFilePath, new ImageCompressUtil.ProcessImgCallBack() {
                            @Override
                            public void compressSuccess(final String imagePath) {
                                Log.e(TAG, "compressSuccess1: " + imagePath);
                                if (!TextUtils.isEmpty(imagePath)) {
                                    // View changes are posted to the UI thread because they must
                                    // run there.
                                    UploadThirdCustomerLicenseActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sqwts_viewSwitcher.setDisplayedChild(1);
                                            ImageLoader.getInstance().displayImage("file://" + imagePath.trim(), image_sqwts);
                                            save_image.setVisibility(View.VISIBLE);
                                            save_image.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Log.e(TAG, "onClick:imagePAth==> " + imagePath);
                                                    // flag is set on the first accepted tap and is not
                                                    // cleared anywhere in this class. Later taps on save
                                                    // in this activity instance therefore take the toast
                                                    // branch, which blocks duplicate uploads.
                                                    if (imagePath.length() > 0 && !flag) {
                                                        flag = true;
                                                        uploadImage(imagePath);
                                                    } else {
                                                        ToastAlone.showToast(UploadThirdCustomerLicenseActivity.this, "请选择完图片再进行保存操作", 0);
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    // 判断存储卡是否可以用
                    if (hasSdcard()) {
                        //压缩图片
                        File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                        // Reads the photo from the path built from the static IMAGE_FILE_NAME set
                        // in showDialog, which is the same path given to the camera as
                        // EXTRA_OUTPUT.
                        ImageCompressUtil.compressImage(UploadThirdCustomerLicenseActivity.this, file.getPath(), new ImageCompressUtil.ProcessImgCallBack() {
                            @Override
                            public void compressSuccess(final String imagePath) {
                                Log.e(TAG, "compressSuccess2: " + imagePath);
                                if (!TextUtils.isEmpty(imagePath)) {
                                    UploadThirdCustomerLicenseActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sqwts_viewSwitcher.setDisplayedChild(1);
                                            save_image.setVisibility(View.VISIBLE);
                                            ImageLoader.getInstance().displayImage("file://" + imagePath.trim(), image_sqwts);
                                            save_image.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Log.e(TAG, "onClick:imagePAth==> " + imagePath);
                                                    if (imagePath.length() > 0 && !flag) {
                                                        flag = true;
                                                        uploadImage(imagePath);
                                                    } else {
                                                        ToastAlone.showToast(UploadThirdCustomerLicenseActivity.this, "请选择完图片再进行保存操作", 0);
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        Toast.makeText(UploadThirdCustomerLicenseActivity.this, "没有SDCard!", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    /**
     * Decodes the compressed file, re-encodes it as PNG bytes, shows the loading dialog and hands
     * the bytes to postImage. All of this runs on the UI thread.
     */
    private void uploadImage(final String imagePaths) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePaths);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality argument of 100. The bitmap is
                // recycled right after encoding because only the byte array is needed afterwards.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                bitmap.recycle();
                byte[] data = stream.toByteArray();
                loadingPropressDialog.show();
                postImage(CuserId, "image/png", data);
            }
        });
    }

    /**
     * 检查是否存在SDCard
     */
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts as available; read-only or any other state returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns a picked Uri into a file path. Null gives null, a missing or file scheme gives the
     * Uri's path, and content Uris are queried for the DATA column of the first row. Any other
     * scheme, an empty cursor or an absent column also gives null.
     */
    private String getRealFilePath(final Uri uri) {
        if (null == uri) {
            return null;
        }

        final String scheme = uri.getScheme();
        String data = null;

        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // The cursor is closed whether or not a row was found.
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

    //-------------------------------------------权限申请-------------------------------------------
    private void requestPermissionsCamera(String permissions, String writeStorage, int camera, String imageFileName) {
        // Only the first parameter is checked for the fast path; when camera permission is already
        // granted, the explanation dialog is skipped. The imageFileName argument is not used, and
        // the static IMAGE_FILE_NAME set in showDialog is passed on instead.
        RxPermissions rxPermission = new RxPermissions(UploadThirdCustomerLicenseActivity.this);
        boolean granted = rxPermission.isGranted(permissions);
        if (granted) {
            doRequestPermissionsCamera(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, camera, IMAGE_FILE_NAME);
        } else {
            final AlertDialog deniedDialog = new AlertDialog(UploadThirdCustomerLicenseActivity.this).builder();
            deniedDialog.setTitle("提示").setMsg("为了能够通过拍照功能来上传证件照片，需要拍照权限及访问文件权限，是否允许?").setCancelable(false).setCanceledOnTouchOutside(false);
            deniedDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only closes the dialog, and no denial time is stored.
                    return;
                }
            });
            deniedDialog.setPositiveButton("同意", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doRequestPermissionsCamera(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, camera, IMAGE_FILE_NAME);
                }
            });
            deniedDialog.show();
        }
    }

    private void doRequestPermissionsCamera(String permissions, String writeStorage, final int camera, final String imageFileName) {
        RxPermissions rxPermission = new RxPermissions(UploadThirdCustomerLicenseActivity.this);
        // RxPermissions request emits a single Boolean that is true only when both permissions are
        // granted.
        rxPermission.request(permissions, writeStorage).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    choseHeadImageFromCameraCapture(camera, imageFileName);
                } else {
                    //保存时间
                    Long nowTime = new Date().getTime();
                    DataStore dataStore = new DataStore(UploadThirdCustomerLicenseActivity.this);
                    // The current time in ms is stored as text under the camera key, and
                    // showDialog subtracts it from the current time to apply the two-day wait.
                    dataStore.addValue("UploadThirdCustomerLicenseActivity1", nowTime + "");
                    LogCatUtils.e("permissions", "btn_more_sametime：" + granted);
                }
            }
        });
    }

    /**
     * Same shape as requestPermissionsCamera but for storage only; the explanation dialog appears
     * only when storage permission is not yet granted.
     */
    private void requestPermissionsWriteStorage(String permissions, int galley) {
        RxPermissions rxPermission = new RxPermissions(this);
        boolean granted = rxPermission.isGranted(permissions);
        if (granted) {
            doRequestPermissionsWriteStorage(permissions, galley);
        } else {
            final AlertDialog deniedDialog = new AlertDialog(UploadThirdCustomerLicenseActivity.this).builder();
            deniedDialog.setTitle("提示").setMsg("为了上传证件照片，需要访问你设备上的照片、媒体内容及文件，是否允许?").setCancelable(false).setCanceledOnTouchOutside(false);
            deniedDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    return;
                }
            });
            deniedDialog.setPositiveButton("同意", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doRequestPermissionsWriteStorage(permissions, galley);
                }
            });
            deniedDialog.show();
        }
    }

    /**
     * requestEach emits one Permission result per requested permission. Any denial, whether or not
     * a rationale should be shown, stores the current time under the gallery key.
     */
    private void doRequestPermissionsWriteStorage(String permissions, final int galley) {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    choseHeadImageFromGallery(galley);
                    LogCatUtils.e(TAG, permission.name + " is granted.");
                } else if (permission.shouldShowRequestPermissionRationale) {
                    //保存时间
                    Long nowTime = new Date().getTime();
                    DataStore dataStore = new DataStore(UploadThirdCustomerLicenseActivity.this);
                    // Stored under the key without the "1" suffix, so gallery and camera denials
                    // are timed independently.
                    dataStore.addValue("UploadThirdCustomerLicenseActivity", nowTime + "");
                    LogCatUtils.e(TAG, permission.name + " is denied. More info should be provided.");
                } else {
                    //保存时间
                    Long nowTime = new Date().getTime();
                    DataStore dataStore = new DataStore(UploadThirdCustomerLicenseActivity.this);
                    dataStore.addValue("UploadThirdCustomerLicenseActivity", nowTime + "");
                    LogCatUtils.e(TAG, permission.name + " is denied.");
                }
            }
        });
    }
}
