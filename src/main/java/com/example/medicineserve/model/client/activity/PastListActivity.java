/*
 * Shows a paged list of past customers fetched with the GetPastCount action and loads further
 * pages as the user scrolls to the end. The launching intent's isUploadLicense flag decides
 * whether anything loads: bindData requests the first page only when the flag is true, and the
 * flag is also passed to the adapter. GetPastCount sends the current page and page size, and its
 * reply handler creates or feeds the adapter, advances page and sets isLast. The footer's loading
 * row also marks a request in progress, and the scroll listener checks it before asking for more.
 */
package com.example.medicineserve.model.client.activity;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.ConditionQuery;
import com.example.medicineserve.bean.PastCountBean;
import com.example.medicineserve.model.client.adapter.ClinetListAdapter;
import com.example.medicineserve.model.client.adapter.PastListAdapter;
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

public class PastListActivity extends BaseActivity {
    private static final String TAG = "PastListActivity";
    private LinearLayout seach_layout;
    private ImageButton imagebuttonBack, imagebuttonRight, imagebutton_right_two;
    private TextView textviewCancel;
    private ClearEditText textViewBackTitle;
    private PullToRefreshListView listview;
    private ViewSwitcher viewswitcherCollect;
    private NetManager netManager;
    private boolean isState = false;
    private boolean isUploadLicense = false;

    private String seekText;
    /**
     * 1-based page number sent as Page. It advances only when a reply holds a full pageSize of
     * rows, so after a network error the next scroll asks for the same page again.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set once a reply holds fewer than pageSize rows or none; after that the scroll listener
     * stops requesting pages.
     */
    private boolean isLast = false;
    private boolean flag = false;
    private LoadingPropressDialog loadingPropressDialog;
    private View footer;
    private ClinetListAdapter adapter;
    private PastListAdapter PastAdapter;
    private String postBackName;
    private int accessState = 0;
    private ConditionQuery query;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_client_list);
        if (getIntent() != null) {
            // Read in setContentView so the flag is known before bindData decides whether to load
            // anything.
            isUploadLicense = getIntent().getExtras().getBoolean("isUploadLicense");
            LogCatUtils.e(TAG, "setContentView: "+isUploadLicense );
        }
    }

    @Override
    public void initView() {
        loadingPropressDialog = new LoadingPropressDialog(this);
        netManager = new NetManager(this);
        imagebuttonBack = (ImageButton) findViewById(R.id.imagebutton_back);
        textViewBackTitle = (ClearEditText) findViewById(R.id.textView_backTitle);
        imagebuttonRight = (ImageButton) findViewById(R.id.imagebutton_right);
        textviewCancel = (TextView) findViewById(R.id.textview_cancel);
        viewswitcherCollect = (ViewSwitcher) findViewById(R.id.viewswitcher_collect);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        // Pull gestures are disabled, so more rows come only from the last-item listener.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        // The footer's loading row starts hidden; while it is visible, a page request is in
        // flight.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        listview.getRefreshableView().addFooterView(footer);
        textviewCancel.setVisibility(View.GONE);
        seach_layout = (LinearLayout) findViewById(R.id.seach_layout);
        imagebutton_right_two = (ImageButton) findViewById(R.id.imagebutton_right_two);
        imagebutton_right_two.setVisibility(View.GONE);

    }

    @Override
    public void bindData() {
        // When isUploadLicense is false, no request is made and the list stays empty; the search
        // bar is hidden in both cases.
        if (isUploadLicense) {
            imagebuttonRight.setVisibility(View.INVISIBLE);
            GetPastCount();
        }
        seach_layout.setVisibility(View.GONE);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        imagebuttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // A visible loading row means a request is already pending, so this guard stops
                // repeated last-item events from sending duplicate requests for the same page.
                if (!isLast && footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    // The request is sent 500 ms after the loading row appears.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            GetPastCount();
                        }
                    }, 500L);
                }
            }
        });
    }


    /**
     * 历史客户
     */
    private void GetPastCount() {
        LogCatUtils.e(TAG, "GetPastCount: 555" );
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Page", page);
            jsonObject.put("PageSize", pageSize);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogCatUtils.e(TAG, "GetPastCount: GetPastCount" );
        NetListener listener = new NetListener() {

            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                listview.onRefreshComplete();
                // The loading row is hidden on every reply, which opens the scroll listener's
                // guard again.
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                Gson gson = new Gson();
                try {

                    PastCountBean bean = gson.fromJson(response,PastCountBean.class);
                    if (bean == null){
                        return;
                    }
                    if (bean.getCode() == 0){
                        if (bean.getData()!= null){
                            List<PastCountBean.DataBean.CountListBean> countList = bean.getData().getCountList();
                            if (countList != null && countList.size() > 0){
                                // The first non-empty page creates the adapter and attaches it to
                                // the list; later pages go to the existing adapter through
                                // getDatas.
                                if (PastAdapter == null){
                                    PastAdapter = new PastListAdapter(PastListActivity.this,countList,isUploadLicense);
                                    listview.getRefreshableView().setAdapter(PastAdapter);
                                }else {
                                    PastAdapter.getDatas(countList);
                                }
                                // With pageSize 10, a 23-row list loads 10 rows (page becomes 2),
                                // then 10 rows (page becomes 3), then 3 rows, which sets isLast
                                // and stops further loads.
                                if (countList.size() < pageSize){
                                    isLast = true;
                                }else {
                                    isLast = false;
                                    page++;
                                }
                            }else {
                                // An empty page ends paging. The switcher's second child is shown
                                // only when no page has ever loaded, so an empty later page keeps
                                // the rows already on screen.
                                isLast = true;
                                if (PastAdapter == null){
                                    viewswitcherCollect.setDisplayedChild(1);
                                }
                            }
                        }else {
                            if (PastAdapter == null){
                                viewswitcherCollect.setDisplayedChild(1);
                            }
                        }
                    }else {
                        ToastAlone.showToast(PastListActivity.this, "" + bean.getError(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    // Any exception during parsing or handling is only logged, and the list keeps
                    // its current state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String result) {
                loadingPropressDialog.dismiss();
                // On failure, page and isLast stay unchanged and the loading row is hidden, so
                // scrolling to the end again retries the same page.
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(PastListActivity.this, result.toString(), Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest("https://api.medsales.example/Api/Direct/Sale/Customer.ashx", "GetPastCount", jsonObject, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
