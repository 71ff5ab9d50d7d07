/*
 * Shows the paged history of point changes, optionally filtered by operator, date range and point
 * type. Each request posts "PointList" with the current page and a page size of 10. A non-empty
 * page either creates the adapter or is passed to the existing one, and page advances. An empty
 * page either marks the end or, when no rows exist, attaches an empty-state view. When the last
 * item becomes visible, the footer spinner shows and, after one second, the next page is fetched
 * with the stored filters. A new intent replaces the filters, resets page, isLast and the adapter,
 * and reloads from page one.
 */
package com.example.medicineserve.model.account.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.IntegralDetailsBean;
import com.example.medicineserve.model.account.adapter.IntegralDetailsAdapter;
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

/**
 * 积分明细
 */
public class IntegralDetailsActivity extends BaseActivity {

    /** 积分列表 */
    private PullToRefreshListView listview;

    private List<IntegralDetailsBean.DataEntity.PointListEntity> list;

    private NetManager netManager;

    private LoadingPropressDialog loadingPropressDialog;

    private BackTitleBarUtil backTitleBarUtil;

    private IntegralDetailsAdapter adapter;

    /**
     * The footer's load_layout child also acts as the pending-load flag for paging: it is visible
     * while a next-page request is in flight and is hidden by both callbacks.
     */
    private View footer;
    /**
     * 1-based page to request next; it advances only after a non-empty page arrives.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set once an empty page follows loaded rows; it stops further scroll loads until onNewIntent
     * clears it.
     */
    private boolean isLast = false;
    /**
     * Current filters, reused for each next page so that paging keeps the same query; null strings
     * and a pointTypeId of -1 mean no filter.
     */
    String administrator;
    String startTime;
    String endTime;
    int pointTypeId;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_integral_details);
        backTitleBarUtil = new BackTitleBarUtil(this, "积分明细");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        backTitleBarUtil.setImage(R.drawable.select);
        netManager = new NetManager(this);
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        //积分列表
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        // 关闭下拉刷新和上拉加载
        listview.setMode(PullToRefreshBase.Mode.DISABLED);

        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout,null);

        // Hidden until a next-page load starts.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        listview.getRefreshableView().addFooterView(footer);
    }

    @Override
    public void bindData() {
        // Starts an unfiltered first page; isLast and the adapter are left as they are.
        page = 1;
        administrator = null;
        startTime = null;
        endTime = null;
        pointTypeId = -1;
        getDatas(null,null,null,-1);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Nothing is done once the end is reached or while a load is pending (footer
                // visible), so repeated callbacks during a scroll issue one request per page.
                if (isLast || footer.findViewById(R.id.load_layout).getVisibility() == View.VISIBLE) {
                } else {
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    // 延迟加载下一页
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the stored filter fields, so the next page uses the same query
                            // as the previous one.
                            getDatas(administrator,startTime,endTime,pointTypeId);
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            administrator = intent.getStringExtra("administrator");
            startTime = intent.getStringExtra("startTime");
            endTime = intent.getStringExtra("endTime");
            // The inquiry screen sends -1 when no type was picked, which getDatas treats as no
            // filter; any other id, including 0, is posted as PointTypeId.
            pointTypeId = intent.getExtras().getInt("id");
            page = 1;
            isLast = false;
            // The old adapter is dropped and detached so the next non-empty response builds a
            // fresh adapter instead of passing rows to the old one.
            adapter = null;
            listview.getRefreshableView().setAdapter(null);
            getDatas(administrator,startTime,endTime,pointTypeId);
        }
    }

    private void getDatas(String administrator, String startTime, String endTime, int pointTypeId)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            // The operator is sent only when non-empty.
            if (!TextUtils.isEmpty(administrator)) {
                jsonObject.put("OperPerson", administrator);
            }
            // The range is sent only when both ends are present; a single date is ignored. The
            // inquiry screen supplies both as yyyyMMdd digit strings.
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                jsonObject.put("beginTime", startTime);
                jsonObject.put("endTime", endTime);
            }
            // -1 is the no-type-filter value.
            if (-1 != pointTypeId) {
                jsonObject.put("PointTypeId", pointTypeId);
            }
            // Page comes from the field, not from a parameter, so callers change it only through
            // page itself.
            jsonObject.put("Page", page);
            jsonObject.put("PageSize", pageSize);
        } catch (JSONException e) {
            // If a put fails, the request is still sent with the keys added before the failure.
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String result) {
                loadingPropressDialog.dismiss();
                listview.onRefreshComplete();
                // Hiding the footer clears the pending-load flag so the next last-item event can
                // fetch again.
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                Gson gson = new Gson();
                try {
                    IntegralDetailsBean bean = gson.fromJson(result,IntegralDetailsBean.class);
                    if (bean != null) {
                        int returnCode = bean.getCode();
                        if (returnCode == 0) {
                            if (bean.getData() != null) {
                                List<IntegralDetailsBean.DataEntity.PointListEntity> pointList = bean.getData().getPointList();
                                if (pointList != null && pointList.size() > 0) {
                                    // The first non-empty page creates and attaches the adapter;
                                    // later pages are handed to adapter.getDatas.
                                    if (adapter == null) {
                                        adapter = new IntegralDetailsAdapter(IntegralDetailsActivity.this,pointList);
                                        listview.getRefreshableView().setAdapter(adapter);
                                    }else{
                                        adapter.getDatas(pointList);
                                    }
                                    // For example, pages 1 and 2 each return 10 rows, leaving page
                                    // at 3; an empty page 3 keeps page at 3 and sets isLast.
                                    page++;
                                } else {
                                    // An empty page after earlier rows means the end of the list.
                                    // With no rows at all, an empty-state view is added to the
                                    // list's parent and set as its empty view.
                                    if (adapter != null && adapter.getCount() > 0){
                                        isLast = true;
                                    }else{
                                        View v = View.inflate(IntegralDetailsActivity.this,R.layout.layout_empty,null);
                                        v.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                        ((ViewGroup)listview.getParent()).addView(v);
                                        listview.setEmptyView(v);
                                        isLast = true;
                                    }
                                }
                            } else {
                                // Missing data also shows the empty state, but isLast stays false,
                                // so a later scroll can ask again.
                                View v = View.inflate(IntegralDetailsActivity.this,R.layout.layout_empty,null);
                                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                ((ViewGroup)listview.getParent()).addView(v);
                                listview.setEmptyView(v);
                            }
                        } else {
                            // A non-zero code shows the server's error text; page is not advanced.
                            ToastAlone.showToast(IntegralDetailsActivity.this, bean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                // The footer is hidden so a later scroll retries the same page, which was not
                // advanced.
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(IntegralDetailsActivity.this,error, Toast.LENGTH_SHORT);
            }
        };
        loadingPropressDialog.show();
        // The "PointList" action carries the JSON filter and paging object built above.
        netManager.postRequest("https://www.pharmacy.example/Api/Direct/Sale/Point.ashx", "PointList", jsonObject, listener);
    }
}
