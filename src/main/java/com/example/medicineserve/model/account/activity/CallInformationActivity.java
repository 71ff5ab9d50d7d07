/*
 * Shows the user's submitted transfer records as a paged list, split by two radio tabs into
 * processed (Status 1) and unprocessed (Status 0), and can delete one record before listing.
 * getData posts Page, PageSize and Status and fills or extends the adapter, while delData posts an
 * Id and then calls getData once its reply arrives. Every reload path (tab switch, onNewIntent,
 * local broadcast) first resets page to 1 and drops the adapter so the next reply builds a fresh
 * one. The footer's load_layout visibility acts as the busy flag for paging: it is shown before a
 * scroll-triggered load and hidden by every reply.
 */
package com.example.medicineserve.model.account.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.CallinformationBean;
import com.example.medicineserve.bean.CallinformationDelBean;
import com.example.medicineserve.model.account.adapter.CallinformationAdapter;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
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
 * @Description:  充值信息
 */
public class CallInformationActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {

    //广播更新的Action
    public static final String CallInformationActivity_2 = "com.example.medicineserve.model.account.activity";
    //分页的数据
    private int page = 1;
    /**
     * page is the next page to request and only advances after a full page arrives; pageSize is
     * both the request size and the threshold for deciding the last page.
     */
    private int pageSize = 10;
    // 判断是否最后一页
    private boolean isLast = false;
    private ViewSwitcher viewswitcherOrder;
    private PullToRefreshListView mListview;
    private CallinformationAdapter callinformationAdapter;
    private NetManager manager;
    private LoadingPropressDialog loadingPropressDialog;
    private View footer;
    private RadioGroup radiogroup;
    private RadioButton radiobuttonLeft;
    private RadioButton radiobuttonRight;
    //判断是否是历史查询，或者未处理
    private int Status = 0;
    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Record id taken from the launching intent; -1 means no delete was asked for, and then
     * bindData loads the list directly.
     */
    public int Id;

    @Override
    public void setContentView() {
        setContentView(R.layout.fragment_order1);
        ActivityUtil.getInstance().addActivity(this);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "我提交的打款信息");
        backTitleBarUtil.setImageButtonRightViVisibility(View.VISIBLE);
        backTitleBarUtil.setImage(R.drawable.jia);
        // The title bar's right button opens the screen for adding a new transfer record.
        backTitleBarUtil.setRightOnClickListener(new BackTitleBarUtil.RightOnClickListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(CallInformationActivity.this, AddtoCallActivity.class));
            }
        });
        // The network manager and the broadcast receiver are set up here so they exist before
        // bindData sends the first request.
        manager = new NetManager(this);
        //注册广播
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
        radiobuttonLeft.setText("已处理");
        radiobuttonRight.setText("未处理");
        // The unprocessed tab starts checked, which matches the initial Status of 0.
        radiobuttonLeft.setChecked(false);
        radiobuttonRight.setChecked(true);
        viewswitcherOrder.setDisplayedChild(1);
        //下拉刷新模式
        mListview.setMode(PullToRefreshBase.Mode.DISABLED);
        //刷新过程中禁止滚动
        mListview.setScrollingWhileRefreshingEnabled(false);
        //设置滑动监听，滑动过程中，暂停加载图片，主要阻止页面的卡顿，加速了刷新的速度。
        mListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        //上拉加载
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        // The loading row starts hidden; showing it later marks that a page request is pending.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        mListview.getRefreshableView().addFooterView(footer);

    }

    @Override
    public void bindData() {
        loadingPropressDialog.show();
        // A status of 0 or an id in the intent both select the unprocessed tab; it is already
        // checked from initView, so setChecked(true) changes nothing and fires no change listener.
        if (getIntent() != null) {
            int status = getIntent().getIntExtra("status", -1);
            Id = getIntent().getIntExtra("id", -1);
            if (status == 0) {
                radiobuttonRight.setChecked(true);
            }
            if (Id != -1) {
                //删除指定行
                delData(Id);
                radiobuttonRight.setChecked(true);
            }
        }
        //得到所有的数据 (after a delete, its reply loads them)
        if (Id == -1) {
            // Only requested here when no delete is pending, so a single list request is made at
            // start-up.
            getData(Status);
        }

    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        radiobuttonLeft.setOnCheckedChangeListener(this);
        radiobuttonRight.setOnCheckedChangeListener(this);
        //item的点击事件
        mListview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of adapter items, so position 1 maps to item 0; the
                // check drops taps past the last item, such as the footer row.
                if (callinformationAdapter == null || position - 1 >= callinformationAdapter.getCount()) {
                    return;
                }
                CallinformationBean.DataBean dataBean = (CallinformationBean.DataBean) callinformationAdapter.getItem(position - 1);
                startActivity(new Intent(CallInformationActivity.this, CallDetails.class).putExtra("ID", dataBean.getId()));
            }
        });
        //上拉加载
        mListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Paging stops once isLast is set, and a visible loading row means a request is
                // already scheduled, so repeated scroll callbacks do not queue duplicates.
                if (!isLast && footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    // The fetch runs one second later so the loading row is visible first; it uses
                    // whatever Status is current at that moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //得到所有的数据
                            getData(Status);
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent restarts the listing from page 1 on the unprocessed tab with an empty list.
        page = 1;
        pageSize = 10;
        Status = 0;
        callinformationAdapter = null;
        mListview.getRefreshableView().setAdapter(callinformationAdapter);
        //显示进度框
        loadingPropressDialog.show();
        setIntent(intent);
        // Only the id is read again; if it is present, the delete reply reloads the list,
        // otherwise the list is fetched at once.
        Id = intent.getIntExtra("id", -1);
        if (Id != -1) {
            delData(Id);
        } else {
            //得到所有的数据
            getData(Status);
        }
        // The change listener is detached while the tab is forced back, because checking the right
        // button here would otherwise start a second identical request.
        radiobuttonRight.setOnCheckedChangeListener(null);
        radiobuttonRight.setChecked(true);
        radiobuttonRight.setOnCheckedChangeListener(this);
    }

    /**
     * @Method: getData
     * @Description: 获取数据
     */
    private void getData(int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Page", page);
            jsonObject.put("PageSize", pageSize);
            // Status is only ever set to 0 or 1 in this class, so the filter is always sent by
            // these callers.
            if (status != -1) {
                jsonObject.put("Status", status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener netListener = new NetListener() {

            @Override
            public void onResponse(String response) {
                // Each reply hides the progress dialog, ends any pull-to-refresh and hides the
                // loading row before the result is examined.
                loadingPropressDialog.dismiss();
                //解析处理数据
                Gson gson = new GsonBuilder().serializeNulls().create();
                CallinformationBean bean = gson.fromJson(response, CallinformationBean.class);
                mListview.onRefreshComplete();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        if (bean.getData() != null) {
                            List<CallinformationBean.DataBean> list = bean.getData();
                            if (list != null && list.size() > 0) {
                                viewswitcherOrder.setDisplayedChild(1);
                                // A null adapter means a reload was requested, so a new adapter
                                // replaces the list; otherwise the page is handed to the existing
                                // adapter.
                                if (callinformationAdapter == null) {
                                    callinformationAdapter = new CallinformationAdapter(list, CallInformationActivity.this);
                                    mListview.getRefreshableView().setAdapter(callinformationAdapter);
                                } else {
                                    callinformationAdapter.getDatas(list);
                                }
                                // With pageSize 10: page 1 returns 10 items, so page becomes 2;
                                // page 2 returns 4 items, so isLast is set and page stays at 2.
                                if (list.size() < pageSize) {
                                    isLast = true;
                                } else {
                                    isLast = false;
                                    page++;
                                }

                            } else {
                                isLast = true;

                                // 空
                                if (page == 1) {
                                    // The empty message appears only on page 1, since an empty
                                    // later page just means the previous page was exactly full;
                                    // the text follows the current tab's Status.
                                    ToastAlone.showToast(CallInformationActivity.this, Status == 1 ? "当前没有已处理的打款信息" : "当前没有未处理的打款信息", 0);
                                }
                            }
                        }
                    } else {
                        //请求失败
                        ToastAlone.showToast(CallInformationActivity.this, "" + bean.getError(), 0);
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorCode) {
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(CallInformationActivity.this, errorCode, 0);
            }
        };
        // Both requests go to the same endpoint, and the CODE string selects the operation.
        String url = "https://www.shop.example/Api/Direct/Sale/Financial.ashx";
        String CODE = "GetTransferList";
        manager.postRequest(url, CODE, jsonObject, netListener);
    }

    /**
     * @Method: delData
     * @Description: 删除数据
     */
    private void delData(int Id) {
        JSONObject jsonObject = new JSONObject();
        // Callers only pass real ids; with -1 the request body would stay empty.
        if (Id != -1) {
            try {
                jsonObject.put("Id", Id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        NetListener netListener = new NetListener() {

            @Override
            public void onResponse(String response) {
                // The list is reloaded after any parsed reply, whether the delete succeeded or the
                // server returned an error; the network-error path only hides the progress
                // indicators and shows the error.
                loadingPropressDialog.dismiss();
                //解析处理数据
                Gson gson = new GsonBuilder().serializeNulls().create();
                CallinformationDelBean bean = gson.fromJson(response, CallinformationDelBean.class);
                mListview.onRefreshComplete();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        if (bean.getData() != null) {
                            CallinformationDelBean.DataBean dataBean = bean.getData();
                            ToastAlone.showToast(CallInformationActivity.this, "" + dataBean.getMessage(), 0);

                        }
                    } else {
                        //请求失败
                        ToastAlone.showToast(CallInformationActivity.this, "" + bean.getError(), 0);
                    }
                }
                //得到删除后的数据
                getData(Status);
            }

            @Override
            public void onErrorResponse(String errorCode) {
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(CallInformationActivity.this, errorCode, 0);
            }
        };
        String url = "https://www.shop.example/Api/Direct/Sale/Financial.ashx";
        String CODE = "DeleteTransfer";
        manager.postRequest(url, CODE, jsonObject, netListener);
    }

    /**
     * checkChanged监听事件
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one radio button unchecks the other, so both receive callbacks; acting only on
        // isChecked means one request per tab switch.
        if (true == isChecked) {
            if (buttonView == radiobuttonLeft) {
                page = 1;
                callinformationAdapter = null;
                pageSize = 10;
                // The adapter is cleared and the counters are reset so the first reply for the new
                // tab builds a fresh list instead of adding to the old tab's rows.
                mListview.getRefreshableView().setAdapter(null);
                Status = 1;
                loadingPropressDialog.show();
                getData(Status);

            } else if (buttonView == radiobuttonRight) {
                page = 1;
                pageSize = 10;
                mListview.getRefreshableView().setAdapter(null);
                callinformationAdapter = null;
                Status = 0;
                loadingPropressDialog.show();
                getData(Status);
            }
        }
    }

    /**
     * 注册广播接收者
     */
    private void registReceive() {
        // Another screen can send the CallInformationActivity_2 action through
        // LocalBroadcastManager to force a reload of the current tab from page 1.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (CallInformationActivity_2.equals(intent.getAction())) {
                    page = 1;
                    // Nulling the adapter makes the next reply create and set a new one, replacing
                    // the rows shown.
                    callinformationAdapter = null;
                    getData(Status);

                }
            }
        };
        // 注册广播接收者
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

        IntentFilter filter = new IntentFilter(CallInformationActivity_2);
        filter.addAction(CallInformationActivity_2);
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    // 注销广播
    @Override
    public void onDestroy() {
        // The receiver registered in setContentView is removed here so it does not outlive the
        // activity.
        super.onDestroy();
        //注销广播
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }
}
