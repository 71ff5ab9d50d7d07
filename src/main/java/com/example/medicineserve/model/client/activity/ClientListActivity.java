/*
 * Shows a paged, searchable list of customers fetched from the server, and sends a tapped customer
 * to a different screen depending on how the activity was opened. Extras read at launch, and again
 * in onNewIntent when the activity is reused, set the flags that pick the tap target and the back
 * target: select, isState, flag and accessState. getDatas builds a JSON filter from seekText,
 * Islocked, CustomerType, groupId and page, then posts it through NetManager. Its response either
 * creates the adapter or hands the new rows to the existing one. The scroll listener and the
 * response handler share page and isLast, while search, cancel and reuse intents reset page to 1
 * and drop the adapter so the next response builds a fresh one.
 */
package com.example.medicineserve.model.client.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.ClientListBean;
import com.example.medicineserve.bean.ConditionQuery;
import com.example.medicineserve.model.classify.activity.DrugDetailsActivity;
import com.example.medicineserve.model.client.adapter.ClinetListAdapter;
import com.example.medicineserve.model.order.activity.ClientInquiryActivity;
import com.example.medicineserve.model.shoppingcart.activity.ConditionQueryActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingCartActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ClearEditText;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientListActivity extends BaseActivity {
    private static final String TAG = "ClientListActivity";

    private ImageButton imagebuttonBack, imagebuttonRight, imagebutton_right_two;
    private ClearEditText textViewBackTitle;
    private TextView textviewCancel;
    private ViewSwitcher viewswitcherCollect;
    private PullToRefreshListView listview;
    private View footer;
    private ClinetListAdapter adapter;
    /**
     * When true, isState hides the add button, sends IsSelectAll false and sends taps to the query
     * or shopping screens instead of the edit screen; it also forces isResetComputer back to
     * false.
     */
    private boolean isState = false;
    /**
     * isSetting and isSettings are only handed to the adapter constructor, together with
     * isReSetStop.
     */
    private boolean isSetting = false;
    private boolean isSettings = false;
    private boolean isResetComputer = false;
    private boolean isReSetStop = false;
    /**
     * The next page to request, starting at 1. It moves on only after a full page arrives, and
     * every search or reload sets it back to 1.
     */
    private int page = 1;
    /**
     * Islocked and CustomerType are sent in every request, -1 included; onNewIntent replaces them
     * from the jihuoType and caigouType extras.
     */
    private int Islocked = -1;
    private int CustomerType = -1;
    /**
     * groupId is added to the request only when it is not -1.
     */
    private int groupId = -1; //客户分组
    /**
     * A response with fewer than pageSize rows (10) marks the last page.
     */
    private int pageSize = 10;
    private String seekText;
    private LoadingPropressDialog loadingPropressDialog;
    private NetManager netManager;
    /**
     * isLast blocks only the scroll-triggered loads. getDatas ignores it, so a new search still
     * runs and sets it again from its own result.
     */
    private boolean isLast = false;
    /**
     * When select equals "select", a tap hands the customer to the cart screen and closes this
     * one.
     */
    private String select;
    /**
     * oldUserId is read only when a non-empty select extra is present, and it falls back to -1
     * when its own extra is missing; it is forwarded to the cart screen as a string.
     */
    private int oldUserId;
    /**
     * Holds the Refresh extra of the latest reuse intent. The value "true" reloads with the search
     * box text instead of applying the filter extras.
     */
    private String Refresh;
    /**
     * Used only when isState is true: a tap then opens the drug details for the tapped customer.
     */
    private boolean flag = false;
    /**
     * 查询条件
     */
    private ConditionQuery query;
    /**
     * 标记是否是搜索
     */
    private int accessState = 0;
    /**
     * 传递回搜索页面的名称
     */
    private String postBackName;
    /**
     * Holds the rows of the most recent response only, not every row loaded so far; the adapter's
     * update callback passes them back to getOneDatas.
     */
    private List<ClientListBean.DataEntity.CustomerListEntity> lists;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_client_list);
        // A launch without extras keeps every default: all flags false, accessState 0, groupId -1
        // and a null query.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isSetting = getIntent().getExtras().getBoolean("isSetting", false);
            isSettings = getIntent().getExtras().getBoolean("isSettings", false);
            isState = getIntent().getExtras().getBoolean("isState", false);
            isResetComputer = getIntent().getExtras().getBoolean("isResetComputer");
            isReSetStop = getIntent().getExtras().getBoolean("isReSetStop");
            flag = getIntent().getExtras().getBoolean("flag");
            LogCatUtils.e("flag_ClientList", flag + "");

            accessState = getIntent().getIntExtra("accessState", 0);
            // At launch the group comes from the key GroupId, while onNewIntent reads groupId.
            groupId = getIntent().getIntExtra("GroupId", -1);
            query = getIntent().getParcelableExtra("conditionQuery");
            postBackName = getIntent().getStringExtra("name");
            // isState takes precedence over isResetComputer, so the two are never both true after
            // launch.
            if (isState) {
                isResetComputer = false;
            }
            LogCatUtils.e("ClientListActivity", "setContentView: " + isResetComputer);
            LogCatUtils.e("ClientListActivity", "isSetting: " + isSetting);
        }

    }

    @Override
    public void initView() {
        loadingPropressDialog = new LoadingPropressDialog(this);
        netManager = new NetManager(this);
        imagebuttonBack = (ImageButton) findViewById(R.id.imagebutton_back);
        imagebutton_right_two = (ImageButton) findViewById(R.id.imagebutton_right_two);
        textViewBackTitle = (ClearEditText) findViewById(R.id.textView_backTitle);
        imagebuttonRight = (ImageButton) findViewById(R.id.imagebutton_right);
        textviewCancel = (TextView) findViewById(R.id.textview_cancel);
        viewswitcherCollect = (ViewSwitcher) findViewById(R.id.viewswitcher_collect);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        // Pull gestures are turned off, so new pages load only through the last-item-visible
        // listener.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        // The spinner in the footer starts hidden. Its visibility also tells the scroll listener
        // whether a page load is already pending.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        listview.getRefreshableView().addFooterView(footer);
        textviewCancel.setVisibility(View.GONE);
    }

    @Override
    public void bindData() {
        if (isState) {
            imagebuttonRight.setVisibility(View.INVISIBLE);
        }
        if (isResetComputer || isReSetStop) {
            imagebuttonRight.setVisibility(View.INVISIBLE);
        }
        // Child 0 holds the list. Child 1 appears only when a load returns no rows while no
        // adapter exists yet.
        viewswitcherCollect.setDisplayedChild(0);
        loadingPropressDialog.show();
        if (getIntent() != null) {
            Log.e(TAG, "bindData: " + "12312313123213213123");
            // select and oldUserId are taken only when the select extra is non-empty, so a launch
            // without it leaves both unset.
            if (getIntent().getStringExtra("select") != null && getIntent().getStringExtra("select").length() > 0) {
                select = getIntent().getStringExtra("select");
                Log.e(TAG, "bindData: " + select);
            }
            if (getIntent().getStringExtra("select") != null && getIntent().getStringExtra("select").length() > 0) {
                oldUserId = getIntent().getIntExtra("oldUserId", -1);
                Log.e(TAG, "bindData: " + oldUserId);
            }
        }
        getDatas();
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        imagebuttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With accessState 1 and a query from the caller, Back opens ShoppingActivity with
                // that query and name instead of finishing, and this activity stays on the stack.
                if (accessState == 1) {
                    if (null != query) {
                        startActivity(new Intent(ClientListActivity.this, ShoppingActivity.class).putExtra("name", postBackName).putExtra("conditionQuery", query));
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        imagebuttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ClientListActivity.this, ClientCreateActivity.class).putExtra("isDisplay", true));
            }
        });
        listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports positions one higher than adapter indexes, so position 1 is the
                // first row. Anything outside 1..count is ignored; with 10 rows, the footer at
                // position 11 is skipped.
                if (adapter == null || position < 1 || position > adapter.getCount()) {
                    return;
                }
                ClientListBean.DataEntity.CustomerListEntity item = (ClientListBean.DataEntity.CustomerListEntity) adapter.getItem(position - 1);
                LogCatUtils.e("=====UserId", item.getUserId());
                // Taps are routed in this order: select mode first, then isState with flag, then
                // isState by accessState, and otherwise the edit screen.
                if (select != null && select.equals("select")) {
                    LogCatUtils.e("=====oldUserId-", oldUserId + "");
                    LogCatUtils.e("=====select-", select);
                    LogCatUtils.e("=====userId-", item.getUserId());
                    LogCatUtils.e("=====company-", item.getCompany());
                    startActivity(new Intent(ClientListActivity.this, ShoppingCartActivity.class).putExtra("userId", item.getUserId()).putExtra("company", item.getCompany()).putExtra("oldUserId", oldUserId + "").putExtra("TrueName", item.getTrueName() + ""));
                    finish();
                } else {
                    if (isState) {
                        if (flag) {
                            ConditionQuery query = new ConditionQuery();
                            // The user id arrives as a string and goes through Integer.parseInt
                            // before it is stored in a new query.
                            query.setCUserId(Integer.parseInt(item.getUserId()));
                            startActivity(new Intent(ClientListActivity.this, DrugDetailsActivity.class).putExtra("conditionQuery", query).putExtra("name", item.getCUserName()).putExtra("isType", true).putExtra("cc", "cc"));
                            Log.e(TAG, "onItemClick:cc");
                        } else {
                            if (accessState == 0) {
                                startActivity(new Intent(ClientListActivity.this, ConditionQueryActivity.class).putExtra("userId", item.getUserId()).putExtra("username", item.getCUserName()).putExtra("username", item.getCUserName()));
                            } else {
                                // The query passed in by the caller is reused with this customer's
                                // id set on it. accessState then drops to 0, so later taps open
                                // ConditionQueryActivity; with no query, the tap does nothing.
                                if (query != null) {
                                    query.setCUserId(Integer.parseInt(item.getUserId()));
                                    startActivity(new Intent(ClientListActivity.this, ShoppingActivity.class).putExtra("name", item.getCUserName()).putExtra("conditionQuery", query));
                                    accessState = 0;
                                }
                            }
                        }
                    } else {
                        startActivity(new Intent(ClientListActivity.this, ClientEditActivity.class).putExtra("isDisplay", false).putExtra("UserId", item.getUserId()));
                    }
                    LogCatUtils.e("=====select", "null");
                }

            }
        });
        listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // A load starts only when more pages remain and the spinner is hidden. Showing the
                // spinner first stops repeated triggers during the 500 ms delay and the request,
                // and both the response and error handlers hide it again.
                if (!isLast && footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getDatas();
                        }
                    }, 500);
                }
            }
        });
        listview.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter == null || position < 1 || position > adapter.getCount()) {
                    return false;
                }
                ClientListBean.DataEntity.CustomerListEntity item = (ClientListBean.DataEntity.CustomerListEntity) adapter.getItem(position - 1);
                // Copies the account, name, company and mobile number of the pressed row as four
                // labelled lines; returning true consumes the long press so no click follows.
                copyText(ClientListActivity.this, "账号:" + item.getCUserName() + "\n姓名:" + item.getTrueName() + "\n公司名称:" + item.getCompany() + "\n手机号:" + item.getMobileNumber());
                return true;
            }
        });
        textViewBackTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text in the box shows the cancel text and hides the add button, and clearing
                // the box hides the cancel text.
                if (s.length() > 0) {
                    textviewCancel.setVisibility(View.VISIBLE);
                    imagebuttonRight.setVisibility(View.INVISIBLE);
                } else {
                    textviewCancel.setVisibility(View.GONE);
                    if (isState) {
                        imagebuttonRight.setVisibility(View.INVISIBLE);
                    } else {
                        imagebuttonRight.setVisibility(View.INVISIBLE);
                    }
                    if (isResetComputer) {
                        imagebuttonRight.setVisibility(View.INVISIBLE);
                    } else {
                        imagebuttonRight.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        textviewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel re-runs the search with the trimmed box text from page 1. It detaches the
                // adapter so the list empties and the response builds a new one.
                seekText = textViewBackTitle.getText().toString().trim();
                page = 1;
                adapter = null;
                listview.getRefreshableView().setAdapter(adapter);
                viewswitcherCollect.setDisplayedChild(0);
                loadingPropressDialog.show();
                getDatas();
            }
        });
        textViewBackTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // With an empty box the search key clears seekText and reloads every customer.
                // Otherwise it searches the untrimmed text and hides the keyboard. Neither branch
                // detaches the old adapter, so old rows stay on screen until the response replaces
                // it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(textViewBackTitle.getText().toString().trim())) {
                        Log.e(TAG, "onEditorAction: 请输入您想要搜索的地址");
                        seekText = "";
                        adapter = null;
                        page = 1;
                        viewswitcherCollect.setDisplayedChild(0);
                        getDatas();
                        return true;
                    }
                    seekText = textViewBackTitle.getText().toString();
                    adapter = null;
                    page = 1;
                    viewswitcherCollect.setDisplayedChild(0);
                    getDatas();
                    hideKeyboard(ClientListActivity.this, textViewBackTitle);
                    return true;
                }
                return false;
            }
        });
        imagebutton_right_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current text and filters under QueryField, jihuoType and caigouType,
                // the same keys onNewIntent reads when this activity is brought back.
                startActivity(new Intent(ClientListActivity.this, ClientInquiryActivity.class).putExtra("QueryField", textViewBackTitle.getText().toString().trim()).putExtra("jihuoType", Islocked).putExtra("caigouType", CustomerType));
            }
        });


    }

    /**
     * 隐藏键盘
     *
     * @param mContext
     * @param edittext
     */
    public static void hideKeyboard(Context mContext, View edittext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    public static void showKeyboard(Context mContext, View edittext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edittext, 0);
    }

    public static void copyText(Context mContext, CharSequence msg) {
        // Above Honeycomb the content ClipboardManager is used, and below it the older text one.
        // mContext must be an Activity, because the toast casts it.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cmb = (ClipboardManager) mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(msg);
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(msg);
        }
        ToastAlone.showToast((Activity) mContext, msg.toString(), Toast.LENGTH_SHORT);
    }

    private void getDatas() {
        // The dialog is shown on every call, including scroll loads, and both response handlers
        // dismiss it.
        loadingPropressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // QueryField is left out when seekText is null or empty. A first load with defaults
            // sends Islocked -1, CustomerType -1, Page 1, PageSize 10, and IsSelectAll true unless
            // isState is set.
            if (!TextUtils.isEmpty(seekText)) {
                jsonObject.put("QueryField", seekText);
            }

            jsonObject.put("Islocked", Islocked);
            jsonObject.put("CustomerType", CustomerType);
            Log.e(TAG, "getDatas325: " + groupId);
            if (groupId != -1) {
                jsonObject.put("GroupId", groupId);
            }
            jsonObject.put("Page", page);
            jsonObject.put("PageSize", pageSize);
            if (isState) {
                jsonObject.put("IsSelectAll", false);
            } else {
                jsonObject.put("IsSelectAll", true);
            }
        } catch (JSONException e) {
            // Only put can throw here; the request is still sent with whatever fields were added
            // before the failure.
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // The dialog, refresh state and footer spinner are reset before parsing, so they
                // clear even if parsing throws.
                loadingPropressDialog.dismiss();
                listview.onRefreshComplete();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                Gson gson = new Gson();
                try {
                    ClientListBean bean = gson.fromJson(response, ClientListBean.class);
                    if (bean != null) {
                        // Code 0 means success. Any other code shows the server's error text and
                        // leaves the list as it is.
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                List<ClientListBean.DataEntity.CustomerListEntity> customerList = bean.getData().getCustomerList();
                                lists = bean.getData().getCustomerList();
                                if (customerList != null && customerList.size() > 0) {
                                    // Without an adapter, this page builds a new one. With an
                                    // adapter, page 1 rows go to getOneDatas and later pages to
                                    // getDatas.
                                    if (adapter == null) {
                                        Log.e(TAG, "adapter==null");
                                        adapter = new ClinetListAdapter(ClientListActivity.this, customerList, isReSetStop, isSetting, isSettings);
                                        listview.getRefreshableView().setAdapter(adapter);
                                    } else {
                                        Log.e(TAG, "adapter!=null");
                                        if (page == 1) {
                                            adapter.getOneDatas(lists);
                                        } else {
                                            adapter.getDatas(customerList);
                                        }

                                    }
                                    // The callback is installed again after every non-empty
                                    // response. It sets page to 1, starts a reload and, without
                                    // waiting for it, passes the previous lists to getOneDatas.
                                    adapter.setmUpdate(new ClinetListAdapter.Update() {
                                        @Override
                                        public void update() {
                                            page = 1;
                                            getDatas();
                                            adapter.getOneDatas(lists);
                                        }
                                    });


                                    // If page 1 returns 10 rows, page becomes 2 and isLast false;
                                    // if page 2 then returns 4 rows, isLast becomes true and page
                                    // stays 2.
                                    if (customerList.size() < pageSize) {
                                        isLast = true;
                                    } else {
                                        isLast = false;
                                        page += 1;
                                    }
                                } else {
                                    // An empty page stops further loads. The empty view appears
                                    // only if nothing was shown before, so rows already on screen
                                    // stay.
                                    isLast = true;
                                    if (adapter == null) {
                                        viewswitcherCollect.setDisplayedChild(1);
                                    }
                                }
                            } else {
                                if (adapter == null) {
                                    viewswitcherCollect.setDisplayedChild(1);
                                }
                            }
                        } else {
                            ToastAlone.showToast(ClientListActivity.this, bean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are only printed; the dialog and spinner were already cleared
                    // above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // On error, page and isLast stay unchanged, so the next time the last row shows,
                // the same page is requested again.
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(ClientListActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // Posts the JSON body with the action name GetCustomerList. Either onResponse or
        // onErrorResponse then updates the list on completion.
        netManager.postRequest("https://www.medicineserve.example/Api/Direct/Sale/SelectCustomer.ashx", "GetCustomerList", jsonObject, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 在复用时,它可以在Intent中提取新的数据
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Each reuse replaces accessState, query and postBackName, and accessState falls back
            // to 0 when the extra is missing.
            accessState = intent.getIntExtra("accessState", 0);
            query = intent.getParcelableExtra("conditionQuery");
            postBackName = intent.getStringExtra("name");
            Refresh = intent.getStringExtra("Refresh");
            if (Refresh != null) {
                // Refresh "true" reloads from page 1 with a new adapter and keeps the current
                // search box text and filters.
                if (Refresh.equals("true")) {
                    seekText = textViewBackTitle.getText().toString().trim();
                    page = 1;
                    adapter = null;
                    listview.getRefreshableView().setAdapter(adapter);
                    viewswitcherCollect.setDisplayedChild(0);
                    loadingPropressDialog.show();
                    getDatas();
                }
            }
            // As at launch, select and oldUserId change only when a non-empty select extra
            // arrives.
            if (intent.getStringExtra("select") != null && intent.getStringExtra("select").length() > 0) {
                select = intent.getStringExtra("select");
                Log.e(TAG, "bindData: " + select);
            }
            if (intent.getStringExtra("select") != null && intent.getStringExtra("select").length() > 0) {
                oldUserId = intent.getIntExtra("oldUserId", -1);
                Log.e(TAG, "bindData: " + oldUserId);
            }
        }
        /**
         * 客户搜索处重新获取网络数据时
         */
        if (intent != null && !"true".equals(Refresh)) {
            // A missing QueryField clears both seekText and the box, and setText fires the text
            // watcher, which updates the cancel visibility.
            Log.e(TAG, "onClick394: " + intent.getStringExtra("QueryField"));
            if (intent.getStringExtra("QueryField") != null && intent.getStringExtra("QueryField").length() > 0) {
                seekText = intent.getStringExtra("QueryField");
                textViewBackTitle.setText(intent.getStringExtra("QueryField"));
            } else {
                seekText = "";
                textViewBackTitle.setText("");
            }
            // The -1 default passes this check, so a missing jihuoType or caigouType resets its
            // filter to -1; only values below -1 keep the previous filter.
            if (intent.getIntExtra("jihuoType", -1) >= -1) {
                Islocked = intent.getIntExtra("jihuoType", -1);
            }
            if (intent.getIntExtra("caigouType", -1) >= -1) {
                CustomerType = intent.getIntExtra("caigouType", -1);
            }
            // A missing or -1 groupId keeps the current group, so the filter extras can never
            // clear the group.
            if (intent.getIntExtra("groupId", -1) != -1) {
                groupId = intent.getIntExtra("groupId", -1);
            }
            // Every non-null new intent without the refresh extra ends in a full reload from page 1
            // with a fresh adapter.
            page = 1;
            adapter = null;
            listview.getRefreshableView().setAdapter(adapter);
            viewswitcherCollect.setDisplayedChild(0);
            loadingPropressDialog.show();
            getDatas();

        }
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first and finishes the activity. ShoppingActivity opens
        // afterwards only when accessState is 1 and a query is held.
        super.onBackPressed();
        if (accessState == 1 && null != query) {
            startActivity(new Intent(ClientListActivity.this, ShoppingActivity.class).putExtra("name", postBackName).putExtra("conditionQuery", query));
        }
    }

}
