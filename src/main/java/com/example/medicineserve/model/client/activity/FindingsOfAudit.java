/*
 * Shows a paged list of log entries for one log id and lets the user mark everything as read.
 * bindData reads the optional "LogId" extra, which defaults to -1, and requests the first page
 * through GetPastCount. Scrolling to the last row requests the next page after 500 ms. The page
 * counter and the isLast flag are shared between that listener and each response, which updates
 * them. Each response either fills or extends FindingsOfAuditAdapter, or switches the ViewSwitcher
 * to its empty child when no rows were ever shown. The set-all-read button posts an UpdateRead
 * action and closes the screen when the server reports a positive result.
 */
package com.example.medicineserve.model.client.activity;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.ConditionQuery;
import com.example.medicineserve.bean.FindingsOfAuditBean;
import com.example.medicineserve.bean.SetAllReadBean;
import com.example.medicineserve.model.client.adapter.ClinetListAdapter;
import com.example.medicineserve.model.client.adapter.FindingsOfAuditAdapter;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ClearEditText;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindingsOfAudit extends BaseActivity {

    private static final String TAG = "FindingsOfAudit";
    /**
     * Static, so one value is shared by every instance of this activity. bindData resets it to -1
     * before reading the extra, so a screen opened without the extra sends -1 rather than an id
     * left by an earlier instance.
     */
    private static int LogId = -1;
    private boolean isState = false;

    // 返回
    private ImageButton imagebuttonBack;
    // titleBar右边按钮
    private ImageButton imagebuttonRight;
    //titleBar 第二个右边按钮
    private ImageButton imagebutton_right_two;
    // 搜索文字
    private ClearEditText textViewBackTitle;
    private PullToRefreshListView listview;
    private NetManager netManager;
    /**
     * One-based page number sent as "Page". It only moves forward after a response brings back a
     * full page.
     */
    private int page = 1;
    private int pageSize = 10;
    private LoadingPropressDialog loadingPropressDialog;
    private FindingsOfAuditAdapter findingsOfAuditAdapter;
    private ClinetListAdapter adapter;
    /**
     * Set once a response returns fewer than pageSize rows, or an empty list. While true, the
     * last-item listener requests nothing.
     */
    private boolean isLast = false;
    private View footer;
    private boolean flag = false;
    private int accessState = 0;// 访问状态
    private ViewSwitcher viewswitcherCollect;
    private String seekText;
    private LinearLayout seach_layout;
    private String postBackName;
    private TextView textviewCancel;
    private Button bt_setAllRead;
    private ConditionQuery query;

    /**
     * 布局和控件
     **/
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_client_list);
    }

    @Override
    public void initView() {

        loadingPropressDialog = new LoadingPropressDialog(this);
        netManager = new NetManager(this);
        // 左边按钮
        imagebuttonBack = (ImageButton) findViewById(R.id.imagebutton_back);
        //右边搜索文字
        textViewBackTitle = (ClearEditText) findViewById(R.id.textView_backTitle);
        // 右边按钮
        imagebuttonRight = (ImageButton) findViewById(R.id.imagebutton_right);
        //取消按钮
        textviewCancel = (TextView) findViewById(R.id.textview_cancel);
        viewswitcherCollect = (ViewSwitcher) findViewById(R.id.viewswitcher_collect);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        // Pull gestures are disabled, so new pages only come from the last-item listener.
        // Responses still call onRefreshComplete.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        // The visibility of load_layout also serves as an in-flight marker for load-more. It
        // starts hidden so the first last-item event may fire.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        listview.getRefreshableView().addFooterView(footer);
        textviewCancel.setVisibility(View.GONE);
        seach_layout = (LinearLayout) findViewById(R.id.seach_layout);
        imagebutton_right_two = (ImageButton) this.findViewById(R.id.imagebutton_right_two);
        imagebutton_right_two.setVisibility(View.GONE);
        bt_setAllRead = (Button) this.findViewById(R.id.bt_setAllRead);
        bt_setAllRead.setVisibility(View.VISIBLE);

    }

    /**
     * 接收数据 绑定数据
     **/
    @Override
    public void bindData() {
        LogId = -1;
        // The extra is a string. parseInt needs it to be a plain decimal integer, for example "42"
        // gives 42.
        if (getIntent() != null && getIntent().getStringExtra("LogId") != null) {
            String logId = getIntent().getStringExtra("LogId");
            LogId = Integer.parseInt(logId);
        }
        //隐藏右边按钮
        imagebuttonRight.setVisibility(View.INVISIBLE);
        seach_layout.setVisibility(View.GONE);
        // Loads page 1 for the resolved id. With no extra, that id is -1.
        GetPastCount(LogId);
    }

    /**
     * 监听事件
     **/
    @Override
    public void setOnClickListener() {
        super.setOnClickListener();

        //点击退出页面
        imagebuttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //底部加载更多
        listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Skipped once isLast is set. A visible footer means a request is already pending,
                // so repeated last-item callbacks don't stack requests. Both response callbacks
                // hide the footer again, which reopens this path.
                if (!isLast) {
                    if (footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
                        footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                        // The request is posted to the main thread 500 ms later. During that time
                        // the footer stays visible and blocks further triggers.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GetPastCount(LogId);
                            }
                        }, 500);
                    }
                }
            }
        });
        //点击设置已读
        bt_setAllRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UPDATEREADALL();

            }
        });

    }

    /**
     * @Description 点击设置全部已读
     */
    private void UPDATEREADALL() {
        // The body is only {"AllRead": true}. The catch exists because put declares JSONException.
        JSONObject jsonObject = new JSONObject();
        try {
            //全部已读的参数，传 true
            jsonObject.put("AllRead", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                try {
                    SetAllReadBean all = gson.fromJson(s, SetAllReadBean.class);
                    if (all != null) {
                        // Code 0 is the success envelope. Only a res above 0 shows the toast and
                        // closes the screen. A res of 0 or less shows nothing. A null data object
                        // throws inside the try and is only logged by the catch below.
                        if (all.getCode() == 0) {
                            int res = all.getData().getRes();
                            if (res > 0) {
                                //表示成功
                                ToastAlone.showToast(FindingsOfAudit.this, "全部设置已读成功", Toast.LENGTH_SHORT);
                                finish();

                            }
                        } else {
                            // Any non-zero code shows the server's error text. The "" prefix turns
                            // a null error into the text "null" rather than throwing.
                            ToastAlone.showToast(FindingsOfAudit.this, "" + all.getError(), Toast.LENGTH_SHORT);
                        }

                    }
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
               @Override
               public void onErrorResponse(String s) {
                ToastAlone.showToast(FindingsOfAudit.this, s.toString(), Toast.LENGTH_SHORT);
            }
        };
        // 发送设置已读请求
        netManager.postRequest("https://www.shop.example/Api/Direct/Sale/Customer.ashx", "UpdateRead", jsonObject, netListener);
    }

    /**
     * 请求网络
     */
    private void GetPastCount(int LogId) {
        // 向服务器发送查询请求
        JSONObject job = new JSONObject();
        // The request carries Page and PageSize from the shared paging fields, plus the LogId
        // argument. That argument shadows the static field of the same name, and callers pass the
        // field.
        try {
            // 一页多少条数据
            job.put("Page", page);
            job.put("PageSize", pageSize);
            job.put("LogId", LogId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogCatUtils.e(TAG, "GetPastCount: GetPastCount");
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String s) {
                // Runs first on every successful response, whatever the parse outcome. Hiding the
                // footer is what lets the load-more listener fire again.
                loadingPropressDialog.dismiss();
                listview.onRefreshComplete();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                Gson gson = new Gson();
                try {
                    FindingsOfAuditBean clientListBean = gson.fromJson(s, FindingsOfAuditBean.class);
                    List<FindingsOfAuditBean.DataBean.LogListBean> list;
                    if (clientListBean != null) {
                        if (clientListBean.getCode() == 0) {
                            if (clientListBean.getData() != null) {
                                list = clientListBean.getData().getLogList();

                                if (list != null && list.size() > 0) {
                                    // The first non-empty page creates the adapter and attaches
                                    // it. Later pages are handed to the existing adapter's
                                    // getDatas.
                                    if (findingsOfAuditAdapter == null) {
                                        findingsOfAuditAdapter = new FindingsOfAuditAdapter(FindingsOfAudit.this, list);
                                        listview.getRefreshableView().setAdapter(findingsOfAuditAdapter);
                                    } else {
                                        findingsOfAuditAdapter.getDatas(list);
                                    }
                                    // Worked example with pageSize 10: a response of 10 rows moves
                                    // page from 1 to 2 and keeps isLast false. A response of 7
                                    // rows sets isLast and leaves page unchanged.
                                    if (list.size() < pageSize) {
                                        isLast = true;
                                    } else {
                                        isLast = false;
                                        page++;
                                    }
                                } else {
                                    // An empty page stops paging. The empty view appears only if
                                    // no page has ever loaded, so rows already shown stay visible.
                                    isLast = true;
                                    if (null == findingsOfAuditAdapter) {
                                        viewswitcherCollect.setDisplayedChild(1);
                                    }
                                }
                            } else {
                                // Null data shows the same empty view when nothing is loaded yet.
                                // It does not touch isLast or page.
                                if (null == findingsOfAuditAdapter) {
                                    viewswitcherCollect.setDisplayedChild(1);

                                }
                            }
                        } else {
                            // A non-zero code leaves the list and the paging state as they were.
                            ToastAlone.showToast(FindingsOfAudit.this, "" + clientListBean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String s) {
                loadingPropressDialog.dismiss();
                // Page and isLast are left unchanged, so the next last-item event asks for the
                // same page again. onRefreshComplete is not called on this path.
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(FindingsOfAudit.this, s.toString(), Toast.LENGTH_SHORT);
            }
        };
        // 发送获取列表请求
        netManager.postRequest("https://www.shop.example/Api/Direct/Sale/Customer.ashx", "GetLogList", job, netListener);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
