/*
 * Loads the home page data and the mini-program info from one server endpoint, then fills the home
 * screen from them: a banner carousel, two rows of up to three drug tiles, a floating activity
 * image and an optional alert. onActivityCreated shows the loading dialog and starts both
 * requests, and a pull refresh repeats them after one second. The parsed lists are kept in fields,
 * so later banner and tile clicks read the same entries that were drawn. The session's ywUserType
 * decides button labels, price visibility and which alert form appears, and getXcxInfo writes
 * values back into the shared Session.
 */
package com.example.medicineserve.model.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.fragment.BaseFragment;
import com.example.medicineserve.bean.HomeBean;
import com.example.medicineserve.bean.XcxInfoBean;
import com.example.medicineserve.model.account.activity.RechargeActivity;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.client.activity.FindingsOfAudit;
import com.example.medicineserve.model.client.activity.PastListActivity;
import com.example.medicineserve.model.home.activity.CaptureActivity;
import com.example.medicineserve.model.home.activity.SeekActivity;
import com.example.medicineserve.model.information.activity.InformationIListActivity;
import com.example.medicineserve.model.order.activity.JpushWebviewActivity;
import com.example.medicineserve.model.order.activity.OrderListActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.net.Session;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.NotifyingScrollView;
import com.example.medicineserve.view.SuperSwipeRefreshLayout;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.example.medicineserve.view.flashview.FlashView;
import com.example.medicineserve.view.flashview.listener.FlashViewListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every tappable header and tile view wired in setOnClickListener,
 * and onClick dispatches on the view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private NotifyingScrollView scrollview;
    private FlashView flashview;
    private ImageButton imagebuttonSeek, imagebuttonMsg;
    private TextView textviewSeek, textviewIntegral, textviewRanking, textviewRecharge, textviewRecommended, textviewSpecialSupply;
    private TextView textviewCotentLeftName, textviewContentContentName, textviewCotentRightName;
    private TextView textviewButtomLeftName, textviewButtomContentName, textviewButtomRightName;
    private ImageView imageCotentLeft, imageCotentContent, imageCotentRight;
    private ImageView imageButtomLeft, imageButtomContent, imageButtomRight;
    private TextView textviewCotentLeftPrice, textviewContentContentPrice, textviewCotentRightPrice;
    private TextView textviewButtomLeftPrice, textviewButtomContentPrice, textviewButtomRightPrice;
    private LinearLayout linearlayoutContentLeft, linearlayoutContentContent, linearlayoutContentRight;
    private LinearLayout linearlayoutButtomLeft, linearlayoutButtomContent, linearlayoutButtomRight;
    private LoadingPropressDialog loadingPropressDialog;
    private NetManager netManager;
    private FrameLayout framelayout;
    private ImageView fab;
    private LinearLayout linearlayout_buttom, linearlayout_content;

    /**
     * Recommended and special-supply lists from the latest successful response. Tile index 0, 1
     * and 2 in each row maps to the entry at the same index, and the click handlers check the size
     * before reading.
     */
    private List<HomeBean.DataEntity.SelfListEntity> SelfList;
    private List<HomeBean.DataEntity.ZgListEntity> ZgList;
    /**
     * Banner entries, in the same order as the image URIs handed to the carousel, so a page
     * position from the carousel indexes straight into this list.
     */
    private List<HomeBean.DataEntity.AdListEntity> ADList;
    private List<HomeBean.DataEntity.HdListEntity> HDList;

    /**
     * Title, link and image of the activity shown on the floating image. They are filled from the
     * last entry of the activity list and read later by its click listener.
     */
    private String Title, Url, ImageUrl;
    /**
     * Public static flag that the refresh callback sets to false when a pull refresh starts.
     * Nothing else in this class reads or sets it.
     */
    public static boolean isState;

    /*下拉刷新*/
    private SuperSwipeRefreshLayout mSwipeLayout;
    /**
     * Views of the custom pull header: the progress bar shows while loading, the image is the
     * rotating arrow, and the text follows the pull state.
     */
    private ProgressBar progressBar;
    private TextView textView;
    private ImageView imageView;

    /**
     * initView reads every view from rootView, so rootView has to be inflated here before that
     * runs.
     */
    @Override
    public void setContentView(ViewGroup container) {
        // 布局
        rootView = mInflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Looks up every view from rootView, so setContentView must have inflated it first. Also
     * builds the loading dialog that onActivityCreated shows.
     */
    @Override
    public void initView() {
        loadingPropressDialog = new LoadingPropressDialog(mActivity);
        // 首页
        imagebuttonSeek = (ImageButton) rootView.findViewById(R.id.imagebutton_seek);
        imagebuttonMsg = (ImageButton) rootView.findViewById(R.id.imagebutton_msg);
        flashview = (FlashView) rootView.findViewById(R.id.flashview);
        textviewIntegral = (TextView) rootView.findViewById(R.id.textview_integral);
        textviewRecharge = (TextView) rootView.findViewById(R.id.textview_recharge);
        textviewRanking = (TextView) rootView.findViewById(R.id.textview_ranking);
        textviewRecommended = (TextView) rootView.findViewById(R.id.textview_recommended);

        imageCotentLeft = (ImageView) rootView.findViewById(R.id.image_cotent_left);
        textviewCotentLeftName = (TextView) rootView.findViewById(R.id.textview_cotent_left_name);
        imageCotentContent = (ImageView) rootView.findViewById(R.id.image_cotent_content);
        textviewContentContentName = (TextView) rootView.findViewById(R.id.textview_content_content_name);
        imageCotentRight = (ImageView) rootView.findViewById(R.id.image_cotent_right);
        textviewCotentRightName = (TextView) rootView.findViewById(R.id.textview_cotent_right_name);

        textviewCotentLeftPrice = (TextView) rootView.findViewById(R.id.textview_cotent_left_price);
        textviewContentContentPrice = (TextView) rootView.findViewById(R.id.textview_content_content_price);
        textviewCotentRightPrice = (TextView) rootView.findViewById(R.id.textview_cotent_right_price);

        linearlayoutContentLeft = (LinearLayout) rootView.findViewById(R.id.linearlayout_content_left);
        linearlayoutContentContent = (LinearLayout) rootView.findViewById(R.id.linearlayout_content_content);
        linearlayoutContentRight = (LinearLayout) rootView.findViewById(R.id.linearlayout_content_right);

        textviewSpecialSupply = (TextView) rootView.findViewById(R.id.textview_special_supply);

        imageButtomLeft = (ImageView) rootView.findViewById(R.id.image_buttom_left);
        textviewButtomLeftName = (TextView) rootView.findViewById(R.id.textview_buttom_left_name);
        imageButtomContent = (ImageView) rootView.findViewById(R.id.image_buttom_content);
        textviewButtomContentName = (TextView) rootView.findViewById(R.id.textview_buttom_content_name);
        imageButtomRight = (ImageView) rootView.findViewById(R.id.image_buttom_right);
        textviewButtomRightName = (TextView) rootView.findViewById(R.id.textview_buttom_right_name);
        linearlayoutButtomLeft = (LinearLayout) rootView.findViewById(R.id.linearlayout_buttom_left);
        linearlayoutButtomContent = (LinearLayout) rootView.findViewById(R.id.linearlayout_buttom_content);
        linearlayoutButtomRight = (LinearLayout) rootView.findViewById(R.id.linearlayout_buttom_right);
        textviewButtomLeftPrice = (TextView) rootView.findViewById(R.id.textview_buttom_left_price);
        textviewButtomContentPrice = (TextView) rootView.findViewById(R.id.textview_buttom_content_price);
        textviewButtomRightPrice = (TextView) rootView.findViewById(R.id.textview_buttom_right_price);

        textviewSeek = (TextView) rootView.findViewById(R.id.textview_seek);

        linearlayout_buttom = (LinearLayout) rootView.findViewById(R.id.linearlayout_buttom);
        linearlayout_content = (LinearLayout) rootView.findViewById(R.id.linearlayout_content);

        scrollview = (NotifyingScrollView) rootView.findViewById(R.id.scrollview);
        framelayout = (FrameLayout) rootView.findViewById(R.id.framelayout);
        fab = (ImageView) rootView.findViewById(R.id.fab);

        mSwipeLayout = (SuperSwipeRefreshLayout) rootView.findViewById(R.id.id_swipe_ly);

        // The header is inflated with no parent and handed to the refresh layout. It starts with
        // the arrow visible and the progress bar hidden, the idle look that onPullEnable and
        // onRefresh then switch between.
        View headView = LayoutInflater.from(mActivity).inflate(R.layout.layout_head, null);
        progressBar = (ProgressBar) headView.findViewById(R.id.pb_view);
        textView = (TextView) headView.findViewById(R.id.text_view);
        textView.setText("下拉刷新");
        imageView = (ImageView) headView.findViewById(R.id.image_view);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.default_ptr_rotate);
        progressBar.setVisibility(View.GONE);
        mSwipeLayout.setHeaderView(headView);
    }

    @Override
    public void initData() {
        // Both requests need this NetManager, so it must exist before onActivityCreated calls
        // getData and getXcxInfo.
        netManager = new NetManager(mActivity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is shown before the requests start. getData's callbacks dismiss it on
        // success, on a parse failure and on a network error alike.
        loadingPropressDialog.show();
        getData();
        getXcxInfo();
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        imagebuttonSeek.setOnClickListener(this);
        imagebuttonMsg.setOnClickListener(this);
        textviewIntegral.setOnClickListener(this);
        textviewRecharge.setOnClickListener(this);
        textviewRanking.setOnClickListener(this);
        textviewSeek.setOnClickListener(this);
        linearlayoutContentLeft.setOnClickListener(this);
        linearlayoutContentContent.setOnClickListener(this);
        linearlayoutContentRight.setOnClickListener(this);
        linearlayoutButtomLeft.setOnClickListener(this);
        linearlayoutButtomContent.setOnClickListener(this);
        linearlayoutButtomRight.setOnClickListener(this);
        textviewSpecialSupply.setOnClickListener(this);
        textviewRecommended.setOnClickListener(this);
        // 图片点击
        flashview.setOnPageClickListener(new FlashViewListener() {
            @Override
            public void onClick(int position) {
                // Ignores a click when no banner data has loaded yet or the position falls outside
                // the list, for example position 3 when there are only three ads.
                if (ADList == null || position < 0 || position >= ADList.size()) {
                    return;
                }
                String Link = ADList.get(position).getLink();
                String Gg = ADList.get(position).getGg();
                int StockCode = ADList.get(position).getStockCode();
                String Ypmc = ADList.get(position).getYpmc();
                String Cdmc = ADList.get(position).getCdmc();

                // A link that is null, empty or not starting with "http" is not opened as a web
                // page. A value such as "abc" takes this branch, while a value beginning with http
                // opens in the web view.
                if (Link == null || Link.length() <= 0 || !Link.startsWith("http")) {
                    // Opens the drug classification list only when at least one of the two names
                    // is present. With both empty the click does nothing.
                    if (!TextUtils.isEmpty(Ypmc) || !TextUtils.isEmpty(Cdmc)) {
                        LogCatUtils.e("cdmc==", Ypmc + "==" +
                                                "cdmc==" + Cdmc);
                        startActivity(new Intent(mActivity, DrugClassifgActivity.class)
                                .putExtra("Ypmc", Ypmc)
                                .putExtra("Cdmc", Cdmc)
                                .putExtra("adkey", "AdOneDrug")//跳到药品分类列表
                                .putExtra("Gg", Gg)
                                .putExtra("StockCode", StockCode));
                    }

                } else {
                    // Banner web links open with an empty title and the link as given. The
                    // activity image instead passes its own title and appends the session id.
                    startActivity(new Intent(mActivity, JpushWebviewActivity.class).putExtra("Title", "")
                                                                                   .putExtra("Url", Link));

                }
            }
        });
        /*下拉刷新开始监听*/
        mSwipeLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {

                //下拉刷新状态
                textView.setText("正在载入...");
                // The arrow is swapped for the progress bar while loading. The Runnable hides the
                // bar again after one second, and the header text stays as set here until
                // onPullEnable next changes it.
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                isState = false;
                //1秒后重新加载
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //停止刷新动画
                        progressBar.setVisibility(View.GONE);
                        //加载数据
                        getData();
                        // Both calls are asynchronous. getData's success and error callbacks and
                        // getXcxInfo's success callback each call setRefreshing(false) to end the
                        // pull animation.
                        getXcxInfo();

                    }
                }, 1000);
            }

            @Override
            public void onPullDistance(int distance) {
                // Any positive pull distance gives the floating image the slide-out animation, and
                // zero or less gives it the slide-in one. Each call assigns a newly built
                // two-second animation.
                if (distance > 0) {
                    fab.setAnimation(outToRightAnimation());
                } else {
                    fab.setAnimation(inToRightAnimation());
                }
            }

            @Override
            public void onPullEnable(boolean enable) {

                // enable is true once the pull has gone far enough to refresh. The arrow then
                // flips to 180 degrees and the text changes, and pulling back resets the rotation
                // to 0.
                textView.setText(enable ? "放开以刷新..." : "下拉刷新...");
                imageView.setVisibility(View.VISIBLE);
                imageView.setRotation(enable ? 180 : 0);

            }
        });

        // 处理订单
        if (Session.getInstance().ywUserType != null && Session.getInstance().ywUserType.equals("2")) {
            // The user type is read once, when the listeners are wired. For type "2" the order
            // button gets a different label and every price label is hidden. getData never makes
            // those price views visible again, so they stay hidden across refreshes.
            textviewIntegral.setText("查看订单");
            textviewRanking.setVisibility(View.GONE);
            textviewCotentLeftPrice.setVisibility(View.GONE);
            textviewContentContentPrice.setVisibility(View.GONE);
            textviewCotentRightPrice.setVisibility(View.GONE);
            textviewButtomRightPrice.setVisibility(View.GONE);
            textviewButtomContentPrice.setVisibility(View.GONE);
            textviewButtomLeftPrice.setVisibility(View.GONE);
        } else {
            // For other user types only the label and the ranking view are set, and the price
            // labels keep their layout visibility.
            textviewIntegral.setText("处理订单");
            textviewRanking.setVisibility(View.VISIBLE);
        }

    }

    /*******
     * 首页数据
     */
    private void getData() {
        // The response is parsed into HomeBean, and the sections are updated in turn: banner,
        // special-supply row, recommended row, floating activity image, then the alert. Any
        // exception, such as a null data object, falls into the catch and shows a generic failure
        // toast. The dialog and the refresh animation are still stopped after that.
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    HomeBean homeBean = gson.fromJson(response, HomeBean.class);

                    // A code of 0 is the success case. Any other code shows the server's error
                    // text and leaves the screen as it was.
                    if (homeBean.getCode() == 0) {
                        LogCatUtils.e("homeBean", "===" + String.valueOf(homeBean.getData().getSelfList()));
                        // 轮播图
                        if (ADList != null && ADList.size() > 0) {
                            ADList.clear();
                        }
                        // The field is replaced by the new list, so banner clicks from now on
                        // index into the new data. If the new list is null or empty, the carousel
                        // keeps its previous images.
                        ADList = homeBean.getData().getAdList();
                        LogCatUtils.e("adlist", (ADList == null ? 0 : ADList.size()) + "");
                        if (ADList != null && ADList.size() > 0) {
                            // Image URIs are added in list order, so carousel position i matches
                            // ADList entry i.
                            List<String> listStr = new ArrayList<String>();
                            //设置轮播显示的相关数据，将图片路径的数据添加在ImageList集合中并且传给flashview
                            for (int i = 0; i < ADList.size(); i++) {
                                listStr.add(ADList.get(i).getImage());
                            }
                            flashview.setImageUris(listStr);
                            flashview.setEffect(0);
                        }
                        // 特供专区
                        if (ZgList != null && ZgList.size() > 0) {
                            ZgList.clear();
                        }
                        // Same replace pattern as the banner: the field now points at this
                        // response's list, which the tile clicks below read.
                        ZgList = homeBean.getData().getZgList();
                        if (ZgList != null && ZgList.size() > 0) {
                            // All three tiles are made visible first, because an earlier response
                            // with fewer items may have left some of them INVISIBLE.
                            linearlayout_content.setVisibility(View.VISIBLE);
                            linearlayoutContentLeft.setVisibility(View.VISIBLE);
                            linearlayoutContentContent.setVisibility(View.VISIBLE);
                            linearlayoutContentRight.setVisibility(View.VISIBLE);
                            // Only the first three entries are shown. Any further entries are
                            // neither drawn nor reachable from the tiles.
                            if (ZgList.size() >= 3) {
                                ImageLoader.getInstance().displayImage(ZgList.get(0).getImage(), imageCotentLeft);
                                ImageLoader.getInstance().displayImage(ZgList.get(1).getImage(), imageCotentContent);
                                ImageLoader.getInstance().displayImage(ZgList.get(2).getImage(), imageCotentRight);
                                textviewCotentLeftName.setText(ZgList.get(0).getYpmc());
                                textviewContentContentName.setText(ZgList.get(1).getYpmc());
                                textviewCotentRightName.setText(ZgList.get(2).getYpmc());
                                textviewCotentLeftPrice.setText("￥" + ZgList.get(0).getDj());
                                textviewContentContentPrice.setText("￥" + ZgList.get(1).getDj());
                                textviewCotentRightPrice.setText("￥" + ZgList.get(2).getDj());
                            } else if (ZgList.size() == 2) {
                                ImageLoader.getInstance().displayImage(ZgList.get(0).getImage(), imageCotentLeft);
                                ImageLoader.getInstance().displayImage(ZgList.get(1).getImage(), imageCotentContent);
                                textviewCotentLeftName.setText(ZgList.get(0).getYpmc());
                                textviewContentContentName.setText(ZgList.get(1).getYpmc());
                                textviewCotentLeftPrice.setText("￥" + ZgList.get(0).getDj());
                                textviewContentContentPrice.setText("￥" + ZgList.get(1).getDj());

                                // INVISIBLE rather than GONE keeps the empty slot's space, so the
                                // remaining tiles stay in their left and middle positions.
                                linearlayoutContentRight.setVisibility(View.INVISIBLE);

                            } else if (ZgList.size() == 1) {
                                ImageLoader.getInstance().displayImage(ZgList.get(0).getImage(), imageCotentLeft);
                                textviewCotentLeftName.setText(ZgList.get(0).getYpmc());
                                textviewCotentLeftPrice.setText("￥" + ZgList.get(0).getDj());

                                // With one entry only the left tile shows data. The middle and
                                // right slots keep their space but show nothing.
                                linearlayoutContentContent.setVisibility(View.INVISIBLE);
                                linearlayoutContentRight.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            // A null or empty list hides the whole special-supply section. The
                            // tile clicks then find no matching entry and do nothing.
                            linearlayout_content.setVisibility(View.GONE);
                        }
                        // 推荐专区
                        if (SelfList != null && SelfList.size() > 0) {
                            SelfList.clear();
                        }
                        SelfList = homeBean.getData().getSelfList();
                        LogCatUtils.e("SelfList", (SelfList == null ? 0 : SelfList.size()) + "");
                        if (SelfList != null && SelfList.size() > 0) {
                            linearlayout_buttom.setVisibility(View.VISIBLE);
                            // Recommended tiles start hidden, and the loop reveals one tile per
                            // entry up to three. Indexes past 2 match no branch. For example, 2
                            // entries make left and middle visible, and the check below then turns
                            // right from GONE to INVISIBLE.
                            linearlayoutButtomLeft.setVisibility(View.GONE);
                            linearlayoutButtomContent.setVisibility(View.GONE);
                            linearlayoutButtomRight.setVisibility(View.GONE);
                            for (int i = 0; i < SelfList.size(); i++) {
                                if (i == 0) {
                                    linearlayoutButtomLeft.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(SelfList.get(i).getImage(), imageButtomLeft);
                                    textviewButtomLeftName.setText(SelfList.get(i).getYpmc());
                                    textviewButtomLeftPrice.setText("￥" + SelfList.get(i).getDj());
                                } else if (i == 1) {
                                    linearlayoutButtomContent.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(SelfList.get(i).getImage(), imageButtomContent);
                                    textviewButtomContentName.setText(SelfList.get(i).getYpmc());
                                    textviewButtomContentPrice.setText("￥" + SelfList.get(i).getDj());
                                } else if (i == 2) {
                                    linearlayoutButtomRight.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(SelfList.get(i).getImage(), imageButtomRight);
                                    textviewButtomRightName.setText(SelfList.get(i).getYpmc());
                                    textviewButtomRightPrice.setText("￥" + SelfList.get(i).getDj());
                                }

                            }
                            // Missing slots become INVISIBLE instead of staying GONE, so a short
                            // row keeps its three-column spacing.
                            if (SelfList.size() == 1) {
                                linearlayoutButtomContent.setVisibility(View.INVISIBLE);
                                linearlayoutButtomRight.setVisibility(View.INVISIBLE);
                            } else if (SelfList.size() == 2) {

                                linearlayoutButtomRight.setVisibility(View.INVISIBLE);
                            }
                            if (SelfList.size() == 3) {
                                linearlayoutButtomLeft.setVisibility(View.VISIBLE);
                                linearlayoutButtomContent.setVisibility(View.VISIBLE);
                                linearlayoutButtomRight.setVisibility(View.VISIBLE);
                            }
                        } else {
                            linearlayout_buttom.setVisibility(View.GONE);
                        }
                        // 活动
                        HDList = homeBean.getData().getHdList();
                        LogCatUtils.e("HDList", (HDList == null ? 0 : HDList.size()) + "");
                        if (HDList != null && HDList.size() > 0) {
                            // Each pass overwrites the three fields, so only the last activity
                            // entry ends up on the floating image and in its click target. For
                            // example, with two activities the second one's title, link and image
                            // are used.
                            for (int i = 0; i < HDList.size(); i++) {
                                Title = HDList.get(i).getTitle();
                                Url = HDList.get(i).getHyperlink();
                                ImageUrl = HDList.get(i).getImageUrl();
                            }
                            ImageLoader.getInstance().displayImage(ImageUrl, fab);
                            fab.setVisibility(View.VISIBLE);
                            fab.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // Url and the session id are read when the image is tapped,
                                    // not when the listener is set, so values from a later refresh
                                    // apply. A link value L opens as L?sessionid= followed by the
                                    // current session id.
                                    startActivity(new Intent(mActivity, JpushWebviewActivity.class).putExtra("Title", Title)
                                                                                                   .putExtra("Url", Url + "?sessionid=" + Session
                                                                                                           .getInstance().sessionid));
                                }
                            });

                        } else {
                            // When there is no activity, any slide animation is cleared before the
                            // image is hidden. onPullDistance may still assign animations to the
                            // hidden view later.
                            fab.clearAnimation();
                            fab.setVisibility(View.GONE);
                        }

                        // 弹窗
                        if ((homeBean.getData().getPast() > 0) || (homeBean.getData().getUnread() > 0)) {

                            // The alert is built whenever either count is positive, but each
                            // branch below decides whether it is shown.
                            AlertDialog alert = new AlertDialog(mActivity).builder();

                            alert.setTitle("信息提示");
                            alert.txt_msg.setGravity(Gravity.START);
                            // 处理订单
                            if (Session.getInstance().ywUserType != null && Session.getInstance().ywUserType.equals("2")) {
                                // For user type "2" only the past count matters. With past 0 and
                                // unread 3, the alert is built but never shown.
                                if (homeBean.getData().getPast() > 0) { // 资质过期
                                    alert.setMsg1(Html.fromHtml(String.format(getResources().getString(R.string.red_tips1),
                                            homeBean.getData().getPast())));
                                    alert.setPositiveButton("资质上传", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mActivity
                                                    .startActivity(new Intent(mActivity, PastListActivity.class).putExtra("isState", false)
                                                                                                                .putExtra("isUploadLicense", true));
                                        }
                                    });

                                    alert.show();
                                }
                            } else {
                                // Other users see one message formatted with the past count first
                                // and the unread count second. It has two buttons: one opens the
                                // upload list and the other opens the audit findings screen.
                                alert.setMsg1(Html.fromHtml(String.format(getResources().getString(R.string.red_tips),
                                        homeBean.getData().getPast(), homeBean.getData().getUnread())));
                                alert.setPositiveButton("资质上传", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mActivity
                                                .startActivity(new Intent(mActivity, PastListActivity.class).putExtra("isState", false)
                                                                                                            .putExtra("isUploadLicense", true));
                                    }
                                }).setNegativeButton("读取消息", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mActivity, FindingsOfAudit.class);
                                        mActivity.startActivity(intent);
                                    }
                                });
                                alert.show();
                            }
                        }
                    } else {
                        ToastAlone.showToast(mActivity, homeBean.getError(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastAlone.showToast(mActivity, "数据加载失败", Toast.LENGTH_SHORT);
                }
                // This runs after the try/catch, so a parse failure still ends the loading state.
                loadingPropressDialog.dismiss();
                //停止刷新动画
                mSwipeLayout.setRefreshing(false);

            }

            @Override
            public void onErrorResponse(String error) {
                // On a network failure the dialog and refresh animation are stopped and the error
                // text is shown. The lists and views keep their previous content.
                loadingPropressDialog.dismiss();
                //停止刷新动画
                mSwipeLayout.setRefreshing(false);
                ToastAlone.showToast(mActivity, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // Both requests post to the same endpoint with no extra parameters, and they are told
        // apart only by the action name.
        netManager.postRequest("https://www.pharma-portal.example/Api/Direct/Sale/Index.ashx", "GetIndexData", null, netListener);
    }

    /**
     * 获取小程序信息
     */
    private void getXcxInfo() {
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    XcxInfoBean xcxInfoBean = gson.fromJson(response, XcxInfoBean.class);

                    if (xcxInfoBean.getCode() == 0) {
                        // Session fields are written only when the returned string is non-empty.
                        // Otherwise the session keeps whatever it held before.
                        if (xcxInfoBean.getData().getStr() != null && xcxInfoBean.getData().getStr().length() > 0) {
                            Session.getInstance().XcxHtmlPath = xcxInfoBean.getData().getStr();
                            // The numeric ids are turned into strings by concatenating them with
                            // an empty string.
                            Session.getInstance().YwUserId = xcxInfoBean.getData().getYwUserId() + "";
                            Session.getInstance().SubYwUserId = xcxInfoBean.getData().getSubYwUserId() + "";
                        }
                    } else {
                        // A non-zero code shows the error. Unlike in getData, a parse exception
                        // here is only logged and shows no toast.
                        ToastAlone.showToast(mActivity, xcxInfoBean.getError() + "", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //停止刷新动画
                mSwipeLayout.setRefreshing(false);

            }

            @Override
            public void onErrorResponse(String error) {
                // A network failure here only shows a toast. The loading dialog is dismissed only
                // by getData's callbacks.
                ToastAlone.showToast(mActivity, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        netManager.postRequest("https://www.pharma-portal.example/Api/Direct/Sale/Index.ashx", "GetXcxInfo", null, netListener);
    }


    @Override
    public void onClick(View v) {
        // Each case opens a screen. The tile cases check the list size first, so tapping a slot
        // that had no data, or tapping before any data has loaded, does nothing.
        switch (v.getId()) {
            case R.id.imagebutton_seek:
                //跳转二维码界面
                startActivity(new Intent(mActivity, CaptureActivity.class));
                break;
            case R.id.imagebutton_msg:
                //跳转消息界面
                startActivity(new Intent(mActivity, InformationIListActivity.class));
                break;
            // Opens the order list whatever label the user type gave this view.
            case R.id.textview_integral:
                startActivity(new Intent(mActivity, OrderListActivity.class));
                break;
            // This view opens the client list with isState true and isSetting false.
            case R.id.textview_recharge:
                //跳转客户列表界面
                startActivity(new Intent(mActivity, ClientListActivity.class).putExtra("isState", true).putExtra("isSetting", false));
                break;
            // This view opens the recharge screen. For user type "2" it is hidden in
            // setOnClickListener.
            case R.id.textview_ranking:
                //跳转账户充值界面
                startActivity(new Intent(mActivity, RechargeActivity.class));
                break;
            case R.id.textview_seek:
                //跳转药品搜索界面
                startActivity(new Intent(mActivity, SeekActivity.class));
                break;
            // The two section headers open the classification screen with an action naming the
            // list to search, not a specific drug.
            case R.id.textview_recommended:
                startActivity(new Intent(mActivity, DrugClassifgActivity.class)
                        .putExtra("action", "SearchSelfList"));
                break;
            case R.id.textview_special_supply:
                startActivity(new Intent(mActivity, DrugClassifgActivity.class)
                        .putExtra("action", "SearchZgList"));
                break;
            case R.id.linearlayout_content_left:
                // Tiles pass only Ypmc and Cdmc of the matching entry. Banner clicks also pass Gg,
                // StockCode and adkey.
                if (ZgList != null && ZgList.size() >= 1) {
                    startActivity(new Intent(mActivity, DrugClassifgActivity.class)
                            .putExtra("Ypmc", ZgList.get(0).getYpmc())
                            .putExtra("Cdmc", ZgList.get(0).getCdmc()));
                }
                break;
            case R.id.linearlayout_content_content:
                if (ZgList != null && ZgList.size() >= 2) {
                    startActivity(new Intent(mActivity, DrugClassifgActivity.class)
                            .putExtra("Ypmc", ZgList.get(1).getYpmc())
                            .putExtra("Cdmc", ZgList.get(1).getCdmc()));
                }
                break;
            case R.id.linearlayout_content_right:
                if (ZgList != null && ZgList.size() >= 3) {
                    startActivity(new Intent(mActivity, DrugClassifgActivity.class)
                            .putExtra("Ypmc", ZgList.get(2).getYpmc())
                            .putExtra("Cdmc", ZgList.get(2).getCdmc()));
                }
                break;
            case R.id.linearlayout_buttom_left:
                if (SelfList != null && SelfList.size() >= 1) {
                    startActivity(new Intent(mActivity, DrugClassifgActivity.class)
                            .putExtra("Ypmc", SelfList.get(0).getYpmc())
                            .putExtra("Cdmc", SelfList.get(0).getCdmc()));
                }
                break;
            case R.id.linearlayout_buttom_content:
                if (SelfList != null && SelfList.size() >= 2) {
                    startActivity(new Intent(mActivity, DrugClassifgActivity.class)
                            .putExtra("Ypmc", SelfList.get(1).getYpmc())
                            .putExtra("Cdmc", SelfList.get(1).getCdmc()));
                }
                break;
            case R.id.linearlayout_buttom_right:
                if (SelfList != null && SelfList.size() >= 3) {
                    startActivity(new Intent(mActivity, DrugClassifgActivity.class)
                            .putExtra("Ypmc", SelfList.get(2).getYpmc())
                            .putExtra("Cdmc", SelfList.get(2).getCdmc()));
                }
                break;
            default:
                break;
        }
    }

    /*
    * 广告动画
    * */
    protected Animation outToRightAnimation() {// 向右滑出效果
        // Slides the floating image from its own position to fab.getWidth() pixels to the right
        // over two seconds, slowing down as it goes. fillAfter keeps it at the end position. The
        // width is read at call time, and it is 0 before layout, in which case the view does not
        // move.
        float x = 0, y = 0;

        // 类型 -1 按绝对值处理
        Animation outToRight = new TranslateAnimation(-1,
                x, -1, fab.getWidth(),
                -1, y, -1, y);
        outToRight.setDuration(2000);
        outToRight.setFillAfter(true);
        outToRight.setInterpolator(new DecelerateInterpolator());
        return outToRight;

    }


    /*
     * 广告动画
     * */
    protected Animation inToRightAnimation() {// 从右滑进效果
        // The reverse of outToRightAnimation: the image starts one width to the right and slides
        // back to offset 0, with the same two-second duration and decelerating easing.
        float x = 0, y = 0;

        // 类型 -1 按绝对值处理
        Animation inToRight = new TranslateAnimation(-1,
                fab.getWidth(), -1, x,
                -1, y, -1, y);
        inToRight.setDuration(2000);
        inToRight.setFillAfter(true);
        inToRight.setInterpolator(new DecelerateInterpolator());
        return inToRight;

    }
}
