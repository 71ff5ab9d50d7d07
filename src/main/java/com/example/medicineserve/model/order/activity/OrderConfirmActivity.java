/*
 * Result screen shown after an order action, with an optional order lookup whose details can be
 * copied. The "state" extra picks the headline: 1 for paid, 2 for cancelled, 3 for processed and 4
 * for voided, while any other value leaves the layout's text as it is. A non-zero "orderId" extra
 * triggers a GetOrderDetail request. On a successful response, the order number and contact fields
 * are appended to mCopiedText. The copy button later places that buffer on the clipboard, so it
 * copies whatever has been gathered when it is pressed.
 */
package com.example.medicineserve.model.order.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.OrderDerdetailBean;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.view.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmActivity extends BaseActivity {
    private TextView tv;//订单标题
    private Button buttonBack;
    private Button button_copy;
    private StringBuilder mCopiedText = new StringBuilder(); // 用于存储复制到剪切板的文本

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_order_confirm);
    }

    @Override
    public void initView() {
        assignViews();
    }

    @Override
    public void bindData() {
        if (getIntent() != null) {
            // Both extras default to 0 when absent, which matches no case and skips the order
            // request.
            int state = getIntent().getIntExtra("state", 0);
            int orderId = getIntent().getIntExtra("orderId", 0);
            switch (state) {
                case 1:
                    tv.setText("订单支付成功!");
                    break;
                case 2:
                    tv.setText("取消成功!");
                    break;
                case 3:
                    tv.setText("处理成功!");
                    break;
                case 4:
                    tv.setText("作废成功!");
                    break;
            }
            if (orderId != 0) {
                getOrderDatas(orderId);
            }
        }
    }

    /**
     * 设置点击事件
     */
    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        button_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buffer is read at click time, so before the response arrives, or after a
                // failed request, the copied text is empty.
                copyText(mCopiedText.toString());
            }
        });

    }

    private void assignViews() {
        tv = (TextView) findViewById(R.id.tv);
        buttonBack = (Button) findViewById(R.id.button_back);
        button_copy = (Button) findViewById(R.id.button_copy);

    }

    /**
     * 获取订单信息
     *
     * @param orderId
     */
    private void getOrderDatas(int orderId) {
        // The order id is sent as "OrderId" in the JSON body, together with the "GetOrderDetail"
        // action name.
        NetManager netManager = new NetManager(this);
        JSONObject params = new JSONObject();
        try {
            params.put("OrderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        netManager.postRequest("https://www.shop.example/Api/Direct/Sale/Order.ashx", "GetOrderDetail", params, new NetListener() {

            @Override
            public void onResponse(String string) {
                // serializeNulls only affects writing JSON, so parsing here behaves like a default
                // Gson.
                Gson gson = new GsonBuilder().serializeNulls().create();
                OrderDerdetailBean bean = gson.fromJson(string, OrderDerdetailBean.class);
                // Gson yields a null bean for an empty body, in which case nothing is shown or
                // collected.
                if (bean != null) {
                    //Code 0 表示正确返回，其他数值表示错误
                    if (bean.getCode() == 0) {
                        if (bean.getData() != null) {
                            if
                                    (bean.getData().getOrderInfo() != null) {
                                OrderDerdetailBean.DataBean.OrderInfoBean orderinfo = bean.getData().getOrderInfo();
                                // For an order id of 123 this appends "订单号：123" as the first line
                                // of the copied text.
                                mCopiedText.append("订单号：").append(orderinfo.getOrderId());
                            }
                            if
                                    (bean.getData().getContacterInfo() != null) {
                                OrderDerdetailBean.DataBean.ContacterInfoBean contacterinfo = bean.getData().getContacterInfo();
                                // Each contact field starts with a newline, so the text reads one
                                // field per line after the order number. If OrderInfo is missing,
                                // the text begins with a newline.
                                mCopiedText.append("\n").append("收货地址：").append(contacterinfo.getAddress());
                                mCopiedText.append("\n").append("单位名称：").append(contacterinfo.getComnapy());
                                mCopiedText.append("\n").append("联系人：").append(contacterinfo.getContacter());
                                mCopiedText.append("\n").append("联系电话：").append(contacterinfo.getMobile());
                            }
                        }
                    } else {
                        // A non-zero Code shows the server's error text; the "" + turns a null
                        // error into the word "null" rather than failing.
                        ToastAlone.showToast(OrderConfirmActivity.this, "" + bean.getError(), Toast.LENGTH_SHORT);
                    }
                }

            }

            @Override
            public void onErrorResponse(String string) {
                // Failure messages from NetManager are shown as a short toast through
                // showErrorHint.
                showErrorHint(string);
            }
        });
    }

    private void showErrorHint(String string) {
        ToastAlone.showToast(this, string.toString(), Toast.LENGTH_SHORT);
    }

    /**
     * 复制文本信息
     *
     * @param text
     */
    private void copyText(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label and plain-text content.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
        ToastAlone.showToast(this, "复制成功："+text, Toast.LENGTH_SHORT);
    }
}
