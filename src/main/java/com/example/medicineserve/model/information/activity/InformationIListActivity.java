/*
 * Shows one paged list that switches between notices and enquiry feedback, chosen by two radio
 * buttons. bindData shows the loading dialog and calls getData, which posts Page and PageSize to
 * the endpoint picked by isState and parses the reply into the matching bean. The first non-empty
 * page creates and attaches an adapter, and later pages go to that same adapter. The fields page,
 * pageSize, isLast and isState are shared by every callback: scrolling to the last item fetches
 * more only while isLast is false, and checking a radio button resets adapters and paging before
 * fetching page 1 again. Tapping a row opens a details screen with that row's id.
 */
package com.example.medicineserve.model.information.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseFragmentActivity;
import com.example.medicineserve.bean.FeedbackListDetailsBean;
import com.example.medicineserve.bean.NoticeInfoBean;
import com.example.medicineserve.model.information.adapter.EnquiryFeedbackAdapter;
import com.example.medicineserve.model.information.adapter.NoticeInfoAdapter;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationIListActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener {
    private RadioButton radiobuttonLeft;
    private RadioButton radiobuttonRight;
    private LoadingPropressDialog loadingPropressDialog;
    private PullToRefreshListView listviewNoticeInfo;

    private NoticeInfoAdapter noticeInfoAdapter;
    private EnquiryFeedbackAdapter feedbackAdapter;
    private NetManager netManager;

    /**
     * Next page to request. It starts at 1 and moves forward only after a full page arrives, so
     * after a short page it keeps the number of the page just loaded.
     */
    private int page = 1;
    /**
     * Sent as PageSize and compared with each reply's size to decide isLast. onCheckedChanged sets
     * it to 20 for notices and 10 for feedback.
     */
    private int pageSize = 20;
    /**
     * Set to true after a short or empty page, which stops the last-item listener from asking for
     * more.
     */
    private boolean isLast = false;

    // false: notice list, true: enquiry feedback list
    private boolean isState = false;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_notice_info);
        ActivityUtil.getInstance().addActivity(this);
        BackTitleBarUtil barUtil = new BackTitleBarUtil(this);
        barUtil.setTitle("消息");
        barUtil.setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        netManager = new NetManager(this);
        loadingPropressDialog = new LoadingPropressDialog(this);
        listviewNoticeInfo = (PullToRefreshListView) findViewById(R.id.listview_notice_info);
        listviewNoticeInfo.setScrollingWhileRefreshingEnabled(false);
        // Pull gestures are off, so new pages load only through the last-item-visible listener set
        // in setOnClickListener.
        listviewNoticeInfo.setMode(PullToRefreshBase.Mode.DISABLED);
        radiobuttonLeft = (RadioButton) findViewById(R.id.radiobutton_left);
        radiobuttonRight = (RadioButton) findViewById(R.id.radiobutton_right);
        radiobuttonLeft.setText("公告消息");
        radiobuttonRight.setText("询价反馈");
    }

    @Override
    public void bindData() {
        super.bindData();
        // The dialog is dismissed at the start of both listener callbacks in getData.
        loadingPropressDialog.show();
        getData();
    }


    private void getData() {
        JSONObject object = new JSONObject();
        try {
            object.put("Page", page);
            object.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One listener handles both list types. It checks isState when the reply arrives to choose
        // the parser and the adapter.
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog also closes when parsing throws into the
                // catch below.
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    if (!isState) {
                        NoticeInfoBean bean = gson.fromJson(response, NoticeInfoBean.class);
                        listviewNoticeInfo.onRefreshComplete();
                        if (bean != null) {
                            if (bean.getCode() == 0) {
                                if (bean.getData() != null) {
                                    List<NoticeInfoBean.DataEntity.NoticeListEntity> list = bean.getData().getNoticeList();
                                    if (list != null && list.size() > 0) {
                                        // A null adapter means this is the first page since the
                                        // last mode switch. The adapter is built from this page
                                        // and the empty view is cleared; otherwise the page goes
                                        // to the existing adapter.
                                        if (noticeInfoAdapter == null) {
                                            noticeInfoAdapter = new NoticeInfoAdapter(InformationIListActivity.this,list);
                                            listviewNoticeInfo.getRefreshableView().setAdapter(noticeInfoAdapter);
                                            listviewNoticeInfo.setEmptyView(null);

                                        } else {
                                            noticeInfoAdapter.getDatas(list);

                                        }
                                        // With pageSize 20, a reply of 20 rows moves page from 1
                                        // to 2 and keeps isLast false. A reply of 7 rows sets
                                        // isLast and leaves page at 1.
                                        if (list.size() < pageSize) {
                                            isLast = true;
                                        } else {
                                            isLast = false;
                                            page++;
                                        }
                                    } else {
                                        // An empty list stops paging. The empty layout is shown
                                        // only while page is still 1, which means no full page has
                                        // loaded in this mode yet.
                                        isLast = true;
                                        if (page == 1) {
                                            View emptyView = View.inflate(InformationIListActivity.this, R.layout.layout_empty, null);
                                            listviewNoticeInfo.setEmptyView(emptyView);
                                        }
                                    }
                                }
                            } else {
                                // A non-zero code only shows the server's error text. page and
                                // isLast stay as they were, so the next scroll to the end requests
                                // the same page.
                                ToastAlone.showToast(InformationIListActivity.this, bean.getError(), Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        // This branch matches the notice branch step for step, using the FdList
                        // entries and feedbackAdapter.
                        FeedbackListDetailsBean bean = gson.fromJson(response, FeedbackListDetailsBean.class);
                        if (bean != null && bean instanceof FeedbackListDetailsBean) {
                            if (bean.getCode() == 0) {
                                if (bean.getData() != null) {
                                    List<FeedbackListDetailsBean.DataEntity.FdListEntity> list = bean.getData().getFdList();
                                    if (list != null && list.size() > 0) {
                                        if (feedbackAdapter == null) {
                                            feedbackAdapter = new EnquiryFeedbackAdapter(InformationIListActivity.this,list);
                                            listviewNoticeInfo.getRefreshableView().setAdapter(feedbackAdapter);
                                            listviewNoticeInfo.setEmptyView(null);

                                        } else {
                                            feedbackAdapter.getDatas(list);

                                        }
                                        if (list.size() < pageSize) {
                                            isLast = true;
                                        } else {
                                            isLast = false;
                                            page++;
                                        }
                                    } else {
                                        isLast = true;
                                        if (page == 1) {
                                            View emptyView = View.inflate(InformationIListActivity.this, R.layout.layout_empty, null);
                                            listviewNoticeInfo.setEmptyView(emptyView);
                                        }
                                    }
                                }
                            } else {
                                ToastAlone.showToast(InformationIListActivity.this, bean.getError(), Toast.LENGTH_SHORT);
                            }
                        }
                        LogCatUtils.e("===============", response);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // A network error leaves page and isLast unchanged.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(InformationIListActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };

        // isState chooses both the endpoint and the method name. The same Page/PageSize body is
        // sent to either one.
        if (!isState) {
            netManager.postRequest("https://www.drugstore-service.example/Api/Direct/Sale/NoticeTopList.ashx", "GetNoticeTopList", object, listener);
        } else {
            netManager.postRequest("https://www.drugstore-service.example/Api/Direct/Sale/FeedBackList.ashx", "GetFeedBackList", object, listener);
        }
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        radiobuttonLeft.setOnCheckedChangeListener(this);
        radiobuttonRight.setOnCheckedChangeListener(this);

        listviewNoticeInfo.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Each time the last row comes into view, this requests the page held in page, as
                // long as isLast is false.
                if (!isLast) {
                    getData();
                }
            }
        });

        listviewNoticeInfo.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent：该控件 , view：当前点击的item的控件 , position：点击的item的position ,id:点击的item的id
                LogCatUtils.e("======", "onItemClick " + isState);
                if (!isState) {
                    // Subtracting one assumes the list view counts one header row before the
                    // adapter's first item.
                    NoticeInfoBean.DataEntity.NoticeListEntity noticeListEntity = (NoticeInfoBean.DataEntity.NoticeListEntity) noticeInfoAdapter.getItem(position - 1);
                    startActivity(new Intent(InformationIListActivity.this, NoticeInfoDetailsActivity.class)
                            .putExtra("NoticeId", noticeListEntity.getId()));
                } else {
                    FeedbackListDetailsBean.DataEntity.FdListEntity fdListEntity = (FeedbackListDetailsBean.DataEntity.FdListEntity) feedbackAdapter.getItem(position - 1);
                    // The feedback id is passed under the same "NoticeId" key that the notice
                    // branch uses.
                    startActivity(new Intent(InformationIListActivity.this, FeedbackActivity.class)
                            .putExtra("NoticeId", fdListEntity.getId()));

                }


            }
        });
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the button that becomes checked triggers a reload. The false event from the button
        // being unchecked is ignored, so one switch causes one request.
        if (true == isChecked) {
            if (buttonView == radiobuttonLeft) {
                // Detaching the list's adapter and setting both fields to null makes getData build
                // a fresh adapter for the new mode. Without this, the new rows would go into the
                // other list's adapter.
                listviewNoticeInfo.getRefreshableView().setAdapter(null);
                noticeInfoAdapter = null;
                feedbackAdapter = null;
                loadingPropressDialog.show();
                isState = false;
                page = 1;
                // Page size is 20 here, so a full notice page has 20 rows.
                pageSize = 20;
                getData();

            } else if ((buttonView == radiobuttonRight)) {
                listviewNoticeInfo.getRefreshableView().setAdapter(null);
                feedbackAdapter = null;
                noticeInfoAdapter = null;
                loadingPropressDialog.show();
                isState = true;
                page = 1;
                // Page size is 10 here, so a full feedback page has 10 rows, and isLast becomes
                // true when fewer than 10 arrive.
                pageSize = 10;
                getData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new NetManager(this).cancelAllRequest();
    }

}
