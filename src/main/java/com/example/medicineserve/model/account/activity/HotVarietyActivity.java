/*
 * Displays an expandable, grouped drug list with one check box per item and a select-all box, and
 * records the chosen drug ids as SelectDrugDb rows through LitePal's DataSupport. The BaseActivity
 * hooks divide the setup. setContentView sets the layout, initView finds and configures the views,
 * bindData wires the title-bar and check-all handlers and makes the first getData call, and
 * setOnClickListener adds the scroll-to-end listener. getData parses a JSON string with Gson into
 * HotVarietyBean, gives the drug and supplier lists to DrugListAdapter2, and updates the paging
 * flags. The adapter reports single check changes through checkGroup, which keeps the select-all
 * box in step with the items' chosen flags.
 */
package com.example.medicineserve.model.account.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.HotVarietyBean;
import com.example.medicineserve.db.SelectDrugDb;
import com.example.medicineserve.model.account.adapter.DrugListAdapter2;
import com.example.medicineserve.model.order.activity.HotVarietyQueryActivity;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshExpandableListView;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Implements DrugListAdapter2.CheckInterface so that the adapter, after setCheckInterface(this) in
 * getData, can call checkGroup whenever one item's box is toggled.
 */
public class HotVarietyActivity extends BaseActivity implements DrugListAdapter2.CheckInterface{
    private static final String TAG = "HotVarietyActivity";
    private ViewSwitcher viewswitcher;
    private ImageButton imagebutton_back;
    private ImageButton imagebutton_right;
    private TextView textView_backTitle;
    private Button textview_delete;
    private PullToRefreshExpandableListView mListview;
    private DrugListAdapter2 drugListAdapter;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Starts at 1. getData increases it only when a received list holds at least pageSize entries.
     */
    private int page =1;
    /**
     * Threshold for paging: a received drug list shorter than this marks the current page as the
     * last one.
     */
    private int pageSize =10;
    /**
     * Once true, the last-item listener no longer offers a next page. getData sets it from the
     * size of each result and when a result is empty.
     */
    private boolean isLast = false;
    /**
     * The visibility of this footer's load_layout also acts as a busy flag. While it is VISIBLE,
     * the last-item listener ignores further callbacks.
     */
    private View footer;
    /**
     * Replaced by each successful parse in getData and null until then. The check-all handler,
     * checkGroup and isAllCheck all work on this list, and the adapter receives the same list.
     */
    private List<HotVarietyBean.DataBean.DrugListBean> drugListBeanList;
    /**
     * Supplier entries handed to the adapter together with the drug list. getData requires both
     * lists to be non-empty before it shows anything.
     */
    private List<HotVarietyBean.DataBean.GysInfoBean> gysInfoBeanList;
    private CheckBox textview_check_all;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_hot_variety_list);
        loadingPropressDialog = new LoadingPropressDialog(this);

    }

    @Override
    public void initView() {
        viewswitcher = (ViewSwitcher) findViewById(R.id.viewswitcher_hot);
        imagebutton_back = (ImageButton) findViewById(R.id.imagebutton_back);
        imagebutton_right = (ImageButton) findViewById(R.id.imagebutton_right);
        textView_backTitle = (TextView) findViewById(R.id.textView_backTitle);
        textview_delete = (Button) findViewById(R.id.textview_delete);
        loadingPropressDialog = new LoadingPropressDialog(this);
        mListview = (PullToRefreshExpandableListView) findViewById(R.id.mListview);
        // Child 1 is shown from the start. getData switches to child 0 when the parse yields no
        // drugs or no suppliers.
        viewswitcher.setDisplayedChild(1);
        // Pull gestures are turned off, so more rows load only through the last-item listener
        // added in setOnClickListener.
        mListview.setMode(PullToRefreshBase.Mode.DISABLED);
        mListview.setScrollingWhileRefreshingEnabled(false);
        // Pauses ImageLoader work while the list is scrolled or flung (both flags are true) and
        // resumes it when scrolling stops.
        mListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),true,true,null));
        //加载更多的底局
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        // Kept hidden until a next-page load starts. getData and the dialog's "no" handler hide it
        // again.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        // The footer is added here, before getData later calls setAdapter, because older Android
        // list views accept footers only before an adapter is set.
        mListview.getRefreshableView().addFooterView(footer);
        textView_backTitle.setFocusable(false);
        textview_check_all = (CheckBox) findViewById(R.id.textview_check_all);
    }

    @Override
    public void bindData() {
        imagebutton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the screen with no further clean-up. Any SelectDrugDb
                // rows that were saved stay in the table.
                HotVarietyActivity.this.finish();
            }
        });
        textView_backTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title opens HotVarietyQueryActivity on top of this screen.
                startActivity(new Intent(HotVarietyActivity.this,HotVarietyQueryActivity.class));
            }
        });
        imagebutton_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the right-hand button for good and relabels the delete button. Nothing
                // here shows the button again.
                imagebutton_right.setVisibility(View.GONE);
                textview_delete.setText("设置热销品种");
            }
        });
        textview_check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On an empty list nothing is changed, although the check box itself has already
                // toggled its visual state.
                if (drugListBeanList.size() != 0) {
                    // A CheckBox toggles before its click listener runs, so isChecked() here
                    // already reports the state the user just chose.
                    if (textview_check_all.isChecked()) {
                        //全选
                        for (int i = 0; i < drugListBeanList.size(); i++) {
                            drugListBeanList.get(i).setChoosed(true);
                            //记录选中的药品
                            SelectDrugDb selectDrugDb = new SelectDrugDb();
                            // Deleting rows with the same DrugId before save keeps at most one row
                            // per drug, even when select-all is tapped several times.
                            DataSupport.deleteAll(SelectDrugDb.class, "DrugId=?",
                                    drugListBeanList.get(i).getDrugId());
                            selectDrugDb.setDrugId(drugListBeanList.get(i).getDrugId());
                            selectDrugDb.save();
                            LogCatUtils.e(TAG, "true: " + drugListBeanList.get(i).isChoosed());
                        }
                        // Redraws the rows so every item box shows the new chosen flag.
                        drugListAdapter.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < drugListBeanList.size(); i++) {
                            // Clears the flag and removes every saved row for this drug, so the
                            // table no longer records it as chosen.
                            drugListBeanList.get(i).setChoosed(false);
                            //取消删除
                            DataSupport.deleteAll(SelectDrugDb.class, "DrugId=?",
                                    drugListBeanList.get(i).getDrugId());
                            LogCatUtils.e(TAG, "false: " + drugListBeanList.get(i).isChoosed());
                        }
                        drugListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        textview_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**删除*/
                new AlertDialog(HotVarietyActivity.this).builder().setMsg("")
                        .setImage(R.drawable.u363).setTitle("确定要删除选中的项吗？").setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setNegativeButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        });
        // The first load runs last in bindData, after the handlers above are in place, so the
        // check-all handler can reach the adapter that getData creates.
        getData();
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        // Called by the pull-to-refresh list each time its last row scrolls into view. This is the
        // only route to a next page.
        mListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Both conditions must hold: more pages may exist, and no load is already pending
                // (the footer is still hidden).
                if (!isLast && footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
                    // The footer is shown before the delay, so repeated last-item callbacks during
                    // the one-second wait fail the check above and do nothing.
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    //进行加载更多
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The user must confirm moving on, because the next page replaces the
                            // current rows and all current selections are dropped.
                            new AlertDialog(HotVarietyActivity.this).builder().setTitle("提示").setMsg("是否进入下一页，当前未处理药品将放弃")
                                    .setPositiveButton("是", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            /**请求数据*/
                                            drugListAdapter = null;
                                            getData();
                                            // Setting the state from code does not fire the check
                                            // box's OnClickListener, so the saved rows are cleared
                                            // explicitly on the next line.
                                            textview_check_all.setChecked(false);
                                            //取消删除
                                            DataSupport.deleteAll(SelectDrugDb.class);
                                        }
                                    }).setNegativeButton("否", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Declining resets the loading state and hides the footer, so
                                    // reaching the end of the list again can bring the dialog
                                    // back.
                                    mListview.onRefreshComplete();
                                    footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                                    loadingPropressDialog.dismiss();
                                }
                            }).setCanceledOnTouchOutside(false).show();
                        }
                    }, 1000);
                }
            }
        });
    }
    /**请求数据列表*/
    private void getData() {
        // Clears any pending refresh or load state first, so the footer and the loading dialog are
        // hidden whatever the outcome below.
        mListview.onRefreshComplete();
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        JSONObject object = new JSONObject();
        loadingPropressDialog.dismiss();
        try {
            // Gson maps the JSON keys (Code, Data with GysInfo and DrugList, and Error) onto the
            // matching fields of HotVarietyBean and its nested classes.
            Gson gson = new GsonBuilder().serializeNulls().create();
            String jsonString = "{\n" +
                    "    \"Code\": 0,\n" +
                    "    \"Data\": {\n" +
                    "        \"GysInfo\": [\n" +
                    "            {\n" +
                    "                \"GysName\": \"样例供货商\"\n" +
                    "            }\n" +
                    "        ],\n" +
                    "        \"DrugList\": [\n" +
                    "            {\n" +
                    "                \"Ypmc\": \"小儿氨酚黄那敏颗粒\",\n" +
                    "                \"Cdmc\": \"修正药业集团四川高原明珠\",\n" +
                    "                \"Gg\": \"50袋*80包\",\n" +
                    "                \"Dw\": \"袋\",\n" +
                    "                \"Yxq\": \"2018-09-20\",\n" +
                    "                \"Ph\": \"161009\",\n" +
                    "                \"Bz\": \"4000\",\n" +
                    "                \"Zbz\": \"50\",\n" +
                    "                \"Ck\": \"否\",\n" +
                    "                \"State\": \"未经营\",\n" +
                    "                \"Kc\": \"33050\",\n" +
                    "                \"Dj\": \"0.11\",\n" +
                    "                \"InsertName\": \"张三\",\n" +
                    "                \"datatime\": \"2017/1/5 17：05：03\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Ypmc\": \"小儿氨酚黄那敏颗粒\",\n" +
                    "                \"Cdmc\": \"修正药业集团四川高原明珠\",\n" +
                    "                \"Gg\": \"50袋*80包\",\n" +
                    "                \"Dw\": \"袋\",\n" +
                    "                \"Yxq\": \"2018-09-20\",\n" +
                    "                \"Ph\": \"161009\",\n" +
                    "                \"Bz\": \"4000\",\n" +
                    "                \"Zbz\": \"50\",\n" +
                    "                \"Ck\": \"否\",\n" +
                    "                \"State\": \"未经营\",\n" +
                    "                \"Kc\": \"33050\",\n" +
                    "                \"Dj\": \"0.11\",\n" +
                    "                \"InsertName\": \"张三\",\n" +
                    "                \"datatime\": \"2017/1/5 17：05：03\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Ypmc\": \"小儿氨酚黄那敏颗粒\",\n" +
                    "                \"Cdmc\": \"修正药业集团四川高原明珠\",\n" +
                    "                \"Gg\": \"50袋*80包\",\n" +
                    "                \"Dw\": \"袋\",\n" +
                    "                \"Yxq\": \"2018-09-20\",\n" +
                    "                \"Ph\": \"161009\",\n" +
                    "                \"Bz\": \"4000\",\n" +
                    "                \"Zbz\": \"50\",\n" +
                    "                \"Ck\": \"否\",\n" +
                    "                \"State\": \"未经营\",\n" +
                    "                \"Kc\": \"33050\",\n" +
                    "                \"Dj\": \"0.11\",\n" +
                    "                \"InsertName\": \"张三\",\n" +
                    "                \"datatime\": \"2017/1/5 17：05：03\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Ypmc\": \"小儿氨酚黄那敏颗粒\",\n" +
                    "                \"Cdmc\": \"修正药业集团四川高原明珠\",\n" +
                    "                \"Gg\": \"50袋*80包\",\n" +
                    "                \"Dw\": \"袋\",\n" +
                    "                \"Yxq\": \"2018-09-20\",\n" +
                    "                \"Ph\": \"161009\",\n" +
                    "                \"Bz\": \"4000\",\n" +
                    "                \"Zbz\": \"50\",\n" +
                    "                \"Ck\": \"否\",\n" +
                    "                \"State\": \"未经营\",\n" +
                    "                \"Kc\": \"33050\",\n" +
                    "                \"Dj\": \"0.11\",\n" +
                    "                \"InsertName\": \"张三\",\n" +
                    "                \"datatime\": \"2017/1/5 17：05：03\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Ypmc\": \"小儿氨酚黄那敏颗粒\",\n" +
                    "                \"Cdmc\": \"修正药业集团四川高原明珠\",\n" +
                    "                \"Gg\": \"50袋*80包\",\n" +
                    "                \"Dw\": \"袋\",\n" +
                    "                \"Yxq\": \"2018-09-20\",\n" +
                    "                \"Ph\": \"161009\",\n" +
                    "                \"Bz\": \"4000\",\n" +
                    "                \"Zbz\": \"50\",\n" +
                    "                \"Ck\": \"否\",\n" +
                    "                \"State\": \"未经营\",\n" +
                    "                \"Kc\": \"33050\",\n" +
                    "                \"Dj\": \"0.11\",\n" +
                    "                \"InsertName\": \"张三\",\n" +
                    "                \"datatime\": \"2017/1/5 17：05：03\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Ypmc\": \"小儿氨酚黄那敏颗粒\",\n" +
                    "                \"Cdmc\": \"修正药业集团四川高原明珠\",\n" +
                    "                \"Gg\": \"50袋*80包\",\n" +
                    "                \"Dw\": \"袋\",\n" +
                    "                \"Yxq\": \"2018-09-20\",\n" +
                    "                \"Ph\": \"161009\",\n" +
                    "                \"Bz\": \"4000\",\n" +
                    "                \"Zbz\": \"50\",\n" +
                    "                \"Ck\": \"否\",\n" +
                    "                \"State\": \"未经营\",\n" +
                    "                \"Kc\": \"33050\",\n" +
                    "                \"Dj\": \"0.11\",\n" +
                    "                \"InsertName\": \"张三\",\n" +
                    "                \"datatime\": \"2017/1/5 17：05：03\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Ypmc\": \"小儿氨酚黄那敏颗粒\",\n" +
                    "                \"Cdmc\": \"修正药业集团四川高原明珠\",\n" +
                    "                \"Gg\": \"50袋*80包\",\n" +
                    "                \"Dw\": \"袋\",\n" +
                    "                \"Yxq\": \"2018-09-20\",\n" +
                    "                \"Ph\": \"161009\",\n" +
                    "                \"Bz\": \"4000\",\n" +
                    "                \"Zbz\": \"50\",\n" +
                    "                \"Ck\": \"否\",\n" +
                    "                \"State\": \"未经营\",\n" +
                    "                \"Kc\": \"33050\",\n" +
                    "                \"Dj\": \"0.11\",\n" +
                    "                \"InsertName\": \"张三\",\n" +
                    "                \"datatime\": \"2017/1/5 17：05：03\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Ypmc\": \"小儿氨酚黄那敏颗粒\",\n" +
                    "                \"Cdmc\": \"修正药业集团四川高原明珠\",\n" +
                    "                \"Gg\": \"50袋*80包\",\n" +
                    "                \"Dw\": \"袋\",\n" +
                    "                \"Yxq\": \"2018-09-20\",\n" +
                    "                \"Ph\": \"161009\",\n" +
                    "                \"Bz\": \"4000\",\n" +
                    "                \"Zbz\": \"50\",\n" +
                    "                \"Ck\": \"否\",\n" +
                    "                \"State\": \"未经营\",\n" +
                    "                \"Kc\": \"33050\",\n" +
                    "                \"Dj\": \"0.11\",\n" +
                    "                \"InsertName\": \"张三\",\n" +
                    "                \"datatime\": \"2017/1/5 17：05：03\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Ypmc\": \"小儿氨酚黄那敏颗粒\",\n" +
                    "                \"Cdmc\": \"修正药业集团四川高原明珠\",\n" +
                    "                \"Gg\": \"50袋*80包\",\n" +
                    "                \"Dw\": \"袋\",\n" +
                    "                \"Yxq\": \"2018-09-20\",\n" +
                    "                \"Ph\": \"161009\",\n" +
                    "                \"Bz\": \"4000\",\n" +
                    "                \"Zbz\": \"50\",\n" +
                    "                \"Ck\": \"否\",\n" +
                    "                \"State\": \"未经营\",\n" +
                    "                \"Kc\": \"33050\",\n" +
                    "                \"Dj\": \"0.11\",\n" +
                    "                \"InsertName\": \"张三\",\n" +
                    "                \"datatime\": \"2017/1/5 17：05：03\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Ypmc\": \"小儿氨酚黄那敏颗粒\",\n" +
                    "                \"Cdmc\": \"修正药业集团四川高原明珠\",\n" +
                    "                \"Gg\": \"50袋*80包\",\n" +
                    "                \"Dw\": \"袋\",\n" +
                    "                \"Yxq\": \"2018-09-20\",\n" +
                    "                \"Ph\": \"161009\",\n" +
                    "                \"Bz\": \"4000\",\n" +
                    "                \"Zbz\": \"50\",\n" +
                    "                \"Ck\": \"否\",\n" +
                    "                \"State\": \"未经营\",\n" +
                    "                \"Kc\": \"33050\",\n" +
                    "                \"Dj\": \"0.11\",\n" +
                    "                \"InsertName\": \"张三\",\n" +
                    "                \"datatime\": \"2017/1/5 17：05：03\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Ypmc\": \"小儿氨酚黄那敏颗粒\",\n" +
                    "                \"Cdmc\": \"修正药业集团四川高原明珠\",\n" +
                    "                \"Gg\": \"50袋*80包\",\n" +
                    "                \"Dw\": \"袋\",\n" +
                    "                \"Yxq\": \"2018-09-20\",\n" +
                    "                \"Ph\": \"161009\",\n" +
                    "                \"Bz\": \"4000\",\n" +
                    "                \"Zbz\": \"50\",\n" +
                    "                \"Ck\": \"否\",\n" +
                    "                \"State\": \"未经营\",\n" +
                    "                \"Kc\": \"33050\",\n" +
                    "                \"Dj\": \"0.11\",\n" +
                    "                \"InsertName\": \"张三\",\n" +
                    "                \"datatime\": \"2017/1/5 17：05：03\"\n" +
                    "            }\n" +
                    "        ]\n" +
                    "    },\n" +
                    "    \"Error\": null\n" +
                    "}";
            // Malformed JSON throws here and ends up in the catch below. In that case the lists
            // and the view are left as they were.
            HotVarietyBean bean = gson.fromJson(jsonString,HotVarietyBean.class);
                // A Code of 0 means success. Any other value goes to the error branch, which shows
                // the text of the Error field.
                if(bean.getCode() == 0) {
                    if (null != bean.getData()) {
                        drugListBeanList = bean.getData().getDrugList();
                        gysInfoBeanList = bean.getData().getGysInfo();
                        // Both lists must be non-empty. If either one is missing or empty, the
                        // view switches to the empty child and paging stops.
                        if (null != drugListBeanList && drugListBeanList.size() > 0 && gysInfoBeanList!=null && gysInfoBeanList.size()>0) {
                            // The adapter is null on the first load and after the next-page
                            // dialog's "yes". Otherwise the existing adapter receives the new
                            // lists.
                            if (null == drugListAdapter) {
                                drugListAdapter = new DrugListAdapter2(this, drugListBeanList,gysInfoBeanList);
                                drugListAdapter.setCheckInterface(this);
                                mListview.getRefreshableView().setAdapter(drugListAdapter);
                                // Every group is expanded, so all items are visible without the
                                // user tapping the group headers.
                                for (int i = 0; i < drugListAdapter.getGroupCount(); i++) {
                                    //设置展开
                                    mListview.getRefreshableView().expandGroup(i);
                                }
                            } else {
                                // Passes the new lists to the existing adapter, then notifies it
                                // and re-expands the groups, because the group count can change
                                // between loads.
                                drugListAdapter.getData(drugListBeanList,gysInfoBeanList);
                                drugListAdapter.notifyDataSetChanged();
                                for (int i = 0; i < drugListAdapter.getGroupCount(); i++) {
                                    //设置展开
                                    mListview.getRefreshableView().expandGroup(i);
                                }
                            }
                            // With pageSize 10, a result of 7 drugs sets isLast to true and stops
                            // paging. A result of 10 or more keeps isLast false and moves page
                            // from 1 to 2.
                            if (drugListBeanList.size() < pageSize) {
                                isLast = true;
                            } else {
                                isLast = false;
                                page++;
                            }
                        } else {
                            isLast = true;
                            viewswitcher.setDisplayedChild(0);
                        }
                    } else {
                        // Data is null although Code was 0: the empty child is shown, but isLast
                        // keeps its previous value.
                        viewswitcher.setDisplayedChild(0);
                    }
                }else {
                    // The footer is hidden again here, even though the start of getData has
                    // already hidden it.
                    footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                    ToastAlone.showToast(this,bean.getError().toString(),0);
                }


        } catch (Exception e) {
            // Failures are only printed to the log. The user sees no message, and the fields keep
            // their previous values.
            e.printStackTrace();
        }

    }
    @Override
    public void checkGroup(List<HotVarietyBean.DataBean.DrugListBean> drugListBean, int position, boolean isChecked) {
        // The position indexes the list that the adapter passes in. Only the in-memory flag
        // changes; unlike the check-all handler, this path writes no SelectDrugDb rows.
        drugListBean.get(position).setChoosed(isChecked);
        // Re-syncs the select-all box. Unchecking a single item clears it, and checking the last
        // unchecked item sets it.
        if (isAllCheck()) {
            textview_check_all.setChecked(true);
        } else {
            textview_check_all.setChecked(false);
        }
        // Redraws the list so that the toggled row and any group state built from the chosen flags
        // are shown correctly.
        drugListAdapter.notifyDataSetChanged();
    }
    /**
     * Returns false at the first unchosen drug and true otherwise, so an empty list counts as all
     * checked. For example, flags true, false, true give false after the second item.
     */
    private boolean isAllCheck() {
        for (HotVarietyBean.DataBean.DrugListBean drugListBean : drugListBeanList) {
            if (!drugListBean.isChoosed()) {
                return false;
            }
        }
        return true;
    }
}
