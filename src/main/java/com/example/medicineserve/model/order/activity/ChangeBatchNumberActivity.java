/*
 * Lists drugs for an order, can switch to a paged keyword search, and on a row tap sends
 * ChangePhSearchDrug and opens OrderSendActivity when the server allows it. The order id, drug id,
 * order-detail id and send-detail list arrive by intent: bindData reads them on launch and
 * onNewIntent reads them later. Every request reuses these values. Shared fields tie the paths
 * together: list and sendList come from the first response, datas and classifgAdapter come from
 * the search, and a non-null classifgAdapter marks that search rows are showing. page and isLast
 * drive load-more, which only runs after onNewIntent has set key and manager.
 */
package com.example.medicineserve.model.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.ChangeBatchNumberBean;
import com.example.medicineserve.bean.DrugClassifgBean;
import com.example.medicineserve.bean.SendOrderDetails;
import com.example.medicineserve.bean.SendOrderListBean;
import com.example.medicineserve.model.classify.adapter.ClassifgAdapter;
import com.example.medicineserve.model.home.activity.SeekActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:修改批次变更名称
 */
public class ChangeBatchNumberActivity extends BaseActivity {

    private ImageButton imagebuttonBack;//返回按钮
    private PullToRefreshListView mListView;//修改批次listView
    private TextView textviewSeek;//搜索
    private View view;//空View

    /**
     * Rows from the ChangePhShowDrug response; getData(int) indexes them while no search adapter
     * exists.
     */
    private List<ChangeBatchNumberBean.DataEntity.ListEntity> list;
    /**
     * Send details from that same response; when non-empty they take the place of arrayList in
     * getData(int) requests.
     */
    private List<ChangeBatchNumberBean.DataEntity.SendOrderDetailsListEntity> sendList;
    /**
     * Send details received with the intent; they go out with the first request and are passed on
     * to the search screen.
     */
    private ArrayList<SendOrderDetails> arrayList;

    private LoadingPropressDialog loadingPropressDialog;
    private int OrderDetaiId;
    private String orderId;
    private String drugId;
    /**
     * Used only by the keyword search. onNewIntent assigns it and is also the only place key is
     * set, so a search never runs before it exists.
     */
    private NetManager manager;

    /**
     * Null until the first non-empty search page arrives; once set, row taps index datas instead
     * of list.
     */
    private ClassifgAdapter classifgAdapter;
    private View footer;
    /**
     * Rows behind the search adapter; onNewIntent clears them before a new search.
     */
    private List<DrugClassifgBean.DataEntity.ListEntity> datas;
    /**
     * page is the next page to request, starting at 1; isLast stops load-more once a page comes
     * back short or empty.
     */
    private int page = 1;
    private int pageSize = 10;
    private boolean isLast = false;

    private String key;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_change_bacth_number);
    }

    @Override
    public void initView() {

        imagebuttonBack = (ImageButton) findViewById(R.id.imagebutton_back);
        textviewSeek = (TextView) findViewById(R.id.textview_seek);
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        // Pull gestures are off; more rows load only through the last-item listener.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);

        // Placeholder that is added to the list's parent when a response has no rows.
        view = View.inflate(this, R.layout.layout_empty, null);
        view.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        loadingPropressDialog = new LoadingPropressDialog(this);

        // The footer's loading row stays hidden until load-more starts, and its visibility also
        // marks a load in progress.
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
    }

    @Override
    public void bindData() {

        // Missing extras leave the fields null, or OrderDetaiId at 0; without an orderId no
        // request is sent.
        if(getIntent() != null){

            arrayList = getIntent().getParcelableArrayListExtra("sendOrderDetail");
            orderId = getIntent().getStringExtra("orderId");
            drugId = getIntent().getStringExtra("drugId");
            OrderDetaiId = getIntent().getIntExtra("OrderDetaiId",0);
        }

        if(!TextUtils.isEmpty(orderId)){
            NetManager manager = new NetManager(this);
            JSONObject map = new JSONObject();
            try {
                map.put("OrderId",orderId);
                // SendOrderDetails is included only when the intent list has items, each item sent
                // as DrugId, OrderDetaiId and Sl.
                if(arrayList != null && arrayList.size()>0){
                    JSONArray jsonArray = new JSONArray();
                    for(int i = 0;i< arrayList.size();i++){
                        JSONObject json = new JSONObject();
                        json.put("DrugId",arrayList.get(i).getDrugId());
                        json.put("OrderDetaiId",arrayList.get(i).getOrderDetaiId());
                        json.put("Sl",arrayList.get(i).getSl());
                        jsonArray.put(json);
                    }
                    map.put("SendOrderDetails",jsonArray);
                }
                map.put("OrderDetaiId",OrderDetaiId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            NetListener listener = new NetListener() {
                @Override
                public void onResponse(String response)  {
                    loadingPropressDialog.dismiss();
                    try{
                        ChangeBatchNumberBean bean = new GsonBuilder().serializeNulls().create().fromJson(response, ChangeBatchNumberBean.class);

                        // Code 0 means success; any other code shows the server's error text.
                        if(bean.getCode() == 0){

                            if(bean.getData() != null){

                                list = bean.getData().getList();
                                sendList = bean.getData().getSendOrderDetailsList();

                                if (list != null && list.size()>0){

                                    // Each show-drug row is copied field by field into a
                                    // DrugClassifgBean row, so the ClassifgAdapter used for search
                                    // can display it; list itself stays the source for row taps.
                                    List<DrugClassifgBean.DataEntity.ListEntity> listEntityList = new ArrayList<>();
                                    for(int i = 0;i<list.size();i++){

                                        ChangeBatchNumberBean.DataEntity.ListEntity listEntity = list.get(i);
                                        DrugClassifgBean.DataEntity.ListEntity entity = new DrugClassifgBean.DataEntity.ListEntity();
                                        entity.setBz(listEntity.getBz());
                                        entity.setCdmc(listEntity.getCdmc());
                                        entity.setCk(listEntity.getCk());
                                        entity.setDj(listEntity.getDj());
                                        entity.setDrugId(listEntity.getDrugId());
                                        entity.setGg(listEntity.getGg());
                                        entity.setLsj(listEntity.getLsj());
                                        entity.setYpmc(listEntity.getYpmc());
                                        entity.setImage(listEntity.getImage());
                                        entity.setKcSl(listEntity.getKcSl());
                                        entity.setZbz(listEntity.getZbz());
                                        entity.setYxq(listEntity.getYxq());
                                        entity.setPh(listEntity.getPh());
                                        entity.setPzwh(listEntity.getPzwh());
                                        listEntityList.add(entity);
                                    }
                                    // This adapter is held only by the list view, so
                                    // classifgAdapter stays null and taps keep indexing list.
                                    ClassifgAdapter  adapter = new ClassifgAdapter(ChangeBatchNumberActivity.this,listEntityList);
                                    mListView.getRefreshableView().setAdapter(adapter);
                                }else{
                                    ((ViewGroup) mListView.getParent()).addView(view);
                                    mListView.setEmptyView(view);
                                }
                            }else{

                                ((ViewGroup) mListView.getParent()).addView(view);
                                mListView.setEmptyView(view);
                            }

                        }else{
                            ToastAlone.showToast(ChangeBatchNumberActivity.this,bean.getError(),Toast.LENGTH_SHORT);
                        }

                    }catch (Exception e){
                        // Any parsing or null-data failure is only printed; the dialog is already
                        // dismissed and the list stays as it was.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(String error) {
                    showErrorHint(error);                }
            };

            // The progress dialog is shown only while the activity is not finishing.
            if(!ChangeBatchNumberActivity.this.isFinishing()) {
                loadingPropressDialog.show();
            }
            manager.postRequest("https://medicine-serve.example/Api/Direct/Sale/HandleOrder.ashx","ChangePhShowDrug",map,listener);
        }
    }

    /**
     * Dismisses the progress dialog if it is showing, then toasts the message; both network errors
     * and server error codes end here.
     */
    private void showErrorHint(String error) {
        if (loadingPropressDialog != null
                && loadingPropressDialog.isShowing()) {
            loadingPropressDialog.dismiss();
        }
        ToastAlone.showToast(ChangeBatchNumberActivity.this, error.toString(),
                Toast.LENGTH_SHORT);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();

        //点击某一项
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the footer row are ignored.
                if (view == footer) {
                    return;
                }
                // The click position is reduced by one before indexing, so a tap at position 1
                // reads element 0 of list or datas.
                getData(position-1);
            }
        });

        //返回按钮点击事件
        imagebuttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //搜索
        textviewSeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives the same order data this screen holds.
                Intent intent = new Intent(ChangeBatchNumberActivity.this,SeekActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("sendOrderDetail",arrayList);
                bundle.putString("orderId",orderId);
                bundle.putString("drugId",drugId);
                bundle.putInt("OrderDetaiId",OrderDetaiId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //加载更多
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Load-more needs a keyword set by onNewIntent and pages still remaining; the
                // footer check ignores a second trigger while a load is pending.
                if (!TextUtils.isEmpty(key) && !isLast) {
                    if (footer.findViewById(R.id.load_layout)
                            .getVisibility() != View.VISIBLE) {
                        footer.findViewById(R.id.load_layout).setVisibility(
                                View.VISIBLE);
                        // The request goes out 500 ms later, after the footer's loading row has
                        // been shown.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getData(key);
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    /**
     * The drug id comes from the shown search rows once a search has shown its results,
     * otherwise from the show-drug list. The server's send details take priority over those from
     * the intent.
     */
    private void getData(int position) {

        NetManager manager  =new NetManager(this);
        JSONObject map = new JSONObject();
        try {
            if(classifgAdapter == null) {
                map.put("DrugId", list.get(position).getDrugId());
            }else {
                map.put("DrugId", datas.get(position).getDrugId());

            }

            // YDrugId carries the drugId from the intent, sent alongside the tapped row's DrugId
            // and the order id.
            map.put("YDrugId",drugId);
            map.put("OrderId",orderId);
            if(sendList != null && sendList.size()>0){
                JSONArray jsonArray = new JSONArray();
                for(int i=0;i<sendList.size();i++){
                    JSONObject json = new JSONObject();
                    json.put("DrugId",sendList.get(i).getDrugId());
                    json.put("OrderDetaiId",sendList.get(i).getOrderDetaiId());
                    json.put("Sl",sendList.get(i).getSl());
                    jsonArray.put(json);
                }
                map.put("SendOrderDetails",jsonArray);
            }else if(arrayList != null){
                JSONArray jsonArray = new JSONArray();
                for(int i = 0;i < arrayList.size();i++){
                    JSONObject json = new JSONObject();
                    json.put("DrugId",arrayList.get(i).getDrugId());
                    json.put("OrderDetaiId",arrayList.get(i).getOrderDetaiId());
                    json.put("Sl",arrayList.get(i).getSl());
                    jsonArray.put(json);
                }
                map.put("SendOrderDetails",jsonArray);
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response)  {

                loadingPropressDialog.dismiss();

                Gson gson = new Gson();
                try{
                    SendOrderListBean listBean = gson.fromJson(response,SendOrderListBean.class);

                    if(listBean != null){
                        if(listBean.getCode() == 0){
                            if(listBean.getData() != null){
                                // OrderSendActivity opens only when both IsSendOrder and
                                // IsShowOrderDetail are true, and this screen then finishes;
                                // otherwise the matching server message is toasted, and a null
                                // data object shows nothing.
                                if(listBean.getData().isIsSendOrder()){
                                    if(listBean.getData().isIsShowOrderDetail()){
                                        Intent intent = new Intent(ChangeBatchNumberActivity.this,OrderSendActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelableArrayList("OrdeDetailsList",listBean.getData().getOrdeDetailsList());
                                        bundle.putDouble("YwUserBalance",listBean.getData().getYwUserBalance());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                    }else{
                                        ToastAlone.showToast(ChangeBatchNumberActivity.this,listBean.getData().getOrderDetailMessage(),Toast.LENGTH_SHORT);
                                    }
                                }else{
                                    ToastAlone.showToast(ChangeBatchNumberActivity.this,listBean.getData().getNoSendOrderMessage(),Toast.LENGTH_SHORT);
                                }
                            }
                        }else{
                            showErrorHint(listBean.getError());
                        }
                    }
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                showErrorHint(error);
            }
        };
        // The dialog stays up until one of the two callbacks dismisses it.
        loadingPropressDialog.show();
        manager.postRequest("https://medicine-serve.example/Api/Direct/Sale/HandleOrder.ashx","ChangePhSearchDrug",map,listener);
    }

    private void getData(String key) {
        // KeyWord is sent only when non-empty; Page and PageSize select one page of pageSize rows.
        JSONObject json = new JSONObject();
        try {
            if(!TextUtils.isEmpty(key)){
                json.put("KeyWord",key);
            }
            json.put("Page", page);
            json.put("PageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response)  {
                // Every response first ends any refresh state, closes the dialog and hides the
                // loading row, which lets load-more fire again.
                mListView.onRefreshComplete();
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                try {

                    DrugClassifgBean bean = new GsonBuilder().serializeNulls().create().fromJson(response,DrugClassifgBean.class);
                    if(bean.getCode() == 0){

                        if(bean.getData() != null){
                            // The first page becomes the adapter's list and later pages are
                            // appended to it, so datas holds every row shown.
                            List<DrugClassifgBean.DataEntity.ListEntity> pageList = bean.getData().getList();

                            if(pageList != null && pageList.size()>0){
                                if(classifgAdapter == null){
                                    datas = pageList;
                                    classifgAdapter = new ClassifgAdapter(ChangeBatchNumberActivity.this,datas);
                                    mListView.getRefreshableView().setAdapter(classifgAdapter);
                                }else{
                                    classifgAdapter.getData(pageList);
                                    classifgAdapter.notifyDataSetChanged();
                                }

                                // A short page ends paging and a full one advances page. With
                                // pageSize 10, pages of 10 rows and then 4 rows request page 1,
                                // then page 2, then set isLast, so no third request is made.
                                if(pageList.size()<pageSize){
                                    isLast = true;
                                }else{
                                    isLast = false;
                                    page++;
                                }
                            }else{

                                // An empty page also ends paging; if no rows are shown yet the
                                // placeholder appears, otherwise a no-more-data toast is shown.
                                isLast = true;

                                //搜索结果为空
                                if(classifgAdapter == null){
                                    // The parent check keeps the placeholder from being added
                                    // twice, since a view that already has a parent cannot be
                                    // added to another.
                                    if(view.getParent() == null){
                                        ((ViewGroup) mListView.getParent()).addView(view);
                                    }
                                    mListView.setEmptyView(view);

                                }else{
                                    ToastAlone.showToast(ChangeBatchNumberActivity.this,"没有更多数据",Toast.LENGTH_SHORT);
                                }
                            }
                        }else{
                            //搜索结果为空
                            if(view.getParent() == null){
                                ((ViewGroup) mListView.getParent()).addView(view);
                            }
                            mListView.setEmptyView(view);
                        }
                    }else{
                        ToastAlone.showToast(ChangeBatchNumberActivity.this,bean.getError(),Toast.LENGTH_SHORT);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                // On a network error, page and isLast are kept, so the next load-more asks for the
                // same page again.
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(ChangeBatchNumberActivity.this,error.toString(),Toast.LENGTH_SHORT);

            }
        };

        // Uses the manager created in onNewIntent.
        manager.postRequest("https://medicine-serve.example/Api/Direct/Sale/Query.ashx","SearchDrug",json,listener);
    }

    /**
     * Receives the order data and keyword, hides the empty view, attaches the footer and starts
     * the keyword search from its first page, in place of the rows shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Extras missing from the bundle become null, or 0 for OrderDetaiId.
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                orderId = bundle.getString("orderId");
                arrayList = bundle.getParcelableArrayList("sendOrderDetail");
                drugId = bundle.getString("drugId");
                OrderDetaiId = bundle.getInt("OrderDetaiId");
                key = bundle.getString("KeyWord");
                manager  =new NetManager(this);
                // The old rows are cleared and the adapter is dropped, so the next first page
                // builds a fresh adapter; until it arrives, taps index list again.
                if(classifgAdapter != null){
                    datas.clear();
                    classifgAdapter.notifyDataSetChanged();
                    classifgAdapter = null;
                }
                page = 1;
                isLast = false;


                // The placeholder is hidden while the new search loads.
                view.setVisibility(View.GONE);
                // Removing the footer before adding it keeps a single footer attached however many
                // searches run.
                mListView.getRefreshableView().removeFooterView(footer);
                mListView.getRefreshableView().addFooterView(footer);
                loadingPropressDialog.show();
                getData(key);
            }
        }
    }
}
