/*
 * Lists fund history one page at a time from "GetHistory" requests, using the filters that
 * FundInquiryActivity sends back through onNewIntent. bindData loads the first unfiltered page.
 * When the last row becomes visible, the footer spinner is shown and the next page is requested
 * after a one-second delay; each non-empty response grows the adapter and advances page. A new
 * filter resets page, isLast and the adapter and increments requestGeneration. Both callbacks
 * compare that counter with the value captured at send time, so a late answer for an old filter
 * changes nothing.
 */
package com.example.medicineserve.model.account.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.FundDetailsBean;
import com.example.medicineserve.bean.FundListEntity;
import com.example.medicineserve.model.account.adapter.FundDetailsAdapter;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FundDetailsActivity extends BaseActivity{
    /**
     * Pull-to-refresh is disabled in initView; the widget is used for its last-item callback and
     * onRefreshComplete.
     */
    private PullToRefreshListView listview;
    /**
     * Its load_layout visibility doubles as the "next page in flight" flag that is checked before
     * requesting more.
     */
    private View footer;
    private LoadingPropressDialog loadingPropressDialog;
    private NetManager netManager;
    private FundDetailsAdapter adapter;

    /**
     * Next page to request, counting from 1; it rises by one after each non-empty page, so after
     * two pages of 10 rows it is 3.
     */
    private int page = 1;
    private int pageSize = 10;
    private String startDate = "", endDate = "", person = "";
    /**
     * -1 means no type filter, and getDatas then leaves Type out of the request.
     */
    private int type;
    /**
     * Set once a page comes back empty; it stops load-more requests until onNewIntent clears it.
     */
    private boolean isLast = false;
    /**
     * Bumped by onNewIntent so responses to requests sent for earlier filters are ignored.
     */
    private int requestGeneration = 0;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_integral_details);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "资金明细");
        backTitleBarUtil.setImageButtonRightViVisibility(View.VISIBLE);
        backTitleBarUtil.setImage(R.drawable.search);
        backTitleBarUtil.setRightOnClickListener(new BackTitleBarUtil.RightOnClickListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(FundDetailsActivity.this, FundInquiryActivity.class));
            }
        });

        netManager = new NetManager(this);
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        // The footer's loading row starts hidden and is shown only while a next-page request is
        // pending.
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        View load_layout = footer.findViewById(R.id.load_layout);
        load_layout.setVisibility(View.GONE);
        listview.getRefreshableView().addFooterView(footer);
    }

    @Override
    public void bindData() {
        // The dialog is used for the first page only; later pages show the footer row instead.
        loadingPropressDialog.show();
        page = 1;
        type = -1;
        getDatas(startDate, endDate, person, -1);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Showing the footer before the delayed request blocks repeated triggers: a second
                // callback finds it visible and does nothing until a response hides it again.
                if (!isLast) {
                    //显示加载更多
                    View load_layout = footer.findViewById(R.id.load_layout);
                    if (load_layout.getVisibility() != View.VISIBLE) {
                        load_layout.setVisibility(View.VISIBLE);
                        //从服务器获取数据
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Runs one second after the footer appears and reads the filter
                                // fields at that moment, so a filter change in between is picked
                                // up.
                                getDatas(startDate, endDate, person, type);
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    /**
     * Builds the request body from the arguments plus the page and pageSize fields. Whenever
     * either date is non-empty, both date keys are sent together, even if one of them is empty.
     */
    private void getDatas(String beignDate, String endDate, String person, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(beignDate) || !TextUtils.isEmpty(endDate)) {
                jsonObject.put("BeignDate", beignDate);
                jsonObject.put("EndDate", endDate);
            }

            if (type != -1)
                jsonObject.put("Type", type);

            if (!TextUtils.isEmpty(person)) {
                jsonObject.put("Person", person);
            }

            jsonObject.put("Page", page);
            jsonObject.put("PageSize", pageSize);

        } catch (JSONException e) {
            // A JSONException only leaves keys out; the request is still sent with whatever was
            // added before it.
            e.printStackTrace();
        }

        // Captured per request. Because onNewIntent increments the field, a callback whose
        // captured value no longer matches belongs to an earlier filter and returns without
        // touching the dialog, footer or list.
        final int generation = requestGeneration;
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String json) {
                if (generation != requestGeneration) return;
                loadingPropressDialog.dismiss();
                listview.onRefreshComplete();

                View load_layout = footer.findViewById(R.id.load_layout);
                load_layout.setVisibility(View.GONE);

                Gson gson = new Gson();
                try {
                    FundDetailsBean bean = gson.fromJson(json, FundDetailsBean.class);
                    if(bean != null){
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                List<FundListEntity> list = bean.getData().getList();
                                if (list != null && list.size() > 0) {
                                    // The first non-empty page creates the adapter and attaches
                                    // it; later pages are handed to the existing adapter through
                                    // getDatas.
                                    if (adapter == null) {
                                        adapter = new FundDetailsAdapter(FundDetailsActivity.this, list);
                                        listview.getRefreshableView().setAdapter(adapter);
                                    } else {
                                        adapter.getDatas(list);
                                    }
                                    page = page + 1;     //加载完成后，将页数自动增加1
                                } else {
                                    // An empty page after rows were shown marks the end. An empty
                                    // first page installs the empty layout as the list's empty
                                    // view and also marks the end.
                                    if (adapter != null && adapter.getCount() > 0) {
                                        isLast = true;//listview是否滑到最后一个
                                    } else {
                                        //没有数据显示空布局
                                        View view = View.inflate(FundDetailsActivity.this, R.layout.layout_empty, null);
                                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                        ((ViewGroup) listview.getParent()).addView(view);
                                        listview.setEmptyView(view);
                                        isLast = true;//listview是否滑到最后一个
                                    }
                                }
                            } else {
                                //没有数据显示空布局
                                View view = View.inflate(FundDetailsActivity.this, R.layout.layout_empty, null);
                                // The same empty layout is used when a success response has no
                                // data object, but isLast is left as it was.
                                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                ((ViewGroup) listview.getParent()).addView(view);
                                listview.setEmptyView(view);
                            }
                        }else {
                            // For a non-zero code, the server's error text is toasted and page
                            // stays unchanged.
                            ToastAlone.showToast(FundDetailsActivity.this, bean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // Parse failures are only logged; the dialog and footer were already cleared
                    // above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String errorCont) {
                if (generation != requestGeneration) return;
                loadingPropressDialog.dismiss();
                listview.onRefreshComplete();
                View load_layout = footer.findViewById(R.id.load_layout);
                load_layout.setVisibility(View.GONE);
                ToastAlone.showToast(FundDetailsActivity.this, errorCont, Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest("https://api.medserve.example/Api/Direct/Sale/Financial.ashx", "GetHistory", jsonObject, netListener);
    }

    /**
     * Receives the filters chosen in FundInquiryActivity. A missing string extra comes back null,
     * which TextUtils.isEmpty in getDatas treats as empty. "id" is read as an int from the extras
     * bundle and becomes the Type filter, which is -1 when no state was picked.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            startDate = intent.getStringExtra("startDate");
            endDate = intent.getStringExtra("endDate");
            person = intent.getStringExtra("person");
            type = intent.getExtras().getInt("id");

            page = 1;
            isLast = false;
            // The generation is bumped before the new request is sent, so the new request captures
            // the new value and any still-pending old ones are ignored.
            requestGeneration++;
            // Clearing the adapter makes the first page of new results create a fresh one instead
            // of being added after the old rows.
            adapter = null;
            listview.getRefreshableView().setAdapter(adapter);
            loadingPropressDialog.show();
            getDatas(startDate, endDate, person, type);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Same cancellation as on the summary screen, through a NetManager built for this
        // activity.
        NetManager netManager = new NetManager(this);
        netManager.cancelAllRequest();
    }
}
