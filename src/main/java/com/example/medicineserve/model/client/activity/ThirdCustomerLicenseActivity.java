/*
 * Lists license entries for one customer in pages of 20, filtered by a company name typed into the
 * title box. bindData reads the "CuserId" extra and loads page 1 with no filter. The search button
 * and onRestart reset pageIndex to 1 and reload with the box's text, and reaching the last row
 * fetches the next page. Every request goes through getDatas, whose listener feeds the adapter and
 * updates pageIndex and isLast, which the scroll listener then reads to decide whether another
 * page is fetched. The footer's load_layout also marks a request in flight: it is shown when
 * scrolling asks for a page and hidden on any reply.
 */
package com.example.medicineserve.model.client.activity;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.ThirdLicenseBean;
import com.example.medicineserve.model.client.adapter.ThirdCustomListAdapter;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.view.ClearEditText;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 第三方客户证照列表
 */
public class ThirdCustomerLicenseActivity extends BaseActivity {

    private PullToRefreshListView listView;
    private ThirdCustomListAdapter adapter;
    /**
     * Set once a page returns fewer than pageSize rows; while it is true, reaching the last row
     * requests nothing.
     */
    private boolean isLast = false;
    private View footer;
    /**
     * 1-based page number sent as "Page"; it names the next page to fetch and only grows after a
     * full page arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private TextView textview_cancel;
    private ClearEditText textView_backTitle;
    private List<ThirdLicenseBean.DataBean.ListBean> dataBeanList;
    private ImageButton imagebutton_back;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * CuserId is kept from the intent so that searches, paging and onRestart reuse it.
     */
    private String  CompanyName,CuserId;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_third_customer_license_list);
        loadingPropressDialog = new LoadingPropressDialog(this);

    }

    @Override
    public void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        // Pull gestures are off, so new pages come only from the last-item listener below.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setScrollingWhileRefreshingEnabled(false);
        // The image loader pauses loading while the list scrolls or flings.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        //加载footer
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        // Hidden at start because its visibility means a page request is pending.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        listView.getRefreshableView().addFooterView(footer);
        textview_cancel = (TextView) findViewById(R.id.textview_cancel);
        textView_backTitle = (ClearEditText) findViewById(R.id.textView_backTitle);
        imagebutton_back = (ImageButton) findViewById(R.id.imagebutton_back);
        //按输入的公司名称从第一页重新查询
        textview_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search restarts at page 1 so that the reply takes the adapter's page-1
                // branch in the listener.
                pageIndex = 1;

                Log.e("trim", "onClick: "+textView_backTitle.getText().toString().trim());
                getDatas(CuserId, textView_backTitle.getText().toString().trim());
            }
        });
        imagebutton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                //不是最后一页且当前没有在加载时才加载下一页
                if (isLast == false && footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
                    //显示正在加载布局
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    // The request runs one second later through a Handler made on the main thread;
                    // meanwhile the visible footer blocks further triggers.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //执行请求访问网络
                            getDatas(CuserId, textView_backTitle.getText().toString().trim());
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    public void bindData() {
        if (getIntent() != null && getIntent().getStringExtra("CuserId") != null && getIntent().getStringExtra("CuserId").length() > 0) {
            CuserId = getIntent().getStringExtra("CuserId");
            getDatas(CuserId,"");
        }
    }



    /**
     * 获取第三方客户证照列表
     *
     */
    private void getDatas(final String UserId,String CompanyName) {
        // Each call makes its own NetManager; the body carries the customer, page, page size and
        // company filter, and bindData sends an empty filter.
        NetManager netManager = new NetManager(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CuserId", UserId);
            jsonObject.put("Page", pageIndex);
            jsonObject.put("PageSize", pageSize);
            jsonObject.put("CompanyName", CompanyName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // The footer and dialog are reset before parsing, so a reply that fails to parse
                // still leaves the list ready for the next scroll.
                listView.onRefreshComplete();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                loadingPropressDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(response);
                    int Code = jsonObject.getInt("Code");
                    String errormsg = jsonObject.getString("Error");
                    if (Code == 0) {
                        // With Code 0 the same text is parsed a second time, now into
                        // ThirdLicenseBean, to reach the page's rows.
                        ThirdLicenseBean thirdLicenseBean = gson.fromJson(response, ThirdLicenseBean.class);
                        dataBeanList = thirdLicenseBean.getData().getList();
                        //适配
                        if (adapter == null) {
                            adapter = new ThirdCustomListAdapter(ThirdCustomerLicenseActivity.this, dataBeanList,UserId);
                            listView.getRefreshableView().setAdapter(adapter);
                        } else {
                            if (pageIndex == 1) {
                                adapter.updataDatas(dataBeanList);
                            } else {
                                adapter.getDatas(dataBeanList);
                            }
                        }
                        // With pageSize 20, 20 rows on page 1 move pageIndex to 2 and keep paging
                        // open, while 7 rows set isLast and leave pageIndex at 1, so no further
                        // page is requested.
                        if (dataBeanList.size() < pageSize) {
                            isLast = true;
                        } else {
                            isLast = false;
                            pageIndex++;
                        }
                    } else {
                        ToastAlone.showToast(ThirdCustomerLicenseActivity.this, errormsg, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                listView.onRefreshComplete();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(ThirdCustomerLicenseActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        // Posts action "GetThirdCustomerLicense" to the customer endpoint; the listener above
        // handles the reply.
        netManager.postRequest("https://www.medicine-serve.example/Api/Direct/Sale/Customer.ashx", "GetThirdCustomerLicense", jsonObject, listener);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen reloads from page 1 with the search box's company filter and
        // replaces the list.
        pageIndex = 1;
        getDatas(CuserId, textView_backTitle.getText().toString().trim());
    }
}
