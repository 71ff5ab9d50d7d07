/*
 * Shows one drug's details, lets the user pick a purchase count, and adds that count to a
 * customer's cart. bindData reads the drug id and customer id from the intent and calls getData.
 * getData's response fills the views and the image pager, sets the starting count and stores the
 * values that the count buttons and the cart button read later (dataEntity, dj, size, minNumber).
 * A successful cart add calls onRequestDatas, which re-queries the cart size, saves it in
 * DataStore and updates the badge that onResume also reads. The share button draws a QR code on a
 * background thread, copies a text summary to the clipboard and opens the OnekeyShare dialog.
 */
package com.example.medicineserve.model.classify.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.medicineserve.BeanApplication;
import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseFragmentActivity;
import com.example.medicineserve.bean.ConditionQuery;
import com.example.medicineserve.bean.DrugDetailsBean;
import com.example.medicineserve.bean.DruglastBean;
import com.example.medicineserve.bean.GmBean;
import com.example.medicineserve.bean.ShoppingCartListBean;
import com.example.medicineserve.model.classify.adapter.ViewPagerAdapter;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingCartActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.net.Session;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.DisplayThreeDecimalPlaces;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.utils.QRCodeUtil;
import com.example.medicineserve.utils.Utils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works through the setContentView, initView, bindData and setOnClickListener hooks of
 * BaseFragmentActivity. bindData needs the views looked up in initView and the dialog created in
 * setContentView, so those two must run first. Several click handlers read dataEntity, which stays
 * null until the first details response has been parsed.
 */
public class DrugDetailsActivity extends BaseFragmentActivity {

    private ImageButton imagebuttonLeft;
    private Button top_bar_right_share,topBarRightCat;
    private ViewPager viewPager;
    private LinearLayout viewGroup;
    private TextView productDetailCartSize;
    private TextView textViewName,textviewDrugsPrice,
            textviewNationalPrice,textviewDrugsClassifg,
            textviewClassifgSystem,textviewOriginName,
            textviewNorms,textviewUnit,textviewBatchNumber,
            textviewPermitNo,textviewValidity,textviewPack,
            textviewPackaging,textviewTinyUnit,textviewInventory,
            textview_floor_price,textviewDetailedIntroductionContent;
    private TextView textview_TotalPrice;
    private ImageButton btnDelete,btnAdd;
    private EditText edtCount;
    private NetManager manager;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * id holds the DrugId extra and is reused by onNewIntent to reload the details. cc keeps its
     * empty default unless a non-empty cc extra arrives, and only the exact value "cc" changes how
     * the price is shown.
     */
    private String id="",cc="";
    private DrugDetailsBean.DataEntity dataEntity;
    /**
     * shoppingCartId is the DrugId returned by the server and is what commitData sends. idString
     * is the customer id sent as CUserId or CuserId; bindData replaces it with the
     * ConditionQuery's id when that id is non-zero.
     */
    private String shoppingCartId,idString;
    private TextView textviewShoppingCartAdd,
            text_purchase_record;
    /**
     * size is the step the count moves by and the number a valid count must be a multiple of. It
     * is the parsed Zbz when Ck is 0 and Bz otherwise; tinyUnit records which case applied (0 or
     * 1).
     */
    private int size,tinyUnit;
    private LinearLayout relativeLayout;
    /**
     * Minimum purchase count. It comes from the minNumber extra, and when that is not positive
     * getData derives it from Bz or Zbz, following the same Ck rule as size.
     */
    private int minNumber=0;
    private static final String TAG = "DrugDetailsActivity";
    private ImageView topBarAddCat;
    private DataStore dataStore;
    private ConditionQuery conditionQuery;
    /**
     * Read from the intent with a default of 0. Only when it is 0 does leaving the screen with the
     * bottom bar visible reopen ShoppingActivity.
     */
    private int flag=0;
    private String KeyWord,code,Ypmc,Cdmc,actionKey,adkey,name;
    private IWXAPI api;
    private TextView postage_prompt,textviewDrugsSender;
    /**
     * Copied from the details response. StockCode decides whether the postage line is filled, and
     * MinFree and Postage supply its numbers.
     */
    private int StockCode;
    private float MinFree,Postage;
    /**
     * drugId goes into the QR link and the mini-program path. mCopiedText is the summary placed on
     * the clipboard just before the share dialog opens.
     */
    private String drugId,mCopiedText;
    /**
     * Set from getDj in the details response. The count buttons multiply it by the new count to
     * redraw the total.
     */
    private double dj;
    /**
     * ImagePath is the QR image file handed to the share dialog, xcxPath is the link encoded in
     * the QR code, and path is the first product image URL passed to QRCodeUtil. path keeps its
     * earlier value when the latest data has no image.
     */
    private String ImagePath,xcxPath,path;
    private DruglastBean.DataBean lastEntity;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_drugs_details);
        // Adds this screen to the same ActivityUtil registry whose finishActivity is later called
        // here for DrugClassifgActivity.
        ActivityUtil.getInstance().addActivity(this);
        // Created here because bindData shows it before the first request, and the network
        // callbacks dismiss it.
        loadingPropressDialog=new LoadingPropressDialog(this);
        //注册到微信
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    @Override
    public void initView() {
        // NetManager and DataStore are built before bindData posts the first request and before
        // onResume reads the stored cart count.
        manager=new NetManager(this);
        dataStore=new DataStore(this);
        imagebuttonLeft=findViewById(R.id.left_imagebutton);
        topBarRightCat=findViewById(R.id.top_bar_right_cat);
        top_bar_right_share=findViewById(R.id.top_bar_right_share);
        productDetailCartSize = findViewById(R.id.product_detail_cart_size);
        viewPager=findViewById(R.id.pager);
        viewGroup= findViewById(R.id.viewGroup);
        textViewName= findViewById(R.id.textView__name);
        textviewDrugsPrice=findViewById(R.id.textview_drugs_price);
        textviewNationalPrice= findViewById(R.id.textview_national_price);
        textviewDrugsClassifg= findViewById(R.id.textview_drugs_classifg);
        textviewClassifgSystem= findViewById(R.id.textview_classifg_system);
        textviewOriginName= findViewById(R.id.textview_origin_name);
        textviewNorms= findViewById(R.id.textview_norms);
        textviewUnit= findViewById(R.id.textview_unit);
        textviewBatchNumber= findViewById(R.id.textview_batch_number);
        textviewPermitNo= findViewById(R.id.textview_permitNo);
        textviewValidity= findViewById(R.id.textview_validity);
        textviewPack= findViewById(R.id.textview_pack);
        textviewPackaging= findViewById(R.id.textview_packaging);
        textviewTinyUnit= findViewById(R.id.textview_tinyUnit);
        textviewInventory= findViewById(R.id.textview_inventory);
        textviewDetailedIntroductionContent=findViewById(R.id.textview_detailed_introduction_content);
        textview_TotalPrice=findViewById(R.id.textview_TotalPrice);
        textview_floor_price=findViewById(R.id.textview_floor_price);
        textview_price=findViewById(R.id.textview_price);
        btnDelete= findViewById(R.id.btn_delete);
        edtCount= findViewById(R.id.edt_count);
        btnAdd= findViewById(R.id.btn_add);
        textviewShoppingCartAdd= findViewById(R.id.textview_shopping_cart_add);
        text_purchase_record=findViewById(R.id.text_purchase_record);
        relativeLayout=findViewById(R.id.linearlayout_buttom);
        topBarAddCat= findViewById(R.id.top_bar_add_car);
        postage_prompt=findViewById(R.id.postage_prompt);
        textviewDrugsSender=findViewById(R.id.textview_drugs_sender);

        // Users whose ywUserType is "2" never see the floor-price line. getData also hides the
        // price line for them.
        if (Session.getInstance().ywUserType!=null && Session.getInstance().ywUserType.equals("2")){
            textview_floor_price.setVisibility(View.GONE);
        }else {
            textview_floor_price.setVisibility(View.VISIBLE);
        }



    }
    /**
     * Looked up in initView and filled by getData with the formatted dj value.
     */
    private TextView textview_price;

    @Override
    public void bindData() {
        super.bindData();
        // isType picks one of two layouts. false shows the top "购买" button leading to a client
        // list and hides the quantity bar and cart icon. true shows the bottom quantity bar and
        // the cart icon.
        boolean isType=false;
        if (getIntent()!=null){
            id=getIntent().getStringExtra("DrugId");
            isType=getIntent().getExtras().getBoolean("isType");
            name=getIntent().getStringExtra("name");
            LogCatUtils.e(TAG,"bindData:DrugDetailsActivity " + name);
            // The default of -1 means no minimum was passed, and getData then derives one from the
            // packing fields.
            minNumber=getIntent().getIntExtra("minNumber",-1);
            idString=getIntent().getStringExtra("CUserId");
            LogCatUtils.e("id","id: " + id);
            conditionQuery=getIntent().getParcelableExtra("conditionQuery");
            // A ConditionQuery with a non-zero customer id overrides the CUserId extra.
            if (conditionQuery!=null && conditionQuery.getCUserId()!=0){
                idString=conditionQuery.getCUserId()+"";
            }
            flag=getIntent().getIntExtra("flag",0);
            // The search extras are kept so that leaving the screen can rebuild the same search in
            // ShoppingActivity.
            Bundle bundle=getIntent().getExtras();
            if (bundle!=null){
                KeyWord=bundle.getString("KeyWord");
                code=bundle.getString("Tm");
                Ypmc=bundle.getString("Ypmc");
                Cdmc=bundle.getString("Cdmc");
                actionKey=bundle.getString("actionKey");
                adkey=bundle.getString("adkey");
            }
            // cc changes only when a non-empty extra is present, so without one it stays an empty
            // string.
            if (getIntent().getStringExtra("cc")!=null){
                if (getIntent().getStringExtra("cc").length()>0){
                    cc=getIntent().getStringExtra("cc");
                    Log.e(TAG, "bindData:ccde--> "+cc);
                }
            }
        }
        if (!isType){
            topBarRightCat.setText("购买");
            topBarRightCat.setVisibility(View.VISIBLE);
            topBarAddCat.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.GONE);
        }else {
            relativeLayout.setVisibility(View.VISIBLE);
            topBarRightCat.setVisibility(View.GONE);
            topBarAddCat.setVisibility(View.VISIBLE);
        }
        // The dialog is dismissed by both callbacks of the listener built in getData.
        loadingPropressDialog.show();
        getData(id, idString);
    }

    /**
     * 获取数据
     */

    private void getData(String drugId,String cUserId) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("DrugId",drugId);
            jsonObject.put("CUserId",cUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener=new NetListener() {
            @Override
            public void onResponse(String response) {
                // Dismissing first closes the dialog even when the checks below return early.
                loadingPropressDialog.dismiss();
                Gson gson=new GsonBuilder()
                        .serializeNulls()
                        .create();
                try {
                    DrugDetailsBean drugDetailsBean=gson.fromJson(response,DrugDetailsBean.class);
                    // A non-zero code shows the server's error text and leaves every view and
                    // field as it was.
                    if (drugDetailsBean.getCode()!=0){
                        ToastAlone.showToast(DrugDetailsActivity.this,drugDetailsBean.getError(),Toast.LENGTH_SHORT);
                        return;
                    }
                    dataEntity =drugDetailsBean.getData();
                    if (dataEntity ==null){
                        return;
                    }
                    //图片处理
                    if (dataEntity.getImage()!=null && dataEntity.getImage().length>0){
                        pagerInitData(dataEntity.getImage());
                    }
                    //展示数据
                    textViewName.setText(dataEntity.getYpmc());
                    // shoppingCartId and drugId both take getDrugId. commitData sends the first,
                    // and the sharing code uses the second.
                    shoppingCartId=dataEntity.getDrugId();
                    dj=dataEntity.getDj();

                    textviewNationalPrice.setText(getResources().getString(R.string.string_national_price)+"￥"+dataEntity.getLsj());
                    textviewDrugsClassifg.setText(getResources().getString(R.string.string_drug_categories)+
                            dataEntity.getMainCategory());
                    textviewClassifgSystem.setText(getResources().getString(R.string.string_endocare_cryocare_system)+
                            dataEntity.getTreatSystem());
                    textviewOriginName.setText(getResources().getString(R.string.string_origin_name)+
                            dataEntity.getCdmc());
                    textviewNorms.setText(getResources().getString(R.string.string_product_size)+
                            dataEntity.getGg());
                    textviewUnit.setText(getResources().getString(R.string.string_unit)+
                            dataEntity.getDw());
                    textviewBatchNumber.setText(getResources().getString(R.string.string_batch_number)+
                            dataEntity.getPh());
                    textviewPermitNo.setText(getResources().getString(R.string.string_Permit_no)+
                            dataEntity.getPzwh());
                    textviewValidity.setText(getResources().getString(R.string.string_validity)+
                            dataEntity.getYxq());
                    textviewPack.setText(getResources().getString(R.string.string_pack)+
                            dataEntity.getBz());
                    textviewPackaging.setText(getResources().getString(R.string.string_packaging)+
                            dataEntity.getZbz());
                    textviewDrugsSender.setText("配  送  方: "+dataEntity.getSourceCompany());

                    // For ywUserType "2" the price text is still set but hidden, and the cc branch
                    // below can show it again.
                    if (Session.getInstance().ywUserType!=null && Session.getInstance().ywUserType.equals("2")){
                        textviewDrugsPrice.setText(getResources().getString(
                                R.string.string_price)+"￥"+DisplayThreeDecimalPlaces.setDecimalFormat(dataEntity.getDj()));
                        textviewDrugsPrice.setVisibility(View.GONE);
                    }else {
                        textviewDrugsPrice.setText(getResources().getString(
                                R.string.string_price)+"￥"+DisplayThreeDecimalPlaces.setDecimalFormat(dataEntity.getDj()));
                    }

                    Log.e(TAG, "onResponse:cc-->"+cc);
                    // When cc equals "cc", the price line becomes visible for every user type and
                    // shows dj as it is, without DisplayThreeDecimalPlaces formatting.
                    if (cc!=null && cc.equals("cc")){
                        textviewDrugsPrice.setText(getResources().getString(
                                R.string.string_price)+"￥"+dataEntity.getDj());
                        textviewDrugsPrice.setVisibility(View.VISIBLE);
                    }

                    DrugDetailsActivity.this.drugId=dataEntity.getDrugId();
                    // The clipboard text is built now, so the share button needs no further
                    // request.
                    mCopiedText = "我发现了一个不错的商品~(点击打开图片，长按识别图中二维码进行查看)\n"
                            +"药品名称："+dataEntity.getYpmc()+",\n"
                            +"产地名称："+dataEntity.getCdmc()+",\n"
                            +"规格："+dataEntity.getGg()+",\n"
                            +"批号："+dataEntity.getPh()+"\n";

                    // An empty LastPh hides the last-purchase line. Otherwise LastPrice and LastPh
                    // fill the string_purchase_record template, which is then parsed as HTML.
                    if ((dataEntity.getLastPh()).equals("")){
                        text_purchase_record.setVisibility(View.GONE);
                    }else {
                        text_purchase_record.setVisibility(View.VISIBLE);
                        text_purchase_record.setText(Html.fromHtml(String.format(BeanApplication.mContext.getResources().getString(R.string.string_purchase_record),
                                dataEntity.getLastPrice() + "", dataEntity.getLastPh())));
                    }

                    StockCode=dataEntity.getStockCode();

                    // StockCode 0 or 2 clears the postage text without changing its visibility.
                    // Any other code makes the line visible and branches on MinFree.
                    if (StockCode ==0||StockCode ==2){
                        postage_prompt.setText("");
                    }else{
                        postage_prompt.setVisibility(View.VISIBLE);
                        MinFree = dataEntity.getMinFree();
                        Postage = dataEntity.getPostage();
                        // Example: MinFree 50 with Postage 8 takes the middle branch and shows
                        // free postage from 50, otherwise a charge of 8. MinFree at or above
                        // 10000000 shows only the charge, and MinFree of 0 or below hides the
                        // line.
                        if (MinFree >=10000000){
                            postage_prompt.setText("不包邮，需运费"+Postage+"元");
                        }else if (MinFree >0&& MinFree <10000000){
                            postage_prompt.setText("满"+MinFree+"包邮，不满"+MinFree+"需运费"+Postage+"元");
                        }else {
                            postage_prompt.setVisibility(View.GONE);

                        }
                    }


                    // Example: Ck 1 with Bz 10 gives size 10 and tinyUnit 1. Ck 0 with Zbz "5"
                    // gives size 5; an empty Zbz leaves size at its earlier value.
                    if (dataEntity.getCk()==0){
                        tinyUnit=0;
                        if (!TextUtils.isEmpty(dataEntity.getZbz())){
                            size=Integer.parseInt(dataEntity.getZbz());
                        }
                        textviewTinyUnit.setText(getResources().getString(R.string.string_tiny_unit)+"拆零");
                    }else{
                        tinyUnit=1;
                        size=dataEntity.getBz();
                        textviewTinyUnit.setText(getResources().getString(R.string.string_tiny_unit)+"整件");
                    }
                    textviewInventory.setText(getResources().getString(R.string.string_inventory)+dataEntity.getKcSl());
                    if (dataEntity.getIntroduction()!=null && dataEntity.getIntroduction().length()>0){
                        textviewDetailedIntroductionContent.setText(dataEntity.getIntroduction());
                    }else{
                        textviewDetailedIntroductionContent.setVisibility(View.GONE);
                    }
                    edtCount.setText(size+"");
                    // A positive minNumber from the intent wins. Otherwise Ck 1 takes Bz, and any
                    // other Ck takes Zbz when Zbz is non-empty.
                    if (minNumber>0){
                    }else{
                        if (dataEntity.getCk()==1){//整件
                            minNumber=dataEntity.getBz();
                        }else if (!TextUtils.isEmpty(dataEntity.getZbz())){
                           minNumber=Integer.parseInt(dataEntity.getZbz());
                        }
                    }
                    // The count starts from the server's Num when it is not -1 and is at least
                    // minNumber. Otherwise minNumber is shown and written back into Num, so the
                    // multiple check below tests it.
                    if (dataEntity.getNum()!=-1 && dataEntity.getNum()>=minNumber){
                        edtCount.setText(dataEntity.getNum()+"");
                    }else {
                        edtCount.setText(minNumber+"");
                       dataEntity.setNum(minNumber);
                    }
                    // Example with size 10 and minNumber 10: Num 30 shows 30; Num 25 is not a
                    // multiple, so it shows 10; Num -1 becomes 10 and shows 10. When size is 0,
                    // the count shows 0.
                    if(size==0){
                        edtCount.setText(size+"");
                    }else if (dataEntity.getNum()%size==0){
                        edtCount.setText(dataEntity.getNum()+"");
                    }else{
                        edtCount.setText(size+"");
                    }

                    try {
                        // The initial total is dj × the count shown. Example: 2.5 × 30 gives 75.
                        textview_TotalPrice.setText(Html.fromHtml(BeanApplication.mContext.getApplicationContext().getString(R.string.strings_Totalprice,
                                DisplayThreeDecimalPlaces.setDecimalFormat(dataEntity.getDj() * Integer.parseInt(edtCount.getText().toString())) + "")));
                        textview_floor_price.setText(Html.fromHtml(BeanApplication.mContext.getApplicationContext().
                                getString(R.string.strings_floorPrice, DisplayThreeDecimalPlaces.setDecimalFormat(dataEntity.getYdj()))));
                        textview_price.setText(Html.fromHtml(BeanApplication.mContext.getApplicationContext().
                                getString(R.string.strings_price,DisplayThreeDecimalPlaces.setDecimalFormat(dataEntity.getDj()))));
                        // For near-expiry drugs, the validity line is replaced by the xiaoqi1
                        // template holding Yxq with its spaces removed.
                        if (dataEntity.isNearly()){
                            textviewValidity.setText(Html.fromHtml(String.format(getResources().getString(R.string.xiaoqi1),
                                    dataEntity.getYxq().replace(" ",""))));
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                // The error string is shown as a toast. The dialog is dismissed here too, so it
                // never stays open after a failed request.
                ToastAlone.showToast(DrugDetailsActivity.this,error.toString(),Toast.LENGTH_SHORT);
            }
        };
        manager.postRequest("https://www.drugmall.example/Api/Direct/Sale/QueryOneDrug.ashx","SearchOneDrug",jsonObject,listener);

    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        imagebuttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This has the same effect as onBackPressed. In cart mode with flag 0, the search
                // extras are passed back to ShoppingActivity; otherwise the screen just closes.
                if (relativeLayout.getVisibility() ==View.VISIBLE && flag==0){
                    Bundle bundle=new Bundle();
                    if (!TextUtils.isEmpty(KeyWord)){
                        bundle.putString("KeyWord",KeyWord);
                    }
                    if (!TextUtils.isEmpty(code)){
                        bundle.putString("Tm",code);
                    }
                    if (!TextUtils.isEmpty(Ypmc)){
                        bundle.putString("Ypmc",Ypmc);
                    }
                    if (!TextUtils.isEmpty(Cdmc)){
                        bundle.putString("Cdmc",Cdmc);
                    }
                    if (!TextUtils.isEmpty(actionKey)){
                        // The value read from the actionKey extra is passed on under the key
                        // "action".
                        bundle.putString("action",actionKey);
                    }
                    if (!TextUtils.isEmpty(adkey)){
                        bundle.putString("adkey",adkey);
                    }
                    // DrugClassifgActivity is finished through the registry before
                    // ShoppingActivity starts.
                    ActivityUtil.getInstance().finishActivity(DrugClassifgActivity.class);
                    startActivity(new Intent(DrugDetailsActivity.this, ShoppingActivity.class)
                            .putExtra("name",name).putExtras(bundle)
                            .putExtra("id",idString)
                    );
                }
                // Runs on every path, so this button always closes the screen.
                finish();
            }
        });

        topBarRightCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In view-only mode this opens ClientListActivity with isState and flag both true,
                // and detaches the pager's adapter.
                startActivity(new Intent(DrugDetailsActivity.this, ClientListActivity.class).putExtra("isState",true)
                        .putExtra("flag", true));
                viewPager.setAdapter(null);
            }
        });

        top_bar_right_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing works only after the details have loaded, because Qrcode returns while
                // dataEntity is null.
                Qrcode();

            }
        });

        topBarAddCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no ConditionQuery arrived, one is built from idString so
                // ShoppingCartActivity still gets the customer id; idString must then parse as an
                // integer. The field is cleared before this screen finishes.
                if (conditionQuery==null){
                    conditionQuery=new ConditionQuery();
                    conditionQuery.setCUserId(Integer.parseInt(idString));
                }
                startActivity(new Intent(DrugDetailsActivity.this, ShoppingCartActivity.class)
                        .putExtra("name",name).putExtra("conditionQuery",conditionQuery)
                );
                conditionQuery=null;
                finish();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data=edtCount.getText().toString();
                // An empty field leaves both the count and the total unchanged.
                if (TextUtils.isEmpty(data)){
                    return;
                }
                int i=Integer.parseInt(data==""?"0":data);
                String price=textview_TotalPrice.getText().toString().replace("￥","");
                double newPrice=0;
                // Example with size 10, minNumber 10, dj 2.5 and a total of 75: count 30 becomes
                // 20 and the total 75 − 25 = 50. Count 10 equals minNumber after the step, so it
                // drops to 0 with a total of 0. A count below size also drops to 0.
                if (i>0){
                    if (i>=size){
                        i=i-size;
                        if (i+size==minNumber){
                            i=0;
                        }else{
                            newPrice=Double.parseDouble(price)-(dj*size);
                        }
                    }else{
                        i=0;
                    }
                }
                edtCount.setText(i+"");
                textview_TotalPrice.setText(Html.fromHtml(BeanApplication.mContext.getApplicationContext().getString(R.string.strings_Totalprice,
                        DisplayThreeDecimalPlaces.setDecimalFormat(newPrice)+"")));
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data=edtCount.getText().toString();                    //判断是否是拆零和整件
                String price=textview_TotalPrice.getText().toString().replace("￥","");
                int i=0;
                if (!TextUtils.isEmpty(data)){
                    i=Integer.parseInt(data);
                }
               // Ck 0 case: when a minimum exists and the count is 0, the first press jumps
               // straight to minNumber. Otherwise each press adds size. Either way the new count
               // must not exceed KcSl, or a "库存不足" toast appears and the count stays.
               if (dataEntity.getCk()==0){//拆零
                   if (minNumber>0&&i==0){
                       if (minNumber<=dataEntity.getKcSl()){//可以购买
                           if (minNumber<=dataEntity.getKcSl()){
                               int buyCount=minNumber;
                               edtCount.setText(buyCount+"");
                               double newprice=dj*buyCount;
                               textview_TotalPrice.setText(Html.fromHtml(BeanApplication.mContext.getApplicationContext().getString(R.string.strings_Totalprice,
                                       DisplayThreeDecimalPlaces.setDecimalFormat(newprice)+"")));
                           }else{
                               Toast.makeText(DrugDetailsActivity.this,"库存不足！",Toast.LENGTH_SHORT).show();
                           }
                       }else{
                           Toast.makeText(DrugDetailsActivity.this,"库存不足！",Toast.LENGTH_SHORT).show();
                       }
                   }else{
                        // Example with size 5, count 10 and KcSl 12: buyCount 15 exceeds 12, so
                        // the toast shows and the count stays 10.
                        if (i<=dataEntity.getKcSl()){//可以购买
                            int buyCount=i+size;
                            if (buyCount<=dataEntity.getKcSl()){
                                edtCount.setText(buyCount+"");
                                double newprice=dj*buyCount;
                                textview_TotalPrice.setText(Html.fromHtml(BeanApplication.mContext.getApplicationContext().getString(R.string.strings_Totalprice,
                                        DisplayThreeDecimalPlaces.setDecimalFormat(newprice)+"")));
                            }else{
                                Toast.makeText(DrugDetailsActivity.this,"库存不足！",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(DrugDetailsActivity.this,"库存不足！",Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{//整件
                    // Each press adds Bz. Example with Bz 10, count 20 and KcSl 25: 30 exceeds 25,
                    // so the count stays 20.
                    if (i<=dataEntity.getKcSl()){//可以购买
                        int buyCount=i+dataEntity.getBz();
                        if (buyCount<=dataEntity.getKcSl()){
                            edtCount.setText(buyCount+"");
                            double newprice=dj*buyCount;
                        textview_TotalPrice.setText(Html.fromHtml(BeanApplication.mContext.getApplicationContext().getString(R.string.strings_Totalprice,
                                DisplayThreeDecimalPlaces.setDecimalFormat(newprice)+"")));
                        }else{
                            Toast.makeText(DrugDetailsActivity.this,"库存不足！",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(DrugDetailsActivity.this,"库存不足！",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        textviewShoppingCartAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data=edtCount.getText().toString();
                // The checks run in order: the count must be non-empty and not "0", then a
                // multiple of size (or size 0), then no more than KcSl and at least minNumber.
                // Only then is the cart request sent.
                if (TextUtils.isEmpty(data) ||"0".equals(data)){
                    Toast.makeText(DrugDetailsActivity.this,"购买数量需大于0！",Toast.LENGTH_SHORT).show();
                }else{
                    int number=Integer.parseInt(edtCount.getText().toString());
                    LogCatUtils.e(TAG,"onClick:number " + number);
                    LogCatUtils.e(TAG,"onClick:size " + size);
                    // Example with size 10, minNumber 10 and KcSl 100: 30 passes, 35 fails the
                    // multiple rule, and 110 passes that rule but fails the stock check.
                    if (size==0 || number%size==0){
                        if (number<=dataEntity.getKcSl() && number>=minNumber){
                            // A near-expiry drug needs confirmation. The dialog cannot be closed
                            // by touching outside it, and its negative button sends nothing.
                            if (dataEntity.isNearly()){
                                new AlertDialog(DrugDetailsActivity.this).builder()
                                        .setTitle("当前药品是近效期药品！请谨慎购买！")
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .setPositiveButton("确认购买", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //购买数据
                                                commitData();
                                            }
                                        }).setNegativeButton("考虑一下", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                            }else{
                                //购买数据
                                commitData();
                            }

                        }else{
                            Toast.makeText(DrugDetailsActivity.this,"库存不足！",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // Both unit cases show the same text, naming minNumber and size.
                        if (tinyUnit==1){
                            Toast.makeText(DrugDetailsActivity.this,
                                    "您输入的数量不对,最小采购数量"+minNumber+"并且采购数量必须是"+size+"的倍数！",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(DrugDetailsActivity.this,
                                    "您输入的数量不对,最小采购数量"+minNumber+"并且采购数量必须是"+size+"的倍数！",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Holds the intermediate scaled image in getImgBitmap and is recycled right after the
     * thumbnail is made from it.
     */
    private Bitmap bitmap;
    /**
     * Builds a WeChat mini-program message for the product page, using the first product image as
     * the thumbnail or the start_2 drawable when there is none. It then sends the message to a
     * chat session through api.
     */
    private void getImgBitmap(DrugDetailsBean.DataEntity drugData){
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "https://www.drugmall.example"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINIPROGRAM_ID";     // 小程序原始id
        Log.e(TAG, "getImgBitmap:SubYwUserId "+Session.getInstance().SubYwUserId );
        // SubYwUserId is appended only when it is non-empty, the same rule Qrcode uses for
        // xcxPath.
        if (Session.getInstance().SubYwUserId!=null && Session.getInstance().SubYwUserId.length()>0){
            miniProgramObj.path = "pagesA/product/product?YwUserId="+Session.getInstance().YwUserId+"&drugId="+drugId+
                    "&SubYwUserId="+Session.getInstance().SubYwUserId;            //小程序页面路径
        }else {
            miniProgramObj.path = "pagesA/product/product?YwUserId="+Session.getInstance().YwUserId+"&drugId="+drugId;            //小程序页面路径
        }

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = drugData.getYpmc()+"("+drugData.getCdmc()+")";                    // 小程序消息title
        msg.description = "药品采购,就上康选网";     // 小程序消息desc
        Log.e(TAG, "onResourceReady: "+"-"+ drugData.getImage()[0]+"-" );

        if (drugData.getImage()!=null && drugData.getImage()[0].length()>0){
            String url=drugData.getImage()[0];
            // Glide loads the image asynchronously, so the request is sent from its callback
            // rather than before this method returns.
            Glide.with(DrugDetailsActivity.this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // A loaded image of 100 px or less in either dimension sends nothing.
                    if (resource.getHeight()>100 && resource.getWidth()>100){
                        Log.e(TAG, "onResourceReady:1 ");
                        bitmap = Bitmap.createScaledBitmap(resource, 200, 200, true);

                        Bitmap thumbBmp =  Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                        bitmap.recycle();
                        // Utils.bmpToByteArray turns the 200×200 thumbnail into the bytes WeChat
                        // shows beside the message.
                        msg.thumbData = Utils.bmpToByteArray(thumbBmp,true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "miniProgram";
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        api.sendReq(req);
                    }
                }
            });
        }else {
            Log.e(TAG, "onResourceReady:2 ");
            // The fallback runs synchronously, using the start_2 drawable scaled to the same
            // 200×200 size.
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.start_2);
            Bitmap thumbBmp =  Bitmap.createScaledBitmap(bitmap, 200, 200, true);
            bitmap.recycle();
            msg.thumbData = Utils.bmpToByteArray(thumbBmp,true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "miniProgram";
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
    }

    /**
     * 提交
     */

    private void commitData() {
        // Posts DrugId, CuserId and BuyNum to the Cart endpoint as HandleCart. It is called only
        // from the cart button after the count has been validated.
        NetManager manager=new NetManager(this);
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("DrugId",shoppingCartId);
            // The ConditionQuery's customer id takes priority over idString, the same priority
            // used when the cart count is re-queried below.
            if (conditionQuery!=null){
                jsonObject.put("CuserId",conditionQuery.getCUserId());
            }else {
                jsonObject.put("CuserId",idString);
            }
            // The caller has already checked that this text is a non-empty, non-zero count.
            jsonObject.put("BuyNum",Integer.parseInt(edtCount.getText().toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener=new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson=new GsonBuilder().serializeNulls().create();
                try {
                    GmBean gmBean=gson.fromJson(response,GmBean.class);
                    if (gmBean!=null){
                        if (gmBean.getCode()==0){
                            if (gmBean.getData()!=null){
                                // On success the cart count is re-queried with mId null, so only
                                // the badge updates and the details are not reloaded. When the
                                // server reports no success, a local broadcast with the
                                // shoppingcartaction action is sent instead.
                                if (gmBean.getData().isIsSuccess()){
                                    String strId=null;
                                    if (conditionQuery!=null){
                                        strId = conditionQuery.getCUserId() + "";
                                    }
                                    // strId is null when there is no ConditionQuery, so the
                                    // request falls back to idString.
                                    String id =TextUtils.isEmpty(strId)? idString : strId;
                                    onRequestDatas(id,null);
                                }else{
                                    //发起广播更新列表
                                    LocalBroadcastManager.getInstance(DrugDetailsActivity.this).sendBroadcast(new Intent("com.example.medicineserve.shoppingcartaction"));
                                }
                                // The server's message is shown for both outcomes.
                                ToastAlone.showToast(DrugDetailsActivity.this,gmBean.getData().getMessage(),Toast.LENGTH_SHORT);
                            }
                        }else{
                            ToastAlone.showToast(DrugDetailsActivity.this,gmBean.getError(),Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(DrugDetailsActivity.this,error.toString(),Toast.LENGTH_SHORT);
            }
        };
        // The dialog is shown before posting, and both listener callbacks dismiss it.
        loadingPropressDialog.show();
        manager.postRequest("https://www.drugmall.example/Api/Direct/Sale/Cart.ashx","HandleCart",jsonObject,listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed only in cart mode, from the count onRequestDatas saved under
        // addcartnumberkey. Example: 150 shows "99+", and 0 hides the badge.
        if (topBarAddCat.getVisibility()==View.VISIBLE){
            int number=dataStore.getDataValue("addcartnumberkey");
            if (number==0){
                productDetailCartSize.setVisibility(View.GONE);
            }else {
                productDetailCartSize.setVisibility(View.VISIBLE);
                if (number>99){
                    productDetailCartSize.setText("99+");
                }else {
                    productDetailCartSize.setText(number+"");
                }
            }
        }


    }

    /**
     * Each page's ImageView carries its image URL as its tag. The dots of an earlier load are
     * removed, one indicator dot is added per image, and only the first dot starts enabled.
     */
    private void pagerInitData(String[] datas) {
        viewGroup.removeAllViews();
        ArrayList<ImageView> list=new ArrayList<>();
        for (int i = 0; i <datas.length ; i++) {
            ImageView img=new ImageView(this);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            img.setTag(datas[i]);
            list.add(img);
            //设置小圆点
            ImageView imgPoint=new ImageView(this);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so the dots sit 10 px apart whatever the screen
            // density.
            params.rightMargin=10;
            imgPoint.setLayoutParams(params);
            imgPoint.setBackgroundResource(R.drawable.drawable_point_bg);
            if (i == 0) {
                imgPoint.setEnabled(true);
            } else {
                imgPoint.setEnabled(false);
            }
            viewGroup.addView(imgPoint);
        }
        //将imageviews存入图片资源组
        viewPager.setAdapter(new ViewPagerAdapter(this, list));
    }

    // 获得文件存储的位置：
    private String getFileRoot(Context context) {
        // Uses the app's external files directory when storage is mounted and that directory
        // exists, and internal app storage otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }
    // 生成二维码，并转换为图片
    private void Qrcode() {
        // Nothing happens before the details load, because the QR text and link need dataEntity.
        if (dataEntity==null){
            return;
        }
        if (Session.getInstance().SubYwUserId!=null && Session.getInstance().SubYwUserId.length()>0){
            xcxPath = "https://www.drugmall.example/wxtest?drugId="+drugId+"&YwUserId="+
                    Session.getInstance().YwUserId+"&SubYwUserId="+ Session.getInstance().SubYwUserId;
        }else {
            xcxPath = "https://www.drugmall.example/wxtest?drugId="+drugId+"&YwUserId="+
                    Session.getInstance().YwUserId;
        }

        // The timestamp gives every share its own file name.
        final String filePath = getFileRoot(DrugDetailsActivity.this)
                + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";

        Log.e(TAG, "Qrcode: "+xcxPath);
        if (dataEntity.getImage()!=null && dataEntity.getImage().length>0 && dataEntity.getImage()[0].length()>0){
            path=dataEntity.getImage()[0];
        }
        // The QR image is drawn off the UI thread, and the results are posted back with
        // runOnUiThread because the clipboard and share dialog are used from the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Draws an 800×800 code for xcxPath with the logo_w drawable, the name, origin and
                // Gg values with spaces removed, and the first product image URL when one exists.
                boolean createQRImage = QRCodeUtil.createQRImage(DrugDetailsActivity.this, dataEntity.getYpmc().
                        replaceAll(" ",""),dataEntity.getCdmc().replaceAll(" ",""),
                        dataEntity.getGg().replaceAll(" ",""),xcxPath, 800, 800,
                        BitmapFactory.decodeResource(getResources(), R.drawable.logo_w), filePath,path);
                // If drawing fails, nothing is shown and ImagePath keeps its earlier value.
                if (createQRImage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "run: "+filePath);
                            // ImagePath must be set before showShare, which reads it.
                            ImagePath =filePath;
                            Log.e(TAG, "run: "+ImagePath);
                            copyText(mCopiedText);
                            showShare();
                        }
                    });
                }
            }
        }).start();
    }
    // 复制内容到剪贴板
    private void copyText(final String mCopiedText) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip is plain text with a null label.
        cm.setPrimaryClip(ClipData.newPlainText(null, mCopiedText));
    }

    private void showShare() {
        // Opens the OnekeyShare dialog with the same fixed text for title, body, comment and site,
        // and the QR file as the image.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("我发现了一个产品(长按识别图中二维码进行查看)");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("我发现了一个产品(长按识别图中二维码进行查看)");
        oks.setImagePath(ImagePath);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("我发现了一个产品(长按识别图中二维码进行查看)");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("我发现了一个产品(长按识别图中二维码进行查看)");

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback(){

            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // QQ gets only the image: its text, title and title URL are cleared and the image
                // path is set again.
                if(platform.getName().equalsIgnoreCase(QQ.NAME)){
                    // QQ 只分享图片
                    shareParams.setText(null);
                    shareParams.setTitle(null);
                    shareParams.setTitleUrl(null);
                    shareParams.setImagePath(ImagePath);
                }
            }
        });

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogCatUtils.e("TAG-onNewIntent",getClass().getSimpleName());
        if (intent != null) {
            // The new intent updates isType, name and conditionQuery. It does not read DrugId, so
            // any reload uses the id from the first intent.
            boolean isType=intent.getExtras().getBoolean("isType");
            name=intent.getStringExtra("name");
            conditionQuery=intent.getParcelableExtra("conditionQuery");
            if (!isType){
                topBarRightCat.setText("购买");
                topBarRightCat.setVisibility(View.VISIBLE);
                topBarAddCat.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.GONE);
            }else {
                relativeLayout.setVisibility(View.VISIBLE);
                topBarRightCat.setVisibility(View.GONE);
                topBarAddCat.setVisibility(View.VISIBLE);
                // Without a ConditionQuery the details reload for the current customer. With one,
                // the customer id is replaced and onRequestDatas refreshes the badge, then reloads
                // the details for that customer.
                if (conditionQuery==null){
                    if (!TextUtils.isEmpty(id)){
                        loadingPropressDialog.show();
                        getData(id, idString);
                    }
                }else {
                    idString=conditionQuery.getCUserId()+"";
                    LogCatUtils.e(TAG,"onNewIntent: " + idString);
                    LogCatUtils.e(TAG,"onNewIntent: " + id);
                    onRequestDatas(idString,id);
                }
            }
            if (intent.getStringExtra("cc")!=null){
                if (intent.getStringExtra("cc").length()>0){
                    cc=intent.getStringExtra("cc");
                    Log.e(TAG, "bindData:ccde--> "+cc);
                }
            }
        }
    }
    /**
     * 请求购物车数量
     * @param id
     */
    private void onRequestDatas(String id,String mId) {
        // Posts CuserId to the Cart endpoint as ShowCart to get the cart size. A non-empty mId
        // also reloads that drug's details, after a response or an error.
        NetManager manager=new NetManager(this);
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("CuserId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener=new NetListener() {
            @Override
            public void onResponse(String response) {
                LogCatUtils.e(TAG,"onRequestDatas: " + idString);
                LogCatUtils.e(TAG,"onRequestDatas: " + mId);
                // The details reload starts before the cart response is parsed, so it runs even if
                // parsing fails. getData's listener dismisses the dialog shown below.
                if (!TextUtils.isEmpty(mId)){
                    getData(mId,idString);
                }
                Gson gson=new GsonBuilder().serializeNulls().create();
                try {
                    ShoppingCartListBean shoppingCartListBean=gson.fromJson(response,ShoppingCartListBean.class);
                    if (shoppingCartListBean.getCode()==0){
                        ShoppingCartListBean.DataEntity dataEntity=shoppingCartListBean.getData();
                        if (dataEntity !=null){
                            // The count is saved so onResume can redraw the badge later without a
                            // request.
                            new DataStore(DrugDetailsActivity.this).saveValue(
                                    "addcartnumberkey",dataEntity.getCount()
                            );
                            int count= dataEntity.getCount();
                            if (count==0){
                                productDetailCartSize.setVisibility(View.GONE);
                            }else{
                                productDetailCartSize.setVisibility(View.VISIBLE);
                                if (count>99){
                                    productDetailCartSize.setText("99+");
                                }else {
                                    productDetailCartSize.setText(count+"");
                                }
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (!TextUtils.isEmpty(mId)){
                    getData(mId,idString);
                }
            }
        };
        // The dialog is shown only when a details reload will follow, because only getData's
        // listener dismisses it.
        if (!TextUtils.isEmpty(mId)){
            loadingPropressDialog.show();
        }
        manager.postRequest("https://www.drugmall.example/Api/Direct/Sale/Cart.ashx","ShowCart",jsonObject,listener);
    }
    @Override
    public void onBackPressed() {
       super.onBackPressed();
        // This runs after super.onBackPressed. In cart mode with flag 0, it finishes
        // DrugClassifgActivity and starts ShoppingActivity with the same search extras as the
        // top-left button.
        if (relativeLayout.getVisibility() ==View.VISIBLE && flag==0){
            Bundle bundle=new Bundle();
            if (!TextUtils.isEmpty(KeyWord)){
                bundle.putString("KeyWord",KeyWord);
            }
            if (!TextUtils.isEmpty(code)){
                bundle.putString("Tm",code);
            }
            if (!TextUtils.isEmpty(Ypmc)){
                bundle.putString("Ypmc",Ypmc);
            }
            if (!TextUtils.isEmpty(Cdmc)){
                bundle.putString("Cdmc",Cdmc);
            }
            if (!TextUtils.isEmpty(actionKey)){
                bundle.putString("action",actionKey);
            }
            if (!TextUtils.isEmpty(adkey)){
                bundle.putString("adkey",adkey);
            }
            ActivityUtil.getInstance().finishActivity(DrugClassifgActivity.class);
            startActivity(new Intent(this, ShoppingActivity.class)
                    .putExtra("name",name).putExtras(bundle)
                    .putExtra("id",idString)
            );
            finish();
        }

    }
}
