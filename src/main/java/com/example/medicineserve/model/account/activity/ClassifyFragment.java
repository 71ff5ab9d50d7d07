/*
 * Shows drug categories in two linked lists: the left list holds the main categories from one
 * GetDrugType request, and the right list holds the TreatSystem entries of the selected category.
 * A successful reply selects index 0, and smoothScroollListView then both scrolls the left list
 * and rebuilds the right list's adapter from list.get(goPos). titelId records the selected index,
 * and a tap on the right list uses it together with the tapped position to send MainCategory and
 * TreatSystem to the next screen. The search field is not focusable, so tapping it opens the
 * separate query screen instead of taking input.
 */
package com.example.medicineserve.model.account.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseFragmentActivity;
import com.example.medicineserve.base.adapter.CommonAdapter;
import com.example.medicineserve.bean.ClassifyBean;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.model.classify.adapter.DrugClassifgMenuAdapter;
import com.example.medicineserve.model.order.activity.ClassificationQueryActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ClearEditText;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.example.medicineserve.viewholder.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品分类
 */
public class ClassifyFragment extends BaseFragmentActivity {
    private static final String TAG = "ClassifyFragment";
    private ImageButton imagebutton_back;
    private ClearEditText textView_backTitle;
    //显示药品类型
    private ListView listViewTitel;
    //显示更多类型
    private ListView listviewContext;
    //网络请求
    private NetManager netManager;
    // 弹出框
    private LoadingPropressDialog loadingPropressDialog;
    private DrugClassifgMenuAdapter drugClassifgMenuAdapter;
    //存储二级列表
    private List<ArrayList<String>> contextList;
    //标题
    private String baseClass;
    /**
     * Index in list of the category currently selected in the left list; it stays aligned with the
     * adapter's selected position.
     */
    private int titelId;
    //存储一级List
    List<ClassifyBean.DataEntity.ListEntity> list;

    @Override
    public void setContentView() {
        setContentView(R.layout.fragment_classifg);
    }

    @Override
    public void initView() {
        imagebutton_back = (ImageButton) findViewById(R.id.imagebutton_back);
        textView_backTitle = (ClearEditText) findViewById(R.id.textView_backTitle);
        listViewTitel = (ListView) findViewById(R.id.listview_titel);
        listviewContext = (ListView) findViewById(R.id.listview_context);
        netManager = new NetManager(this);
        loadingPropressDialog = new LoadingPropressDialog(this);
        // The field is not focusable and so never takes typed input; its click handler opens the
        // query screen.
        textView_backTitle.setFocusable(false);
    }

    @Override
    public void bindData() {
        //初始化数据
        contextList=new ArrayList<>();
        getData();

    }

    private void getData() {
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    ClassifyBean classifyBean = gson.fromJson(response, ClassifyBean.class);
                    // A non-zero code shows the server's error text. An empty or null category
                    // list leaves both lists unfilled.
                    if ((classifyBean.getCode() == 0)) {
                        ClassifyBean.DataEntity dataEntity = classifyBean.getData();
                        list = dataEntity.getList();
                        if (list != null && list.size() > 0) {
                            drugClassifgMenuAdapter = new DrugClassifgMenuAdapter(ClassifyFragment.this, list);
                            listViewTitel.setAdapter(drugClassifgMenuAdapter);
                            // Selecting the first category here and in the adapter keeps the
                            // highlight, titelId and the right list in step on first display.
                            listViewTitel.setSelection(0);
                            drugClassifgMenuAdapter.setSelectedPosition(0);
                            drugClassifgMenuAdapter.notifyDataSetChanged();
                            titelId=0;
                            smoothScroollListView(0);
                        }
                    } else {
                        //请求失败
                        ToastAlone.showToast(ClassifyFragment.this, classifyBean.getError(), 0);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    //数据解析失败
                    ToastAlone.showToast(ClassifyFragment.this, "数据解析失败", 0);
                }
            }

            @Override
            public void onErrorResponse(String errorCode) {
                loadingPropressDialog.dismiss();
                //网络访问失败
                ToastAlone.showToast(ClassifyFragment.this, errorCode.toString(), 0);
            }
        };
        loadingPropressDialog.show();
        String url = "https://www.shop.example/Api/Direct/Business/Query.ashx";
        String CODE = "GetDrugType";
        // The category request sends no parameters, so null is passed as the body.
        netManager.postRequest(url, CODE, null, netListener);
    }

    @Override
    public void setOnClickListener() {
        //返回
        imagebutton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //搜索
        textView_backTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ClassifyFragment.this, ClassificationQueryActivity.class));
            }
        });
        listViewTitel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选中点击的分类
                titelId=position;
                // The adapter keeps the highlighted row, so notifyDataSetChanged is needed to
                // redraw it before the right list is swapped.
                drugClassifgMenuAdapter.setSelectedPosition(position);
                drugClassifgMenuAdapter.notifyDataSetChanged();
                smoothScroollListView(position);
            }
        });
        listviewContext.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //下一级的列表
                Intent screeningDrugsActivity=new Intent(ClassifyFragment.this,DrugClassifgActivity.class);
                // titelId picks the category, and position picks the TreatSystem entry inside it;
                // this only runs after the right list was filled from a non-empty list.
                screeningDrugsActivity.putExtra("MainCategory",list.get(titelId).getMainCategory());
                screeningDrugsActivity.putExtra("TreatSystem",list.get(titelId).getTreatSystem().get(position).toString());
                LogCatUtils.e(TAG,"MainCategory: "+list.get(titelId).getMainCategory());
                LogCatUtils.e(TAG,"TreatSystem: "+list.get(titelId).getTreatSystem().get(position).toString());
                startActivity(screeningDrugsActivity);
            }
        });

    }

    /**
     * 滚动到选中的分类，并显示其二级列表
     */
    public void smoothScroollListView(int goPos) {
        // Scrolling depends on the platform level: level 21 and later jump directly, levels 11–20
        // scroll smoothly over 500 ms, and levels 8–10 compute a target by hand.
        if (Build.VERSION.SDK_INT >= 21) {
            listViewTitel.setSelectionFromTop(goPos, 0);
        } else if (Build.VERSION.SDK_INT >= 11) {
            listViewTitel.smoothScrollToPositionFromTop(goPos, 0, 500);
        } else if (Build.VERSION.SDK_INT >= 8) {
            // 设置listview的position到指定的position
            // 首选位置
            int firstVisiblePosition = listViewTitel.getFirstVisiblePosition();
            // 尾部位置
            int lastVisiblePosition = listViewTitel.getLastVisiblePosition();

            // 先判断要显示的位置是否显示在当前屏幕范围内
            if (goPos < firstVisiblePosition) {
                listViewTitel.smoothScrollToPosition(goPos);
            } else if (firstVisiblePosition == 0) {
                listViewTitel.smoothScrollToPosition(lastVisiblePosition + goPos - firstVisiblePosition);
            } else {
                listViewTitel.smoothScrollToPosition(lastVisiblePosition + goPos - firstVisiblePosition - 1);
            }
        } else {
            listViewTitel.setSelection(goPos);
        }
        //详细列表赋值
        listviewContext.setAdapter(new CommonAdapter<String>(this, list.get(goPos).getTreatSystem(), R.layout.item_classifglist) {
            @Override
            public void getView(ViewHolder holder, String baseClass, int position) {
                holder.setText(R.id.text,baseClass);
            }
        });
    }
}
