/*
 * Binds a list of cart entries to row views and lets the user toggle each row's selection, edit
 * its quantity (Sl) or edit its price (Dj). Selection toggles and successful edits report Dj times
 * Sl to the callback given to setCallback, so the caller can keep a running total of selected
 * rows. Edits go through dialogs, and each confirmed value is posted to the server through
 * NetManager. The entry is changed only when the response parses with code 0 and a success flag,
 * and the list is redrawn afterwards. The shared loading dialog is shown before each request and
 * dismissed on a response or an error. setCallback must be called before any row is tapped, since
 * the listeners call the callback directly.
 */
package com.example.medicineserve.model.shoppingcart.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.ViewSwitcher;

import com.example.medicineserve.BeanApplication;
import com.example.medicineserve.R;
import com.example.medicineserve.bean.DrugClassifgBean;
import com.example.medicineserve.bean.GmBean;
import com.example.medicineserve.bean.ShoppingCartListBean;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCarAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; select, Sl and Dj are changed in place on these entries, so the caller's
     * list sees every change.
     */
    private List<ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity> mList;
    private onShoppingCartNumMoneyCallback mShoppingCartNumMoney;
    /**
     * Sent as CuserId in both update requests.
     */
    private int userId;
    /**
     * One loading dialog shared by the quantity and price requests, built once on mContext.
     */
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * mContext must be an Activity, because the request and toast code casts it to Activity.
     */
    public ShoppingCarAdapter(Context mContext, List<ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity> list, int userId) {
        this.mContext = mContext;
        this.mList=list;
        this.userId=userId;
        loadingPropressDialog=new LoadingPropressDialog(mContext);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // View-holder pattern: the layout is inflated and its views looked up only once, and the
        // holder rides on the tag so recycled rows skip findViewById.
        if (convertView==null){
            holder=new Holder();
            convertView=View.inflate(mContext, R.layout.item_shoppingcart,null);
            holder.checkBox=(ImageView) convertView.findViewById(R.id.check_box);
            holder.imageviewIcon=(ImageView)convertView.findViewById(R.id.imageview_icon);
            holder.textviewName=(TextView)convertView.findViewById(R.id.textview_name);
            holder.textviewState=(TextView)convertView.findViewById(R.id.textview_state);
            holder.textviewNorms=(TextView)convertView.findViewById(R.id.textview_norms);
            holder.textviewPrice=(TextView)convertView.findViewById(R.id.textview_TotalPrice);
            holder.textviewOriginalCost=(TextView)convertView.findViewById(R.id.textview_original_cost);
            holder.viewswitcherSize=(ViewSwitcher)convertView.findViewById(R.id.viewswitcher_size);
            holder.textviewSize=(TextView)convertView.findViewById(R.id.textview_size);
            holder.edtPurchaseCount=(TextView) convertView.findViewById(R.id.edt_purchase_count);
            holder.edtPrice=(TextView) convertView.findViewById(R.id.edt_price);
            convertView.setTag(holder);
        }else {
            holder=(Holder)convertView.getTag();
        }
        // Final so the listeners set below capture this row's entry.
        final ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity listEntity=mList.get(position);
        ImageLoader.getInstance().displayImage(listEntity.getImage(),holder.imageviewIcon);
        holder.textviewName.setText(listEntity.getYpmc());
        holder.textviewState.setText(listEntity.getCdmc());
        holder.textviewNorms.setText("规格:"+listEntity.getGg());
        // Rounds to two decimals and drops trailing zeros, e.g. Dj 3.456 gives Math.round(345.6) =
        // 346, shown as ￥3.46, and Dj 2.5 shows ￥2.5.
        holder.textviewPrice.setText("￥"+Math.round(listEntity.getDj() * 100) / 100d);
        holder.textviewOriginalCost.setText("原价: ￥"+Math.round(listEntity.getYdj() * 100) / 100d);
        holder.textviewSize.setText(""+listEntity.getSl()+" "+listEntity.getDw());
        holder.edtPurchaseCount.setText(""+listEntity.getSl());
        // Unlike textviewPrice, the raw Dj is shown here without rounding.
        holder.edtPrice.setText(""+listEntity.getDj());
        //初始化
        holder.checkBox.setVisibility(View.VISIBLE);
        // isDisplay false shows switcher child 0 with the price text visible; true shows child 1
        // and hides the price text.
        if(!listEntity.isDisplay()){
            setGone(holder);
        }else {
            setVisibility(holder);
        }
        // Re-applied on every bind, because a recycled view still carries the previous row's
        // selected state.
        if (listEntity.isSelect()){
            holder.checkBox.setSelected(true);
        }else {
            holder.checkBox.setSelected(false);
        }
        // Listeners are set again on each bind so they act on this position's entry, not the entry
        // the view was first built for.
        setOnClick(holder,listEntity);

        return convertView;
    }
    private void setOnClick(final Holder holder, final ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity listEntity) {
        //checkbox监听
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag and reports the row amount, e.g. Dj 2.5 and Sl 4 report 10.0
                // with true when selecting or false when deselecting.
                if(listEntity.isSelect()){
                    holder.checkBox.setSelected(false);
                    listEntity.setSelect(false);
                    mShoppingCartNumMoney.setNumMonery(false,listEntity.getDj()*(double)listEntity.getSl());
                }else{
                    holder.checkBox.setSelected(true);
                    listEntity.setSelect(true);
                    mShoppingCartNumMoney.setNumMonery(true,listEntity.getDj()*(double)listEntity.getSl());
                }
            }
        });
        //点击编辑按钮
        holder.edtPurchaseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from an int, so the string is never empty and number always ends up equal
                // to Sl.
                String count = listEntity.getSl() + "";
                int number = 0;
                if (!TextUtils.isEmpty(count)) {
                    number = Integer.parseInt(count);
                }
                // The shared count dialog takes a DrugClassifgBean entry, so only Bz, Zbz, KcSl
                // and Ck are copied across for it to use.
                DrugClassifgBean.DataEntity.ListEntity listEntityNew=new DrugClassifgBean.DataEntity.ListEntity();
                listEntityNew.setBz(listEntity.getBz());
                listEntityNew.setZbz(listEntity.getZbz());
                listEntityNew.setKcSl(listEntity.getKcSl());
                listEntityNew.setCk(listEntity.getCk());
                ShoppingAdapter.EditCountDialog countDialog = new ShoppingAdapter.EditCountDialog(mContext, number,listEntityNew);
                countDialog.setCount(new ShoppingAdapter.EditCountDialog.SetOnNumber() {
                    @Override
                    public void setCount(String number) {
                        // The local Sl is not changed here; commitAlterCount updates it only after
                        // the server accepts the new count.
                        commitAlterCount(Integer.parseInt(number),listEntity);
                    }
                });
                countDialog.show();
            }
        });
        holder.edtPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reads the entry for its Lsj limit text and the current Dj it starts
                // from.
                EditPriceDialog priceDialog=new EditPriceDialog(mContext,listEntity);
                priceDialog.setOnPrice(new EditPriceDialog.SetPriceCallback() {
                    @Override
                    public void setPrice(String price) {
                        commitAlterPrice(price,listEntity.getDrugId(),listEntity);
                    }
                });
                priceDialog.show();
            }
        });
    }
    /**提交修改数量*/
    private void commitAlterCount(final int Count,final ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity listEntity) {
        // A new NetManager is built for each request.
        NetManager netManagerMarket;
        netManagerMarket=new NetManager((Activity)mContext);
        JSONObject data = new JSONObject();
        // A JSONException is only printed, and the request is still sent with whatever keys were
        // put.
        try {
            data.put("CuserId",userId);
            data.put("DrugId",listEntity.getDrugId());
            data.put("BuyNumber",Count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response)
            {
                // Dismissed first, so the loading dialog closes on every path through the
                // response, including a parse failure.
                loadingPropressDialog.dismiss();
                Gson gson=new Gson();
                GmBean gmBean=null;
                try {
                    gmBean=gson.fromJson(response, GmBean.class);
                    // A null result or nonzero code returns without changing the entry; a nonzero
                    // code also shows its error text.
                    if(gmBean == null){return;}
                    if(gmBean.getCode()!=0){
                        showErrorHint(gmBean.getError());
                        return;
                    }
                    if(gmBean.getData()==null){return;}
                    // The local quantity changes only after the server reports success. For a
                    // selected row the old amount is replaced by the new amount in the total.
                    if(true == gmBean.getData().isIsSuccess()){
                        // Captured before setSl so the old amount can be withdrawn, e.g. Dj 3 with
                        // Sl going from 2 to 5 sends false 6.0 then true 15.0, a net rise of 9.
                        double oldAmount=listEntity.getDj()*(double)listEntity.getSl();
                        listEntity.setSl(Count);
                        if(listEntity.isSelect()){
                            mShoppingCartNumMoney.setNumMonery(false,oldAmount);
                            mShoppingCartNumMoney.setNumMonery(true,listEntity.getDj()*(double)listEntity.getSl());
                        }
                    }
                    // The server message is shown whether or not the success flag was set.
                    if(!TextUtils.isEmpty(gmBean.getData().getMessage())){
                        ToastAlone.showToast((Activity)mContext,gmBean.getData().getMessage()+"",Toast.LENGTH_SHORT);
                    }
                    // Redraws even when success was false, so the row keeps its old values.
                    notifyDataSetChanged();
                } catch (JsonSyntaxException e) {
                    // A malformed response is only printed; the loading dialog was already
                    // dismissed above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Network failures go through showErrorHint, which also closes the loading dialog.
                showErrorHint(error);
            }
        };
        loadingPropressDialog.show();
        // Both updates post to the same endpoint and differ only in the action name and body keys.
        netManagerMarket.postRequest("https://api.pharmacy.example/Api/Direct/Sale/Cart.ashx", "UpdateOneNumber", data, netListener);

    }


    /**提交修改价格*/
    private void commitAlterPrice(final String price,String drugId,final ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity listEntity) {
        NetManager netManagerMarket;
        netManagerMarket=new NetManager((Activity)mContext);
        JSONObject data = new JSONObject();
        try {
            data.put("CuserId",userId);
            data.put("Price",price);
            data.put("DrugId",drugId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Parsed before the request is sent, so a string that isn't a number throws
        // NumberFormatException here and no request goes out.
        final double newPrice= Double.parseDouble(price);
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response)
            {
                loadingPropressDialog.dismiss();
                Gson gson=new Gson();
                GmBean gmBean=null;
                try {
                    gmBean=gson.fromJson(response, GmBean.class);
                    if(gmBean == null){return;}
                    if(gmBean.getCode()!=0){
                        showErrorHint(gmBean.getError());
                        return;
                    }
                    if(gmBean.getData()==null){return;}
                    if(true == gmBean.getData().isIsSuccess()){
                        // Uses the old Dj, e.g. Dj going from 4 to 3.5 with Sl 2 sends false 8.0
                        // then true 7.0.
                        double oldAmount=listEntity.getDj()*(double)listEntity.getSl();
                        listEntity.setDj(newPrice);
                        if(listEntity.isSelect()){
                            mShoppingCartNumMoney.setNumMonery(false,oldAmount);
                            mShoppingCartNumMoney.setNumMonery(true,listEntity.getDj()*(double)listEntity.getSl());
                        }
                    }
                    if(!TextUtils.isEmpty(gmBean.getData().getMessage())){
                        ToastAlone.showToast((Activity)mContext,gmBean.getData().getMessage()+"",Toast.LENGTH_SHORT);
                    }
                    notifyDataSetChanged();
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
        netManagerMarket.postRequest("https://api.pharmacy.example/Api/Direct/Sale/Cart.ashx", "UpdateOnePrice", data, netListener);

    }
    private void showErrorHint(String msg) {
        // Dismisses only a dialog that is actually showing, then toasts the message on the
        // Activity.
        if (loadingPropressDialog != null
                && loadingPropressDialog.isShowing()) {
            loadingPropressDialog.dismiss();
        }
        ToastAlone.showToast((Activity)mContext, msg.toString(), Toast.LENGTH_SHORT);//失败
    }
    public void setCallback(onShoppingCartNumMoneyCallback shoppingCartNumMoney) {
        this.mShoppingCartNumMoney=shoppingCartNumMoney;
    }
    /**
     * Child 0 with the price text visible is used when isDisplay is false.
     */
    private void setGone(Holder holder) {
        holder.viewswitcherSize.setDisplayedChild(0);
        holder.textviewPrice.setVisibility(View.VISIBLE);
    }
    /**
     * Child 1 with the price text gone is used when isDisplay is true.
     */
    private void setVisibility(Holder holder) {
        holder.viewswitcherSize.setDisplayedChild(1);
        holder.textviewPrice.setVisibility(View.GONE);
    }
    //计算总的结算和数量接口
    public interface onShoppingCartNumMoneyCallback{
        /**
         * Called with true and Dj times Sl when a row is selected, and with false and that product
         * when it is deselected; an edit on a selected row sends false with the old product, then
         * true with the new one.
         */
        void setNumMonery(boolean isSelect,double monery);
    }

    //内部类
    public class Holder {
        private ImageView checkBox;
        private ImageView imageviewIcon;
        private TextView textviewName;
        private TextView textviewState;
        private TextView textviewNorms;
        private TextView textviewPrice;
        private TextView textviewOriginalCost;
        private ViewSwitcher viewswitcherSize;
        private TextView textviewSize;
        private TextView edtPurchaseCount ;
        private TextView edtPrice;
    }


    /**
     * 修改价格对话框
     */

    public static class EditPriceDialog extends Dialog {
        private Context context;
        private EditText edittextPrice;
        private Button cancel;
        private Button confirm;
        private TextView textview;
        private SetPriceCallback mSetPriceCallback;
        private ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity listEntity;

        public EditPriceDialog(Context context) {
            super(context);

        }

        public EditPriceDialog(Context context, ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity listEntity) {
            super(context);
            this.context=context;
            this.listEntity=listEntity;
        }

        public interface SetPriceCallback{
            void setPrice(String newPrice);
        }
        public void setOnPrice(SetPriceCallback setPriceCallback) {
            this.mSetPriceCallback=setPriceCallback;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, as Android requires window features to be requested
            // before content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Resizes the window for the keyboard and opens the keyboard as soon as the dialog
            // shows.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            setContentView(R.layout.dialog_alter_price);
            textview=(TextView) findViewById(R.id.textview);
            edittextPrice=(EditText) findViewById(R.id.edittext_price);
            cancel=(Button) findViewById(R.id.cancel);
            confirm=(Button) findViewById(R.id.confirm);
            textview.setText("修改单价不能高于国家限价"+listEntity.getLsj()+"元");
            edittextPrice.setText(""+listEntity.getDj());
            cancel.setOnClickListener(mOnClickListener);
            confirm.setOnClickListener(mOnClickListener);
            // Normalizes the typed price; each setText re-enters this watcher, and the rewritten
            // text then passes every check.
            edittextPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().contains(".")) {
                        // Keeps at most two digits after the dot, e.g. "12.345" has length 6 and
                        // dot index 2, so 6-1-2 = 3 > 2 and it becomes "12.34".
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString()
                                    .subSequence(0,
                                            s.toString().indexOf(".") + 3);
                            edittextPrice.setText(s);
                            edittextPrice.setSelection(s.length());
                        }
                    }
                    // A lone "." becomes "0." with the cursor after the dot.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        edittextPrice.setText(s);
                        edittextPrice.setSelection(2);
                    }

                    // A leading zero followed by anything but a dot is cut back to "0", e.g. "05"
                    // becomes "0", so whole numbers can't start with zero.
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
        private View.OnClickListener mOnClickListener=new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One listener serves both buttons, told apart by view id.
                switch (v.getId()){
                    case R.id.cancel:
                        dismiss();
                        break;
                    case R.id.confirm:
                        String newPrice=edittextPrice.getText().toString().trim();
                        // Only the exact strings "", "0" and "0.0" are rejected, so for example
                        // "0.00" passes through to the callback.
                        if(!TextUtils.isEmpty(newPrice)&&!"0".equals(newPrice)&&!"0.0".equals(newPrice)){
                            if(mSetPriceCallback!=null){
                                mSetPriceCallback.setPrice(newPrice);
                            }
                            // The dialog closes only on accepted input; rejected input keeps it
                            // open and shows a toast.
                            dismiss();
                        }else{
                            // The toast uses the application context instead of the dialog's
                            // context.
                            Toast.makeText(BeanApplication.getContext(),"价格不能为空,请重新输入！",Toast.LENGTH_LONG).show();
                        }

                        break;
                }
            }
        };


    }
}
