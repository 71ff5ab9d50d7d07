/*
 * Shows a paged list of drugs matching search values passed in through the launching Intent, and
 * can share a QR image built from the loaded results. bindData copies the extras into fields,
 * builds the xcxPath share link from them, shows the loading dialog and calls getData. getData
 * turns the same fields plus page into a JSON body and posts it; its listener appends each page to
 * total_list, feeds the adapter and advances page. Scrolling to the last item calls getData again
 * after 500 ms, unless isLast is set or a load is already running. Qrcode draws the image off the
 * UI thread, then copies the share text and opens the share panel; tapping a row opens
 * DrugDetailsActivity.
 */
package com.example.medicineserve.model.classify.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseFragmentActivity;
import com.example.medicineserve.bean.DrugClassifgBean;
import com.example.medicineserve.model.classify.adapter.ClassifgAdapter;
import com.example.medicineserve.model.home.activity.SeekActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.utils.QRCodeUtilList;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 *药品分类
 * **/
public class DrugClassifgActivity extends BaseFragmentActivity {
    private static final String TAG = "DrugClassifgActivity";
    private LoadingPropressDialog loadingPropressDialog;
    private NetManager netManager;
    private ViewSwitcher viewswitcherDrugClassifg;
    /**
     * Holds only the most recent page from the server, while total_list keeps every page received
     * so far and is what the QR image is drawn from.
     */
    private List<DrugClassifgBean.DataEntity.ListEntity> list;
    private List<DrugClassifgBean.DataEntity.ListEntity> total_list =new ArrayList<>();
    private ClassifgAdapter classifgAdapter;
    /**
     * 1-based number of the next page to request; onResponse advances it only after a full page
     * arrives.
     */
    private int page=1;
    /**
     * Default request action, replaced in getData by the "action" extra when that is non-empty.
     */
    private String action = "SearchDrug";
    private String KeyWord;
    private String BaseClass;
    private String TreatSystem;
    private String code=null;
    private int pageSize=10;
    /**
     * Set when a page comes back shorter than pageSize or empty, which stops the last-item
     * listener from loading more.
     */
    private boolean isLast=false;
    /**
     * The visibility of this footer's load_layout also marks a load-more request in flight: shown
     * when one starts, hidden when either response callback runs.
     */
    private View footer;
    private PullToRefreshListView pullRefreshListview;
    private BackTitleBarUtil backTitleBarUtil;
    private TextView textviewNormal;
    private String actionKey;
    private String adkey=null;
    private String Ypmc;
    /**厂牌**/
    private String Cdmc;
    /**搜索条件*/
    private String Gg;
    private String Ph;
    /**
     * -1 means the extra was absent; xcxPath only includes values above -1.
     */
    private int StockCode=-1;
    private int IsCl=-1;
    /**绩效券*/
    private int IsJxq=-1;
    /**文案*/
    private String mCopiedText = "我发现了一些不错的商品~(点击打开图片，长按识别图中二维码进行查看)";
    /**
     * Built only inside bindData's getIntent() != null branch and read by Qrcode as the content of
     * the QR code.
     */
    private StringBuilder xcxPath;
    /**
     * Written on the UI thread once QR generation succeeds, then read by showShare and its QQ
     * callback.
     */
    private String ImagePath;
    /**
     * 加载布局
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_drug_classifg);
        // The loading dialog is created here because bindData shows it before the first request.
        ActivityUtil.getInstance().addActivity(this);
        loadingPropressDialog=new LoadingPropressDialog(this);
    }
    /**
     * Prefers the app-specific external files directory when storage is mounted and that directory
     * exists; otherwise falls back to internal app storage.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }

        return context.getFilesDir().getAbsolutePath();
    }
    /**
     * 显示二维码分享页面
     */
    private void Qrcode() {
        // The timestamp gives each share its own file, so an earlier image is never overwritten.
        String filePath = getFileRoot(DrugClassifgActivity.this) + File.separator
                + "qr_" + System.currentTimeMillis() + ".jpg";
        Log.e(TAG, "Qrcode: "+xcxPath );
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Caps the image at 16 entries: with 25 loaded, subList(0,16) is passed; with 7
                // loaded, all 7 are.
                if(total_list.size()>=16){
                    //生成二维码
                    if (QRCodeUtilList.createQRImage(DrugClassifgActivity.this,xcxPath.toString(), 800, 800,
                            BitmapFactory.decodeResource(getResources(), R.drawable.logo_w), filePath, total_list.subList(0,16))) {
                        // Hops back to the main thread so ImagePath is set, and the clipboard and
                        // share panel are used, outside the worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "run: "+filePath );
                                ImagePath=filePath;
                                Log.e(TAG, "run: "+ImagePath );
                                // Copying first puts the text on the clipboard before the user
                                // picks a target app, so it can be pasted beside the image.
                                copyText(mCopiedText);
                                showShare();
                            }
                        });
                    }
                }else {
                    //生成二维码
                    if (QRCodeUtilList.createQRImage(DrugClassifgActivity.this,xcxPath.toString(), 800, 800,
                            BitmapFactory.decodeResource(getResources(), R.drawable.logo_w), filePath, total_list)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "run: "+filePath );
                                ImagePath=filePath;
                                Log.e(TAG, "run: "+ImagePath );
                                copyText(mCopiedText);
                                showShare();
                            }
                        });
                    }
                }
            }
        }).start();
    }
    /**
     * 复制内容
     *
     * @param text
     */
    private void copyText(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip carries no label, only the plain text.
        ClipData mClipData = ClipData.newPlainText(null, text);
        clipboardManager.setPrimaryClip(mClipData);
    }

    /**
     * 开启分享功能
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("我发现了一个产品(长按识别图中二维码进行查看)");
        oks.setText("我发现了一个产品(长按识别图中二维码进行查看)");
        // Depends on Qrcode having set ImagePath to the file it just wrote.
        oks.setImagePath(ImagePath);//确保SDcard下面存在此张图片
        oks.setComment("我发现了一个产品(长按识别图中二维码进行查看)");
        oks.setSite("我发现了一个产品(长按识别图中二维码进行查看)");
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                //qq分享
                if (platform.getName().equalsIgnoreCase(QQ.NAME)) {
                    paramsToShare.setText(null);
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                    paramsToShare.setImagePath(ImagePath);
                }
            }
        });
        //启动分享
        oks.show(DrugClassifgActivity.this);
    }

    @Override
    public void initView() {

        backTitleBarUtil = new BackTitleBarUtil(this);
        // The share button starts hidden; its listener runs Qrcode when clicked.
        backTitleBarUtil.setTop_ShareVisibility(View.GONE);
        backTitleBarUtil.setTop_ShareOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Qrcode();
            }
        });
        backTitleBarUtil.setImageButtonRightViVisibility(View.VISIBLE);
        backTitleBarUtil.setImage(R.drawable.search);
        backTitleBarUtil.setTop_ShareVisibility(View.GONE);
        viewswitcherDrugClassifg= (ViewSwitcher) findViewById(R.id.viewswitcher_drug_classifg);
        pullRefreshListview= (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
        textviewNormal=(TextView)findViewById(R.id.textview_normal);
        // Pull gestures are off, so new pages come only from the last-item listener.
        pullRefreshListview.setMode(PullToRefreshBase.Mode.DISABLED);
        footer= LayoutInflater.from(this).inflate(R.layout.footer_layout,null);
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        // The footer is added here, before the first response sets the adapter, because older
        // ListView versions reject addFooterView after setAdapter.
        pullRefreshListview.getRefreshableView().addFooterView(footer);
        // Child 0 is the list and child 1 the empty view, as onResponse uses them.
        viewswitcherDrugClassifg.setDisplayedChild(0);
        netManager=new NetManager(this);
    }
    @Override
    public void bindData() {
        super.bindData();
        LogCatUtils.e("bindData","<-> bindData");
        if(getIntent()!=null) {
            BaseClass = getIntent().getStringExtra("MainCategory");
            TreatSystem = getIntent().getStringExtra("TreatSystem");
            KeyWord = getIntent().getStringExtra("KeyWord");
            code=getIntent().getStringExtra("Tm");
            Ypmc=getIntent().getStringExtra("Ypmc");
            Cdmc=getIntent().getStringExtra("Cdmc");
            actionKey=getIntent().getStringExtra("action");
            adkey=getIntent().getStringExtra("adkey");
            StockCode=getIntent().getIntExtra("Source",-1);
            // "StockCode" overrides "Source" when present: only Source=3 gives 3, Source=3 with
            // StockCode=5 gives 5, and neither gives -1.
            StockCode=getIntent().getIntExtra("StockCode",StockCode);
            LogCatUtils.e("Source","bindData: "+getIntent().getIntExtra("Source",-1));
            LogCatUtils.e("StockCode","bindData: "+getIntent().getIntExtra("StockCode",-1));
            Gg=getIntent().getStringExtra("Gg");
            Ph=getIntent().getStringExtra("Ph");
            IsCl=getIntent().getIntExtra("IsCl",-1);
            IsJxq=getIntent().getIntExtra("IsJxq",-1);
            LogCatUtils.e("BaseClass","<->"+BaseClass);
            LogCatUtils.e("BaseClass","<->"+BaseClass);

            LogCatUtils.e("TreatSystem","<->"+TreatSystem);
            LogCatUtils.e("KeyWord","<->"+KeyWord);
            LogCatUtils.e("code","<->"+code);
            LogCatUtils.e("Ypmc","<->"+Ypmc);
            LogCatUtils.e("Cdmc","<->"+Cdmc);
            LogCatUtils.e("actionKey","<->"+actionKey);
            LogCatUtils.e("adkey","<->"+adkey);
            LogCatUtils.e("StockCode","<->"+StockCode);
            LogCatUtils.e("StockCode","<->"+StockCode);
            LogCatUtils.e("Gg","<->"+Gg);
            LogCatUtils.e("Ph","<->"+Ph);
            LogCatUtils.e("IsCl","<->"+IsCl);
            LogCatUtils.e("IsJxq","<->"+IsJxq);
            //小程序分享
            /*总路径*/
            xcxPath =new StringBuilder("https://www.shop.example/wxlist?Page=1&PageSize=10&");
            if(KeyWord!=null && KeyWord.length()>0) {
                xcxPath.append("KeyWord=" +  KeyWord + "&");
            }
            if(IsCl>-1) {
                xcxPath.append("IsCl=" +  IsCl + "&");
            }
            if(IsJxq>-1) {
                // The IsJxq value goes out under the key JxqTypeId, matching the request body in
                // getData.
                xcxPath.append("JxqTypeId=" +  IsJxq + "&");
            }
            if(BaseClass!=null && BaseClass.length()>0) {
                xcxPath.append("MainCategory=" +  BaseClass + "&");
            }
            if(TreatSystem!=null && TreatSystem.length()>0) {
                xcxPath .append("TreatSystem=" + TreatSystem + "&");
            }
            if(StockCode>-1) {
                xcxPath.append("StockCode=" + StockCode + "&");
            }
            if(Ypmc!=null && Ypmc.length()>0) {
                xcxPath.append("Ypmc=" + Ypmc + "&");
            }
            if(Cdmc!=null && Cdmc.length()>0) {
                xcxPath.append("Cdmc=" + Cdmc + "&");
            }
            if(Gg!=null && Gg.length()>0) {
                xcxPath.append("Gg=" + Gg + "&");
            }
            if(Ph!=null && Ph.length()>0) {
                xcxPath.append("Ph=" + Ph + "&");
            }
            if(code!=null && code.length()>0) {
                xcxPath.append("Tm=" + code + "&");
            }

            // 去掉末尾多余的 "&"
            xcxPath.replace(xcxPath.length() - 1, xcxPath.length(), "");
        }
        String title = "列表详情";
        // The default title is kept unless TreatSystem is non-empty, in which case it shows
        // BaseClass and TreatSystem joined by "/".
        if(!TextUtils.isEmpty(TreatSystem)){
            title = BaseClass + "/" + TreatSystem;
        }
        backTitleBarUtil.setTitle(title);
        // Both listener callbacks dismiss this dialog.
        loadingPropressDialog.show();
        getData();
    }
    /**数据请求**/
    private void  getData(){
        // The body is rebuilt from the fields on every call; between load-more calls only page
        // changes.
        JSONObject map = new JSONObject();

        try {
            if(!TextUtils.isEmpty(BaseClass))
                map.put("MainCategory", BaseClass);
            if(!TextUtils.isEmpty(TreatSystem))
                map.put("TreatSystem", TreatSystem);
            if(!TextUtils.isEmpty(KeyWord))
                map.put("KeyWord", KeyWord);
            if(!TextUtils.isEmpty(Ypmc))
                map.put("Ypmc", (Object)Ypmc);
            if(!TextUtils.isEmpty(Cdmc))
                map.put("Cdmc", (Object)Cdmc);
            if(!TextUtils.isEmpty(code))
                map.put("Tm", (Object)code);

            // The condition holds for the -1 default too, so StockCode is sent even when no extra
            // was given.
            if (StockCode >= -1)
                map.put("StockCode", StockCode);
            if(!TextUtils.isEmpty(Gg))
                map.put("Gg", Gg);
            if(!TextUtils.isEmpty(Ph))
                map.put("Ph", Ph);
            if (IsCl != -1)
                map.put("IsCl", IsCl);
            // Only -2 is left out, so the -1 default is sent as JxqTypeId.
            if (IsJxq != -2)
                map.put("JxqTypeId", IsJxq);
            // A notice's link hands its search over as JSON (NoticeInfoDetailsActivity's "paramJsonStr").
            String paramJsonStr = getIntent().getStringExtra("paramJsonStr");
            if (paramJsonStr != null) {
                // The string is URL-decoded before parsing; its keys replace any same-named
                // entries set above, because put overwrites them.
                JSONObject param = new JSONObject(Uri.decode(paramJsonStr));
                for (Iterator<String> keys = param.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, param.get(key));
                }
            }
            // Page and PageSize are put last, so values in paramJsonStr cannot replace them.
            map.put("Page",page);
            map.put("PageSize",pageSize);
        } catch (Exception e) {
            // A JSON failure, such as a malformed paramJsonStr, is only printed; the request still
            // goes out with whatever entries were put before it.
            e.printStackTrace();
        }

        NetListener netListener=new NetListener() {
            @Override
            public void onResponse(String response) {
                pullRefreshListview.onRefreshComplete();
                loadingPropressDialog.dismiss();
                // Hiding load_layout clears the in-flight mark, so the next scroll to the bottom
                // can load again.
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                try {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    DrugClassifgBean bean= gson.fromJson(response,DrugClassifgBean.class);
                    if(bean.getCode()==0){
                        if(bean.getData()!=null) {
                            list=bean.getData().getList();
                            if(list!=null&&list.size()>0) {
                                // The adapter is created with the first page; later pages reach it
                                // through classifgAdapter.getData.
                                total_list.addAll(list);
                                viewswitcherDrugClassifg.setDisplayedChild(0);
                                if(classifgAdapter==null){
                                    classifgAdapter=new ClassifgAdapter(DrugClassifgActivity.this,list);
                                    pullRefreshListview.getRefreshableView().setAdapter(classifgAdapter);
                                }else{
                                    classifgAdapter.getData(list);
                                    classifgAdapter.notifyDataSetChanged();

                                }
                                // With pageSize 10, a page of 10 moves page from 1 to 2 and allows
                                // more; a page of 7 sets isLast and leaves page unchanged.
                                if(list.size()<pageSize){
                                    isLast=true;
                                }else{
                                    isLast=false;
                                    page++;
                                }
                            }else {
                                isLast=true;
                                // No adapter yet means nothing was ever shown, so the empty view
                                // replaces the list; otherwise a "no more" toast appears.
                                if (classifgAdapter==null){
                                    viewswitcherDrugClassifg.setDisplayedChild(1);
                                }else {
                                    ToastAlone.showToast(DrugClassifgActivity.this, "没有更多数据", Toast.LENGTH_SHORT);
                                }
                            }
                        }else {
                            LogCatUtils.e("page", "onResponse: "+page);
                            // isLast is not set on this path, so reaching the bottom again sends
                            // the same page once more.
                            if(page>1){
                                ToastAlone.showToast(DrugClassifgActivity.this, "没有更多数据", Toast.LENGTH_SHORT);
                            }else {
                                viewswitcherDrugClassifg.setDisplayedChild(1);
                            }
                        }
                    }else {
                        // A non-zero code shows the server's error text and leaves page and isLast
                        // unchanged.
                        ToastAlone.showToast(DrugClassifgActivity.this,bean.getError(),Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                // Hiding the footer lets the next scroll to the bottom retry the same page.
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(DrugClassifgActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        if (!TextUtils.isEmpty(actionKey)) {
            action = actionKey;
        }
        netManager.postRequest("https://www.shop.example/Api/Direct/Sale/Query.ashx", action,map,netListener);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        //控件滑动时候不加载
        pullRefreshListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),true,true, null));
        pullRefreshListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Showing load_layout at once keeps repeated last-item callbacks during the 500 ms
                // delay from queuing extra requests.
                if (!isLast && footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    // Handler() binds to the main looper because this listener runs on the UI
                    // thread, so getData runs there too.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    }, 500);
                }
            }
        });
        backTitleBarUtil.setRightOnClickListener(new BackTitleBarUtil.RightOnClickListener(){
            @Override
            public void onClick() {
                startActivity(new Intent(DrugClassifgActivity.this, SeekActivity.class));
               // The search screen replaces this one instead of stacking on top of it.
               finish();
            }
        });
        pullRefreshListview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions are one ahead of adapter items: with 10 items, positions 1–10 map to
            // items 0–9, while position 0 and the footer at 11 are ignored.
            if (classifgAdapter == null || position < 1 || position > classifgAdapter.getCount()) {
                return;
            }
            DrugClassifgBean.DataEntity.ListEntity entity=(DrugClassifgBean.DataEntity.ListEntity)classifgAdapter.getItem(position-1);
                // Only non-empty search values are passed on, along with the drug id and isType
                // false.
                Bundle bundle=new Bundle();
                if (!TextUtils.isEmpty(KeyWord)) {
                    bundle.putString("KeyWord",KeyWord);
                }
                if (!TextUtils.isEmpty(code)) {
                    bundle.putString("Tm",code);
                }
                if(!TextUtils.isEmpty(Ypmc))
                    bundle.putString("Ypmc",Ypmc);
                if(!TextUtils.isEmpty(Cdmc))
                    bundle.putString("Cdmc",Cdmc);
                if(!TextUtils.isEmpty(actionKey))
                    bundle.putString("action",actionKey);
                if(!TextUtils.isEmpty(adkey))
                    bundle.putString("adkey",adkey);

                startActivity(new Intent(DrugClassifgActivity.this,DrugDetailsActivity.class).putExtra("DrugId",entity.getDrugId())
                .putExtra("isType",false)
                .putExtras(bundle));
            }
        });
    }
}
