/*
 * Shows a paged list of accounts receivable and fetches each page from the sale Financial endpoint
 * through NetManager. The framework hooks run in this order: setContentView builds the title bar
 * and network manager, initView prepares the list and a hidden loading footer, bindData resolves
 * the filter values and requests page one, and setOnClickListener wires item clicks and load-more.
 * The filters are kept in fields and in DataStore so that later pages, and a launch whose source
 * is "详情", reuse the same query. The fields page and isLast, shared with the response callback,
 * decide whether another page is requested.
 */
package com.example.medicineserve.model.account.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.ReceivableListBean;
import com.example.medicineserve.model.account.adapter.AccountsReceivableAdapter;
import com.example.medicineserve.model.order.activity.ReciverInquiryActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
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
 * 应收账款
 */

public class AccountsReceivableActivty extends BaseActivity {
    private PullToRefreshListView mListview;
    private ViewSwitcher viewswitcherOrder;
    private NetManager manager;
    /**
     * 1-based page number sent as "Page". It only advances after a full page arrives and is never
     * reset here.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set once a response returns fewer than pageSize rows or none, which stops load-more
     * requests.
     */
    private boolean isLast = false;

    /**
     * Footer whose load_layout visibility doubles as the "request in flight" flag for load-more.
     */
    private View footer;
    private String OrderId;
    private String beginTime;
    private String endTime;
    private String trueName;
    private String companyName;
    private int isReceipts;
    private int Status = 0;
    private AccountsReceivableAdapter accountsReceivableAdapter;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Launch source from the intent, turned into a string so a missing extra becomes "null".
     */
    private String source;


    @Override
    public void setContentView() {
        setContentView(R.layout.frgment_account_receivable);
        ActivityUtil.getInstance().addActivity(this);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "应收账款");
        backTitleBarUtil.setImageButtonRightViVisibility(View.VISIBLE);
        backTitleBarUtil.setImage(R.drawable.select);
        backTitleBarUtil.setRightOnClickListener(new BackTitleBarUtil.RightOnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(AccountsReceivableActivty.this, ReciverInquiryActivity.class);
                startActivity(intent);
                // The list closes itself, so it is not left behind the inquiry screen on the back
                // stack.
                finish();
            }
        });
        manager = new NetManager(this);
    }

    @Override
    public void initView() {
        loadingPropressDialog = new LoadingPropressDialog(AccountsReceivableActivty.this);
        mListview = (PullToRefreshListView) findViewById(R.id.mListview);
        viewswitcherOrder = (ViewSwitcher) findViewById(R.id.viewswitcher_order);
        // Child 1 is the same child shown again whenever data arrives.
        viewswitcherOrder.setDisplayedChild(1);
        // Pull gestures are off, so the only paging path is the last-item-visible listener.
        mListview.setMode(PullToRefreshBase.Mode.DISABLED);
        mListview.setScrollingWhileRefreshingEnabled(false);
        mListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        // The loading row stays hidden until load-more starts, and both network callbacks hide it
        // again.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        //添加底部布局，初始为隐藏
        mListview.getRefreshableView().addFooterView(footer);
    }

    @Override
    public void bindData() {
        // Dismissed in onResponse or onErrorResponse of getData.
        loadingPropressDialog.show();
        Intent intent = getIntent();
        OrderId = intent.getStringExtra("OrderId");
        beginTime = intent.getStringExtra("beginTime");
        endTime = intent.getStringExtra("endTime");
        trueName = intent.getStringExtra("trueName");
        // A missing extra gives -1, which getData still sends. Only -2 is left out of the request.
        isReceipts = intent.getIntExtra("isReceipts", -1);
        companyName = intent.getStringExtra("CompanyName");
        // Appending "" turns a null extra into the text "null", so the equals call below cannot
        // throw.
        source = intent.getStringExtra("source") + "";
        DataStore dataStore = new DataStore(this);
        // When the source is "详情", every filter that was just read from the intent is replaced by
        // the values saved in DataStore on an earlier launch.
        if (source.equals("详情") && source != null) {
            OrderId = dataStore.getValue("OrderId");
            beginTime = dataStore.getValue("beginTime");
            endTime = dataStore.getValue("endTime");
            trueName = dataStore.getValue("trueName");
            // The value is stored as a string by the writes below, so it is parsed back to an int
            // here.
            isReceipts = Integer.parseInt(dataStore.getValue("isReceipts"));
            companyName = dataStore.getValue("CompanyName");
            getData(OrderId, beginTime, endTime, trueName, isReceipts, companyName);
        } else {
            getData(OrderId, beginTime, endTime, trueName, isReceipts, companyName);
        }
        // The filters are saved after every launch, so the next "详情" launch can rebuild this same
        // query.
        dataStore.addValue("OrderId", OrderId);
        dataStore.addValue("beginTime", beginTime);
        dataStore.addValue("endTime", endTime);
        dataStore.addValue("trueName", trueName);
        dataStore.addValue("isReceipts", String.valueOf(isReceipts));
        dataStore.addValue("CompanyName", companyName);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        mListview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted by one for the list's leading row. Taps on that row or on
                // the footer, and taps made before any data has loaded, are ignored.
                if (accountsReceivableAdapter == null || position < 1 || position > accountsReceivableAdapter.getCount()) {
                    return;
                }
                ReceivableListBean.DataBean dataBean = (ReceivableListBean.DataBean) accountsReceivableAdapter.getItem(position - 1);
                Intent intent = new Intent(AccountsReceivableActivty.this, AccountReceivableDetailsActivity.class).putExtra("id", dataBean.getOrderID());
                startActivity(intent);
                // The list closes when the detail screen opens.
                finish();
            }
        });
        mListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // A visible loading row means a request is already pending, so repeated callbacks
                // while scrolling at the bottom do not fire duplicate requests.
                if (!isLast && footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    // The fetch is delayed by one second. It reuses the current filter fields and
                    // the already advanced page.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getData(OrderId, beginTime, endTime, trueName, isReceipts, companyName);
                        }
                    }, 1000);

                }
            }
        });

    }

    /**
     * Builds the JSON body from the current page and whichever filters are present, then posts a
     * "GetReceivableList" request. The callback either fills the adapter and updates the paging
     * state, or shows an error toast.
     */
    private void getData(String orderId, String beginTime, String endTime, String trueName, int isReceipts, String companyName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Page", page);
            jsonObject.put("PageSize", pageSize);
            if (orderId != null) {
                jsonObject.put("OrderId", orderId);
            }
            if (beginTime != null) {
                jsonObject.put("BeginTime", beginTime);
            }
            if (endTime != null) {
                jsonObject.put("EndTime", endTime);
            }
            // An empty trueName is left out of the request. "全部" is sent as an empty string, and
            // any other name is sent as given.
            if (trueName != null && trueName.length() > 0) {
                if (trueName.equals("全部")) {
                    jsonObject.put("TrueName", "");
                } else {
                    jsonObject.put("TrueName", trueName);
                }
            }
            // -2 leaves IsReceipts out of the request. Any other value, including the -1 default,
            // is sent.
            if (isReceipts != -2) {
                jsonObject.put("IsReceipts", isReceipts);
            }
            if (companyName != null) {
                if (companyName.equals("全部")) {
                    jsonObject.put("CompanyName", "");
                } else {
                    jsonObject.put("CompanyName", companyName);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener netListener = new NetListener() {

            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                ReceivableListBean baseBean = gson.fromJson(response, ReceivableListBean.class);

                // The loading row is hidden before parsing the result, so the next
                // last-item-visible event can trigger another page.
                mListview.onRefreshComplete();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                if (baseBean != null) {
                    if (baseBean.getCode() == 0) {
                        if (baseBean.getData() != null) {
                            List<ReceivableListBean.DataBean> list = baseBean.getData();
                            if (list != null && list.size() > 0) {
                                viewswitcherOrder.setDisplayedChild(1);
                                // The first non-empty page creates and attaches the adapter. Later
                                // pages are handed to the existing adapter through getDatas.
                                if (accountsReceivableAdapter == null) {
                                    accountsReceivableAdapter = new AccountsReceivableAdapter(list, AccountsReceivableActivty.this);
                                    mListview.getRefreshableView().setAdapter(accountsReceivableAdapter);
                                } else {
                                    accountsReceivableAdapter.getDatas(list);
                                }

                                // With pageSize 10, a page of 10 rows moves page to 2 and keeps
                                // loading possible. A page of 7 rows marks the list as finished.
                                if (list.size() < pageSize) {
                                    isLast = true;
                                } else {
                                    isLast = false;
                                    page++;
                                }
                            } else {
                                // An empty page ends paging. The "nothing found" toast is shown
                                // only when page one itself is empty.
                                isLast = true;
                                if (page == 1) {
                                    ToastAlone.showToast(AccountsReceivableActivty.this, "未查询到应收账款信息", Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    } else {
                        // A non-zero code shows the server's error text. The paging state is left
                        // unchanged, so load-more can retry the same page.
                        ToastAlone.showToast(AccountsReceivableActivty.this, baseBean.getError() + "", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String volleyError) {
                // On failure the dialog and loading row are cleared, and isLast and page are left
                // unchanged, so scrolling to the end again retries.
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(AccountsReceivableActivty.this, volleyError, Toast.LENGTH_SHORT);
            }
        };
        // The request is sent with the JSON body built above, and the listener handles both the
        // success and the error outcome.
        manager.postRequest("https://www.pharmacy.example/Api/Direct/Sale/Financial.ashx", "GetReceivableList", jsonObject, netListener);
    }


}
