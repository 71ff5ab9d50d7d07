/*
 * Shows a letter-indexed SearchSideBar list, lets the user pick one entry and hands that pick back
 * to the calling screen through setResult. The "tag" intent extra chooses the data source. Tags 1,
 * 3, 4 and 5 load the customer list, 6 a name list, 7 a stock list and 2 logistics companies, each
 * by a POST through NetManager. Tag 8 builds region rows from a bundled JSON asset, a fixed
 * hot-city list and an optional preselected city. Each network loader turns its records into
 * ContactSortModel rows in the shared mMembers list and gives them to the side bar with a click
 * handler. That handler stores the chosen name and id in fields, confirms through an AlertDialog
 * in every mode except tag 7, then finishes with RESULT_OK and extras for the caller.
 */
package com.example.medicineserve.model.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.addapp.pickers.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.example.medicineserve.R;
import com.example.medicineserve.SearchSidebar.SearchSideBar;
import com.example.medicineserve.bean.LogisticsMessagsBean;
import com.example.medicineserve.bean.SelectClientBean;
import com.example.medicineserve.bean.StockBean;
import com.example.medicineserve.bean.TrueNameBean;
import com.example.medicineserve.bean.citysBean;
import com.example.medicineserve.model.client.activity.ActivitySoldDrugsSelect;
import com.example.medicineserve.model.home.activity.SeekActivity;
import com.example.medicineserve.model.order.activity.OrderDerdetailActivity;
import com.example.medicineserve.model.order.activity.OrderInquiryActivity;
import com.example.medicineserve.model.order.activity.ReciverInquiryActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 集终端选择与查询为一体
 */
public class TerminalQueryActivty extends Activity {
    /**
     * List widget filled by every mode. It is looked up in onCreate right after setContentView, so
     * the loaders must not run before that point.
     */
    private SearchSideBar mSortBarFilter;
    /**
     * Customer records from the most recent GetCustomerList response (tags 1, 3, 4 and 5). Their
     * id, name and company name are copied into mMembers rows.
     */
    private List<SelectClientBean.DataBean> selectClientList;
    /**
     * Records from the GetTrueNameList response (tag 6). Each row takes an id and a name but no
     * company name.
     */
    private List<TrueNameBean.DataBean> list;
    /**
     * Records from the GetSupper response (tag 7). Each stock code is parsed as an int when it
     * becomes a row id, so the codes must be numeric strings.
     */
    private List<StockBean.DataBean.ListBean> dataBeanList;
    /**
     * Region names for tag 8, flattened from the city asset in file order: either a province's
     * cities or, when it has none, the province name itself.
     */
    private List<String> entityList = new ArrayList<>();
    /**
     * Logistics company records from GetLogList (tag 2). Each row takes its id from getLogisticId
     * and its label from the company name.
     */
    private List<LogisticsMessagsBean.DataEntity.ListEntity> logisticsList;
    /**
     * Rows handed to the side bar. Rows are only ever appended, never cleared, so the list stays
     * correct because onCreate starts at most one loader per activity instance.
     */
    private List<SearchSideBar.ContactSortModel> mMembers = new ArrayList<>();//选择终端数据
    /**
     * Selection state. name, CompanyName and id are written by a row click and read later by the
     * dialog's confirm button, so confirm always returns the most recently clicked row. id stays
     * -1 until a row is clicked.
     */
    private String name = "";
    /**
     * Set only by the customer modes (tags 1, 3, 4 and 5). In the other modes it keeps its empty
     * default.
     */
    private String CompanyName = "";
    private int id = -1;
    /**
     * Mode selector read from the intent. It is compared with the strings "1" to "8".
     */
    private String tag = "";
    /**
     * Created in onCreate and dismissed in every network callback. Only getLogisticsMessags calls
     * show() before sending its request.
     */
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Hot-city rows built by setHotList. The method appends to this field and returns it, so
     * calling it twice would list each city twice.
     */
    private List<SearchSideBar.ContactSortModel> mMembers_hot = new ArrayList<>();//热门城市
    /**
     * Preselected-city rows built by setSelectList. Like mMembers_hot, it is appended to and
     * returned as is.
     */
    private List<SearchSideBar.ContactSortModel> mMembers_select = new ArrayList<>();//当前选中城市

    private static final String TAG = "TerminalQueryActivty";
    /**
     * Builds the screen, then picks the data source from "tag". Tags "1" to "7" each start one
     * network loader. Tag "8" falls through that chain untouched and is handled by the separate
     * check below, which works locally.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or lv_contact would not be found and
        // mSortBarFilter would be null.
        setContentView(R.layout.mainactivity);
        loadingPropressDialog = new LoadingPropressDialog(this);
        mSortBarFilter = (SearchSideBar) findViewById(R.id.lv_contact);
        // Precondition: the caller must pass a "tag" extra. getStringExtra returns null for a
        // missing key, and then tag.equals below throws a NullPointerException.
        tag = getIntent().getStringExtra("tag");
        // Nested if/else chain over the string values. Exactly one branch runs for "1" to "7", and
        // any other value, including "8", runs none of them.
        if (tag.equals("1")) {
            getData();
        } else {
            if (tag.equals("2")) {
                getLogisticsMessags();
            } else {
                if (tag.equals("3")) {
                    getData1();
                } else {
                    if (tag.equals("4")) {
                        getData2();
                    } else {
                        if (tag.equals("5")) {
                            getData3();
                        } else {
                            if (tag.equals("6")) {
                                getData4();
                            } else {
                                if (tag.equals("7")) {
                                    getData7();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Region mode. It runs after the chain because "8" matched none of its branches. Every row
        // here comes from local data, so no network request or loading dialog is involved.
        if (tag.equals("8")) {//选择地区
            // A preselected row is added only when a non-empty "selectCity" extra is present. For
            // example, "selectCity" = "杭州市" gives one selected row with that name.
            if(getIntent()!=null&&getIntent().getStringExtra("selectCity")!=null&&getIntent().getStringExtra("selectCity").length()>0){
                // The click handler is empty, so tapping the preselected row does nothing in this
                // activity.
                mSortBarFilter.setSelectMembers(setSelectList(getIntent().getStringExtra("selectCity")), new SearchSideBar.onItemClickListener() {
                    @Override
                    public void onItem(int position, SearchSideBar.ContactSortModel model) {
                    }
                });
            }
            // Adds the four fixed hot cities from setHotList. Their click handler is also empty.
            mSortBarFilter.setHotMembers(setHotList(), new SearchSideBar.onItemClickListener() {//设置热门

                @Override
                public void onItem(int position, SearchSideBar.ContactSortModel model) {
                }
            });
            // getcityData never returns null: it returns an empty list when the asset can't be
            // read or parsed, so the size check below skips all work in that case.
            List<citysBean> citysBeanList = getcityData();
            if (citysBeanList != null && citysBeanList.size() > 0) {
                for (int i = 0; i < citysBeanList.size(); i++) {
                    // Flattening rule. An entry with a non-empty city list adds each city name,
                    // and an entry without one adds its own name. For example, [{province P,
                    // cities [A, B]}, {name Q, no cities}] yields A, B, Q.
                    if (citysBeanList.get(i).getCityList()!=null&&citysBeanList.get(i).getCityList().size()>0){
                        for (int j = 0; j < citysBeanList.get(i).getCityList().size(); j++) {
                            Log.e(TAG, "onCreate: "+citysBeanList.get(i).getCityList().get(j).getName() );
                            entityList.add(citysBeanList.get(i).getCityList().get(j).getName());
                        }
                    }else {
                        Log.e(TAG, "onCreate: "+citysBeanList.get(i).getName() );
                        entityList.add(citysBeanList.get(i).getName());
                    }
                }
                // Turns each region name into a row with the shared search icon. No ID or company
                // name is set on these rows, so they keep whatever defaults ContactSortModel has.
                if (entityList != null && entityList.size() > 0) {
                    Uri uri = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.mipmap.icon_search) + "/" + getResources().getResourceTypeName(R.mipmap.icon_search) + "/" + getResources().getResourceEntryName(R.mipmap.icon_search));
                    SearchSideBar.ContactSortModel model;
                    for (int i = 0; i < entityList.size(); i++) {
                        model = new SearchSideBar.ContactSortModel();
                        model.setName(entityList.get(i));
                        model.setLogo(uri.toString());
                        mMembers.add(model);
                    }
                }
            }


        }
    }
    /**
     * @return 读取assets目录下的json文件
     */
    private ArrayList<citysBean> getcityData() {
        // Result list. It starts empty and stays empty if anything below fails.
        ArrayList<citysBean> citysBeans = new ArrayList<>();
        try {
            // Reads the region data bundled in the app's assets. A missing file throws
            // IOException, which is caught below.
            InputStream is = getAssets().open("city201909.json");
            String json = ConvertUtils.toString(is);
            // fastjson parses the whole text as a JSON array of citysBean. If it returns null,
            // addAll throws a NullPointerException, which the catch also absorbs, so the caller
            // gets an empty list.
            List<citysBean> citysBeanList = JSON.parseArray(json, citysBean.class);
            citysBeans.addAll(citysBeanList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  citysBeans;
    }

    /**
     * Wraps the single preselected city name in a one-element list and turns it into a row with
     * the search icon. Returns the mMembers_select field itself, not a copy.
     */
    private List<SearchSideBar.ContactSortModel> setSelectList(String selct) {
        List<String> selectLists = new ArrayList<>();
        selectLists.add(selct);
        SearchSideBar.ContactSortModel model;
        Uri uri = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.mipmap.icon_search) + "/" + getResources().getResourceTypeName(R.mipmap.icon_search) + "/" + getResources().getResourceEntryName(R.mipmap.icon_search));
        // The byte counter is enough here: the list holds exactly one element, well under a byte's
        // limit of 127.
        for (byte i = 0; i < selectLists.size(); i++) {
            model = new SearchSideBar.ContactSortModel();
            model.setName(selectLists.get(i));
            model.setLogo(uri.toString());
            mMembers_select.add(model);
        }
        return mMembers_select;
    }

    /**
     * Fixed list of four hot cities (Beijing, Shanghai, Guangzhou and Shenzhen), turned into rows
     * with the search icon in that order and appended to mMembers_hot.
     */
    private List<SearchSideBar.ContactSortModel> setHotList() {
        List<String> hotLists = new ArrayList<>();
        hotLists.add("北京市");
        hotLists.add("上海市");
        hotLists.add("广州市");
        hotLists.add("深圳市");
        SearchSideBar.ContactSortModel model;
        Uri uri = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.mipmap.icon_search) + "/" + getResources().getResourceTypeName(R.mipmap.icon_search) + "/" + getResources().getResourceEntryName(R.mipmap.icon_search));
        // The byte counter covers four entries. Any list over 127 entries would overflow it and
        // loop forever.
        for (byte i = 0; i < hotLists.size(); i++) {
            model = new SearchSideBar.ContactSortModel();
            model.setName(hotLists.get(i));
            model.setLogo(uri.toString());
            mMembers_hot.add(model);
        }
        return mMembers_hot;
    }


    //选择客户
    private void getData() {
        // Tag 1 customer picker. It posts GetCustomerList, fills mMembers from the response and
        // returns the confirmed customer. getData1, getData2 and getData3 repeat this flow and
        // differ only in the Intent class placed on the result.
        NetManager netManager = new NetManager(this);
        final Gson gson = new Gson();
        // Same endpoint and action as tags 3 to 5, with null parameters passed to NetManager.
        netManager.postRequest("https://www.medicine-direct.example/Api/Direct/Sale/Order.ashx", "GetCustomerList", null, new NetListener() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog closes on every response, including ones
                // that fail the checks below.
                loadingPropressDialog.dismiss();

                // Gson returns null for an empty body, which the next line treats as "nothing to
                // show".
                SelectClientBean selectClientBean = gson.fromJson(response, SelectClientBean.class);
                if (selectClientBean == null) return;
                // Code 0 means success. Any other code shows the server's error text instead of a
                // list.
                if (selectClientBean.getCode() == 0) {
                    if (selectClientBean.getData() == null) return;
                    selectClientList = selectClientBean.getData();
                    SearchSideBar.ContactSortModel model;
                    Uri uri = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.mipmap.icon_search) + "/" + getResources().getResourceTypeName(R.mipmap.icon_search) + "/" + getResources().getResourceEntryName(R.mipmap.icon_search));
                    for (int i = 0; i < selectClientList.size(); i++) {
                        model = new SearchSideBar.ContactSortModel();
                        model.setID(selectClientList.get(i).getId());
                        model.setName(selectClientList.get(i).getName());
                        model.setCompanyName(selectClientList.get(i).getCompanyName());
                        model.setLogo(uri.toString());
                        mMembers.add(model);
                    }
                    // Hands the whole accumulated list to the side bar. The anonymous listener
                    // receives the clicked row model, whose fields drive the dialog and the
                    // result.
                    mSortBarFilter.setMembers(mMembers, new SearchSideBar.onItemClickListener() {
                        @Override
                        public void onItem(int position, SearchSideBar.ContactSortModel model) {
                            // Copies the row into fields because the confirm listener runs later,
                            // after this method has returned.
                            name = model.getName();
                            CompanyName = model.getCompanyName();
                            id = model.getID();
                            AlertDialog dialog = new AlertDialog(TerminalQueryActivty.this).builder();
                            // The prompt shows the contact name, but the result below carries the
                            // company name. Cancel has an empty body, so the activity stays open
                            // for another pick.
                            dialog.setTitle("提示").setMsg("是否确定设置终端客户为(" + name + ")").setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).setPositiveButton("确定", new View.OnClickListener() {//AddtoCallActivity
                                @Override
                                public void onClick(View v) {
                                    // The Intent is used only as a result container. setResult
                                    // does not start AddtoCallActivity, so only the extras reach
                                    // the caller's onActivityResult.
                                    final Intent intent = new Intent(TerminalQueryActivty.this, AddtoCallActivity.class);
                                    // Result extras: "TerminalName" holds the company name string
                                    // and "TerminalId" the int id. For example, clicking row {id
                                    // 12, name "张三", company "某药房"} returns TerminalName = "某药房"
                                    // and TerminalId = 12.
                                    intent.putExtra("TerminalName", CompanyName);
                                    intent.putExtra("TerminalId", id);
                                    // RESULT_OK must be set before finish so the caller receives
                                    // it along with the extras.
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }).setCancelable(false);
                            dialog.show();
                        }
                    });
                } else {
                    // String concatenation turns a null error into the text "null" instead of
                    // throwing.
                    ToastAlone.showToast(TerminalQueryActivty.this, selectClientBean.getError() + "", Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onErrorResponse(String error) {
                // Network failure: closes the dialog and shows the error text. mMembers stays
                // empty, so the list stays empty.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(TerminalQueryActivty.this, error.toString(), Toast.LENGTH_SHORT);
            }
        });
    }

    //订单询货客户选择
    private void getData1() {
        // Tag 3 customer picker, the same flow as getData. Only the Intent class on the result
        // differs.
        NetManager netManager = new NetManager(this);
        final Gson gson = new Gson();
        netManager.postRequest("https://www.medicine-direct.example/Api/Direct/Sale/Order.ashx", "GetCustomerList", null, new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();

                SelectClientBean selectClientBean = gson.fromJson(response, SelectClientBean.class);
                if (selectClientBean == null) return;
                if (selectClientBean.getCode() == 0) {
                    if (selectClientBean.getData() == null) return;
                    selectClientList = selectClientBean.getData();
                    SearchSideBar.ContactSortModel model;
                    Uri uri = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.mipmap.icon_search) + "/" + getResources().getResourceTypeName(R.mipmap.icon_search) + "/" + getResources().getResourceEntryName(R.mipmap.icon_search));
                    for (int i = 0; i < selectClientList.size(); i++) {
                        model = new SearchSideBar.ContactSortModel();
                        model.setID(selectClientList.get(i).getId());
                        model.setName(selectClientList.get(i).getName());
                        model.setCompanyName(selectClientList.get(i).getCompanyName());
                        model.setLogo(uri.toString());
                        mMembers.add(model);
                    }
                    mSortBarFilter.setMembers(mMembers, new SearchSideBar.onItemClickListener() {
                        @Override
                        public void onItem(int position, SearchSideBar.ContactSortModel model) {
                            name = model.getName();
                            CompanyName = model.getCompanyName();
                            id = model.getID();
                            AlertDialog dialog = new AlertDialog(TerminalQueryActivty.this).builder();
                            dialog.setTitle("提示").setMsg("是否确定设置终端客户为(" + name + ")").setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Result for tag 3, with the same "TerminalName"/"TerminalId"
                                    // extras as tag 1.
                                    final Intent intent = new Intent(TerminalQueryActivty.this, OrderInquiryActivity.class);
                                    intent.putExtra("TerminalName", CompanyName);
                                    intent.putExtra("TerminalId", id);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }).setCancelable(false);
                            dialog.show();
                        }
                    });
                } else {
                    ToastAlone.showToast(TerminalQueryActivty.this, selectClientBean.getError() + "", Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(TerminalQueryActivty.this, error.toString(), Toast.LENGTH_SHORT);
            }
        });
    }

    //接货客户选择
    private void getData2() {
        // Tag 4 customer picker, the same flow as getData with a different Intent class on the
        // result.
        NetManager netManager = new NetManager(this);
        final Gson gson = new Gson();
        netManager.postRequest("https://www.medicine-direct.example/Api/Direct/Sale/Order.ashx", "GetCustomerList", null, new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();

                SelectClientBean selectClientBean = gson.fromJson(response, SelectClientBean.class);
                if (selectClientBean == null) return;
                if (selectClientBean.getCode() == 0) {
                    if (selectClientBean.getData() == null) return;
                    selectClientList = selectClientBean.getData();
                    SearchSideBar.ContactSortModel model;
                    Uri uri = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.mipmap.icon_search) + "/" + getResources().getResourceTypeName(R.mipmap.icon_search) + "/" + getResources().getResourceEntryName(R.mipmap.icon_search));
                    for (int i = 0; i < selectClientList.size(); i++) {
                        model = new SearchSideBar.ContactSortModel();
                        model.setID(selectClientList.get(i).getId());
                        model.setName(selectClientList.get(i).getName());
                        model.setCompanyName(selectClientList.get(i).getCompanyName());
                        model.setLogo(uri.toString());
                        mMembers.add(model);
                    }
                    mSortBarFilter.setMembers(mMembers, new SearchSideBar.onItemClickListener() {
                        @Override
                        public void onItem(int position, SearchSideBar.ContactSortModel model) {
                            name = model.getName();
                            CompanyName = model.getCompanyName();
                            id = model.getID();
                            AlertDialog dialog = new AlertDialog(TerminalQueryActivty.this).builder();
                            dialog.setTitle("提示").setMsg("是否确定设置终端客户为(" + name + ")").setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Result for tag 4, with the same extras as tags 1 and 3.
                                    final Intent intent = new Intent(TerminalQueryActivty.this, ReciverInquiryActivity.class);
                                    intent.putExtra("TerminalName", CompanyName);
                                    intent.putExtra("TerminalId", id);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }).setCancelable(false);
                            dialog.show();
                        }
                    });
                } else {
                    ToastAlone.showToast(TerminalQueryActivty.this, selectClientBean.getError() + "", Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(TerminalQueryActivty.this, error.toString(), Toast.LENGTH_SHORT);
            }
        });
    }

    //销售订单客户选择
    private void getData3() {
        // Tag 5 customer picker, the same flow as getData with a different Intent class on the
        // result.
        NetManager netManager = new NetManager(this);
        final Gson gson = new Gson();
        netManager.postRequest("https://www.medicine-direct.example/Api/Direct/Sale/Order.ashx", "GetCustomerList", null, new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();

                SelectClientBean selectClientBean = gson.fromJson(response, SelectClientBean.class);
                if (selectClientBean == null) return;
                if (selectClientBean.getCode() == 0) {
                    if (selectClientBean.getData() == null) return;
                    selectClientList = selectClientBean.getData();
                    SearchSideBar.ContactSortModel model;
                    Uri uri = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.mipmap.icon_search) + "/" + getResources().getResourceTypeName(R.mipmap.icon_search) + "/" + getResources().getResourceEntryName(R.mipmap.icon_search));
                    for (int i = 0; i < selectClientList.size(); i++) {
                        model = new SearchSideBar.ContactSortModel();
                        model.setID(selectClientList.get(i).getId());
                        model.setName(selectClientList.get(i).getName());
                        model.setCompanyName(selectClientList.get(i).getCompanyName());
                        model.setLogo(uri.toString());
                        mMembers.add(model);
                    }
                    mSortBarFilter.setMembers(mMembers, new SearchSideBar.onItemClickListener() {
                        @Override
                        public void onItem(int position, SearchSideBar.ContactSortModel model) {
                            name = model.getName();
                            CompanyName = model.getCompanyName();
                            id = model.getID();
                            AlertDialog dialog = new AlertDialog(TerminalQueryActivty.this).builder();
                            dialog.setTitle("提示").setMsg("是否确定设置终端客户为(" + name + ")").setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Result for tag 5, with the same extras as the other customer
                                    // modes.
                                    final Intent intent = new Intent(TerminalQueryActivty.this, ActivitySoldDrugsSelect.class);
                                    intent.putExtra("TerminalName", CompanyName);
                                    intent.putExtra("TerminalId", id);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }).setCancelable(false);
                            dialog.show();
                        }
                    });
                } else {
                    ToastAlone.showToast(TerminalQueryActivty.this, selectClientBean.getError() + "", Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(TerminalQueryActivty.this, error.toString(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Tag 6 picker. It uses the GetTrueNameList action, and its rows carry only an id and a name.
     */
    private void getData4() {
        NetManager netManager = new NetManager(this);
        final Gson gson = new Gson();
        netManager.postRequest("https://www.medicine-direct.example/Api/Direct/Sale/Order.ashx", "GetTrueNameList", null, new NetListener() {
            @Override
            public void onResponse(String response) {

                TrueNameBean bean = gson.fromJson(response, TrueNameBean.class);
                if (bean == null) return;
                if (bean.getCode() == 0) {
                    if (bean.getData() == null) return;
                    list = bean.getData();
                    // Unlike the customer loaders, the dialog is dismissed only after the bean and
                    // its data are non-null. A null bean or null data returns first and leaves the
                    // dialog as it is.
                    loadingPropressDialog.dismiss();
                    SearchSideBar.ContactSortModel model;
                    Uri uri = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.mipmap.icon_search) + "/" + getResources().getResourceTypeName(R.mipmap.icon_search) + "/" + getResources().getResourceEntryName(R.mipmap.icon_search));
                    for (int i = 0; i < list.size(); i++) {
                        model = new SearchSideBar.ContactSortModel();
                        // No company name is set here, so the confirm step below returns the row
                        // name.
                        model.setID(list.get(i).getId());
                        model.setName(list.get(i).getName());
                        model.setLogo(uri.toString());
                        mMembers.add(model);
                    }
                    mSortBarFilter.setMembers(mMembers, new SearchSideBar.onItemClickListener() {
                        @Override
                        public void onItem(int position, SearchSideBar.ContactSortModel model) {
                            name = model.getName();
                            id = model.getID();
                            AlertDialog dialog = new AlertDialog(TerminalQueryActivty.this).builder();
                            dialog.setTitle("提示").setMsg("是否确定设置终端客户为(" + name + ")").setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final Intent intent = new Intent(TerminalQueryActivty.this, ReciverInquiryActivity.class);
                                    // "TerminalName" carries the row name here, because these
                                    // records have no company name.
                                    intent.putExtra("TerminalName", name);
                                    intent.putExtra("TerminalId", id);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }).setCancelable(false);
                            dialog.show();
                        }
                    });
                } else {
                    // The error path dismisses separately, because the success path dismisses
                    // inside its own branch.
                    loadingPropressDialog.dismiss();
                    ToastAlone.showToast(TerminalQueryActivty.this, bean.getError() + "", Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(TerminalQueryActivty.this, error.toString(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Tag 7 stock picker. It posts GetSupper to the query endpoint and returns the first clicked
     * row with no confirmation dialog.
     */
    private void getData7() {
        NetManager netManager = new NetManager(TerminalQueryActivty.this);
        final Gson gson = new Gson();
        netManager.postRequest("https://www.medicine-direct.example/Api/Direct/Sale/Query.ashx", "GetSupper", null, new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();

                StockBean stockBean = gson.fromJson(response, StockBean.class);
                if (stockBean == null) return;
                if (stockBean.getCode() == 0) {
                    if (stockBean.getData() == null) return;
                    // Rows come from the nested data.list. Only the data object is null-checked
                    // before the list is walked.
                    dataBeanList = stockBean.getData().getList();
                    SearchSideBar.ContactSortModel model;
                    Uri uri = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.mipmap.icon_search) + "/" + getResources().getResourceTypeName(R.mipmap.icon_search) + "/" + getResources().getResourceEntryName(R.mipmap.icon_search));
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        model = new SearchSideBar.ContactSortModel();
                        // The stock code string is converted to the row's int ID. For example,
                        // "00123" becomes 123, so leading zeros are lost, and a code such as "A01"
                        // throws NumberFormatException inside this callback.
                        model.setID(Integer.parseInt(dataBeanList.get(i).getStockCode()));
                        model.setName(dataBeanList.get(i).getStockName());
                        model.setLogo(uri.toString());
                        mMembers.add(model);
                    }
                    mSortBarFilter.setMembers(mMembers, new SearchSideBar.onItemClickListener() {
                        @Override
                        public void onItem(int position, SearchSideBar.ContactSortModel model) {
                            name = model.getName();
                            // Converting the int to a string and back gives the same value, so id
                            // simply equals the row ID.
                            id = Integer.parseInt(String.valueOf(model.getID()));
                            // A click immediately builds the result and finishes, with no dialog
                            // in between.
                            final Intent intent = new Intent(TerminalQueryActivty.this, SeekActivity.class);
                            intent.putExtra("StockName", name);
                            // The caller receives "StockName" as a string and "StockCode" as an
                            // int, already stripped of any leading zeros by the parse above.
                            intent.putExtra("StockCode", id);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                } else {
                    ToastAlone.showToast(TerminalQueryActivty.this, stockBean.getError() + "", Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(TerminalQueryActivty.this, error.toString(), Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * 物流公司查询
     */
    private void  getLogisticsMessags() {
        // Tag 2 logistics company picker. It is the only loader that shows the loading dialog and
        // catches a JSON parse failure.
        NetManager netManager = new NetManager(this);
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                // A malformed body throws JsonSyntaxException, which is caught and only logged,
                // leaving the list empty.
                try {
                    LogisticsMessagsBean logisticsMessagsBean = new Gson().fromJson(response, LogisticsMessagsBean.class);
                    // A null bean or a non-zero code falls through silently: no toast and no rows.
                    if (logisticsMessagsBean != null && logisticsMessagsBean.getCode() == 0) {
                        if (logisticsMessagsBean.getData() == null) return;
                        logisticsList = logisticsMessagsBean.getData().getList();
                        SearchSideBar.ContactSortModel model;
                        Uri uri = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.mipmap.icon_search) + "/" + getResources().getResourceTypeName(R.mipmap.icon_search) + "/" + getResources().getResourceEntryName(R.mipmap.icon_search));
                        for (int i = 0; i < logisticsList.size(); i++) {
                            model = new SearchSideBar.ContactSortModel();
                            // Each row's ID is the logistics company id, and its label is the
                            // company name.
                            model.setID(logisticsList.get(i).getLogisticId());
                            model.setName(logisticsList.get(i).getCompanyName());
                            model.setLogo(uri.toString());
                            mMembers.add(model);
                        }
                        mSortBarFilter.setMembers(mMembers, new SearchSideBar.onItemClickListener() {
                            @Override
                            public void onItem(int position, SearchSideBar.ContactSortModel model) {
                                name = model.getName();
                                id = model.getID();
                                AlertDialog dialog = new AlertDialog(TerminalQueryActivty.this).builder();
                                // The prompt asks whether to change the logistics company to the
                                // clicked name.
                                dialog.setTitle("提示").setMsg("是否确定更改物流公司为(" + name + ")").setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Intent intent = new Intent(TerminalQueryActivty.this, OrderDerdetailActivity.class);
                                        // Result extras for this mode are "logName" (string) and
                                        // "logId" (int) rather than the Terminal keys.
                                        intent.putExtra("logName", name);
                                        intent.putExtra("logId", id);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }).setCancelable(false);
                                dialog.show();
                            }
                        });
                    }
                } catch (JsonSyntaxException jse) {
                    jse.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // The failure path only closes the dialog. No toast is shown, unlike the other
                // loaders.
                loadingPropressDialog.dismiss();
            }
        };

        // The dialog is shown before the request so it covers the wait. Both callbacks dismiss it.
        loadingPropressDialog.show();
        String url = "https://www.medicine-direct.example/Api/Direct/Sale/MyInfo.ashx";
        // Posts the GetLogList action to the MyInfo endpoint with null parameters, and the
        // listener above handles the reply.
        netManager.postRequest(url, "GetLogList", null, netListener);
    }
}
