/*
 * Shows a paged drug list for one customer with a cart-count badge, and leads from it to the
 * customer picker, the cart and drug details. bindData reads the intent, then onRequestDatas
 * fetches the cart count and, from its callback, starts one of two list loaders: getDatas when a
 * ConditionQuery was passed, and getData otherwise or after a keyword arrives. Both loaders share
 * page, pageSize, isLast, adapter and the footer's load_layout, whose visibility marks a page
 * request in flight. onNewIntent swaps in the new intent and reloads from page 1. The badge is set
 * from DataStore on resume, from each cart response and from the adapter's callback.
 */
package com.example.medicineserve.model.shoppingcart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.ConditionQuery;
import com.example.medicineserve.bean.DrugClassifgBean;
import com.example.medicineserve.bean.ShoppingBean;
import com.example.medicineserve.bean.ShoppingCartListBean;
import com.example.medicineserve.model.classify.activity.DrugDetailsActivity;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.shoppingcart.adapter.ShoppingAdapter;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingActivity extends BaseActivity {
    private static final String TAG="ShoppingActivity";
    private View view;
    private ImageButton imagebuttonBack;
    private TextView textviewCilent;
    private TextView productDetailCartSize;
    private RelativeLayout rl_cart;
    private DataStore dataStore;
    /**
     * 列表数据
     */
    private PullToRefreshListView listview;
    /**
     * Null until the first non-empty page arrives. onNewIntent sets it back to null so that the
     * next page builds a new adapter for the customer then held.
     */
    private ShoppingAdapter adapter;
    private View footer;
    private TextView textviewSeek;
    private String name;
    private ConditionQuery conditionQuery;
    private NetManager manager;
    private Button button;
    /**
     * Customer id as text, read from the "id" extra. It is the fallback whenever conditionQuery is
     * null, and both click handlers that build a query parse it with Integer.parseInt.
     */
    private String idString;
    /**
     * Next page to request, starting at 1. A loader raises it only after a full page arrives, and
     * onNewIntent resets it to 1. The empty view is added only while it is still 1.
     */
    private int page=1;
    /**
     * -1 means not set here: getDatas sends Yb only when the value differs from -1.
     */
    private int Yb=-1;//有没有代表
    /**
     * getDatas sends this as JxqTypeId unless it is -2, while the intent default is -1, so a
     * missing extra still goes out as -1.
     */
    private int IsJxq=-1;//有没有交销桥
    private String KeyWord;		// 关键词
    private String code;//条码
    private String Ypmc;
    private String Cdmc;
    private String actionKey;
    private String adkey;
    /**
     * -2 is the value when no extra is given. getDatas then leaves StockCode out, but getData puts
     * it in every request.
     */
    private int StockCode; // 库存
    private String CuserId;
    private String CUserName;
    private LoadingPropressDialog loadingPropressDialog;

    private  int pageSize = 10;//每页的数量
    /**
     * Becomes true once a page shorter than pageSize, or an empty page, arrives. While it is true,
     * reaching the last row starts no request.
     */
    private boolean isLast = false;
    /**
     * Chooses the loader: true runs getDatas with the ConditionQuery filters, and false runs
     * getData with the keyword fields. bindData sets it false when no ConditionQuery is passed,
     * and onNewIntent does so when a keyword is present. Nothing here sets it back to true.
     */
    private boolean isRequest=true;
    /**
     * The action and url pair that getData posts with. bindData and onNewIntent replace both when
     * a non-empty name arrives. getDatas ignores these fields and always posts its own fixed
     * action and endpoint.
     */
    private String action="SearchDrug";//获取数据形式
    private String url="https://www.yaojuduo.com/Api/Direct/Sale/Query.ashx";//路径用于获取数据的路径
    /**
     * 加载view
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_shopping);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // Holds the cart count under "addcartnumberkey". The cart response writes it and onResume
        // reads it.
        dataStore = new DataStore(ShoppingActivity.this);
        imagebuttonBack = (ImageButton) findViewById(R.id.imagebutton_back);
        textviewSeek = (TextView) findViewById(R.id.textview_seek);
        productDetailCartSize= (TextView) findViewById(R.id.product_detail_cart_size);
        rl_cart= (RelativeLayout) findViewById(R.id.rl_cart);
        /**
         * list
         */
        listview=(PullToRefreshListView)findViewById(R.id.listview);
        /**
         * 头部
         */
        view = View.inflate(ShoppingActivity.this, R.layout.layout_shopping_head, null);
        textviewCilent= (TextView) view.findViewById(R.id.textview_cilent);
        button= (Button) view.findViewById(R.id.button_renewal);
        // The header and footer go into the list before any adapter is set. List positions then
        // count these extra rows ahead of the adapter's items, which is why the item click handler
        // subtracts an offset.
        listview.getRefreshableView().addHeaderView(view);
        /**
         * 脚部
         */
        footer = LayoutInflater.from(ShoppingActivity.this).inflate(R.layout.footer_layout, null);
        // The footer's load_layout starts hidden. Its visibility is the flag the last-item
        // listener checks, and each list response or error hides it again.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        listview.getRefreshableView().addFooterView(footer);
        // Pull-to-refresh is switched off, so new pages arrive only through the last-item
        // listener.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        // This NetManager serves both list loaders, while onRequestDatas creates its own for the
        // cart request.
        manager=new NetManager(ShoppingActivity.this);
        loadingPropressDialog=new LoadingPropressDialog(ShoppingActivity.this);
    }

    /**
     *数据获取以及和视图的绑定
     */
    @Override
    public void bindData() {
        // Extras are read once through the typed getters and again through the Bundle. The Bundle
        // pass can override StockCode, and it decides CUserName and possibly idString.
        if (getIntent() != null) {
            name = getIntent().getStringExtra("name");
            conditionQuery=getIntent().getParcelableExtra("conditionQuery");
            idString = getIntent().getStringExtra("id");
            StockCode =getIntent().getIntExtra("StockCode", -2);
            Yb = getIntent().getIntExtra("Yb", -1);//有没有代表
            IsJxq = getIntent().getIntExtra("IsJxq", -1);
            LogCatUtils.e("shop+idString", "bindData: "+idString);
            LogCatUtils.e("shop+name", "bindData: "+name);
            LogCatUtils.e("Yb","Yb: "+Yb);
            // A non-empty name shows in the header and switches getData to the name-based action
            // and endpoint. A null or empty name keeps the defaults.
            if (!TextUtils.isEmpty(name)){
                textviewCilent.setText(name+"");
                action="DrugSearch";//切换成通过名称获取数据
                url="https://www.yaojuduo.com/Api/Direct/Sale/SelectDrugs.ashx";//切换获取数据的路径
            }
            // Without a ConditionQuery, every page is loaded by getData rather than getDatas.
            if (conditionQuery==null){
                isRequest=false;
            }
            Bundle extras = getIntent().getExtras();
            if (extras!=null){
                KeyWord = extras.getString("KeyWord");//查询关键字
                code = extras.getString("Tm");//判断是不是通过条码查询的
                Ypmc = extras.getString("Ypmc");
                Cdmc = extras.getString("Cdmc");
                actionKey=extras.getString("actionKey");
                adkey=extras.getString("adkey");
                // When extras exist, this value replaces the one read above, and a missing key
                // keeps -2.
                StockCode =extras.getInt("StockCode", -2);
                // An empty name takes CUserName from the extras, and any other value, including
                // null, is copied as is. For example, name "" with a CUserName extra "A" gives
                // "A", while a null name gives null.
                if(name!=null && name.equals("")){
                    CUserName=extras.getString("CUserName");
                }else{
                    CUserName=name;
                }
                LogCatUtils.e("ShoppingActivity","bindData: "+CUserName);
                // idString is replaced by the CuserId extra only when it is an empty string. A
                // null idString stays null.
                if(idString!=null){
                    if(idString.equals("")){
                        idString=extras.getString("CuserId");
                    }
                }
            }
            // The dialog opened here is closed only by a list loader's callback, so it stays up
            // through the cart request and the first page request.
            loadingPropressDialog.show();
            onRequestDatas(true);
        }
    }

    /**
     * 点击监听
     */
    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        /**
         * 返回
         */
        imagebuttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When no ConditionQuery exists, idString must be numeric text, since Integer.parseInt
        // throws on null or non-numeric input. The picker gets the query, the name and the two
        // flags shown.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 /*   点击切换客户*/
                if(conditionQuery==null){
                    conditionQuery=new ConditionQuery();
                    conditionQuery.setCUserId(Integer.parseInt(idString));
                }
                startActivity(new Intent(ShoppingActivity.this,ClientListActivity.class)
                        .putExtra("accessState", 1)
                        .putExtra("conditionQuery", conditionQuery)
                        .putExtra("isState",true)
                        .putExtra("name",name));
                // The field goes back to the intent's query after the launch, so a return without
                // a choice keeps it. Without one, the next tap builds a fresh query from idString
                // unless onNewIntent sets one first.
                conditionQuery=getIntent().getParcelableExtra("conditionQuery");
            }
        });
        textviewSeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 购物车跳转页面
         */
        rl_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogCatUtils.e("TAG","onClick: "+name);
                // Unlike the switch button, this handler keeps the query it builds in the field.
                // That query then lasts until onRequestDatas or onNewIntent reads the intent
                // again, so getDatas calls from the scroll listener use it in the meantime.
                if(conditionQuery==null){
                    conditionQuery=new ConditionQuery();
                    conditionQuery.setCUserId(Integer.parseInt(idString));
                }
                startActivity(new Intent(ShoppingActivity.this,ShoppingCartActivity.class)
                        .putExtra("name",name)
                        .putExtra("conditionQuery",conditionQuery)
                );
            }
        });
        /**
         *跳转商品详情
         */
        listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The offset of 2 assumes two header rows sit ahead of the adapter's first item,
               // one of them being the header added in initView. Adding or removing a header view
               // shifts every item lookup. A tap on a header row opens nothing.
               if (position < 2) {
                   return;
               }
               // The item is cast to a DrugClassifgBean list entry. Its drug id and minimum buy
               // count, together with the name, the current query and idString, go to the detail
               // screen.
               DrugClassifgBean.DataEntity.ListEntity listEntity = (DrugClassifgBean.DataEntity.ListEntity) adapter.getItem(position - 2);
                startActivity(new Intent(ShoppingActivity.this,DrugDetailsActivity.class)
                        .putExtra("isType",true)
                        .putExtra("DrugId",listEntity.getDrugId())
                        .putExtra("name",name)
                        .putExtra("conditionQuery",conditionQuery)
                        .putExtra("flag",1)
                        .putExtra("minNumber",listEntity.getMinBuyNum())
                        .putExtra("CUserId",idString)
                );
            }
        });
        /**
         * 加载更多
         */
        listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Showing the footer before the delayed fetch stops repeated scroll callbacks from
                // queuing more requests. For example, three quick callbacks at the bottom start
                // one request, because the first one makes the footer visible and the other two
                // fail the check.
                if (!isLast && footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // isRequest is read when the 1500 ms delay ends, not when the row
                            // became visible, so a change made during the wait decides which
                            // loader runs.
                            if (isRequest){
                                getDatas();//客户个人有价格的商品数据
                            }else{
                                getData();
                            }
                        }
                    }, 1500);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge shows the count saved by the last cart response. A count of 0 hides it, 42
        // shows "42" and 150 shows "99+".
        int addcartnumberkey = dataStore.getDataValue("addcartnumberkey");//购物车数量
        if (addcartnumberkey==0){
            productDetailCartSize.setVisibility(View.GONE);
        }else{
            productDetailCartSize.setVisibility(View.VISIBLE);
            if (addcartnumberkey>99){
                productDetailCartSize.setText("99+");
            }else{
                productDetailCartSize.setText(addcartnumberkey+"");
            }
        }
    }
    /**
     * 请求购物车数据
     */
    private void onRequestDatas(final boolean isCall) {
        // The cart request sends the customer from the intent's ConditionQuery, falling back to
        // idString. If neither is present, it sends an empty object.
        NetManager manager=new NetManager(ShoppingActivity.this);
        JSONObject object=new JSONObject();
        // Every call replaces conditionQuery with the extra from getIntent(), which onNewIntent
        // sets to the latest intent.
        ConditionQuery q = (ConditionQuery) getIntent().getParcelableExtra("conditionQuery");
        conditionQuery=q;
        try {
            if (conditionQuery!=null){
                object.put("CuserId",conditionQuery.getCUserId());
            }else if(!TextUtils.isEmpty(idString)){
                object.put("CuserId",idString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callbacks start list loading, so the first page waits for the cart request to
        // finish, whether it succeeds or fails. In onResponse the list request goes out before the
        // cart body is parsed. With isCall false, only the badge would be refreshed.
        manager.postRequest("https://www.yaojuduo.com/Api/Direct/Sale/Cart.ashx", "ShowCart", object, new NetListener() {
            @Override
            public void onResponse(String response) {
                if (isCall){
                    if (isRequest){
                        getDatas();//客户个人有价格的商品数据
                    }else{
                        getData();
                    }
                }
                Gson gson=new GsonBuilder().serializeNulls().create();
                try {
                    // Only code 0 with non-null data updates the count. A parse failure or any
                    // other code leaves the saved count and the badge unchanged.
                    ShoppingCartListBean shoppingCartListBean = gson.fromJson(response, ShoppingCartListBean.class);
                    if (shoppingCartListBean!=null && shoppingCartListBean.getCode()==0){
                        ShoppingCartListBean.DataEntity shoppingCartListBeanData = shoppingCartListBean.getData();
                        if (shoppingCartListBeanData!=null){
                            DataStore dataStore=new DataStore(ShoppingActivity.this);
                            // Saving the count lets onResume show it again after the user returns
                            // from other screens.
                            dataStore.saveValue("addcartnumberkey",shoppingCartListBeanData.getCount());//记录购物车商品数量
                            int number = shoppingCartListBeanData.getCount();
                            if (number==0){
                                productDetailCartSize.setVisibility(View.GONE);
                            }else{
                                productDetailCartSize.setVisibility(View.VISIBLE);
                                if (number>99){
                                    productDetailCartSize.setText("99+");
                                }else{
                                    productDetailCartSize.setText(number+"");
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
                if (isCall){
                    if (isRequest){
                        getDatas();//客户个人有价格的商品数据
                    }else{
                        getData();
                    }
                }
            }
        });
        LogCatUtils.e("TAG","SHOWCARTURL1");
    }
    /**
     * 获取客户个人有价格的商品数据
     */
    private void getDatas() {
        LogCatUtils.e("ShoppingActivity","getDatas: 我获取数据了");
        // A request is sent only with a ConditionQuery whose CUserId is non-zero, and nothing is
        // sent otherwise. Text filters are added only when they are non-empty, and Lb only when it
        // is not -1.
        if (conditionQuery!=null){
            JSONObject object = new JSONObject();
            if (conditionQuery.getCUserId()!=0){
                try {
                    object.put("CUserId",conditionQuery.getCUserId());
                    if (!TextUtils.isEmpty(conditionQuery.getYpdm())){
                        object.put("Ypdm",conditionQuery.getYpdm());
                    }
                    if (!TextUtils.isEmpty(conditionQuery.getYpmc())){
                        object.put("Ypmc",conditionQuery.getYpmc());
                    }
                    if (!TextUtils.isEmpty(conditionQuery.getCddm())){
                        object.put("Cddm",conditionQuery.getCddm());
                    }
                    if (!TextUtils.isEmpty(conditionQuery.getCdmc())){
                        object.put("Cdmc",conditionQuery.getCdmc());
                    }
                    if (!TextUtils.isEmpty(conditionQuery.getGg())){
                        object.put("Gg",conditionQuery.getGg());
                    }
                    if (!TextUtils.isEmpty(conditionQuery.getPh())){
                        object.put("Ph",conditionQuery.getPh());
                    }
                    if(!TextUtils.isEmpty(conditionQuery.getQueryCk())){
                        object.put("QueryCk",conditionQuery.getQueryCk());
                    }
                    LogCatUtils.e("ShoppingActivity","onClick20180605"+"getLb《》: "+conditionQuery.getLb());
                    LogCatUtils.e("ShoppingActivity","onClick20180605"+"getYb《》"+conditionQuery.getYb());
                    if(conditionQuery.getLb()!=-1){
                        object.put("Lb", conditionQuery.getLb());
                    }
                    if (Yb!=-1){
                        object.put("Yb",Yb);
                    }
                    if(IsJxq!=-2){
                        object.put("JxqTypeId",IsJxq);
                    }
                    if (StockCode!=-2){
                        object.put("StockCode",StockCode);
                    }
                    // Page and PageSize are put last. A JSONException in an earlier put skips the
                    // remaining keys, yet the request below is still sent with whatever was added.
                    object.put("Page",page);
                    object.put("PageSize",pageSize);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This request always uses the DrugSearch action on its own endpoint, whatever the
                // action and url fields hold.
                NetListener netListener = new NetListener() {


                    @Override
                    public void onResponse(String response) {
                        // The dialog, the refresh state and the footer are all reset before
                        // parsing, so they reset even when the body fails to parse.
                        LogCatUtils.e("==============",response);
                        //隐藏dialog
                        loadingPropressDialog.dismiss();
                        //控件停止刷新动画
                        listview.onRefreshComplete();
                        //隐藏脚部加载更多的图片
                        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                        try {
                            ShoppingBean shoppingBean = new Gson().fromJson(response, ShoppingBean.class);
                            if (shoppingBean!=null){
                                if (shoppingBean.getCode()==0){
                                    ShoppingBean.DataEntity data = shoppingBean.getData();
                                    if (data!=null){
                                        List list = shoppingBean.getData().getList();
                                        // With pageSize 10, a page of 10 rows raises page from 1
                                        // to 2 and leaves isLast false. A page of 7 rows sets
                                        // isLast and leaves page at 1.
                                        if (list!=null && list.size()>0){
                                            if (adapter == null) {
                                                // The first non-empty page creates the adapter with
                                                // CUserId as text. Later pages go to the same
                                                // adapter through getDadas.
                                                adapter = new ShoppingAdapter(ShoppingActivity.this, list,conditionQuery.getCUserId()+"");
                                                listview.getRefreshableView().setAdapter(adapter);
                                            } else {
                                                adapter.getDadas(list);
                                            }
                                        /*
                                    	 * 判断数据时候小于每页规定的数据，如果小于就说明没有数据了，就加载过了
                                    	 * 否则就让页数加加，数据累加
                                    	 */
                                            if (list.size() < pageSize) {
                                                /*
                                                 * 标记为已经是最后一表了
                                                 */
                                                isLast = true;
                                            } else {
                                                isLast = false;
                                                /*
                                                 * 页数加加，数据累加
                                                 */
                                                page++;
                                            }
                                            // 设置监听-通过接口回调-----购物车数量
                                            if (adapter != null) {
                                                // The callback is installed again after every
                                                // non-empty page. It shows whatever count the
                                                // adapter reports, except that a report of 0 leaves
                                                // the badge as it was.
                                                adapter.setCallback(new ShoppingAdapter.Callback() {
                                                    @Override
                                                    public void setNumber(int number) {
                                                        if (number != 0) {
                                                            productDetailCartSize.setVisibility(View.VISIBLE);
                                                            if (number>99){
                                                                productDetailCartSize.setText("99+");
                                                            }else{
                                                                productDetailCartSize.setText(number+"");
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }else{
                                            // An empty list ends paging. Only on page 1 is the
                                            // empty view inflated, added to the list's parent and
                                            // set as the list's empty view, and each such response
                                            // adds another one.
                                            isLast = true;
                                            if (page == 1) { // 如果是一页数据，那么就要加载缺省页面了
                                                View view = View.inflate(ShoppingActivity.this, R.layout.layout_empty, null);
                                                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                                ((ViewGroup)listview.getParent()).addView(view);
                                                listview.setEmptyView(view);
                                            }
                                        }
                                    }else{
                                        if (page == 1) { // 如果是一页数据，那么就要加载缺省页面了
                                            View view = View.inflate(ShoppingActivity.this, R.layout.layout_empty, null);
                                            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                            ((ViewGroup)listview.getParent()).addView(view);
                                            listview.setEmptyView(view);
                                        }
                                    }
                                }else{
                                    // A non-zero code shows the server's error text. Paging state
                                    // stays as it was, and the footer and dialog are already
                                    // hidden above.
                                    ToastAlone.showToast(ShoppingActivity.this,shoppingBean.getError(),Toast.LENGTH_SHORT);
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        //隐藏dialog
                        loadingPropressDialog.dismiss();
                        //隐藏dialog
                        loadingPropressDialog.dismiss();
                        //加载状态隐藏
                        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                        //提示
                        ToastAlone.showToast(ShoppingActivity.this,error,Toast.LENGTH_SHORT);
                    }
                };
                //发送post请求
                manager.postRequest("https://www.yaojuduo.com/Api/Direct/Sale/SelectDrugs.ashx", "DrugSearch",object, netListener);
            }
        }
    }

    /**
     * 接受数据
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one through setIntent, so onRequestDatas and the
        // click handlers read the newly delivered extras.
        if (intent!=null){
                // The new intent replaces the first one, so later reads of getIntent() use the
                // customer picked last.
                setIntent(intent);
                name = intent.getStringExtra("name");
                conditionQuery = intent.getParcelableExtra("conditionQuery");
                String userId = intent.getStringExtra("userId");
                // When userId is present, the intent must also carry a ConditionQuery, because
                // setCUserId is called on it. Integer.parseInt also throws on non-numeric text.
                if(!TextUtils.isEmpty(userId)){
                    conditionQuery.setCUserId(Integer.parseInt(userId));
                }
                if (!TextUtils.isEmpty(name)){
                    textviewCilent.setText(name+"");
                    action="DrugSearch";//切换成通过名称获取数据
                    url="https://www.yaojuduo.com/Api/Direct/Sale/SelectDrugs.ashx";//切换获取数据的路径
                }
                Bundle extras = intent.getExtras();
                if (extras!=null){
                    String KeyWordString = extras.getString("KeyWord");//查询关键字
                    // An empty KeyWord in the new intent keeps the earlier one. Any keyword then
                    // clears the barcode, Ypmc, Cdmc and actionKey filters and moves loading to
                    // getData. For example, a second intent without KeyWord, after one with "x",
                    // still searches "x".
                    if(!TextUtils.isEmpty(KeyWordString)){
                        KeyWord = KeyWordString;
                    }
                    if(!TextUtils.isEmpty(KeyWord)){
                        code=null;//更换查地址
                        Ypmc=null;
                        Cdmc=null;
                        actionKey=null;
                        isRequest=false;
                    }
                }
            // The list is loaded again from page 1 for the customer now held, after the cart
            // badge, into a new adapter that holds that customer's id.
            adapter = null;
            // Clearing the list's adapter removes the old customer's rows at once, before the new
            // request returns.
            listview.getRefreshableView().setAdapter(null);
            page = 1;
            onRequestDatas(true);
        }
    }

    /**
     * Sends the customer twice: as CUserId from the query, or from idString, and as CuserId from
     * idString. It adds the keyword, name, maker and barcode filters only when they are non-empty,
     * and always puts Page, PageSize, StockCode and CUserName. Because the catch takes any
     * Exception, a failed put drops the later keys but the request still goes out.
     */
    private void getData() {
        LogCatUtils.e("ShoppingActivity","getData: 日期");
        JSONObject obj=new JSONObject();
        try {
            if (conditionQuery!=null){
                obj.put("CUserId",conditionQuery.getCUserId());
            }else if(!TextUtils.isEmpty(idString)){
                obj.put("CUserId",idString);
            }
            if (!TextUtils.isEmpty(KeyWord)){
                obj.put("KeyWord",KeyWord);//关键词查询的

            }
            if (!TextUtils.isEmpty(Ypmc)){
                obj.put("Ypmc",Ypmc);//药品名称查询
            }
            if (!TextUtils.isEmpty(Cdmc)){
                obj.put("Cdmc",Cdmc);//厂家
            }
            if (!TextUtils.isEmpty(code)){
                obj.put("Tm",code); //条码查询
            }
            if (conditionQuery!=null){
                LogCatUtils.e("ShoppingActivity","onClick20180605: "+conditionQuery.getLb());
                if(conditionQuery.getLb()!=-1){
                    obj.put("Lb", conditionQuery.getLb());
                }
            }
            obj.put("Page",page);
            obj.put("PageSize",pageSize);
            obj.put("StockCode",StockCode);//带库存主题
            obj.put("CuserId",idString);//用户id
            obj.put("CUserName",CUserName);//客户名字
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // As in getDatas, the dialog, the refresh state and the footer are reset before
                // the body is parsed.
                loadingPropressDialog.dismiss();
                //控件停止刷新动画
                listview.onRefreshComplete();
                //隐藏脚部加载更多的图片
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                try {
                    DrugClassifgBean classifgbean = new Gson().fromJson(response, DrugClassifgBean.class);
                    if (classifgbean!=null){
                        if (classifgbean.getCode()==0){
                            DrugClassifgBean.DataEntity data = classifgbean.getData();
                            // Null data on page 1 also shows the empty view, but unlike an empty
                            // list it leaves isLast as it was.
                            if (data!=null){
                                List<DrugClassifgBean.DataEntity.ListEntity> list = data.getList();
                                if (list!=null && list.size()>0){
                                    // On the first non-empty page, the adapter gets the query's
                                    // CUserId when it is non-zero, or else idString. For example,
                                    // CUserId 0 with idString "15" gives "15". The header text is
                                    // replaced by CUserName, which can differ from the name set
                                    // earlier.
                                    if (adapter == null) {
                                        String userId = "";
                                        if (conditionQuery!=null&&conditionQuery.getCUserId()!=0){
                                            userId=conditionQuery.getCUserId()+"";
                                        }else {
                                            userId=idString;
                                        }
                                        textviewCilent.setText(CUserName);
                                        adapter = new ShoppingAdapter(ShoppingActivity.this, list,userId);
                                        listview.getRefreshableView().setAdapter(adapter);

                                    } else {
                                        adapter.getDadas(list);
                                    }
                                    // Paging follows the same rule as getDatas: a short page sets
                                    // isLast, and a full page raises page by one.
                                    if (list.size() < pageSize) {
                                        /*
                                                 * 标记为已经是最后一表了
                                                 */
                                        isLast = true;
                                    } else {
                                        isLast = false;
                                        /*
                                                 * 页数加加，数据累加
                                                 */
                                        page++;
                                    }
                                    // 设置监听-通过接口回调-----购物车数量
                                    if (adapter != null) {
                                        adapter.setCallback(new ShoppingAdapter.Callback() {
                                            @Override
                                            public void setNumber(int number) {
                                                if (number != 0) {
                                                    productDetailCartSize.setVisibility(View.VISIBLE);
                                                    if (number>99){
                                                        productDetailCartSize.setText("99+");
                                                    }else{
                                                        productDetailCartSize.setText(number+"");
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }else{
                                    isLast = true;
                                    if (page == 1) { // 如果是一页数据，那么就要加载缺省页面了
                                        View view = View.inflate(ShoppingActivity.this, R.layout.layout_empty, null);
                                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                        ((ViewGroup)listview.getParent()).addView(view);
                                        listview.setEmptyView(view);
                                    }
                                }
                            }else{
                                //缺省页
                                if (page == 1) { // 如果是一页数据，那么就要加载缺省页面了
                                    View view = View.inflate(ShoppingActivity.this, R.layout.layout_empty, null);
                                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    ((ViewGroup)listview.getParent()).addView(view);
                                    listview.setEmptyView(view);
                                }
                            }
                        }else{
                            ToastAlone.showToast(ShoppingActivity.this,classifgbean.getError(),Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }


            // A failed page hides the footer without changing page or isLast, so reaching the last
            // row again requests the same page.
            @Override
            public void onErrorResponse(String error) {
                //隐藏dialog
                loadingPropressDialog.dismiss();

                //加载状态隐藏
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                //提示
                ToastAlone.showToast(ShoppingActivity.this,error.toString(),Toast.LENGTH_SHORT);
            }
        };
        LogCatUtils.e(TAG,"getData: url为"+url);
        // Posts to whatever url and action hold at call time, so a name switch in bindData or
        // onNewIntent also changes every later page request.
        manager.postRequest(url,action,obj,netListener);
    }
}
