/*
 * Turns a list of per-supplier cart groups into an expandable list. Each group row shows the
 * supplier name, postage and minimum-order notices, and a select-all box; each child row shows one
 * drug with its price, quantity, remark and own selection box. Selection changes go out through
 * two callbacks, GetDrugId and onShoppingCartNumMoneyCallback. Both must be set with setCallback1
 * and setCallback before any tap, since the listeners call them without null checks. Quantity and
 * price edits open dialogs, then post to the cart service through NetManager. Rows are inflated
 * anew on every draw, so each change ends with notifyDataSetChanged to redraw the state held in
 * the beans.
 */
package com.example.medicineserve.model.shoppingcart.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.android.volley.VolleyLog;
import com.example.medicineserve.BeanApplication;
import com.example.medicineserve.R;
import com.example.medicineserve.bean.DrugClassifgBean;
import com.example.medicineserve.bean.GmBean;
import com.example.medicineserve.bean.ShoppingCartListBean;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.model.classify.activity.DrugDetailsActivity;
import com.example.medicineserve.model.shoppingcart.activity.ConditionQueryActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingCartActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.net.Session;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.utils.DisplayThreeDecimalPlaces;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpandShoppingCartAdapter1 extends BaseExpandableListAdapter {
    /**
     * Backing data for every count, lookup and row; setData swaps the reference, and the group
     * toggle hands the same list back only to force a redraw.
     */
    private List<ShoppingCartListBean.DataEntity.BaseListEntity> baseListEntities;
    private List<ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity> listEntities;
    private List<ShoppingCartListBean.DataEntity> dataEntities;
    /**
     * Sent as CuserId in both the quantity and the price update request.
     */
    private int userId;
    private Context mContext;
    private DataStore dataStore;
    private onShoppingCartNumMoneyCallback mShoppingCartNumMoney;
    public static String drugid3;

    /**
     * The context is cast to Activity for network calls, toasts and one navigation, so it must be
     * an Activity. The loading dialog made here is shared by both update requests and by
     * showErrorHint.
     */
    public ExpandShoppingCartAdapter1(Context context, List<ShoppingCartListBean.DataEntity.BaseListEntity> baseListEntities, int user_id) {
        this.mContext = context;
        this.baseListEntities = baseListEntities;
        this.userId = user_id;
        loadingPropressDialog = new LoadingPropressDialog(mContext);
    }

    /**
     * Replaces the groups and redraws; callers may pass the current list just to refresh the
     * views.
     */
    public void setData(List<ShoppingCartListBean.DataEntity.BaseListEntity> baseListEntities) {
        this.baseListEntities = baseListEntities;
        notifyDataSetChanged();
    }


    /**
     * Writes the same total weight and postage into every group, narrowing postage to float, then
     * redraws so the new values reach the group rows.
     */
    public void setWeightData(double allWeight, double postage) {
        for (int i1 = 0; i1 < baseListEntities.size(); i1++) {
            baseListEntities.get(i1).setAllWeight(allWeight);
            baseListEntities.get(i1).setPostage((float) postage);
        }
        notifyDataSetChanged();
    }

    /**
     * One group per supplier entry; an empty list yields an empty view.
     */
    @Override
    public int getGroupCount() {
        return baseListEntities.size();
    }

    /**
     * Reads the group's child list directly, so a group whose getList() is null cannot be counted.
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        return baseListEntities.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return baseListEntities.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return baseListEntities.get(groupPosition).getList().get(childPosition);
    }

    /**
     * Ids are plain positions, so they change whenever items move or are removed.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Only the child position is used, so children at the same index in different groups get the
     * same id value.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * A new row is inflated on every call and convertView is ignored, so no state leaks from an
     * earlier row. Click listeners capture the group bean, not the holder fields.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = new GroupHolder();
        convertView = View.inflate(mContext, R.layout.item_shoppingcartparent, null);
        groupHolder.ckAllParent = (ImageView) convertView.findViewById(R.id.ckAllParent1);
        groupHolder.linearlayout_prompt = convertView.findViewById(R.id.linearlayout_prompt);
        groupHolder.lin_Reappearance2 = convertView.findViewById(R.id.lin_Reappearance2);
        groupHolder.textviewGysName = (TextView) convertView.findViewById(R.id.textview_ypName1);
        groupHolder.textview_Reappearance2 = (TextView) convertView.findViewById(R.id.textview_Reappearance2);
        groupHolder.mTextview_mail = (TextView) convertView.findViewById(R.id.textview_mail);
        groupHolder.mTextview_prompt = (TextView) convertView.findViewById(R.id.textview_prompt);
        groupHolder.cart_shop_group_center_divider1 = convertView.findViewById(R.id.cart_shop_group_center_divider1);
        ShoppingCartListBean.DataEntity.BaseListEntity list = baseListEntities.get(groupPosition);
        groupHolder.textviewGysName.setText(list.getName());
        // Both the supplier name and the postage text start ShoppingActivity with the group's
        // stock code, supplier id and supplier name. A branch below may replace the postage text's
        // listener.
        groupHolder.textviewGysName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogCatUtils.e("TAG", "onClick: textviewGysName");
                mContext.startActivity(new Intent(mContext, ShoppingActivity.class).putExtra("StockCode", list.getStockCode()).putExtra("id", list.getCuserId()).putExtra("name", list.getCUserName()));
            }
        });
        groupHolder.mTextview_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogCatUtils.e("TAG", "onClick: mTextview_mail");
                mContext.startActivity(new Intent(mContext, ShoppingActivity.class).putExtra("StockCode", list.getStockCode()).putExtra("id", list.getCuserId()).putExtra("name", list.getCUserName()));
            }
        });
        // These values go into adapter fields that each group draw overwrites. They are read only
        // later in this same call, so they reflect whichever group was drawn last.
        mPostage = list.getPostage();
        mStockCode = list.getStockCode();
        mMinFree = list.getMinFree();
        companyTotalPrice = list.getAmount();

        this.MinOrderAmountInfo = list.getMinOrderAmountInfo();
        PostageInfo = list.getPostageInfo();
        // Each notice line is shown only when its text is non-null and non-empty; otherwise its
        // container is removed from the layout.
        if (this.PostageInfo != null && this.PostageInfo.length() > 0) {
            groupHolder.linearlayout_prompt.setVisibility(View.VISIBLE);
            groupHolder.mTextview_prompt.setText(this.PostageInfo);
        } else {
            groupHolder.linearlayout_prompt.setVisibility(View.GONE);
        }
        if (this.MinOrderAmountInfo != null && this.MinOrderAmountInfo.length() > 0) {
            groupHolder.lin_Reappearance2.setVisibility(View.VISIBLE);
            groupHolder.textview_Reappearance2.setText(this.MinOrderAmountInfo);
        } else {
            groupHolder.lin_Reappearance2.setVisibility(View.GONE);
        }
        // Clickability is reset for each row because the stock-code branch below may switch it
        // off.
        groupHolder.textviewGysName.setClickable(true);
        groupHolder.mTextview_mail.setClickable(true);

        // Stock code 2 blanks the postage text. Stock code 0 either hides it (no free-postage
        // threshold) or checks the threshold. Any other code checks the threshold only when
        // postage type is 1.
        if (mStockCode == 2) {
            groupHolder.mTextview_mail.setText("");
        } else if (mStockCode == 0) {
            mMinFree = list.getMinFree();
            // A zero threshold means there is no free-postage condition to show, so the postage
            // text is hidden and neither text responds to taps.
            if (mMinFree == 0) {
                groupHolder.mTextview_mail.setVisibility(View.GONE);
                groupHolder.textviewGysName.setClickable(false);
                groupHolder.mTextview_mail.setClickable(false);
            } else if (mMinFree > 0) {
                groupHolder.textviewGysName.setClickable(false);
                groupHolder.mTextview_mail.setClickable(false);
                // The comparison does not depend on the child, so only whether any child is
                // selected matters. With threshold 200 and amount 250, the first selected child
                // breaks out. With amount 150, the postage text gets a listener that opens
                // ConditionQueryActivity. setOnClickListener makes the view clickable again, which
                // undoes the setClickable(false) above.
                for (int i = 0; i < list.getList().size(); i++) {
                    ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity listEntity = list.getList().get(i);
                    // In both outcomes the divider is hidden; without a selected child it keeps
                    // its layout default.
                    if (listEntity.isSelect()) {
                        //已满足免邮费
                        if (mMinFree <= companyTotalPrice) {
                            groupHolder.cart_shop_group_center_divider1.setVisibility(View.GONE);
                            break;
                            //未满足免邮费
                        } else if (mMinFree > companyTotalPrice) {
                            groupHolder.cart_shop_group_center_divider1.setVisibility(View.GONE);

                            //查邮费
                            groupHolder.mTextview_mail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mContext.startActivity(new Intent(mContext, ConditionQueryActivity.class).putExtra("userId", list.getCuserId()).putExtra("username", list.getCUserName()));
                                }
                            });
                        }
                    }
                }
            }
        } else {
            int postageType = list.getPostageType();
            // Here the satisfied case leaves the divider shown. The unsatisfied case hides it and
            // sets a listener that opens ShoppingActivity with the same extras as the default one.
            if (postageType == 1) {
                for (int i = 0; i < list.getList().size(); i++) {
                    ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity listEntity = list.getList().get(i);
                    if (listEntity.isSelect()) {
                        //已满足免邮费
                        if (mMinFree <= companyTotalPrice) {
                            break;
                            //未满足免邮费
                        } else if (mMinFree > companyTotalPrice) {
                            groupHolder.cart_shop_group_center_divider1.setVisibility(View.GONE);

                            //查邮费
                            groupHolder.mTextview_mail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mContext.startActivity(new Intent(mContext, ShoppingActivity.class).putExtra("StockCode", list.getStockCode()).putExtra("id", list.getCuserId()).putExtra("name", list.getCUserName()));
                                }
                            });
                        }
                    }
                }
            }
        }
        // The box is drawn selected when isNoSelect() is true; the group toggle sets that flag to
        // true when it selects every child.
        if (list.isNoSelect()) {
            groupHolder.ckAllParent.setSelected(true);
        } else {
            groupHolder.ckAllParent.setSelected(false);
        }
        setGroupOnClickListener(groupHolder, list);
        return convertView;
    }

    /**
     * Scratch values for the group being drawn in getGroupView, compared and displayed within that
     * single call.
     */
    private double companyTotalPrice;
    private String MinOrderAmountInfo, PostageInfo;

    private float mPostage;
    private int mStockCode;
    private float mMinFree;

    /**
     * Toggles every child of one group and keeps ShoppingCartActivity.idList in step. Each child's
     * amount (price × quantity) is reported through setNumMonery: true when selecting, false when
     * clearing.
     */
    private void setGroupOnClickListener(final GroupHolder groupHolder, final ShoppingCartListBean.DataEntity.BaseListEntity list) {

        groupHolder.ckAllParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This snapshot of idList's size is taken before this tap changes it, and the
                // removal check compares against it.
                int size1 = ShoppingCartActivity.idList.size();
                if (list.isNoSelect()) {
                    list.setNoSelect(false);
                    groupHolder.ckAllParent.setSelected(false);
                    // Clearing removes each child's drug id. The sum check is true only after the
                    // last child, and only if every child's id was present. For example, 5 ids at
                    // the start and 3 children all listed leave 2 ids, and 2 + 3 = 5. If one
                    // child's id was absent, the callback never fires.
                    for (int i = 0; i < list.getList().size(); i++) {
                        list.getList().get(i).setSelect(false);
                        ShoppingCartActivity.idList.remove(list.getList().get(i).getDrugId());
                        if (ShoppingCartActivity.idList.size()+list.getList().size() == size1) {
                            mmGetDrugId.isNoSelect(false, "");
                        }
                        // The amount here uses getDjWithDouble(), while the single-row box and the
                        // subtotal use getDj().
                        mShoppingCartNumMoney.setNumMonery(false, list.getList().get(i).getDjWithDouble() * list.getList().get(i).getSl());
                    }

                   // Passes the same list back only to trigger a redraw; the notifyDataSetChanged
                   // after the branch redraws again.
                   setData(baseListEntities);

                } else {
                    list.setNoSelect(true);
                    groupHolder.ckAllParent.setSelected(true);
                    for (int i = 0; i < list.getList().size(); i++) {
                        list.getList().get(i).setSelect(true);
                        // An id already selected is not added again, and the callback fires once,
                        // after the last child.
                        if (!ShoppingCartActivity.idList.contains(list.getList().get(i).getDrugId())) {
                            ShoppingCartActivity.idList.add(list.getList().get(i).getDrugId());
                        }
                        if (i == list.getList().size() - 1) {

                            mmGetDrugId.isNoSelect(true, "");
                        }
                        mShoppingCartNumMoney.setNumMonery(true, list.getList().get(i).getDjWithDouble() * list.getList().get(i).getSl());
                    }

                    setData(baseListEntities);
                }

                notifyDataSetChanged();
            }
        });
    }

    /**
     * Like the group row, the child row is inflated anew each time, and all its listeners capture
     * this row's bean.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        convertView = View.inflate(mContext, R.layout.item_shoppingcart, null);
        holder.checkBox = (ImageView) convertView.findViewById(R.id.check_box);
        holder.imageviewIcon = (ImageView) convertView.findViewById(R.id.imageview_icon);
        holder.textviewName = (TextView) convertView.findViewById(R.id.textview_name);
        holder.textview_remark = (TextView) convertView.findViewById(R.id.textview_remark);
        holder.textviewState = (TextView) convertView.findViewById(R.id.textview_state);
        holder.textviewPrice = (TextView) convertView.findViewById(R.id.textview_TotalPrice);
        holder.textviewNorms = (TextView) convertView.findViewById(R.id.textview_norms);
        holder.viewswitcherSize = (ViewSwitcher) convertView.findViewById(R.id.viewswitcher_size);
        holder.textviewSize = (TextView) convertView.findViewById(R.id.textview_size);
        holder.textviewOriginalCost = (TextView) convertView.findViewById(R.id.textview_original_cost);
        holder.edtPurchaseCount = (TextView) convertView.findViewById(R.id.edt_purchase_count);
        holder.edtPrice = (TextView) convertView.findViewById(R.id.edt_price);
        holder.xiaoji = (TextView) convertView.findViewById(R.id.textview_xiaoji);
        holder.huixian = convertView.findViewById(R.id.huixian);
        holder.item_shop = convertView.findViewById(R.id.item_shop);
        final ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity shoppingCartListEntity = (ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity) baseListEntities.get(groupPosition).getList().get(childPosition);


        // ImageLoader fetches the image and places it into the icon when it arrives.
        ImageLoader.getInstance().displayImage(shoppingCartListEntity.getImage(), holder.imageviewIcon);
        holder.textviewName.setText(shoppingCartListEntity.getYpmc());
        holder.textviewState.setText(shoppingCartListEntity.getCdmc());
        holder.textviewNorms.setText("规格:" + shoppingCartListEntity.getGg());
        double price = shoppingCartListEntity.getDj();
        // The unit price is formatted by DisplayThreeDecimalPlaces, while the editable price field
        // below shows the raw double.
        holder.textviewPrice.setText("￥" + DisplayThreeDecimalPlaces.setDecimalFormat(price));
        double originalCost = shoppingCartListEntity.getYdj();
        // For user type "2" the original price is hidden but still takes up space (INVISIBLE, not
        // GONE). The same user type is also blocked from editing the price in setOnClick.
        if (Session.getInstance().ywUserType != null && Session.getInstance().ywUserType.equals("2")) {
            holder.textviewOriginalCost.setVisibility(View.INVISIBLE);
        } else {
            holder.textviewOriginalCost.setVisibility(View.VISIBLE);
            holder.textviewOriginalCost.setText("原价: ￥" + originalCost);
        }

        // The quantity appears twice: with its unit in the switcher's text view, and alone in the
        // tappable quantity field.
        holder.textviewSize.setText(shoppingCartListEntity.getSl() + " " + shoppingCartListEntity.getDw());
        holder.edtPurchaseCount.setText("" + shoppingCartListEntity.getSl());
        holder.edtPrice.setText("" + shoppingCartListEntity.getDj());
        holder.checkBox.setVisibility(View.VISIBLE);
        String ypmcname= shoppingCartListEntity.getYpmc();
        int size;
        // The row turns yellow when the drug name equals any entry of
        // ShoppingCartActivity.drugList. The match is by name, not by drug id, and the array only
        // copies the entries it compares.
        if(ShoppingCartActivity.drugList.size()>0){
                 size = ShoppingCartActivity.drugList.size();

                String[] drugid=new String[size];
                for(int i=0;i<size;i++){
                    drugid[i]=ShoppingCartActivity.drugList.get(i);
                    if(ypmcname.equals(drugid[i])){
                        holder.item_shop.setBackgroundColor(Color.parseColor("#FFDE00"));
                    }
                }

            }

        // These icons are replaced by the block further down, which runs last and decides the icon
        // shown.
        if (shoppingCartListEntity.isSelect()) {
            holder.checkBox.setImageResource(R.drawable.check_normal);
        } else {
            holder.checkBox.setImageResource(R.drawable.check_selected);
        }
        // Only spaces are stripped before the emptiness test, so a remark of spaces alone hides
        // the line.
        if (shoppingCartListEntity.getRemark() != null && !shoppingCartListEntity.getRemark().replace(" ", "").equals("")) {
            holder.textview_remark.setVisibility(View.VISIBLE);
            holder.textview_remark.setText(shoppingCartListEntity.getRemark());
        } else {
            holder.textview_remark.setVisibility(View.GONE);
        }
        // Sums price × quantity over the group's selected children and rounds to cents after each
        // addition. The subtotal is written only on the group's last child row, and only if some
        // child is selected. Example: 12.5×2 plus 3.333×3 gives 34.999, and
        // Math.round(3499.9)/100.0 gives 35.0.
        double total = 0d;
        for (int i = 0; i < baseListEntities.get(groupPosition).getList().size(); i++) {
            ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity listEntity = (ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity) baseListEntities.get(groupPosition).getList().get(i);
            if (listEntity.isSelect()) {
                total += (listEntity.getDj() * listEntity.getSl());
                double roundedTotal = Math.round(total * 100) / 100.0;

                if (baseListEntities.get(groupPosition).getList().size() == childPosition + 1) {
                    holder.xiaoji.setVisibility(View.VISIBLE);
                    holder.huixian.setVisibility(View.GONE);
                    holder.xiaoji.setText(Html.fromHtml(String.format(mContext.getResources().getString(R.string.xiaoji), roundedTotal + "")));
                }
            }
        }
        // When isDisplay() is false, the switcher shows child 0 and the price stays visible. When
        // it is true, child 1 is shown and the price is hidden.
        if (!shoppingCartListEntity.isDisplay()) {
            setGone(holder);
        } else {
            setVisibility(holder);
        }
        // Sets both the selected flag and the icon from the bean, so the box matches the data
        // after every redraw.
        if (shoppingCartListEntity.isSelect()) {
            holder.checkBox.setSelected(true);
            holder.checkBox.setImageResource(R.drawable.check_selected);
        } else {
            holder.checkBox.setSelected(false);
            holder.checkBox.setImageResource(R.drawable.check_normal);
        }

        /**
         * 长按删除该药品
         */
        holder.item_shop.setOnLongClickListener(new View.OnLongClickListener() {
            // A confirmed delete does not remove anything here. It stores the drug id in
            // ShoppingCartActivity.delDrugId and starts ShoppingCartActivity, which reads that
            // static field.
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog(mContext).builder().setTitle("是否确定要删除该药品？").setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogCatUtils.e(VolleyLog.TAG + "20170922", "onClick: " + shoppingCartListEntity.getDrugId());
                        ShoppingCartActivity.delDrugId = shoppingCartListEntity.getDrugId();
                        mContext.startActivity(new Intent(mContext, ShoppingCartActivity.class));
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                // Returning true consumes the long press, so the item's click handler does not
                // also run when the touch ends.
                return true;
            }
        });


        // An item with IsKc 1 opens its detail page, passing the cart's query condition, minimum
        // purchase count and customer name. Otherwise a dialog offers to search
        // DrugClassifgActivity for other batches with the same name, origin, spec and the group's
        // stock code.
        holder.item_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shoppingCartListEntity.getIsKc() == 1) {//1库存 0无库存
                    mContext.startActivity(new Intent(mContext, DrugDetailsActivity.class).putExtra("isType", true).putExtra("DrugId", shoppingCartListEntity.getDrugId()).putExtra("conditionQuery", ShoppingCartActivity.conditionQuery).putExtra("flag", 1).putExtra("minNumber", shoppingCartListEntity.getMinBuyNum()).putExtra("name", ShoppingCartActivity.custorName));
                    LogCatUtils.e(VolleyLog.TAG, "onClick张三2: " + ShoppingCartActivity.custorName);
                } else {
                    //跳出询问框  对话框
                    new AlertDialog(mContext).builder().setTitle("提示").setMsg("当前批次已售空，是否搜索该品种的其它批次?").setCancelable(false).setCanceledOnTouchOutside(false).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, DrugClassifgActivity.class);
                            intent.putExtra("Ypmc", shoppingCartListEntity.getYpmc());
                            intent.putExtra("Cdmc", shoppingCartListEntity.getCdmc());
                            intent.putExtra("Gg", shoppingCartListEntity.getGg());
                            intent.putExtra("StockCode", baseListEntities.get(groupPosition).getStockCode());
                            ((Activity) mContext).startActivity(intent);
                        }
                    }).show();

                }
            }
        });

        setOnClick(holder, shoppingCartListEntity);
        return convertView;
    }

    /**
     * Shows the switcher's first child and the price text; chosen in getChildView when isDisplay()
     * is false.
     */
    private void setGone(Holder holder) {
        holder.viewswitcherSize.setDisplayedChild(0);
        holder.textviewPrice.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the switcher's second child and hides the price text; chosen in getChildView when
     * isDisplay() is true.
     */
    private void setVisibility(Holder holder) {
        holder.viewswitcherSize.setDisplayedChild(1);
        holder.textviewPrice.setVisibility(View.GONE);
    }

    /**
     * Receives every selection and quantity or price amount. It must be set before any row is
     * tapped.
     */
    public void setCallback(onShoppingCartNumMoneyCallback callback) {
        this.mShoppingCartNumMoney = callback;
    }

    /**
     * Wires the three interactive parts of a child row: selection box, quantity field and price
     * field.
     */
    private void setOnClick(final Holder holder, final ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity listEntity) {
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A single-row toggle reports the drug id and the amount price × quantity. Unlike
                // the group toggle, it does not change ShoppingCartActivity.idList here.
                if (listEntity.isSelect()) {
                    listEntity.setSelect(false);
                    mmGetDrugId.isNoSelect(false, listEntity.getDrugId());
                    holder.checkBox.setImageResource(R.drawable.check_normal);
                    mShoppingCartNumMoney.setNumMonery(false, listEntity.getDj() * listEntity.getSl());
                } else {
                    listEntity.setSelect(true);
                    mmGetDrugId.isNoSelect(true, listEntity.getDrugId());
                    holder.checkBox.setImageResource(R.drawable.check_selected);
                    mShoppingCartNumMoney.setNumMonery(true, listEntity.getDj() * listEntity.getSl());
                }
                notifyDataSetChanged();
            }
        });
        holder.edtPurchaseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity makes a round trip through a string so that an empty value would
                // fall back to 0.
                String count = listEntity.getSl() + "";
                int iCount = 0;
                if (!TextUtils.isEmpty(count)) {
                    iCount = Integer.parseInt(count);
                }

                // A DrugClassifgBean entry is filled with packaging, stock, warehouse and drug id
                // so that ShoppingAdapter's count dialog can be reused; that dialog reads its
                // limits from these fields.
                DrugClassifgBean.DataEntity.ListEntity listEntity1 = new DrugClassifgBean.DataEntity.ListEntity();
                listEntity1.setBz(listEntity.getBz());
                listEntity1.setZbz(listEntity.getZbz());
                listEntity1.setKcSl(listEntity.getKcSl());
                listEntity1.setCk(listEntity.getCk());
                listEntity1.setDrugId(listEntity.getDrugId());
                ShoppingAdapter.EditCountDialog editCountDialog = new ShoppingAdapter.EditCountDialog(mContext, iCount, listEntity1);
                editCountDialog.setCount(new ShoppingAdapter.EditCountDialog.SetOnNumber() {
                    @Override
                    public void setCount(String number) {
                        int iCount = Integer.parseInt(number);
                        commitAlterCount(iCount, listEntity);
                    }
                });
                editCountDialog.show();
            }
        });
        holder.edtPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User type "2" cannot change the price; the tap only writes a log line.
                if (Session.getInstance().ywUserType != null && Session.getInstance().ywUserType.equals("2")) {
                    Log.e(VolleyLog.TAG, "onClick: ");

                } else {
                    EditPriceDialog editPriceDialog = new EditPriceDialog(mContext, listEntity);
                    editPriceDialog.setOnPrice(new EditPriceDialog.SetPriceCallback() {
                        @Override
                        public void setPrice(String price) {
                            commitAlterPrice(price, listEntity.getDrugId(), listEntity);
                        }
                    });
                    editPriceDialog.show();
                }
            }
        });
    }

    /**
     * The request body carries CuserId, DrugId and BuyNumber for the UpdateOneNumber action. The
     * new quantity is written into the bean before sending, so the next redraw already shows it.
     */
    private void commitAlterCount(int number, ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity listEntity) {
        NetManager manager = new NetManager((Activity) mContext);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CuserId", userId);
            jsonObject.put("DrugId", listEntity.getDrugId());
            jsonObject.put("BuyNumber", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // The loading dialog is dismissed before parsing, so an unparsable reply does not
                // leave it showing.
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    GmBean gmBean = gson.fromJson(response, GmBean.class);
                    if (gmBean == null) {
                        return;
                    }
                    // A nonzero code ends the handling after the server's error text is shown, so
                    // the success branch runs only for code 0 with non-null data.
                    if (gmBean.getCode() != 0) {

                        showErrorHint(gmBean.getError());
                        return;
                    }

                    if (gmBean.getData() == null) {
                        return;
                    }

                    // On success the quantity is set again and the new total price × quantity is
                    // reported with false.
                    if (gmBean.getData().isIsSuccess()) {
                        listEntity.setSl(number);
                        mShoppingCartNumMoney.setNumMonery(false, listEntity.getDj() * listEntity.getSl());
                    }
                    if (!TextUtils.isEmpty(gmBean.getData().getMessage())) {
                        ToastAlone.showToast((Activity) mContext, gmBean.getData().getMessage() + "", Toast.LENGTH_SHORT);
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

        // The dialog is shown before the request starts; onResponse dismisses it, and
        // onErrorResponse dismisses it through showErrorHint.
        loadingPropressDialog.show();
        listEntity.setSl(number);

        manager.postRequest("https://shop.example/Api/Direct/Sale/Cart.ashx", "UpdateOneNumber", jsonObject, listener);
    }

    /**
     * Same flow as commitAlterCount, but for the UpdateOnePrice action with a Price field. The
     * string is parsed once here, and that value is written into the bean before sending and again
     * on success.
     */
    private void commitAlterPrice(String price, String drugId, ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity listEntity) {
        NetManager manager = new NetManager((Activity) mContext);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CuserId", userId);
            jsonObject.put("Price", price);
            jsonObject.put("DrugId", drugId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final double dProce = Double.parseDouble(price);
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    GmBean gmBean = gson.fromJson(response, GmBean.class);
                    if (gmBean == null) {
                        return;
                    }
                    if (gmBean.getCode() != 0) {
                        showErrorHint(gmBean.getError());
                        return;
                    }

                    if (gmBean.getData() == null) {
                        return;
                    }

                    // On success the amount price × quantity, using the new price, is reported
                    // with true.
                    if (gmBean.getData().isIsSuccess()) {
                        listEntity.setDj(dProce);
                        mShoppingCartNumMoney.setNumMonery(true, listEntity.getDj() * listEntity.getSl());
                    }
                    if (!TextUtils.isEmpty(gmBean.getData().getMessage())) {
                        ToastAlone.showToast((Activity) mContext, gmBean.getData().getMessage() + "", Toast.LENGTH_SHORT);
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
        listEntity.setDj(dProce);
        manager.postRequest("https://shop.example/Api/Direct/Sale/Cart.ashx", "UpdateOnePrice", jsonObject, listener);
    }

    /**
     * Per-row view references, found fresh on every inflate and never kept as a view tag.
     */
    class Holder {
        private ImageView checkBox;
        private ImageView imageviewIcon;
        private TextView textviewName;
        private TextView textviewState;
        private TextView textviewNorms;
        private TextView textviewPrice;
        private TextView textview_remark;
        private TextView textviewSize;
        private ViewSwitcher viewswitcherSize;
        private TextView textviewOriginalCost;
        private TextView edtPurchaseCount;
        private TextView edtPrice;
        private TextView xiaoji;
        private View huixian;
        private View item_shop;
    }

    /**
     * View references for one group row, filled in getGroupView and passed to
     * setGroupOnClickListener.
     */
    class GroupHolder {
        private ImageView ckAllParent;
        private TextView textviewGysName;
        private View lin_Reappearance2;
        private TextView textview_Reappearance2;
        private TextView mTextview_prompt, mTextview_mail;
        private View linearlayout_prompt, cart_shop_group_center_divider1;
    }

    /**
     * Price editor for one cart item. The entry it reads must come from the two-argument
     * constructor, since onCreate uses its limit and current price. Confirmed text goes out
     * through SetPriceCallback and nothing is sent from here.
     */
    public static class EditPriceDialog extends Dialog {

        private Context context;

        private TextView textview;
        private EditText edittextPrice;
        private Button cancel;
        private Button confirm;
        private SetPriceCallback mSetPriceCallback;
        private ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity listEntity;

        public EditPriceDialog(Context context) {
            super(context);
        }

        public EditPriceDialog(Context context, ShoppingCartListBean.DataEntity.BaseListEntity.ListEntity listEntity) {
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
            // Requests no title bar and makes the window resize and show the keyboard when it
            // opens, so the input field stays visible.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            setContentView(R.layout.dialog_alter_price);
            textview = (TextView) findViewById(R.id.textview);
            edittextPrice = (EditText) findViewById(R.id.edittext_price);
            cancel = (Button) findViewById(R.id.cancel);
            confirm = (Button) findViewById(R.id.confirm);
            // The message shows the item's getLsj() value as the upper limit. The field starts
            // with the current price.
            textview.setText("修改单价不能高于国家限价" + listEntity.getLsj() + "元");
            edittextPrice.setText(listEntity.getDj() + "");
            cancel.setOnClickListener(mOnClickListener);
            confirm.setOnClickListener(mOnClickListener);
            edittextPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // More than two digits after the point are cut off, so "12.345" becomes
                    // "12.34" with the cursor at the end. setText runs this watcher again, and the
                    // second pass finds nothing to trim.
                    if (s.toString().contains(".")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            edittextPrice.setText(s);
                            edittextPrice.setSelection(s.length());
                        }
                    }
                    // A lone "." becomes "0." with the cursor after the point.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        edittextPrice.setText(s);
                        edittextPrice.setSelection(2);
                    }

                    // A leading zero may only be followed by a point, so typing "05" leaves just
                    // "0".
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

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel:
                        dismiss();
                        break;
                    // Empty, "0" and "0.0" are rejected with a toast and the dialog stays open.
                    // Other text, for example "0.00", goes to the callback and the dialog closes.
                    case R.id.confirm:
                        String sPrice = edittextPrice.getText().toString().trim();
                        if (TextUtils.isEmpty(sPrice) || "0".equals(sPrice) || "0.0".equals(sPrice)) {
                            Toast.makeText(BeanApplication.getContext(), "价格不能为空,请重新输入！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (mSetPriceCallback != null) {
                            mSetPriceCallback.setPrice(sPrice);
                        }
                        dismiss();
                        break;
                }
            }
        };

        public interface SetPriceCallback {
            void setPrice(String price);
        }
    }

    //选中没选中的回调
    public interface onShoppingCartNumMoneyCallback {
        /**
         * small is price times quantity. The selection taps and successful price edits in this
         * adapter pass true, while deselection and successful quantity edits pass false.
         */
        void setNumMonery(boolean isSelect, double small);
    }

    private GetDrugId mmGetDrugId;

    /**
     * b is true on selection. id is the drug id for a single row and an empty string for a
     * whole-group toggle.
     */
    public interface GetDrugId {
        void isNoSelect(boolean b, String id);
    }

    public void setCallback1(GetDrugId callback1) {
        this.mmGetDrugId = callback1;
    }

    /**
     * 加载条
     */
    private LoadingPropressDialog loadingPropressDialog;

    /**
     * 显示错误提示
     */
    private void showErrorHint(String error) {
        // The loading dialog is closed before the toast so a failed request does not leave it on
        // screen.
        if (loadingPropressDialog != null && loadingPropressDialog.isShowing()) {
            loadingPropressDialog.dismiss();
        }
        ToastAlone.showToast((Activity) mContext, error.toString(), Toast.LENGTH_SHORT);
    }

    /**
     * Returning true lets child rows take part in list click handling alongside their own
     * listeners.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
