/*
 * Lets a user view and replace a customer's certificate photos in seven slots, for the customer
 * named by the "userId" intent extra. bindData calls getDatas, which fetches the current images
 * from the server, shows each one in its slot, and attaches tap (replace) and long-press
 * (full-screen view) handlers. To replace a photo, showDialog offers camera or gallery. It then
 * checks runtime permissions and a 48-hour back-off after a denial, and starts an external
 * activity with a request code for that slot. onActivityResult maps the code back to a slot key
 * and temp file, compresses the image, re-encodes it as PNG and passes it to postImage, which
 * uploads it and calls getDatas again on success. These paths share userIdString and
 * loadingPropressDialog.
 */
package com.example.medicineserve.model.client.activity;

import android.Manifest;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineserve.BeanApplication;
import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要添加证件照片
 */

public class AddPapersPicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag for the Log.e traces in this class and for the granted/denied LogCatUtils lines in
     * doRequestPermissionsWriteStorage.
     */
    private static final String TAG = "ContentValues";
    /**
     * Tappable rows, one per slot. setOnClickListener routes each row to onClick(View), which
     * opens the camera/gallery sheet with that slot's request codes and temp file.
     */
    private RelativeLayout relative_jyxkz, relative_yyzz, relative_sfz, relative_sqwts,
            relative_ypqx1, relative_ypqx2;
    /**
     * Each switcher shows child 0 when the server has no image for its slot and child 1 when it
     * returned a URL. getDatas chooses the child on every refresh.
     */
    private ViewSwitcher jyxkz_viewSwitcher, yyzz_viewSwitcher, sfz_viewSwitcher, sqwts_viewSwitcher, ylqx1_viewSwitcher, ylqx2_viewSwitcher,spxkz_viewSwitcher;

    private RelativeLayout relative_spxkz;
    /**
     * Pairs of images per slot, looked up in initView. The second image of each pair is brought to
     * the front there, so it draws above its sibling.
     */
    private ImageView jyxkz_iamge1,
            jyxkz_iamge2, yyzz_iamge1, yyzz_iamge2, sfz_iamge1, sfz_iamge2, sqwts_iamge1, sqwts_iamge2,
            ylqx1_iamge1, ylqx1_iamge2, ylqx2_iamge1, ylqx2_iamge2,spxkz_iamge1,spxkz_iamge2;

    /**
     * image_jyxkz and image_yyzz show the server copy for their slots. The other slots use the
     * *_yyzz views declared on the next line.
     */
    private ImageView image_jyxkz, image_yyzz,image_spxkz;
    /**
     * Despite the shared suffix, each of these is the server-image view of a different slot:
     * initView binds sfz_yyzz to R.id.image_sfz, sqwts_yyzz to R.id.image_sqwts, and so on.
     */
    private ImageView sfz_yyzz, sqwts_yyzz, ypqx1_yyzz, ypqx2_yyzz, spxkz_yyzz;
    private TextView tv_third;
    /**
     * One instance reused by every request. It is shown just before each upload and dismissed in
     * both callbacks of getDatas and postImage.
     */
    private LoadingPropressDialog loadingPropressDialog;

    /*经营许可证、营业执照、食品经营许可证*/
    /* 请求码*/
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    /**
     * Each slot has one gallery code and one camera code, and all values differ. onActivityResult
     * can therefore tell both the slot and the image source from requestCode alone. onClick and
     * the tap handlers in getDatas pass the same pairs.
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_PERMIT_GALLERY_REQUEST = 0xa2;
    private static final int CODE_PERMIT_CAMERA_REQUEST = 0xa3;
    private static final int CODE_GSP_GALLERY_REQUEST = 0xa4;
    private static final int CODE_GSP_CAMERA_REQUEST = 0xa5;
    private static final int CODE_WTS_GALLERY_REQUEST = 0xa6;
    private static final int CODE_WTS_CAMERA_REQUEST = 0xa7;
    private static final int CODE_SFZ_GALLERY_REQUEST = 0xa8;
    private static final int CODE_SFZ_CAMERA_REQUEST = 0xa9;
    private static final int CODE_YLQX1_GALLERY_REQUEST = 0xb2;
    private static final int CODE_YLQX1_CAMERA_REQUEST = 0xb1;
    private static final int CODE_YLQX2_GALLERY_REQUEST = 0xb4;
    private static final int CODE_YLQX2_CAMERA_REQUEST = 0xb3;
    private static final int CODE_SPXKZ_GALLERY_REQUEST = 0xb6;
    private static final int CODE_SPXKZ_CAMERA_REQUEST = 0xb5;
    // 临时图片
    private static final String IMAGE_FILE_NAME = "temp_licence_image.png";

    /**
     * One temp file name per slot. It is the camera's output file at the root of external storage,
     * and it is also sent to the server as the upload's fileName, even for gallery picks.
     */
    private static final String PERMIT_FILE_NAME = "temp_permit_image.png";
    private static final String GSP_FILE_NAME = "temp_gsp_image.png";
    private static final String WTS_FILE_NAME = "temp_wts_image.png";
    private static final String SFZ_FILE_NAME = "temp_sfz_image.png";
    private static final String YLQX1_FILE_NAME = "temp_ylqxjybapz_image.png";
    private static final String YLQX2_FILE_NAME = "temp_ylqxjyxkz_image.png";
    private static final String SPJYXKZ_FILE_NAME = "temp_spjyxkz_image.png";
    /**
     * Customer id read in bindData. It is used for the initial fetch, for every upload and
     * refresh, and as the "CuserId" extra of the third-party licence screen.
     */
    private String userIdString;
    private static final int CALL_PHONE = 0x01;//照相
    private static final int WRITE_EXTERNAL_STORAGE = 0x02;//相册

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        // The layout must be inflated before initView looks up views. The title bar helper sets
        // the title and hides its right button.
        setContentView(R.layout.activity_add_picture1);
        new BackTitleBarUtil(this, "添加证件照片").setImageButtonRightViVisibility(View.GONE);
        // Created here so it exists before any request callback calls show or dismiss on it.
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        // Every slot needs its switcher, two images, a server-image view and a row. These lookups
        // must finish before bindData and setOnClickListener touch the fields.
        jyxkz_viewSwitcher = findViewById(R.id.jyxkz_viewSwitcher);
        jyxkz_iamge1 = findViewById(R.id.jyxkz_iamge1);
        jyxkz_iamge2 = findViewById(R.id.jyxkz_iamge2);

        yyzz_viewSwitcher = findViewById(R.id.yyzz_viewSwitcher);
        yyzz_iamge1 = findViewById(R.id.yyzz_iamge1);
        yyzz_iamge2 = findViewById(R.id.yyzz_iamge2);

        sfz_viewSwitcher = findViewById(R.id.sfz_viewSwitcher);
        sfz_iamge1 = findViewById(R.id.sfz_iamge1);
        sfz_iamge2 = findViewById(R.id.sfz_iamge2);

        sqwts_viewSwitcher = findViewById(R.id.sqwts_viewSwitcher);
        sqwts_iamge1 = findViewById(R.id.sqwts_iamge1);
        sqwts_iamge2 = findViewById(R.id.sqwts_iamge2);

        ylqx1_viewSwitcher = findViewById(R.id.ylqx1_viewSwitcher);
        ylqx1_iamge1 = findViewById(R.id.ylqx1_iamge1);
        ylqx1_iamge2 = findViewById(R.id.ylqx1_iamge2);

        ylqx2_viewSwitcher = findViewById(R.id.ylqx2_viewSwitcher);
        ylqx2_iamge1 = findViewById(R.id.ylqx2_iamge1);
        ylqx2_iamge2 = findViewById(R.id.ylqx2_iamge2);

        spxkz_viewSwitcher=findViewById(R.id.spxkz_viewSwitcher);
        spxkz_iamge1 = findViewById(R.id.spxkz_iamge1);
        spxkz_iamge2 = findViewById(R.id.spxkz_iamge2);

        image_jyxkz = findViewById(R.id.image_jyxkz);
        image_yyzz = findViewById(R.id.image_yyzz);
        sfz_yyzz = findViewById(R.id.image_sfz);
        sqwts_yyzz = findViewById(R.id.image_sqwts);
        ypqx1_yyzz = findViewById(R.id.image_ylqx1);
        ypqx2_yyzz = findViewById(R.id.image_ylqx2);
        spxkz_yyzz=findViewById(R.id.image_spxkz);

        relative_jyxkz = findViewById(R.id.relative_jyxkz);
        relative_yyzz = findViewById(R.id.relative_yyzz);
        relative_sfz = findViewById(R.id.relative_sfz);
        relative_sqwts = findViewById(R.id.relative_sqwts);
        relative_ypqx1 = findViewById(R.id.relative_ylqx1);
        relative_ypqx2 = findViewById(R.id.relative_ylqx2);

        relative_spxkz = findViewById(R.id.relative_spxkz);

        tv_third = findViewById(R.id.tv_third);
        // bringToFront moves each view to the top of its parent's drawing order, so it appears
        // over the first image of its pair.
        jyxkz_iamge2.bringToFront();
        yyzz_iamge2.bringToFront();
        sfz_iamge2.bringToFront();
        sqwts_iamge2.bringToFront();
        ylqx1_iamge2.bringToFront();
        ylqx2_iamge2.bringToFront();
        spxkz_iamge2.bringToFront();

        // Opens another licence screen for the same customer, passing the id under "CuserId".
        // userIdString is read at click time, so the value set later in bindData is the one sent.
        tv_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddPapersPicActivity.this, ThirdCustomerLicenseActivity.class).putExtra("CuserId", userIdString));

            }
        });
    }

    @Override
    public void bindData() {
        // Only a non-empty "userId" extra triggers the first fetch. Without one, the slots keep
        // their layout defaults, and uploads and refreshes use that empty or null id.
        if (getIntent() != null) {
            userIdString = getIntent().getStringExtra("userId");
            if (!TextUtils.isEmpty(userIdString)) {
                getDatas(userIdString);
            }
        }
    }

    /**
     * Posts GetCustomerLicense with {"CuserId": userId} and, on Code 0, refreshes all seven slots
     * from Data. Each slot entry is an object whose Url decides what is shown. The method is
     * called from bindData, after each successful upload, and when the storage permission is
     * granted.
     */
    private void getDatas(final String userId) {
        NetManager netManager = new NetManager(AddPapersPicActivity.this);
        JSONObject params = new JSONObject();
        try {
            params.put("CuserId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        netManager.postRequest("https://www.drug-supply.example/Api/Direct/Sale/Customer.ashx", "GetCustomerLicense", params, new NetListener() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the spinner closes even when the body is malformed.
                // A JSONException below is only printed.
                loadingPropressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    // Code 0 means success; any other value toasts the server's Error text.
                    // getString throws if Error is absent, which skips both branches and lands in
                    // the catch.
                    int Code = object.getInt("Code");
                    String Error = object.getString("Error");
                    if (Code == 0) {
                        JSONObject Data = object.getJSONObject("Data");
                        if (Data != null) {
                            // Clearing both ImageLoader caches makes every slot fetch its URL
                            // again, so an image replaced under the same URL is not served from
                            // cache.
                            ImageLoader.getInstance().clearDiscCache();
                            ImageLoader.getInstance().clearMemoryCache();
                            // getJSONObject throws JSONException when a key is absent. A missing
                            // slot therefore stops all later slots at the catch. The order is
                            // Jyxkz, Yyzz, Wts, Sfz, YlqxJyBaXkz, YlqxJyXkz, SpjyXkz.
                            JSONObject Jyxkz = Data.getJSONObject("Jyxkz");
                            if (Jyxkz != null) {
                                boolean IsSuccess = Jyxkz.getBoolean("IsSuccess");

                                final String jyxkzUrl = Jyxkz.getString("Url");
                                // Example: Url "" selects child 0 (the empty state), while any
                                // non-empty Url is loaded into image_jyxkz and child 1 is shown.
                                if (jyxkzUrl != null && jyxkzUrl.length() > 0) {
                                    ImageLoader.getInstance().displayImage(jyxkzUrl, image_jyxkz);
                                    jyxkz_viewSwitcher.setDisplayedChild(1);
                                } else {
                                    jyxkz_viewSwitcher.setDisplayedChild(0);

                                }
                                // Handlers are set on every refresh, and each set replaces the
                                // previous one, so the captured URL is always the latest. A tap
                                // offers replacement with the same codes the Jyxkz row uses in
                                // onClick.
                                image_jyxkz.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(CODE_GALLERY_REQUEST, CODE_CAMERA_REQUEST, IMAGE_FILE_NAME);
                                    }
                                });
                                image_jyxkz.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        // ViewPagerActivity receives a one-item list under
                                        // "InstructionsList" and the start position as the string
                                        // "0", not an int.
                                        List<String> mDatas = new ArrayList<>();
                                        mDatas.add(jyxkzUrl);
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArrayList("InstructionsList", (ArrayList<String>) mDatas);
                                        startActivity(new Intent(AddPapersPicActivity.this, ViewPagerActivity.class).putExtras(bundle).putExtra("position", "0"));

                                        // Returning true consumes the long press, so the view's
                                        // click listener does not run when the finger lifts.
                                        return true;
                                    }
                                });
                            }

                            JSONObject Yyzz = Data.getJSONObject("Yyzz");
                            if (Yyzz != null) {
                                boolean IsSuccess = Yyzz.getBoolean("IsSuccess");

                                final String yyzzUrl = Yyzz.getString("Url");

                                // Unlike the other slots, the image is loaded and child 1 shown
                                // before the Url check. For an empty Url, the else branch then
                                // switches back to child 0.
                                ImageLoader.getInstance().displayImage(yyzzUrl, image_yyzz);
                                yyzz_viewSwitcher.setDisplayedChild(1);
                                if (yyzzUrl != null && yyzzUrl.length() > 0) {
                                    ImageLoader.getInstance().displayImage(yyzzUrl, image_yyzz);
                                    yyzz_viewSwitcher.setDisplayedChild(1);
                                } else {
                                    yyzz_viewSwitcher.setDisplayedChild(0);

                                }
                                image_yyzz.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Same request codes and temp file as the Yyzz row, so
                                        // onActivityResult uploads the result under "Yyzz".
                                        showDialog(CODE_PERMIT_GALLERY_REQUEST, CODE_PERMIT_CAMERA_REQUEST, PERMIT_FILE_NAME);

                                    }
                                });
                                image_yyzz.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        List<String> mDatas = new ArrayList<>();
                                        mDatas.add(yyzzUrl);
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArrayList("InstructionsList", (ArrayList<String>) mDatas);
                                        startActivity(new Intent(AddPapersPicActivity.this, ViewPagerActivity.class).putExtras(bundle).putExtra("position", "0"));

                                        return true;
                                    }
                                });
                            }


                            // The server key Wts feeds the sqwts_* views and the WTS request
                            // codes, so the JSON names and the field names differ.
                            JSONObject Wts = Data.getJSONObject("Wts");
                            if (Wts != null) {
                                boolean IsSuccess = Wts.getBoolean("IsSuccess");

                                final String wtsUrl = Wts.getString("Url");

                                if (wtsUrl != null && wtsUrl.length() > 0) {
                                    ImageLoader.getInstance().displayImage(wtsUrl, sqwts_yyzz);
                                    sqwts_viewSwitcher.setDisplayedChild(1);
                                } else {
                                    sqwts_viewSwitcher.setDisplayedChild(0);

                                }
                                sqwts_yyzz.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Uploads from this tap arrive in onActivityResult under
                                        // the WTS codes and are sent with the name "Wts".
                                        showDialog(CODE_WTS_GALLERY_REQUEST, CODE_WTS_CAMERA_REQUEST, WTS_FILE_NAME);

                                    }
                                });
                                sqwts_yyzz.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        List<String> mDatas = new ArrayList<>();
                                        mDatas.add(wtsUrl);
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArrayList("InstructionsList", (ArrayList<String>) mDatas);
                                        startActivity(new Intent(AddPapersPicActivity.this, ViewPagerActivity.class).putExtras(bundle).putExtra("position", "0"));

                                        return true;
                                    }
                                });
                            }

                            // The server key Sfz maps to sfz_yyzz, sfz_viewSwitcher and the SFZ
                            // codes. The upload name in onActivityResult is the same key.
                            JSONObject Sfz = Data.getJSONObject("Sfz");
                            if (Sfz != null) {
                                boolean IsSuccess = Sfz.getBoolean("IsSuccess");

                                final String sfzUrl = Sfz.getString("Url");

                                if (sfzUrl != null && sfzUrl.length() > 0) {
                                    ImageLoader.getInstance().displayImage(sfzUrl, sfz_yyzz);
                                    sfz_viewSwitcher.setDisplayedChild(1);
                                } else {
                                    sfz_viewSwitcher.setDisplayedChild(0);

                                }
                                sfz_yyzz.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(CODE_SFZ_GALLERY_REQUEST, CODE_SFZ_CAMERA_REQUEST, SFZ_FILE_NAME);

                                    }
                                });
                                sfz_yyzz.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        List<String> mDatas = new ArrayList<>();
                                        mDatas.add(sfzUrl);
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArrayList("InstructionsList", (ArrayList<String>) mDatas);
                                        startActivity(new Intent(AddPapersPicActivity.this, ViewPagerActivity.class).putExtras(bundle).putExtra("position", "0"));

                                        return true;
                                    }
                                });
                            }

                            // The server key YlqxJyBaXkz maps to ypqx1_yyzz, ylqx1_viewSwitcher
                            // and the YLQX1 codes, and uploads reuse the key as their name.
                            JSONObject YlqxJyBaXkz = Data.getJSONObject("YlqxJyBaXkz");
                            if (YlqxJyBaXkz != null) {
                                boolean IsSuccess = YlqxJyBaXkz.getBoolean("IsSuccess");

                                final String Ylqx1Url = YlqxJyBaXkz.getString("Url");

                                if (Ylqx1Url != null && Ylqx1Url.length() > 0) {
                                    ImageLoader.getInstance().displayImage(Ylqx1Url, ypqx1_yyzz);
                                    ylqx1_viewSwitcher.setDisplayedChild(1);
                                } else {
                                    ylqx1_viewSwitcher.setDisplayedChild(0);

                                }
                                ypqx1_yyzz.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(CODE_YLQX1_GALLERY_REQUEST, CODE_YLQX1_CAMERA_REQUEST, YLQX1_FILE_NAME);

                                    }
                                });
                                ypqx1_yyzz.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        List<String> mDatas = new ArrayList<>();
                                        mDatas.add(Ylqx1Url);
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArrayList("InstructionsList", (ArrayList<String>) mDatas);
                                        startActivity(new Intent(AddPapersPicActivity.this, ViewPagerActivity.class).putExtras(bundle).putExtra("position", "0"));

                                        return true;
                                    }
                                });
                            }


                            // The server key YlqxJyXkz maps to ypqx2_yyzz, ylqx2_viewSwitcher and
                            // the YLQX2 codes.
                            JSONObject YlqxJyXkz = Data.getJSONObject("YlqxJyXkz");
                            if (YlqxJyXkz != null) {
                                boolean IsSuccess = YlqxJyXkz.getBoolean("IsSuccess");
                                final String Ylqx2Url = YlqxJyXkz.getString("Url");
                                if (Ylqx2Url != null && Ylqx2Url.length() > 0) {
                                    ImageLoader.getInstance().displayImage(Ylqx2Url, ypqx2_yyzz);
                                    ylqx2_viewSwitcher.setDisplayedChild(1);
                                } else {
                                    ylqx2_viewSwitcher.setDisplayedChild(0);

                                }
                                ypqx2_yyzz.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(CODE_YLQX2_GALLERY_REQUEST, CODE_YLQX2_CAMERA_REQUEST, YLQX2_FILE_NAME);

                                    }
                                });
                                ypqx2_yyzz.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        List<String> mDatas = new ArrayList<>();
                                        mDatas.add(Ylqx2Url);
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArrayList("InstructionsList", (ArrayList<String>) mDatas);
                                        startActivity(new Intent(AddPapersPicActivity.this, ViewPagerActivity.class).putExtras(bundle).putExtra("position", "0"));

                                        return true;
                                    }
                                });
                            }

                            // The server key SpjyXkz maps to spxkz_yyzz, spxkz_viewSwitcher and
                            // the SPXKZ codes. It is the last slot read, so any earlier missing
                            // key leaves it unrefreshed.
                            JSONObject SpjyXkz = Data.getJSONObject("SpjyXkz");
                            if (SpjyXkz != null) {
                                boolean IsSuccess = SpjyXkz.getBoolean("IsSuccess");
                                final String SpxkzUrl = SpjyXkz.getString("Url");
                                if (SpxkzUrl != null && SpxkzUrl.length() > 0) {
                                    ImageLoader.getInstance().displayImage(SpxkzUrl, spxkz_yyzz);
                                    spxkz_viewSwitcher.setDisplayedChild(1);
                                } else {
                                    spxkz_viewSwitcher.setDisplayedChild(0);

                                }
                                spxkz_yyzz.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(CODE_SPXKZ_GALLERY_REQUEST, CODE_SPXKZ_CAMERA_REQUEST, SPJYXKZ_FILE_NAME);

                                    }
                                });
                                spxkz_yyzz.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        List<String> mDatas = new ArrayList<>();
                                        mDatas.add(SpxkzUrl);
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArrayList("InstructionsList", (ArrayList<String>) mDatas);
                                        startActivity(new Intent(AddPapersPicActivity.this, ViewPagerActivity.class).putExtras(bundle).putExtra("position", "0"));

                                        return true;
                                    }
                                });
                            }
                        }
                    } else {
                        // A non-zero Code only shows the server's message. No switcher or listener
                        // is touched, so the slots keep what the previous fetch set.
                        ToastAlone.showToast(AddPapersPicActivity.this, Error, Toast.LENGTH_SHORT);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String ex) {
                // Network failure: close the spinner and show the error string NetManager
                // supplies.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(AddPapersPicActivity.this, ex, Toast.LENGTH_SHORT);

            }
        });

    }

    // 将图片数据提交服务器
    private void postImage(String CuserId, String licenseName, String fileName, String mimeType, byte[] imageData
    ) {


        // Sends UploadCustomerLicense with {"CuserId"} as params and a second JSON object
        // describing the file. licenseName is the slot key, for example "Yyzz" for a CODE_PERMIT_*
        // result. Callers show loadingPropressDialog first, and both callbacks below dismiss it.
        NetManager cmOkHttpClient = new NetManager(AddPapersPicActivity.this);
        JSONObject params = new JSONObject();
        try {
            params.put("CuserId", CuserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int Code = jsonObject.getInt("Code");
                    String Error = jsonObject.getString("Error");
                    // Success needs Code 0, Data.isSuccess true and a non-empty Message. The
                    // message is then toasted and getDatas reloads every slot so the new image
                    // appears. Code 0 with isSuccess false shows nothing.
                    if (Code == 0) {
                        JSONObject object = jsonObject.getJSONObject("Data");
                        boolean isSuccess = object.getBoolean("isSuccess");
                        String Message = object.getString("Message");
                        if (isSuccess && !TextUtils.isEmpty(Message)) {
                            ToastAlone.showToast(AddPapersPicActivity.this, Message, Toast.LENGTH_SHORT);

                            // Refreshes with the field userIdString rather than the CuserId
                            // argument. Every caller passes that same field, so both hold the same
                            // value.
                            getDatas(userIdString);
                        }

                    } else {
                        ToastAlone.showToast(AddPapersPicActivity.this, Error, Toast.LENGTH_SHORT);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String ex) {
                // Upload failed at the network level: close the spinner and show NetManager's
                // message. The slots are not refreshed.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(AddPapersPicActivity.this, ex, Toast.LENGTH_SHORT);


            }

        };
        // Debug traces of the upload metadata only; the image bytes are not logged.
        Log.e(TAG, "postImage: " + licenseName);
        Log.e(TAG, "postImage: " + fileName);
        Log.e(TAG, "postImage: " + mimeType);
        // The four keys travel in one object. Every caller passes "image/png", which matches the
        // PNG re-encode done in onActivityResult.
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("name", licenseName);
            dataJson.put("fileName", fileName);
            dataJson.put("mimeType", mimeType);
            dataJson.put("data", imageData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same endpoint as getDatas with a different action name. The outcome is reported through
        // netListener defined above.
        cmOkHttpClient.postImageRequest("https://www.drug-supply.example/Api/Direct/Sale/Customer.ashx", "UploadCustomerLicense", params, dataJson, netListener);
    }

    @Override
    public void setOnClickListener() {
        // super runs first so any listeners the base class sets stay in place. The seven rows then
        // share this activity as their listener.
        super.setOnClickListener();
        relative_jyxkz.setOnClickListener(this);
        relative_yyzz.setOnClickListener(this);
        relative_sfz.setOnClickListener(this);
        relative_sqwts.setOnClickListener(this);
        relative_ypqx1.setOnClickListener(this);
        relative_ypqx2.setOnClickListener(this);
        relative_spxkz.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Maps each row id to its (gallery code, camera code, temp file) triple. The image tap
        // handlers in getDatas use the same triples, so a slot behaves the same whichever view is
        // tapped. Ids without a case are ignored.
        switch (v.getId()) {
            case R.id.relative_jyxkz:
                showDialog(CODE_GALLERY_REQUEST, CODE_CAMERA_REQUEST, IMAGE_FILE_NAME);

                break;
            case R.id.relative_yyzz:
                showDialog(CODE_PERMIT_GALLERY_REQUEST, CODE_PERMIT_CAMERA_REQUEST, PERMIT_FILE_NAME);


                break;
            case R.id.relative_sfz:
                showDialog(CODE_SFZ_GALLERY_REQUEST, CODE_SFZ_CAMERA_REQUEST, SFZ_FILE_NAME);

                break;
            case R.id.relative_sqwts:
                showDialog(CODE_WTS_GALLERY_REQUEST, CODE_WTS_CAMERA_REQUEST, WTS_FILE_NAME);


                break;
            case R.id.relative_ylqx1:
                showDialog(CODE_YLQX1_GALLERY_REQUEST, CODE_YLQX1_CAMERA_REQUEST, YLQX1_FILE_NAME);


                break;
            case R.id.relative_ylqx2:
                showDialog(CODE_YLQX2_GALLERY_REQUEST, CODE_YLQX2_CAMERA_REQUEST, YLQX2_FILE_NAME);


                break;
            case R.id.relative_spxkz:
                showDialog(CODE_SPXKZ_GALLERY_REQUEST, CODE_SPXKZ_CAMERA_REQUEST, SPJYXKZ_FILE_NAME);
                break;

        }
    }

    /**
     * Shows a non-cancelable two-item sheet: camera or gallery. Each item checks a denial
     * timestamp kept in DataStore before asking for permissions. The camera item uses key
     * "AddPapersPicActivity" and the gallery item "AddPapersPicActivity1"; the do* permission
     * methods write both keys.
     */
    private void showDialog(final int gallery_code, final int camera_code, final String fileName) {
        new ActionSheetDialog(AddPapersPicActivity.this).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Current time in epoch milliseconds, as text, the same form
                                // doRequestPermissionsCamera stores.
                                String nowTime = new Date().getTime() + "";
                                Log.e(TAG, "onClick: " + nowTime);
                                String oldTime = new DataStore(AddPapersPicActivity.this).getValue("AddPapersPicActivity");
                                Log.e(TAG, "nowTime: " + nowTime);
                                Log.e(TAG, "oldTime: " + oldTime);
                                // Because && binds tighter than ||, this reads empty || (camera &&
                                // storage granted). With no stored denial, or with both
                                // permissions held, the request flow runs at once.
                                if (oldTime.equals("") || new RxPermissions(AddPapersPicActivity.this).isGranted(Manifest.permission.CAMERA) && new RxPermissions(AddPapersPicActivity.this).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    requestPermissionsCamera(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, camera_code, fileName);
                                } else {
                                    // A denial is on record. Example: old 1,000,000,000 and now
                                    // 1,100,000,000 give x = 100,000,000, which is under
                                    // 172,800,000 ms (48 hours), so only the toast shows. At now
                                    // 1,200,000,000, x = 200,000,000 and the user is asked again.
                                    long now = Long.parseLong(nowTime);
                                    long old = Long.parseLong(oldTime);
                                    long x = (now - old);
                                    Log.e(TAG, "x: " + x);
                                    if (x >= 172800000) {
                                        requestPermissionsCamera(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, camera_code, fileName);
                                    } else {
                                        // Inside the 48-hour window no system prompt appears; the
                                        // user is told to enable the permission in phone settings.
                                        ToastAlone.showToast(AddPapersPicActivity.this, "无相机或文件写入权限，请前往手机设置开启相应权限!", Toast.LENGTH_SHORT);
                                    }
                                }


                            }
                        })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Same timing rule as the camera item, but it reads the
                                // "AddPapersPicActivity1" key and checks only
                                // WRITE_EXTERNAL_STORAGE.
                                String nowTime = new Date().getTime() + "";
                                Log.e(TAG, "onClick: " + nowTime);
                                String oldTime = new DataStore(AddPapersPicActivity.this).getValue("AddPapersPicActivity1");
                                Log.e(TAG, "nowTime: " + nowTime);
                                Log.e(TAG, "oldTime: " + oldTime);
                                if (oldTime.equals("") || new RxPermissions(AddPapersPicActivity.this).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    requestPermissionsWriteStorage(Manifest.permission.WRITE_EXTERNAL_STORAGE, gallery_code);
                                } else {
                                    long now = Long.parseLong(nowTime);
                                    long old = Long.parseLong(oldTime);
                                    long x = (now - old);
                                    Log.e(TAG, "x: " + x);
                                    // Example: a denial stored 50 hours ago gives x = 180,000,000
                                    // ≥ 172,800,000, so the storage request flow runs again.
                                    if (x >= 172800000) {
                                        requestPermissionsWriteStorage(Manifest.permission.WRITE_EXTERNAL_STORAGE, gallery_code);
                                    } else {
                                        ToastAlone.showToast(AddPapersPicActivity.this, "无读取文件权限，请前往手机设置开启相应权限!", Toast.LENGTH_SHORT);
                                    }
                                }

                            }
                        }).show();
    }

    /**
     * A zero code is ignored, but every request code in this class is non-zero. ACTION_PICK on the
     * external images URI lets the user choose a photo, and the choice comes back to
     * onActivityResult under code.
     */
    private void choseHeadImageFromGallery(int code) {
        if (code != 0) {
            // 设置文件类型
            Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // setDataAndType sets data and type together. setType alone would clear the URI given
            // to the constructor.
            intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*"); // 文件类型
            startActivityForResult(intentFromGallery, code);
        }
    }

    /**
     * Starts the camera app with code as the request code. When storage is mounted, EXTRA_OUTPUT
     * directs the photo to fileName at the external storage root, the path onActivityResult later
     * compresses. Otherwise the intent is sent without an output file.
     */
    private void choseHeadImageFromCameraCapture(int code, String fileName) {
        if (code != 0) {
            Intent intentFromCapture = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            if (hasSdcard()) {
                File file = new File(Environment.getExternalStorageDirectory(),
                        fileName);
                intentFromCapture.putExtra(
                        MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            startActivityForResult(intentFromCapture, code);
        }
    }

    /**
     * Only RESULT_CANCELED is filtered; any other result code goes on to the slot handling. Every
     * case follows one pattern: get a path, compress it with ImageCompressUtil, then on the UI
     * thread decode, re-encode as PNG and upload under the slot's key. Gallery picks use the
     * chosen item's path; camera captures use the fixed temp file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult:requestCode--> " + requestCode);
        Log.e(TAG, "onActivityResult:resultCode--> " + resultCode);

        // Returning here also keeps the gallery cases away from data, which a cancelled pick does
        // not fill in.
        if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(BeanApplication.getContext(), "取消", Toast.LENGTH_LONG).show();
            return;
        }
        switch (requestCode) {
            //经营许可证
            case CODE_GALLERY_REQUEST:
                // getRealFilePath returns null for a null URI or a content row without a path. The
                // isEmpty check then skips the upload with no message.
                final String filePath1 = getRealFilePath(data.getData());
                if (!TextUtils.isEmpty(filePath1)) {
                    ImageCompressUtil.compressImage(this, filePath1, new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgPath) {
                            // An empty path from the compressor ends the flow: nothing is uploaded
                            // and the spinner is never shown.
                            if (!TextUtils.isEmpty(imgPath)) {
                                // runOnUiThread runs the block on the main thread, at once if
                                // already there, so the dialog and postImage are driven from the
                                // UI thread wherever the callback arrives.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // In this case alone the spinner is shown before decoding;
                                        // the other cases show it just before postImage.
                                        loadingPropressDialog.show();
                                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgPath);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        // PNG is lossless, so Bitmap.compress ignores the quality
                                        // value 100. The bitmap can be recycled next because its
                                        // encoded bytes already sit in baos.
                                        smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        smallBitmap.recycle();
                                        byte[] bytes = baos.toByteArray();
                                        postImage(userIdString, "Jyxkz", IMAGE_FILE_NAME, "image/png", bytes);
                                    }
                                });
                            }
                        }
                    });

                }

                break;
            case CODE_CAMERA_REQUEST:
                if (hasSdcard()) {
                    // The camera wrote to this fixed path through EXTRA_OUTPUT, so the result
                    // Intent is not read here.
                    File tempFile = new File(
                            Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    ImageCompressUtil.compressImage(this, tempFile.getPath(), new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgPath) {
                            if (!TextUtils.isEmpty(imgPath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgPath);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        smallBitmap.recycle();
                                        byte[] bytes = baos.toByteArray();
                                        loadingPropressDialog.show();
                                        postImage(userIdString, "Jyxkz", IMAGE_FILE_NAME, "image/png", bytes);
                                    }
                                });
                            }
                        }
                    });

                } else {
                    // Without mounted storage there is no temp file to read, so the capture is
                    // dropped with a toast.
                    Toast.makeText(this, "没有SDCard!", Toast.LENGTH_LONG).show();
                }

                break;
            //营业执照
            case CODE_PERMIT_GALLERY_REQUEST:
                // Gallery result for the Yyzz slot. It is uploaded with PERMIT_FILE_NAME as
                // fileName even though the picked file has its own name.
                final String filePath2 = getRealFilePath(data.getData());
                if (!TextUtils.isEmpty(filePath2)) {
                    ImageCompressUtil.compressImage(this, filePath2, new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgPath) {
                            if (!TextUtils.isEmpty(imgPath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgPath);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        smallBitmap.recycle();
                                        byte[] bytes = baos.toByteArray();
                                        loadingPropressDialog.show();
                                        postImage(userIdString, "Yyzz", PERMIT_FILE_NAME, "image/png", bytes);
                                    }
                                });
                            }
                        }
                    });
                }

                break;
            case CODE_PERMIT_CAMERA_REQUEST:
                // Camera result for the Yyzz slot, read back from PERMIT_FILE_NAME under the
                // storage root.
                if (hasSdcard()) {
                    File tempFile = new File(
                            Environment.getExternalStorageDirectory(), PERMIT_FILE_NAME);
                    ImageCompressUtil.compressImage(this, tempFile.getPath(), new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgPath) {
                            if (!TextUtils.isEmpty(imgPath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgPath);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        smallBitmap.recycle();
                                        byte[] bytes = baos.toByteArray();
                                        loadingPropressDialog.show();
                                        postImage(userIdString, "Yyzz", PERMIT_FILE_NAME, "image/png", bytes);
                                    }
                                });
                            }
                        }
                    });

                } else {
                    Toast.makeText(this, "没有SDCard!", Toast.LENGTH_LONG).show();
                }

                break;
            case CODE_GSP_GALLERY_REQUEST:
                // Gallery result for the slot uploaded under the name "Gsp", with GSP_FILE_NAME as
                // fileName.
                final String filePath4 = getRealFilePath(data.getData());
                if (!TextUtils.isEmpty(filePath4)) {
                    ImageCompressUtil.compressImage(this, filePath4, new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgPath) {
                            if (!TextUtils.isEmpty(imgPath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgPath);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        smallBitmap.recycle();
                                        byte[] bytes = baos.toByteArray();
                                        loadingPropressDialog.show();
                                        postImage(userIdString, "Gsp", GSP_FILE_NAME, "image/png", bytes);
                                    }
                                });
                            }
                        }
                    });

                }

                break;
            case CODE_GSP_CAMERA_REQUEST:
                // Camera result for the "Gsp" slot, read from GSP_FILE_NAME under the storage
                // root.
                if (hasSdcard()) {
                    File tempFile = new File(
                            Environment.getExternalStorageDirectory(), GSP_FILE_NAME);
                    ImageCompressUtil.compressImage(this, tempFile.getPath(), new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgPath) {
                            if (!TextUtils.isEmpty(imgPath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgPath);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        smallBitmap.recycle();
                                        byte[] bytes = baos.toByteArray();
                                        loadingPropressDialog.show();
                                        postImage(userIdString, "Gsp", GSP_FILE_NAME, "image/png", bytes);
                                    }
                                });
                            }
                        }
                    });

                } else {
                    Toast.makeText(this, "没有SDCard!", Toast.LENGTH_LONG).show();
                }

                break;
            case CODE_WTS_GALLERY_REQUEST:
                // Gallery result for the slot shown by sqwts_yyzz, uploaded as "Wts".
                final String filePath5 = getRealFilePath(data.getData());
                if (!TextUtils.isEmpty(filePath5)) {
                    ImageCompressUtil.compressImage(this, filePath5, new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgPath) {
                            if (!TextUtils.isEmpty(imgPath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgPath);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        smallBitmap.recycle();
                                        byte[] bytes = baos.toByteArray();
                                        loadingPropressDialog.show();
                                        postImage(userIdString, "Wts", WTS_FILE_NAME, "image/png", bytes);
                                    }
                                });
                            }
                        }
                    });

                }


                break;
            case CODE_WTS_CAMERA_REQUEST:
                // Camera result for the "Wts" slot; the file at WTS_FILE_NAME was written by the
                // camera app.
                if (hasSdcard()) {
                    File tempFile = new File(
                            Environment.getExternalStorageDirectory(), WTS_FILE_NAME);
                    ImageCompressUtil.compressImage(this, tempFile.getPath(), new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgPath) {
                            if (!TextUtils.isEmpty(imgPath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgPath);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        smallBitmap.recycle();
                                        byte[] bytes = baos.toByteArray();
                                        loadingPropressDialog.show();
                                        postImage(userIdString, "Wts", WTS_FILE_NAME, "image/png", bytes);
                                    }
                                });
                            }
                        }
                    });

                } else {
                    Toast.makeText(this, "没有SDCard!", Toast.LENGTH_LONG).show();
                }
                break;
            // 身份证
            case CODE_SFZ_GALLERY_REQUEST:
                // Gallery result for the Sfz slot, uploaded with SFZ_FILE_NAME as fileName.
                final String filePath6 = getRealFilePath(data.getData());
                if (!TextUtils.isEmpty(filePath6)) {
                    ImageCompressUtil.compressImage(this, filePath6, new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgPath) {
                            if (!TextUtils.isEmpty(imgPath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgPath);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        smallBitmap.recycle();
                                        byte[] bytes = baos.toByteArray();
                                        loadingPropressDialog.show();
                                        postImage(userIdString, "Sfz", SFZ_FILE_NAME, "image/png", bytes);
                                    }
                                });
                            }
                        }
                    });
                }

                break;
            case CODE_SFZ_CAMERA_REQUEST:
                // Camera result for the Sfz slot, read from SFZ_FILE_NAME.
                if (hasSdcard()) {
                    File tempFile = new File(
                            Environment.getExternalStorageDirectory(), SFZ_FILE_NAME);
                    ImageCompressUtil.compressImage(this, tempFile.getPath(), new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgPath) {
                            if (!TextUtils.isEmpty(imgPath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgPath);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        smallBitmap.recycle();
                                        byte[] bytes = baos.toByteArray();
                                        loadingPropressDialog.show();
                                        postImage(userIdString, "Sfz", SFZ_FILE_NAME, "image/png", bytes);
                                    }
                                });
                            }
                        }
                    });

                } else {
                    Toast.makeText(this, "没有SDCard!", Toast.LENGTH_LONG).show();
                }

                break;
            //医疗器械
            case CODE_YLQX1_GALLERY_REQUEST:
                // Gallery result for the slot shown by ypqx1_yyzz, uploaded under "YlqxJyBaXkz".
                final String filePath7 = getRealFilePath(data.getData());
                if (!TextUtils.isEmpty(filePath7)) {
                    ImageCompressUtil.compressImage(this, filePath7, new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgPath) {
                            if (!TextUtils.isEmpty(imgPath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgPath);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        smallBitmap.recycle();
                                        byte[] bytes = baos.toByteArray();
                                        loadingPropressDialog.show();
                                        postImage(userIdString, "YlqxJyBaXkz", YLQX1_FILE_NAME, "image/png", bytes);
                                    }
                                });
                            }
                        }
                    });

                }


                break;
            case CODE_YLQX1_CAMERA_REQUEST:
                // Camera result for the "YlqxJyBaXkz" slot, read from YLQX1_FILE_NAME.
                if (hasSdcard()) {
                    File tempFile = new File(
                            Environment.getExternalStorageDirectory(), YLQX1_FILE_NAME);
                    ImageCompressUtil.compressImage(this, tempFile.getPath(), new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgPath) {
                            if (!TextUtils.isEmpty(imgPath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgPath);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        smallBitmap.recycle();
                                        byte[] bytes = baos.toByteArray();
                                        loadingPropressDialog.show();
                                        postImage(userIdString, "YlqxJyBaXkz", YLQX1_FILE_NAME, "image/png", bytes);
                                    }
                                });
                            }
                        }
                    });

                } else {
                    Toast.makeText(this, "没有SDCard!", Toast.LENGTH_LONG).show();
                }
                break;
            //医疗器械Z
            case CODE_YLQX2_GALLERY_REQUEST:
                // Gallery result for the slot shown by ypqx2_yyzz, uploaded under "YlqxJyXkz".
                final String filePath9 = getRealFilePath(data.getData());
                if (!TextUtils.isEmpty(filePath9)) {
                    ImageCompressUtil.compressImage(this, filePath9, new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgPath) {
                            if (!TextUtils.isEmpty(imgPath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgPath);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        smallBitmap.recycle();
                                        byte[] bytes = baos.toByteArray();
                                        loadingPropressDialog.show();
                                        postImage(userIdString, "YlqxJyXkz", YLQX2_FILE_NAME, "image/png", bytes);
                                    }
                                });
                            }
                        }
                    });

                }


                break;
            case CODE_YLQX2_CAMERA_REQUEST:
                // Camera result for the "YlqxJyXkz" slot, read from YLQX2_FILE_NAME.
                if (hasSdcard()) {
                    File tempFile = new File(
                            Environment.getExternalStorageDirectory(), YLQX2_FILE_NAME);
                    ImageCompressUtil.compressImage(this, tempFile.getPath(), new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgPath) {
                            if (!TextUtils.isEmpty(imgPath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgPath);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        smallBitmap.recycle();
                                        byte[] bytes = baos.toByteArray();
                                        loadingPropressDialog.show();
                                        postImage(userIdString, "YlqxJyXkz", YLQX2_FILE_NAME, "image/png", bytes);
                                    }
                                });
                            }
                        }
                    });

                } else {
                    Toast.makeText(this, "没有SDCard!", Toast.LENGTH_LONG).show();
                }
                break;
            //食品经营许可证
            case CODE_SPXKZ_CAMERA_REQUEST:
                // Camera result for the SpjyXkz slot. Here the camera case comes before the
                // gallery case, but switch order has no effect since each code matches one case.
                if (hasSdcard()) {
                    File tempFile = new File(
                            Environment.getExternalStorageDirectory(), SPJYXKZ_FILE_NAME);
                    ImageCompressUtil.compressImage(this, tempFile.getPath(), new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgPath) {
                            if (!TextUtils.isEmpty(imgPath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgPath);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        smallBitmap.recycle();
                                        byte[] bytes = baos.toByteArray();
                                        loadingPropressDialog.show();
                                        postImage(userIdString, "SpjyXkz", SPJYXKZ_FILE_NAME, "image/png", bytes);
                                    }
                                });
                            }
                        }
                    });

                } else {
                    Toast.makeText(this, "没有SDCard!", Toast.LENGTH_LONG).show();
                }
                break;
            case CODE_SPXKZ_GALLERY_REQUEST:
                // Gallery result for the SpjyXkz slot, uploaded with SPJYXKZ_FILE_NAME as
                // fileName.
                final String filePath3 = getRealFilePath(data.getData());
                if (!TextUtils.isEmpty(filePath3)) {
                    ImageCompressUtil.compressImage(this, filePath3, new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgPath) {
                            if (!TextUtils.isEmpty(imgPath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgPath);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        smallBitmap.recycle();
                                        byte[] bytes = baos.toByteArray();
                                        loadingPropressDialog.show();
                                        postImage(userIdString, "SpjyXkz", SPJYXKZ_FILE_NAME, "image/png", bytes);
                                    }
                                });
                            }
                        }
                    });

                }
                break;


        }

    }

    /**
     * True only for MEDIA_MOUNTED. A read-only mount counts as no storage, so the camera gets no
     * output file and its result is dropped with a toast.
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resolves a picked image URI to a file path. A URI with no scheme or a file scheme gives its
     * path, and a content URI is queried for MediaStore's DATA column. Any other scheme, an empty
     * cursor or a missing column leaves the result null.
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
            // Projects only the DATA column, so the cursor's first row holds at most one path.
            Cursor cursor = this.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }


    /**
     * Skips the explanation dialog when CAMERA is already granted. Otherwise it shows the dialog
     * and requests permissions only on 同意.
     */
    private void requestPermissionsCamera(String camera, String sdCard, final int code, final String fileName) {
        if (new RxPermissions(this).isGranted(camera)) {
            doRequestPermissionsCamera(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, code, fileName);
        } else {
            new AlertDialog(this).builder().setTitle("提示")
                    .setMsg("为了能够通过拍照功能来上传证件照片，需要拍照权限及访问文件权限，是否允许?")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        // Declining stores no timestamp, so the next camera tap shows this dialog
                        // again.
                        @Override
                        public void onClick(View v) {

                        }
                    }).setPositiveButton("同意", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doRequestPermissionsCamera(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, code, fileName);

                }
            }).show();
        }

    }

    /**
     * request emits a single Boolean that is true only when every listed permission is granted. On
     * true the camera opens. On false the denial time is stored under "AddPapersPicActivity",
     * which starts the 48-hour window checked in showDialog.
     */
    private void doRequestPermissionsCamera(String camera, String sdCard, final int code, final String fileName) {
        new RxPermissions(this).request(camera, sdCard)
                .subscribe(new Consumer<Boolean>() {
                    @Override

                    public void accept(Boolean granted) throws Exception {

                        if (granted) {
                            choseHeadImageFromCameraCapture(code, fileName);

                        } else {
                            Long timeNow = new Date().getTime();//获取当前时间
                            // Stored as decimal milliseconds so showDialog can parse it back with
                            // Long.parseLong.
                            new DataStore(AddPapersPicActivity.this).addValue("AddPapersPicActivity", timeNow + "");

                            LogCatUtils.e("permissions", "btn_more_sametime：" + granted);
                        }
                    }
                });
    }

    /**
     * Gallery counterpart of requestPermissionsCamera: skip the dialog if the permission is
     * already held, otherwise explain first and request only on 同意.
     */
    private void requestPermissionsWriteStorage(final String permission, final int code) {
        if (new RxPermissions(this).isGranted(permission)) {
            doRequestPermissionsWriteStorage(permission, code);
        } else {
            new AlertDialog(this).builder().setTitle("提示")
                    .setMsg("为了上传证件照片，需要访问你设备上的照片、媒体内容及文件，是否允许?")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).setPositiveButton("同意", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doRequestPermissionsWriteStorage(permission, code);

                }
            }).show();
        }

    }

    /**
     * requestEach emits one Permission per requested name, so one emission here. When granted, the
     * slots are refreshed with getDatas if an id is present, then the gallery opens. Either kind
     * of denial stores the time under "AddPapersPicActivity1" for showDialog's 48-hour check.
     */
    private void doRequestPermissionsWriteStorage(String permissionName, final int code) {
        new RxPermissions(this).requestEach(permissionName)
                .subscribe(new Consumer<Permission>() {
                    @Override

                    public void accept(Permission permission) throws Exception {

                        if (permission.granted) {
                            if (!TextUtils.isEmpty(userIdString)) {
                                getDatas(userIdString);
                            }

                            choseHeadImageFromGallery(code);
                            // `permission.name` is granted !
                            LogCatUtils.e(TAG, permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // shouldShowRequestPermissionRationale is true for a plain denial the
                            // system can ask about again. The else branch covers a denial with
                            // "don't ask again". Both branches record the same timestamp, so
                            // showDialog treats them alike.
                            Long timeNow = new Date().getTime();//获取当前时间
                            new DataStore(AddPapersPicActivity.this).addValue("AddPapersPicActivity1", timeNow + "");
                            LogCatUtils.e(TAG, permission.name + " is denied. More info should be provided.");
                        } else {

                            Long timeNow = new Date().getTime();//获取当前时间
                            new DataStore(AddPapersPicActivity.this).addValue("AddPapersPicActivity1", timeNow + "");
                            LogCatUtils.e(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }
}
