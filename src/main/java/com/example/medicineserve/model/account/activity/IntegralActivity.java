/*
 * Shows the user's point total and a short list of recent point entries, both fetched with one
 * "PointIndex" POST when data is bound. The response is parsed with Gson into IntegralBean. On
 * code 0 the total fills the header, and each top-list entry is copied into the detail bean type
 * so the IntegralDetailsAdapter used on the details screen can render it. The latest-points
 * heading and its background stay hidden until the list holds at least one entry. The button opens
 * the full details screen, and tapping a row opens a particulars screen keyed by that entry's id.
 */
package com.example.medicineserve.model.account.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseFragmentActivity;
import com.example.medicineserve.bean.IntegralBean;
import com.example.medicineserve.bean.IntegralDetailsBean;
import com.example.medicineserve.model.account.adapter.IntegralDetailsAdapter;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分
 */
public class IntegralActivity extends BaseFragmentActivity {

    /** 总积分 */
    private TextView textviewTotalPoints;

    /** 积分明细 */
    private Button buttonIntegralDetail;

    /** 展示积分 */
    private ListView listView;

    // 最新积分
    private TextView textview_titel;

    /**
     * Background strip behind the latest-points heading; it is shown and hidden together with
     * textview_titel.
     */
    private View view;

    /**
     * Entries from the last successful response, null until one arrives. The item click listener
     * indexes it by row position, so it must stay in the same order as the rows the adapter was
     * built from.
     */
    private List<IntegralBean.DataEntity.TopPointListEntity> list;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_integral);
        //页面头部
        new BackTitleBarUtil(this, "积分").setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        //总积分
        textviewTotalPoints = (TextView) findViewById(R.id.textview_total_points);
        //积分明细
        buttonIntegralDetail = (Button) findViewById(R.id.button_integral_detail);
        buttonIntegralDetail.setText("积分明细");
        // 积分列表
        listView = (ListView) findViewById(R.id.listview);

        // 最新积分
        textview_titel = (TextView) findViewById(R.id.textview_titel);

        // 最新积分背景色
        view = findViewById(R.id.view);
        // Hidden at start so that an empty or failed response leaves no heading above an empty
        // list; onResponse makes both visible only when entries exist.
        textview_titel.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        buttonIntegralDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntegralActivity.this,IntegralDetailsActivity.class);
                // Opens the full paged history, which loads its own data and can be filtered.
                startActivity(intent);
            }
        });
        //设置item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter rows are built from list in the same order, so position N here is
                // the entry shown at row N.
                IntegralBean.DataEntity.TopPointListEntity bean = list.get(position);
                // The entry id is passed under the key "id" for the particulars screen to use.
                startActivity(new Intent(IntegralActivity.this,IntegralParticularsActivity.class).putExtra("id",bean.getId()));
            }
        });
    }

    @Override
    public void bindData() {
        super.bindData();
        // A new NetManager and dialog are created on each bindData call; the listener below closes
        // over this dialog.
        final NetManager netManager = new NetManager(this);
        final LoadingPropressDialog loadingPropressDialog = new LoadingPropressDialog(this);

        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String result) {
                // Dismissed first so the dialog closes on every outcome, including a parse failure
                // or a non-zero code.
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    IntegralBean bean = gson.fromJson(result,IntegralBean.class);
                    if (bean != null) {
                        int returnCode = bean.getCode();
                        // Code 0 is the success case; any other code shows the server's error text
                        // as a toast and leaves the screen unchanged.
                        if (returnCode == 0) {
                            if (bean.getData() != null){
                                String totalPoint = bean.getData().getTotalPoint();
                                // An empty total leaves whatever the layout already shows.
                                if (!TextUtils.isEmpty(totalPoint)){
                                    textviewTotalPoints.setText(totalPoint);
                                    if ("0".equals(totalPoint)){

                                    }
                                }
                                list = bean.getData().getTopPointList();
                                // A null or empty list keeps the heading hidden and sets no
                                // adapter.
                                if (list != null && list.size() > 0){

                                    textview_titel.setVisibility(View.VISIBLE);
                                    view.setVisibility(View.VISIBLE);

                                    // The adapter takes PointListEntity items, so five fields (id,
                                    // type, time, points, current point) are copied per entry;
                                    // three top entries give three rows in the same order.
                                    List<IntegralDetailsBean.DataEntity.PointListEntity> beanList = new ArrayList<IntegralDetailsBean.DataEntity.PointListEntity>();
                                    for (int i = 0; i < list.size(); i++){
                                        IntegralBean.DataEntity.TopPointListEntity entity = list.get(i);
                                        IntegralDetailsBean.DataEntity.PointListEntity intBean = new IntegralDetailsBean.DataEntity.PointListEntity();
                                        intBean.setId(entity.getId());
                                        intBean.setPointType(entity.getPointType());
                                        intBean.setPointTime(entity.getPointTime());
                                        intBean.setPoints(entity.getPoints());
                                        intBean.setCurrentPoint(entity.getCurrentPoint());
                                        beanList.add(intBean);
                                    }
                                    //积分列表
                                    IntegralDetailsAdapter adapter = new IntegralDetailsAdapter(IntegralActivity.this,beanList);
                                    listView.setAdapter(adapter);
                                }
                            }
                        } else {
                            ToastAlone.showToast(IntegralActivity.this, bean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only logged; the dialog is already closed and the screen
                    // keeps its initial state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // On a network error the dialog is closed and the error text is shown; no retry is
                // made.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(IntegralActivity.this,error, Toast.LENGTH_SHORT);
            }
        };
        // Shown before posting so it covers the whole request; both callbacks dismiss it.
        loadingPropressDialog.show();
        // The "PointIndex" action is sent with no body parameters.
        netManager.postRequest("https://www.pharmacy.example/Api/Direct/Sale/Point.ashx", "PointIndex", null, netListener);
    }

}
