/*
 * Displays the List entries of a PriceAdjustmentBean in a pull-to-refresh list whose pull gestures
 * are off, under a non-editable search field that opens DrugQueryActivity. initView looks up the
 * views and builds the loading dialog, empty view and footer. getData later touches these, so
 * initView has to run first. bindData wires the back button and the search field, copies the query
 * extras from the launching Intent into fields, then calls getData. getData parses a JSON string
 * held in code with Gson, creates or refreshes the adapter, and updates the page and isLast paging
 * state against pageSize.
 */
package com.example.medicineserve.model.account.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.PriceAdjustmentBean;
import com.example.medicineserve.model.account.adapter.PriceAdjustmentAdapter;
import com.example.medicineserve.model.order.activity.DrugQueryActivity;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.view.ClearEditText;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述：调价
 */

public class PriceAdjustmentActivity extends BaseActivity {

    private ImageButton imagebutton_back;
    private ClearEditText textView_backTitle;
    private PullToRefreshListView listview;
    private PriceAdjustmentAdapter adapter;
    private List<PriceAdjustmentBean.DataBean.ListBean> datas;
    private NetManager manager;
    private LoadingPropressDialog loadingPropressDialog;
    private View footer;
    private View view;
    /**
     * Filter values copied from the launching Intent by bindData; each stays null when its extra
     * is absent, while pzlx falls back to -1.
     */
    private String pym, ypmc, cddm, sccj, gg;
    private int pzlx;
    /**
     * Next page number; it starts at 1, and getData increments it only after a page that holds at
     * least pageSize rows.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Becomes true when a load returns fewer than pageSize rows or none at all, and false again
     * after a full page.
     */
    private boolean isLast = false;

    @Override
    public void setContentView() {
        setContentView(R.layout.price_adjustment_activity);
    }

    @Override
    public void initView() {
        imagebutton_back = (ImageButton) findViewById(R.id.imagebutton_back);
        textView_backTitle = (ClearEditText) findViewById(R.id.textView_backTitle);
        // Not focusable, so a tap neither places a cursor nor raises the keyboard; it reaches the
        // click listener set in bindData, which opens the query screen instead.
        textView_backTitle.setFocusable(false);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        // DISABLED turns off both the pull-down and pull-up refresh gestures, so the list only
        // changes when getData runs.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        view = View.inflate(this,R.layout.layout_empty,null);
        // Inflating with a null parent leaves the view without layout params, so AbsListView
        // params filling both dimensions are set here explicitly.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT));
        loadingPropressDialog = new LoadingPropressDialog(this);
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        // The footer's loading area starts hidden, and getData hides it again after each load.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
    }

    @Override
    public void bindData() {
        imagebutton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PriceAdjustmentActivity.this.finish();
            }
        });

        textView_backTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the drug query screen with no extras and without asking for a result.
                startActivity(new Intent(PriceAdjustmentActivity.this,DrugQueryActivity.class));
            }
        });

        if(getIntent() != null){
            pym = getIntent().getStringExtra("pym");
            ypmc = getIntent().getStringExtra("ypmc");
            cddm = getIntent().getStringExtra("cddm");
            sccj = getIntent().getStringExtra("sccj");
            gg = getIntent().getStringExtra("gg");
            pzlx = getIntent().getIntExtra("pzlx",-1);
        }

        getData();
    }

    /**
     * 获取数据（当前使用内置的示例数据）
     */
    private void getData() {
        JSONObject jsonObject = new JSONObject();
                  // These resets run before parsing, so the refresh indicator, loading dialog and
                  // footer are cleared even when parsing or the update below fails.
                  listview.onRefreshComplete();
                  loadingPropressDialog.dismiss();
                  footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                  try{
                      // The embedded JSON has Code 0, a null Error and nine List entries that all
                      // carry the same field values.
                      PriceAdjustmentBean bean = new GsonBuilder().serializeNulls().create().fromJson("{\"Code\":0,\"Data\":{\"List\":[{\"ImagePath\":\"http://img2.imgtn.bdimg.com/it/u=2892258410,3851112232&fm=23&gp=0.jpg\",\"Ypmc\":\"0.9%氯化钠注射液\",\"Cdmc\":\"示例制药有限公司\",\"Gg\":\"0.25g*10s\",\"Ly\":\"示例医药科技有限公司\",\"Phtj\":\"无批号调价\",\"Pttj\":\"无普通调价\"},{\"ImagePath\":\"http://img2.imgtn.bdimg.com/it/u=2892258410,3851112232&fm=23&gp=0.jpg\",\"Ypmc\":\"0.9%氯化钠注射液\",\"Cdmc\":\"示例制药有限公司\",\"Gg\":\"0.25g*10s\",\"Ly\":\"示例医药科技有限公司\",\"Phtj\":\"无批号调价\",\"Pttj\":\"无普通调价\"},{\"ImagePath\":\"http://img2.imgtn.bdimg.com/it/u=2892258410,3851112232&fm=23&gp=0.jpg\",\"Ypmc\":\"0.9%氯化钠注射液\",\"Cdmc\":\"示例制药有限公司\",\"Gg\":\"0.25g*10s\",\"Ly\":\"示例医药科技有限公司\",\"Phtj\":\"无批号调价\",\"Pttj\":\"无普通调价\"},{\"ImagePath\":\"http://img2.imgtn.bdimg.com/it/u=2892258410,3851112232&fm=23&gp=0.jpg\",\"Ypmc\":\"0.9%氯化钠注射液\",\"Cdmc\":\"示例制药有限公司\",\"Gg\":\"0.25g*10s\",\"Ly\":\"示例医药科技有限公司\",\"Phtj\":\"无批号调价\",\"Pttj\":\"无普通调价\"},{\"ImagePath\":\"http://img2.imgtn.bdimg.com/it/u=2892258410,3851112232&fm=23&gp=0.jpg\",\"Ypmc\":\"0.9%氯化钠注射液\",\"Cdmc\":\"示例制药有限公司\",\"Gg\":\"0.25g*10s\",\"Ly\":\"示例医药科技有限公司\",\"Phtj\":\"无批号调价\",\"Pttj\":\"无普通调价\"},{\"ImagePath\":\"http://img2.imgtn.bdimg.com/it/u=2892258410,3851112232&fm=23&gp=0.jpg\",\"Ypmc\":\"0.9%氯化钠注射液\",\"Cdmc\":\"示例制药有限公司\",\"Gg\":\"0.25g*10s\",\"Ly\":\"示例医药科技有限公司\",\"Phtj\":\"无批号调价\",\"Pttj\":\"无普通调价\"},{\"ImagePath\":\"http://img2.imgtn.bdimg.com/it/u=2892258410,3851112232&fm=23&gp=0.jpg\",\"Ypmc\":\"0.9%氯化钠注射液\",\"Cdmc\":\"示例制药有限公司\",\"Gg\":\"0.25g*10s\",\"Ly\":\"示例医药科技有限公司\",\"Phtj\":\"无批号调价\",\"Pttj\":\"无普通调价\"},{\"ImagePath\":\"http://img2.imgtn.bdimg.com/it/u=2892258410,3851112232&fm=23&gp=0.jpg\",\"Ypmc\":\"0.9%氯化钠注射液\",\"Cdmc\":\"示例制药有限公司\",\"Gg\":\"0.25g*10s\",\"Ly\":\"示例医药科技有限公司\",\"Phtj\":\"无批号调价\",\"Pttj\":\"无普通调价\"},{\"ImagePath\":\"http://img2.imgtn.bdimg.com/it/u=2892258410,3851112232&fm=23&gp=0.jpg\",\"Ypmc\":\"0.9%氯化钠注射液\",\"Cdmc\":\"示例制药有限公司\",\"Gg\":\"0.25g*10s\",\"Ly\":\"示例医药科技有限公司\",\"Phtj\":\"无批号调价\",\"Pttj\":\"无普通调价\"}]},\"Error\":null}",PriceAdjustmentBean.class);
                      if(bean.getCode() == 0){
                            if(bean.getData() != null ){
                                // Each call replaces datas with the newly parsed list rather than
                                // appending to it.
                                datas = bean.getData().getList();
                                if(datas != null && datas.size() > 0){
                                    // The first non-empty load builds the adapter and sets it on
                                    // the ListView inside the pull-to-refresh wrapper. Later loads
                                    // pass the new list to the existing adapter through getData,
                                    // then notify it so the rows redraw.
                                    if(adapter == null){
                                       adapter = new PriceAdjustmentAdapter(this,datas);
                                       listview.getRefreshableView().setAdapter(adapter);
                                    }else{
                                        adapter.getData(datas);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // With pageSize 10, the nine embedded entries give 9 < 10, so
                                    // isLast becomes true and page stays at 1; only a page of ten
                                    // or more rows moves page on to 2.
                                    if(datas.size() < pageSize){
                                        isLast = true;
                                    }else{
                                        isLast = false;
                                        page++;
                                    }
                                }else {
                                    // An empty list also ends paging and leaves any existing
                                    // adapter untouched, as does an absent List, which skips this
                                    // whole block.
                                    isLast = true;
                                }
                            }

                      }else{
                          // Any Code other than 0 shows the Error field's text as a short toast.
                          ToastAlone.showToast(this, bean.getError().toString(),Toast.LENGTH_SHORT);
                      }
                  }catch (Exception e){
                      // Any exception from parsing or the adapter update is only logged, and the
                      // list keeps whatever it showed before.
                      e.printStackTrace();
                  }

    }
}
