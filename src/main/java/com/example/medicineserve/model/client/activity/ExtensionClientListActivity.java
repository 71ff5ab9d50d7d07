/*
 * Shows a paged list of promoted customers fetched by a JSON POST through NetManager. getDatas
 * builds the request from shared state: page, pageSize, groupId and the two search strings. Its
 * listener either creates the adapter for a first page or passes later pages to the existing one,
 * and sets isLast when a short page arrives. Searching from either edit field, or receiving a new
 * intent, resets page to 1 and drops the adapter so the next response starts a fresh list.
 * Scrolling to the last row loads the next page after a short delay. A tap opens
 * ClientEditActivity for that customer, and a long press copies the customer's details to the
 * clipboard.
 */
package com.example.medicineserve.model.client.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.ClientListBean;
import com.example.medicineserve.bean.ConditionQuery;
import com.example.medicineserve.model.client.adapter.ExtensionClinetListAdapter;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtensionClientListActivity extends BaseActivity {

    private static final String TAG = "ClientListActivity";
    /**
     * One-based page number sent as Page. It only advances after a full page arrives.
     */
    private int page = 1;
    /**
     * Sent as Islocked on every request; nothing in this class changes it.
     */
    private int Islocked = -1;
    private int CustomerType = -1;
    /**
     * -1 keeps GroupId out of the request entirely. Any other value from the GroupId extra filters
     * by group.
     */
    private int groupId = -1;
    /**
     * Page size sent to the server, and the threshold for detecting the last page: a response with
     * fewer rows than this stops paging.
     */
    private int pageSize = 10;
    /**
     * When true, reaching the end of the list no longer requests more rows. Each non-empty
     * response recomputes it.
     */
    private boolean isLast = false;
    private boolean flag = false;
    private String Refresh;

    private PullToRefreshListView listview;
    private LoadingPropressDialog loadingPropressDialog;
    private NetManager netManager;
    private List<ClientListBean.DataEntity.CustomerListEntity> lists;
    private ExtensionClinetListAdapter adapter;
    private ViewSwitcher viewswitcherCollect;
    private View footer;
    private String seekText;
    private String postBackName;
    private ConditionQuery query;
    private BackTitleBarUtil backTitleBarUtil;
    private LinearLayout lin_title;
    private EditText textView_name, textView_sjh;
    private String CompanyName, mobile;
    /**
     * Makes sure the column title row is switched on only once, at the first non-empty response.
     */
    private boolean isShow;
    /**
     * Posts the delayed page load. Pending posts are cleared in onDestroy.
     */
    private final Handler handler = new Handler();
    @SuppressWarnings("deprecation")
    public static  void copyText(Context context, CharSequence content) {
        // Above API 11 the content ClipboardManager is used, otherwise the older text clipboard;
        // both get the same plain text.
        if (Build.VERSION.SDK_INT > 11) {
            ClipboardManager _clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            _clipboard.setText(content);
        } else {
            android.text.ClipboardManager _clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            _clipboard.setText(content);
        }
        // The context is cast to Activity for the toast, so callers must pass an Activity or this
        // throws ClassCastException.
        ToastAlone.showToast((Activity) context, content.toString(), Toast.LENGTH_SHORT);
    }
    private int accessState = 0;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_extension_client_list);
        backTitleBarUtil = new BackTitleBarUtil(this);
        (backTitleBarUtil).setTitle("新客户");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        if (getIntent() != null) {
            flag = getIntent().getExtras().getBoolean("flag");
            LogCatUtils.e("flag_ClientList", "" + flag);
            accessState = getIntent().getIntExtra("accessState", 0);
            // Defaults to -1 when the caller passes no GroupId, which means no group filter.
            groupId = getIntent().getIntExtra("GroupId", -1);
            query = (ConditionQuery) getIntent().getParcelableExtra("conditionQuery");
            postBackName = getIntent().getStringExtra("name");
        }

    }

    @Override
    public void initView() {
        loadingPropressDialog = new LoadingPropressDialog(this);
        netManager = new NetManager(this);
        viewswitcherCollect = (ViewSwitcher) findViewById(R.id.viewswitcher_collect);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        // Pull-to-refresh is off; new pages come only from the last-item-visible listener below.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        // load_layout inside the footer is the "loading more" indicator. It starts hidden and is
        // shown only while a next page is pending.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        listview.getRefreshableView().addFooterView(footer);
        textView_name = (EditText) findViewById(R.id.textView_name);
        textView_sjh = (EditText) findViewById(R.id.textView_sjh);

        lin_title = (LinearLayout) findViewById(R.id.lin_title);
        // The column title row stays hidden until a response brings at least one customer.
        lin_title.setVisibility(View.GONE);
    }

    @Override
    public void bindData() {
        // Child 0 holds the list. Child 1 is switched to only when a load returns nothing and no
        // adapter exists yet.
        viewswitcherCollect.setDisplayedChild(0);
        loadingPropressDialog.show();
        getDatas();
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();


        listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports one row before the first customer, so customer i sits at
                // position i+1. With 10 customers, positions 1..10 are valid; position 0 and
                // position 11 (the footer) are ignored.
                if (adapter == null || position < 1 || position > adapter.getCount()) {
                    return;
                }
                ClientListBean.DataEntity.CustomerListEntity customerListEntity = (ClientListBean.DataEntity.CustomerListEntity) adapter.getItem(position - 1);
                LogCatUtils.e("=====UserId", customerListEntity.getUserId());
                // The edit screen is opened in non-display mode and flagged as coming from the
                // extension list.
                startActivity(new Intent(ExtensionClientListActivity.this, ClientEditActivity.class).putExtra("isDisplay", false).putExtra("UserId", customerListEntity.getUserId()).putExtra("isExtension",true));
            }
        });

        listview.setOnLastItemVisibleListener(
                new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        // The visible load indicator doubles as an in-flight flag. Repeated
                        // last-item callbacks during the 500 ms wait or the request do not queue
                        // extra loads. Both response paths hide it again, which re-arms paging.
                        if (!isLast) {
                            if (footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
                                footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        getDatas();

                                    }
                                }, 500);
                            }

                        }

                    }
                });
        listview.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The same position guard as the click handler. Returning true consumes the long
                // press so no item click follows.
                if (adapter == null || position < 1 || position > adapter.getCount()) {
                    return false;
                }
                ClientListBean.DataEntity.CustomerListEntity item = (ClientListBean.DataEntity.CustomerListEntity) adapter.getItem(position - 1);
                // Copies four labelled lines (account, name, company, mobile) and shows them in a
                // toast.
                copyText(ExtensionClientListActivity.this, "账号:" + item.getCUserName() + "\n姓名:" + item.getTrueName() + "\n公司名称:" + item.getCompany() + "\n手机号:" + item.getMobileNumber());
                return true;
            }
        });


        textView_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action triggers a query; other editor actions fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Both fields are read whichever one fired. Paging restarts at 1, and adapter
                    // is nulled so the response builds a new adapter and replaces the old rows
                    // rather than adding to them.
                    CompanyName = textView_name.getText().toString().trim();
                    mobile = textView_sjh.getText().toString().trim();
                    page = 1;
                    adapter = null;
                    getDatas();
                    // Both edit fields share one window, so using textView_sjh's token hides the
                    // keyboard in either case.
                    hideKeyboard(ExtensionClientListActivity.this, textView_sjh);
                    return true;
                }
                return false;
            }
        });
        textView_sjh.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Identical to the name field's handler, so searching from either box sends the
                // same query.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CompanyName = textView_name.getText().toString().trim();
                    mobile = textView_sjh.getText().toString().trim();
                    page = 1;
                    adapter = null;
                    getDatas();
                    hideKeyboard(ExtensionClientListActivity.this, textView_sjh);
                    return true;
                }
                return false;
            }
        });


    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the view's window token with no flags; the view must be attached for the token to
        // be valid.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * 获取列表
     */
    private void getDatas() {
        // The dialog is shown on every call, including next-page loads, and dismissed by either
        // listener callback.
        loadingPropressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // QueryField is only sent when seekText has text.
            if (!TextUtils.isEmpty(seekText)) {
                jsonObject.put("QueryField", seekText);
            }
            // Before the first search CompanyName and mobile are null; org.json's put with a null
            // value leaves the key out, so no name or mobile filter is sent.
            jsonObject.put("CompanyName", CompanyName);
            jsonObject.put("Mobile", mobile);
            jsonObject.put("Islocked", Islocked);
            jsonObject.put("CustomerType", CustomerType);

            Log.e(TAG, "getDatas325: " + groupId);
            // Example: groupId 7 sends GroupId 7, and the default -1 sends no GroupId.
            if (groupId != -1) {
                jsonObject.put("GroupId", groupId);
            }
            // IsPromote and IsSelectAll are always true for this list.
            jsonObject.put("IsPromote", true);
            jsonObject.put("Page", page);
            jsonObject.put("PageSize", pageSize);
            jsonObject.put("IsSelectAll", true);

        } catch (JSONException e) {
            // A failure while building the body is only logged; the request is still sent with
            // whatever keys were already set.
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {

            @Override
            public void onResponse(String response) {
                // These resets run before parsing, so a malformed response still clears the dialog
                // and the footer and allows another page attempt.
                loadingPropressDialog.dismiss();
                listview.onRefreshComplete();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                Gson gson = new Gson();
                try {
                    // Any parse or handling exception is caught at the end of this method, leaving
                    // the current rows and the page number as they were.
                    ClientListBean clientListBean = gson.fromJson(response, ClientListBean.class);
                    if (clientListBean != null) {
                        // Code 0 means success; any other code shows the server's error text and
                        // keeps the list unchanged.
                        if (clientListBean.getCode() == 0) {
                            if (clientListBean.getData() != null) {
                                List<ClientListBean.DataEntity.CustomerListEntity> customerListEntities = clientListBean.getData().getCustomerList();
                                lists = clientListBean.getData().getCustomerList();
                                if (customerListEntities != null && customerListEntities.size() > 0) {
                                    viewswitcherCollect.setDisplayedChild(0);
                                    Log.e(TAG, "onResponse: 330");
                                    if(!isShow){
                                        isShow = true;
                                        lin_title.setVisibility(View.VISIBLE);
                                    }

                                    // A null adapter means a first page, either the first load or
                                    // after a search or new intent, so a new adapter replaces the
                                    // list's adapter. Otherwise the rows are passed to the
                                    // existing adapter.
                                    if (adapter == null) {
                                        adapter = new ExtensionClinetListAdapter(ExtensionClientListActivity.this, customerListEntities);
                                        listview.getRefreshableView().setAdapter(adapter);
                                    } else {
                                        adapter.getDatas(customerListEntities);
                                    }
                                    // Example with pageSize 10: 10 rows move page from 1 to 2 and
                                    // keep paging on; 7 rows set isLast and leave page at 1.
                                    if (customerListEntities.size() < pageSize) {
                                        isLast = true;
                                    } else {
                                        isLast = false;
                                        page++;
                                    }
                                } else {
                                    // An empty page ends paging. The empty view appears only if
                                    // nothing was loaded before, so an empty later page keeps the
                                    // rows already shown.
                                    isLast = true;
                                    if (adapter == null) {
                                        Log.e(TAG, "onResponse: 352");
                                        viewswitcherCollect.setDisplayedChild(1);
                                    }
                                }
                            } else {
                                // A response with no data object is handled like an empty first
                                // page.
                                if (adapter == null) {
                                    Log.e(TAG, "onResponse: 359");
                                    viewswitcherCollect.setDisplayedChild(1);
                                }
                            }
                        } else {
                            ToastAlone.showToast(ExtensionClientListActivity.this, clientListBean.getError(), Toast.LENGTH_SHORT);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Page and isLast are left unchanged, so the next time the last row is reached the
                // same page is requested again.
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(ExtensionClientListActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // Posts the body under the GetCustomerList method; the listener above runs when the call
        // completes or fails.
        netManager.postRequest("https://api.pharmacy-service.example/Api/Direct/Sale/SelectCustomer.ashx", "GetCustomerList", jsonObject, listener);
    }

    @Override
    public void onDestroy() {
        // Drops a pending delayed getDatas so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        loadingPropressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent. The fields read from extras in
        // setContentView are not reread here.
        setIntent(intent);
        page = 1;
        // Setting a null adapter clears the visible rows at once; page 1 is then fetched with the
        // current search strings.
        adapter = null;
        listview.getRefreshableView().setAdapter(adapter);
        viewswitcherCollect.setDisplayedChild(0);
        loadingPropressDialog.show();
        getDatas();

        LogCatUtils.e(TAG, "Refresh: " + Refresh);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
