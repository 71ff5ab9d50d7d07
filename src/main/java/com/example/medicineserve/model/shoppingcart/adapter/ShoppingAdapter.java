/*
 * Shows a list of drugs as shopping rows, lets the user adjust quantity and unit price per row
 * through two inner dialogs, and posts a chosen row to the cart service. getView fills each row
 * from its ListEntity, then wires listeners that read the row's current count and price text at
 * click time. Dialog results are written back onto the same entity (setNum, setDj), so a rebuilt
 * row shows the edited values. A successful cart post triggers a second request whose cart count
 * is handed to the registered Callback and saved in DataStore. The userId field feeds both
 * requests, and the single loading dialog is shown only around the cart post.
 */
package com.example.medicineserve.model.shoppingcart.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.BeanApplication;
import com.example.medicineserve.R;
import com.example.medicineserve.bean.DrugClassifgBean;
import com.example.medicineserve.bean.ShoppingCartListBean;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingCartActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.net.Session;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingAdapter extends BaseAdapter {
    private static final String TAG = "ShoppingAdapter";
    private Activity mContext;
    private List<DrugClassifgBean.DataEntity.ListEntity> mList;
    private String userId;
    private Callback callback;
    /**
     * Shared across all rows: getView reads it from each freshly inflated price view, and each
     * purchase click overwrites it with that row's price text just before submitting.
     */
    private String price;
    /**
     * Scratch copy of the current row's stored quantity; getView treats -1 or any value at or
     * below zero as "not yet chosen".
     */
    private int number;
    /**
     * Holds the count parsed from the row at the moment its quantity view is tapped; it is passed
     * to EditCountDialog as the starting value.
     */
    private int num = 0;
    /**
     * Created once in the constructor and reused by every commitData call, so only one loading
     * indicator exists per adapter.
     */
    private LoadingPropressDialog loadingPropressDialog;

    /**
     * The adapter keeps the caller's list object itself, so later appends through getDadas also
     * grow that caller-held list.
     */
    public ShoppingAdapter(Activity context, List<DrugClassifgBean.DataEntity.ListEntity> list, String userId) {
        mContext = context;
        mList = list;
        this.userId=userId;
        loadingPropressDialog = new LoadingPropressDialog(mContext);
    }

    /**
     * An empty or null id is ignored, so the last non-empty id stays in use for the cart requests.
     */
    public void setUserId(String userID){
       if (!TextUtils.isEmpty(userID)){
           this.userId=userID;
       }
    }

    /**
     * Appends rather than replaces, so paging callers can pass each new page; notifyDataSetChanged
     * makes the list redraw with the added rows.
     */
    public void getDadas(List<DrugClassifgBean.DataEntity.ListEntity> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are only stable while the list is not
        // reordered or cut.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and a fresh Holder; the holder is never stored on the
        // view, so every row gets its own listeners bound to its own views and entity.
        Holder holder = new Holder();
        View view = View.inflate(mContext, R.layout.item_shopping_list, null);
        holder.imageviewIcon = (ImageView) view.findViewById(R.id.imageview_icon);
        holder.watermark = view.findViewById(R.id.watermark);
        holder.textviewName = (TextView) view.findViewById(R.id.textview_name);
        holder.button_enquiry = (TextView) view.findViewById(R.id.button_enquiry);
        holder.button_enquiry1 = (TextView) view.findViewById(R.id.button_enquiry1);
        holder.textviewState = (TextView) view.findViewById(R.id.textview_state);
        holder.textviewPrice = (TextView) view.findViewById(R.id.textview_TotalPrice);
        holder.textviewNorms = (TextView) view.findViewById(R.id.textview_norms);
        holder.textviewValid = (TextView) view.findViewById(R.id.textview_valid);
        holder.edtCount = (TextView) view.findViewById(R.id.edt_count);
        holder.textviewBox = (TextView) view.findViewById(R.id.textview_box);
        holder.text1 = (TextView) view.findViewById(R.id.text1);
        holder.textview_ph = (TextView) view.findViewById(R.id.textview_ph);
        holder.textview_minNum = (TextView) view.findViewById(R.id.textview_minNum);
        holder.textview_lsj = (TextView) view.findViewById(R.id.textview_lsj);
        holder.textview_zbz = (TextView) view.findViewById(R.id.textview_zbz);
        holder.buttonPurchase = (ImageView) view.findViewById(R.id.button_purchase);


        ImageLoader.getInstance().displayImage(mList.get(position).getImage(), holder.imageviewIcon);
        holder.textviewName.setText(mList.get(position).getYpmc() + "");
        // With a non-empty source company the name is replaced by the HTML-formatted ypmc_ghs
        // resource filled with name and company; otherwise only the plain name is shown.
        if (mList.get(position).getSourceCompany() != null && mList.get(position).getSourceCompany().length() > 0) {
            holder.textviewName.setText(
                    Html.fromHtml(String.format(mContext.getResources().getString(R.string.ypmc_ghs),
                            mList.get(position).getYpmc(), mList.get(position).getSourceCompany()))
            );
        } else {
            holder.textviewName.setText(mList.get(position).getYpmc());
        }
        holder.textviewState.setText(mList.get(position).getCdmc() + "");
        // Read from the view just inflated, so it holds whatever text that layout gives the price
        // view; the check further down falls back to the entity's unit price when this is empty.
        price = holder.textviewPrice.getText().toString().trim();


        // Default quantity when none is stored: ck 0 uses minBuyNum, or zbz when minBuyNum is 0;
        // any other ck uses bz. Example: ck 0, minBuyNum 0, zbz 10 gives a count of "10". A stored
        // positive num is shown as is, and only the minimum label follows the same rule.
        number = mList.get(position).getNum();
        if (number == -1 || number <= 0) {
            if (mList.get(position).getCk() == 0) {
                if (mList.get(position).getMinBuyNum() == 0) {
                    holder.textview_minNum.setText("最小采购量: " + mList.get(position).getZbz());
                    holder.edtCount.setText(mList.get(position).getZbz() + "");
                } else {
                    holder.textview_minNum.setText("最小采购量: " + mList.get(position).getMinBuyNum());
                    holder.edtCount.setText(mList.get(position).getMinBuyNum() + "");

                }
            } else {
                holder.textview_minNum.setText("最小采购量: " + mList.get(position).getBz());
                holder.edtCount.setText(mList.get(position).getBz() + "");
            }
        } else {
            holder.edtCount.setText(number + "");
            if (mList.get(position).getCk() == 0) {
                if (mList.get(position).getMinBuyNum() == 0) {
                    holder.textview_minNum.setText("最小采购量: " + mList.get(position).getZbz());
                } else {
                    holder.textview_minNum.setText("最小采购量: " + mList.get(position).getMinBuyNum());
                }
            } else {
                holder.textview_minNum.setText("最小采购量: " + mList.get(position).getBz());
            }
        }

        // Keeps non-empty text already in the price view; otherwise shows dj, which
        // EditPriceDialog updates through setDj.
        if (price != null && price.length() > 0) {
            holder.textviewPrice.setText(price);
        } else {
            holder.textviewPrice.setText(mList.get(position).getDj() + "");
        }


        holder.textviewNorms.setText("规格: " + mList.get(position).getGg());
        holder.textviewValid.setText("效期: " + mList.get(position).getYxq());
        holder.textviewBox.setText(mList.get(position).getDw());
        holder.text1.setText("售价：");
        holder.textview_ph.setText("批号: " + mList.get(position).getPh());
        holder.textview_lsj.setText("国家限价: " + mList.get(position).getLsj());
        holder.textview_zbz.setText("中包装: " + mList.get(position).getZbz());

        DrugClassifgBean.DataEntity.ListEntity data = mList.get(position);

        LogCatUtils.e(TAG, "getView:getYxq " + mList.get(position).getYxq() + mList.get(position).isNearly()); //近效期
        // Near-expiry rows replace the plain validity text set above with the HTML xiaoqi
        // resource, filled with the date with its spaces removed.
        if (mList.get(position).isNearly()) {
            holder.textviewValid.setText(
                    Html.fromHtml(String.format(mContext.getResources().getString(R.string.xiaoqi),
                            mList.get(position).getYxq().replace(" ", "")))
            );

        } else {
            holder.textviewValid.setText("效期: " + mList.get(position).getYxq());

        }
        //lb 为 1 时显示水印
        if (mList.get(position).getLb() == 1) {
            holder.watermark.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the watermark's space in the layout, so rows with
            // and without it line up.
            holder.watermark.setVisibility(View.INVISIBLE);
        }

        Log.e("getIdent", "getView: " + mList.get(position).getIdent());
        // The ident tag is shown only for a non-empty value; null or empty hides it entirely.
        if (mList.get(position).getIdent() != null && mList.get(position).getIdent().length() > 0) {
            holder.button_enquiry.setText(mList.get(position).getIdent());
            holder.button_enquiry.setVisibility(View.VISIBLE);
        } else {
            holder.button_enquiry.setVisibility(View.GONE);
        }
        // Only yb equal to 1 shows the insurance tag; -1 and any other value hide it.
        if (mList.get(position).getYb() != -1) {
            if (mList.get(position).getYb() == 1) {
                holder.button_enquiry1.setText("医保");

                holder.button_enquiry1.setVisibility(View.VISIBLE);
            } else {
                holder.button_enquiry1.setVisibility(View.GONE);
            }
        } else {
            holder.button_enquiry1.setVisibility(View.GONE);
        }

        // Called last, after all views are filled, so the listeners read the texts this method has
        // just set.
        setonClickLinener(holder, mList.get(position));
        return view;
    }

    /**
     * 点击事件
     */

    private void setonClickLinener(Holder holder, DrugClassifgBean.DataEntity.ListEntity listEntity) {
        // Count and price are read from the row's views at click time, so edits made through the
        // two dialogs are what get submitted.
        holder.buttonPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String number = holder.edtCount.getText().toString().trim();
                price = holder.textviewPrice.getText().toString().trim();
                final String drugId = listEntity.getDrugId();
                final double dj = listEntity.getDj();
                // An empty count shows a toast and nothing is sent; any non-empty text goes
                // through, with no numeric check at this step.
                if (!TextUtils.isEmpty(number)) {
                    // Near-expiry items need an explicit confirm in an uncancelable dialog before
                    // the post; the negative button just closes it, and nothing is sent.
                    if (listEntity.isNearly()) {
                        new AlertDialog(mContext).builder()
                                .setTitle("当前药品是近效期药品！请谨慎购买！")
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setPositiveButton("确认购买", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        commitData(number, drugId, price);
                                    }
                                }).setNegativeButton("考虑一下", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    } else {
                        commitData(number, drugId, price);
                    }
                } else {
                    Toast.makeText(mContext, "够买数量不能为空,请重新输入!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 点击数量
        holder.edtCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the row's shown count as the dialog's start value; the three-argument
                // constructor leaves canZero false, so the dialog refuses empty or zero input.
                num = Integer.parseInt(holder.edtCount.getText() + "");
                final EditCountDialog editCountDialog = new EditCountDialog(mContext, num, listEntity);
                editCountDialog.setCount(new EditCountDialog.SetOnNumber() {
                    @Override
                    public void setCount(String s) {
                        LogCatUtils.e(TAG, "confirm:0 " + s);
                        // Writing the count onto the entity makes getView show it later through
                        // getNum, not just in this row's current view.
                        listEntity.setNum(Integer.parseInt(s));
                        holder.edtCount.setText(s);
                    }
                });

                editCountDialog.show();
            }
        });

        // 点击价格
        holder.textviewPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //ywUserType 为 "2" 时不弹出改价对话框
                if (Session.getInstance().ywUserType != null && Session.getInstance().ywUserType.equals("2")) {
                    Log.e(TAG, "onClick: ");
                } else {
                    // The confirmed price is stored on the entity as a double and shown as the
                    // exact string the user typed.
                    EditPriceDialog editPriceDialog = new EditPriceDialog(mContext, listEntity);
                    editPriceDialog.setOnPrice(new EditPriceDialog.SetPriceCallback() {
                        @Override
                        public void setPrice(String dj) {
                            listEntity.setDj(Double.parseDouble(dj));
                            holder.textviewPrice.setText(dj);
                        }
                    });
                    editPriceDialog.show();
                }

            }
        });

    }

    /**
     * 数据提交
     */
    private void commitData(String number, String drugId, String price) {
        // Builds a HandleCart request with user, drug, quantity and price, all as strings. A
        // JSONException while filling the body is only printed, and the request is still sent.
        NetManager netManager = new NetManager(mContext);
        JSONObject json = new JSONObject();
        try {
            json.put("CuserId", userId);
            json.put("DrugId", drugId);
            json.put("BuyNum", number);
            json.put("Price", price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {

            @Override
            public void onResponse(String str) {
                // Dismissed before parsing, so the loading indicator closes even when the body is
                // not valid JSON and the catch below runs.
                loadingPropressDialog.dismiss();
                try {
                    JSONObject json1 = new JSONObject(str);
                    int Code = json1.getInt("Code");
                    String Error = json1.getString("Error");
                    // Code 0 means the call reached the handler: the Data message is always
                    // toasted, and IsSuccess true also refreshes the cart count. Any other code
                    // toasts the top-level Error text.
                    if (0 == Code) {
                        JSONObject dataObject = json1.getJSONObject("Data");
                        if (dataObject != null) {
                            boolean isSuccess = dataObject.getBoolean("IsSuccess");
                            if (isSuccess) {
                                //刷新购物车数量
                                onRequestDatas();
                            }
                            String message = dataObject.getString("Message");
                            ToastAlone.showToast(mContext, message, Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastAlone.showToast(mContext, Error, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String str) {
                // Failures close the loading indicator and show the error text, with no retry and
                // no count refresh.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(mContext, str, Toast.LENGTH_SHORT);
            }
        };
        // The indicator is shown before the post is made, so both listener paths have something to
        // dismiss.
        loadingPropressDialog.show();
        netManager.postRequest("https://pharmacy-shop.example/Api/Direct/Sale/Cart.ashx", "HandleCart", json, listener);
    }

    /**
     * 数据请求
     */
    private void onRequestDatas() {
        // Asks ShowCart for the current cart of userId and only uses its total count. No loading
        // indicator is shown, and a failure or parse error leaves the saved count and the callback
        // untouched.
        NetManager netManager = new NetManager(mContext);
        JSONObject json = new JSONObject();
        try {
            json.put("CuserId", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String str) {
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    ShoppingCartListBean cgb = gson.fromJson(str, ShoppingCartListBean.class);
                    // The count is delivered only for code 0 with a non-null data entity; it goes
                    // to the callback, when one is set, and is also saved under addcartnumberkey.
                    if (0 == cgb.getCode()) {
                        ShoppingCartListBean.DataEntity entity = cgb.getData();
                        if (entity != null) {

                            if (callback != null) {
                                callback.setNumber(entity.getCount());
                            }
                            DataStore store = new DataStore(mContext);
                            store.saveValue("addcartnumberkey", entity.getCount());

                        }
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            // Errors are dropped on purpose here; the item was already added, and only the count
            // refresh is skipped.
            @Override
            public void onErrorResponse(String str) {

            }
        };
        netManager.postRequest("https://pharmacy-shop.example/Api/Direct/Sale/Cart.ashx", "ShowCart", json, listener);
        LogCatUtils.e(TAG, "netManager:");
    }


    /**
     * Optional: without a callback the refreshed count is still saved to DataStore, just not
     * pushed to a listener.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives the total cart count after each successful add-to-cart refresh.
     */
    public interface Callback {
        void setNumber(int num);
    }


    /**
     * Plain holder of one row's views, filled once in getView and captured by that row's click
     * listeners.
     */
    class Holder {
        private ImageView imageviewIcon;
        private View watermark;
        private TextView textviewName;
        private TextView button_enquiry;
        private TextView button_enquiry1;
        private TextView textviewState;
        private TextView textviewPrice;
        private TextView textviewNorms;
        private TextView textviewValid;
        private TextView edtCount;
        private TextView textviewBox;
        private TextView text1;
        private TextView textview_ph;
        private TextView textview_minNum;
        private TextView textview_lsj;
        private TextView textview_zbz;
        private ImageView buttonPurchase;
    }

    /**
     * 自定义增减加加dialog
     **/
    public static class EditCountDialog extends Dialog {
        private static final String TAG = "EditCountDialog";
        Context context;
        int count;
        /**
         * When true, confirm accepts an empty or zero entry and reports it, which lets a caller
         * set the quantity to nothing; only the four-argument constructor turns it on.
         */
        private boolean canZero = false;
        /**
         * Effective minimum quantity: minBuyNum, or, when that is 0, bz for ck 1 and zbz
         * otherwise. It is recomputed in onCreate, plus and subtract, so confirm relies on
         * onCreate having run first.
         */
        private int MinNumber;
        /**
         * Static, so the drug id chosen in the delete prompt outlives the dialog and is shared by
         * every EditCountDialog; it is set only after the confirm tap has started
         * ShoppingCartActivity.
         */
        public static String drugId;
        /**
         * Step size and required multiple for quantities: bz when ck is 1, otherwise zbz; it stays
         * 0 when the constructor gets no data.
         */
        private int size;
        EditText etCount;
        private TextView textView;
        private SetOnNumber setOnNumber;
        private DrugClassifgBean.DataEntity.ListEntity data;

        /**
         * One listener serves all four buttons and dispatches on the view id; other ids do
         * nothing.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel:
                        dismiss();
                        break;
                    case R.id.confirm:
                        confirm();
                        break;

                    case R.id.subtract:
                        subtract();
                        break;

                    case R.id.plus:
                        plus();
                        break;

                    default:
                        break;
                }
            }
        };


        public EditCountDialog(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * canZero is reset to false here, so the four-argument constructor must set it after
         * delegating to this one.
         */
        public EditCountDialog(Context context, int count, DrugClassifgBean.DataEntity.ListEntity data) {
            super(context);
            this.context = context;
            this.count = count;
            this.data = data;
            canZero = false;
            if (data != null) {
                if (data.getCk() == 1) {
                    size = data.getBz();
                } else {
                    size = data.getZbz();
                }
            }
        }


        /**
         * 设置确认数量后的回调
         */
        public void setCount(SetOnNumber setOnNumber) {
            this.setOnNumber = setOnNumber;
        }

        /**
         * Delegates first and then sets canZero, so the caller's value wins over the false set by
         * the delegated constructor.
         */
        public EditCountDialog(Context context, int count, DrugClassifgBean.DataEntity.ListEntity data, boolean canZero) {
            this(context, count, data);
            this.context = context;
            this.canZero = canZero;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setContentView(R.layout.dialog_edit_count);
            etCount = (EditText) findViewById(R.id.count);
            etCount.setText(String.valueOf(count));
            etCount.requestFocus();
            TextView tvHint = (TextView) findViewById(R.id.tv_hint);
            // A minimum of 0 falls back to the package size (bz for ck 1, zbz for ck 0) and also
            // builds the package suffix; with a non-zero minimum, only the suffix is built.
            MinNumber = data.getMinBuyNum();
            LogCatUtils.e(TAG, "data.getCk():" + data.getCk());
            String minStr = "";
            if (MinNumber == 0) {
                if (data.getCk() == 1) {
                    //包装
                    MinNumber = data.getBz();
                    minStr = "，包装" + data.getBz();
                } else if (data.getCk() == 0) {
                    MinNumber = data.getZbz();
                    minStr = "，中包装" + data.getZbz();
                }
            } else {
                if (data.getCk() == 1) {
                    minStr = "，包装" + data.getBz();
                } else if (data.getCk() == 0) {
                    minStr = "，中包装" + data.getZbz();
                }
            }
            tvHint.setText("修改数量(库存为:" + data.getKcSl() + ")");
            textView = (TextView) this.findViewById(R.id.textview);
            // For ck 0 the label shows the effective minimum; for any other ck it always shows bz,
            // whatever minBuyNum holds.
            if (data.getCk() == 0) {
                textView.setText("该药品最小采购量" + MinNumber + minStr);
            } else {
                textView.setText("该药品最小采购量" + data.getBz() + minStr);
            }
            findViewById(R.id.cancel).setOnClickListener(mOnClickListener);
            findViewById(R.id.confirm).setOnClickListener(mOnClickListener);
            findViewById(R.id.subtract).setOnClickListener(mOnClickListener);
            findViewById(R.id.plus).setOnClickListener(mOnClickListener);
        }

        private void confirm() {
            String number = etCount.getText().toString().trim();
            // Zero or empty input takes this branch. Empty input is reported as "0" and a typed
            // zero as typed, but only when canZero was passed in; otherwise the dialog stays
            // open.
            if (TextUtils.isEmpty(number) || "0".equals(number) || Integer.parseInt(number) == 0) {
                if (TextUtils.isEmpty(number) && canZero) {
                    etCount.setText("0");
                    setOnNumber.setCount("0");  /*输入为空时按 0 处理*/

                    dismiss();
                } else if (canZero && ("0".equals(number) || Integer.parseInt(number) == 0)) {
                    setOnNumber.setCount(number);
                    LogCatUtils.e(TAG, "confirm:2 " + number);
                    dismiss();
                } else {
                    Toast.makeText(BeanApplication.getContext(), "请输入有效的数量!", Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                // Worked example: size 10, MinNumber 20. Input 25 fails since 25 % 10 is 5; input
                // 10 fails as below 20; input 30 passes on to the stock check.
                if (Integer.parseInt(number) % size != 0 || Integer.parseInt(number) < MinNumber) {
                    Toast.makeText(BeanApplication.getContext(), "您输入的数量不对,最小采购数量" + MinNumber + "，并且采购数量必须是" + size + "的倍数！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stock is checked after the multiple and minimum rules, so an entry can fail for
                // stock only when it is already a valid multiple.
                if (Integer.parseInt(number) > data.getKcSl()) {
                    Toast.makeText(BeanApplication.getContext(), "库存不足！", Toast.LENGTH_LONG).show();
                    return;
                }
                setOnNumber.setCount(number);
                LogCatUtils.e(TAG, "confirm:1 " + number);
                dismiss();

            }


        }

        /**
         * An empty field counts as 1, not 0, so an empty field goes straight to the step-adding
         * branch.
         */
        private void plus() {
            String str = etCount.getText().toString().trim();
            int num1 = 1;
            if (!TextUtils.isEmpty(str)) {
                num1 = Integer.parseInt(str);
            }
            MinNumber = data.getMinBuyNum();
            if (MinNumber == 0) {
                if (data.getCk() == 1) {
                    MinNumber = data.getBz();
                } else {
                    MinNumber = data.getZbz();
                }
            }
            // From zero the field jumps to the effective minimum when stock allows it, and the
            // entity's number field is updated too; otherwise it tries one step of size.
            if (num1 == 0) {
                if (MinNumber <= data.getKcSl()) {
                    data.number = MinNumber + "";
                    etCount.setText(MinNumber + "");
                } else {
                    num1 = num1 + size;
                    if (num1 > 0 && num1 <= data.getKcSl()) {
                        etCount.setText(String.valueOf(num1));
                    } else if (num1 > 0) {
                        Toast.makeText(BeanApplication.getContext(), "库存不足！", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // Adds one step of size. Example: size 10, stock 25: 10 becomes 20, then the next
                // tap computes 30 and only shows the low-stock toast, leaving 20.
                num1 = num1 + size;
                if (num1 > 0 && num1 <= data.getKcSl()) {
                    etCount.setText(String.valueOf(num1));
                } else if (num1 > 0) {
                    Toast.makeText(BeanApplication.getContext(), "库存不足！", Toast.LENGTH_LONG).show();
                }
            }

        }

        //减少数量；减到最小采购量以下时归零，在购物车页面还会提示删除
        private void subtract() {
            String str = etCount.getText().toString().trim();
            int num = 0;
            if (!TextUtils.isEmpty(str)) {
                num = Integer.parseInt(str);
            }

            if (num > 0) {
                final int minBuyNum = data.getMinBuyNum();
                MinNumber = minBuyNum;
                // With no minBuyNum the decrement is the package size. Example: zbz 5, count 12
                // gives 7; count 8 gives 3, which is below 5, so the count drops to 0; a count
                // below 5 is left as it is.
                if (MinNumber == 0) {
                    if (data.getCk() == 1) {
                        MinNumber = data.getBz();
                    } else {
                        MinNumber = data.getZbz();
                    }
                    if (num >= MinNumber) {
                        num = num - MinNumber;
                        if (num < MinNumber) {

                            LogCatUtils.e("sim", context.getClass().getSimpleName());
                            final String name = context.getClass().getSimpleName();
                            // The delete prompt appears only when the dialog's context is
                            // ShoppingCartActivity itself; elsewhere the count just drops to 0
                            // with no prompt.
                            if (name.equals("ShoppingCartActivity")) {
                                dismiss();
                                AlertDialog dia = new AlertDialog(context).builder();
                                dia.setTitle("提示");
                                dia.setMsg("是否要从购物车中删除该药品？");
                                dia.setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        context.startActivity(new Intent(context, ShoppingCartActivity.class));
                                        // The prompt closes this dialog first; confirm then starts
                                        // ShoppingCartActivity and records the drug id in the
                                        // static field, while cancel does nothing.
                                        drugId = data.getDrugId();//购物车药品id
                                        LogCatUtils.e("ClassifgAdapter", drugId);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                dia.show();
                            }
                            num = 0;
                        }
                    }
                } else {
                    // With minBuyNum set, one step of size is removed only when the count is above
                    // size. Example: size 10, minBuyNum 20: 30 becomes 20, but 20 becomes 10, and
                    // since 10 + 10 is at most 20 it drops to 0 instead.
                    if (num > size) {
                        num = num - size;
                        if (num + size <= minBuyNum) {

                            LogCatUtils.e("sim", context.getClass().getSimpleName());
                            final String name = context.getClass().getSimpleName();
                            if (name.equals("ShoppingCartActivity")) {

                                dismiss();
                                AlertDialog dia = new AlertDialog(context).builder();
                                dia.setTitle("提示");
                                dia.setMsg("是否要从购物车中删除该药品？");
                                dia.setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        context.startActivity(new Intent(context, ShoppingCartActivity.class));
                                        drugId = data.getDrugId();//购物车药品id
                                        LogCatUtils.e("ClassifgAdapter", drugId);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                dia.show();
                            }
                            num = 0;
                        }
                    }
                }
            }
            // Every path ends here, so the field always ends up showing the computed count,
            // including 0 after a drop below the minimum.
            etCount.setText(String.valueOf(num));
        }


        public interface SetOnNumber {
            void setCount(String s);
        }

    }


    /**
     * 自定义修改单价dialog
     */
    public static class EditPriceDialog extends Dialog {
        private TextView textview;
        private Button cancel;
        private Button confirm;
        private EditText edittextPrice;
        private Context context;
        /**
         * Supplies the cap lsj and the starting price dj; onCreate reads it, so the two-argument
         * constructor is the one that makes the dialog usable.
         */
        private DrugClassifgBean.DataEntity.ListEntity listEntity;
        private SetPriceCallback mSetPriceCallback;

        public EditPriceDialog(Context context) {
            super(context);
        }

        public EditPriceDialog(Context context, DrugClassifgBean.DataEntity.ListEntity listEntity) {
            super(context);
            this.context = context;
            this.listEntity = listEntity;
        }

        public void setOnPrice(SetPriceCallback setPriceCallback) {
            this.mSetPriceCallback = setPriceCallback;
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setContentView(R.layout.dialog_alter_price);
            textview = (TextView) findViewById(R.id.textview);
            edittextPrice = (EditText) findViewById(R.id.edittext_price);
            cancel = (Button) findViewById(R.id.cancel);
            confirm = (Button) findViewById(R.id.confirm);
            textview.setText("修改单价不能高于国家限价" + listEntity.getLsj() + "元");
            edittextPrice.setText("" + listEntity.getDj());
            cancel.setOnClickListener(mOnClickListener);
            confirm.setOnClickListener(mOnClickListener);
            edittextPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Cuts input to two decimals. Example: "12.345" has its dot at index 2, and 6
                    // - 1 - 2 is 3, more than 2, so the text becomes "12.34". The rewritten text
                    // passes this check, so the nested text change stops there.
                    if (s.toString().contains(".")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            edittextPrice.setText(s);
                            edittextPrice.setSelection(s.length());
                        }
                    }
                    // A lone "." becomes "0.", with the cursor after the dot.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        edittextPrice.setText(s);
                        edittextPrice.setSelection(2);
                    }

                    // A leading zero may be followed only by a dot, so "05" is cut back to "0";
                    // "0.5" is left alone.
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            edittextPrice.setText(s.subSequence(0, 1));
                            edittextPrice.setSelection(1);
                            return;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }


        /**
         * Cancel just closes the dialog. Confirm either hands the typed string to the callback and
         * closes, or shows a toast and stays open.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel:
                        dismiss();
                        break;
                    case R.id.confirm:
                        String dj = edittextPrice.getText().toString().trim();

                        // Accepts a positive price at or below lsj when lsj is positive, or any
                        // positive price when lsj is 0 or less. Example: lsj 12.5 accepts "12.5"
                        // and rejects "13".
                        if (!TextUtils.isEmpty(dj) && Double.parseDouble(dj) > 0 && (Double.parseDouble(dj) <= listEntity.getLsj() && listEntity.getLsj() > 0 || listEntity.getLsj() <= 0)) {
                            if (mSetPriceCallback != null) {
                                mSetPriceCallback.setPrice(dj);
                            }
                            dismiss();
                        } else {
                            // Empty, zero or negative input gets the format toast; what is left
                            // here is a price above a positive lsj, which gets the cap toast
                            // instead.
                            if (TextUtils.isEmpty(dj)
                                    || Double.parseDouble(dj) <= 0
                                    || listEntity.getLsj() <= 0 || Double.parseDouble(dj) <= listEntity.getLsj()) {
                                Toast.makeText(BeanApplication.getContext(), "请输入正确的价格形式！", Toast.LENGTH_LONG).show();
                                return;
                            }
                            Toast.makeText(BeanApplication.getContext(), "修改单价不能高于国家限价！", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        };

        /**
         * Receives the accepted price exactly as typed and trimmed, as a string; the adapter
         * parses it and stores it on the entity.
         */
        public interface SetPriceCallback {
            void setPrice(String dj);
        }
    }
}
