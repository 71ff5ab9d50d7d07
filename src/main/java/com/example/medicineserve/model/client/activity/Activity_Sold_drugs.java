/*
 * Shows the sold-drug list for the filters passed in by ActivitySoldDrugsSelect. bindData copies
 * the Intent extras into fields, shows the loading dialog and calls getData. getData puts each
 * non-empty filter into a JSON body and posts the GetSoldOutDrugList action through NetManager.
 * The success callback parses the reply with Gson, fills or updates Sold_drugs_adapter and updates
 * the page and isLast paging state. Both callbacks dismiss the loading dialog and hide the
 * footer's load area. Tapping the title field replaces this screen with a fresh filter form.
 */
package com.example.medicineserve.model.client.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.SoldDrugsBean;
import com.example.medicineserve.model.order.adapter.Sold_drugs_adapter;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ClearEditText;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Sold_drugs extends BaseActivity {
    private static final String TAG = "Activity_Sold_drugs";
    /**
     * Paging state: a full page of pageSize rows advances page and clears isLast, while a shorter
     * or empty page sets isLast. For example, 10 rows move page from 1 to 2, and 7 rows keep it at
     * 1 with isLast true.
     */
    private int page = 1;
    private int pageSize = 10;
    private View footer;
    private PullToRefreshListView mListview;
    private boolean isLast = false;
    private Sold_drugs_adapter sold_drugs_adapter;
    /**
     * Created in setContentView so it exists before bindData triggers getData.
     */
    private NetManager manager;
    private LoadingPropressDialog loadingPropressDialog;
    private ViewSwitcher viewswitcherOrder;
    /**
     * These defaults are replaced in bindData by the Intent extras, which are null when an extra
     * is missing. For that reason getData checks for null before reading the length.
     */
    private String ypmc = "";
    private String cdmc = "";
    private String gg = "";
    private String yplx = "";
    private String startDate = "";
    private String endDate = "";
    private ClearEditText textView_backTitle;
    private ImageButton imagebutton_back;
    private String zzId = "";
    private String tag = "";

    @Override
    public void setContentView() {
        setContentView(R.layout.fragment_sold_drugs);
        ActivityUtil.getInstance().addActivity(this);

        manager = new NetManager(this);
    }

    @Override
    public void initView() {
        loadingPropressDialog = new LoadingPropressDialog(this);
        viewswitcherOrder = (ViewSwitcher) findViewById(R.id.viewswitcher_order);
        textView_backTitle = (ClearEditText) findViewById(R.id.textView_backTitle);
        imagebutton_back = (ImageButton) findViewById(R.id.imagebutton_back);
        mListview = (PullToRefreshListView) findViewById(R.id.mListview);
        // The list child is shown up front, and the success callback selects it again when rows
        // arrive.
        viewswitcherOrder.setDisplayedChild(1);
        // With the mode disabled, no pull gesture starts a refresh, so getData runs only from
        // bindData.
        mListview.setMode(PullToRefreshBase.Mode.DISABLED);
        mListview.setScrollingWhileRefreshingEnabled(false);
        // Image loading pauses while the list scrolls and flings, through the image loader's own
        // scroll listener.
        mListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        // The footer's load area starts hidden, and both response callbacks hide it again.
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        View load_layout = footer.findViewById(R.id.load_layout);
        load_layout.setVisibility(View.GONE);
        mListview.getRefreshableView().addFooterView(footer);
    }

    @Override
    public void bindData() {
        if (getIntent() != null) {
            zzId = getIntent().getStringExtra("zzId");
            ypmc = getIntent().getStringExtra("ypmc");
            cdmc = getIntent().getStringExtra("cdmc");
            gg = getIntent().getStringExtra("gg");
            yplx = getIntent().getStringExtra("yplx");
            startDate = getIntent().getStringExtra("startDate");
            endDate = getIntent().getStringExtra("endDate");
            tag = getIntent().getStringExtra("tag");
        }
        LogCatUtils.e(TAG, "bindData: " + tag);
        // The loading dialog is shown before the request, and both callbacks dismiss it.
        loadingPropressDialog.show();
        getData();
    }

    /**
     * 已售药品列表网络请求
     */
    private void getData() {
        JSONObject jsonObject_LoginName = new JSONObject();

        try {
            // Each filter is added only when it is non-empty, so blank form fields are left out of
            // the body rather than sent as empty strings. The dates arrive as eight-digit strings
            // from the select screen.
            if (zzId != null && zzId.length() > 0) {
                jsonObject_LoginName.put("CID", zzId);
            }
            if (ypmc != null && ypmc.length() > 0) {
                jsonObject_LoginName.put("DrugName", ypmc);
            }
            if (cdmc != null && cdmc.length() > 0) {
                jsonObject_LoginName.put("Manufacturer", cdmc);
            }
            if (gg != null && gg.length() > 0) {
                jsonObject_LoginName.put("Specification", gg);
            }
            if (yplx != null && yplx.length() > 0) {
                jsonObject_LoginName.put("DrugType", yplx);
            }
            if (startDate != null && startDate.length() > 0) {
                jsonObject_LoginName.put("BeginDate", startDate);
            }
            if (endDate != null && endDate.length() > 0) {
                jsonObject_LoginName.put("EndDate", endDate);
            }
        } catch (JSONException e) {
            // A JSON failure is only printed, and the request is still sent with whatever keys
            // were added before it.
            e.printStackTrace();
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                SoldDrugsBean soldDrugsBean = gson.fromJson(response, SoldDrugsBean.class);
                // Clears the list's refresh state before the data is applied.
                mListview.onRefreshComplete();
                View load_layout = footer.findViewById(R.id.load_layout);
                load_layout.setVisibility(View.GONE);
                if (soldDrugsBean != null) {
                    if (soldDrugsBean.getCode() == 0) {

                        {
                            if (soldDrugsBean.getData() != null) {
                                List<SoldDrugsBean.DataBean> list = soldDrugsBean.getData();
                                if (list != null && list.size() > 0) {
                                    viewswitcherOrder.setDisplayedChild(1);

                                    // The first non-empty response creates the adapter and
                                    // attaches it. Later responses hand the new rows to the
                                    // existing adapter.
                                    if (sold_drugs_adapter == null) {
                                        sold_drugs_adapter = new Sold_drugs_adapter(Activity_Sold_drugs.this, list);
                                        mListview.getRefreshableView().setAdapter(sold_drugs_adapter);
                                    } else {
                                        sold_drugs_adapter.getDatas(list);
                                    }
                                    if (list.size() < pageSize) {
                                        isLast = true;
                                    } else {
                                        isLast = false;
                                        page++;
                                    }
                                } else {
                                    isLast = true;
                                    // The empty-list toast appears only for the first page, so an
                                    // empty later page just marks the end.
                                    if (page == 1) {
                                        ToastAlone.showToast(Activity_Sold_drugs.this, "当前没有已售药品！", 0);
                                    }

                                }
                            }
                        }

                    } else {
                        ToastAlone.showToast(Activity_Sold_drugs.this, soldDrugsBean.getError().toString(), 0);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                // On a transport error the footer area is hidden and the message is shown, and the
                // paging state stays as it was.
                View load_layout = footer.findViewById(R.id.load_layout);
                load_layout.setVisibility(View.GONE);
                ToastAlone.showToast(Activity_Sold_drugs.this, error, 0);
            }
        };
        // Same endpoint as the drug-type request, differing only in the action name and the filter
        // body.
        manager.postRequest("https://api.example/Api/Direct/Sale/SoldOutDrugs.ashx", "GetSoldOutDrugList", jsonObject_LoginName, listener);
    }


    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        textView_backTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new filter screen starts with no extras and this list closes, so the search
                // restarts from an empty form.
                startActivity(new Intent(Activity_Sold_drugs.this, ActivitySoldDrugsSelect.class));
                finish();
            }
        });
        imagebutton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns to the screen below, usually the filter screen that launched
                // this one, since that screen does not finish itself.
                finish();
            }
        });

    }


}
