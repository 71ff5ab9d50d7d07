/*
 * Drives a drug search screen whose two text fields feed delayed server suggestions and whose
 * searches are written to a LitePal history table. Each keystroke starts a worker thread that
 * stores the trimmed text in a shared volatile field, sleeps one second and posts to a main-thread
 * Handler; while the field still has focus, that Handler requests GetYpmc or GetCdmc. The response
 * fills a suggestion list and sets show, which the next afterTextChanged reads to pick the
 * ViewSwitcher child. Once a space is typed between words in the name field, topOne is set, and
 * from then on those words stand for name, origin, spec and batch. Every search path combines the
 * text with the radio group and the IsJxq, StockCode and StockName fields, picks the next screen
 * mostly by the batch-change extras read in bindData, and trims history against the lists snapshot
 * taken in onResume.
 */
package com.example.medicineserve.model.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseFragmentActivity;
import com.example.medicineserve.bean.CdmcBean;
import com.example.medicineserve.bean.HotSeekBean;
import com.example.medicineserve.bean.JxqTypeBean;
import com.example.medicineserve.bean.SendOrderDetails;
import com.example.medicineserve.bean.YpmcBean;
import com.example.medicineserve.db.SeekHistoryDb;
import com.example.medicineserve.model.account.activity.TerminalQueryActivty;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.model.home.adapter.AutoCompleteAdapter;
import com.example.medicineserve.model.home.adapter.AutoCompleteAdapter1;
import com.example.medicineserve.model.home.adapter.SeekAdapter;
import com.example.medicineserve.model.home.adapter.WrapContentListView;
import com.example.medicineserve.model.order.activity.ChangeBatchNumberActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ClearEditText;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.ActionSheetDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 搜索
 */
public class SeekActivity extends BaseFragmentActivity  {
    /**
     * Search screen. It has a name field and an origin field, filters for spec, batch, split
     * stock, expiry and warehouse, hot search buttons, and a local search history stored with
     * LitePal. Every search opens DrugClassifgActivity with the filters (or, where a batch-change
     * search routes to ChangeBatchNumberActivity, only that screen) and then rewrites the history.
     */
    private static final String TAG = "SeekActivity";
    /**
     * seekList holds name suggestions from GetYpmc and seekList1 holds origin suggestions from
     * GetCdmc. Each response shows its own list and hides the other. Any edit in either field
     * clears both adapters, one before the change and one after it, so a list only shows what a
     * response received after that edit put there.
     */
    private ListView seekList,seekList1;
    //确定取消
    private TextView textviewCancel;
    //搜索历史控件
    private TextView textviewHistory,SwitchIsJxq;
    // 搜索内容
    private ClearEditText edittextSeek,edittextSeek1;
    /**
     * handleMessage of either field, and afterTextChanged with show set, switch to child 1. Empty
     * text, a picked suggestion, onResume and the tag check in onNewIntent switch back to child 0.
     */
    private ViewSwitcher viewswitcher_seek;
    //展示热门搜索
    private FlowLayout flowlayout;
    //搜索历史适配
    private SeekAdapter seekAdapter;
    //药品名称下拉适配器
    private AutoCompleteAdapter ypmcAdapter;
    //产地名称下拉适配器
    private AutoCompleteAdapter1 cdmcAdapter;
    //搜历表
    private SeekHistoryDb seekHistoryDb;
    /**
     * Snapshot of every SeekHistoryDb row, loaded and reversed in onResume. History clicks index
     * into it, and every save path uses its size for the ten-row limit. It therefore does not
     * reflect rows added or deleted since the last resume, except that the footer's clear action
     * empties it.
     */
    private List<SeekHistoryDb> lists;

    /**
     * Footer view for the history list. It stays null until the first onResume that finds history;
     * that resume inflates it and adds it once, and later resumes only reattach its click
     * listener.
     */
    private View view;
    /**
     * Created in setContentView and used without a null check by the suggestion, expiry-type and
     * hot-search requests.
     */
    NetManager netManager;
    /**
     * Batch-change context read from the starting intent in bindData. When orderId is non-empty or
     * sendOrderDetail is non-null, text searches and hot-search buttons skip DrugClassifgActivity
     * and ShoppingActivity. They hand these values on to ChangeBatchNumberActivity instead.
     * History clicks do not check them.
     */
    private ArrayList<SendOrderDetails> sendOrderDetail;
    private String orderId;
    private String drugId;
    private int OrderDetaiId;
    /**
     * Used by getHotData's response handler to inflate one button per hot entry into flowlayout.
     */
    private LayoutInflater mInflater;
    //搜索历史列表
    private ListView listviewHistoryList;

    private ImageButton imagebuttonBack;
    //是否是拆零调用的 true拆零弹框
    private boolean isType = false;
    //清除筛选条件
    private TextView  clear_options;
    //拆零库存
    private RadioGroup radioGroupIsCl;
    /**
     * The search paths compare the checked id only with these two buttons. The zero button gives
     * IsCl 0 and the other button gives 1. Any other checked id, including the all button or
     * nothing checked, gives -1.
     */
    private RadioButton radioZero, radioNotZero;
    //规格、批号
    private EditText edittextGg,edittextPh;
    /**
     * Warehouse label. A tap opens TerminalQueryActivty for request code 7, and onActivityResult
     * writes the chosen warehouse name here. Each reset of the filters puts 全部 back and sets
     * StockCode to -1.
     */
    private TextView textview_group;
    /**
     * Rows holding the spec and batch fields. The name watcher hides them when it enters one-field
     * mode, where spec and batch come from the typed words instead of these fields.
     */
    private LinearLayout lin_gg,lin_ph;
    //库存代号
    private String StockName;
    /**
     * Warehouse code sent with each search and saved in history as Ps. -1 means no warehouse
     * chosen. onActivityResult sets -2 when its result lacks the extra, and a history click copies
     * the row's stored value here.
     */
    private int StockCode = -1;
    /**
     * Expiry filter id taken from jxqBean in showJxqTypeDialog; -1 means all. The history labels
     * map -1, 0, 1 and 2 to text. Any other id leaves jxq holding the label of the previous
     * search.
     */
    private int IsJxq = -1;
    //是否筛选药品
    private boolean isFilter=false;
    //根据效期类型（ 0 表示小于6个月，1表示6-12个月，2 表示12个月以上）
    private List<JxqTypeBean.DataBean.ListBean> jxqBean;
    //本软件的搜索
    private boolean topOne;
    /**
     * Parts of the one-field query. The name watcher's worker thread writes them and the search
     * paths read them on the main thread; volatile makes each write visible there. A part that the
     * typed text does not supply is set to an empty string by the split.
     */
    private volatile String topOneYpmc;
    private volatile String topOneCdmc;
    private volatile String topOneGg;
    private volatile String topOnePh;
    /**
     * Label for IsCl in the saved history text: 零库 for 0, 整库 for 1, and empty for -1. It is a
     * field, so every search path sets it again before building the text.
     */
    private String ck;
    /**
     * Label for IsJxq in the saved history text. Unlike ck, it has no fallback case, so an id
     * outside -1..2 keeps the previous value.
     */
    private String jxq;
    /**
     * Text of the two fields as read, untrimmed, by the last two-field search, or the name and
     * origin of the last clicked history row.
     */
    private String Product_name;
    private String Origin_name;
    /**
     * Sets the layout, adds this activity to ActivityUtil's stack and builds netManager.
     * getJxqType in initView and getHotData in bindData post through that netManager.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_seek);
        // 添加Activity到堆栈
        ActivityUtil.getInstance().addActivity(this);
        netManager = new NetManager(this);
    }
    /**
     * Finds the views, puts the filters in their all state and attaches the two text watchers that
     * drive suggestions. It then asks the server for the expiry types, which showJxqTypeDialog
     * needs for its items.
     */
    @Override
    public void initView() {
        // The layout holds WrapContentListView instances, kept here through the ListView type.
        this.seekList = (WrapContentListView) findViewById(R.id.seekList);
        this.seekList1 = (WrapContentListView) findViewById(R.id.seekList1);
        this.viewswitcher_seek = findViewById(R.id.viewswitcher_seek);
        //仓库选择
        this.textview_group =  findViewById(R.id.textview_group);

        // 返回按钮
        this.imagebuttonBack = (ImageButton) findViewById(R.id.imagebutton_back);
        // 搜索
        this.edittextSeek =  findViewById(R.id.edittext_seek);
        this.edittextSeek1 = findViewById(R.id.edittext_seek1);
        // 确定取消
        this.textviewCancel =  findViewById(R.id.textview_cancel);
        // 搜索标签
        this.flowlayout =  findViewById(R.id.flowlayout);

        // 搜索历史列表
        this.listviewHistoryList =  findViewById(R.id.listview_history_list);
        seekHistoryDb = new SeekHistoryDb();

        mInflater = LayoutInflater.from(this);
        this.textviewHistory = findViewById(R.id.textview_history);
        // Stays hidden until onResume finds at least one saved history row.
        textviewHistory.setVisibility(View.GONE);
        // 规格、批号
        this.edittextGg =  findViewById(R.id.edittext_filter_gg);
        this.edittextPh =  findViewById(R.id.edittext_filter_ph);
        // radiogroup
        this.radioGroupIsCl =  findViewById(R.id.radiobutton_group_iscl);
        this.SwitchIsJxq =  findViewById(R.id.switch_filter_isjxq);
        radioZero =  findViewById(R.id.radiobutton_group_iscl_zero);
        radioNotZero =  findViewById(R.id.radiobutton_group_iscl_other);

        //默认选中全部
        this.radioGroupIsCl.check(R.id.radiobutton_group_iscl_all);
        // Matches the starting IsJxq of -1, which the history text also labels 全部.
        this.SwitchIsJxq.setText("全部");
        //清除筛选
        this.clear_options =  findViewById(R.id.clear_options);
        this.lin_gg =  findViewById(R.id.lin_gg);
        this.lin_ph =  findViewById(R.id.lin_ph);

        // Name-field watcher. It decides between two-field and one-field mode and parses the words
        // for one-field searches. After a one-second wait it requests name suggestions. It also
        // resets the filters when the field is emptied.
        edittextSeek.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any name edit removes the origin suggestions from seekList1; only a later
                // GetCdmc response fills it again.
                seekList1.setAdapter(null);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, final int i, int i1, int i2) {
                // onTextChanged runs on the main thread, so this Handler is bound to the main
                // looper and handleMessage can touch views. It asks for suggestions only while the
                // name field still has focus and only in two-field mode. Picking a suggestion
                // moves focus to the spec field, which keeps the setText that the pick triggers
                // from starting another lookup.
                final Handler handler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        if(msg.what==1){
                            if (edittextSeek.hasFocus()){
                                if (!topOne){
                                    // Passes the ypmc field as it stands when the message is
                                    // handled, not the text captured for this keystroke. A later
                                    // keystroke's worker may already have replaced it.
                                    getYpmc(ypmc);
                                    viewswitcher_seek.setDisplayedChild(1);
                                }
                            }
                        }
                    }
                };

                // Every keystroke builds its own message and starts its own thread, and none is
                // cancelled. Three quick keystrokes can therefore send up to three messages, each
                // about one second after its keystroke.
                final Message msg = new Message();
                // Read on the main thread before the worker starts, so the worker never touches
                // the EditText itself.
                final String seekText = edittextSeek.getText().toString().trim();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each worker overwrites the shared ypmc with its own snapshot. With
                        // several workers alive, the last one to run decides what handleMessage
                        // and the emptiness check below see.
                        ypmc = seekText;
                        Log.e(TAG, "ypmc: "+ypmc);
                        // seekText is trimmed, so only a space between words counts. For example,
                        // "aspirin north" enters one-field mode and "aspirin " does not.
                        if (ypmc.contains(" ")) {
                            Log.e(TAG, "run: 包含");
                            // View changes are posted to the main thread, and topOne is set there.
                            // Nothing in this class sets topOne back to false, so the origin field
                            // and the spec and batch rows stay hidden and the name field's words
                            // feed every later search for the rest of the screen's life.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    edittextSeek1.setVisibility(View.GONE);
                                    //设置现实提示语
                                    edittextSeek.setHint("品名 产地 规格 批号");
                                    //本软件的搜索
                                    topOne = true;
                                    lin_gg.setVisibility(View.GONE);
                                    lin_ph.setVisibility(View.GONE);
                                }
                            });
                            ypmc = ypmc.replaceAll(" ", " ");
                            // Words map in order to name, origin, spec and batch. Example:
                            // "aspirin north 100mg" gives three parts, so topOneYpmc is "aspirin",
                            // topOneCdmc is "north", topOneGg is "100mg" and topOnePh is empty.
                            // Two spaces in a row leave an empty part: "aspirin  100mg" gives name
                            // "aspirin", an empty origin and spec "100mg".
                            String[] split = ypmc.split(" ");
                            // With five or more words no case matches, so the four parts keep the
                            // values that the previous keystroke's split left.
                            switch (split.length) {
                                case 4:
                                    Log.e(TAG, "run: " + split[0]);
                                    Log.e(TAG, "run: " + split[1]);
                                    Log.e(TAG, "run: " + split[2]);
                                    Log.e(TAG, "run: " + split[3]);
                                    topOneYpmc = split[0];
                                    topOneCdmc = split[1];
                                    topOneGg =split[2] ;
                                    topOnePh = split[3];
                                    break;
                                case 3:
                                    Log.e(TAG, "run: " + split[0]);
                                    Log.e(TAG, "run: " + split[1]);
                                    Log.e(TAG, "run: " + split[2]);
                                    topOneYpmc = split[0];
                                    topOneCdmc = split[1];
                                    topOneGg =split[2] ;
                                    topOnePh = "";

                                    break;
                                case 2:
                                    Log.e(TAG, "run: " + split[0]);
                                    Log.e(TAG, "run: " + split[1]);
                                    topOneYpmc = split[0];
                                    topOneCdmc = split[1];
                                    topOneGg = "";
                                    topOnePh = "";

                                    break;
                                case 1:
                                    Log.e(TAG, "run: " + split[0]);
                                    topOneYpmc = split[0];
                                    topOneCdmc = "";
                                    topOneGg = "";
                                    topOnePh = "";
                            }
                        } else {
                            // Without a space the whole text is the name. This path also runs
                            // while topOne is already set, so a single word then searches by name
                            // alone with empty origin, spec and batch.
                            topOneYpmc = ypmc;
                            topOneCdmc = "";
                            topOneGg = "";
                            topOnePh = "";
                            Log.e(TAG, "run: 不包含");
                        }
                        // The sleep delays the message by one second. The message is sent only if
                        // the shared ypmc is non-empty at that point, so once the field is
                        // cleared, workers that run afterwards write an empty ypmc and send
                        // nothing.
                        try {
                            //休眠1秒
                            Thread.sleep(1000);
                            if(!TextUtils.isEmpty(ypmc)){
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // show is true when a suggestion response has arrived since it was last consumed.
                // The first edit after that shows child 1 and clears show. Any other edit falls
                // back to child 0, and handleMessage switches to child 1 again when it requests
                // new suggestions.
                Log.e(TAG, "afterTextChanged:<213-> "+show );
                // Emptying the name field restores the split-stock, expiry, spec, batch and
                // warehouse filters to their all state, the same reset that clear_options
                // performs. The origin text and one-field mode are left as they are.
                if (editable.length()==0){
                    viewswitcher_seek.setDisplayedChild(0);

                    //还原筛选条件
                    //默认选中全部
                    radioGroupIsCl.check(R.id.radiobutton_group_iscl_all);
                    //选择效期
                    SwitchIsJxq.setText("全部");
                    //清空规格、批号
                    edittextGg.setText("");
                    edittextPh.setText("");
                    textview_group.setText("全部");
                    StockCode = -1;
                    IsJxq = -1;
                    StockName = "";
                }else{
                    if (show){
                        viewswitcher_seek.setDisplayedChild(1);
                        show=false;
                    }else{
                        viewswitcher_seek.setDisplayedChild(0);
                    }
                }
                // Name suggestions are dropped after every edit, so seekList only shows a list
                // from a GetYpmc response received after this edit.
                seekList.setAdapter(null);
            }
        });
        // Origin-field watcher, with the same timing scheme as the name field but no word parsing.
        // It stores the trimmed text in cdmc and requests origin suggestions one second later
        // while this field still has focus.
        edittextSeek1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any origin edit removes the name suggestions from seekList.
                seekList.setAdapter(null);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, final int i, int i1, int i2) {
                final Handler handler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        if(msg.what==1){
                            // Unlike the name handler this does not look at topOne. It relies only
                            // on focus, and one-field mode hides this field.
                            if (edittextSeek1.hasFocus()){
                                getCdmc(cdmc);
                                viewswitcher_seek.setDisplayedChild(1);
                            }
                        }
                    }
                };

                final Message msg = new Message();
                final String seekText1 = edittextSeek1.getText().toString().trim();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // cdmc is set on the worker thread from text read on the main thread. An
                        // empty trimmed value sends no message.
                        cdmc = seekText1;
                        try {
                            //休眠1秒
                            Thread.sleep(1000);
                            if(!TextUtils.isEmpty(cdmc)){
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same child selection as the name field, but emptying the origin field only
                // returns to child 0 and keeps the filters.
                Log.e(TAG, "afterTextChanged:<294-> "+show );
                if (editable.length()==0){
                    viewswitcher_seek.setDisplayedChild(0);
                }else{
                    if (show){
                        viewswitcher_seek.setDisplayedChild(1);
                        show=false;
                    }else{
                        viewswitcher_seek.setDisplayedChild(0);
                    }
                }
                // Origin suggestions are dropped after every origin edit, as seekList is for the
                // name field.
                seekList1.setAdapter(null);
            }
        });

        //获取效期
        getJxqType();
    }

    /**
     * The check reads getIntent(), which without a setIntent call is the intent that first started
     * this activity, not the one passed in. When that intent's tagtag extra is
     * DrugClassifgActivity, the switcher returns to child 0.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (getIntent()!=null){
            if (getIntent().getStringExtra("tagtag")!=null){
                if (getIntent().getStringExtra("tagtag").equals("DrugClassifgActivity")){
                    viewswitcher_seek.setDisplayedChild(0);
                }
            }
        }
    }

    /**
     * 获取药品名称
     */
    private void getYpmc(final String ypmc) {
        // Posts {"Ypmc": text} with action GetYpmc. A code-0 response with data replaces listBeen
        // and the adapter, shows seekList in place of seekList1, and sets show so the next
        // afterTextChanged displays child 1. Any other response changes nothing, and an error
        // response only shows a toast.
        JSONObject data = new JSONObject();
        try {
            data.put("Ypmc",ypmc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String s) {
                Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .create();
                YpmcBean ypmcBean = gson.fromJson(s, YpmcBean.class);
                if (ypmcBean.getCode()==0){
                    if (ypmcBean.getData()!=null){
                        // seekList's click handler reads the picked name from listBeen by
                        // position, so listBeen has to stay the list this adapter was built from.
                        listBeen = ypmcBean.getData().getList();
                        ypmcAdapter = new AutoCompleteAdapter(SeekActivity.this, listBeen);
                        seekList.setAdapter(ypmcAdapter);
                        seekList1.setVisibility(View.GONE);
                        seekList.setVisibility(View.VISIBLE);
                        Log.e(TAG, "349show:"+true);
                        show=true;
                    }
                }
            }

            @Override
            public void onErrorResponse(String message) {
                ToastAlone.showToast(SeekActivity.this,message.toString(),Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest("https://www.shop.example/Api/Direct/Sale/Query.ashx", "GetYpmc", data, listener);
    }

    //ypmc
    private      List<YpmcBean.DataBean.ListBean> listBeen;
    private      List<CdmcBean.DataBean.ListBean> listBeen1;
    /**
     * Latest trimmed field text, written by the watchers' worker threads and read on the main
     * thread by the handlers. volatile makes each worker's write visible there. A picked
     * suggestion resets the value to empty.
     */
    private      volatile String ypmc;
    private      volatile String cdmc;
    /**
     * Set true by a suggestion response and consumed by the next afterTextChanged of either field,
     * which shows child 1 once and clears it. Picking a suggestion also clears it.
     */
    private      boolean show;

    /***
     * 弹出Dialog选择效期类型
     */
    private void showJxqTypeDialog() {
        // 引出筛选对话框
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        // Builds an action sheet from jxqBean. If GetYxqType has not answered yet or returned no
        // list, the sheet opens with its title and no items, and IsJxq stays as it is.
        dialog.builder()
                .setTitle("请选择效期").setCancelable(true)
                .setCanceledOnTouchOutside(false);
        if (jxqBean!=null && jxqBean.size()>0) {
            for (int i = 0; i < jxqBean.size(); i++) {
                dialog.addSheetItem(jxqBean.get(i).getName(), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The listener indexes jxqBean with which - 1, so it treats the
                                // first item's which as 1; the loop index i is not used inside.
                                // Example: tapping the second item gives which 2 and reads
                                // jxqBean.get(1) for both the id and the label.
                                IsJxq = jxqBean.get(which-1).getId();// 效期代号
                                LogCatUtils.e(TAG, "onClick: " +  jxqBean.get(which-1).getId());
                                SwitchIsJxq.setText(jxqBean.get(which-1).getName()); // 效期名
                            }
                        });
            }
        }
        dialog.show();
    }

    //获取效期
    private void getJxqType() {

        // Fetches the expiry types once, with action GetYxqType and no payload. Only a code-0
        // response with data fills jxqBean, and nothing on screen changes until the dialog is
        // opened.
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String s) {
                Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .create();
                JxqTypeBean jxqTypeBean = gson.fromJson(s, JxqTypeBean.class);
                if(jxqTypeBean.getCode()==0){
                    if(jxqTypeBean.getData()!=null){
                        jxqBean = jxqTypeBean.getData().getList();
                    }
                }
            }

            @Override
            public void onErrorResponse(String message) {
                ToastAlone.showToast(SeekActivity.this,message.toString(),Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest("https://www.shop.example/Api/Direct/Sale/Query.ashx", "GetYxqType", null, listener);
    }

    //根据产地获取产地
    private void getCdmc(final String cdmclengstr) {
        // Posts {"Cdmc": text} with action GetCdmc. A code-0 response with data swaps listBeen1
        // and a new adapter into seekList1, hides seekList and sets show, in the same way getYpmc
        // does for names.
        JSONObject data = new JSONObject();
        try {
            data.put("Cdmc",cdmclengstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String s) {
                Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .create();
                CdmcBean cdmcBean = gson.fromJson(s, CdmcBean.class);
                if (cdmcBean.getCode()==0){
                    if (cdmcBean.getData()!=null){
                        // seekList1's click handler reads the picked origin from listBeen1 by
                        // position.
                        listBeen1 = cdmcBean.getData().getList();
                        cdmcAdapter = new AutoCompleteAdapter1(SeekActivity.this, listBeen1);
                        seekList1.setAdapter(cdmcAdapter);
                        seekList.setVisibility(View.GONE);
                        seekList1.setVisibility(View.VISIBLE);
                        Log.e(TAG, "431show:"+true);
                        show=true;
                    }
                }
            }

            @Override
            public void onErrorResponse(String message) {
                ToastAlone.showToast(SeekActivity.this,message.toString(),Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest("https://www.shop.example/Api/Direct/Sale/Query.ashx", "GetCdmc", data, listener);
    }

    /**
     * Reads isType and the batch-change extras from the starting intent, requests the hot-search
     * buttons, and wires the Enter action of all four input fields to the search.
     */
    @Override
    public void bindData() {
        super.bindData();

        if (this.getIntent()!=null) {
            // Defaults to false. When it is true and no batch change is active, one-field text
            // searches and textviewCancel searches also open ShoppingActivity with the keyword,
            // and hot-search buttons open ShoppingActivity instead of DrugClassifgActivity.
            isType = this.getIntent().getBooleanExtra("isType", false);
            Bundle bundle = this.getIntent().getExtras();
            // Without extras the batch-change fields keep null and 0, so every search takes the
            // normal route. getInt also returns 0 for a missing OrderDetaiId.
            if (bundle != null) {
                orderId = bundle.getString("orderId");
                sendOrderDetail = bundle.getParcelableArrayList("sendOrderDetail");
                drugId = bundle.getString("drugId");
                OrderDetaiId = bundle.getInt("OrderDetaiId");
            }
        }

        // The hot-search request is made here, once per activity instance; onResume does not
        // repeat it.
        getHotData();

        // Enter on the batch field runs the full search. It opens DrugClassifgActivity with the
        // filters, rewrites the history, and may route further. The same body is
        // repeated for the spec field, both search fields and textviewCancel, so a change here has
        // to be made in all five.
        edittextPh.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // One-field mode uses the topOne parts parsed by the name watcher. The spec and
                // batch rows are hidden then, and their fields are not read. The i and keyEvent
                // arguments are not checked, so any editor action runs the search.
                if (topOne){
                    isFilter=true;
                    //拆零库存全部
                    int IsCl = -1;
                    // -1 covers both the all button and a group with nothing checked.
                    int checkedRadioButtonId1 = radioGroupIsCl.getCheckedRadioButtonId();
                    if (checkedRadioButtonId1 == radioZero.getId()) {
                        IsCl = 0;
                    } else if (checkedRadioButtonId1 == radioNotZero.getId()) {
                        IsCl = 1;
                    } else {
                        IsCl = -1;
                    }
                    Intent intent = new Intent(SeekActivity.this, DrugClassifgActivity.class);
                    intent.putExtra("Ypmc", topOneYpmc);
                    intent.putExtra("Cdmc", topOneCdmc);
                    intent.putExtra("Gg", topOneGg);
                    intent.putExtra("Ph", topOnePh);
                    intent.putExtra("IsCl", IsCl);
                    intent.putExtra("StockCode", StockCode);
                    intent.putExtra("StockName", StockName);
                    intent.putExtra("IsJxq", IsJxq);
                    intent.putExtra("drugfilter", true);//药品筛选
                    intent.putExtra("source1", "SeekActivity");//源头
                    // In a batch change this intent is built but not started. The route at the end
                    // of the branch goes to ChangeBatchNumberActivity instead.
                    if (TextUtils.isEmpty(orderId) && sendOrderDetail == null) startActivity(intent);

                    // replace is the name and origin joined with no separator; for example, name
                    // "aspirin" and origin "north" give "aspirinnorth". It serves as the history
                    // lookup key and as the keyword handed to ShoppingActivity or
                    // ChangeBatchNumberActivity.
                    String replace = (topOneYpmc + topOneCdmc).replace("", "");
                    // Finds rows whose stored value equals that key. A row saved by a hot-search
                    // button has the bare name as its value, so a later search for that name with
                    // an empty origin finds it here; rows saved by text searches carry
                    // slash-joined labels instead.
                    final List<SeekHistoryDb> all = DataSupport.where("value = ?", replace).find(SeekHistoryDb.class);

                    // Without a name or origin, the rows removed are those with the same spec,
                    // batch, split-stock, warehouse and expiry values, compared as strings.
                    // Otherwise rows with the same name and origin are removed, whatever their
                    // filters. Either way, an older entry for this search is removed before the
                    // new one is saved.
                    if (topOneYpmc.isEmpty() && topOneCdmc.isEmpty()) {
                        DataSupport.deleteAll(SeekHistoryDb.class, "Gg = ? and Ph = ? and Ck = ? and Ps = ? and Jxq = ?", topOneGg, topOnePh, IsCl + "", StockCode + "",IsJxq+"");
                    } else {
                        DataSupport.deleteAll(SeekHistoryDb.class, "productName = ? and originName = ?", topOneYpmc, topOneCdmc);
                    }

                    // Ck stores IsCl, Ps stores StockCode and Jxq stores IsJxq; a history click
                    // reads them back with the same mapping.
                    SeekHistoryDb seekHistoryDb = new SeekHistoryDb();

                    seekHistoryDb.setProductName(topOneYpmc);
                    seekHistoryDb.setOriginName(topOneCdmc);
                    seekHistoryDb.setGg(topOneGg);
                    seekHistoryDb.setPh(topOnePh);
                    seekHistoryDb.setCk(IsCl);
                    seekHistoryDb.setPs(StockCode);
                    seekHistoryDb.setStockName(StockName);
                    seekHistoryDb.setJxq(IsJxq);
                    // Example: IsCl 0 with IsJxq 1 adds 零库 and 6-12个月 to the text. IsCl -1 adds
                    // nothing for split stock, while IsJxq -1 adds 全部.
                    if (IsCl == 0) {
                        ck = "零库";
                    } else if (IsCl == 1) {
                        ck = "整库";
                    } else {
                        ck = "";
                    }

                    if (IsJxq == -1) {
                        jxq = "全部";
                    } else if (IsJxq == 0) {
                        jxq = "小于6个月";
                    } else if (IsJxq == 1) {
                        jxq = "6-12个月";
                    } else if (IsJxq == 2) {
                        jxq = "12个月以上";
                    }

                    // Non-empty parts are joined with a slash, and the trailing slash is then cut
                    // off. Example: name "aspirin", spec "100mg", IsCl 1, IsJxq -1 and no
                    // warehouse give "aspirin/100mg/整库/全部".
                    StringBuilder sb = new StringBuilder();
                    if ((topOneYpmc != null) && (!topOneYpmc.equals(""))) {
                        sb.append(topOneYpmc + "/");
                    }
                    if ((topOneCdmc != null) && (!topOneCdmc.equals(""))) {
                        sb.append(topOneCdmc + "/");
                    }
                    if ((topOneGg != null) && (!topOneGg.equals(""))) {
                        sb.append(topOneGg + "/");
                    }
                    if ((topOnePh != null) && (!topOnePh.equals(""))) {
                        sb.append(topOnePh + "/");
                    }

                    if ((ck != null) && (!ck.equals(""))) {
                        sb.append(ck + "/");
                    }

                    if ((jxq != null) && (!jxq.equals(""))) {
                        sb.append(jxq + "/");
                    }

                    if ((StockName != null) && (!StockName.equals(""))) {
                        sb.append(StockName + "/");
                    }

                    // Skipped when nothing was appended, which keeps setLength from going below
                    // zero.
                    if (sb.length() > 0) {
                        sb.setLength(sb.length() - 1);
                    }
                    seekHistoryDb.setValue(String.valueOf(sb));

                    // No row had this exact value. When the onResume snapshot holds ten or more
                    // rows, the row that findFirst returns from the whole table is deleted before
                    // saving. Example: with ten rows in the snapshot, one goes and one comes. If
                    // the deleteAll above had already removed an older entry for this search, the
                    // table ends at nine.
                    if (all != null && all.size() <= 0) {
                        if (lists != null && lists.size() > 0) {
                            if (lists.size() >= 10) {
                                SeekHistoryDb db = DataSupport.findFirst(SeekHistoryDb.class);
                                if (db != null) {
                                    DataSupport.delete(SeekHistoryDb.class, db.getId());
                                    seekHistoryDb.save();
                                }
                            } else {
                                seekHistoryDb.save();
                                LogCatUtils.e("保存成功", "保存成功");
                            }
                        } else {
                            seekHistoryDb.save();
                            LogCatUtils.e("保存成功", "保存成功");
                        }
                    } else {
                        // Rows whose value matched are deleted by id, and the new row is saved
                        // without the size check. The deleteAll above may already have removed
                        // some of them; LitePal's delete returns the affected row count, which the
                        // log then shows as 0.
                        if (all != null && all.size() > 0) {
                            for (int i1 = 0; i1 < all.size(); i1++) {
                                LogCatUtils.e("id==", DataSupport.delete(SeekHistoryDb.class, all.get(i1).getId()) + "");
                            }

                            seekHistoryDb.save();
                        }
                    }

                    // Outside a batch change, DrugClassifgActivity was already started above, and
                    // isType additionally opens ShoppingActivity with replace as its keyword. In a
                    // batch change, ChangeBatchNumberActivity gets replace and the four order
                    // values, and this screen finishes, so back does not return here.
                    if (TextUtils.isEmpty(orderId) && sendOrderDetail == null) {
                        if (isType) {
                            startActivity(new Intent(SeekActivity.this, ShoppingActivity.class)
                                    .putExtra("KeyWord", replace));
                        }
                    } else {
                        Intent intent2 = new Intent(SeekActivity.this, ChangeBatchNumberActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("KeyWord", replace);
                        bundle.putString("orderId", orderId);
                        bundle.putParcelableArrayList("sendOrderDetail", sendOrderDetail);
                        bundle.putString("drugId", drugId);
                        bundle.putInt("OrderDetaiId", OrderDetaiId);
                        intent2.putExtras(bundle);
                        startActivity(intent2);
                        SeekActivity.this.finish();
                    }
                }else {
                    // 搜索内容
                    Product_name = edittextSeek.getText().toString();
                    Origin_name = edittextSeek1.getText().toString();
                    LogCatUtils.e(TAG, "onEditorAction:Product_name " + Product_name);
                    LogCatUtils.e(TAG, "onEditorAction:Origin_name " + Origin_name);
                    isFilter=true;
                    // 搜索内容
                    String Ypmc = Product_name;
                    String Cdmc =Origin_name;
                    // 规格
                    String Gg = edittextGg.getText().toString();
                    // 批号
                    String Ph = edittextPh.getText().toString();
                    //拆零库存
                    int IsCl = -1;
                    int checkedRadioButtonId1 = radioGroupIsCl.getCheckedRadioButtonId();
                    if (checkedRadioButtonId1 == radioZero.getId()) {
                        IsCl = 0;
                    } else if (checkedRadioButtonId1 == radioNotZero.getId()) {
                        IsCl = 1;
                    } else {
                        IsCl = -1;
                    }

                    Intent intent = new Intent(SeekActivity.this, DrugClassifgActivity.class);
                    intent.putExtra("Ypmc", Ypmc);
                    intent.putExtra("Cdmc", Cdmc);
                    intent.putExtra("Gg", Gg);
                    intent.putExtra("Ph", Ph);
                    intent.putExtra("IsCl", IsCl);
                    intent.putExtra("StockCode", StockCode);
                    intent.putExtra("StockName", StockName);
                    intent.putExtra("IsJxq", IsJxq);
                    intent.putExtra("drugfilter", true);//药品筛选
                    intent.putExtra("source1", "SeekActivity");//源头
                    // StockName is null until a warehouse is chosen or the filters are reset, so
                    // the extra can be null here. The label builder below checks for null before
                    // appending it.
                    if (TextUtils.isEmpty(orderId) && sendOrderDetail == null) startActivity(intent);

                    String replace = (Product_name + Origin_name).replace("", "");
                    final List<SeekHistoryDb> all = DataSupport.where("value = ?", replace).find(SeekHistoryDb.class);

                    if (Product_name.isEmpty() && Origin_name.isEmpty()) {
                        DataSupport.deleteAll(SeekHistoryDb.class, "Gg = ? and Ph = ? and Ck = ? and Ps = ? and Jxq = ?", Gg, Ph, IsCl + "", StockCode + "",IsJxq+"");
                    } else {
                        DataSupport.deleteAll(SeekHistoryDb.class, "productName = ? and originName = ?", Product_name, Origin_name);
                    }

                    SeekHistoryDb seekHistoryDb = new SeekHistoryDb();

                    seekHistoryDb.setProductName(Product_name);
                    seekHistoryDb.setOriginName(Origin_name);
                    seekHistoryDb.setGg(Gg);
                    seekHistoryDb.setPh(Ph);
                    seekHistoryDb.setCk(IsCl);
                    seekHistoryDb.setPs(StockCode);
                    seekHistoryDb.setStockName(StockName);
                    seekHistoryDb.setJxq(IsJxq);
                    if (IsCl == 0) {
                        ck = "零库";
                    } else if (IsCl == 1) {
                        ck = "整库";
                    } else {
                        ck = "";
                    }

                    if (IsJxq == -1) {
                        jxq = "全部";
                    } else if (IsJxq == 0) {
                        jxq = "小于6个月";
                    } else if (IsJxq == 1) {
                        jxq = "6-12个月";
                    } else if (IsJxq == 2) {
                        jxq = "12个月以上";
                    }

                    StringBuilder sb = new StringBuilder();
                    if ((Product_name != null) && (!Product_name.equals(""))) {
                        sb.append(Product_name + "/");
                    }
                    if ((Origin_name != null) && (!Origin_name.equals(""))) {
                        sb.append(Origin_name + "/");
                    }
                    if ((Gg != null) && (!Gg.equals(""))) {
                        sb.append(Gg + "/");
                    }

                    if ((Ph != null) && (!Ph.equals(""))) {
                        sb.append(Ph + "/");
                    }

                    if ((ck != null) && (!ck.equals(""))) {
                        sb.append(ck + "/");
                    }

                    if ((jxq != null) && (!jxq.equals(""))) {
                        sb.append(jxq + "/");
                    }

                    if ((StockName != null) && (!StockName.equals(""))) {
                        sb.append(StockName + "/");
                    }

                    if (sb.length() > 0) {
                        sb.setLength(sb.length() - 1);
                    }
                    seekHistoryDb.setValue(String.valueOf(sb));

                    // The same capped save as in one-field mode. This branch never opens
                    // ShoppingActivity; a batch-change search then goes to ChangeBatchNumberActivity.
                    if (all != null && all.size() <= 0) {
                        if (lists != null && lists.size() > 0) {
                            if (lists.size() >= 10) {
                                SeekHistoryDb db = DataSupport.findFirst(SeekHistoryDb.class);
                                if (db != null) {
                                    DataSupport.delete(SeekHistoryDb.class, db.getId());
                                    seekHistoryDb.save();
                                }
                            } else {
                                seekHistoryDb.save();
                                LogCatUtils.e("保存成功", "保存成功");
                            }
                        } else {
                            seekHistoryDb.save();
                            LogCatUtils.e("保存成功", "保存成功");
                        }
                    } else {
                        if (all != null && all.size() > 0) {
                            for (int i1 = 0; i1 < all.size(); i1++) {
                                LogCatUtils.e("id==", DataSupport.delete(SeekHistoryDb.class, all.get(i1).getId()) + "");
                            }

                            seekHistoryDb.save();
                        }
                    }
                    if (!TextUtils.isEmpty(orderId) || sendOrderDetail != null) {
                        toChangeBatch(replace);
                    }
                }
                // Returning true marks the action as handled, so the keyboard's default action for
                // it does not run as well.
                return true;
            }
        });

        // Enter on the spec field. Its one-field branch reads the parsed parts and ignores this
        // field's own text, as the batch field does.
        edittextGg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (topOne){
                    isFilter=true;
                    //拆零库存全部
                    int IsCl = -1;
                    int checkedRadioButtonId1 = radioGroupIsCl.getCheckedRadioButtonId();
                    if (checkedRadioButtonId1 == radioZero.getId()) {
                        IsCl = 0;
                    } else if (checkedRadioButtonId1 == radioNotZero.getId()) {
                        IsCl = 1;
                    } else {
                        IsCl = -1;
                    }
                    // The extras use the keys Ypmc, Cdmc, Gg, Ph, IsCl, StockCode, StockName and
                    // IsJxq, plus drugfilter set to true and source1 naming this screen. A history
                    // click sends the same set except StockName.
                    Intent intent = new Intent(SeekActivity.this, DrugClassifgActivity.class);
                    intent.putExtra("Ypmc", topOneYpmc);
                    intent.putExtra("Cdmc", topOneCdmc);
                    intent.putExtra("Gg", topOneGg);
                    intent.putExtra("Ph", topOnePh);
                    intent.putExtra("IsCl", IsCl);
                    intent.putExtra("StockCode", StockCode);
                    intent.putExtra("StockName", StockName);
                    intent.putExtra("IsJxq", IsJxq);
                    intent.putExtra("drugfilter", true);//药品筛选
                    intent.putExtra("source1", "SeekActivity");//源头
                    if (TextUtils.isEmpty(orderId) && sendOrderDetail == null) startActivity(intent);

                    // Example: typing "aspirin north" leaves topOneYpmc "aspirin" and topOneCdmc
                    // "north". The key is then "aspirinnorth", while the saved value with every
                    // filter at its default is "aspirin/north/全部".
                    String replace = (topOneYpmc + topOneCdmc).replace("", "");
                    final List<SeekHistoryDb> all = DataSupport.where("value = ?", replace).find(SeekHistoryDb.class);

                    // Once the name field is emptied, its watcher's no-space path sets every part
                    // to empty. A one-field search then takes the filter-based delete with empty
                    // spec and batch.
                    if (topOneYpmc.isEmpty() && topOneCdmc.isEmpty()) {
                        DataSupport.deleteAll(SeekHistoryDb.class, "Gg = ? and Ph = ? and Ck = ? and Ps = ? and Jxq = ?", topOneGg, topOnePh, IsCl + "", StockCode + "",IsJxq+"");
                    } else {
                        DataSupport.deleteAll(SeekHistoryDb.class, "productName = ? and originName = ?", topOneYpmc, topOneCdmc);
                    }

                    SeekHistoryDb seekHistoryDb = new SeekHistoryDb();

                    seekHistoryDb.setProductName(topOneYpmc);
                    seekHistoryDb.setOriginName(topOneCdmc);
                    seekHistoryDb.setGg(topOneGg);
                    seekHistoryDb.setPh(topOnePh);
                    seekHistoryDb.setCk(IsCl);
                    seekHistoryDb.setPs(StockCode);
                    seekHistoryDb.setStockName(StockName);
                    seekHistoryDb.setJxq(IsJxq);
                    if (IsCl == 0) {
                        ck = "零库";
                    } else if (IsCl == 1) {
                        ck = "整库";
                    } else {
                        ck = "";
                    }

                    if (IsJxq == -1) {
                        jxq = "全部";
                    } else if (IsJxq == 0) {
                        jxq = "小于6个月";
                    } else if (IsJxq == 1) {
                        jxq = "6-12个月";
                    } else if (IsJxq == 2) {
                        jxq = "12个月以上";
                    }

                    StringBuilder sb = new StringBuilder();
                    if ((topOneYpmc != null) && (!topOneYpmc.equals(""))) {
                        sb.append(topOneYpmc + "/");
                    }
                    if ((topOneCdmc != null) && (!topOneCdmc.equals(""))) {
                        sb.append(topOneCdmc + "/");
                    }
                    if ((topOneGg != null) && (!topOneGg.equals(""))) {
                        sb.append(topOneGg + "/");
                    }
                    if ((topOnePh != null) && (!topOnePh.equals(""))) {
                        sb.append(topOnePh + "/");
                    }

                    if ((ck != null) && (!ck.equals(""))) {
                        sb.append(ck + "/");
                    }

                    if ((jxq != null) && (!jxq.equals(""))) {
                        sb.append(jxq + "/");
                    }

                    if ((StockName != null) && (!StockName.equals(""))) {
                        sb.append(StockName + "/");
                    }

                    if (sb.length() > 0) {
                        sb.setLength(sb.length() - 1);
                    }
                    seekHistoryDb.setValue(String.valueOf(sb));

                    // The size limit reads lists, which onResume loaded. Rows saved since then are
                    // not counted until the screen resumes again.
                    if (all != null && all.size() <= 0) {
                        if (lists != null && lists.size() > 0) {
                            if (lists.size() >= 10) {
                                SeekHistoryDb db = DataSupport.findFirst(SeekHistoryDb.class);
                                if (db != null) {
                                    DataSupport.delete(SeekHistoryDb.class, db.getId());
                                    seekHistoryDb.save();
                                }
                            } else {
                                seekHistoryDb.save();
                                LogCatUtils.e("保存成功", "保存成功");
                            }
                        } else {
                            seekHistoryDb.save();
                            LogCatUtils.e("保存成功", "保存成功");
                        }
                    } else {
                        if (all != null && all.size() > 0) {
                            for (int i1 = 0; i1 < all.size(); i1++) {
                                LogCatUtils.e("id==", DataSupport.delete(SeekHistoryDb.class, all.get(i1).getId()) + "");
                            }

                            seekHistoryDb.save();
                        }
                    }

                    // Both startActivity calls run when isType is set outside a batch change.
                    // ShoppingActivity is launched after the DrugClassifgActivity started earlier
                    // in this branch.
                    if (TextUtils.isEmpty(orderId) && sendOrderDetail == null) {
                        if (isType) {
                            startActivity(new Intent(SeekActivity.this, ShoppingActivity.class)
                                    .putExtra("KeyWord", replace));
                        }
                    } else {
                        Intent intent2 = new Intent(SeekActivity.this, ChangeBatchNumberActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("KeyWord", replace);
                        bundle.putString("orderId", orderId);
                        bundle.putParcelableArrayList("sendOrderDetail", sendOrderDetail);
                        bundle.putString("drugId", drugId);
                        bundle.putInt("OrderDetaiId", OrderDetaiId);
                        intent2.putExtras(bundle);
                        startActivity(intent2);
                        SeekActivity.this.finish();
                    }
                }else {
                    // 搜索内容
                    Product_name = edittextSeek.getText().toString();
                    Origin_name = edittextSeek1.getText().toString();
                    LogCatUtils.e(TAG, "onEditorAction:Product_name " + Product_name);
                    LogCatUtils.e(TAG, "onEditorAction:Origin_name " + Origin_name);
                    isFilter=true;
                    // 搜索内容
                    String Ypmc = Product_name;
                    String Cdmc =Origin_name;
                    // 规格
                    String Gg = edittextGg.getText().toString();
                    // 批号
                    String Ph = edittextPh.getText().toString();
                    //拆零库存
                    int IsCl = -1;
                    int checkedRadioButtonId1 = radioGroupIsCl.getCheckedRadioButtonId();
                    if (checkedRadioButtonId1 == radioZero.getId()) {
                        IsCl = 0;
                    } else if (checkedRadioButtonId1 == radioNotZero.getId()) {
                        IsCl = 1;
                    } else {
                        IsCl = -1;
                    }

                    Intent intent = new Intent(SeekActivity.this, DrugClassifgActivity.class);
                    intent.putExtra("Ypmc", Ypmc);
                    intent.putExtra("Cdmc", Cdmc);
                    intent.putExtra("Gg", Gg);
                    intent.putExtra("Ph", Ph);
                    intent.putExtra("IsCl", IsCl);
                    intent.putExtra("StockCode", StockCode);
                    intent.putExtra("StockName", StockName);
                    intent.putExtra("IsJxq", IsJxq);
                    intent.putExtra("drugfilter", true);//药品筛选
                    intent.putExtra("source1", "SeekActivity");//源头
                    if (TextUtils.isEmpty(orderId) && sendOrderDetail == null) startActivity(intent);

                    String replace = (Product_name + Origin_name).replace("", "");
                    final List<SeekHistoryDb> all = DataSupport.where("value = ?", replace).find(SeekHistoryDb.class);

                    // With both text fields blank, the history row is identified by its filters
                    // alone. For example, spec "100mg", no batch, IsCl 0, StockCode -1 and IsJxq
                    // -1 delete rows stored with "100mg", "", "0", "-1" and "-1".
                    if (Product_name.isEmpty() && Origin_name.isEmpty()) {
                        DataSupport.deleteAll(SeekHistoryDb.class, "Gg = ? and Ph = ? and Ck = ? and Ps = ? and Jxq = ?", Gg, Ph, IsCl + "", StockCode + "",IsJxq+"");
                    } else {
                        DataSupport.deleteAll(SeekHistoryDb.class, "productName = ? and originName = ?", Product_name, Origin_name);
                    }

                    SeekHistoryDb seekHistoryDb = new SeekHistoryDb();

                    seekHistoryDb.setProductName(Product_name);
                    seekHistoryDb.setOriginName(Origin_name);
                    seekHistoryDb.setGg(Gg);
                    seekHistoryDb.setPh(Ph);
                    seekHistoryDb.setCk(IsCl);
                    seekHistoryDb.setPs(StockCode);
                    seekHistoryDb.setStockName(StockName);
                    seekHistoryDb.setJxq(IsJxq);
                    if (IsCl == 0) {
                        ck = "零库";
                    } else if (IsCl == 1) {
                        ck = "整库";
                    } else {
                        ck = "";
                    }

                    if (IsJxq == -1) {
                        jxq = "全部";
                    } else if (IsJxq == 0) {
                        jxq = "小于6个月";
                    } else if (IsJxq == 1) {
                        jxq = "6-12个月";
                    } else if (IsJxq == 2) {
                        jxq = "12个月以上";
                    }

                    StringBuilder sb = new StringBuilder();
                    if ((Product_name != null) && (!Product_name.equals(""))) {
                        sb.append(Product_name + "/");
                    }
                    if ((Origin_name != null) && (!Origin_name.equals(""))) {
                        sb.append(Origin_name + "/");
                    }
                    if ((Gg != null) && (!Gg.equals(""))) {
                        sb.append(Gg + "/");
                    }

                    if ((Ph != null) && (!Ph.equals(""))) {
                        sb.append(Ph + "/");
                    }

                    if ((ck != null) && (!ck.equals(""))) {
                        sb.append(ck + "/");
                    }

                    if ((jxq != null) && (!jxq.equals(""))) {
                        sb.append(jxq + "/");
                    }

                    if ((StockName != null) && (!StockName.equals(""))) {
                        sb.append(StockName + "/");
                    }

                    if (sb.length() > 0) {
                        sb.setLength(sb.length() - 1);
                    }
                    seekHistoryDb.setValue(String.valueOf(sb));

                    if (all != null && all.size() <= 0) {
                        if (lists != null && lists.size() > 0) {
                            if (lists.size() >= 10) {
                                SeekHistoryDb db = DataSupport.findFirst(SeekHistoryDb.class);
                                if (db != null) {
                                    DataSupport.delete(SeekHistoryDb.class, db.getId());
                                    seekHistoryDb.save();
                                }
                            } else {
                                seekHistoryDb.save();
                                LogCatUtils.e("保存成功", "保存成功");
                            }
                        } else {
                            seekHistoryDb.save();
                            LogCatUtils.e("保存成功", "保存成功");
                        }
                    } else {
                        if (all != null && all.size() > 0) {
                            for (int i1 = 0; i1 < all.size(); i1++) {
                                LogCatUtils.e("id==", DataSupport.delete(SeekHistoryDb.class, all.get(i1).getId()) + "");
                            }

                            seekHistoryDb.save();
                        }
                    }
                    // This is the negation of the start test above, so exactly one of
                    // DrugClassifgActivity and toChangeBatch runs for a two-field search.
                    if (!TextUtils.isEmpty(orderId) || sendOrderDetail != null) {
                        toChangeBatch(replace);
                    }
                }
                return true;
            }
        });

        edittextSeek.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Enter on the name field. In one-field mode this is the only visible text field,
                // and the words typed here have already been split by the watcher.
                if (topOne){
                    isFilter=true;
                    //拆零库存全部
                    int IsCl = -1;
                    int checkedRadioButtonId1 = radioGroupIsCl.getCheckedRadioButtonId();
                    if (checkedRadioButtonId1 == radioZero.getId()) {
                        IsCl = 0;
                    } else if (checkedRadioButtonId1 == radioNotZero.getId()) {
                        IsCl = 1;
                    } else {
                        IsCl = -1;
                    }
                    Intent intent = new Intent(SeekActivity.this, DrugClassifgActivity.class);
                    intent.putExtra("Ypmc", topOneYpmc);
                    intent.putExtra("Cdmc", topOneCdmc);
                    intent.putExtra("Gg", topOneGg);
                    intent.putExtra("Ph", topOnePh);
                    intent.putExtra("IsCl", IsCl);
                    intent.putExtra("StockCode", StockCode);
                    intent.putExtra("StockName", StockName);
                    intent.putExtra("IsJxq", IsJxq);
                    intent.putExtra("drugfilter", true);//药品筛选
                    intent.putExtra("source1", "SeekActivity");//源头
                    // The topOne parts are written by the watcher's worker threads, so a search
                    // made right after a keystroke reads whatever the last finished split left.
                    if (TextUtils.isEmpty(orderId) && sendOrderDetail == null) startActivity(intent);

                    String replace = (topOneYpmc + topOneCdmc).replace("", "");
                    final List<SeekHistoryDb> all = DataSupport.where("value = ?", replace).find(SeekHistoryDb.class);

                    if (topOneYpmc.isEmpty() && topOneCdmc.isEmpty()) {
                        DataSupport.deleteAll(SeekHistoryDb.class, "Gg = ? and Ph = ? and Ck = ? and Ps = ? and Jxq = ?", topOneGg, topOnePh, IsCl + "", StockCode + "",IsJxq+"");
                    } else {
                        DataSupport.deleteAll(SeekHistoryDb.class, "productName = ? and originName = ?", topOneYpmc, topOneCdmc);
                    }

                    SeekHistoryDb seekHistoryDb = new SeekHistoryDb();

                    seekHistoryDb.setProductName(topOneYpmc);
                    seekHistoryDb.setOriginName(topOneCdmc);
                    seekHistoryDb.setGg(topOneGg);
                    seekHistoryDb.setPh(topOnePh);
                    seekHistoryDb.setCk(IsCl);
                    seekHistoryDb.setPs(StockCode);
                    seekHistoryDb.setStockName(StockName);
                    seekHistoryDb.setJxq(IsJxq);
                    if (IsCl == 0) {
                        ck = "零库";
                    } else if (IsCl == 1) {
                        ck = "整库";
                    } else {
                        ck = "";
                    }

                    if (IsJxq == -1) {
                        jxq = "全部";
                    } else if (IsJxq == 0) {
                        jxq = "小于6个月";
                    } else if (IsJxq == 1) {
                        jxq = "6-12个月";
                    } else if (IsJxq == 2) {
                        jxq = "12个月以上";
                    }

                    StringBuilder sb = new StringBuilder();
                    if ((topOneYpmc != null) && (!topOneYpmc.equals(""))) {
                        sb.append(topOneYpmc + "/");
                    }
                    if ((topOneCdmc != null) && (!topOneCdmc.equals(""))) {
                        sb.append(topOneCdmc + "/");
                    }
                    if ((topOneGg != null) && (!topOneGg.equals(""))) {
                        sb.append(topOneGg + "/");
                    }
                    if ((topOnePh != null) && (!topOnePh.equals(""))) {
                        sb.append(topOnePh + "/");
                    }

                    if ((ck != null) && (!ck.equals(""))) {
                        sb.append(ck + "/");
                    }

                    if ((jxq != null) && (!jxq.equals(""))) {
                        sb.append(jxq + "/");
                    }

                    if ((StockName != null) && (!StockName.equals(""))) {
                        sb.append(StockName + "/");
                    }

                    if (sb.length() > 0) {
                        sb.setLength(sb.length() - 1);
                    }
                    seekHistoryDb.setValue(String.valueOf(sb));

                    // findFirst works on the whole table, not on rows matching this search, so the
                    // removed row can belong to any earlier search.
                    if (all != null && all.size() <= 0) {
                        if (lists != null && lists.size() > 0) {
                            if (lists.size() >= 10) {
                                SeekHistoryDb db = DataSupport.findFirst(SeekHistoryDb.class);
                                if (db != null) {
                                    DataSupport.delete(SeekHistoryDb.class, db.getId());
                                    seekHistoryDb.save();
                                }
                            } else {
                                seekHistoryDb.save();
                                LogCatUtils.e("保存成功", "保存成功");
                            }
                        } else {
                            seekHistoryDb.save();
                            LogCatUtils.e("保存成功", "保存成功");
                        }
                    } else {
                        if (all != null && all.size() > 0) {
                            for (int i1 = 0; i1 < all.size(); i1++) {
                                LogCatUtils.e("id==", DataSupport.delete(SeekHistoryDb.class, all.get(i1).getId()) + "");
                            }

                            seekHistoryDb.save();
                        }
                    }

                    if (TextUtils.isEmpty(orderId) && sendOrderDetail == null) {
                        if (isType) {
                            startActivity(new Intent(SeekActivity.this, ShoppingActivity.class)
                                    .putExtra("KeyWord", replace));
                        }
                    } else {
                        Intent intent2 = new Intent(SeekActivity.this, ChangeBatchNumberActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("KeyWord", replace);
                        bundle.putString("orderId", orderId);
                        bundle.putParcelableArrayList("sendOrderDetail", sendOrderDetail);
                        bundle.putString("drugId", drugId);
                        bundle.putInt("OrderDetaiId", OrderDetaiId);
                        intent2.putExtras(bundle);
                        startActivity(intent2);
                        SeekActivity.this.finish();
                    }
                }else {
                    // 搜索内容
                    Product_name = edittextSeek.getText().toString();
                    Origin_name = edittextSeek1.getText().toString();
                    LogCatUtils.e(TAG, "onEditorAction:Product_name " + Product_name);
                    LogCatUtils.e(TAG, "onEditorAction:Origin_name " + Origin_name);
                    isFilter=true;
                    // 搜索内容
                    String Ypmc = Product_name;
                    String Cdmc =Origin_name;
                    // 规格
                    String Gg = edittextGg.getText().toString();
                    // 批号
                    String Ph = edittextPh.getText().toString();
                    //拆零库存
                    int IsCl = -1;
                    int checkedRadioButtonId1 = radioGroupIsCl.getCheckedRadioButtonId();
                    if (checkedRadioButtonId1 == radioZero.getId()) {
                        IsCl = 0;
                    } else if (checkedRadioButtonId1 == radioNotZero.getId()) {
                        IsCl = 1;
                    } else {
                        IsCl = -1;
                    }

                    Intent intent = new Intent(SeekActivity.this, DrugClassifgActivity.class);
                    intent.putExtra("Ypmc", Ypmc);
                    intent.putExtra("Cdmc", Cdmc);
                    intent.putExtra("Gg", Gg);
                    intent.putExtra("Ph", Ph);
                    intent.putExtra("IsCl", IsCl);
                    intent.putExtra("StockCode", StockCode);
                    intent.putExtra("StockName", StockName);
                    intent.putExtra("IsJxq", IsJxq);
                    intent.putExtra("drugfilter", true);//药品筛选
                    intent.putExtra("source1", "SeekActivity");//源头
                    if (TextUtils.isEmpty(orderId) && sendOrderDetail == null) startActivity(intent);

                    String replace = (Product_name + Origin_name).replace("", "");
                    final List<SeekHistoryDb> all = DataSupport.where("value = ?", replace).find(SeekHistoryDb.class);

                    if (Product_name.isEmpty() && Origin_name.isEmpty()) {
                        DataSupport.deleteAll(SeekHistoryDb.class, "Gg = ? and Ph = ? and Ck = ? and Ps = ? and Jxq = ?", Gg, Ph, IsCl + "", StockCode + "",IsJxq+"");
                    } else {
                        DataSupport.deleteAll(SeekHistoryDb.class, "productName = ? and originName = ?", Product_name, Origin_name);
                    }

                    SeekHistoryDb seekHistoryDb = new SeekHistoryDb();

                    seekHistoryDb.setProductName(Product_name);
                    seekHistoryDb.setOriginName(Origin_name);
                    seekHistoryDb.setGg(Gg);
                    seekHistoryDb.setPh(Ph);
                    seekHistoryDb.setCk(IsCl);
                    seekHistoryDb.setPs(StockCode);
                    seekHistoryDb.setStockName(StockName);
                    seekHistoryDb.setJxq(IsJxq);
                    if (IsCl == 0) {
                        ck = "零库";
                    } else if (IsCl == 1) {
                        ck = "整库";
                    } else {
                        ck = "";
                    }

                    if (IsJxq == -1) {
                        jxq = "全部";
                    } else if (IsJxq == 0) {
                        jxq = "小于6个月";
                    } else if (IsJxq == 1) {
                        jxq = "6-12个月";
                    } else if (IsJxq == 2) {
                        jxq = "12个月以上";
                    }

                    StringBuilder sb = new StringBuilder();
                    if ((Product_name != null) && (!Product_name.equals(""))) {
                        sb.append(Product_name + "/");
                    }
                    if ((Origin_name != null) && (!Origin_name.equals(""))) {
                        sb.append(Origin_name + "/");
                    }
                    if ((Gg != null) && (!Gg.equals(""))) {
                        sb.append(Gg + "/");
                    }

                    if ((Ph != null) && (!Ph.equals(""))) {
                        sb.append(Ph + "/");
                    }

                    if ((ck != null) && (!ck.equals(""))) {
                        sb.append(ck + "/");
                    }

                    if ((jxq != null) && (!jxq.equals(""))) {
                        sb.append(jxq + "/");
                    }

                    if ((StockName != null) && (!StockName.equals(""))) {
                        sb.append(StockName + "/");
                    }

                    if (sb.length() > 0) {
                        sb.setLength(sb.length() - 1);
                    }
                    seekHistoryDb.setValue(String.valueOf(sb));

                    if (all != null && all.size() <= 0) {
                        if (lists != null && lists.size() > 0) {
                            if (lists.size() >= 10) {
                                SeekHistoryDb db = DataSupport.findFirst(SeekHistoryDb.class);
                                if (db != null) {
                                    DataSupport.delete(SeekHistoryDb.class, db.getId());
                                    seekHistoryDb.save();
                                }
                            } else {
                                seekHistoryDb.save();
                                LogCatUtils.e("保存成功", "保存成功");
                            }
                        } else {
                            seekHistoryDb.save();
                            LogCatUtils.e("保存成功", "保存成功");
                        }
                    } else {
                        if (all != null && all.size() > 0) {
                            for (int i1 = 0; i1 < all.size(); i1++) {
                                LogCatUtils.e("id==", DataSupport.delete(SeekHistoryDb.class, all.get(i1).getId()) + "");
                            }

                            seekHistoryDb.save();
                        }
                    }
                    if (!TextUtils.isEmpty(orderId) || sendOrderDetail != null) {
                        toChangeBatch(replace);
                    }
                }
                return true;
            }
        });

        edittextSeek1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Enter on the origin field. In one-field mode this field's own text is not read,
                // and the parsed name-field parts are used as in the other listeners.
                if (topOne){
                    isFilter=true;
                    //拆零库存全部
                    int IsCl = -1;
                    int checkedRadioButtonId1 = radioGroupIsCl.getCheckedRadioButtonId();
                    if (checkedRadioButtonId1 == radioZero.getId()) {
                        IsCl = 0;
                    } else if (checkedRadioButtonId1 == radioNotZero.getId()) {
                        IsCl = 1;
                    } else {
                        IsCl = -1;
                    }
                    Intent intent = new Intent(SeekActivity.this, DrugClassifgActivity.class);
                    intent.putExtra("Ypmc", topOneYpmc);
                    intent.putExtra("Cdmc", topOneCdmc);
                    intent.putExtra("Gg", topOneGg);
                    intent.putExtra("Ph", topOnePh);
                    intent.putExtra("IsCl", IsCl);
                    intent.putExtra("StockCode", StockCode);
                    intent.putExtra("StockName", StockName);
                    intent.putExtra("IsJxq", IsJxq);
                    intent.putExtra("drugfilter", true);//药品筛选
                    intent.putExtra("source1", "SeekActivity");//源头
                    if (TextUtils.isEmpty(orderId) && sendOrderDetail == null) startActivity(intent);

                    // Example for one-field input: "aspirin north 100mg 2301" gives the key
                    // "aspirinnorth". Spec and batch appear only in the saved label, which with
                    // default filters is "aspirin/north/100mg/2301/全部".
                    String replace = (topOneYpmc + topOneCdmc).replace("", "");
                    final List<SeekHistoryDb> all = DataSupport.where("value = ?", replace).find(SeekHistoryDb.class);

                    if (topOneYpmc.isEmpty() && topOneCdmc.isEmpty()) {
                        DataSupport.deleteAll(SeekHistoryDb.class, "Gg = ? and Ph = ? and Ck = ? and Ps = ? and Jxq = ?", topOneGg, topOnePh, IsCl + "", StockCode + "",IsJxq+"");
                    } else {
                        DataSupport.deleteAll(SeekHistoryDb.class, "productName = ? and originName = ?", topOneYpmc, topOneCdmc);
                    }

                    SeekHistoryDb seekHistoryDb = new SeekHistoryDb();

                    seekHistoryDb.setProductName(topOneYpmc);
                    seekHistoryDb.setOriginName(topOneCdmc);
                    seekHistoryDb.setGg(topOneGg);
                    seekHistoryDb.setPh(topOnePh);
                    seekHistoryDb.setCk(IsCl);
                    seekHistoryDb.setPs(StockCode);
                    seekHistoryDb.setStockName(StockName);
                    seekHistoryDb.setJxq(IsJxq);
                    if (IsCl == 0) {
                        ck = "零库";
                    } else if (IsCl == 1) {
                        ck = "整库";
                    } else {
                        ck = "";
                    }

                    if (IsJxq == -1) {
                        jxq = "全部";
                    } else if (IsJxq == 0) {
                        jxq = "小于6个月";
                    } else if (IsJxq == 1) {
                        jxq = "6-12个月";
                    } else if (IsJxq == 2) {
                        jxq = "12个月以上";
                    }

                    StringBuilder sb = new StringBuilder();
                    if ((topOneYpmc != null) && (!topOneYpmc.equals(""))) {
                        sb.append(topOneYpmc + "/");
                    }
                    if ((topOneCdmc != null) && (!topOneCdmc.equals(""))) {
                        sb.append(topOneCdmc + "/");
                    }
                    if ((topOneGg != null) && (!topOneGg.equals(""))) {
                        sb.append(topOneGg + "/");
                    }
                    if ((topOnePh != null) && (!topOnePh.equals(""))) {
                        sb.append(topOnePh + "/");
                    }

                    if ((ck != null) && (!ck.equals(""))) {
                        sb.append(ck + "/");
                    }

                    if ((jxq != null) && (!jxq.equals(""))) {
                        sb.append(jxq + "/");
                    }

                    if ((StockName != null) && (!StockName.equals(""))) {
                        sb.append(StockName + "/");
                    }

                    if (sb.length() > 0) {
                        sb.setLength(sb.length() - 1);
                    }
                    seekHistoryDb.setValue(String.valueOf(sb));

                    // If findFirst finds no row, the new record is not saved at all, because save
                    // sits inside the null check.
                    if (all != null && all.size() <= 0) {
                        if (lists != null && lists.size() > 0) {
                            if (lists.size() >= 10) {
                                SeekHistoryDb db = DataSupport.findFirst(SeekHistoryDb.class);
                                if (db != null) {
                                    DataSupport.delete(SeekHistoryDb.class, db.getId());
                                    seekHistoryDb.save();
                                }
                            } else {
                                seekHistoryDb.save();
                                LogCatUtils.e("保存成功", "保存成功");
                            }
                        } else {
                            seekHistoryDb.save();
                            LogCatUtils.e("保存成功", "保存成功");
                        }
                    } else {
                        if (all != null && all.size() > 0) {
                            for (int i1 = 0; i1 < all.size(); i1++) {
                                LogCatUtils.e("id==", DataSupport.delete(SeekHistoryDb.class, all.get(i1).getId()) + "");
                            }

                            seekHistoryDb.save();
                        }
                    }

                    // isType is assigned only in bindData, from the starting intent, so it does
                    // not change while the screen is open.
                    if (TextUtils.isEmpty(orderId) && sendOrderDetail == null) {
                        if (isType) {
                            startActivity(new Intent(SeekActivity.this, ShoppingActivity.class)
                                    .putExtra("KeyWord", replace));
                        }
                    } else {
                        Intent intent2 = new Intent(SeekActivity.this, ChangeBatchNumberActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("KeyWord", replace);
                        bundle.putString("orderId", orderId);
                        bundle.putParcelableArrayList("sendOrderDetail", sendOrderDetail);
                        bundle.putString("drugId", drugId);
                        bundle.putInt("OrderDetaiId", OrderDetaiId);
                        intent2.putExtras(bundle);
                        startActivity(intent2);
                        SeekActivity.this.finish();
                    }
                }else {
                    // 搜索内容
                    Product_name = edittextSeek.getText().toString();
                    Origin_name = edittextSeek1.getText().toString();
                    LogCatUtils.e(TAG, "onEditorAction:Product_name " + Product_name);
                    LogCatUtils.e(TAG, "onEditorAction:Origin_name " + Origin_name);
                    isFilter=true;
                    // 搜索内容
                    String Ypmc = Product_name;
                    String Cdmc =Origin_name;
                    // 规格
                    String Gg = edittextGg.getText().toString();
                    // 批号
                    String Ph = edittextPh.getText().toString();
                    //拆零库存
                    int IsCl = -1;
                    int checkedRadioButtonId1 = radioGroupIsCl.getCheckedRadioButtonId();
                    if (checkedRadioButtonId1 == radioZero.getId()) {
                        IsCl = 0;
                    } else if (checkedRadioButtonId1 == radioNotZero.getId()) {
                        IsCl = 1;
                    } else {
                        IsCl = -1;
                    }

                    Intent intent = new Intent(SeekActivity.this, DrugClassifgActivity.class);
                    intent.putExtra("Ypmc", Ypmc);
                    intent.putExtra("Cdmc", Cdmc);
                    intent.putExtra("Gg", Gg);
                    intent.putExtra("Ph", Ph);
                    intent.putExtra("IsCl", IsCl);
                    intent.putExtra("StockCode", StockCode);
                    intent.putExtra("StockName", StockName);
                    intent.putExtra("IsJxq", IsJxq);
                    intent.putExtra("drugfilter", true);//药品筛选
                    intent.putExtra("source1", "SeekActivity");//源头
                    if (TextUtils.isEmpty(orderId) && sendOrderDetail == null) startActivity(intent);

                    // Example: with both fields empty and every filter at its default, replace is
                    // empty and the saved label is just 全部.
                    String replace = (Product_name + Origin_name).replace("", "");
                    final List<SeekHistoryDb> all = DataSupport.where("value = ?", replace).find(SeekHistoryDb.class);

                    if (Product_name.isEmpty() && Origin_name.isEmpty()) {
                        DataSupport.deleteAll(SeekHistoryDb.class, "Gg = ? and Ph = ? and Ck = ? and Ps = ? and Jxq = ?", Gg, Ph, IsCl + "", StockCode + "",IsJxq+"");
                    } else {
                        DataSupport.deleteAll(SeekHistoryDb.class, "productName = ? and originName = ?", Product_name, Origin_name);
                    }

                    SeekHistoryDb seekHistoryDb = new SeekHistoryDb();

                    seekHistoryDb.setProductName(Product_name);
                    seekHistoryDb.setOriginName(Origin_name);
                    seekHistoryDb.setGg(Gg);
                    seekHistoryDb.setPh(Ph);
                    seekHistoryDb.setCk(IsCl);
                    seekHistoryDb.setPs(StockCode);
                    seekHistoryDb.setStockName(StockName);
                    seekHistoryDb.setJxq(IsJxq);
                    if (IsCl == 0) {
                        ck = "零库";
                    } else if (IsCl == 1) {
                        ck = "整库";
                    } else {
                        ck = "";
                    }

                    if (IsJxq == -1) {
                        jxq = "全部";
                    } else if (IsJxq == 0) {
                        jxq = "小于6个月";
                    } else if (IsJxq == 1) {
                        jxq = "6-12个月";
                    } else if (IsJxq == 2) {
                        jxq = "12个月以上";
                    }

                    StringBuilder sb = new StringBuilder();
                    if ((Product_name != null) && (!Product_name.equals(""))) {
                        sb.append(Product_name + "/");
                    }
                    if ((Origin_name != null) && (!Origin_name.equals(""))) {
                        sb.append(Origin_name + "/");
                    }
                    if ((Gg != null) && (!Gg.equals(""))) {
                        sb.append(Gg + "/");
                    }

                    if ((Ph != null) && (!Ph.equals(""))) {
                        sb.append(Ph + "/");
                    }

                    if ((ck != null) && (!ck.equals(""))) {
                        sb.append(ck + "/");
                    }

                    if ((jxq != null) && (!jxq.equals(""))) {
                        sb.append(jxq + "/");
                    }

                    if ((StockName != null) && (!StockName.equals(""))) {
                        sb.append(StockName + "/");
                    }

                    if (sb.length() > 0) {
                        sb.setLength(sb.length() - 1);
                    }
                    seekHistoryDb.setValue(String.valueOf(sb));

                    // The two save branches are exclusive on all. A null lookup result enters
                    // neither, and nothing is saved then.
                    if (all != null && all.size() <= 0) {
                        if (lists != null && lists.size() > 0) {
                            if (lists.size() >= 10) {
                                SeekHistoryDb db = DataSupport.findFirst(SeekHistoryDb.class);
                                if (db != null) {
                                    DataSupport.delete(SeekHistoryDb.class, db.getId());
                                    seekHistoryDb.save();
                                }
                            } else {
                                seekHistoryDb.save();
                                LogCatUtils.e("保存成功", "保存成功");
                            }
                        } else {
                            seekHistoryDb.save();
                            LogCatUtils.e("保存成功", "保存成功");
                        }
                    } else {
                        if (all != null && all.size() > 0) {
                            for (int i1 = 0; i1 < all.size(); i1++) {
                                LogCatUtils.e("id==", DataSupport.delete(SeekHistoryDb.class, all.get(i1).getId()) + "");
                            }

                            seekHistoryDb.save();
                        }
                    }
                    if (!TextUtils.isEmpty(orderId) || sendOrderDetail != null) {
                        toChangeBatch(replace);
                    }
                }
                return true;
            }
        });
    }

    /**
     * A two-field search during a batch change goes back to ChangeBatchNumberActivity with the
     * keyword and the order extras, and this screen finishes.
     */
    private void toChangeBatch(String replace) {
        Intent intent = new Intent(SeekActivity.this, ChangeBatchNumberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KeyWord", replace);
        bundle.putString("orderId", orderId);
        bundle.putParcelableArrayList("sendOrderDetail", sendOrderDetail);
        bundle.putString("drugId", drugId);
        bundle.putInt("OrderDetaiId", OrderDetaiId);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing after the start removes the search screen from the back stack, so back from
        // ChangeBatchNumberActivity skips it.
        SeekActivity.this.finish();
    }

    /**
     * 热门搜索
     */
    private void getHotData() {
        // Posts GetHotSearch with no payload. A code-0 response adds one button per hot entry to
        // flowlayout, and a non-zero code shows the server's error as a toast. Any exception while
        // parsing or building, such as a missing data object, is caught and only printed.
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String s) {
                try {
                    Gson gson = new GsonBuilder()
                            .serializeNulls()
                            .create();
                    HotSeekBean bean = gson.fromJson(s, HotSeekBean.class);
                    if (bean.getCode() == 0) {
                        final List<HotSeekBean.DataEntity.HotListEntity> list = bean.getData().getHotList();

                        // Buttons are appended without clearing flowlayout first; this class never
                        // removes views from it.
                        for (int i = 0; i < list.size(); i++) {
                            final Button button = (Button) mInflater.inflate(R.layout.layout_button, flowlayout, false);
                            button.setText(list.get(i).getHdrug());
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The search term is read from the button's own text, not from
                                    // the hot entry.
                                    String string = button.getText().toString();
                                    // Hot rows are matched and removed by productName alone, so a
                                    // tap also removes typed searches with the same name and any
                                    // origin. The new row stores only the name, which is also its
                                    // value.
                                    final List<SeekHistoryDb> all = DataSupport.where("productName = ?", string).find(SeekHistoryDb.class);
                                    DataSupport.deleteAll(SeekHistoryDb.class, "productName = ?", string);
                                    SeekHistoryDb seekHistoryDb = new SeekHistoryDb();
                                    seekHistoryDb.setProductName(string);
                                    seekHistoryDb.setValue(string);

                                    // all was read before the deleteAll, so for a name already in
                                    // history it still lists the removed rows. The else branch
                                    // then saves without the ten-row check. A new name goes
                                    // through the check against the onResume snapshot.
                                    if (all != null && all.size() <= 0) {
                                        if (lists != null && lists.size() > 0) {
                                            if (lists.size() >= 10) {
                                                SeekHistoryDb db = DataSupport.findFirst(SeekHistoryDb.class);
                                                if (db != null) {
                                                    DataSupport.delete(SeekHistoryDb.class, db.getId());
                                                    seekHistoryDb.save();
                                                }
                                            } else {
                                                seekHistoryDb.save();
                                                LogCatUtils.e("保存成功", "保存成功");
                                            }
                                        } else {
                                            seekHistoryDb.save();
                                            LogCatUtils.e("保存成功", "保存成功");
                                        }
                                    } else {
                                        if (all != null && all.size() > 0) {
                                            for (int i1 = 0; i1 < all.size(); i1++) {
                                                LogCatUtils.e("id==", DataSupport.delete(SeekHistoryDb.class, all.get(i1).getId()) + "");
                                            }

                                            seekHistoryDb.save();
                                        }
                                    }

                                    // Hot buttons send only KeyWord and source1, without
                                    // drugfilter or any filter extras, so the current filters are
                                    // not applied.
                                    if (TextUtils.isEmpty(orderId) && sendOrderDetail == null) {
                                        if (!isType) {
                                            startActivity(new Intent(SeekActivity.this, DrugClassifgActivity.class)
                                                    .putExtra("KeyWord", button.getText().toString())
                                                    .putExtra("source1", "SeekActivity"));
                                        } else {
                                            startActivity(new Intent(SeekActivity.this, ShoppingActivity.class)
                                                    .putExtra("KeyWord", button.getText().toString()));
                                        }
                                    } else {
                                        // In a batch change the button text itself becomes the
                                        // keyword for ChangeBatchNumberActivity.
                                        Intent intent = new Intent(SeekActivity.this, ChangeBatchNumberActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("KeyWord", button.getText().toString());
                                        bundle.putString("orderId", orderId);
                                        bundle.putParcelableArrayList("sendOrderDetail", sendOrderDetail);
                                        bundle.putString("drugId", drugId);
                                        bundle.putInt("OrderDetaiId", OrderDetaiId);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        SeekActivity.this.finish();
                                    }
                                }
                            });
                            flowlayout.addView(button);
                        }

                    } else {
                        ToastAlone.showToast(SeekActivity.this, bean.getError(), Toast.LENGTH_SHORT);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String message) {
                ToastAlone.showToast(SeekActivity.this, message.toString(), Toast.LENGTH_SHORT);
            }
        };

        netManager.postRequest("https://www.shop.example/Api/Direct/Sale/HotSearch.ashx", "GetHotSearch", null, listener);
    }

    /**
     * Wires the expiry chooser, the back button, the textviewCancel search, history clicks, the
     * filter reset, the warehouse picker and both suggestion lists.
     */
    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        SwitchIsJxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chooser built from the jxqBean list that getJxqType loaded.
                showJxqTypeDialog();
            }
        });
        // 返回
        this.imagebuttonBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Finishes without saving anything to history.
                finish();
            }
        });



        // 取消确定
        this.textviewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on textviewCancel runs the same search as the Enter action, in both modes,
                // with the same extras and history rewrite.
                if (topOne){
                    isFilter=true;
                    //拆零库存全部
                    int IsCl = -1;
                    int checkedRadioButtonId1 = radioGroupIsCl.getCheckedRadioButtonId();
                    if (checkedRadioButtonId1 == radioZero.getId()) {
                        IsCl = 0;
                    } else if (checkedRadioButtonId1 == radioNotZero.getId()) {
                        IsCl = 1;
                    } else {
                        IsCl = -1;
                    }
                    Intent intent = new Intent(SeekActivity.this, DrugClassifgActivity.class);
                    intent.putExtra("Ypmc", topOneYpmc);
                    intent.putExtra("Cdmc", topOneCdmc);
                    intent.putExtra("Gg", topOneGg);
                    intent.putExtra("Ph", topOnePh);
                    intent.putExtra("IsCl", IsCl);
                    intent.putExtra("StockCode", StockCode);
                    intent.putExtra("StockName", StockName);
                    intent.putExtra("IsJxq", IsJxq);
                    intent.putExtra("drugfilter", true);//药品筛选
                    intent.putExtra("source1", "SeekActivity");//源头
                    if (TextUtils.isEmpty(orderId) && sendOrderDetail == null) startActivity(intent);

                    // The key ignores spec and batch, so "aspirin north 100mg" and "aspirin north
                    // 200mg" share "aspirinnorth". When one of them is saved, the name-and-origin
                    // delete below removes the other's row.
                    String replace = (topOneYpmc + topOneCdmc).replace("", "");
                    final List<SeekHistoryDb> all = DataSupport.where("value = ?", replace).find(SeekHistoryDb.class);

                    if (topOneYpmc.isEmpty() && topOneCdmc.isEmpty()) {
                        DataSupport.deleteAll(SeekHistoryDb.class, "Gg = ? and Ph = ? and Ck = ? and Ps = ? and Jxq = ?", topOneGg, topOnePh, IsCl + "", StockCode + "",IsJxq+"");
                    } else {
                        DataSupport.deleteAll(SeekHistoryDb.class, "productName = ? and originName = ?", topOneYpmc, topOneCdmc);
                    }

                    SeekHistoryDb seekHistoryDb = new SeekHistoryDb();

                    seekHistoryDb.setProductName(topOneYpmc);
                    seekHistoryDb.setOriginName(topOneCdmc);
                    seekHistoryDb.setGg(topOneGg);
                    seekHistoryDb.setPh(topOnePh);
                    seekHistoryDb.setCk(IsCl);
                    seekHistoryDb.setPs(StockCode);
                    seekHistoryDb.setStockName(StockName);
                    seekHistoryDb.setJxq(IsJxq);
                    if (IsCl == 0) {
                        ck = "零库";
                    } else if (IsCl == 1) {
                        ck = "整库";
                    } else {
                        ck = "";
                    }

                    if (IsJxq == -1) {
                        jxq = "全部";
                    } else if (IsJxq == 0) {
                        jxq = "小于6个月";
                    } else if (IsJxq == 1) {
                        jxq = "6-12个月";
                    } else if (IsJxq == 2) {
                        jxq = "12个月以上";
                    }

                    StringBuilder sb = new StringBuilder();
                    if ((topOneYpmc != null) && (!topOneYpmc.equals(""))) {
                        sb.append(topOneYpmc + "/");
                    }
                    if ((topOneCdmc != null) && (!topOneCdmc.equals(""))) {
                        sb.append(topOneCdmc + "/");
                    }
                    if ((topOneGg != null) && (!topOneGg.equals(""))) {
                        sb.append(topOneGg + "/");
                    }
                    if ((topOnePh != null) && (!topOnePh.equals(""))) {
                        sb.append(topOnePh + "/");
                    }

                    if ((ck != null) && (!ck.equals(""))) {
                        sb.append(ck + "/");
                    }

                    if ((jxq != null) && (!jxq.equals(""))) {
                        sb.append(jxq + "/");
                    }

                    if ((StockName != null) && (!StockName.equals(""))) {
                        sb.append(StockName + "/");
                    }

                    if (sb.length() > 0) {
                        sb.setLength(sb.length() - 1);
                    }
                    seekHistoryDb.setValue(String.valueOf(sb));

                    // This save sequence runs on the main thread after DrugClassifgActivity has
                    // been started; startActivity only queues the launch.
                    if (all != null && all.size() <= 0) {
                        if (lists != null && lists.size() > 0) {
                            if (lists.size() >= 10) {
                                SeekHistoryDb db = DataSupport.findFirst(SeekHistoryDb.class);
                                if (db != null) {
                                    DataSupport.delete(SeekHistoryDb.class, db.getId());
                                    seekHistoryDb.save();
                                }
                            } else {
                                seekHistoryDb.save();
                                LogCatUtils.e("保存成功", "保存成功");
                            }
                        } else {
                            seekHistoryDb.save();
                            LogCatUtils.e("保存成功", "保存成功");
                        }
                    } else {
                        if (all != null && all.size() > 0) {
                            for (int i1 = 0; i1 < all.size(); i1++) {
                                LogCatUtils.e("id==", DataSupport.delete(SeekHistoryDb.class, all.get(i1).getId()) + "");
                            }

                            seekHistoryDb.save();
                        }
                    }

                    if (TextUtils.isEmpty(orderId) && sendOrderDetail == null) {
                        if (isType) {
                            startActivity(new Intent(SeekActivity.this, ShoppingActivity.class)
                                    .putExtra("KeyWord", replace));
                        }
                    } else {
                        Intent intent2 = new Intent(SeekActivity.this, ChangeBatchNumberActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("KeyWord", replace);
                        bundle.putString("orderId", orderId);
                        bundle.putParcelableArrayList("sendOrderDetail", sendOrderDetail);
                        bundle.putString("drugId", drugId);
                        bundle.putInt("OrderDetaiId", OrderDetaiId);
                        intent2.putExtras(bundle);
                        startActivity(intent2);
                        SeekActivity.this.finish();
                    }
                }else {
                    // 搜索内容
                    Product_name = edittextSeek.getText().toString();
                    Origin_name = edittextSeek1.getText().toString();
                    LogCatUtils.e(TAG, "onEditorAction:Product_name " + Product_name);
                    LogCatUtils.e(TAG, "onEditorAction:Origin_name " + Origin_name);
                    isFilter=true;
                    // 搜索内容
                    String Ypmc = Product_name;
                    String Cdmc =Origin_name;
                    // 规格
                    String Gg = edittextGg.getText().toString();
                    // 批号
                    String Ph = edittextPh.getText().toString();
                    //拆零库存
                    int IsCl = -1;
                    int checkedRadioButtonId1 = radioGroupIsCl.getCheckedRadioButtonId();
                    if (checkedRadioButtonId1 == radioZero.getId()) {
                        IsCl = 0;
                    } else if (checkedRadioButtonId1 == radioNotZero.getId()) {
                        IsCl = 1;
                    } else {
                        IsCl = -1;
                    }

                    Intent intent = new Intent(SeekActivity.this, DrugClassifgActivity.class);
                    intent.putExtra("Ypmc", Ypmc);
                    intent.putExtra("Cdmc", Cdmc);
                    intent.putExtra("Gg", Gg);
                    intent.putExtra("Ph", Ph);
                    intent.putExtra("IsCl", IsCl);
                    intent.putExtra("StockCode", StockCode);
                    intent.putExtra("StockName", StockName);
                    intent.putExtra("IsJxq", IsJxq);
                    intent.putExtra("drugfilter", true);//药品筛选
                    intent.putExtra("source1", "SeekActivity");//源头
                    if (TextUtils.isEmpty(orderId) && sendOrderDetail == null) startActivity(intent);

                    String replace = (Product_name + Origin_name).replace("", "");
                    final List<SeekHistoryDb> all = DataSupport.where("value = ?", replace).find(SeekHistoryDb.class);

                    if (Product_name.isEmpty() && Origin_name.isEmpty()) {
                        DataSupport.deleteAll(SeekHistoryDb.class, "Gg = ? and Ph = ? and Ck = ? and Ps = ? and Jxq = ?", Gg, Ph, IsCl + "", StockCode + "",IsJxq+"");
                    } else {
                        DataSupport.deleteAll(SeekHistoryDb.class, "productName = ? and originName = ?", Product_name, Origin_name);
                    }

                    SeekHistoryDb seekHistoryDb = new SeekHistoryDb();

                    seekHistoryDb.setProductName(Product_name);
                    seekHistoryDb.setOriginName(Origin_name);
                    seekHistoryDb.setGg(Gg);
                    seekHistoryDb.setPh(Ph);
                    seekHistoryDb.setCk(IsCl);
                    seekHistoryDb.setPs(StockCode);
                    seekHistoryDb.setStockName(StockName);
                    seekHistoryDb.setJxq(IsJxq);
                    if (IsCl == 0) {
                        ck = "零库";
                    } else if (IsCl == 1) {
                        ck = "整库";
                    } else {
                        ck = "";
                    }

                    if (IsJxq == -1) {
                        jxq = "全部";
                    } else if (IsJxq == 0) {
                        jxq = "小于6个月";
                    } else if (IsJxq == 1) {
                        jxq = "6-12个月";
                    } else if (IsJxq == 2) {
                        jxq = "12个月以上";
                    }

                    StringBuilder sb = new StringBuilder();
                    if ((Product_name != null) && (!Product_name.equals(""))) {
                        sb.append(Product_name + "/");
                    }
                    if ((Origin_name != null) && (!Origin_name.equals(""))) {
                        sb.append(Origin_name + "/");
                    }
                    if ((Gg != null) && (!Gg.equals(""))) {
                        sb.append(Gg + "/");
                    }

                    if ((Ph != null) && (!Ph.equals(""))) {
                        sb.append(Ph + "/");
                    }

                    if ((ck != null) && (!ck.equals(""))) {
                        sb.append(ck + "/");
                    }

                    if ((jxq != null) && (!jxq.equals(""))) {
                        sb.append(jxq + "/");
                    }

                    if ((StockName != null) && (!StockName.equals(""))) {
                        sb.append(StockName + "/");
                    }

                    if (sb.length() > 0) {
                        sb.setLength(sb.length() - 1);
                    }
                    seekHistoryDb.setValue(String.valueOf(sb));

                    if (all != null && all.size() <= 0) {
                        if (lists != null && lists.size() > 0) {
                            if (lists.size() >= 10) {
                                SeekHistoryDb db = DataSupport.findFirst(SeekHistoryDb.class);
                                if (db != null) {
                                    DataSupport.delete(SeekHistoryDb.class, db.getId());
                                    seekHistoryDb.save();
                                }
                            } else {
                                seekHistoryDb.save();
                                LogCatUtils.e("保存成功", "保存成功");
                            }
                        } else {
                            seekHistoryDb.save();
                            LogCatUtils.e("保存成功", "保存成功");
                        }
                    } else {
                        if (all != null && all.size() > 0) {
                            for (int i1 = 0; i1 < all.size(); i1++) {
                                LogCatUtils.e("id==", DataSupport.delete(SeekHistoryDb.class, all.get(i1).getId()) + "");
                            }

                            seekHistoryDb.save();
                        }
                    }

                    // Unlike the two-field branches of the Enter listeners, this route opens
                    // ShoppingActivity when isType is set, and it builds the batch-change intent
                    // inline instead of calling toChangeBatch.
                    if (TextUtils.isEmpty(orderId) && sendOrderDetail == null) {
                        if (isType) {
                            startActivity(new Intent(SeekActivity.this, ShoppingActivity.class)
                                    .putExtra("KeyWord", replace));
                        }
                    } else {
                        Intent intent2 = new Intent(SeekActivity.this, ChangeBatchNumberActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("KeyWord", replace);
                        bundle.putString("orderId", orderId);
                        bundle.putParcelableArrayList("sendOrderDetail", sendOrderDetail);
                        bundle.putString("drugId", drugId);
                        bundle.putInt("OrderDetaiId", OrderDetaiId);
                        intent2.putExtras(bundle);
                        startActivity(intent2);
                        SeekActivity.this.finish();
                    }
                }
            }
        });

        //点击历史搜索
        listviewHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Re-runs a saved search taken from the reversed lists, so position 0 is the row
            // findAll returned last. The batch-change context is not checked here:
            // DrugClassifgActivity is started either way, and this screen stays open.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 搜索内容
                Product_name = lists.get(i).getProductName();
                Origin_name = lists.get(i).getOriginName();
                isFilter=true;
                // 规格
                String Gg = lists.get(i).getGg();
                // 批号
                String Ph = lists.get(i).getPh();
                //拆零库存
                int IsCl = lists.get(i).getCk();
                //效期
                int IsJxq = lists.get(i).getJxq();
                // Unlike IsCl and IsJxq above, which are locals and leave the on-screen expiry
                // filter alone, StockCode and StockName are fields. The row's warehouse therefore
                // also applies to later searches, although textview_group keeps its old label.
                StockCode = lists.get(i).getPs();
                StockName =  lists.get(i).getStockName();
                LogCatUtils.e(TAG, "StockCode:StockCode " + StockCode);
                // The intent carries no StockName extra, unlike the text searches.
                startActivity(new Intent(SeekActivity.this, DrugClassifgActivity.class)
                        .putExtra("Ypmc", Product_name)
                        .putExtra("Cdmc", Origin_name)
                        .putExtra("Gg", Gg)
                        .putExtra("Ph", Ph)
                        .putExtra("IsCl", IsCl)
                        .putExtra("IsJxq", IsJxq)
                        .putExtra("drugfilter", true)//药品筛选
                        .putExtra("StockCode", StockCode)
                        .putExtra("source1", "SeekActivity"));


                // The history rewrite below uses the clicked row's own values. For a row with a
                // non-empty name or origin, the deleteAll below removes it and a new copy is
                // saved, which moves it to the top after the next resume.
                String replace = (Product_name + Origin_name).replace("", "");
                final List<SeekHistoryDb> all = DataSupport.where("value = ?", replace).find(SeekHistoryDb.class);
                if (Product_name.isEmpty() && Origin_name.isEmpty()) {
                    DataSupport.deleteAll(SeekHistoryDb.class, "Gg = ? and Ph = ? and Ck = ? and Ps = ? and Jxq = ?", Gg, Ph, IsCl + "", StockCode + "",IsJxq+"");
                } else {
                    DataSupport.deleteAll(SeekHistoryDb.class, "productName = ? and originName = ?", Product_name, Origin_name);
                }

                SeekHistoryDb seekHistoryDb = new SeekHistoryDb();

                seekHistoryDb.setProductName(Product_name);
                seekHistoryDb.setOriginName(Origin_name);
                seekHistoryDb.setGg(Gg);
                seekHistoryDb.setPh(Ph);
                seekHistoryDb.setCk(IsCl);
                seekHistoryDb.setPs(StockCode);
                seekHistoryDb.setStockName(StockName);
                seekHistoryDb.setJxq(IsJxq);
                if (IsCl == 0) {
                    ck = "零库";
                } else if (IsCl == 1) {
                    ck = "整库";
                } else {
                    ck = "";
                }

                if (IsJxq == -1) {
                    jxq = "全部";
                } else if (IsJxq == 0) {
                    jxq = "小于6个月";
                } else if (IsJxq == 1) {
                    jxq = "6-12个月";
                } else if (IsJxq == 2) {
                    jxq = "12个月以上";
                }

                StringBuilder sb = new StringBuilder();
                if ((Product_name != null) && (!Product_name.equals(""))) {
                    sb.append(Product_name + "/");
                }
                if ((Origin_name != null) && (!Origin_name.equals(""))) {
                    sb.append(Origin_name + "/");
                }
                if ((Gg != null) && (!Gg.equals(""))) {
                    sb.append(Gg + "/");
                }

                if ((Ph != null) && (!Ph.equals(""))) {
                    sb.append(Ph + "/");
                }

                if ((ck != null) && (!ck.equals(""))) {
                    sb.append(ck + "/");
                }

                if ((jxq != null) && (!jxq.equals(""))) {
                    sb.append(jxq + "/");
                }

                if ((StockName != null) && (!StockName.equals(""))) {
                    sb.append(StockName + "/");
                }
                LogCatUtils.e(TAG, "StockName: " + StockName);
                LogCatUtils.e(TAG, "sb.toString(): " + sb.toString());
                LogCatUtils.e(TAG, "sb.length(): " + sb.length());
                if (!sb.equals("")) {
                    sb.setLength(sb.length() - 1);
                    seekHistoryDb.setValue(String.valueOf(sb));
                }

                // lists still holds the clicked row, so the ten-row check counts it even though
                // deleteAll has just removed it.
                if (all != null && all.size() <= 0) {
                    if (lists != null && lists.size() > 0) {
                        if (lists.size() >= 10) {
                            SeekHistoryDb db = DataSupport.findFirst(SeekHistoryDb.class);
                            if (db != null) {
                                DataSupport.delete(SeekHistoryDb.class, db.getId());
                                seekHistoryDb.save();
                            }
                        } else {
                            seekHistoryDb.save();
                            LogCatUtils.e("保存成功", "保存成功");
                        }
                    } else {
                        seekHistoryDb.save();
                        LogCatUtils.e("保存成功", "保存成功");
                    }
                } else {
                    if (all != null && all.size() > 0) {
                        for (int j = 0; j < all.size(); j++) {
                            LogCatUtils.e("id==", DataSupport.delete(SeekHistoryDb.class, all.get(j).getId()) + "");
                        }

                        seekHistoryDb.save();
                    }
                }
            }


        });

        //搜索历史的清除筛选
        clear_options.setOnClickListener(new View.OnClickListener() {
            // Restores the split-stock, expiry, spec, batch and warehouse filters to their all
            // state. The name and origin text and one-field mode stay as they are.
            @Override
            public void onClick(View view) {
                //默认选中全部
                radioGroupIsCl.check(R.id.radiobutton_group_iscl_all);
                //选择效期
                SwitchIsJxq.setText("全部");
                //清空规格、批号
                edittextGg.setText("");
                edittextPh.setText("");
                textview_group.setText("全部");
                StockCode = -1;
                IsJxq = -1;
                StockName = "";

            }

        });

        // Opens the warehouse picker with tag "7" and request code 7. onActivityResult reads
        // StockName and StockCode back only for that code.
        textview_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SeekActivity.this, TerminalQueryActivty.class);
                intent.putExtra("tag", "7");
                startActivityForResult(intent, 7);//仓库回传code
            }
        });

        //==========================================提示下拉框========================================
        seekList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Picking a name suggestion copies it into the name field. setText runs the name
            // watcher synchronously, and its afterTextChanged may show child 1 and clear seekList,
            // so the switcher is set back to child 0 here.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The guard skips a click that arrives with no loaded list; the switcher still
                // returns to child 0 below.
                if (ypmcAdapter!=null && listBeen!=null && listBeen.size()>0){
                    edittextSeek.setText(listBeen.get(i).getYpmc());
                    ypmc="";

                    viewswitcher_seek.setDisplayedChild(0);
                    show=false;
                    Log.e(TAG, "1416show:"+false);
                    // Moving focus to the spec field makes the delayed handler started by setText
                    // find the name field unfocused and skip another lookup. In one-field mode the
                    // spec row is hidden, so focus returns to the name field, whose handler makes
                    // no request while topOne is set.
                    if (!topOne){
                        edittextGg.setFocusable(true);
                        edittextGg.setFocusableInTouchMode(true);
                        edittextGg.requestFocus();
                    }else{
                        edittextSeek.setFocusable(true);
                        edittextSeek.setFocusableInTouchMode(true);
                        edittextSeek.requestFocus();
                    }
                }
                viewswitcher_seek.setDisplayedChild(0);
            }
        });

        // The picked origin fills the origin field, and focus moves to the spec field. The origin
        // handler's focus check then fails, and no new GetCdmc request is made.
        seekList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (cdmcAdapter!=null && listBeen1!=null && listBeen1.size()>0){
                    edittextSeek1.setText(listBeen1.get(i).getCdmc());
                    cdmc="";
                    show=false;
                    viewswitcher_seek.setDisplayedChild(0);
                    edittextGg.setFocusable(true);
                    edittextGg.setFocusableInTouchMode(true);
                    edittextGg.requestFocus();
                    Log.e(TAG, "1438show:"+false);
                }
                viewswitcher_seek.setDisplayedChild(0);
            }
        });
    }
    /**
     * Only request 7 with RESULT_OK is handled. A missing StockCode extra gives -2. StockName is
     * stored as returned, and the label changes only when it is non-empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7 && resultCode == RESULT_OK) {
            StockName = data.getStringExtra("StockName");
            LogCatUtils.e("SeekActivity", "onActivityResult:StockName+++ "+StockName);//拿到下集级的数据 放入标题
            LogCatUtils.e("SeekActivity", "onActivityResult:StockCode+++ "+data.getIntExtra("StockCode", -2));
            StockCode = data.getIntExtra("StockCode", -2);
            LogCatUtils.e("SeekActivity", "StockCode+++ "+StockCode);
            if (!StockName.equals("") && StockName != null) {
                textview_group.setText(StockName);
            }
        }
    }
    /**
     * Runs on every return to this screen. It switches to child 0, puts focus on the spec field in
     * two-field mode or on the name field in one-field mode, and reloads history.
     */
    @Override
    protected void onResume() {
        super.onResume();
        viewswitcher_seek.setDisplayedChild(0);
        if (!topOne){
            edittextGg.setFocusable(true);
            edittextGg.setFocusableInTouchMode(true);
            edittextGg.requestFocus();
        }else{
            edittextSeek.setFocusable(true);
            edittextSeek.setFocusableInTouchMode(true);
            edittextSeek.requestFocus();
        }
        // A fresh query on each resume, so rows saved by the last search appear now. The save
        // paths size-check against this snapshot until the next resume.
        lists = DataSupport.findAll(SeekHistoryDb.class);
        LogCatUtils.e("搜索历史",lists.size()+"");

        // With no rows, nothing here changes the visibility of the list or its title.
        if (lists != null && lists.size() > 0) {
            listviewHistoryList.setVisibility(View.VISIBLE);
            textviewHistory.setVisibility(View.VISIBLE);

            // The footer is added once; later resumes skip this step because view is already set.
            if (view == null) {
                view = View.inflate(this, R.layout.layout_textview, null);
                listviewHistoryList.addFooterView(view);
            }

            // Reversing puts the rows that findAll returned last at the top. The history click
            // listener indexes this same reversed list.
            Collections.reverse(lists);
            seekAdapter = new SeekAdapter(this, lists);
            listviewHistoryList.setAdapter(seekAdapter);

            // Deletes every history row, empties the shared lists so the save paths' size checks
            // see zero until the next resume, and hides the list and its title.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DataSupport.deleteAll(SeekHistoryDb.class);
                    lists.clear();
                    listviewHistoryList.setVisibility(View.GONE);
                    textviewHistory.setVisibility(View.GONE);
                    seekAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * After the base teardown, builds a separate NetManager for this activity and calls
     * cancelAllRequest on it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NetManager netManager = new NetManager(this);
        netManager.cancelAllRequest();
    }


}
