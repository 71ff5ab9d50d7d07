/*
 * Displays a paged list of customers fetched with GetCustomers. The "days" extra is sent as
 * LastLoginDate when it is non-empty. bindData shows the loading dialog, requests page 1 and
 * registers the load-more listener. getDate builds each request from the shared page and pageSize.
 * Its response fills or extends ScreenListAdapter, updates isLast and page, or switches the
 * ViewSwitcher to its empty child. The visibility of load_layout in the footer marks a page
 * request in flight.
 */
package com.example.medicineserve.model.client.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.LoginListBean;
import com.example.medicineserve.model.client.adapter.ScreenListAdapter;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginScreenListActivity extends BaseActivity {
    private static final String TAG = "LoginScreenListActivity";
    private NetManager netManager;
    private PullToRefreshListView listview;
    private ViewSwitcher viewswitcherCollect;
    /**
     * Created by the first non-empty page. Whether it is null decides whether empty or failed
     * responses may show the empty view.
     */
    private ScreenListAdapter adapter;
    private int page = 1;
    private int pageSize = 10;
    private boolean isLast = false;
    private View footer;
    private LoadingPropressDialog loadingPropressDialog;
    private String days = "";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_screen_list);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle("登录信息");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {

        loadingPropressDialog = new LoadingPropressDialog(this);
        netManager = new NetManager(this);
        viewswitcherCollect = (ViewSwitcher) findViewById(R.id.viewswitcher_collect);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        // Pull gestures are disabled. Further pages come only from the last-item listener
        // registered in bindData.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        listview.getRefreshableView().addFooterView(footer);
    }

    @Override
    public void bindData() {
        //先隐藏空布局视图
        viewswitcherCollect.setDisplayedChild(0);
        //表示接收数据
        if (getIntent() != null)
            days = getIntent().getStringExtra("days");
        // The dialog is shown only for this first request. Later pages show the footer instead.
        loadingPropressDialog.show();
        Log.e(TAG, "bindData:days--> " + days);
        //请求查询
        getDate(days);
        //底部加载更多
        listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Skipped after the last page. A visible footer means a request is pending, which
                // blocks duplicate requests until a response hides it again.
                if (!isLast) {
                    if (footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
                        footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getDate(days);
                            }
                        }, 500);
                    }
                }
            }
        });
    }


    /**
     * @Title getDate
     * @Description 请求网络
     * @Param [days]
     */
    private void getDate(String days) {
        // 向服务器发送查询请求
        JSONObject job = new JSONObject();
        // LastLoginDate is only added for a non-empty value. Without it the request carries only
        // the paging fields.
        if (!TextUtils.isEmpty(days)) {
            try {
                job.put("LastLoginDate", days);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // 一页多少条数据
            job.put("Page", page);
            job.put("PageSize", pageSize);
            // These logs show which page is being requested.
            LogCatUtils.e(TAG, "getDate:page        " + page);
            LogCatUtils.e(TAG, "getDate:pageSize        " + pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String s) {
                // Runs on every successful response before parsing, so the footer guard is
                // released even when parsing fails.
                loadingPropressDialog.dismiss();
                listview.onRefreshComplete();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                Gson gson = new Gson();
                try {
                    LoginListBean loginListBean = gson.fromJson(s, LoginListBean.class);
                    List<LoginListBean.DataBean.ListBean> list = null;
                    if (loginListBean != null) {
                        if (loginListBean.getCode() == 0) {
                            if (loginListBean.getData() != null) {
                                list = loginListBean.getData().getList();
                                // 添加数据
                                if (list != null && list.size() > 0) {
                                    // The first non-empty page creates and attaches the adapter.
                                    // Later pages go to the existing adapter's getDatas.
                                    if (null == adapter) {
                                        adapter = new ScreenListAdapter(LoginScreenListActivity.this, list);
                                        listview.getRefreshableView().setAdapter(adapter);
                                    } else {
                                        adapter.getDatas(list);
                                    }
                                    // Worked example with pageSize 10: 10 rows move page from 1 to
                                    // 2. Any smaller count sets isLast and leaves page unchanged.
                                    if (list.size() < pageSize) {
                                        isLast = true;
                                    } else {
                                        isLast = false;
                                        page++;
                                    }
                                } else {
                                    // An empty page ends paging. The empty view replaces the list
                                    // only if no rows were ever shown.
                                    isLast = true;
                                    if (null == adapter) {
                                        viewswitcherCollect.setDisplayedChild(1);
                                    }
                                }
                            } else {
                                // Null data shows the empty view only before the first load, and
                                // leaves isLast unchanged.
                                if (null == adapter) {
                                    viewswitcherCollect.setDisplayedChild(1);
                                }
                            }
                        } else {
                            // A null error object throws here. The catch below then shows the
                            // empty view if nothing has loaded.
                            ToastAlone.showToast(LoginScreenListActivity.this, loginListBean.getError().toString(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a throw in the branches above lands here. Rows already
                    // shown are kept.
                    e.printStackTrace();
                    if (null == adapter) {
                        viewswitcherCollect.setDisplayedChild(1);
                    }
                }
            }

            @Override
            public void onErrorResponse(String s) {
                loadingPropressDialog.dismiss();
                // Paging state is unchanged, so the next last-item event retries the same page.
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(LoginScreenListActivity.this, s.toString(), Toast.LENGTH_SHORT);
            }
        };
        // 发送获取列表请求
        netManager.postRequest("https://www.shop.example/Api/Direct/Sale/Customer.ashx", "GetCustomers", job, netListener);
    }
}
