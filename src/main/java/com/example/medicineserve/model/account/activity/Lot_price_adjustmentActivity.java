/*
 * Shows the batch-number price adjustment screen for one drug. bindData first calls getData, which
 * parses an embedded JSON text into a LotPriceBean and fills the drug header and two ListViews
 * from it, then wires the save, clear and cancel buttons. getData uses the views and the dialog
 * that initView creates, so initView must run before bindData. After both lists are filled, each
 * list's height is set to the total height of its rows, so every row is shown at once instead of
 * the list scrolling on its own.
 */
package com.example.medicineserve.model.account.activity;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.LotPriceBean;
import com.example.medicineserve.model.account.adapter.DrugListAdapter1;
import com.example.medicineserve.model.account.adapter.PriceListAdapter1;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONObject;

/**批号调价*/
public class Lot_price_adjustmentActivity extends BaseActivity {

    //药品名称和生产单位布局
    private TextView textview_title_ypmc;
    /**
     * Header views for the drug's specification and place of origin, filled from the DrugInfo
     * list.
     */
    private TextView textview_title_gg;
    private TextView textview_title_cdmc;

    /**
     * Action buttons; their listeners are attached in bindData.
     */
    private Button button_Clearing_price;
    private Button button_save;
    private Button button_cancel;
    private TextView textview_StatePrice;

    /**
     * These lists hold the most recent parse result, and the same list objects are handed to the
     * adapters.
     */
    private List<LotPriceBean.DataBean.DrugInfoBean> drugInfoBeanList;
    private List<LotPriceBean.DataBean.DrugListBean> drugListBeanList;
    private List<LotPriceBean.DataBean.PriceListBean> priceListBeanList;
    private DrugListAdapter1 drugListAdapter;
    private PriceListAdapter1 priceListAdapter;
    /**
     * Created in initView, so getData depends on initView having run.
     */
    private LoadingPropressDialog loadingPropressDialog;
    //商品调价
    private ListView drugList;
    //批号调价
    private ListView priceList;

    @Override
    public void setContentView() {
        //界面信息展示
        setContentView(R.layout.activity_lot_price);
        //顶部布局
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this);
        // The right-hand image button is hidden because this screen has no extra action.
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        backTitleBarUtil.setTitle("批号调价");
    }


    @Override
    public void initView() {
        //提交
        button_save = findViewById(R.id.button_save);
        //清价
        button_Clearing_price = findViewById(R.id.button_Clearing_price);
        //取消
        button_cancel = findViewById(R.id.button_cancel);
        //原批发价格
        textview_StatePrice = findViewById(R.id.textview_StatePrice);

        //药品名称
        textview_title_ypmc = findViewById(R.id.textview_title_ypmc);
        textview_title_gg = findViewById(R.id.textview_title_gg);
        textview_title_cdmc = findViewById(R.id.textview_title_cdmc);
        //加载进度条
        loadingPropressDialog = new LoadingPropressDialog(this);
        //商品调价
        drugList = findViewById(R.id.drug_list);
        //批号调价
        priceList = findViewById(R.id.price_list);
    }

    @Override
    public void bindData() {
        //获取商品信息页面
        getData();
        //提交
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用提交
                SubmitData();
            }
        });
        //清价
        button_Clearing_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用清价
                Clearing_price();
            }
        });

        //取消
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Cancel closes the screen without saving anything.
               Lot_price_adjustmentActivity.this.finish();
            }
        });
    }

    /**
     * 清价
     */
    private void Clearing_price(){

    }
    /**
     * 提交
     */
    private void SubmitData(){
    }
    /**
     * 重新计算 ListView的高度
     */
    public void setListViewHeightBasedOnChildren(ListView lv) {
        // With no adapter, the list has no rows to measure, so its height is left as the layout
        // set it.
        ListAdapter la = lv.getAdapter();
        if (la == null)
            return;
        int h = 0;
        for (int i = 0; i < la.getCount(); i++) {
            // Each row is built fresh with no recycled view and measured with unspecified width
            // and height, which gives its natural size.
            View listItem = la.getView(i, null, lv);
            listItem.measure(0, 0);
            h += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams lp = lv.getLayoutParams();
        // Adds one divider between each pair of rows. For example, five rows of 100 px with 2 px
        // dividers give 500 + 2 × 4 = 508 px.
        lp.height = h + lv.getDividerHeight() * (la.getCount() - 1);
        lv.setLayoutParams(lp);
    }

    private void getData(){
        JSONObject postBody = new JSONObject();
        loadingPropressDialog.dismiss();
        try {
            // The embedded text has Code 0, one DrugInfo entry, two DrugList entries, five
            // PriceList entries and a null Error.
            LotPriceBean lotPriceBeans = new GsonBuilder().serializeNulls().create().fromJson("{\n" +
                    "    \"Code\": 0,\n" +
                    "    \"Data\": {\n" +
                    "        \"DrugInfo\": [\n" +
                    "            {\n" +
                    "                \"Ypmc\": \"0.9%氯化钠注射液\",\n" +
                    "                \"Cdmc\": \"河北天成药业股份有限公司\",\n" +
                    "                \"Gg\": \"250ml*25g\"\n" +
                    "            }\n" +
                    "        ],\n" +
                    "        \"DrugList\": [\n" +
                    "            {\n" +
                    "                \"Ph\": \"123456789\",\n" +
                    "                \"Dj\": \"1.8\",\n" +
                    "                \"Ck\": \"0\",\n" +
                    "                \"Xj\": \"5.9\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"Ph\": \"123456789\",\n" +
                    "                \"Dj\": \"1.8\",\n" +
                    "                \"Ck\": \"0\",\n" +
                    "                \"Xj\": \"5.9\"\n" +
                    "            }\n" +
                    "        ],\n" +
                    "        \"PriceList\": [\n" +
                    "            {\n" +
                    "                \"TeamName\": \"药店\",\n" +
                    "                \"IsRatio\": true,\n" +
                    "                \"WholePrice\": \"1.15\",\n" +
                    "                \"ZeroPrice\": 1.2\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"TeamName\": \"药店\",\n" +
                    "                \"IsRatio\": true,\n" +
                    "                \"WholePrice\": \"1.15\",\n" +
                    "                \"ZeroPrice\": 1.2\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"TeamName\": \"药店\",\n" +
                    "                \"IsRatio\": true,\n" +
                    "                \"WholePrice\": \"1.15\",\n" +
                    "                \"ZeroPrice\": 1.2\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"TeamName\": \"药店\",\n" +
                    "                \"IsRatio\": true,\n" +
                    "                \"WholePrice\": \"1.15\",\n" +
                    "                \"ZeroPrice\": 1.2\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"TeamName\": \"药店\",\n" +
                    "                \"IsRatio\": true,\n" +
                    "                \"WholePrice\": \"1.15\",\n" +
                    "                \"ZeroPrice\": 1.2\n" +
                    "            }\n" +
                    "        ]\n" +
                    "    },\n" +
                    "    \"Error\": null\n" +
                    "}", LotPriceBean.class);
            // Code 0 means success; any other code shows the Error field as a short toast.
            if (lotPriceBeans.getCode() == 0) {
                //判断返回数据是否为空
                if (lotPriceBeans.getData() != null) {
                    //获得商品数据，商品调价数据，批号调价
                    drugInfoBeanList = lotPriceBeans.getData().getDrugInfo();
                    drugListBeanList = lotPriceBeans.getData().getDrugList();
                    priceListBeanList = lotPriceBeans.getData().getPriceList();

                    //商品调价
                    if (drugListBeanList != null && drugListBeanList.size()>0)
                    {   //判断适配器为空
                        // The adapter is created on the first call; later calls give the existing
                        // adapter the new list and tell the ListView to redraw.
                        if (drugListAdapter == null){
                            drugListAdapter = new DrugListAdapter1(this,drugListBeanList);
                            drugList.setAdapter(drugListAdapter);
                        }else {
                            drugListAdapter.getData(drugListBeanList);
                            drugListAdapter.notifyDataSetChanged();
                        }
                        // Each pass overwrites the same view, so the price shown is the Xj of the
                        // last entry; with the two entries here it is 5.9.
                        for (int i=0;i<drugListBeanList.size();i++) {
                            textview_StatePrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.xianjia), "" + drugListBeanList.get(i).getXj())));
                        }
                        // As with the price above, the header ends up showing the last DrugInfo
                        // entry; the embedded text has only one.
                        for (int i=0;i<drugInfoBeanList.size();i++)
                        {
                            textview_title_ypmc.setText(drugInfoBeanList.get(i).getYpmc());
                            //规格赋值
                            textview_title_gg.setText(Html.fromHtml(String.format(getResources().getString(R.string.gg), "" + drugInfoBeanList.get(i).getGg())));
                            //产地赋值
                            textview_title_cdmc.setText("产地：" + drugInfoBeanList.get(i).getCdmc());
                        }
                    }

                    //批号调价
                    if (priceListBeanList != null && priceListBeanList.size()>0)
                    {
                        // The batch price list reuses its adapter in the same way as the drug list
                        // above.
                        if (priceListAdapter == null){
                            priceListAdapter = new PriceListAdapter1(this,priceListBeanList);
                            priceList.setAdapter(priceListAdapter);
                        }else {
                            priceListAdapter.getData(priceListBeanList);
                            priceListAdapter.notifyDataSetChanged();
                        }
                    }

                    // If a list was empty, its adapter was never set, so the height method returns
                    // early and leaves that list unchanged.
                    setListViewHeightBasedOnChildren(drugList);//调用重计算高度的方法
                    setListViewHeightBasedOnChildren(priceList);//调用重计算高度的方法

                }
            } else {
                ToastAlone.showToast(this, lotPriceBeans.getError().toString(), Toast.LENGTH_SHORT);
            }

        }catch (Exception e){
            // Any exception during parsing or view binding is only printed, and the screen keeps
            // whatever was already set.
            e.printStackTrace();

        }

    }

}
