/*
 * Shows one page at a time of drugs fetched from a sale query service, lets the user tick rows one
 * by one or all at once, and shows the customer groups as tags to pick from. bindData sends two
 * requests: getDatas fills mFlowLayout with group names, and getData fills drugListAdapter with
 * the current page. Select-all writes each ticked drug id into SelectDrugDb through LitePal's
 * DataSupport. That table is emptied when the user moves to the next page and when the screen is
 * destroyed. Reaching the last row asks for confirmation, then loads the next page in place of the
 * current one rather than appending it.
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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.ClassificationBean;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 已经代为操作的商品
 */
public class ExistingOperatingVarietiesActivity extends BaseActivity implements DrugListAdapter3.CheckInterface {

    private ImageButton imagebutton_back;//返回键
    private TextView imagebutton_rightText,tv;//分类
    private ClearEditText textView_backTitle;//搜索
    private PullToRefreshListView mListview;
    private NetManager netManager;
    /**
     * Holds only the items of the page shown now. It is replaced on each successful getData and
     * stays null until the first response, which is why select-all checks it for null.
     */
    private List<DrugClassifgBean.DataEntity.ListEntity> drugListBeanList;
    private List<HotVarietyBean.DataBean.GysInfoBean> gysInfoBeanList;
    private DrugListAdapter3 drugListAdapter;
    private TagFlowLayout mFlowLayout;
    private SelectDrugDb selectDrugDb;

    private LayoutInflater inflater;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Group names, in the same order as the tag positions in mFlowLayout, so the positions that
     * onSelected reports index straight into this array.
     */
    private String[] mVals;
    /**
     * Loading row at the bottom of the list. The visibility of its load_layout also serves as a
     * busy flag that stops the last-item listener from opening a second prompt.
     */
    private View footer;
    private CheckBox textview_check_all;//全选

    /**
     * Sent as "Page". It starts at 1 and only grows when a response brings a full page of pageSize
     * items.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set when a page comes back empty or short. While it is true, reaching the last row does
     * nothing.
     */
    private boolean isLast = false;
    private static final String TAG="ExistingOperating";
    private String[] selectTeams;//选中的分组

    private ViewSwitcher viewswitcher;
    public static boolean isSelect;//是否选中
    private Button  textview_delete1,textview_selectTeam;

    private View view;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_existing_operating_varieties);
        loadingPropressDialog=new LoadingPropressDialog(this);
    }
    @Override
    public void initView() {
        viewswitcher = (ViewSwitcher)findViewById(R.id.viewswitcher_hot);

        imagebutton_back= (ImageButton) findViewById(R.id.imagebutton_back);
        imagebutton_rightText= (TextView)findViewById(R.id.imagebutton_rightText);
        textView_backTitle= (ClearEditText)findViewById(R.id.textView_backTitle);//搜索

        textview_delete1= (Button) findViewById(R.id.textview_delete1);//删除
        textview_selectTeam= (Button) findViewById(R.id.textview_selectTeam);//选定分组
        loadingPropressDialog = new LoadingPropressDialog(ExistingOperatingVarietiesActivity.this);
        mListview= (PullToRefreshListView) findViewById(R.id.mListview);
        // Child 1 holds the list; getData switches to child 0 when there is nothing to show.
        viewswitcher.setDisplayedChild(1);//切换到第1个显示
        // Pull gestures are off, so new pages come only through the last-item listener.
        mListview.setMode(PullToRefreshBase.Mode.DISABLED);
        // Image loading pauses while the list is scrolled or flung, which keeps scrolling smooth.
        mListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        inflater = LayoutInflater.from(this);
        footer = inflater.inflate(R.layout.footer_layout, null);
        // The footer starts hidden. It is added before any adapter is set, which older Android
        // list views require for footers.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        mListview.getRefreshableView().addFooterView(footer);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        // Without focus the field cannot be typed into, so a tap reaches the click listener that
        // opens the search screen.
        textView_backTitle.setFocusable(false);//不可获取焦点
        textview_check_all= (CheckBox) findViewById(R.id.textview_check_all);//全选
        netManager = new NetManager(ExistingOperatingVarietiesActivity.this);
    }
    @Override
    public void bindData() {
        // Both requests run at the same time and either may answer first. Each callback dismisses
        // the same loading dialog.
        getDatas();
        getData();
        //----------------------返回键---------------------------------
        imagebutton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //----------------------搜索跳转---------------------------------
        textView_backTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ExistingOperatingVarietiesActivity.this,VarietyAllQueryActivity.class));
            }
        });
        //----------------------分类跳转---------------------------------
        imagebutton_rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ExistingOperatingVarietiesActivity.this,ClassifyFragment.class));
            }
        });
        //------------------------全选点击---------------------------------------
        textview_check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing before the first page arrives (null list) or when the page is
                // empty.
                if (drugListBeanList != null && drugListBeanList.size() != 0) {//商品数量大于0时
                    if (textview_check_all.isChecked()) {//判断全选按钮是否勾选
                        for (int i = 0; i < drugListBeanList.size(); i++) {
                            //全部设置成勾选状态
                            drugListBeanList.get(i).setChoosed(true);
                            // For each item, any row with that DrugId is deleted before a new one
                            // is saved. Pressing select-all again therefore never leaves duplicate
                            // rows for a drug.
                            SelectDrugDb db=new SelectDrugDb();
                            DataSupport.deleteAll(SelectDrugDb.class, "DrugId=?", drugListBeanList.get(i).getDrugId());
                            db.setDrugId(drugListBeanList.get(i).getDrugId());
                            db.save();
                            LogCatUtils.e(TAG,"true: "+drugListBeanList.get(i).isChoosed());
                        }
                        // Redraws the rows so every checkbox matches the updated choosed flags.
                        if (drugListAdapter != null) drugListAdapter.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < drugListBeanList.size(); i++) {
                            //全部取消勾选状态
                            drugListBeanList.get(i).setChoosed(false);
                            // Unticking removes stored rows only for drugs on this page; rows for
                            // other ids stay in the table.
                            DataSupport.deleteAll(SelectDrugDb.class, "DrugId=?", drugListBeanList.get(i).getDrugId());
                            LogCatUtils.e(TAG,"false: "+drugListBeanList.get(i).isChoosed());
                        }
                        if (drugListAdapter != null) drugListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        //弹窗
        textview_delete1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog=new AlertDialog(ExistingOperatingVarietiesActivity.this).builder().setMsg("")
                        .setImage(R.drawable.u363)
                        .setTitle("删除之后不可恢复，\n确定要删除选中的项吗？")//-> 标题
                        .setPositiveButton("确定", new View.OnClickListener() {//-> 确认按钮
                            @Override
                            public void onClick(View v) {

                            }
                        }).setNegativeButton("否", new View.OnClickListener() {//-> 否定按钮
                            @Override
                            public void onClick(View v) {

                            }
                        });
                alertDialog.show();
            }
        });
        //弹窗
        textview_selectTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog=new AlertDialog(ExistingOperatingVarietiesActivity.this).builder().setMsg("")
                        .setImage(R.drawable.u363)
                        .setTitle("确定要修改当前选项药品\n分组状态吗？")//-> 标题
                        .setPositiveButton("确定", new View.OnClickListener() {//-> 确认按钮
                            @Override
                            public void onClick(View v) {

                            }
                        }).setNegativeButton("否", new View.OnClickListener() {//-> 否定按钮
                            @Override
                            public void onClick(View v) {

                            }
                        });
                alertDialog.show();
            }
        });

    }
    @Override
    public void checkGroup(List<DrugClassifgBean.DataEntity.ListEntity> list,int position, boolean ischeck) {
        list.get(position).setChoosed(ischeck);
        if (isAllCheck()) {
            textview_check_all.setChecked(true);
        } else {
            textview_check_all.setChecked(false);
        }
        if (drugListAdapter != null) drugListAdapter.notifyDataSetChanged();
    }

    /**
     * Walks drugListBeanList, not the list handed to checkGroup. It returns true for an empty list
     * because the loop never runs.
     */
    private boolean isAllCheck() {
        for (DrugClassifgBean.DataEntity.ListEntity model : drugListBeanList) {
            if (!model.isChoosed()) {
                return false;
            }
        }
        return true;
    }
    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        //----------------------上拉加载---------------------------------

        mListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        mListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Acts only when more pages may exist and the footer is not already showing. Many
                // calls as the last row stays in view thus yield a single prompt.
                if (!isLast && footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    // The footer shows its loading state for 500 ms before the confirmation dialog
                    // appears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog(ExistingOperatingVarietiesActivity.this).builder()
                                    .setTitle("提示")
                                    .setMsg("是否进入下一页，当前未处理药品将放弃")
                                    .setPositiveButton("是", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Dropping the adapter makes getData build a fresh one
                                            // for the new page instead of updating the old list.
                                            drugListAdapter=null;
                                            getData();
                                            // getData returns at once and its response arrives
                                            // later, so select-all and every stored selection are
                                            // cleared before the new page's items appear.
                                            textview_check_all.setChecked(false);
                                            DataSupport.deleteAll(SelectDrugDb.class);
                                        }
                                    })
                                    .setNegativeButton("否", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Hiding the footer clears the busy flag, so scrolling
                                            // to the end again brings the prompt back.
                                            mListview.onRefreshComplete();
                                            footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                                            loadingPropressDialog.dismiss();
                                        }
                                    })
                                    .setCanceledOnTouchOutside(false)
                                    .show();

                        }
                    }, 500);
                }
            }
        });

        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });

        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The set is copied to a list so it can be indexed. Each position is mapped to a
                // name through mVals, and the names are only logged.
                if(selectPosSet.size()>0){
                    List<Integer> list = new ArrayList<Integer>(selectPosSet);
                    for(int i=0;i<list.size();i++){
                        LogCatUtils.e(TAG,"onSelected: "+mVals[list.get(i)]+"i的值为"+i);
                    }
                }
            }
        });

    }

    //-------------------------------药品数据-------------------------------------------
    private void getData() {
        // Builds the JSON request body with KeyWord, Page and PageSize.
        JSONObject params = new JSONObject();
        try {
            // TextUtils.isEmpty on a non-empty literal is false, so KeyWord is always added.
            if (!TextUtils.isEmpty("aspl")) {
                params.put("KeyWord", "aspl");
            }
            // Uses the page value at the time of the call. For example, a first call sends Page=1;
            // if 10 items return, page becomes 2.
            params.put("Page", page);
            params.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // UI state is reset before parsing, so the footer and dialog are cleared even if
                // parsing throws below.
                mListview.onRefreshComplete();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                loadingPropressDialog.dismiss();
                try {

                    Gson gson = new GsonBuilder().serializeNulls().create();
                    DrugClassifgBean drugBeen = gson.fromJson(response, DrugClassifgBean.class);

                    // Only code 0 is treated as success; any other code shows the server's error
                    // text.
                    if (drugBeen.getCode()==0){
                        if (drugBeen.getData() == null) {
                            viewswitcher.setDisplayedChild(0);//切换到 第0个显示
                        } else {
                            drugListBeanList = drugBeen.getData().getList();
                            // An empty page marks the end and shows the empty view. The return
                            // skips the page-count update below.
                            if (drugListBeanList == null || drugListBeanList.size() <= 0) {
                                isLast = true;
                                viewswitcher.setDisplayedChild(0);//切换到 第0个显示
                                return;
                            } else {
                                // A new adapter is created on first load or after the next-page
                                // reset; otherwise the existing adapter gets the new list.
                                if (drugListAdapter == null) {
                                    drugListAdapter=new DrugListAdapter3(ExistingOperatingVarietiesActivity.this,
                                           drugListBeanList);
                                    drugListAdapter.setCheckInterface(ExistingOperatingVarietiesActivity.this);
                                    mListview.getRefreshableView().setAdapter(drugListAdapter);
                                } else {
                                    drugListAdapter.getData(drugListBeanList);
                                    drugListAdapter.notifyDataSetChanged();
                                }
                            }
                            // With pageSize 10, a page of 4 sets isLast and leaves page unchanged,
                            // while a page of 10 moves page on by one and allows another load.
                            if(drugListBeanList.size() < pageSize){
                                isLast = true;
                            }else{
                                isLast = false;
                                page++;
                            }
                        }

                    }else {
                        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                        ToastAlone.showToast(ExistingOperatingVarietiesActivity.this, drugBeen.getError().toString(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Unlike onResponse, this path does not call onRefreshComplete. It hides the
                // footer and shows the error text.
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(ExistingOperatingVarietiesActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest("https://medicine.example/Api/Direct/Sale/Query.ashx", "SearchDrug", params, netListener);
    }

    //--------------------------获取客户分组。若无分组提示前往添加----------------------------
    private void getDatas() {
        NetListener netListener = new NetListener() {

            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    ClassificationBean classificationBean = gson.fromJson(response, ClassificationBean.class);
                    // Gson gives null for an empty response, so the null check also covers an
                    // empty reply.
                    if(classificationBean != null&&classificationBean.getCode()==0){
                        List<ClassificationBean.DataBean> dataBeanList=classificationBean.getData();
                        if (dataBeanList != null) {

                            List<ClassificationBean.DataBean> sDBList = classificationBean.getData();
                            if (sDBList != null && sDBList.size() > 0) {
                                // The array has the same size and order as the list, so tag
                                // position i is group i.
                                mVals= new String[sDBList.size()];
                                for (int i = 0; i < sDBList.size(); i++) {
                                    mVals[i]=sDBList.get(i).getName();
                                }

                                // Each tag is inflated from R.layout.tv without being attached, so
                                // TagFlowLayout itself adds it to its rows.
                                mFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
                                    @Override
                                    public View getView(FlowLayout parent, int position, String s) {
                                        TextView tagView = (TextView) inflater.inflate(R.layout.tv,
                                                mFlowLayout, false);
                                        tagView.setText(s);
                                        return tagView;
                                    }
                                });
                            }else {
                                // A successful but empty group list tells the user to add groups
                                // on the terminal grouping page.
                                ToastAlone.showToast(ExistingOperatingVarietiesActivity.this, "请去终端分组页面添加客户分组！", Toast.LENGTH_SHORT);
                            }
                        }else {
                            ToastAlone.showToast(ExistingOperatingVarietiesActivity.this, "无数据", Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(ExistingOperatingVarietiesActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest("https://medicine.example/Api/Direct/Sale/Customer.ashx", "GetCustomerCategoryList", null, netListener);
    }
    //-----------------------------------------------------------------------------------------------
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes all stored selections so they do not carry over into the next visit to this
        // screen.
        DataSupport.deleteAll(SelectDrugDb.class);
    }
}
