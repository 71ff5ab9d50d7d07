/*
 * Shows the general price adjustment screen from a fixed JSON text instead of a network reply.
 * setContentView builds the title bar, initView finds the views, and bindData parses the data and
 * wires the cancel button, which closes the screen. The batch price rows and the customer-group
 * price rows fill two ListViews through their adapters, and the current price goes into a text
 * line. Each list is then resized so it is tall enough for all of its rows.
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
import com.example.medicineserve.bean.GeneralPriceBean;
import com.example.medicineserve.model.account.adapter.DrugListAdapter;
import com.example.medicineserve.model.account.adapter.PriceListAdapter;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.google.gson.GsonBuilder;

import java.util.List;

/**普通调价*/
public class General_price_adjustmentActivity extends BaseActivity {

    private Button button_cancel;
    private TextView textview_StatePrice;

    /**
     * Set by getData; both stay null if the reply has no Data.
     */
    private List<GeneralPriceBean.DataBean.DrugListBean> drugListBeanList;
    private List<GeneralPriceBean.DataBean.PriceListBean> priceListBeanList;
    //批号价格
    private ListView drugList;
    //客户分组价格
    private ListView priceList;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_general_price);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        backTitleBarUtil.setTitle("普通调价");
    }

    @Override
    public void initView() {
        button_cancel = findViewById(R.id.button_cancel);
        textview_StatePrice = findViewById(R.id.textview_StatePrice);
        drugList = findViewById(R.id.drug_list);
        priceList = findViewById(R.id.price_list);
    }

    @Override
    public void bindData() {
        getData();
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                General_price_adjustmentActivity.this.finish();
            }
        });
    }

    /**
     * 重新计算 ListView的高度
     */
    public void setListViewHeightBasedOnChildren(ListView lv) {
        // Without an adapter there is nothing to measure, so the height is left as it was.
        ListAdapter la = lv.getAdapter();
        if (la == null)
            return;
        int h = 0;
        for (int i = 0; i < la.getCount(); i++) {
            // Builds a fresh row for each position, with no recycled view, and measures it
            // unconstrained: measure(0, 0) passes UNSPECIFIED for both width and height.
            View listItem = la.getView(i, null, lv);
            listItem.measure(0, 0);
            h += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams lp = lv.getLayoutParams();
        // Adds one divider between each pair of rows. Example: three rows of 50 px with 2 px
        // dividers give 150 + 2*2 = 154.
        lp.height = h + lv.getDividerHeight() * (la.getCount() - 1);
        lv.setLayoutParams(lp);
    }

    private void getData() {
        // Any exception thrown while parsing or filling the views is caught and only printed, and
        // the screen keeps whatever it had shown so far.
        try {
            // Like 批号调价, the data is a fixed JSON text, not the network.
            GeneralPriceBean generalPriceBean = new GsonBuilder().serializeNulls().create().fromJson("{\n" +
                    "    \"Code\": 0,\n" +
                    "    \"Data\": {\n" +
                    "        \"DrugList\": [\n" +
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
                    "                \"TeamName\": \"诊所\",\n" +
                    "                \"IsRatio\": false,\n" +
                    "                \"WholePrice\": \"1.2\",\n" +
                    "                \"ZeroPrice\": 1.25\n" +
                    "            }\n" +
                    "        ]\n" +
                    "    },\n" +
                    "    \"Error\": null\n" +
                    "}", GeneralPriceBean.class);
            // A code of 0 means success; any other code shows the reply's Error text as a toast.
            if (generalPriceBean.getCode() == 0) {
                if (generalPriceBean.getData() != null) {
                    drugListBeanList = generalPriceBean.getData().getDrugList();
                    priceListBeanList = generalPriceBean.getData().getPriceList();
                    if (drugListBeanList != null && drugListBeanList.size() > 0) {
                        drugList.setAdapter(new DrugListAdapter(this, drugListBeanList));
                        // Each pass overwrites the text, so the last entry's Xj stays shown. With
                        // the fixed data there is one entry, so 5.9 is formatted into the xianjia
                        // string and rendered as HTML.
                        for (int i = 0; i < drugListBeanList.size(); i++) {
                            textview_StatePrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.xianjia), "" + drugListBeanList.get(i).getXj())));
                        }
                    }
                    if (priceListBeanList != null && priceListBeanList.size() > 0) {
                        priceList.setAdapter(new PriceListAdapter(this, priceListBeanList));
                    }
                    // Both resizes run even when a list got no adapter; that list then keeps its
                    // height.
                    setListViewHeightBasedOnChildren(drugList);
                    setListViewHeightBasedOnChildren(priceList);
                }
            } else {
                ToastAlone.showToast(this, generalPriceBean.getError().toString(), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
