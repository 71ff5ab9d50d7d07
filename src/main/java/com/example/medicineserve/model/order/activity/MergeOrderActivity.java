/*
 * Lists orders page by page from a remote order service and lets the user merge two or more of
 * them into one new order. Order rows are fetched with getData, whose query is built from filter
 * fields that the radio buttons, onNewIntent and a local broadcast reset before each reload. The
 * MergeOrderDb table serves as the merge selection: MergeOrder reads all of its rows, checks count
 * and total, and SubmitMergeOrder posts their order ids. That table is cleared on first load, on
 * each filter change, after a failed merge and on destroy, so a selection never outlives the list
 * it came from.
 */
package com.example.medicineserve.model.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.OrderListBean;
import com.example.medicineserve.bean.ReturnBean;
import com.example.medicineserve.db.MergeOrderDb;
import com.example.medicineserve.model.order.adapter.MergeOrderAdapter;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Implements the checked-change listener itself so the two filter radio buttons can share
 * onCheckedChanged and so the failure handlers can detach and reattach it around programmatic
 * checks.
 */
public class MergeOrderActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG ="MergeOrderActivity" ;
    private PullToRefreshListView mListview;
    private View footer;
    private List<OrderListBean.DataEntity.ListEntity> list;
    private LoadingPropressDialog loadingPropressDialog;
    private RadioGroup radiogroup;
    private RadioButton radiobuttonLeft;
    private RadioButton radiobuttonRight;
    private MergeOrderAdapter mergeOrderAdapter;
    private NetManager manager;
    private NetManager manager1;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;
    /**
     * Null or empty in both date fields means no date range is sent; getData adds BeginDate and
     * EndDate only when at least one is non-empty.
     */
    private String startDateString = null;//开始时间
    private String endDateString = null;//结束时间
    /**
     * Sent as OrderStatus on every request; the left radio button sets -1 and the right one sets
     * 0.
     */
    private int orderState = 0;//订单状态
    private int userId = 0;//客户编号（未指定出传递默认值：0）
    private int payStatus = -2;//支付类型 -2未指定
    public static final String ORDERLISTACTION="com.example.medicineserve.orderListaction";
    private TextView text_Sorting_fee;
    private TextView text_other_cost;
    private ViewSwitcher viewswitcherOrder;
    /**
     * Next page to request; getData's response handler advances it only after a full page arrives,
     * and every reload path sets it back to 1.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set once a page comes back shorter than pageSize or empty; it blocks further loads from the
     * last-item listener.
     */
    private boolean isLast = false;
    private Button button_merge_order;
    private TextView text_Total_amount;
    private TextView text_order_size;
    private View linearLayout2;
    /**
     * -1 means no OrderId filter; onNewIntent can set it from an "orderNumber" extra.
     */
    private long orderId = -1;
    /**
     * Order ids of the current merge selection, rebuilt by MergeOrder and passed to
     * SubmitMergeOrder from the confirm dialog.
     */
    private JSONArray json ;
    /**
     * Sum of the selected rows' amounts, reset to 0 in MergeOrder before summing so repeated
     * clicks do not accumulate.
     */
    private float orderTotalMoney;
    private String Mark = "未添加";
    private List<MergeOrderDb> MergeList;
    @Override
    public void setContentView() {
        // Registration with ActivityUtil, the title bar, the local receiver and the network
        // managers all happen here, before initView and bindData use them.
        setContentView(R.layout.fragment_order);
        ActivityUtil.getInstance().addActivity(this);
        BackTitleBarUtil  backTitleBarUtil = new BackTitleBarUtil(this, "合并订单");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        backTitleBarUtil.setRightTitle("返回");
        backTitleBarUtil.setRightVisibility(View.VISIBLE);
        backTitleBarUtil.setRightOnClickListener(new BackTitleBarUtil.RightOnClickListener() {
            @Override
            public void onClick() {
                // The right title-bar action closes this screen and opens the order list with
                // orderState 0 and the "display" extra set to "true".
                finish();
                Intent intent = new Intent(MergeOrderActivity.this, OrderListActivity.class);
                startActivity(intent.putExtra("orderState",0).putExtra("display","true"));
            }
        });
        // The receiver is registered here and unregistered in onDestroy, so it listens for the
        // whole life of the activity.
        registReceive();
        manager = new NetManager(this);
        manager1 = new NetManager(this);
        // Starts with an empty selection so json is never null if the confirm dialog is reached.
        json = new JSONArray();
    }

    @Override
    public void initView() {
        loadingPropressDialog = new LoadingPropressDialog(this);
        viewswitcherOrder = (ViewSwitcher) findViewById(R.id.viewswitcher_order);
        mListview = (PullToRefreshListView) findViewById(R.id.mListview);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        radiobuttonLeft = (RadioButton) findViewById(R.id.radiobutton_left);
        radiobuttonRight = (RadioButton) findViewById(R.id.radiobutton_right);
        button_merge_order = (Button)findViewById(R.id.button_merge_order);
        text_Total_amount = (TextView)findViewById(R.id.text_Total_amount);
        text_order_size = (TextView)findViewById(R.id.text_order_size);
        linearLayout2 = findViewById(R.id.linearLayout2);

        radiobuttonLeft.setText("全部");
        radiobuttonRight.setText("新订单");
        radiobuttonLeft.setChecked(false);
        // The right button starts checked, matching the default orderState of 0 that bindData's
        // first request uses.
        radiobuttonRight.setChecked(true);
        viewswitcherOrder.setDisplayedChild(1);
        // Pull-to-refresh is off; further pages load only through the last-item listener set in
        // setOnClickListener.
        mListview.setMode(PullToRefreshBase.Mode.DISABLED);
        mListview.setScrollingWhileRefreshingEnabled(false);
        mListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        // The footer's load_layout doubles as the paging-in-progress flag: it is shown when a page
        // load is scheduled and hidden in both response callbacks.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        mListview.getRefreshableView().addFooterView(footer);
        // Total and count labels start at zero; the adapter callback in getData and every reset
        // path write the same formatted strings.
        text_Total_amount.setText(Html.fromHtml(getResources().getString(R.string.strings_Totalprice, "0.0")));
        text_order_size.setText(Html.fromHtml(getResources().getString(R.string.strings_size,"0")));
    }

    @Override
    public void bindData() {
        loadingPropressDialog.show();
        // Clears any order-id filter so the first load returns the unfiltered list.
        orderId = -1;
        getData(userId, payStatus, orderId, startDateString, endDateString, orderState);
        // Empties the merge selection table so rows left from an earlier session are not merged
        // together with the new list.
        DataSupport.deleteAll(MergeOrderDb.class);
    }
    /**
     * Builds the GetOrderList query from the arguments and the paging fields, posts it, and on
     * success shows the page, updates paging state and hooks the adapter's total callback; errors
     * are shown as toasts.
     */
    private void getData(int userId, int payStatus, long orderId, String beginDate, String endDate, int orderStatus) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Page and PageSize come from the fields, not the arguments, so callers must set page
            // before calling.
            jsonObject.put("Page", page);//页面
            jsonObject.put("PageSize", pageSize);//页面大小
            // Optional filters are sent only when they differ from their "unset" values. Example:
            // userId 0, payStatus -2, orderId -1, both dates null and orderStatus 0 produce just
            // Page 1, PageSize 10 and OrderStatus 0.
            if (userId != 0) {
                jsonObject.put("UserId", userId);//客户编号（未指定出传递默认值：0）
            }
            if (payStatus > -2) {
                jsonObject.put("PayStatus", payStatus);//支付类型 -2未指定
            }
            if (orderId != -1) {
                jsonObject.put("OrderId", orderId);//订单ID
            }
            // Both dates are added whenever either one is non-empty, so a lone start date still
            // sends the EndDate key.
            if (!(TextUtils.isEmpty(beginDate) && TextUtils.isEmpty(endDate))) {
                jsonObject.put("BeginDate", beginDate);//订单开始时间
                jsonObject.put("EndDate", endDate);//订单结束时间
            }
            jsonObject.put("OrderStatus", orderStatus);//订单状态查询：-1获取所有状态记录，0指定默认状态
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener NetListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // The loading dialog and the footer spinner are dismissed before parsing, so they
                // close whatever the response contains.
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                OrderListBean orderListBean =gson.fromJson(response, OrderListBean.class);
                mListview.onRefreshComplete();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                // A null bean or a null data block ends the handler silently; a non-zero code
                // shows the server's error text instead.
                if (orderListBean != null) {
                    if (orderListBean.getCode() == 0) {
                        if (orderListBean.getData() != null) {
                            list = orderListBean.getData().getList();
                            if (list != null && list.size() >  0) {

                                viewswitcherOrder.setDisplayedChild(1);
                                // A null adapter means a reload path dropped the previous one, so
                                // a new adapter is built and attached; otherwise the new page is
                                // handed to the existing adapter.
                                if (mergeOrderAdapter == null) {
                                    mergeOrderAdapter = new MergeOrderAdapter(MergeOrderActivity.this,list);
                                    mListview.getRefreshableView().setAdapter(mergeOrderAdapter);
                                } else {
                                    mergeOrderAdapter.getDatas(list);
                                }
                                // A full page suggests more data. Example with pageSize 10: 10
                                // rows move page from 1 to 2 and keep paging on; 7 rows set isLast
                                // and page stays put.
                                if (list.size() < pageSize) {
                                    isLast = true;
                                } else {
                                    isLast = false;
                                    page++;
                                }
                                // Two fixed decimals for the running total, for example 123.4 is
                                // shown as 123.40.
                                final DecimalFormat df =  new DecimalFormat("0.00");

                                // The callback is re-set on every successful page so it always
                                // writes into this activity's labels.
                                mergeOrderAdapter.setCallback(new MergeOrderAdapter.setTotalMoney() {
                                    @Override
                                    public void setmoney(int num, double totalmoney) {
                                        // A count of zero or less resets both labels to their zero
                                        // text instead of formatting the total.
                                        if (num > 0) {
                                            text_Total_amount.setText(Html.fromHtml(getResources().getString(R.string.strings_Totalprice, df.format(totalmoney))));
                                            text_order_size.setText(Html.fromHtml(getResources().getString(R.string.strings_size,""+num+"")));

                                        } else {
                                            text_Total_amount.setText(Html.fromHtml(getResources().getString(R.string.strings_Totalprice, "0.0"+"")));
                                            text_order_size.setText(Html.fromHtml(getResources().getString(R.string.strings_size,"0"+"")));

                                        }

                                    }
                                });
                            }else {
                                // An empty page ends paging; the "no orders" toast is shown only
                                // when it is the first page, so an empty later page stays quiet.
                                isLast = true;
                                if (page == 1) {
                                    ToastAlone.showToast(MergeOrderActivity.this, "当前没有订单要处理", Toast.LENGTH_SHORT);
                                }
                            }
                        }

                    } else {
                        ToastAlone.showToast(MergeOrderActivity.this,orderListBean.getError(), Toast.LENGTH_SHORT);
                    }
                }

            }

            @Override
            public void onErrorResponse(String VolleyError) {
                // On a network error the loading dialog and footer spinner are dismissed, isLast
                // is not touched, and the message is shown as a toast.
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(MergeOrderActivity.this, VolleyError, Toast.LENGTH_SHORT);
            }
        };
        manager.postRequest("https://www.pharmacy-shop.example/Api/Direct/Sale/Order.ashx", "GetOrderList", jsonObject, NetListener);
    }

    /**
     * Validates the selection stored in MergeOrderDb in three steps: at least one row, at least
     * two rows, and a total of at least 100; only then does it ask for confirmation and submit.
     */
    public void MergeOrder(){
        MergeList = DataSupport.findAll(MergeOrderDb.class);
        if (MergeList!=null&&MergeList.size()>0){
            for (int i = 0; i < MergeList.size(); i++) {
                LogCatUtils.e(TAG, "MergeOrder: "+MergeList.get(i).getOrderId() );
            }
            orderTotalMoney=0;
            // Example: two rows of 60 and 50 sum to 110 and reach the dialog; two rows of 30 and
            // 40 sum to 70 and get the minimum-total toast.
            if (MergeList.size()>=2){
                StringBuilder stringBuilder = new StringBuilder();
                // The id array is rebuilt from scratch each time so ids from an earlier attempt
                // are not sent again.
                json = new JSONArray();

                for (int i = 0; i < MergeList.size(); i++) {
                    orderTotalMoney += MergeList.get(i).getAmount();
                    LogCatUtils.e(TAG, "onClick: orderTotalMoney "+orderTotalMoney );
                    LogCatUtils.e(TAG, "MergeOrder: "+MergeList.get(i).getOrderId() );
                    json.put(MergeList.get(i).getOrderId());
                    stringBuilder.append("<=="+MergeList.get(i).getOrderId()+ "==>");

                }
                if (orderTotalMoney>=100){
                    new AlertDialog(this).builder()
                            .setTitle("提示").setMsg("确定合并选中订单（合并会产生新订单且作废原订单）？")
                            .setImage(R.drawable.u363)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The request is posted first and the loading dialog shown
                                    // after it; both response callbacks dismiss that dialog.
                                    SubmitMergeOrder(json);
                                    loadingPropressDialog.show();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setCancelable(false).setCanceledOnTouchOutside(false)
                            .show();
                }else {
                    ToastAlone.showToast(this,"合并的订单总金额不小于100元",Toast.LENGTH_SHORT);
                }

            }else {
                ToastAlone.showToast(this,"至少两个订单才能合并",Toast.LENGTH_SHORT);
            }

        }else {
            ToastAlone.showToast(this,"请选择要合并的订单！",Toast.LENGTH_SHORT);
        }
    }
    /**
     * Posts the selected ids as OrderIdArray to the MergeOrder action; on success it leaves for
     * the order list, and on any failure it resets this screen to the new-orders filter and
     * reloads from page 1.
     */
    private void SubmitMergeOrder(JSONArray array){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderIdArray", array);
            LogCatUtils.e(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                ReturnBean returnBean =gson.fromJson(response, ReturnBean.class);
                mListview.onRefreshComplete();
                // A code of 0 alone is not success; the data's result must also be 1, while result
                // 0 shows the server message as a failure and any other result shows nothing.
                if (returnBean.getCode() == 0) {
                    if (returnBean.getData().getResult()==1){
                        new AlertDialog(MergeOrderActivity.this)
                                .builder()
                                .setMsg(returnBean.getData().getMessage())
                                .setImage(R.drawable.sucess)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // After a successful merge the order list is opened with
                                        // "display" set to "true" and this activity finishes.
                                        MergeOrderActivity.this.startActivity(new Intent(MergeOrderActivity.this,OrderListActivity.class).putExtra("display","true"));
                                         MergeOrderActivity.this.finish();

                                    }
                                }).setCancelable(false).setCanceledOnTouchOutside(false)
                                .show();
                    }else if (returnBean.getData().getResult()==0){
                        new AlertDialog(MergeOrderActivity.this).builder().setTitle("订单操作失败！").setMsg(returnBean.getData().getMessage()).setImage(R.drawable.fail).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each failure path runs the same reset: clear the selection,
                                // force the right button on, zero the labels, empty the table,
                                // restore default filters and reload page 1.
                                json = new JSONArray();
                                // The listener is detached while the button is checked by code so
                                // onCheckedChanged does not fire a second reload and table clear;
                                // it is reattached right after.
                                radiobuttonRight.setOnCheckedChangeListener(null);
                                radiobuttonRight.setChecked(true);
                                radiobuttonRight.setOnCheckedChangeListener(MergeOrderActivity.this);
                                text_Total_amount.setText(Html.fromHtml(getResources().getString(R.string.strings_Totalprice, "0.0")));
                                text_order_size.setText(Html.fromHtml(getResources().getString(R.string.strings_size,"0")));
                                DataSupport.deleteAll(MergeOrderDb.class);
                                page = 1;
                                // Dropping the adapter makes the next successful response build a
                                // fresh one instead of handing the new rows to the old adapter.
                                mListview.getRefreshableView().setAdapter(null);
                                mergeOrderAdapter = null;
                                startDateString = null;
                                endDateString = null;
                                orderState = 0;
                                userId = 0;
                                payStatus = -2;
                                loadingPropressDialog.show();
                                // orderId is not reset here, so any order-id filter set by
                                // onNewIntent still applies to this reload.
                                getData(userId, payStatus, orderId, startDateString, endDateString, orderState);


                            }
                        }).setCancelable(false).setCanceledOnTouchOutside(false).show();
                    }

                } else {

                    // A non-zero response code gets the same reset as a result of 0, with the
                    // server's error text as the message.
                    new AlertDialog(MergeOrderActivity.this).builder().setTitle("订单操作失败！").setMsg(returnBean.getError()).setImage(R.drawable.fail).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            json = new JSONArray();
                            radiobuttonRight.setOnCheckedChangeListener(null);
                            radiobuttonRight.setChecked(true);
                            radiobuttonRight.setOnCheckedChangeListener(MergeOrderActivity.this);
                            text_Total_amount.setText(Html.fromHtml(getResources().getString(R.string.strings_Totalprice, "0.0")));
                            text_order_size.setText(Html.fromHtml(getResources().getString(R.string.strings_size,"0")));
                            DataSupport.deleteAll(MergeOrderDb.class);
                            page = 1;
                            mListview.getRefreshableView().setAdapter(null);
                            mergeOrderAdapter = null;
                            startDateString = null;
                            endDateString = null;
                            orderState = 0;
                            userId = 0;
                            payStatus = -2;
                            loadingPropressDialog.show();
                            getData(userId, payStatus, orderId, startDateString, endDateString, orderState);


                        }
                    }).setCancelable(false).setCanceledOnTouchOutside(false).show();

                }

            }

            @Override
            public void onErrorResponse(String VolleyError) {
                loadingPropressDialog.dismiss();
                // A transport failure shows its message and, once confirmed, runs the same reset
                // and reload.
                new AlertDialog(MergeOrderActivity.this).builder().setTitle("订单操作失败！").setMsg(VolleyError).setImage(R.drawable.fail).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        json = new JSONArray();
                        radiobuttonRight.setOnCheckedChangeListener(null);
                        radiobuttonRight.setChecked(true);
                        radiobuttonRight.setOnCheckedChangeListener(MergeOrderActivity.this);
                        text_Total_amount.setText(Html.fromHtml(getResources().getString(R.string.strings_Totalprice, "0.0")));
                        text_order_size.setText(Html.fromHtml(getResources().getString(R.string.strings_size,"0")));
                        DataSupport.deleteAll(MergeOrderDb.class);
                        page = 1;
                        mListview.getRefreshableView().setAdapter(null);
                        mergeOrderAdapter = null;
                        startDateString = null;
                        endDateString = null;
                        orderState = 0;
                        userId = 0;
                        payStatus = -2;
                        loadingPropressDialog.show();
                        getData(userId, payStatus, orderId, startDateString, endDateString, orderState);


                    }
                }).setCancelable(false).setCanceledOnTouchOutside(false)
                        .show();
            }
        };
        manager.postRequest("https://www.pharmacy-shop.example/Api/Direct/Sale/Order.ashx", "MergeOrder", jsonObject, netListener);
    }


    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        radiobuttonLeft.setOnCheckedChangeListener(this);
        radiobuttonRight.setOnCheckedChangeListener(this);

        mListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads the next page only when more data may exist and no load is already
                // pending, as shown by the visible footer, so repeated last-item events do not
                // queue duplicate requests.
                if (!isLast && footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    // The request goes out one second later; the footer stays visible until its
                    // response or error arrives.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            getData(userId, payStatus, orderId, startDateString, endDateString, orderState);
                        }
                    }, 1000);

                }
            }
        });
        button_merge_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All merge checks and the confirm dialog live in MergeOrder; the click only
                // triggers it.
                MergeOrder();
            }
        });
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        radiogroup.setVisibility(View.GONE);
        String orderNumber = intent.getStringExtra("orderNumber");
        startDateString = "";//开始时间
        endDateString = "";//结束时间
        orderId =-1;
        startDateString = intent.getStringExtra("startDate");//开始时间
        endDateString = intent.getStringExtra("endDate");//结束时间
        // Missing int extras read as 0, which means orderState 0, payStatus 0 and no user filter;
        // payStatus 0 is above -2 and is therefore sent as a filter.
        orderState = intent.getExtras().getInt("orderState");//订单状态
        payStatus = intent.getExtras().getInt("payState");//支付类型 -2未指定
        userId = intent.getExtras().getInt("clientState");//客户编号（未指定出传递默认值：0）
        page = 1;
        pageSize = 10;
        // The adapter is dropped and the list cleared before the request so the first page of
        // results replaces the old rows.
        mergeOrderAdapter = null;
        mListview.getRefreshableView().setAdapter(mergeOrderAdapter);
        loadingPropressDialog.show();
        // orderNumber must be numeric when present; Long.parseLong throws NumberFormatException
        // for other text. Empty or absent leaves orderId at -1.
        if (!TextUtils.isEmpty(orderNumber)) {
            orderId = Long.parseLong(orderNumber);
        }
        getData(userId, payStatus, orderId, startDateString, endDateString, orderState);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Radio buttons report both unchecking and checking, so only the button becoming checked
        // starts a reload; otherwise one switch would trigger two requests.
        if (true == isChecked) {
            if (buttonView == radiobuttonLeft) {
                json = new JSONArray();
                DataSupport.deleteAll(MergeOrderDb.class);
                page = 1;
                mListview.getRefreshableView().setAdapter(null);
                mergeOrderAdapter = null;
                startDateString = null;
                endDateString = null;
                // -1 asks the server for orders in every status; the rest of this reset matches
                // the right-button branch.
                orderState =-1;
                userId = 0;
                payStatus = -2;
                loadingPropressDialog.show();
                // The request is posted before the labels are zeroed; the zeroing runs in this
                // same call, before any response can arrive.
                getData(userId, payStatus, orderId, startDateString, endDateString, orderState);
                text_Total_amount.setText(Html.fromHtml(getResources().getString(R.string.strings_Totalprice, "0.0")));
                text_order_size.setText(Html.fromHtml(getResources().getString(R.string.strings_size,"0")));
            } else if (buttonView == radiobuttonRight) {
                json = new JSONArray();
                DataSupport.deleteAll(MergeOrderDb.class);
                page = 1;
                mListview.getRefreshableView().setAdapter(null);
                mergeOrderAdapter = null;
                startDateString = null;
                endDateString = null;
                // 0 asks for the default status only, matching the initial checked state set in
                // initView.
                orderState = 0;
                userId = 0;
                payStatus = -2;
                loadingPropressDialog.show();
                getData(userId, payStatus, orderId, startDateString, endDateString, orderState);
                text_Total_amount.setText(Html.fromHtml(getResources().getString(R.string.strings_Totalprice, "0.0")));
                text_order_size.setText(Html.fromHtml(getResources().getString(R.string.strings_size,"0")));
            }
        }
    }
    //注册接收广播及刷新；
    private void registReceive() {
        //广播
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(ORDERLISTACTION.equals(intent.getAction())){
                    page = 1;
                    // The adapter is dropped so the reloaded first page replaces the list instead
                    // of going to the old adapter.
                    mListview.getRefreshableView().setAdapter(null);
                    mergeOrderAdapter = null;
                    getData(userId, payStatus, orderId, startDateString, endDateString, orderState);

                }

            }
        };
        //为广播添加过滤器
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter(ORDERLISTACTION);
        filter.addAction(ORDERLISTACTION);
        mLocalBroadcastManager.registerReceiver(mReceiver , filter);
    }
    @Override
    public void onDestroy() {
        // The receiver registered in setContentView is removed here, and the selection table is
        // emptied so no selected orders carry over to the next visit.
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        DataSupport.deleteAll(MergeOrderDb.class);

    }
}
