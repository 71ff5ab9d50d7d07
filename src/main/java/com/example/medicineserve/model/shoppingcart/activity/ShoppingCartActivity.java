/*
 * Shows one customer's shopping cart as groups of drug lines. From here the user can select lines,
 * delete them, copy the cart to another customer, and go on to write an order. getDatas posts
 * "ShowCart" with the customer id and rebuilds baseDate, the flat list and a new adapter.
 * Selection changes pass through addDate and delDate into the static idList, and upData then
 * re-posts "ShowCart" with those ids. commitData checks minimum purchase quantities before
 * "ConfirmOrder" opens WriteOrderActivity, while deleteData and doDelete post "RemoveItems".
 * onPause sends any deletions queued in static fields, and a local broadcast triggers a reload.
 */
package com.example.medicineserve.model.shoppingcart.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.ConditionQuery;
import com.example.medicineserve.bean.ConfirmOrderBean;
import com.example.medicineserve.bean.CopyDrugBean;
import com.example.medicineserve.bean.ShoppingCartListBean;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.order.activity.WriteOrderActivity;
import com.example.medicineserve.model.shoppingcart.adapter.ExpandShoppingCartAdapter1;
import com.example.medicineserve.model.shoppingcart.adapter.ShoppingAdapter;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshExpandableListView;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.example.medicineserve.view.dialog.AlertDialogCopy;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartActivity extends BaseActivity {

    private static final String TAG = "ShoppingCartActivity";
    /**
     * Queued drug ids to remove. The field is public static, so it can be written outside this
     * class. onPause passes it to doDelete only when it is neither null nor empty, then sets it
     * back to null so the removal is sent once.
     */
    public static String delDrugId;
    /**
     * Ids of the currently selected drug lines. addDate keeps it free of duplicates, and it is the
     * source for DrugIdArray, the ConfirmOrder id string and the delete confirmation count.
     * setContentView replaces it with a new list and onResume clears it, so selection is rebuilt
     * from each cart response.
     */
    public static List<String> idList;
    /**
     * Names of selected lines whose quantity is below their minimum purchase count, filled by
     * commitData. Entries are cleared only in the handler for the "完成" text, so they carry over
     * between commit attempts until then.
     */
    public static List<String> drugList = new ArrayList<>();
    /**
     * Customer name from the most recent cart response; getDatas, upData and doDelete each
     * overwrite it.
     */
    public static String custorName;
    /**
     * Last parsed "ShowCart" response from getDatas or upData; its data part is copied into
     * dataEntities.
     */
    private ShoppingCartListBean shoppingCartListBeen;
    private  double CartNumResult;
    /**
     * Rounded postage total written by the price callback in setImputedPrice and then shown in
     * textview_postage.
     */
    private double CartPostageResult;
    /**
     * Pull-to-refresh wrapper; the ExpandableListView it holds carries the header and the cart
     * adapter.
     */
    private PullToRefreshExpandableListView mListview;
    private ExpandShoppingCartAdapter1 adapter;
    private TextView textViewBackTitle;
    private ImageButton imagebuttonBack;
    private TextView textviewCheckAll;
    private Button textviewTvJiesuan;
    private ViewSwitcher viewswitcherShoppingcar;
    private NetManager netManager;
    /**
     * Groups of the last loaded cart; each group holds its drug lines in getList() plus its own
     * selection flag, postage and free-shipping threshold.
     */
    private List<ShoppingCartListBean.DataEntity.BaseListEntity> baseDate;
    private TextView textviewTotalPrice;
    private LoadingPropressDialog loadingPropressDialog;
    private View headerView;
    private RelativeLayout bottom;
    private TextView textViewRighttext;
    private ImageButton imagebuttonRight;
    /**
     * Data part of the last cart response. Its amount and postage amount are what the check-all
     * handler shows until the next response arrives.
     */
    private ShoppingCartListBean.DataEntity dataEntities;
    private TextView textviewChient;
    //用户ID
    private int userId;
    /**
     * Customer-name TextView inside headerView. It is looked up with the same id as textviewChient
     * but from the header layout, so the two are separate views.
     */
    private TextView textView;
    //注册广播
    public static final String SHOPPINGCARTACTION = "com.example.medicineserve.shoppingcartaction";
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;
    /**
     * Flat list of every drug line across all groups, rebuilt on each load. Delete mode,
     * commitData and deleteData walk this list rather than the groups; it stays null until the
     * first non-empty cart is loaded.
     */
    private List<ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity> list;
    /**
     * Data part of the last "ConfirmOrder" response; its result code decides whether the order
     * screen opens.
     */
    private ConfirmOrderBean.DataEntity dataEntity1;
    /**
     * Filter parcelable read from the launching intent in bindData; a non-zero CUserId becomes
     * userId.
     */
    public static ConditionQuery conditionQuery;
    private ShoppingCartListBean.DataEntity.BaseListEntity baseListEntity;
    private ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity listEntity;
    private TextView textview_copy;
    /**
     * Cart-copy dialog. onNewIntent and bindData reuse it when it already exists, only replacing
     * the selected customer label shown in it.
     */
    private AlertDialogCopy alertDialogCopy;
    /**
     * Snapshot of idList passed to upData. When nothing is selected it becomes a one-element array
     * holding "0", so the request always carries at least one id.
     */
    private String[] DrugIdArray;
    private int page=1;
    private int pageSize=10;
    private String idArray=null;
    private TextView textview_postage;
    private boolean isSelect=true;
    private boolean NoSelect=true;
    private BackTitleBarUtil backTitleBarUtil;


    /**
     * Inflates the layout and creates the loading dialog and NetManager. A new idList is created
     * here, replacing the static list left by any earlier instance of this screen.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_shoppingcar);

        loadingPropressDialog=new LoadingPropressDialog(this);
        netManager = new NetManager(this);
        Log.e(TAG, "setContentView: 2021年7月20日" );
        idList = new ArrayList<String>();
        // idList is empty at this point, so DrugIdArray starts with length zero until the first
        // selection change rebuilds it.
        DrugIdArray = new String[idList.size()];



    }




    /**
     * Finds the views and adds the header holding the second customer-name view and the copy
     * button. The header is added here, before getDatas sets any adapter on the list.
     */
    @Override
    public void initView() {
        viewswitcherShoppingcar = (ViewSwitcher) findViewById(R.id.viewswitcher_shoppingcar);
        textViewBackTitle = (TextView) findViewById(R.id.textView_backTitle);
        imagebuttonBack = (ImageButton) findViewById(R.id.imagebutton_back);
        textViewRighttext=(TextView) findViewById(R.id.textView_righttext);
        imagebuttonRight=(ImageButton) findViewById(R.id.imagebutton_right);
        textviewChient = (TextView) findViewById(R.id.textview_cilent);
        textViewRighttext.setVisibility(View.GONE);
        mListview = (PullToRefreshExpandableListView) findViewById(R.id.mListview);
        bottom = (RelativeLayout) findViewById(R.id.bottom);
        bottom.setVisibility(View.GONE);
        textviewCheckAll = (TextView) findViewById(R.id.textview_check_all);
        textviewTotalPrice = (TextView) findViewById(R.id.textview_total_price);
        textviewTvJiesuan=(Button) findViewById(R.id.textview_tv_jiesuan);
        textviewCheckAll.setVisibility(View.GONE);
        // Child 1 holds the cart list; the load handlers switch to child 0 when the cart comes
        // back empty.
        viewswitcherShoppingcar.setDisplayedChild(1);
        // Only pull-down refresh is enabled; there is no load-more from the end.
        mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        headerView = View.inflate(this,R.layout.layout_shoppingcar_head,null);
        textView=(TextView) headerView.findViewById(R.id.textview_cilent);
        textview_copy=(TextView) headerView.findViewById(R.id.textview_copy);
        textview_copy.setVisibility(View.VISIBLE);
        mListview.getRefreshableView().addHeaderView(headerView);
        // Hidden just above and shown again here, so the check-all control ends up visible.
        textviewCheckAll.setVisibility(View.VISIBLE);
        textview_postage=(TextView) findViewById(R.id.textview_postage);
        Log.e(TAG, "initView: 2021年7月20日" );

    }

    /**
     * Handles a new intent delivered to this already-running screen. "userId" becomes the copy
     * target, "oldUserId" the copy source, and "company" or "TrueName" the label shown in the copy
     * dialog. setIntent is not called, so getIntent() elsewhere still returns the first intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent: 2021年7月21日" );
        if (intent!=null){
            if (intent.getStringExtra("userId") != null && intent.getStringExtra("userId").length() > 0) {
                Log.e(TAG, "onNewIntent: "+intent.getStringExtra("userId") );
                // Integer.parseInt throws NumberFormatException for a non-numeric extra, and
                // nothing here catches it.
                newUserId = Integer.parseInt(intent.getStringExtra("userId"));
            }
            if (intent.getStringExtra("oldUserId") != null && intent.getStringExtra("oldUserId").length() > 0) {
                Log.e(TAG, "onNewIntent: "+intent.getStringExtra("oldUserId") );
                userId = Integer.parseInt(intent.getStringExtra("oldUserId"));
            }
            // "company" is checked first; "TrueName" is only used when "company" is absent or
            // empty.
            if (intent.getStringExtra("company") != null && intent.getStringExtra("company").length() > 0) {
                Log.e(TAG, "onNewIntent: "+intent.getStringExtra("company") );
                if (alertDialogCopy!=null){

                    Log.e(TAG, "onNewIntent: alertDialogCopy不为空" );

                    alertDialogCopy.setSelect(intent.getStringExtra("company"));
                }else {
                    Log.e(TAG, "onNewIntent: alertDialogCopy为空" );
                    // No dialog exists yet, so one is built with the same buttons and listeners as
                    // the copy button's dialog and shown immediately.
                    alertDialogCopy = new AlertDialogCopy(ShoppingCartActivity.this).builder();
                    alertDialogCopy.setSelect(intent.getStringExtra("company"));
                    alertDialogCopy.setTitle("购物车复制").setCancelable(false)
                            .setCanceledOnTouchOutside(false).setNegativeButton("确定",new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // newUserId of 0 means no target customer has been chosen. The toast
                            // is shown and the dialog stays open.
                            if (newUserId!=0) {
                                alertDialogCopy.dismiss();
                                Log.e(TAG, "onClick:-旧用户id- " + userId);
                                Log.e(TAG, "onClick:-新用户id- " + newUserId);
                                Log.e(TAG, "onClick:-是否更新- " + isUpdate);
                                // Copies the cart from userId to newUserId; isUpdate holds the
                                // checkbox state sent as PriceUpdate.
                                copyCart(userId, newUserId, isUpdate);
                            }else {
                                ToastAlone.showToast(ShoppingCartActivity.this,"未选择用户",0);
                            }
                        }
                    }).setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).setSelectListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //点击选择按钮
                            Intent intent = new Intent(ShoppingCartActivity.this, ClientListActivity.class);
                            intent.putExtra("select","select");
                            intent.putExtra("oldUserId",userId);

                            intent.putExtra("isState",true);
                            intent.putExtra("isSetting",false);
                            startActivity(intent);
                        }
                    }).setCheckListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // Keeps the latest checkbox state so the confirm button can send it as
                            // PriceUpdate.
                            isUpdate = b;
                        }
                    }).show();

                }
            }else if (intent.getStringExtra("TrueName") != null && intent.getStringExtra("TrueName").length() > 0) {

                if (alertDialogCopy!=null){

                    Log.e(TAG, "onNewIntent: alertDialogCopy不为空" );

                    alertDialogCopy.setSelect(intent.getStringExtra("TrueName"));
                }else {
                    Log.e(TAG, "onNewIntent: alertDialogCopy为空" );

                    alertDialogCopy = new AlertDialogCopy(ShoppingCartActivity.this).builder();
                    alertDialogCopy.setSelect(intent.getStringExtra("TrueName"));
                    alertDialogCopy.setTitle("购物车复制").setCancelable(false)
                            .setCanceledOnTouchOutside(false).setNegativeButton("确定",new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (newUserId!=0) {
                                alertDialogCopy.dismiss();
                                Log.e(TAG, "onClick:-旧用户id- " + userId);
                                Log.e(TAG, "onClick:-新用户id- " + newUserId);
                                Log.e(TAG, "onClick:-是否更新- " + isUpdate);
                                copyCart(userId, newUserId, isUpdate);
                            }else {
                                ToastAlone.showToast(ShoppingCartActivity.this,"未选择用户",0);
                            }
                        }
                    }).setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).setSelectListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //点击选择按钮
                            Intent intent = new Intent(ShoppingCartActivity.this, ClientListActivity.class);
                            intent.putExtra("select","select");
                            intent.putExtra("oldUserId",userId);

                            intent.putExtra("isState",true);
                            intent.putExtra("isSetting",false);
                            startActivity(intent);
                        }
                    }).setCheckListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            isUpdate = b;
                        }
                    }).show();
                }
            }
        }
        // Re-registering replaces the earlier receiver, so exactly one receiver stays registered
        // after repeated calls.
        registReceive();
    }

    /**
     * Sets the titles, then settles userId before anything is loaded, because getDatas sends it as
     * CuserId. The order is conditionQuery first and then the "oldUserId" extra, which overrides
     * it. bindData also handles the same copy-dialog extras as onNewIntent, registers the
     * broadcast receiver and starts the first cart load. It uses views found in initView, so
     * initView must have run first.
     */
    @Override
    public void bindData() {
        Log.e(TAG, "bindData: 2021年7月21日" );
        textViewBackTitle.setText("生成订单");
        textViewRighttext.setText("完成");
        if (getIntent() != null) {
            String name= getIntent().getStringExtra("name");
            if (!TextUtils.isEmpty(name)) {
                textviewChient.setText(name + "");
                textView.setText(name + "");


            }

            conditionQuery = getIntent().getParcelableExtra("conditionQuery");
            // A missing query or a CUserId of 0 leaves userId at its previous value, which is 0 on
            // first use.
            if (conditionQuery != null && conditionQuery.getCUserId() != 0) {
                userId = conditionQuery.getCUserId();
            }

            if (getIntent()!=null){
                if (getIntent().getStringExtra("userId") != null && getIntent().getStringExtra("userId").length() > 0) {
                    Log.e(TAG, "bindData: "+getIntent().getStringExtra("userId") );
                    newUserId = Integer.parseInt(getIntent().getStringExtra("userId"));
                }
                if (getIntent().getStringExtra("oldUserId") != null && getIntent().getStringExtra("oldUserId").length() > 0) {
                    Log.e(TAG, "bindData: "+getIntent().getStringExtra("oldUserId") );
                    // When present, the "oldUserId" extra wins over the id taken from
                    // conditionQuery.
                    userId = Integer.parseInt(getIntent().getStringExtra("oldUserId"));
                }
                // Same precedence as onNewIntent: a non-empty "company" label is used and
                // "TrueName" is ignored.
                if (getIntent().getStringExtra("company") != null && getIntent().getStringExtra("company").length() > 0) {
                    Log.e(TAG, "bindData: "+getIntent().getStringExtra("company") );
                    if (alertDialogCopy!=null){
                        Log.e(TAG, "bindData0: alertDialogCopy不为空" );

                        alertDialogCopy.setSelect(getIntent().getStringExtra("company"));
                    }else {
                        Log.e(TAG, "bindData0: alertDialogCopy为空" );
                        alertDialogCopy = new AlertDialogCopy(ShoppingCartActivity.this).builder();
                        alertDialogCopy.setSelect(getIntent().getStringExtra("company"));
                        alertDialogCopy.setTitle("购物车复制").setCancelable(false)
                                .setCanceledOnTouchOutside(false).setNegativeButton("确定",new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Identical guard to the other copy dialogs: without a chosen
                                // target, only a toast is shown.
                                if (newUserId!=0) {
                                    alertDialogCopy.dismiss();
                                    Log.e(TAG, "onClick:-旧用户id- " + userId);
                                    Log.e(TAG, "onClick:-新用户id- " + newUserId);
                                    Log.e(TAG, "onClick:-是否更新- " + isUpdate);
                                    copyCart(userId, newUserId, isUpdate);
                                }else {
                                    ToastAlone.showToast(ShoppingCartActivity.this,"未选择用户",0);
                                }
                            }
                        }).setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }).setSelectListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击选择按钮
                                Intent intent = new Intent(ShoppingCartActivity.this, ClientListActivity.class);
                                intent.putExtra("select","select");
                                intent.putExtra("oldUserId",userId);

                                intent.putExtra("isState",true);
                                intent.putExtra("isSetting",false);
                                startActivity(intent);
                            }
                        }).setCheckListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                isUpdate = b;
                            }
                        }).show();
                    }

                }else if (getIntent().getStringExtra("TrueName") != null && getIntent().getStringExtra("TrueName").length() > 0) {

                    if (alertDialogCopy!=null){

                        Log.e(TAG, "bindData1: alertDialogCopy不为空" );

                        alertDialogCopy.setSelect(getIntent().getStringExtra("TrueName"));
                    }else {
                        Log.e(TAG, "bindData1: alertDialogCopy为空" );
                        alertDialogCopy = new AlertDialogCopy(ShoppingCartActivity.this).builder();
                        alertDialogCopy.setSelect(getIntent().getStringExtra("TrueName"));
                        alertDialogCopy.setTitle("购物车复制").setCancelable(false)
                                .setCanceledOnTouchOutside(false).setNegativeButton("确定",new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (newUserId!=0) {
                                    alertDialogCopy.dismiss();
                                    Log.e(TAG, "onClick:-旧用户id- " + userId);
                                    Log.e(TAG, "onClick:-新用户id- " + newUserId);
                                    Log.e(TAG, "onClick:-是否更新- " + isUpdate);
                                    copyCart(userId, newUserId, isUpdate);
                                }else {
                                    ToastAlone.showToast(ShoppingCartActivity.this,"未选择用户",0);
                                }
                            }
                        }).setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }).setSelectListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击选择按钮
                                Intent intent = new Intent(ShoppingCartActivity.this, ClientListActivity.class);
                                intent.putExtra("select","select");
                                intent.putExtra("oldUserId",userId);

                                intent.putExtra("isState",true);
                                intent.putExtra("isSetting",false);
                                startActivity(intent);
                            }
                        }).setCheckListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                isUpdate = b;
                            }
                        }).show();
                    }
                }
            }
        }
        registReceive();
        // The loading dialog shown here is dismissed by getDatas in both its success and error
        // callbacks.
        loadingPropressDialog.show();
        getDatas();
    }
    //是否更新

    private boolean isUpdate;
    /**
     * 0 means no target customer has been chosen yet; the copy dialogs refuse to copy while it
     * stays 0. isUpdate, declared just above, starts false and is set only by the dialogs'
     * checkbox.
     */
    private int newUserId;

    //点击确定复制购物车请求
    private void copyCart(int userId1,int userId2,boolean updateprice) {
        // Builds the body with the source id, target id and price-update flag, then posts
        // "CopyCustomerCarts". On code 0 the server's message is toasted, otherwise its error is.
        // Any exception while reading the reply, such as a null data or error object, is caught
        // and only printed, so no toast appears.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CuserId",userId1);
            jsonObject.put("NewCuserId",userId2);
            jsonObject.put("PriceUpdate",updateprice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson=new GsonBuilder().serializeNulls().create();
                try {
                    CopyDrugBean statusBean=gson.fromJson(response,CopyDrugBean.class);
                    if (statusBean.getCode()==0){
                        String tips=statusBean.getData().getMessage();
                        ToastAlone.showToast(ShoppingCartActivity.this,tips,0);
                    }else {
                        String error=statusBean.getError().toString();
                        ToastAlone.showToast(ShoppingCartActivity.this,error,0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(ShoppingCartActivity.this,error.toString(),0);

            }
        };
        // Every request in this class posts to the same endpoint; the second argument names the
        // server action.
        netManager.postRequest("https://cart.example/Api/Direct/Sale/Cart.ashx","CopyCustomerCarts",jsonObject,netListener);
    }


    @Override
    public void setOnClickListener() {
        Log.e(TAG, "setOnClickListener: 2021年7月20日" );
        // Registers every click handler; the copy button is found in initView, so that must run
        // first.
        super.setOnClickListener();
        imagebuttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A pull reloads the whole cart. Check-all is marked selected at once, and getDatas then
        // corrects it from each line's state.
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                getDatas();
                textviewCheckAll.setSelected(true);
            }
        });
        // Returning true consumes group clicks, so groups cannot be collapsed by tapping; the load
        // handlers expand every group instead.
        mListview.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                return true;
            }
        });
        //点击删除按钮
        imagebuttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enters delete mode: shows the "完成" text, hides this button, relabels the bottom
                // button "删除" and sets every line's display flag. It does nothing while list is
                // null or empty, that is, before a non-empty cart is loaded.
                if (list != null && list.size() > 0) {
                    textViewRighttext.setVisibility(View.VISIBLE);
                    imagebuttonRight.setVisibility(View.GONE);
                    textviewTvJiesuan.setText("删除");
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setDisplay(true);

                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        //点击完成
        textViewRighttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves delete mode: clears drugList, restores the bottom label "提交订单", clears
                // every line's display flag and reloads the cart from the server.
                drugList.clear();
                imagebuttonRight.setVisibility(View.VISIBLE);
                textViewRighttext.setVisibility(View.GONE);
                textviewTvJiesuan.setText("提交订单");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setDisplay(false);
                }
                getDatas();
                textviewCheckAll.setSelected(true);
                adapter.notifyDataSetChanged();
            }
        });
        /**
         * 提交订单
         */

        textviewTvJiesuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom button's label doubles as the mode flag: "删除" runs deletion, and any
                // other label submits the order.
                if ("删除".equals(textviewTvJiesuan.getText().toString().trim())) {
                    deleteData();
                } else {
                    commitData();
                }
            }
        });
        //全选

        textviewCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles every line and group between selected and unselected and keeps idList in
                // step. It relies on baseDate and dataEntities from an earlier load. The totals
                // shown right away are the server's last amounts; upData's response then refreshes
                // them. For example, with lines "12" and "15" all selected, a tap removes both ids
                // and upData receives {"0"}.
                if (textviewCheckAll.isSelected()) {
                    for (int i = 0; i < baseDate.size(); i++) {
                        baseDate.get(i).setNoSelect(false);

                        for (int j = 0; j < baseDate.get(i).getList().size(); j++) {
                            baseDate.get(i).getList().get(j).setSelect(false);
                            delDate(baseDate.get(i).getList().get(j).getDrugId());
                        }
                    }
                    textviewCheckAll.setSelected(false);
                    textviewTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_price), dataEntities.getAmount()+"")));
                    textview_postage.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_postage), dataEntities.getPostageAmount()+"")));
                    isSelect=false;
                } else {
                    for (int i = 0; i < baseDate.size(); i++) {
                        baseDate.get(i).setNoSelect(true);

                        for (int j = 0; j < baseDate.get(i).getList().size(); j++) {
                            baseDate.get(i).getList().get(j).setSelect(true);
                            addDate(baseDate.get(i).getList().get(j).getDrugId());
                        }
                    }
                    textviewTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_price), dataEntities.getAmount()+"")));
                    textview_postage.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_postage), dataEntities.getPostageAmount()+"")));
                    textviewCheckAll.setSelected(true);
                    isSelect=true;
                }
                // Copies idList into DrugIdArray in order. For example, ["12","15"] gives
                // {"12","15"}, while an empty list gives the placeholder {"0"}.
                if (idList.size()>0){
                    DrugIdArray=new String[idList.size()];
                    for (int i=0;i<idList.size();i++){
                        DrugIdArray[i]=idList.get(i);
                    }

                }else {
                    DrugIdArray=new String[1];
                    DrugIdArray[0]="0";
                }
                for (int j = 0; j < idList.size(); j++) {
                    LogCatUtils.e(TAG, "onClick:20170829 " + idList.get(j));
                }
                for (int i = 0; i < DrugIdArray.length; i++) {
                    LogCatUtils.e(TAG, "DrugIdArray: " + DrugIdArray[i]);
                }
                upData(DrugIdArray);
            }
        });
        Log.e(TAG, "setOnClickListener424: 2021年7月20日" );
        textview_copy.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.e(TAG, "onClick: 2021年7月20日" );
            LogCatUtils.e(TAG,"onClick: 我点击了textview_copy");
            // Always builds a fresh dialog, replacing any earlier one. onNewIntent and bindData
            // later find it and only update its label.
            alertDialogCopy = new AlertDialogCopy(ShoppingCartActivity.this).builder();
            alertDialogCopy.setTitle("购物车复制").setCancelable(false)
                    .setCanceledOnTouchOutside(false).setNegativeButton("确定",new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirm button copies only after a target customer has been chosen;
                    // otherwise only a toast is shown.
                    if (newUserId!=0) {
                        alertDialogCopy.dismiss();
                        Log.e(TAG, "onClick:-旧用户id- " + userId);
                        Log.e(TAG, "onClick:-新用户id- " + newUserId);
                        Log.e(TAG, "onClick:-是否更新- " + isUpdate);
                        copyCart(userId, newUserId, isUpdate);
                    }else {
                        ToastAlone.showToast(ShoppingCartActivity.this,"未选择用户",0);
                    }
                }
            }).setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }).setSelectListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击选择按钮
                    Intent intent = new Intent(ShoppingCartActivity.this, ClientListActivity.class);
                    intent.putExtra("select","select");
                    intent.putExtra("oldUserId",userId);

                    intent.putExtra("isState",true);
                    intent.putExtra("isSetting",false);
                    startActivity(intent);
                }
            }).setCheckListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    isUpdate = b;

                }
            }).show();

        }
    });
        Log.e(TAG, "setOnClickListener453: 2021年7月20日" );

    }

    /**
     * Loads the whole cart with only CuserId. On code 0 it stores the line count under
     * "addcartnumberkey", shows the customer name and totals, and rebuilds list from the groups.
     * It then resynchronises idList and the selection flags from each line's isSelect and builds a
     * new adapter with fresh callbacks. An empty cart switches to child 0 and hides the copy
     * button, a non-zero code toasts the error, and only JsonSyntaxException is caught.
     */
    private void getDatas() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("CuserId",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
               // Stops the pull indicator even when this load was not started by a pull.
               mListview.onRefreshComplete();
                Gson gson = new Gson();
                try {
                     shoppingCartListBeen = gson.fromJson(response, ShoppingCartListBean.class);
                    if (shoppingCartListBeen != null) {
                        if (shoppingCartListBeen.getCode() == 0) {
                            if (shoppingCartListBeen.getData() != null) {
                                 dataEntities = shoppingCartListBeen.getData();
                                DataStore dataStore = new DataStore(ShoppingCartActivity.this);
                                dataStore.saveValue("addcartnumberkey", dataEntities.getCount());
                                textView.setText(dataEntities.getCustomerName());
                                custorName=dataEntities.getCustomerName();
                                textviewTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_price), dataEntities.getAmount() + "")));
                                textview_postage.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_postage), dataEntities.getPostageAmount() + "")));

                                if (dataEntities != null) {
                                    // baseDate is replaced only after a successful response with
                                    // data; a failed load keeps the previous groups.
                                    baseDate = shoppingCartListBeen.getData().getList();
                                }
                                if (baseDate != null && baseDate.size() > 0) {
                                    viewswitcherShoppingcar.setDisplayedChild(1);
                                    textview_copy.setVisibility(View.VISIBLE);
                                    bottom.setVisibility(View.VISIBLE);
                                    if (list == null) {
                                        list = new ArrayList<>();
                                    } else {
                                        if (list.size() > 0) {
                                            list.clear();
                                        }
                                    }
                                    for (int i = 0; i < baseDate.size(); i++) {
                                        list.addAll(baseDate.get(i).getList());
                                    }
                                    // The visible "完成" text means delete mode is active, so the
                                    // display flags are restored on the newly loaded lines.
                                    if (textViewRighttext.getVisibility() == View.VISIBLE) {
                                            for (int i = 0; i < list.size(); i++) {
                                                list.get(i).setDisplay(true);
                                            }

                                    }
                                    // Check-all starts true and turns false as soon as one line is
                                    // unselected. Each unselected line also clears its group's
                                    // flag. For example, group A with two selected lines stays
                                    // flagged, while group B with one selected and one unselected
                                    // line is cleared. idList then holds three ids and check-all
                                    // ends unselected.
                                    textviewCheckAll.setSelected(true);
                                    for (int i = 0; i < baseDate.size(); i++) {
                                        baseDate.get(i).setNoSelect(true);
                                        for (int j = 0; j < baseDate.get(i).getList().size(); j++) {
                                            if (baseDate.get(i).getList().get(j).isSelect()) {
                                               addDate(baseDate.get(i).getList().get(j).getDrugId());
                                            } else {
                                                delDate(baseDate.get(i).getList().get(j).getDrugId());
                                                baseDate.get(i).setNoSelect(false);
                                                textviewCheckAll.setSelected(false);
                                            }
                                        }
                                    }
                                     // A new adapter is built on every load, so the selection and
                                     // price callbacks must be attached again right after.
                                     adapter = new ExpandShoppingCartAdapter1(ShoppingCartActivity.this, baseDate,userId);
                                    mListview.getRefreshableView().setAdapter(adapter);

                                    if (adapter != null) {
                                      setSelect();
                                        setImputedPrice();
                                        // Expands every group, because group clicks are consumed
                                        // and groups could not be opened otherwise.
                                        for (int i = 0;i<adapter.getGroupCount();i++){
                                            mListview.getRefreshableView().expandGroup(i);
                                        }

                                    }

                                } else {
                                    // An empty group list shows the empty child and puts the
                                    // customer name on textviewChient, since the header is not
                                    // part of that view.
                                    viewswitcherShoppingcar.setDisplayedChild(0);
                                   textview_copy.setVisibility(View.GONE);
                                    textviewChient.setText(dataEntities.getCustomerName());
                                }
                            } else {
                                viewswitcherShoppingcar.setDisplayedChild(0);
                                textview_copy.setVisibility(View.GONE);

                            }

                        } else {
                            ToastAlone.showToast(ShoppingCartActivity.this, shoppingCartListBeen.getError(),0);
                        }
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            // Only the loading dialog is dismissed here; no message is shown.
            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();

            }
        };
        netManager.postRequest("https://cart.example/Api/Direct/Sale/Cart.ashx", "ShowCart", jsonObject, netListener);



    }
    /**
     * Re-posts "ShowCart" with the selected ids as a JSON array plus CuserId and applies the
     * returned cart. Unlike getDatas, it keeps the existing adapter and swaps its data with
     * setData. It then recomputes each group's flag from its lines. When DrugIdArray is null,
     * neither field is added and an empty body is sent.
     */
    private void  upData(String[] DrugIdArray){
        LogCatUtils.e(TAG, "upData: 获取数据" + DrugIdArray.length);
        for (int i = 0; i < DrugIdArray.length; i++) {
            LogCatUtils.e(TAG, "upData: 获取数据["+i+"]" + DrugIdArray[i]);
        }
        JSONObject jsonObject = new JSONObject();
        if (DrugIdArray != null) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < DrugIdArray.length; i++) {
                jsonArray.put(DrugIdArray[i]);
            }
            try {
                jsonObject.put("DrugIdArray", jsonArray);
                jsonObject.put("CuserId", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                mListview.onRefreshComplete();
                Gson gson = new Gson();
                try {
                    shoppingCartListBeen = gson.fromJson(response, ShoppingCartListBean.class);
                    if (shoppingCartListBeen != null) {
                        if (shoppingCartListBeen.getCode() == 0) {
                            if (shoppingCartListBeen.getData() != null) {
                                dataEntities = shoppingCartListBeen.getData();
                                DataStore dataStore = new DataStore(ShoppingCartActivity.this);
                                dataStore.saveValue("addcartnumberkey", dataEntities.getCount());
                                textView.setText(dataEntities.getCustomerName());
                                custorName=dataEntities.getCustomerName();
                                textviewTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_price), dataEntities.getAmount() + "")));
                                textview_postage.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_postage), dataEntities.getPostageAmount() + "")));
                                if (dataEntities != null) {
                                    baseDate = shoppingCartListBeen.getData().getList();
                                }
                                if (baseDate != null && baseDate.size() > 0) {
                                    if (list == null) {
                                        list = new ArrayList<>();
                                    } else {
                                        if (list.size() > 0) {
                                            list.clear();
                                        }
                                    }
                                    for (int i = 0; i < baseDate.size(); i++) {
                                        list.addAll(baseDate.get(i).getList());
                                    }
                                    // adapter is null until getDatas has shown a non-empty cart;
                                    // in that case the response updates list and the totals, but
                                    // no rows are bound.
                                    if (adapter != null) {
                                        setSelect();
                                        adapter.setData(baseDate);
                                        setImputedPrice();
                                        for (int i = 0;i<adapter.getGroupCount();i++){
                                              mListview.getRefreshableView().expandGroup(i);
                                        }

                                    }
                                   // With check-all selected, the server's amounts are shown.
                                   // Otherwise each group's flag is cleared, and setImputedPrice
                                   // and the server totals are applied once per group.
                                   if (textviewCheckAll.isSelected()){

                                    textviewTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_price), dataEntities.getAmount() + "")));
                                    textview_postage.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_postage), dataEntities.getPostageAmount() + "")));


                                }else {
                                    for (int i = 0; i < dataEntities.getList().size(); i++) {
                                        dataEntities.getList().get(i).setNoSelect(false);
                                        setImputedPrice();
                                        textviewTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_price), dataEntities.getAmount() + "")));
                                       textview_postage.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_postage), dataEntities.getPostageAmount() + "")));
                                    }
                                   }


                                    // A group is flagged only when every one of its lines is
                                    // selected. A group with no lines keeps isTrue and is flagged
                                    // too. For example, lines selected, unselected, selected leave
                                    // the group unflagged.
                                    for (int i = 0; i < baseDate.size(); i++) {
                                        boolean isTrue = true;
                                        for (int j = 0; j < baseDate.get(i).getList().size(); j++) {
                                            if (baseDate.get(i).getList().get(j).isSelect()) {

                                            } else {
                                                if (isTrue) {
                                                    isTrue = false;
                                                }
                                            }
                                        }
                                        baseDate.get(i).setNoSelect(isTrue);
                                    }
                                } else {
                                    // The cart emptied after the selection change, so the empty
                                    // child is shown as in getDatas.
                                    viewswitcherShoppingcar.setDisplayedChild(0);
                                    textview_copy.setVisibility(View.GONE);
                                    textviewChient.setText(dataEntities.getCustomerName());
                                }
                            } else {
                                viewswitcherShoppingcar.setDisplayedChild(0);
                                textview_copy.setVisibility(View.GONE);

                            }

                        } else {
                            ToastAlone.showToast(ShoppingCartActivity.this, shoppingCartListBeen.getError(),0);
                        }
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(ShoppingCartActivity.this,error,0);

            }
        };
        netManager.postRequest("https://cart.example/Api/Direct/Sale/Cart.ashx", "ShowCart", jsonObject, netListener);

    }

    private void setSelect() {
        // Every line or group toggle reported by the adapter updates idList, rebuilds DrugIdArray
        // with the "0" placeholder when empty, and sends upData. Each toggle therefore costs one
        // server round trip.
        adapter.setCallback1(new ExpandShoppingCartAdapter1.GetDrugId() {
            @Override
            public void isNoSelect(boolean b, String s) {
                    if(b){
                        LogCatUtils.e(TAG, "isNoSelect: 712");
                        addDate(s);
                    }else {
                        delDate(s);
                    }
                if (idList.size()>0){
                    DrugIdArray=new String[idList.size()];
                    for (int i=0;i<idList.size();i++){
                        DrugIdArray[i]=idList.get(i);
                    }

                }else {
                    DrugIdArray=new String[1];
                    DrugIdArray[0]="0";
                }
                for (int j = 0; j < idList.size(); j++) {
                    LogCatUtils.e(TAG, "isNoSelect20170830: " + idList.get(j));
                }
                upData(DrugIdArray);
            }
        });

    }

    /**
     * 计算价钱的实现
     */
    private void setImputedPrice() {

        // Registers a callback that recomputes totals locally from baseDate and ignores both
        // callback arguments. A line adds price times quantity when selected. A group whose
        // selected subtotal is positive but below its free-shipping amount adds its postage. For
        // example, a selected line of 12.5 × 2 plus an unselected one gives a group price of 25.
        // With a threshold of 30, the group's postage is added and isAll ends false.
        adapter.setCallback(new ExpandShoppingCartAdapter1.onShoppingCartNumMoneyCallback() {

            @Override
            public void setNumMonery(boolean have, double money) {
                boolean isAll = true;

                // This local shadows the CartNumResult field, which this callback leaves
                // unchanged.
                double CartNumResult = 0;
                	double postageSum=0;
                for (int i = 0; i < baseDate.size(); i++) {
                    double price = 0;

                    boolean shipState = true;
                    for (int j = 0; j < baseDate.get(i).getList().size(); j++) {
                        ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity listEntity = baseDate.get(i).getList().get(j);
                         baseListEntity = baseDate.get(i);
                        // Each line overwrites its group's flag, so after the inner loop the group
                        // flag matches its last line until the postage branch below recomputes it.
                        if (listEntity.isSelect()) {
                            baseListEntity.setNoSelect(true);
                                CartNumResult = CartNumResult + listEntity.getDj()*listEntity.getSl();


                            price = price + listEntity.getDj()*listEntity.getSl();
                        } else {
                            baseListEntity.setNoSelect(false);
                            listEntity.setSelect(false);
                            isAll = false;
                            shipState = false;
                        }
                    }
                    if (price > 0) {

                        // 未达到包邮金额时累加运费
                        if (price>=baseDate.get(i).getMinFree()){
                        }else {

                                // Only here is the group flag taken from shipState, which stays
                                // true only when every line in the group was selected.
                                postageSum+=baseDate.get(i).getPostage();
                                if (shipState) {
                                    baseDate.get(i).setNoSelect(true);
                                } else {
                                    baseDate.get(i).setNoSelect(false);
                                }
                            }

                    }
                    // Rounds to two decimals, for example 25.456 × 100 = 2545.6, rounded to 2546,
                    // then divided by 100.0 gives 25.46. The totals are written after each group,
                    // so the text reflects all groups only after the last pass.
                    CartNumResult = (Math.round(CartNumResult * 100) / 100.0);
                    ShoppingCartActivity.this.CartPostageResult=(Math.round(postageSum*100)/100.0);
                    textviewTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_price), CartNumResult + "")));
                    textview_postage.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_postage), CartPostageResult+"")));
                    // While the bottom button reads "删除", lines keep their display flags through
                    // the recalculation.
                    if (textviewTvJiesuan.getText().toString().trim().equals("删除")) {
                        for (int z = 0; z < list.size(); z++) {
                            list.get(z).setDisplay(true);
                        }
                    }

                }

                // isAll stays true only when no line in any group is unselected, which includes a
                // cart with no groups.
                if (isAll) {
                    textviewCheckAll.setSelected(true);
                } else {
                    textviewCheckAll.setSelected(false);
                }

            }
        });
        // The refresh lets the adapter redraw with the flags this method has just changed.
        adapter.notifyDataSetChanged();
    }


    /**
     * 提交订单数据所需数据:idList   ,数量不为0
     */
    private void commitData() {
        // Walks list to sync idList with the selected lines and to collect the names of selected
        // lines whose quantity is below their minimum. If any exist, a dialog lists them and
        // switches to delete mode. Otherwise the ids are joined with commas and sent to
        // "ConfirmOrder". list must already be loaded.
        if (list.size() == 0) {
            LogCatUtils.e(TAG, "commitData: 阿明威武，list没数据");
        } else {
            LogCatUtils.e(TAG, "commitData: " + list.size());
        }
        for (int i = 0; i < list.size(); i++) {
            LogCatUtils.e(TAG, "commitData: " + list.get(i).isSelect());
            if (list.get(i).isSelect()) {
                LogCatUtils.e(TAG, "commitData: isSelect");
                String drugId1 = list.get(i).getDrugId();

                addDate(drugId1);

                int sl = list.get(i).getSl();
                int minBuyNum = list.get(i).getMinBuyNum();
                String ypmc = list.get(i).getYpmc();
                // For example, a selected line with quantity 2 and minimum 5 adds its name to
                // drugList and blocks submission.
                if (sl < minBuyNum) {
                    drugList.add(ypmc);
                    LogCatUtils.e("shop_sl", ypmc + minBuyNum + sl);
                }
                LogCatUtils.e(TAG, "20170828: " + drugId1 + "-->" + ypmc);

            } else {
                delDate(list.get(i).getDrugId());
            }
        }
        for (int m = 0; m < idList.size(); m++) {
            LogCatUtils.e(TAG, "commitData00000: " +  idList.get(m));
        }
        if (drugList.size() > 0) {
            drugArray = new String[drugList.size()];
            // At most three names go into the message. For example, drugList ["X","Y","Z","W"]
            // fills str with "X、Y、Z、". The trailing separator is then removed and 等 with the count
            // 4 is added.
            int size = drugList.size() >= 3 ? 3 : drugList.size();
            for (int i = 0; i < size; i++) {
                drugArray[i] = drugList.get(i);
                str.append(drugArray[i] + "、");
            }
            // Drops the separator appended after the last name, so the shown list has no trailing
            // 、.
            str.deleteCharAt(str.length() - 1);
            if (drugList.size() >= 3) {
                message = str + "等" + drugList.size() + "种药品不满足最小采购量，请继续采购该药品";
            } else {
                message = str + "不满足最小采购量，请继续采购该药品";
            }

            new AlertDialog(ShoppingCartActivity.this).builder().setTitle("提示")
                    .setMsg(message).setPositiveButton("确定", new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Confirming switches to delete mode so the short lines can be removed, then
                    // empties the shared str buffer so the next message starts fresh.
                    if (list != null && list.size() > 0) {
                        textViewRighttext.setVisibility(View.VISIBLE);
                        imagebuttonRight.setVisibility(View.GONE);
                        textviewTvJiesuan.setText("删除");
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setDisplay(true);

                        }
                        adapter.notifyDataSetChanged();
                    }
                    str.delete(0, str.length());
                }
            }).setCancelable(false).setCanceledOnTouchOutside(false).show();
        } else {
            LogCatUtils.e(TAG, "commitData: 20170380+11111----》" + idList.size());
            for (int i = 0; i < idList.size(); i++) {
                LogCatUtils.e(TAG, "commitData22222: " +idList.get(i));
            }
            if (idList.size() > 0) {
                // Joins ids with commas in idList order, for example ["12","15","20"] gives
                // "12,15,20".
                String idArray = "";
                for (int i = 0; i < idList.size(); i++) {
                    if (i > 0) {
                        idArray = idArray + "," + idList.get(i);
                    } else {
                        idArray = idList.get(i);
                    }
                }
                LogCatUtils.e(TAG, "idArray----》" + idArray);
                getDatas(idArray);
            } else {
                // Nothing selected: a toast is shown and idList is cleared.
                ToastAlone.showToast(ShoppingCartActivity.this, "你没有选择任何商品",0);
                idList.clear();
            }
        }

    }

    /**
     * Message text, name array and shared buffer used by commitData; str is reset only when the
     * short-quantity dialog is confirmed.
     */
    private String message;
    private String[] drugArray;
    private StringBuffer str = new StringBuffer();

    /**
     * Posts "ConfirmOrder" with the ids as one comma-separated string, unlike upData's JSON array.
     * Result 0 opens WriteOrderActivity with the same id string and CuserId. Result 1 shows the
     * server's message, and any other result does nothing. Any exception while reading the reply
     * is caught and printed.
     */
    private void getDatas(final String drugIdArray) {

        JSONObject jsonObject = new JSONObject();
        try {
            // A null id string leaves DrugIdArray out, so only CuserId is sent.
            if (drugIdArray != null) {
                jsonObject.put("DrugIdArray", drugIdArray);
            }
            jsonObject.put("CuserId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    ConfirmOrderBean confirmOrderBean = gson.fromJson(response, ConfirmOrderBean.class);
                    if (confirmOrderBean != null) {
                        if (confirmOrderBean.getCode() == 0) {
                            if (confirmOrderBean.getData() != null) {
                                dataEntity1 = confirmOrderBean.getData();
                                if (dataEntity1.getResult() == 0) {
                                    startActivity(new Intent(ShoppingCartActivity.this, WriteOrderActivity.class).putExtra("idArray", drugIdArray).putExtra("CuserId", userId));

                                } else if (dataEntity1.getResult() == 1) {
                                    ToastAlone.showToast(ShoppingCartActivity.this, dataEntity1.getMessage(),0);

                                }


                            }

                        } else {
                            loadingPropressDialog.dismiss();
                            ToastAlone.showToast(ShoppingCartActivity.this, confirmOrderBean.getError(),0);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(ShoppingCartActivity.this,error.toString(),0);

            }
        };
        netManager.postRequest("https://cart.example/Api/Direct/Sale/Cart.ashx", "ConfirmOrder", jsonObject, netListener);

    }

    /**
     * 从购物车中删除(删除商品)
     */
    private void deleteData() {
        // Adds each selected line's id to idList; ids already present from earlier selection stay.
        // idList is then joined with commas, and the user must confirm before doDelete runs. The
        // count in the prompt is idList's size.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                String drugId = list.get(i).getDrugId();
                addDate(drugId);
            }
        }

        if (idList.size() > 0) {
            String idArray = "";
            for (int i = 0; i < idList.size(); i++) {
                if (i > 0) {
                    idArray = idArray + "," + idList.get(i);
                } else {
                    idArray = idList.get(i);
                }
            }
            // The joined string is copied to a final local so the confirm listener can use it.
            final String finalIdArray = idArray;
            new AlertDialog(ShoppingCartActivity.this).builder().setMsg("确认要删除这"+idList.size()+"种商品吗?").setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doDelete(finalIdArray);
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }).show();

        } else {
            ToastAlone.showToast(ShoppingCartActivity.this, "你没有选择任何商品",0);
        }

    }

    /**
     * 删除购物车中的商品
     *
     * @param drugIds 以逗号分隔的药品id
     */
    private void doDelete(final String drugIds) {
        // Posts "RemoveItems" with the customer id and comma-separated ids. On success it updates
        // the name, count and total price, leaves delete mode, rebuilds list and a new adapter,
        // and attaches only the price callback. getDatas always runs afterwards to reload, even
        // after an error code or a parse failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CuserId", userId);
            jsonObject.put("DrugIdArray", drugIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener net = new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    ShoppingCartListBean bean = new Gson().fromJson(response, ShoppingCartListBean.class);
                    if (bean != null) {
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                ShoppingCartListBean.DataEntity data = bean.getData();
                                textView.setText(data.getCustomerName());
                                custorName=data.getCustomerName();
                                DataStore dataStore = new DataStore(ShoppingCartActivity.this);
                                dataStore.saveValue("addcartnumberkey", data.getCount());
                                textviewTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_price), data.getAmount() + "")));
                                imagebuttonRight.setVisibility(View.VISIBLE);
                                textViewRighttext.setVisibility(View.GONE);
                                textviewCheckAll.setSelected(true);
                                textviewTvJiesuan.setText("提交订单");
                                // This local shadows the baseDate field, so the price callback
                                // still reads the previous groups until getDatas replaces them.
                                List<ShoppingCartListBean.DataEntity.BaseListEntity> baseDate = data.getList();
                                if (baseDate != null && baseDate.size() > 0) {
                                    bottom.setVisibility(View.VISIBLE);
                                    if (list.size() > 0) {
                                        list.clear();
                                    }
                                    for (int i = 0; i < baseDate.size(); i++) {
                                        list.addAll(baseDate.get(i).getList());
                                    }
                                    adapter = new ExpandShoppingCartAdapter1(ShoppingCartActivity.this, baseDate,userId);
                                    mListview.getRefreshableView().setAdapter(adapter);
                                    if (adapter != null) {
                                        setImputedPrice();
                                    }
                                } else {
                                    viewswitcherShoppingcar.setDisplayedChild(0);
                                    textview_copy.setVisibility(View.GONE);
                                    textviewChient.setText(data.getCustomerName());
                                }
                            } else {
                                viewswitcherShoppingcar.setDisplayedChild(0);
                                textview_copy.setVisibility(View.GONE);
                            }

                        } else {
                            ToastAlone.showToast(ShoppingCartActivity.this, bean.getError(),0);
                        }
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // The full reload also dismisses the loading dialog shown below, since this
                // success path does not dismiss it.
                getDatas();
                textviewCheckAll.setSelected(true);
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(ShoppingCartActivity.this, error.toString(),0);

            }
        };
        loadingPropressDialog.show();
        netManager.postRequest("https://cart.example/Api/Direct/Sale/Cart.ashx", "RemoveItems", jsonObject, net);
    }


    //注册购物车刷新广播
    private void registReceive() {
        // Unregistering the previous receiver first keeps only one receiver registered when this
        // method runs more than once.
        if (mLocalBroadcastManager != null && mReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A matching broadcast reloads the cart and marks check-all selected before the
                // response corrects it.
                if (SHOPPINGCARTACTION.equals(intent.getAction())) {
                    getDatas();
                    textviewCheckAll.setSelected(true);
                }
            }
        };
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(SHOPPINGCARTACTION);
        // Adds the same action string again, so the filter still matches only that single action.
        intentFilter.addAction("com.example.medicineserve.shoppingcartaction");
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Dismisses the dialog and removes the receiver registered in registReceive.
     * mLocalBroadcastManager must have been set by an earlier registReceive call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingPropressDialog.dismiss();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        Log.e(TAG, "onDestroy: 2021年7月21日" );
        Log.e(TAG, "onDestroy: 我被销毁了" );

    }

    /**
     * Each return to this screen clears the selected ids and reloads, so selection is rebuilt from
     * the server's per-line flags.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: 2021年7月21日" );
        idList.clear();
        getDatas();


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "onRestart: 2021年7月21日" );
    }

    //退出界面时删除待删除的商品
    @Override
    protected void onPause() {
        // Sends three kinds of queued deletions when leaving the screen: delDrugId, the edit
        // dialog's static drugId and the adapter's static drugid3. Each one is set to null when it
        // is sent, so it is removed only once.
        super.onPause();
        LogCatUtils.e(TAG, "bindData20170922: " + delDrugId);
        // Deletions queued in delDrugId are carried out when the screen pauses, once. Null or
        // empty means nothing is queued.
        if (!TextUtils.isEmpty(delDrugId)) {
            doDelete(delDrugId);
            delDrugId = null;
            LogCatUtils.e(TAG, "onPause: 1244");
            textviewCheckAll.setSelected(true);
        }

        // Static field of the edit-count dialog; a non-null value is a line chosen there for
        // deletion.
        String drugid = ShoppingAdapter.EditCountDialog.drugId;
        LogCatUtils.e("drugid1——tester", "" + drugid);
        // Only the line the dialog chose to delete is sent for deletion, once.
        if (drugid != null) {
            ShoppingAdapter.EditCountDialog.drugId = null;
            doDelete(drugid);
            LogCatUtils.e(TAG, "onPause: 1275");
        }
        // The adapter's pending id is put into a one-element list and joined, which yields the id
        // itself; for example, "37" is sent as "37".
        String drugId = ExpandShoppingCartAdapter1.drugid3;
        LogCatUtils.e("drugid3——tester", "" + drugId);

        List<String> DrugIdList = new ArrayList<>();
        if (drugId != null) {
            ExpandShoppingCartAdapter1.drugid3 = null;
            DrugIdList.add(drugId);
            if (DrugIdList.size() > 0) {
                String idArrays = "";
                for (int i = 0; i < DrugIdList.size(); i++) {

                    if (i > 0) {
                        idArrays = idArrays + "," + DrugIdList.get(i);
                    } else {
                        idArrays = DrugIdList.get(i);
                    }

                }

                doDelete(idArrays);
                LogCatUtils.e(TAG, "onPause: 1304");
            }
        }

    }





    /**
     * Removing before adding moves an existing id to the end instead of duplicating it, for
     * example, ["3","5"] plus "3" gives ["5","3"]. An empty id is ignored, and a null id throws
     * NullPointerException at equals.
     */
    private void addDate(String s) {
        // 记录选中药品的id，避免重复
        if (!s.equals("")) {

            idList.remove(s);
            idList.add(s);
        }

    }

    /**
     * Removes the first matching id; an id not in the list leaves it unchanged.
     */
    private void delDate(String s) {
        idList.remove(s);
    }
}
