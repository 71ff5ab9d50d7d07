/*
 * Shows one customer's shopping cart as a pull-to-refresh list, loaded with a "ShowCart" POST. The
 * user checks items, sees a rounded total of the checked lines, and either sends the checked drug
 * ids to WriteOrderActivity or removes them with a "RemoveItems" POST. Both responses rebuild the
 * shared flat list and a new ShoppingCarAdapter over it, then re-install the price callback
 * through setImputedPrice. The bottom button's label doubles as the mode flag: the delete label
 * means delete mode, and any other label means submit mode. A local broadcast carrying
 * SHOPPINGCARTACTION reloads the cart; the receiver is registered in bindData and unregistered in
 * onDestroy.
 */
package com.example.medicineserve.model.shoppingcart.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.ConditionQuery;
import com.example.medicineserve.bean.ShoppingCartListBean;
import com.example.medicineserve.bean.ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity;
import com.example.medicineserve.model.classify.activity.DrugDetailsActivity;
import com.example.medicineserve.model.order.activity.WriteOrderActivity;
import com.example.medicineserve.model.shoppingcart.adapter.ShoppingCarAdapter;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户的购物车的界面
 */
public class ShoppingCartActivity_back extends BaseActivity {
    /**
     * Action that other screens broadcast locally to make this cart reload; registReceive filters
     * on it, and its receiver compares against the same literal.
     */
    public static final String SHOPPINGCARTACTION = "com.example.medicineserve.shoppingcartaction";
    private BackTitleBarUtil backTitleBarUtil;
    private TextView textView;
    private View headerView;
    private PullToRefreshListView mListview;
    private NetManager netManager;
    private int page = 1;
    private int pageSize = 10;
    /**
     * Customer id sent as "CuserId" in every request and handed to the adapter and the order
     * screen; it stays 0 unless the launching intent's ConditionQuery carries a non-zero id.
     */
    private int userId;
    private ShoppingCarAdapter adapter;
    /**
     * Flat list of cart lines gathered from every group in a response. Each adapter is built on
     * this same object, so the select and display flags set here are what the rows read; reloads
     * clear and refill it in place.
     */
    private List<ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity> list;
    private LoadingPropressDialog loadingPropressDialog;
    private RelativeLayout bottom;
    //判断是不是全选的标志位
    private boolean isSelect = true;
    private TextView textviewCheckAll;
    private TextView textviewTotalPrice;
    private Button textviewTvJiesuan;
    private ViewSwitcher viewswitcherShoppingcar;
    private ConditionQuery conditionQuery;
    private TextView textViewBackTitle;
    private ImageButton imagebuttonBack;
    private TextView textViewRighttext;
    private ImageButton imagebuttonRight;
    private TextView textviewChient;
    /**
     * The loading dialog and NetManager are created here because bindData shows the dialog and
     * getDatas posts through the manager.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_shoppingcar);
        loadingPropressDialog = new LoadingPropressDialog(this);
        netManager = new NetManager(this);
    }

    @Override
    public void initView() {
        viewswitcherShoppingcar = (ViewSwitcher) findViewById(R.id.viewswitcher_shoppingcar);
        textViewBackTitle = (TextView) findViewById(R.id.textView_backTitle);
        imagebuttonBack = (ImageButton) findViewById(R.id.imagebutton_back);
        textViewRighttext = (TextView) findViewById(R.id.textView_righttext);
        imagebuttonRight = (ImageButton) findViewById(R.id.imagebutton_right);
        textviewChient = (TextView) findViewById(R.id.textview_cilent);
        textViewRighttext.setVisibility(View.GONE);
        mListview = (PullToRefreshListView) findViewById(R.id.mListview);
        bottom = (RelativeLayout) findViewById(R.id.bottom);
        bottom.setVisibility(View.GONE);
        textviewCheckAll = (TextView) findViewById(R.id.textview_check_all);
        textviewTotalPrice = (TextView) findViewById(R.id.textview_total_price);
        textviewTvJiesuan = (Button) findViewById(R.id.textview_tv_jiesuan);
        textviewCheckAll.setVisibility(View.GONE);
        // The switcher starts on child 1, the list page; responses switch to child 0 when the cart
        // comes back empty or without data.
        viewswitcherShoppingcar.setDisplayedChild(1);
        // Only pull-down refresh is enabled, and each pull reloads the whole cart because no
        // paging values are sent.
        mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        headerView = View.inflate(this, R.layout.layout_shoppingcar_head, null);
        // textView is the header's own textview_cilent, separate from textviewChient in the
        // activity layout; responses write the customer name into one or the other.
        textView = (TextView) headerView.findViewById(R.id.textview_cilent);
        mListview.getRefreshableView().addHeaderView(headerView);
        textviewCheckAll.setVisibility(View.VISIBLE);
        // Check-all starts selected, so the first load keeps each item's select flag as the server
        // sent it; getDatas clears the flags only while check-all is unselected.
        textviewCheckAll.setSelected(true);
    }

    @Override
    public void bindData() {
        textViewBackTitle.setText("生成订单");
        textViewRighttext.setText("完成");
        // "name" fills textviewChient and "conditionQuery" supplies the customer id; the reload
        // receiver is registered only inside this branch.
        if (getIntent() != null) {
            String stringExtra = getIntent().getStringExtra("name");
            if (!TextUtils.isEmpty(stringExtra)) {
                textviewChient.setText("" + stringExtra);
            }
            conditionQuery = getIntent().getParcelableExtra("conditionQuery");
            if (conditionQuery != null) {
                if (conditionQuery.getCUserId() != 0) {
                    userId = conditionQuery.getCUserId();
                }
            }
            registReceive();
        }
        // The dialog is dismissed in both callbacks of getDatas, whether the request succeeds or
        // fails.
        loadingPropressDialog.show();
        getDatas();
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
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getDatas();
            }
        });
        mListview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header rows ahead of the adapter items, so position 1
                // is ignored and the adapter index is position minus 2; for example, position 2
                // opens the first cart line.
                if (position != 1) {
                    ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity item = (ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity) adapter.getItem(position - 2);
                    LogCatUtils.e("position", position + "===positionid" + item.getDrugId());
                    // The detail screen gets the drug id, the same ConditionQuery, flag 1 and the
                    // customer name currently shown in the header.
                    startActivity(new Intent(ShoppingCartActivity_back.this, DrugDetailsActivity.class).putExtra("isType", true)
                            .putExtra("DrugId", item.getDrugId())
                            .putExtra("conditionQuery", conditionQuery)
                            .putExtra("flag", 1)
                            .putExtra("name", textView.getText().toString().trim()));
                }
            }
        });
        //删除控制按钮
        imagebuttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters delete mode only when the cart has lines. It swaps the icon for the
                // right-hand text, relabels the bottom button with "删除", and sets the display flag
                // on every line. The button handler and setImputedPrice later read that label as
                // the mode.
                if (list != null && list.size() > 0) {
                    textViewRighttext.setVisibility(View.VISIBLE);
                    imagebuttonRight.setVisibility(View.GONE);
                    textviewTvJiesuan.setText("删除");
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setDisplay(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        textViewRighttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves delete mode by reversing each step. The label returns to "提交订单" and every
                // display flag is cleared.
                imagebuttonRight.setVisibility(View.VISIBLE);
                textViewRighttext.setVisibility(View.GONE);
                textviewTvJiesuan.setText("提交订单");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setDisplay(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
        textviewTvJiesuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label decides the action: "删除" routes to deleteData, and any other text
                // routes to commitData.
                if ("删除".equals(textviewTvJiesuan.getText().toString().trim())) {
                    deleteData();
                } else {
                    commitData();
                }
            }
        });

        textviewCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles check-all. If it is on, every line is unchecked and the total shows
                // 0.00. Otherwise every line is checked and the total sums getDj() times getSl()
                // over all lines.
                if (textviewCheckAll.isSelected()) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelect(false);
                    }
                    textviewCheckAll.setSelected(false);
                    textviewTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_price), "0.00")));
                    isSelect = false;
                } else {
                    double totalPrice = 0;
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelect(true);
                        double dj = list.get(i).getDj();
                        int sl = list.get(i).getSl();
                        totalPrice += dj * sl;
                    }
                    totalPrice = Math.round(totalPrice * 100) / 100.0;
                    textviewTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_price), "" + totalPrice)));
                    textviewCheckAll.setSelected(true);
                    isSelect = true;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void getDatas() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the customer id is sent. A JSONException from put is printed and the request is
            // still posted.
            jsonObject.put("CuserId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {

            @Override
            public void onResponse(String response) {
                // The dialog and the refresh spinner stop before parsing, so both close even when
                // parsing fails or the server reports an error.
                loadingPropressDialog.dismiss();
                mListview.onRefreshComplete();
                try {
                    ShoppingCartListBean netResultObject = new Gson().fromJson(response, ShoppingCartListBean.class);
                    if (netResultObject != null) {
                        // Code 0 is success. Any other code toasts the server's error text and
                        // leaves the screen unchanged.
                        if (netResultObject.getCode() == 0) {
                            if (netResultObject.getData() != null) {
                                ShoppingCartListBean.DataEntity data = netResultObject.getData();
                                //保存购物车的条目
                                DataStore dataStore = new DataStore(ShoppingCartActivity_back.this);
                                // Stores the server's cart count under "addcartnumberkey" in
                                // DataStore each time the cart loads.
                                dataStore.saveValue("addcartnumberkey", data.getCount());
                                textView.setText(data.getCustomerName());
                                // The server's amount is shown first. The callback from
                                // setImputedPrice replaces it with the sum of checked lines
                                // whenever the adapter fires.
                                textviewTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_price), "" + data.getAmount())));
                                List<ShoppingCartListBean.DataEntity.BaseListEntity> list = data.getList();
                                if (list != null && list.size() > 0) {
                                    bottom.setVisibility(View.VISIBLE);
                                    viewswitcherShoppingcar.setDisplayedChild(1);
                                    // The field is reused and cleared rather than replaced, so the
                                    // same object stays the adapter's backing list.
                                    if (ShoppingCartActivity_back.this.list == null) {
                                        ShoppingCartActivity_back.this.list = new ArrayList<ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity>();
                                    } else {
                                        if (ShoppingCartActivity_back.this.list.size() > 0) {
                                            ShoppingCartActivity_back.this.list.clear();
                                        }
                                    }
                                    // Flattens every group's inner list into the single field
                                    // list, keeping server order.
                                    for (int i = 0; i < list.size(); i++) {
                                        ShoppingCartActivity_back.this.list.addAll(list.get(i).getList());
                                    }
                                    // If delete mode is active during a reload (right-hand text
                                    // visible), the fresh lines get the display flag so the mode
                                    // survives a refresh.
                                    if (textViewRighttext.getVisibility() == View.VISIBLE) {
                                        for (int i = 0; i < ShoppingCartActivity_back.this.list.size(); i++) {
                                            ShoppingCartActivity_back.this.list.get(i).setDisplay(true);
                                        }
                                    }
                                    // With check-all off, every freshly loaded line is unchecked
                                    // to match it.
                                    if (!textviewCheckAll.isSelected()) {
                                        for (int i = 0; i < ShoppingCartActivity_back.this.list.size(); i++) {
                                            ShoppingCartActivity_back.this.list.get(i).setSelect(false);
                                        }
                                    }
                                    // A new adapter is made on every load, so the price callback
                                    // must be installed again on each one.
                                    adapter = new ShoppingCarAdapter(ShoppingCartActivity_back.this, ShoppingCartActivity_back.this.list, userId);
                                    mListview.getRefreshableView().setAdapter(adapter);
                                    if (adapter != null) {
                                        //计算选中商品的总价
                                        setImputedPrice();
                                    }
                                } else {
                                    // Empty cart: shows the empty page and writes the customer
                                    // name into textviewChient; the bottom bar's visibility is not
                                    // changed here.
                                    viewswitcherShoppingcar.setDisplayedChild(0);
                                    textviewChient.setText(data.getCustomerName());
                                }
                            } else {
                                viewswitcherShoppingcar.setDisplayedChild(0);
                            }
                        } else {
                            ToastAlone.showToast(ShoppingCartActivity_back.this, netResultObject.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // A network error only stops the indicators and shows no message.
                loadingPropressDialog.dismiss();
                mListview.onRefreshComplete();
            }
        };
        netManager.postRequest("https://www.pharmacy-cart.example/Api/Direct/Sale/Cart.ashx", "ShowCart", jsonObject, netListener);
    }

    //计算选中商品的总价
    private void setImputedPrice() {
        adapter.setCallback(new ShoppingCarAdapter.onShoppingCartNumMoneyCallback() {
                                @Override
                                public void setNumMonery(boolean tag, double d) {
                                    double totalPrice = 0;
                                    boolean ifParentSelect = true;
                                    for (int i = 0; i < list.size(); i++) {
                                        ListEntity listBean = list.get(i);
                                        if (listBean.isSelect()) {
                                            double dj = listBean.getDj();
                                            int sl = listBean.getSl();
                                            totalPrice += dj * sl;
                                        } else {
                                            ifParentSelect = false;
                                        }
                                    }
                                    totalPrice = Math.round(totalPrice * 100) / 100.0;
                                    textviewTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_price), "" + totalPrice)));
                                    if (ifParentSelect) {
                                        textviewCheckAll.setSelected(true);
                                    } else {
                                        textviewCheckAll.setSelected(false);
                                    }
                                    // While the label reads "删除", display flags are set on every
                                    // line so delete mode is kept after the adapter's change.
                                    String tvJiesuan = textviewTvJiesuan.getText().toString().trim();
                                    if (tvJiesuan.equals("删除")) {
                                        for (int i = 0; i < list.size(); i++) {
                                            list.get(i).setDisplay(true);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
        );
    }

    //结算按钮的业务
    private void commitData() {
        // Collects the drug ids of checked lines in list order and joins them with commas, for
        // example "a,b,c". It sends them as "idArray" with "CuserId" to WriteOrderActivity; with
        // none checked it only shows a toast.
        List<String> collectDrugId = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ListEntity listBean = list.get(i);
            boolean select = listBean.isSelect();
            if (select) {
                collectDrugId.add(list.get(i).getDrugId());
            }
        }
        if (collectDrugId.size() > 0) {
            String arr = "";
            for (int i = 0; i < collectDrugId.size(); i++) {
                if (i > 0) {
                    arr = arr + "," + collectDrugId.get(i);
                } else {
                    arr = collectDrugId.get(i);
                }
            }
            startActivity(new Intent(this, WriteOrderActivity.class).putExtra("idArray", arr).putExtra("CuserId", userId));
        } else {
            ToastAlone.showToast(this, "你没有选择任何商品", Toast.LENGTH_SHORT);
        }
    }

    //删除商品
    private void deleteData() {
        // Builds the same comma-joined id string as commitData and asks for confirmation, quoting
        // the number of checked lines. Only the positive button runs doDelete; the negative button
        // does nothing.
        final List<String> collectDrugId = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ListEntity listBean = list.get(i);
            boolean select = listBean.isSelect();
            if (select) {
                collectDrugId.add(list.get(i).getDrugId());
            }
        }
        if (collectDrugId.size() > 0) {
            String arr = "";
            for (int i = 0; i < collectDrugId.size(); i++) {
                if (i > 0) {
                    arr = arr + "," + collectDrugId.get(i);
                } else {
                    arr = collectDrugId.get(i);
                }
            }
            // arr is reassigned in the loop, so this final copy is what the anonymous click
            // listener captures.
            final String finalArr = arr;
            new AlertDialog(this).builder()
                    .setMsg("确认要删除这" + collectDrugId.size() + "种商品吗?")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doDelete(finalArr);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        } else {
            ToastAlone.showToast(ShoppingCartActivity_back.this, "你没有选择任何商品", Toast.LENGTH_SHORT);
        }
    }

    //执行删除的业务
    private void doDelete(String array) {
        // Sends the customer id plus the comma-joined ids as "DrugIdArray"; a JSONException is
        // printed and the request still goes.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CuserId", userId);
            jsonObject.put("DrugIdArray", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // On success the screen is reset to submit mode: icon back, check-all selected,
                // label "提交订单". The list is then rebuilt as in getDatas, but without carrying over
                // display or select flags.
                loadingPropressDialog.dismiss();
                try {
                    ShoppingCartListBean netResultObject = new Gson().fromJson(response, ShoppingCartListBean.class);
                    if (netResultObject != null) {
                        if (netResultObject.getCode() == 0) {
                            if (netResultObject.getData() != null) {
                                ShoppingCartListBean.DataEntity data = netResultObject.getData();
                                textView.setText(data.getCustomerName());
                                //保存购物车的条目数
                                DataStore dataStore = new DataStore(ShoppingCartActivity_back.this);
                                dataStore.saveValue("addcartnumberkey", data.getCount());
                                textviewTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_total_price), "" + data.getAmount())));
                                imagebuttonRight.setVisibility(View.VISIBLE);
                                textViewRighttext.setVisibility(View.GONE);
                                textviewCheckAll.setSelected(true);
                                textviewTvJiesuan.setText("提交订单");
                                List<ShoppingCartListBean.DataEntity.BaseListEntity> list = data.getList();
                                if (list != null && list.size() > 0) {
                                    bottom.setVisibility(View.VISIBLE);
                                    if (ShoppingCartActivity_back.this.list.size() > 0) {
                                        ShoppingCartActivity_back.this.list.clear();
                                    }
                                    for (int i = 0; i < list.size(); i++) {
                                        ShoppingCartActivity_back.this.list.addAll(list.get(i).getList());
                                    }
                                    adapter = new ShoppingCarAdapter(ShoppingCartActivity_back.this, ShoppingCartActivity_back.this.list, userId);
                                    mListview.getRefreshableView().setAdapter(adapter);
                                    if (adapter != null) {
                                        //计算选中商品的总价
                                        setImputedPrice();
                                    }
                                } else {
                                    viewswitcherShoppingcar.setDisplayedChild(0);
                                    textviewChient.setText(data.getCustomerName());
                                }
                            } else {
                                viewswitcherShoppingcar.setDisplayedChild(0);
                            }
                        } else {
                            ToastAlone.showToast(ShoppingCartActivity_back.this, netResultObject.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                // Unlike getDatas, a failed delete shows the error text as a toast.
                ToastAlone.showToast(ShoppingCartActivity_back.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // The dialog is shown just before posting and dismissed in both callbacks.
        loadingPropressDialog.show();
        netManager.postRequest("https://www.pharmacy-cart.example/Api/Direct/Sale/Cart.ashx", "RemoveItems", jsonObject, listener);
    }

    //定义广播
    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;

    private void registReceive() {
        // Each matching broadcast reloads the cart through getDatas without showing the loading
        // dialog.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.example.medicineserve.shoppingcartaction".equals(intent.getAction())) {
                    getDatas();
                }
            }
        };
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        //创建意图过滤器
        IntentFilter intentFilter = new IntentFilter(SHOPPINGCARTACTION);
        intentFilter.addAction(SHOPPINGCARTACTION);
        // The receiver goes through LocalBroadcastManager, so only broadcasts sent through that
        // same manager in this app reach it.
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);//注册本地广播监听器
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in bindData, so the receiver stops calling getDatas
        // once the screen is destroyed.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }
}
