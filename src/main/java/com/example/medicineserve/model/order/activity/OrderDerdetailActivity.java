/*
 * Shows one sales order's detail screen and runs the actions the server allows on it. bindData
 * reads the order id from the launching intent. getDatas fetches the detail and fills the summary,
 * express-number and invoice rows, product thumbnails and contact block, builds the action buttons
 * from flags in the response, and starts the receipt info request that fills dataBean. Each button
 * or tap handler posts one request through NetManager, named by its method string, and handles the
 * reply in its listener: it toasts the result, or, for handling and voiding, broadcasts a list
 * refresh and moves to OrderConfirmActivity. A single loading dialog is shared by the requests and
 * is closed by their listeners or by showErrorHint.
 */
package com.example.medicineserve.model.order.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseFragmentActivity;
import com.example.medicineserve.bean.ChangeLogisticBean;
import com.example.medicineserve.bean.LogisticsMessagsBean;
import com.example.medicineserve.bean.OrderDerdetailBean;
import com.example.medicineserve.bean.OrderReceiptInfoBean;
import com.example.medicineserve.bean.RemarkBean;
import com.example.medicineserve.bean.ReturnBean;
import com.example.medicineserve.bean.SendOrderListBean;
import com.example.medicineserve.model.account.activity.TerminalQueryActivty;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.net.Session;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.ActionSheetDialog;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.example.medicineserve.view.dialog.AlertDialog1;
import com.example.medicineserve.view.dialog.AlertDialog_order_payment;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDerdetailActivity extends BaseFragmentActivity {

    private static final String TAG = "OrderDerdetailActivity";
    private TextView textviewOrderInformationShow, textviewUnit, textviewLinkman, textviewMobile, textviewAddess, textview_logistics;
    private TextView textviewZipCode, textviewMailbox, textviewRemark, text1, text2, text3, textView6;
    private LinearLayout lin_express, linearlayout, lin_zhanwei;
    private LinearLayout lin_invoice;
    private LinearLayout lin_ExpressNumber;
    private FlowLayout orderdetailFlowlayout;
    private TagFlowLayout orderbotton;
    private LayoutInflater mInflater;
    private AlertDialog1 dialog2;
    private AlertDialog dialog3;
    /**
     * Order id read from the launching intent's "_id" extra in bindData and sent as the order key
     * by every later request. It stays 0 when the extras hold no int under that key.
     */
    private int orderIdss;
    private View lin_line, lin_logistics;
    private TagAdapter<String> mAdapter;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Action button labels, in the order getDatas appends them. The tag click handler switches on
     * these exact strings, so a label changed in one place must be changed in the other. Entries
     * are only ever appended, so a second detail response would add the same labels again.
     */
    public List<String> bottonArray = new ArrayList<String>();
    private String CompanyName;
    /**
     * The ".00" pattern always prints two decimals and forces no integer digit, so 801f formats as
     * "801.00". It formats only the suggested minimum in the receipt dialog.
     */
    private DecimalFormat decimalFormat = new DecimalFormat(".00");
    /**
     * Void reasons offered by showStateDialog, which reads an item's text at its 1-based index
     * minus one. The last entry, 其他, makes VoidOrder require the extra note before it continues.
     */
    public String[] stringList = {"首营问题", "服务问题", "不能开具发票", "不能提供清单", "物流费用太高", "错订单，重新下", "其他"};
    /**
     * YwRemark text from the detail response. It decides whether the remark view gets that text or
     * only the 编辑备注 hint.
     */
    private String remark = "";
    /**
     * cause holds the void reason captured when the void form is confirmed, and setVoidOrder sends
     * it. mCopiedText holds the last string placed on the clipboard.
     */
    private String cause = "", mCopiedText;
    /**
     * Note from the void form's 其他说明 field. It is captured together with cause and sent as Remark
     * by setVoidOrder.
     */
    private String remark1 = "";
    /**
     * Electronic invoice URLs. The list stays at its initial empty value unless the detail carries
     * a non-empty Dzfp list, so by default no invoice rows appear.
     */
    private List<String> invoiceList = new ArrayList<>();
    private List<LogisticsMessagsBean.DataEntity.ListEntity> logisticsList;
    /**
     * Logistics company id picked in TerminalQueryActivty. onActivityResult sets it just before
     * ChangeLogistic sends it, and it is -1 when the result lacks "logId".
     */
    private int logisticsId;
    /**
     * Refund amount taken from the detail response only when IsReturnMoney is true, and sent as is
     * by SetRefundInfo. It is null before then.
     */
    private String ReturnAmount;
    /**
     * Receipt info that drives the 订单收款 dialog. It stays null until GetOrderReceiptInfo receives a
     * Code 0 reply.
     */
    private OrderReceiptInfoBean.DataBean dataBean;
    private PopupWindow mPopupWindow;
    private Button btnCopy;
    private TextView tv_copy_info, tv_copy_ExpressNumber;

    private void initPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.layout_popup_window, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        btnCopy = view.findViewById(R.id.btn_copy);
    }

    /**
     * Sets the layout and title bar, then creates the loading dialog that every request method
     * later shows or dismisses.
     */
    @Override
    public void setContentView() {
        this.setContentView(R.layout.activity_orderdetail);
        BackTitleBarUtil bar = new BackTitleBarUtil(this);
        bar.setTitle(getResources().getString(R.string.string_order_information));
        bar.setImageButtonRightViVisibility(View.GONE);
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    /**
     * Looks up every view the click handlers and the detail response write into. These fields must
     * be set before either of those runs.
     */
    @Override
    public void initView() {
        textviewOrderInformationShow = (TextView) findViewById(R.id.textview_order_information_show);
        orderdetailFlowlayout = (FlowLayout) findViewById(R.id.orderdetail_flowlayout);
        orderbotton = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        textviewUnit = (TextView) findViewById(R.id.textview_unit);
        textviewLinkman = (TextView) findViewById(R.id.textview_linkman);
        textviewMobile = (TextView) findViewById(R.id.textview_mobile);
        textviewAddess = (TextView) findViewById(R.id.textview_addess);
        textviewZipCode = (TextView) findViewById(R.id.textview_zip_code);
        textviewMailbox = (TextView) findViewById(R.id.textview_mailbox);
        tv_copy_info = findViewById(R.id.tv_copy_info);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        lin_logistics = findViewById(R.id.lin_logistics);
        textview_logistics = findViewById(R.id.textview_logistics);
        textviewRemark = findViewById(R.id.textview_remark);
        textView6 = (TextView) findViewById(R.id.textView6);
        // mInflater is used later to build the action buttons, the product thumbnails and the
        // count label.
        mInflater = LayoutInflater.from(this);
        lin_ExpressNumber = findViewById(R.id.lin_ExpressNumber);
        lin_line = findViewById(R.id.lin_line);
        lin_express = findViewById(R.id.lin_express);
        lin_invoice = findViewById(R.id.lin_invoice);
        linearlayout = findViewById(R.id.linearlayout);
        lin_zhanwei = findViewById(R.id.lin_zhanwei);

        // For ywUserType "2", the profit line text2 becomes invisible but keeps its space, the
        // linearlayout block is removed, and lin_zhanwei is shown. Any other value, including
        // null, shows text2 and linearlayout and leaves lin_zhanwei as the layout sets it.
        if (Session.getInstance().ywUserType != null && Session.getInstance().ywUserType.equals("2")) {
            text2.setVisibility(View.INVISIBLE);
            linearlayout.setVisibility(View.GONE);
            lin_zhanwei.setVisibility(View.VISIBLE);
        } else {
            text2.setVisibility(View.VISIBLE);
            linearlayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the screen's data loading and builds the two reusable dialogs.
     */
    @Override
    public void bindData() {
        super.bindData();
        if (getIntent() != null) {
            // Bundle.getInt returns 0 when "_id" is absent, so the detail would then be requested
            // for order 0.
            orderIdss = getIntent().getExtras().getInt("_id");
            getDatas(orderIdss);
        }
        // The company list request is issued right after the detail request. Both use the same
        // loading dialog, and the detail response is what closes it.
        getLogisticsMessags();
        // Both dialogs are built once and reused: dialog2 serves the remark editor and the
        // void-order form, and dialog3 serves the void confirmation.
        dialog2 = new AlertDialog1(this).builder();
        dialog3 = new AlertDialog(this).builder();
    }

    /**
     * Loads the order detail and builds the whole screen from it. bindData calls it once; the
     * express, invoice, thumbnail and button containers are only appended to, so another call
     * would duplicate their content.
     */
    private void getDatas(int orderId) {
        // Shown here and dismissed at the top of onResponse, or by showErrorHint when the request
        // fails.
        loadingPropressDialog.show();
        NetManager netManager = new NetManager(this);
        JSONObject canshu = new JSONObject();
        try {
            //传给我一个订单ID
            canshu.put("OrderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Calls GetOrderDetail. Screen content is filled only when Code is 0 and Data is present;
        // a non-zero Code toasts the server's Error text, and a null Error shows as "null".
        netManager.postRequest("https://api.medshop.example/Api/Direct/Sale/Order.ashx", "GetOrderDetail", canshu, new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                // Gson returns null for an empty body, and the check below then skips all filling.
                OrderDerdetailBean detailBean = new GsonBuilder().serializeNulls().create().fromJson(response, OrderDerdetailBean.class);
                if (detailBean != null) {
                    if (detailBean.getCode() == 0) {
                        if (detailBean.getData() != null) {
                            if (detailBean.getData().getOrderInfo() != null) {
                                final OrderDerdetailBean.DataBean.OrderInfoBean orderInfo = detailBean.getData().getOrderInfo();
                                // Type "2" users get the show1 template with eleven arguments and
                                // no purchase cost; everyone else gets a twelve-argument template
                                // with getPurchaseCost right after the amount. The argument before
                                // the pay amount is getAmount() + getPostage(), evaluated before
                                // it is turned into text.
                                if (Session.getInstance().ywUserType != null && Session.getInstance().ywUserType.equals("2")) {
                                    textviewOrderInformationShow.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_order_information_show1),
                                            orderInfo.getOrderId() + "", (orderInfo.getSupplier()), (orderInfo.getBuyTime()), (orderInfo.getOrderStatus()),
                                            orderInfo.getAmount() + "", orderInfo.getDiscountAmount() + "", orderInfo.getPostage() + "", (orderInfo.getAmount() + orderInfo.getPostage()) + "",
                                            orderInfo.getPayAmount() + "", orderInfo.getReturnAmount() + "", orderInfo.getPayStatus())));
                                } else {
                                    textviewOrderInformationShow.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_order_information_show),
                                            orderInfo.getOrderId() + "", (orderInfo.getSupplier()), (orderInfo.getBuyTime()), (orderInfo.getOrderStatus()),
                                            orderInfo.getAmount() + "", orderInfo.getPurchaseCost() + "", orderInfo.getDiscountAmount() + "", orderInfo.getPostage() + "", (orderInfo.getAmount() + orderInfo.getPostage()) + "",
                                            orderInfo.getPayAmount() + "", orderInfo.getReturnAmount() + "", orderInfo.getPayStatus())));

                                }

                                // Starts the receipt info request whose Code 0 reply fills
                                // dataBean for the 订单收款 action.
                                GetOrderReceiptInfo(orderInfo.getOrderId() + "");
                                // Express numbers become rows in lin_ExpressNumber, which is never
                                // cleared here. With a null or empty list, the divider and express
                                // block keep the visibility the layout gives them.
                                if (orderInfo.getExpressNumberList() != null && orderInfo.getExpressNumberList().size() > 0) {

                                    lin_line.setVisibility(View.VISIBLE);
                                    lin_express.setVisibility(View.VISIBLE);
                                    // Each row pairs a label that opens the tracking screen with
                                    // an icon-only view that copies the same number.
                                    for (int i = 0; i < orderInfo.getExpressNumberList().size(); i++) {
                                        LinearLayout linearLayout = new LinearLayout(OrderDerdetailActivity.this);
                                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                        TextView textView = new TextView(OrderDerdetailActivity.this);
                                        TextView tv_copy_ExpressNumber = new TextView(OrderDerdetailActivity.this);
                                        textView.setTextSize(16);
                                        textView.setHeight(75);
                                        // finalI gives the click listeners an effectively final
                                        // copy of the loop index.
                                        final int finalI = i;
                                        // Every case formats the yundan resource with the 1-based
                                        // position and the number after a leading space. For the
                                        // second of three numbers, the arguments are "2" and a
                                        // space followed by that number.
                                        if (orderInfo.getExpressNumberList().size() == 1) {
                                            textView.setText(Html.fromHtml(String.format(getResources().getString(R.string.yundan), "" + (i + 1), " " + orderInfo.getExpressNumberList().get(i))));
                                        } else if (orderInfo.getExpressNumberList().size() > 1) {
                                            if (i == 0) {
                                                textView.setText(Html.fromHtml(String.format(getResources().getString(R.string.yundan), "" + (i + 1), " " + orderInfo.getExpressNumberList().get(i))));
                                            } else if (i == orderInfo.getExpressNumberList().size() - 1) {
                                                textView.setText(Html.fromHtml(String.format(getResources().getString(R.string.yundan), "" + (i + 1), " " + orderInfo.getExpressNumberList().get(i))));
                                            } else {
                                                textView.setText(Html.fromHtml(String.format(getResources().getString(R.string.yundan), "" + (i + 1), " " + orderInfo.getExpressNumberList().get(i))));
                                            }
                                        }
                                        textView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The number is read from the list again at click
                                                // time and passed as the string extra
                                                // "LogisticsNumber".
                                                startActivity(new Intent(OrderDerdetailActivity.this, InquiryLogisticsActivity.class).
                                                        putExtra("LogisticsNumber", orderInfo.getExpressNumberList().get(finalI) + ""));
                                            }
                                        });
                                        Drawable dwc = getResources().getDrawable(R.drawable.copy);
                                        //必须设置图片大小，否则不显示
                                        dwc.setBounds(0, 0, dwc.getMinimumWidth(), dwc.getMinimumHeight());
                                        tv_copy_ExpressNumber.setCompoundDrawables(null, null, dwc, null);
                                        // Padding of 100 px on the left and 50 px on the right
                                        // surrounds the icon. The icon is the right compound
                                        // drawable of a view that has no text.
                                        tv_copy_ExpressNumber.setPadding(100, 0, 50, 0);
                                        tv_copy_ExpressNumber.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Stores the number in the mCopiedText field, then
                                                // hands it to copyText.
                                                mCopiedText = orderInfo.getExpressNumberList().get(finalI) + "";
                                                copyText(mCopiedText);
                                            }
                                        });
                                        linearLayout.addView(textView);
                                        linearLayout.addView(tv_copy_ExpressNumber);
                                        lin_ExpressNumber.addView(linearLayout);
                                    }
                                }

                                // invoiceList is replaced only by a non-empty Dzfp. A null or
                                // empty Dzfp leaves the earlier list in place.
                                if (orderInfo.getDzfp() != null && orderInfo.getDzfp().size() > 0) {
                                    invoiceList = orderInfo.getDzfp();
                                }
                                if (invoiceList != null && invoiceList.size() > 0) {
                                    lin_invoice.setVisibility(View.VISIBLE);
                                    // Each invoice becomes an underlined, blue, tappable row in
                                    // lin_invoice.
                                    for (int i = 0; i < invoiceList.size(); i++) {
                                        TextView tv_invoice = new TextView(OrderDerdetailActivity.this);
                                        tv_invoice.setTextSize(16);
                                        tv_invoice.setHeight(75);
                                        tv_invoice.setTextColor(getResources().getColor(R.color.actionsheet_blue));
                                        tv_invoice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

                                        // setFlags on the paint replaced all its flags with the
                                        // underline flag alone, so anti-aliasing has to be
                                        // switched back on here.
                                        tv_invoice.getPaint().setAntiAlias(true);
                                        final int finalI = i;
                                        // With more than one invoice, the first and last labels
                                        // get three trailing spaces after the number and the
                                        // middle ones get none, so three invoices give "1   ", "2"
                                        // and "3   ". A single invoice gets no spaces.
                                        if (invoiceList.size() == 1) {
                                            tv_invoice.setText(Html.fromHtml(String.format(getResources().getString(R.string.invoice), "" + (i + 1))));
                                        } else if (invoiceList.size() > 1) {
                                            if (i == 0) {
                                                tv_invoice.setText(Html.fromHtml(String.format(getResources().getString(R.string.invoice), (i + 1) + "   ")));
                                            } else if (i == invoiceList.size() - 1) {
                                                tv_invoice.setText(Html.fromHtml(String.format(getResources().getString(R.string.invoice), (i + 1) + "   ")));
                                            } else {
                                                tv_invoice.setText(Html.fromHtml(String.format(getResources().getString(R.string.invoice), "" + (i + 1))));
                                            }
                                        }
                                        tv_invoice.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens the invoice URL in InvoiceWebviewActivity
                                                // under the title 电子发票.
                                                startActivity(new Intent(OrderDerdetailActivity.this, InvoiceWebviewActivity.class)
                                                        .putExtra("Title", "电子发票")
                                                        .putExtra("Url", invoiceList.get(finalI) + ""));
                                            }
                                        });

                                        lin_invoice.addView(tv_invoice);
                                    }
                                }
                                // text1, including its 订单号： prefix, is also the first part of the
                                // summary that tv_copy_info copies.
                                text1.setText("订单号：" + orderInfo.getOrderId());
                                // Profit is formatted through the strings_Profit resource into
                                // text2, the view hidden for type "2" users.
                                text2.setText(Html.fromHtml(String.format(getResources().getString(R.string.strings_Profit),orderInfo.getProfit())));
                                text3.setText("订单状态：" + orderInfo.getOrderStatus());

                                // Labels are appended in a fixed order from the detail flags:
                                // void, handle, send, fee change, refund, receipt. The handle and
                                // send flags also reveal the logistics row with the company name,
                                // and tapping that row lets the user change the company.
                                if (orderInfo.isIsCanCancel()) {
                                    bottonArray.add("作废订单");
                                }
                                if (orderInfo.isChuliShow()) {
                                    bottonArray.add("请求处理");
                                    lin_logistics.setVisibility(View.VISIBLE);
                                    textview_logistics.setText(orderInfo.getLogisticName());
                                }
                                if (orderInfo.isFaSongShow()) {
                                    bottonArray.add("发送订单");
                                    lin_logistics.setVisibility(View.VISIBLE);
                                    textview_logistics.setText(orderInfo.getLogisticName());
                                }
                                Log.e(TAG, "onResponse: "+detailBean.getData().isWlfBtnShow());
                                if (detailBean.getData().isWlfBtnShow()) {
                                    bottonArray.add("物流费修改");
                                }
                                // Besides adding the refund button, keeps the server's
                                // ReturnAmount for SetRefundInfo to send.
                                if(detailBean.getData().isIsReturnMoney()){
                                    bottonArray.add("订单退款");
                                    ReturnAmount = detailBean.getData().getReturnAmount();
                                }
                                if (detailBean.getData().isSkBtnShow()) {
                                    bottonArray.add("订单收款");
                                }

                                // WlShow reveals the logistics row without adding any button.
                                if (detailBean.getData().isWlShow()) {
                                    lin_logistics.setVisibility(View.VISIBLE);
                                    textview_logistics.setText(orderInfo.getLogisticName());
                                }
                            }
                            // The adapter is set whenever Data is present, even when OrderInfo is
                            // null, and then shows whatever labels bottonArray already holds.
                            mAdapter = new TagAdapter<String>(bottonArray) {
                                @Override
                                public View getView(FlowLayout parent, int position, String text) {
                                    // Each label inflates a new button without attaching it,
                                    // because the flow layout adds the returned view itself.
                                    Button button = (Button) mInflater.inflate(R.layout.order_normal_button, orderbotton, false);
                                    button.setText(text);

                                    // Only the send button gets the highlighted selector
                                    // background and white text.
                                    if (text.equals("发送订单")) {
                                        button.setBackgroundResource(R.drawable.selector_bn_bg);
                                        button.setTextColor(getResources().getColor(R.color.white));
                                    }
                                    button.setTextSize(16);
                                    return button;
                                }
                            };

                            orderbotton.setAdapter(mAdapter);
                            // Clicks are routed by label text rather than by position, so
                            // reordering the labels above does not change which method runs.
                            orderbotton.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                @Override
                                public boolean onTagClick(View view, int position, FlowLayout parent) {
                                    Log.e(TAG, "onTagClick: " + bottonArray.get(position));

                                    String s = bottonArray.get(position);
                                    switch (s) {
                                        case "作废订单":
                                            VoidOrder();
                                            break;
                                        case "请求处理":
                                            setRequestDispose();
                                            break;
                                        case "发送订单":
                                            sendOrderRequest();
                                            break;
                                        case "订单收款":
                                            the_order_of();
                                            break;
                                        case "订单退款":
                                            // The refund tag is made unclickable while its
                                            // confirmation is open. 点错了 re-enables it;
                                            // SetRefundInfo hides it after any server reply and
                                            // re-enables it on a network error.
                                            view.setClickable(false);
                                            // In this dialog, the confirming "是的" action sits on
                                            // the negative button and "点错了" sits on the positive
                                            // one.
                                            new AlertDialog(OrderDerdetailActivity.this).builder().setTitle("提示").setMsg("确认要进行订单退款操作吗？").setNegativeButton("是的", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // orderIdss is sent as text; the amount comes from
                                                    // the ReturnAmount field.
                                                    SetRefundInfo(view,orderIdss+"");
                                                }
                                            }).setPositiveButton("点错了", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    view.setClickable(true);
                                                }
                                            }).show();

                                            break;
                                        case "物流费修改":
                                            //修改物流费接口
                                            final AlertDialog_order_Fee dialog = new AlertDialog_order_Fee(OrderDerdetailActivity.this).builder();
                                            dialog.setPositiveButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // getNum yields the new fee as an int, sent as
                                                    // OrderLogFee. The dialog closes as soon as the
                                                    // request is posted, whatever the later outcome.
                                                    int num = dialog.getNum();
                                                    UpdateOrederLogFee(num);
                                                    dialog.dismiss();
                                                }
                                            }).setNegativeButton("取消", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            }).setCancelable(false).setCanceledOnTouchOutside(false).show();

                                            break;
                                        default:
                                            break;
                                    }
                                    // Returning true marks every tag click as handled.
                                    return true;
                                }
                            });


                                /*商品截图部分 flowlayout的实现*/
                            List<OrderDerdetailBean.DataBean.ListBean> list = detailBean.getData().getList();
                            // Shows at most the first four product images, followed by a label
                            // with the total from getCount, so six products give four images and
                            // the count label. A null or empty list adds nothing, not even the
                            // label.
                            if (list != null && list.size() > 0) {
                                if (list.size() >= 4) {
                                    for (int i = 0; i < 4; i++) {

                                        ImageView imageView = (ImageView) mInflater.inflate(R.layout.layout_iamgeview, orderdetailFlowlayout, false);
                                        // Universal Image Loader fetches each image URL into its
                                        // inflated view in the background.
                                        ImageLoader.getInstance().displayImage(list.get(i).getImage(), imageView);
                                        orderdetailFlowlayout.addView(imageView);
                                    }

                                } else {
                                    for (int i = 0; i < list.size(); i++) {
                                        ImageView imageView = (ImageView) mInflater.inflate(R.layout.layout_iamgeview, orderdetailFlowlayout, false);
                                        ImageLoader.getInstance().displayImage(list.get(i).getImage(), imageView);
                                        orderdetailFlowlayout.addView(imageView);
                                    }
                                }
                                // This local linearlayout is a freshly inflated label holder,
                                // separate from the linearlayout field that initView hides for
                                // type "2" users.
                                LinearLayout linearlayout = (LinearLayout) mInflater.inflate(R.layout.layout_add_textview, orderdetailFlowlayout, false);
                                TextView textView = linearlayout.findViewById(R.id.textview);
                                textView.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_order_total_text),
                                        detailBean.getData().getCount() + "")));
                                orderdetailFlowlayout.addView(linearlayout);

                            }
                            /*end*/

                            if (detailBean.getData().getContacterInfo() != null) {
                                OrderDerdetailBean.DataBean.ContacterInfoBean contacterInfo = detailBean.getData().getContacterInfo();
                                // String concatenation turns a null YwRemark into the text "null",
                                // which is why the check below treats "null" like an empty remark.
                                remark = contacterInfo.getYwRemark() + "";
                                textviewUnit.setText(contacterInfo.getComnapy());
                                textviewLinkman.setText(contacterInfo.getContacter());
                                textviewMobile.setText(contacterInfo.getMobile());
                                textviewAddess.setText(contacterInfo.getAddress());
                                textviewZipCode.setText(contacterInfo.getZipCode());
                                textviewMailbox.setText(contacterInfo.getEmail());
                                // The terminal's own remark is shown read-only in textView6 with a
                                // 终端备注: prefix, separate from the editable YwRemark.
                                textView6.setText("终端备注:" + contacterInfo.getRemark());

                                // Spaces are removed before testing, so a remark made only of
                                // spaces counts as empty and gets the 编辑备注 hint.
                                if (remark != null && remark.replaceAll(" ", "") != null && !remark.replaceAll(" ", "").equals("null") && !remark.replaceAll(" ", "").equals("")) {
                                    textviewRemark.setText(remark);
                                } else {
                                    textviewRemark.setHint("编辑备注");
                                }
                            }

                        }
                    } else {
                        ToastAlone.showToast(OrderDerdetailActivity.this, detailBean.getError() + "", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // A network failure closes the loading dialog and toasts the error text.
                showErrorHint(error);

            }
        });


    }

    /**
     * Puts the text on the system clipboard as plain text with a null label, then shows a toast
     * repeating it. A duration of 0 equals Toast.LENGTH_SHORT.
     */
    private void copyText(String mCopiedText) {

        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        //将文本内容放到系统剪贴板里。
        cmb.setPrimaryClip(ClipData.newPlainText(null, mCopiedText));
        ToastAlone.showToast(OrderDerdetailActivity.this, "复制成功：" + mCopiedText, 0);
    }

    /**
     * Wires the tap handlers; they read the views at tap time, so they copy whatever the detail
     * response has filled in by then.
     */
    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        // Each contact field copies its own text behind a label. Tapping the mobile view, for
        // example, copies 联系电话： followed by the number shown.
        textviewUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCopiedText = "单位名称：" + textviewUnit.getText().toString();
                copyText(mCopiedText);
            }
        });
        textviewLinkman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCopiedText = "联系人：" + textviewLinkman.getText().toString();
                copyText(mCopiedText);
            }
        });
        textviewMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCopiedText = "联系电话：" + textviewMobile.getText().toString();
                copyText(mCopiedText);
            }
        });

        textviewAddess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCopiedText = "收货地址：" + textviewAddess.getText().toString();
                copyText(mCopiedText);
            }
        });

        tv_copy_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // text1 already starts with 订单号：. The address, unit, contact and phone follow,
                // each joined by a comma and a line break.
                mCopiedText = text1.getText().toString() +
                        ",\n收货地址：" + textviewAddess.getText().toString() +
                        ",\n单位名称：" + textviewUnit.getText().toString() +
                        ",\n联系人：" + textviewLinkman.getText().toString() +
                        ",\n联系电话：" + textviewMobile.getText().toString();
                copyText(mCopiedText);
            }
        });
        orderdetailFlowlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the thumbnail area opens the full item list for this order.
                startActivity(new Intent(OrderDerdetailActivity.this, OrderDrugSubsidiaryActivity.class).putExtra("orderId", orderIdss));
            }
        });
        textviewRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor is prefilled with the remark view's current text, which is empty when
                // only the hint is showing.
                dialog2.setEdit_other_msg((String) textviewRemark.getText());
                dialog2.setTitle("备注")
                        .setTxtMsgListener1("", null)
                        .setTxtOtherTitle("")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // setMessage sends the edited remark; the remark view changes only
                                // after the server accepts it.
                                String rerks = dialog2.getRerks();
                                setMessage(rerks);

                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel resets the dialog's fields.
                        dialog2.setInitialization();
                    }
                }).setCancelable(false).setCanceledOnTouchOutside(false).show();
            }
        });

        textview_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 is what onActivityResult matches. The tag extra "2" is passed to
                // the query screen.
                Intent intent = new Intent(OrderDerdetailActivity.this, TerminalQueryActivty.class);
                intent.putExtra("tag", "2");
                startActivityForResult(intent, 2);
            }
        });
    }


    private void the_order_of() {
        // dataBean is set only by the GetOrderReceiptInfo response with Code 0, which getDatas
        // requests after the detail arrives. Until then it is null, and this method returns
        // without action.
        if (dataBean == null) {
            return;
        }
        // isIsSaveShow gates the whole action; when it is false, the server's tips text is toasted
        // instead.
        if (dataBean.isIsSaveShow()) {
            // getOrderAmount must parse as a float, or parseFloat throws NumberFormatException. An
            // amount of zero or less only writes a log line and opens nothing.
            if (Float.parseFloat(dataBean.getOrderAmount()) > 0) {
                final AlertDialog_order_payment dialog_payment = new AlertDialog_order_payment(OrderDerdetailActivity.this).builder(Float.parseFloat(dataBean.getOrderAmount()));
                // 80% of the order amount; for an amount of 1000 this gives 800.
                float minOrderAmount = (float) (Float.parseFloat(dataBean.getOrderAmount()) * 0.8);
                // The dialog shows the account name, company and order info from dataBean, and it
                // is opened before its buttons are attached.
                dialog_payment.setCancelable(false).setCanceledOnTouchOutside(false)
                        .setTextTitle("收款申请")
                        .setTextName(dataBean.getAccountName())
                        .setText_company(dataBean.getCompanyName())
                        .setText_balance(dataBean.getOrderInfo())
                        .setOrderinfoVisibility(View.VISIBLE)
                        .show();
                dialog_payment.setPositiveButton("提交", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogCatUtils.e(TAG, "onClick:" + orderIdss);
                        LogCatUtils.e(TAG, "onClick:" + dialog_payment.getRerks());
                        // 收款金额必须大于订单金额的80%
                        if (dialog_payment.getNum() > Float.parseFloat(dataBean.getOrderAmount()) * 0.8) {
                            // Amount and remark go out as strings, and the dialog closes right
                            // after posting, before any reply arrives.
                            SetOrderReceiptInfo(orderIdss + "", dialog_payment.getNum() + "", dialog_payment.getRerks());
                            dialog_payment.dismiss();
                        } else {
                            dialog_payment.setText_Amount(decimalFormat.format(minOrderAmount + 1) + "");
                            ToastAlone.showToast(OrderDerdetailActivity.this, "收款金额需要大于订单金额的80%", 0);
                        }
                    }
                })
                        .setNegativeButton("关闭", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });


            } else {
                Log.e(TAG, "onClick: 收款订单金额为空");
            }

        } else {
            ToastAlone.showToast(OrderDerdetailActivity.this, dataBean.getTips(), 0);
        }
    }

    private void VoidOrder() {
        // Reuses dialog2 as the void form: tapping the reason text opens showStateDialog, and the
        // other-note field carries the extra explanation.
        dialog2.setTitle("作废订单")
                .setTxtMsgListener("作废原因：", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showStateDialog();
                    }
                })
                .setTxtOtherTitle("其他说明：")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogCatUtils.e(TAG, "onClick: textview_msg<-" + dialog2.textview_msg.getText() + "->");
                        LogCatUtils.e(TAG, "onClick: edit_other_msg<-" + dialog2.edit_other_msg.getText() + "->");
                        // cause and remark1 are captured here when the form is confirmed.
                        // setVoidOrder later sends these stored values, not the form's current
                        // ones.
                        cause = dialog2.textview_msg.getText().toString();
                        remark1 = dialog2.edit_other_msg.getText().toString();
                        // Choosing 其他 requires a non-empty note; any other reason only needs some
                        // reason text. Both paths end in the same dialog3 confirmation, whose 确定
                        // calls setVoidOrder.
                        if ("其他".equals(dialog2.textview_msg.getText())) {
                            if (!TextUtils.isEmpty(dialog2.edit_other_msg.getText())) {
                                LogCatUtils.e(TAG, "onClick: 2");
                                dialog3.setTitle("你确定作废订单吗？")
                                        .setImage(R.drawable.u363)
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                setVoidOrder();
                                            }
                                        })
                                        .setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        })
                                        .setCanceledOnTouchOutside(false)
                                        .show();
                            } else {
                                LogCatUtils.e(TAG, "onClick: 3");
                                ToastAlone.showToast(OrderDerdetailActivity.this, "请输入其他说明的详细信息！", 0);
                            }
                        } else {
                            if (TextUtils.isEmpty(dialog2.textview_msg.getText())) {
                                LogCatUtils.e(TAG, "onClick: 3");
                                ToastAlone.showToast(OrderDerdetailActivity.this, "请输入其他说明的详细信息！", 0);
                            } else {
                                LogCatUtils.e(TAG, "onClick: 1");
                                dialog3.setTitle("你确定作废订单吗？")
                                        .setImage(R.drawable.u363)
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                setVoidOrder();
                                            }
                                        })
                                        .setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        })
                                        .setCanceledOnTouchOutside(false)
                                        .show();
                            }
                        }
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    /**
     * Saves the remark with every space removed, so "a b" is sent as "ab". On Result 1 the view
     * shows the remark as typed, and an all-space remark falls back to the hint.
     */
    private void setMessage(final String rerks) {
        NetManager netManager = new NetManager(this);
        JSONObject canshu = new JSONObject();
        try {
            canshu.put("OrderId", orderIdss);
            canshu.put("Remark", rerks.replace(" ", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        netManager.postRequest("https://api.medshop.example/Api/Direct/Sale/Order.ashx", "EditRemark", canshu, new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // A malformed body throws JsonSyntaxException, which is caught below and only
                    // printed.
                    RemarkBean remarkBean = new Gson().fromJson(response, RemarkBean.class);
                    if (remarkBean != null) {
                        if (remarkBean.getCode() == 0) {
                            if (remarkBean.getData() != null) {
                                if (remarkBean.getData().getResult() == 1) {
                                    ToastAlone.showToast(OrderDerdetailActivity.this, remarkBean.getData().getMessage(), Toast.LENGTH_SHORT);
                                    // dialog2 is reset only after Result 1, so a refused save
                                    // keeps the typed text for another try.
                                    dialog2.setInitialization();
                                    textviewRemark.setText(rerks);
                                    if (textviewRemark.getText().toString().replace(" ", "").equals("")) {
                                        textviewRemark.setHint("编辑备注");
                                    }
                                } else if (remarkBean.getData().getResult() == 0) {
                                    ToastAlone.showToast(OrderDerdetailActivity.this, remarkBean.getData().getMessage(), Toast.LENGTH_SHORT);
                                }
                            }
                        } else {
                            ToastAlone.showToast(OrderDerdetailActivity.this, remarkBean.getError() + "", Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {

            }
        });

    }

    private void GetOrderReceiptInfo(String orderId) {
        NetManager netManager = new NetManager(this);
        JSONObject canshu = new JSONObject();
        try {
            // This endpoint takes the lower-case key "orderId", unlike the "OrderId" the order
            // endpoints use.
            canshu.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        netManager.postRequest("https://api.medshop.example/Api/Direct/Sale/ReceiptInfo.ashx", "GetOrderReceiptInfo", canshu, new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    OrderReceiptInfoBean infoBean = new Gson().fromJson(response, OrderReceiptInfoBean.class);
                    // Only Code 0 sets dataBean. Other codes and network errors leave it
                    // unchanged, which is null on first load.
                    if (infoBean.getCode() == 0) {
                        dataBean = infoBean.getData();

                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {

            }
        });

    }

    private void SetRefundInfo(View view,String orderId){
        NetManager netManager = new NetManager(this);
        JSONObject canshu = new JSONObject();
        try {
            canshu.put("orderId", orderId);
            // ReturnAmount is the value kept from the detail response when its refund flag was
            // set.
            canshu.put("ReturnAmount", ReturnAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        netManager.postRequest("https://api.medshop.example/Api/Direct/Sale/ReceiptInfo.ashx", "SetRefundInfo", canshu, new NetListener() {
            @Override
            public void onResponse(String response) {
                // The refund tag is hidden as soon as any reply arrives, before parsing, so it
                // cannot be used twice even when the server reports an error.
                view.setVisibility(View.GONE);
                try {
                    ReturnBean infoBean = new Gson().fromJson(response, ReturnBean.class);
                    if (infoBean.getCode() == 0) {
                        ToastAlone.showToast(OrderDerdetailActivity.this,infoBean.getData().getMessage(),0);
                    } else {
                        ToastAlone.showToast(OrderDerdetailActivity.this,infoBean.getError(),0);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                view.setClickable(true);
            }
        });
    }

    private void SetOrderReceiptInfo(String orderId, String orderAmount, String remark) {
        NetManager netManager = new NetManager(this);
        JSONObject canshu = new JSONObject();
        try {
            canshu.put("orderId", orderId);
            canshu.put("OrderAmount", orderAmount);
            canshu.put("Remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The outcome is only toasted: Data's message on Code 0, or the Error text otherwise. A
        // network failure goes through showErrorHint.
        netManager.postRequest("https://api.medshop.example/Api/Direct/Sale/ReceiptInfo.ashx", "SetOrderReceiptInfo", canshu, new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    ReturnBean returnBean = new Gson().fromJson(response, ReturnBean.class);
                    if (returnBean.getCode() == 0) {
                        ToastAlone.showToast(OrderDerdetailActivity.this,returnBean.getData().getMessage(),0);
                    } else {
                        ToastAlone.showToast(OrderDerdetailActivity.this,returnBean.getError(),0);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                showErrorHint(error);
            }
        });
    }

    private void showStateDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        ActionSheetDialog sheet = dialog.builder().setTitle("请选择药品类型");
        sheet.setCancelable(false).setCanceledOnTouchOutside(false);
        if (stringList != null && stringList.length > 0) {
            for (int i = 0; i < stringList.length; i++) {
                // Every reason is added in red. The item listener's which is treated as 1-based,
                // so tapping the first item writes stringList[0], 首营问题.
                dialog.addSheetItem(stringList[i], ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // dialog2 is shown again, then the chosen reason is written into
                                // its reason text.
                                dialog2.show();
                                dialog2.setTextMsg(stringList[which - 1]);
                            }
                        });
            }
        }
        dialog.show();
    }

    // 获取物流公司列表
    private void getLogisticsMessags() {
        NetManager netManager = new NetManager(this);
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    LogisticsMessagsBean logisticsMessagsBean = new Gson().fromJson(response, LogisticsMessagsBean.class);
                    if (logisticsMessagsBean != null) {
                        if (logisticsMessagsBean.getCode() == 0) {
                            if (logisticsMessagsBean.getData() != null) {
                                // Keeps the company list from a Code 0 reply that has data. Other
                                // replies and network errors leave logisticsList unchanged.
                                logisticsList = logisticsMessagsBean.getData().getList();
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        };
        // The shared loading dialog shown here is closed by the detail response or by a later
        // showErrorHint, not by this listener.
        loadingPropressDialog.show();
        // GetLogList takes no parameters, so null is passed as the body.
        netManager.postRequest("https://api.medshop.example/Api/Direct/Sale/MyInfo.ashx", "GetLogList", null, netListener);
    }

    // 物流修改
    private void ChangeLogistic() {
        // Sends the picked logistics company for this order. A Code 0 response with data toasts
        // its message; another code or a network error toasts the error.
        NetManager netManager = new NetManager(this);
        JSONObject map = new JSONObject();
        try {
            map.put("OrderId", orderIdss);
            map.put("LogisticId", logisticsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        netManager.postRequest("https://api.medshop.example/Api/Direct/Sale/Order.ashx", "ChangeLogistic", map, new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    ChangeLogisticBean changeLogisticBean = new Gson().fromJson(response, ChangeLogisticBean.class);
                    if (changeLogisticBean != null) {
                        if (changeLogisticBean.getCode() == 0) {
                            if (changeLogisticBean.getData() != null) {

                                String msg = changeLogisticBean.getData().getMsg();
                                ToastAlone.showToast(OrderDerdetailActivity.this, msg, 0);
                            }
                        } else {
                            // A non-zero Code goes through showErrorHint, which also closes the
                            // loading dialog if it is showing.
                            showErrorHint(changeLogisticBean.getError() + "");
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                showErrorHint(error);
            }
        });
    }

    private void sendOrderRequest() {
        NetManager netManager = new NetManager(this);
        JSONObject canshu = new JSONObject();
        try {
            canshu.put("OrderId", orderIdss);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Dismissed first, so every outcome below, including the early returns, leaves no
                // loading dialog on screen.
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    SendOrderListBean bean = gson.fromJson(response, SendOrderListBean.class);
                    if (bean != null) {
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                // Two server flags gate the send screen. IsSendOrder false toasts
                                // NoSendOrderMessage, IsShowOrderDetail false toasts
                                // OrderDetailMessage, and OrderSendActivity opens only when both
                                // are true.
                                if (!bean.getData().isIsSendOrder()) {
                                    ToastAlone.showToast(OrderDerdetailActivity.this, bean.getData().getNoSendOrderMessage(), Toast.LENGTH_SHORT);
                                    return;
                                } else if (!bean.getData().isIsShowOrderDetail()) {
                                    ToastAlone.showToast(OrderDerdetailActivity.this, bean.getData().getOrderDetailMessage(), Toast.LENGTH_SHORT);
                                    return;
                                }
                                // OrderSendActivity receives the order lines as a parcelable list,
                                // the balance, this order id, and getCUserId as UserId.
                                startActivity(new Intent(OrderDerdetailActivity.this, OrderSendActivity.class)
                                        .putParcelableArrayListExtra("OrdeDetailsList", bean.getData().getOrdeDetailsList())
                                        .putExtra("YwUserBalance", bean.getData().getYwUserBalance())
                                        .putExtra("OrderId", orderIdss)
                                        .putExtra("UserId", bean.getData().getCUserId()));
                            }
                        } else {
                            showErrorHint(bean.getError());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                showErrorHint(error);
            }
        };
        loadingPropressDialog.show();
        netManager.postRequest("https://api.medshop.example/Api/Direct/Sale/HandleOrder.ashx", "ShowOrderDetails", canshu, netListener);
    }

    /**
     * Asks the server to handle the order, passing the current remark along.
     */
    private void setRequestDispose() {
        NetManager netManager = new NetManager(this);
        JSONObject canshu = new JSONObject();
        try {
            canshu.put("OrderId", orderIdss);
            // The remark is taken from the text view, which holds the loaded or last saved remark,
            // or is empty when only the hint is shown.
            canshu.put("remark", textviewRemark.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    // getInt and getString throw JSONException when a key is missing. That
                    // exception is caught and only printed, after the loading dialog has already
                    // closed.
                    int code = object.getInt("Code");
                    String error = object.getString("Error");
                    if (code == 0) {
                        JSONObject data = object.getJSONObject("Data");
                        // Only IsSuccess true acts. A local broadcast with the orderListaction
                        // action reaches receivers in this app, OrderConfirmActivity opens with
                        // state 3, and this screen finishes. IsSuccess false shows nothing.
                        boolean isSuccess = data.getBoolean("IsSuccess");
                        if (isSuccess) {
                            //表示请求处理成功
                            LocalBroadcastManager.getInstance(OrderDerdetailActivity.this).sendBroadcast(new Intent("com.example.medicineserve.orderListaction"));
                            startActivity(new Intent(OrderDerdetailActivity.this, OrderConfirmActivity.class).putExtra("state", 3).putExtra("orderId", orderIdss));
                            finish();
                        }
                    } else {
                        showErrorHint(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                showErrorHint(error);
            }
        };
        loadingPropressDialog.show();
        netManager.postRequest("https://api.medshop.example/Api/Direct/Sale/HandleOrder.ashx", "RequestHandeOrder", canshu, netListener);
    }

    private void UpdateOrederLogFee(final int num) {
        NetManager netManager = new NetManager(this);
        JSONObject canshu = new JSONObject();
        try {
            canshu.put("OrderId", orderIdss);
            canshu.put("OrderLogFee", num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("Code");
                    String error = jsonObject.getString("Error");
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("Data");
                        int result = data.getInt("Result");
                        String message = data.getString("Message");
                        // Only Result 1 toasts the server's message. Other results show nothing,
                        // and the detail on screen is not reloaded.
                        if (result == 1) {
                            //物流费修改成功
                            ToastAlone.showToast(OrderDerdetailActivity.this, message, Toast.LENGTH_SHORT);
                        }
                    } else {
                        showErrorHint(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                showErrorHint(error);
            }
        };
        loadingPropressDialog.show();
        netManager.postRequest("https://api.medshop.example/Api/Direct/Sale/Order.ashx", "UpdateOrederLogFee", canshu, netListener);
    }

    private void setVoidOrder() {
        NetManager netManager = new NetManager(this);
        JSONObject canshu = new JSONObject();
        try {
            canshu.put("OrderId", orderIdss);
            // cause and remark1 hold the values captured when the void form was confirmed.
            canshu.put("Cause", cause);
            canshu.put("Remark", remark1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("Code");
                    String error = object.getString("Error");
                    if (code == 0) {
                        JSONObject data = object.getJSONObject("Data");
                        int result = data.getInt("Result");
                        // Result 1 follows the same path as a successful handle request, except
                        // that OrderConfirmActivity opens with state 4. Other results show
                        // nothing.
                        if (result == 1) {
                            //表示作废订单成功
                            LocalBroadcastManager.getInstance(OrderDerdetailActivity.this).sendBroadcast(new Intent("com.example.medicineserve.orderListaction"));
                            startActivity(new Intent(OrderDerdetailActivity.this, OrderConfirmActivity.class).putExtra("state", 4).putExtra("orderId", orderIdss));
                            finish();
                        }
                    } else {
                        showErrorHint(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                showErrorHint(error);
            }
        };
        loadingPropressDialog.show();
        netManager.postRequest("https://api.medshop.example/Api/Direct/Sale/Order.ashx", "CancelOrder", canshu, netListener);
    }

    /**
     * Common failure path: closes the loading dialog only if it is showing, then toasts the given
     * text.
     */
    private void showErrorHint(String error) {
        if (loadingPropressDialog != null && loadingPropressDialog.isShowing()) {
            loadingPropressDialog.dismiss();
        }
        ToastAlone.showToast(this, error.toString(), Toast.LENGTH_SHORT);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only for the logistics picker's request code 2 with RESULT_OK; a result without
        // "logName" changes nothing.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data.getStringExtra("logName") != null) {
                // The new company name is shown at once, and ChangeLogistic sends the change
                // without waiting for any confirmation.
                textview_logistics.setText(data.getStringExtra("logName"));
                logisticsId = data.getIntExtra("logId", -1);
                LogCatUtils.e(TAG, "onActivityResult: " + logisticsId);
                ChangeLogistic();

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog along with the activity, so a dialog that is still open does
        // not outlive its window.
        if (loadingPropressDialog != null) {
            loadingPropressDialog.dismiss();
        }
    }
}
