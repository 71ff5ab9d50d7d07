/*
 * Shows a searchable, paged list of drugs that the SearchDrug request returns, with per-item and
 * select-all checkboxes and a row of customer-type tags. bindData sends the first page request and
 * fills the tags. The response listener in getData builds or refreshes the DrugListAdapter3, sets
 * the shared page and isLast fields, and switches the ViewSwitcher to the empty view when nothing
 * comes back. When the last row becomes visible, a dialog asks whether to load the next page,
 * which replaces the current rows rather than appending to them. Drug selections are stored as
 * SelectDrugDb rows through LitePal, and that table is cleared on each page change and in
 * onDestroy.
 */
package com.example.medicineserve.model.account.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.DrugClassifgBean;
import com.example.medicineserve.bean.HotVarietyBean;
import com.example.medicineserve.db.SelectDrugDb;
import com.example.medicineserve.model.account.adapter.DrugListAdapter3;
import com.example.medicineserve.model.order.activity.VarietyAllQueryActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ClearEditText;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/*
 *  所有品种
 */

public class AllVarietiesOpenActivity extends BaseActivity implements DrugListAdapter3.CheckInterface {
    private static final String TAG = "AllVarietiesOpen";
    private ViewSwitcher viewswitcher;
    private PullToRefreshListView mListview;
    /**
     * Page number sent with the next request; it starts at 1 and advances only after a full page
     * arrives.
     */
    private int page = 1;// 页码
    private int pageSize = 10; // 每页显示的条目数
    private View footer, view;
    private LayoutInflater inflater;
    private LoadingPropressDialog loadingPropressDialog;
    private NetManager netManager;
    private DrugListAdapter3 drugListAdapter;
    /**
     * Set once a page comes back shorter than pageSize or empty; while it is true, reaching the
     * list end no longer offers another page.
     */
    private boolean isLast = false;// 是否是最后一页
    private List<HotVarietyBean.DataBean.GysInfoBean> gysInfoBeanList;
    /**
     * Rows of the page currently shown; getData replaces it on each successful response, so
     * select-all and isAllCheck only ever cover the current page.
     */
    private List<DrugClassifgBean.DataEntity.ListEntity> drugListBeanList;
    private CheckBox textview_check_all;
    private ImageButton imagebutton_back;
    private TextView tv, imagebutton_rightText;
    private Button textview_delete, textview_selectTeam;
    private ClearEditText textView_backTitle;
    private TagFlowLayout mFlowLayout;
    /**
     * Tag labels for the flow layout; the position a tag listener receives indexes into this
     * array.
     */
    private String[] mVals = new String[]
            {"养殖场", "兽医医院", " 控销类VIP客户", "卫生站", "私立医院", "诊所",
                    "其他", "连锁公司", "药房", "医药公司"};
    public static boolean isSelect;
    private SelectDrugDb selectDrugDb;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_all_varieties_open);
        loadingPropressDialog = new LoadingPropressDialog(AllVarietiesOpenActivity.this);
    }

    @Override
    public void initView() {
        viewswitcher = (ViewSwitcher) this.findViewById(R.id.viewswitcher_hot);
        imagebutton_back = (ImageButton) this.findViewById(R.id.imagebutton_back);
        imagebutton_rightText = (TextView) this.findViewById(R.id.imagebutton_rightText);
        textView_backTitle = (ClearEditText) this.findViewById(R.id.textView_backTitle);
        textview_delete = (Button) this.findViewById(R.id.textview_delete);
        textview_selectTeam = (Button) this.findViewById(R.id.textview_selectTeam);

        loadingPropressDialog = new LoadingPropressDialog(AllVarietiesOpenActivity.this);
        mListview = (PullToRefreshListView) this.findViewById(R.id.mListview);
        // Child 1 holds the list; getData switches to child 0 when a response has no data or an
        // empty list.
        viewswitcher.setDisplayedChild(1);

        // Pull gestures are off; paging is driven only by the last-item-visible listener
        // registered in setOnClickListener.
        mListview.setMode(PullToRefreshBase.Mode.DISABLED);
        // Pauses image loading by the shared ImageLoader while the list scrolls or flings (both
        // flags true).
        mListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        inflater = LayoutInflater.from(AllVarietiesOpenActivity.this);
        footer = inflater.inflate(R.layout.footer_layout, null);
        // The footer's load_layout starts hidden; while it is visible it acts as a loading
        // indicator and blocks repeated next-page prompts.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        mListview.getRefreshableView().addFooterView(footer);
        mFlowLayout = (TagFlowLayout) this.findViewById(R.id.id_flowlayout);
        // Not focusable, so a tap opens VarietyAllQueryActivity through the click listener instead
        // of starting text input.
        textView_backTitle.setFocusable(false);//不可编辑
        textview_check_all = (CheckBox) this.findViewById(R.id.textview_check_all);
        netManager = new NetManager(this);
    }


    @Override
    public void bindData() {
        // getData and getData1 use views and the inflater assigned in initView, so initView must
        // run before this method.
        getData();
        getData1();
        imagebutton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textView_backTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllVarietiesOpenActivity.this, VarietyAllQueryActivity.class);
                startActivity(intent);
            }
        });
        imagebutton_rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllVarietiesOpenActivity.this, ClassifyFragment.class);
                startActivity(intent);
            }
        });
     /*
        实现全选/反选
      */
        textview_check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows loaded, the click toggles the box but changes nothing else.
                if (drugListBeanList != null && drugListBeanList.size() != 0) {
                    if (textview_check_all.isChecked()) {
                        for (int i = 0; i < drugListBeanList.size(); i++) {
                            drugListBeanList.get(i).setChoosed(true);
                            // Any existing rows for this DrugId are deleted before the new one is
                            // saved, so each selected drug has one row. For example, checking all
                            // on a 10-row page leaves 10 rows, even if some were already selected.
                            SelectDrugDb selectDrugDb = new SelectDrugDb();
                            DataSupport.deleteAll(SelectDrugDb.class, "DrugId=?", drugListBeanList.get(i).getDrugId());
                            selectDrugDb.setDrugId(drugListBeanList.get(i).getDrugId());
                            selectDrugDb.save();
                            LogCatUtils.e(TAG, "true: " + drugListBeanList.get(i).isChoosed());
                        }
                        if (drugListAdapter != null) drugListAdapter.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < drugListBeanList.size(); i++) {
                            drugListBeanList.get(i).setChoosed(false);
                            // Unchecking removes the stored selection for every drug on the
                            // current page.
                            DataSupport.deleteAll(SelectDrugDb.class, "DrugId=?", drugListBeanList.get(i).getDrugId());
                            LogCatUtils.e(TAG, "false: " + drugListBeanList.get(i).isChoosed());
                        }
                        if (drugListAdapter != null) drugListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        /**
         * 删除
         */
        textview_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new AlertDialog(AllVarietiesOpenActivity.this).builder().setMsg("")
                        .setImage(R.drawable.u363)
                        .setTitle("删除之后不可恢复，\n确定要删除选中的项吗？").setPositiveButton("确定", new View.OnClickListener() {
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
        /**
         * 修改分组
         */
        textview_selectTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog(AllVarietiesOpenActivity.this).builder().setMsg("")
                        .setImage(R.drawable.u363)
                        .setTitle("确定要修改当前选项药品\n分组状态吗？").setPositiveButton("确定", new View.OnClickListener() {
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


    }

    /**
     * Called by the adapter through CheckInterface when one row's checkbox changes. It stores the
     * state on the row, then syncs the select-all box: it is checked only if every row on the page
     * is now chosen.
     */
    @Override
    public void checkGroup(List<DrugClassifgBean.DataEntity.ListEntity> listEntity, int groupPosition, boolean isChecked) {
        listEntity.get(groupPosition).setChoosed(isChecked);
        if (isAllCheck()) {
            textview_check_all.setChecked(true);
        } else {
            textview_check_all.setChecked(false);
        }
        if (drugListAdapter != null) drugListAdapter.notifyDataSetChanged();
    }


    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        mListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        mListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Making the footer visible before posting the delayed prompt keeps further
                // last-item events from opening a second dialog while this one is pending.
                if (!isLast && footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Shows the prompt after 500 ms and asks whether to move on, since
                            // unhandled drugs on this page will be dropped.
                            new AlertDialog(AllVarietiesOpenActivity.this).builder().setTitle("提示").setMsg("是否进入下一页，当前未处理药品将放弃")
                                    .setPositiveButton("是", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // With the adapter cleared, the response takes the
                                            // creation branch and sets a new adapter with only the
                                            // next page, so the old rows are not kept.
                                            drugListAdapter = null;
                                            getData();
                                            textview_check_all.setChecked(false);
                                            // Deleting every SelectDrugDb row drops all selections
                                            // made on the page being left, matching the unchecked
                                            // select-all box.
                                            DataSupport.deleteAll(SelectDrugDb.class);
                                        }
                                    }).setNegativeButton("否", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    // Declining hides the footer again, so the prompt returns the
                                    // next time the last row becomes visible.
                                    mListview.onRefreshComplete();
                                    footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                                    loadingPropressDialog.dismiss();
                                }
                            }).setCanceledOnTouchOutside(false).show();
                        }
                    }, 500);

                }
            }
        });

        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Shows the tapped tag's label; returning true marks the click as handled.
                Toast.makeText(AllVarietiesOpenActivity.this, mVals[position], Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Sets the activity title to the chosen positions, for example "choose:[0, 3]".
                setTitle("choose:" + selectPosSet.toString());
            }
        });
    }


    /**
     * 筛选类型属性
     */
    private void getData1() {
        // Each tag is a TextView inflated from R.layout.tv with the flow layout as parent but not
        // attached, so the layout params from XML apply before the flow layout adds it.
        mFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) inflater.inflate(R.layout.tv,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    /*控销类所有品种
        "m":"SearchDrug".
        "KeyWord":"aspl"
    */
    private void getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Opened from ClassificationQueryActivity (which always sends ck), its conditions are
            // searched instead of the fixed keyword. put drops a key whose value is null.
            Intent query = getIntent();
            if (!TextUtils.isEmpty("aspl") && !query.hasExtra("ck"))
                jsonObject.put("KeyWord", "aspl");
            jsonObject.put("Ypmc", query.getStringExtra("ypmc"));
            jsonObject.put("Cdmc", query.getStringExtra("cdmc"));
            jsonObject.put("Ph", query.getStringExtra("ph"));
            jsonObject.put("Gg", query.getStringExtra("gg"));
            // ck 1 asks for split (拆零) drugs, which SearchDrug's IsCl names 0.
            if (query.getIntExtra("ck", 0) == 1)
                jsonObject.put("IsCl", 0);
            // For example, the first call sends Page 1 with PageSize 10.
            jsonObject.put("Page", page);
            jsonObject.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Every response, whatever its code, first ends the refresh state, hides the
                // footer loader and dismisses the loading dialog.
                mListview.onRefreshComplete();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                loadingPropressDialog.dismiss();
                try {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    DrugClassifgBean drugClassifgBean = gson.fromJson(response, DrugClassifgBean.class);
                    // A code of 0 is treated as success; any other code shows the server's error
                    // text as a toast.
                    if (drugClassifgBean.getCode() == 0) {
                        if (drugClassifgBean.getData() != null) {
                            drugListBeanList = drugClassifgBean.getData().getList();
                            if (drugListBeanList != null && drugListBeanList.size() > 0) {
                                if (drugListAdapter == null) {
                                    drugListAdapter = new DrugListAdapter3(AllVarietiesOpenActivity.this,
                                            drugListBeanList);
                                    drugListAdapter.setCheckInterface(AllVarietiesOpenActivity.this);
                                    mListview.getRefreshableView()
                                            .setAdapter(drugListAdapter);
                                } else {
                                    // With an existing adapter, the new page list is passed to it
                                    // and the view is refreshed.
                                    drugListAdapter.getData(drugListBeanList);
                                    drugListAdapter.notifyDataSetChanged();
                                }
                                // A short page marks the end. With pageSize 10, a response of 10
                                // rows moves page from 1 to 2 and leaves isLast false; 7 rows set
                                // isLast and page stays 1.
                                if (drugListBeanList.size() < pageSize) {
                                    isLast = true;
                                } else {
                                    isLast = false;
                                    page++;
                                }
                            } else {
                                // An empty page also ends paging and shows the empty view.
                                isLast = true;
                                viewswitcher.setDisplayedChild(0);
                            }
                        } else {
                            viewswitcher.setDisplayedChild(0);
                        }
                    } else {
                        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                        ToastAlone.showToast(AllVarietiesOpenActivity.this, drugClassifgBean.getError().toString(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Network failure hides the loaders and shows the error text; page and isLast are
                // left as they were, so the next-page prompt can be tried again.
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(AllVarietiesOpenActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // Posts the JSON body with the method name SearchDrug; the listener above receives the raw
        // response string.
        netManager.postRequest("https://api.example/Api/Direct/Sale/Query.ashx", "SearchDrug", jsonObject, listener);
    }

    /*
        是否全部选中
     */
    private boolean isAllCheck() {

        // On an empty list the loop never runs and the method returns true; it expects
        // drugListBeanList to be set, which holds whenever the adapter exists.
        for (DrugClassifgBean.DataEntity.ListEntity group : drugListBeanList) {
            if (!group.isChoosed())
                return false;
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the whole SelectDrugDb table means no stored selection outlives this screen.
        DataSupport.deleteAll(SelectDrugDb.class);
    }

}
