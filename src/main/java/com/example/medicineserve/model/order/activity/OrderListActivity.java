/*
 * Shows a paged list of orders fetched from the server and lets the user switch between all orders
 * and new orders, apply filters delivered by a new intent, open one order's details, or open the
 * inquiry and merge screens. The filters (dates, orderState, userId, payStatus, orderId) and the
 * paging state (page, pageSize, isLast) live in fields. Every load goes through getData, which
 * builds a JSON body from those values and posts it. Each reset sets page to 1 and drops the
 * adapter, so the next successful response builds a fresh one. A local broadcast with
 * ORDERLISTACTION reloads the list; its receiver is registered in setContentView and unregistered
 * in onDestroy.
 */
package com.example.medicineserve.model.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.OrderListBean;
import com.example.medicineserve.model.order.adapter.OrderListAdapter;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.net.Session;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: OrderListActivity
 * @Description：订单列表页
 */
public class OrderListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Tag used for the Log and LogCatUtils output in this class.
     */
    private static final String TAG = "OrderListActivity";

    private ImageButton imagebutton_back;                // 返回

    private LoadingPropressDialog loadingPropressDialog;
    private TextView textView_righttext;

    private PullToRefreshListView mListview;

    /**
     * The defaults on these five fields mean "no filter": getData leaves out each key while its
     * field holds the default.
     */
    private String startDateString = null;               // 开始时间
    private String endDateString = null;                 // 结束时间
    /**
     * Always sent as OrderStatus; the radio buttons set 0 for new orders and -1 for all.
     */
    private int orderState = 0;                          // 订单显示状态(0新订单 -1全部 )
    private int userId = 0;                              // 用户ID(0为查询全部)
    /**
     * Any value above -2 is sent as PayStatus; -2 sends no key at all.
     */
    private int payStatus = -2;                          // 支付状态(-2为查询全部)

    /**
     * The next page to request; it only advances when a full page of pageSize rows comes back.
     */
    private int page = 1;                                // 初始化页码
    private int pageSize = 10;                           // 每页显示条数
    /**
     * Set when a page returns fewer than pageSize rows or none; while true, reaching the last item
     * loads nothing more.
     */
    private boolean isLast = false;                      // 提示没有更多数据

    /**
     * -1 means no OrderId key is sent; onNewIntent sets it from the "orderNumber" extra.
     */
    private long orderId = -1;                           // 订单ID
    /**
     * Incremented by every getData call; a callback whose captured number no longer matches is
     * ignored, so only the newest request updates the screen.
     */
    private int requestSeq = 0;                          // 最新请求序号

    /**
     * The visibility of its load_layout also works as the "page load in progress" flag checked by
     * the last-item listener.
     */
    private View footer;                                 // 底部view
    private ViewSwitcher viewswitcherOrder;              // 状态切换
    private ImageButton imagebutton_right;
    private OrderListAdapter orderListAdapter;
    private ImageButton imagebutton_right_two;
    private TextView textView_backTitle;
    private BroadcastReceiver mReceiver;

    private RadioGroup radiogroup;
    private RadioButton radiobuttonLeft;
    private RadioButton radiobuttonRight;

    // 广播
    public static final String ORDERLISTACTION = "com.example.medicineserve.orderListaction";
    private LocalBroadcastManager mLocalBroadcastManager;


    @Override
    public void setContentView() {
        // Registering the receiver here ties it to the activity's life; onDestroy unregisters it.
        setContentView(R.layout.fragment_order_two);
        ActivityUtil.getInstance().addActivity(this);
        // 注册接收广播
        registReceive();
    }


    @Override
    public void initView() {
        loadingPropressDialog = new LoadingPropressDialog(this);

        viewswitcherOrder = (ViewSwitcher) findViewById(R.id.viewswitcher_order);
        mListview = (PullToRefreshListView) findViewById(R.id.mListview);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        radiobuttonLeft = (RadioButton) findViewById(R.id.radiobutton_left);
        radiobuttonRight = (RadioButton) findViewById(R.id.radiobutton_right);
        radiobuttonLeft.setText("全部");
        radiobuttonRight.setText("新订单");

        radiobuttonLeft.setChecked(false);
        // "New orders" starts checked, which matches the default orderState of 0 used by bindData.
        radiobuttonRight.setChecked(true);
        // Child 1 is the list; getData also shows child 1 whenever rows arrive, and nothing in
        // this class shows child 0.
        viewswitcherOrder.setDisplayedChild(1);

        // Pull gestures are off, so further pages come only from the last-item listener.
        mListview.setMode(PullToRefreshBase.Mode.DISABLED);
        mListview.setScrollingWhileRefreshingEnabled(false);
        // Pauses image loading while the list scrolls or flings, to keep scrolling smooth.
        mListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));

        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        // The loading row stays hidden until a next-page load starts.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        mListview.getRefreshableView().addFooterView(footer);

        textView_backTitle = (TextView) findViewById(R.id.textView_backTitle);
        textView_righttext = (TextView) findViewById(R.id.textView_righttext);

        imagebutton_back = (ImageButton) findViewById(R.id.imagebutton_back);
        imagebutton_right = (ImageButton) findViewById(R.id.imagebutton_right);
        imagebutton_right_two = (ImageButton) findViewById(R.id.imagebutton_right_two);

        textView_backTitle.setText("我的订单");
        imagebutton_right.setBackgroundResource(R.drawable.select);
        textView_righttext.setVisibility(View.GONE);

        Log.e(TAG, "ywUserType: " + Session.getInstance().ywUserType);

        // For user type "2" the merge button is hidden, and the text and filter button share one
        // LayoutParams that aligns them to the parent's end with 30-pixel top and right margins.
        if (Session.getInstance().ywUserType != null && Session.getInstance().ywUserType.equals("2")) {
            imagebutton_right_two.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.topMargin = 30;
            lp.rightMargin = 30;
            textView_righttext.setLayoutParams(lp);
            imagebutton_right.setLayoutParams(lp);
        } else {
            imagebutton_right_two.setVisibility(View.VISIBLE);
        }

        // 筛选
        imagebutton_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderListActivity.this, OrderInquiryActivity.class));
            }
        });

        // 返回
        imagebutton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListActivity.this.finish();
            }
        });

        // 合单
        imagebutton_right_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderListActivity.this, MergeOrderActivity.class));
            }
        });
    }


    @Override
    public void bindData() {
        // Only the callback whose number matches the newest request dismisses this dialog.
        loadingPropressDialog.show();
        // The first load is never narrowed to a single order.
        orderId = -1;
        getData(userId, payStatus, orderId, startDateString, endDateString, orderState);
    }

    /**
     * 获取订单数据
     */
    private void getData(int userId, int payStatus, long orderId, String beginDate, String endDate, int orderStatus) {
        // Captured as final so the listener can compare it with requestSeq when the reply arrives.
        final int seq = ++requestSeq;
        JSONObject jsonObjectGetBigAllBuyCenter = new JSONObject();
        try {
            jsonObjectGetBigAllBuyCenter.put("Page", page);
            jsonObjectGetBigAllBuyCenter.put("PageSize", pageSize);

            // Keys are added only for non-default filters; with all defaults the body holds just
            // Page, PageSize and OrderStatus, e.g. {"Page":1,"PageSize":10,"OrderStatus":0}.
            if (userId != 0) {
                jsonObjectGetBigAllBuyCenter.put("UserId", userId);
            }
            if (payStatus > -2) {
                jsonObjectGetBigAllBuyCenter.put("PayStatus", payStatus);
            }
            if (orderId != -1) {
                jsonObjectGetBigAllBuyCenter.put("OrderId", orderId);
            }
            // Both date keys are sent if either date is non-empty, so a single date goes out with
            // the other passed as it stands.
            if (!TextUtils.isEmpty(beginDate) || !TextUtils.isEmpty(endDate)) {
                jsonObjectGetBigAllBuyCenter.put("BeginDate", beginDate);
                jsonObjectGetBigAllBuyCenter.put("EndDate", endDate);
            }

            jsonObjectGetBigAllBuyCenter.put("OrderStatus", orderStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {

            @Override
            public void onResponse(String response) {
                // A stale reply returns before touching the dialog, footer or list, so the newer
                // request's state is kept.
                if (seq != requestSeq) {
                    return;
                }
                loadingPropressDialog.dismiss();

                Gson gson = new GsonBuilder().serializeNulls().create();
                OrderListBean orderListBean = gson.fromJson(response, OrderListBean.class);

                // The refresh state and loading row are cleared before the result is checked, so
                // they end even when the code is an error or the body fails to parse into a bean.
                mListview.onRefreshComplete();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                if (orderListBean != null) {
                    if (orderListBean.getCode() == 0) {

                        if (orderListBean.getData() != null) {

                            List<OrderListBean.DataEntity.ListEntity> list = orderListBean.getData().getList();
                            if (list != null && list.size() > 0) {
                                viewswitcherOrder.setDisplayedChild(1);

                                // After any reset the adapter is null, so the first page builds
                                // and attaches a new one; later pages go to the existing adapter
                                // through getDatas.
                                if (orderListAdapter == null) {
                                    orderListAdapter = new OrderListAdapter(OrderListActivity.this, list);

                                    ListView lv = mListview.getRefreshableView();
                                    lv.setAdapter(orderListAdapter);

                                } else {
                                    orderListAdapter.getDatas(list);
                                }


                                // With pageSize 10, a page of 10 rows moves page from 1 to 2 and
                                // keeps paging open, while a page of 7 rows sets isLast and leaves
                                // page unchanged.
                                if (list.size() < pageSize) {
                                    isLast = true;
                                } else {
                                    isLast = false;
                                    page = page + 1;
                                }
                            } else {
                                // An empty page ends paging; the toast appears only when the very
                                // first page is empty.
                                isLast = true;
                                if (page == 1) {
                                    ToastAlone.showToast(OrderListActivity.this, "当前没有订单要处理", 0);
                                }
                            }
                        }
                    } else {
                        // A non-zero code shows the server's error text and changes neither page
                        // nor isLast.
                        ToastAlone.showToast(OrderListActivity.this, orderListBean.getError(), 0);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (seq != requestSeq) {
                    return;
                }
                // page and isLast are untouched here, so reaching the last item again retries the
                // same page.
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(OrderListActivity.this, error, 0);
            }
        };
        new NetManager(this).postRequest("https://shop.example/Api/Direct/Sale/Order.ashx", "GetOrderList", jsonObjectGetBigAllBuyCenter, listener);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        // 设置RadioButton选中监听
        radiobuttonLeft.setOnCheckedChangeListener(this);
        radiobuttonRight.setOnCheckedChangeListener(this);

        // 订单Item 点击事件
        mListview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is treated as a non-order row, so order rows start at position 1 and
                // map to adapter index position - 1; positions past the adapter's count, such as
                // the footer, are ignored.
                if (orderListAdapter != null && position >= 1 && position <= orderListAdapter.getCount()) {
                    OrderListBean.DataEntity.ListEntity listEntity = (OrderListBean.DataEntity.ListEntity) orderListAdapter.getItem(position - 1);
                    if (listEntity == null) {
                        return;
                    }
                    OrderListBean.DataEntity.ListEntity listEntityTrue = (OrderListBean.DataEntity.ListEntity) orderListAdapter.getItem(position - 1);
                    // The detail screen receives the order id under the "_id" extra.
                    startActivity(new Intent(OrderListActivity.this, OrderDerdetailActivity.class).putExtra("_id", listEntityTrue.getOrderId()));
                }
            }
        });
        mListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The visible loading row acts as a guard, so repeated last-item callbacks during
                // the one-second delay do not queue extra loads.
                if (!isLast && footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // The filter fields are read when the delayed task runs, so a filter
                            // change made during the delay is used, and that change's own request
                            // becomes stale.
                            getData(userId, payStatus, orderId, startDateString,
                                    endDateString, orderState);
                        }
                    }, 1000);

                }
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The radio group is hidden unless the intent carries "display" equal to "true".
        radiogroup.setVisibility(View.GONE);
        LogCatUtils.e(TAG, "onNewIntent: " + intent.getStringExtra("display"));
        if (intent.getStringExtra("display") != null && intent.getStringExtra("display").equals("true"))
            radiogroup.setVisibility(View.VISIBLE);
        // This local string shadows the orderId field; it is parsed with Long.parseLong only when
        // non-empty, and non-numeric text throws NumberFormatException.
        String orderId = intent.getStringExtra("orderNumber");
        startDateString = "";
        endDateString = "";
        this.orderId = -1;

        // 获取信息
        startDateString = intent.getStringExtra("startDate");
        endDateString = intent.getStringExtra("endDate");
        // The fallback values equal the field defaults, so any missing extra means no filter for
        // that field.
        orderState = intent.getIntExtra("orderState", 0);
        payStatus = intent.getIntExtra("payState", -2);
        userId = intent.getIntExtra("clientState", 0);

        // Resetting the page and detaching the adapter makes the coming response start a new list
        // instead of adding to the old one.
        page = 1;
        pageSize = 10;
        orderListAdapter = null;
        mListview.getRefreshableView().setAdapter(orderListAdapter);
        if (!TextUtils.isEmpty(orderId))
            this.orderId = Long.parseLong(orderId);
        getData(userId, payStatus, this.orderId, startDateString,
                endDateString, orderState);

    }

    /**
     * 设置RadioButton选中事件
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one button also unchecks the other, which fires with false; only the checked
        // call triggers a reload.
        if (true == isChecked) {
            if (buttonView == radiobuttonLeft) {
                page = 1;
                mListview.getRefreshableView().setAdapter(null);
                orderListAdapter = null;

                startDateString = null;
                endDateString = null;
                // "All" asks for OrderStatus -1 and "new orders" asks for 0. Both clear the dates,
                // user, pay and order id filters.
                orderState = -1;
                userId = 0;
                payStatus = -2;
                orderId = -1;
                loadingPropressDialog.show();
                getData(userId, payStatus, orderId, startDateString,
                        endDateString, orderState);

            } else if (buttonView == radiobuttonRight) {
                page = 1;
                mListview.getRefreshableView().setAdapter(null);
                orderListAdapter = null;
                startDateString = null;
                endDateString = null;
                orderState = 0;
                userId = 0;
                payStatus = -2;
                orderId = -1;
                loadingPropressDialog.show();

                getData(userId, payStatus, orderId, startDateString,
                        endDateString, orderState);
            }

        }
    }

    private void registReceive() {
        // 广播的接收
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ORDERLISTACTION.equals(intent.getAction())) {
                    // Clearing the adapter and the list makes the refreshed first page replace the
                    // rows, and an empty page leaves none on screen.
                    page = 1;
                    mListview.getRefreshableView().setAdapter(null);
                    orderListAdapter = null;
                    // Reloads with the current filters, including any order id and dates set by
                    // onNewIntent, and shows no loading dialog.
                    getData(userId, payStatus, orderId, startDateString,
                            endDateString, orderState);
                }
            }
        };
        //获取实例
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        /*实例化过滤器并设置要过滤的广播*/
        IntentFilter intentFilter = new IntentFilter(ORDERLISTACTION);
        intentFilter.addAction(ORDERLISTACTION);
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in registReceive, so broadcasts stop reaching a destroyed
        // activity.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }


}
