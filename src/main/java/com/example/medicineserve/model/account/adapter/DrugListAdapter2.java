/*
 * Drives an expandable list in which each group is a supplier header and each group's children are
 * drug rows from one shared drug list. The caller hands in both lists, and getData grows them in
 * place and then tells the view to redraw. Ticking a drug's check box stores the choice in the
 * drug bean and reports it through CheckInterface. It also mirrors the choice into the
 * SelectDrugDb table through LitePal, so that table holds one row per ticked DrugId. Child lookups
 * ignore the group position, so every group reports the same children.
 */
package com.example.medicineserve.model.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.HotVarietyBean;
import com.example.medicineserve.db.SelectDrugDb;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DrugListAdapter2 extends BaseExpandableListAdapter{
    private Context mContext;
    /**
     * Child data shared by all groups; getChildrenCount, getChild and getChildView index it by
     * child position only.
     */
    private List<HotVarietyBean.DataBean.DrugListBean> drugListBeanList;
    /**
     * One entry per group, shown in the supplier header.
     */
    private List<HotVarietyBean.DataBean.GysInfoBean> gysInfoBeanList;
    /**
     * Told of every tick change. It must be set through setCheckInterface before the first check
     * box click, because the click handler calls it with no null test.
     */
    private CheckInterface checkInterface;

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }


    /**
     * Receives the whole drug list together with the clicked child index and its new checked
     * state, so the listener can recompute selection counts or totals from the list itself.
     */
    public interface CheckInterface {
        void checkGroup(List<HotVarietyBean.DataBean.DrugListBean> data, int position, boolean isChecked);
    }
    /**
     * Keeps references to the given lists, so getData appends to the caller's lists too; neither
     * list may be null, since the count and lookup methods use them directly.
     */
    public DrugListAdapter2(Context mContext, List<HotVarietyBean.DataBean.DrugListBean> drugListBeanList,
                            List<HotVarietyBean.DataBean.GysInfoBean> gysInfoBeanList
                           ) {
        this.gysInfoBeanList = gysInfoBeanList;
        this.drugListBeanList = drugListBeanList;
        this.mContext = mContext;
    }

    /**
     * Appends a further page of drugs and suppliers to the existing lists, then notifies the view
     * so it re-queries counts and rows; list and list2 must not be null.
     */
    public void getData(List<HotVarietyBean.DataBean.DrugListBean> list,List<HotVarietyBean.DataBean.GysInfoBean> list2){
        drugListBeanList.addAll(list);
        gysInfoBeanList.addAll(list2);
        notifyDataSetChanged();
    }
    @Override
    public int getGroupCount() {
        return gysInfoBeanList.size();
    }

    /**
     * Each group returns the size of the whole drug list: with 3 suppliers and 5 drugs the view
     * shows 15 child rows, 5 under each header, all showing the same drugs.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return drugListBeanList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return gysInfoBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // groupPosition is not used; child i of any group is drug i.
        return drugListBeanList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, so an existing item keeps its id only while new items are appended
     * at the end, as getData does.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = new GroupHolder();
        View view = View.inflate(mContext, R.layout.activity_group_view, null);
        groupHolder.gys = (TextView) view.findViewById(R.id.gys);
        groupHolder.gys.setText("所属供应商："+gysInfoBeanList.get(groupPosition).getGysName());





        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reuses convertView when it is given. The first pass inflates item_drug_list3, looks up
        // every field once and stores them in a Holder tag; later passes read the Holder back from
        // the tag.
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext,R.layout.item_drug_list3,null);

            holder.huixian = convertView.findViewById(R.id.huixian);
            holder.itemshop = (LinearLayout) convertView.findViewById(R.id.item_shop);
            holder.textviewinserTime = (TextView) convertView.findViewById(R.id.textview_inserTime);
            holder.textviewinserName = (TextView) convertView.findViewById(R.id.textview_inserName);
            holder.textviewdj = (TextView) convertView.findViewById(R.id.textview_dj);
            holder.textviewzbz = (TextView) convertView.findViewById(R.id.textview_zbz);
            holder.textviewyxq = (TextView) convertView.findViewById(R.id.textview_yxq);
            holder.textviewkc = (TextView) convertView.findViewById(R.id.textview_kc);
            holder.textviewbz = (TextView) convertView.findViewById(R.id.textview_bz);
            holder.textviewdw = (TextView) convertView.findViewById(R.id.textview_dw);
            holder.textviewck = (TextView) convertView.findViewById(R.id.textview_ck);
            holder.textviewph = (TextView) convertView.findViewById(R.id.textview_ph);
            holder.textviewgg = (TextView) convertView.findViewById(R.id.textview_gg);
            holder.textviewcdmc = (TextView) convertView.findViewById(R.id.textview_cdmc);
            holder.textvieworderstate = (TextView) convertView.findViewById(R.id.textview_order_state);
            holder.textviewypmc = (TextView) convertView.findViewById(R.id.textview_ypmc);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Every shown field is rewritten from the drug at childPosition, so a recycled row never
        // keeps another drug's text.
        holder.textviewinserTime.setText("添加时间："+drugListBeanList.get(childPosition).getDatatime());
        holder.textviewinserName.setText("添加人："+drugListBeanList.get(childPosition).getInsertName());
        holder.textviewdj.setText("单价："+drugListBeanList.get(childPosition).getDj());
        holder.textviewzbz.setText("中包装："+drugListBeanList.get(childPosition).getZbz());
        holder.textviewyxq.setText("有效期："+drugListBeanList.get(childPosition).getYxq());
        holder.textviewkc.setText("库存："+drugListBeanList.get(childPosition).getKc());
        holder.textviewbz.setText("包装："+drugListBeanList.get(childPosition).getBz());
        holder.textviewdw.setText("单位："+drugListBeanList.get(childPosition).getDw());
        holder.textviewck.setText("拆零："+drugListBeanList.get(childPosition).getCk());
        holder.textviewph.setText("批号："+drugListBeanList.get(childPosition).getPh());
        holder.textviewgg.setText("规格："+drugListBeanList.get(childPosition).getGg());
        holder.textviewcdmc.setText(drugListBeanList.get(childPosition).getCdmc());
        holder.textvieworderstate.setText(drugListBeanList.get(childPosition).getState());
        holder.textviewypmc.setText(drugListBeanList.get(childPosition).getYpmc());
        // The tick is read from the bean, not from the reused view, so ticks survive scrolling and
        // recycling.
        holder.checkbox.setChecked(drugListBeanList.get(childPosition).isChoosed());
        // A new listener replaces the old one on every bind, so the click always acts on this
        // childPosition and not on the row the view showed before.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotVarietyBean.DataBean.DrugListBean product = drugListBeanList.get(childPosition);
                CheckBox cb = (CheckBox) v;
                // The bean is updated before the callback so the listener sees the new state when
                // it walks the list.
                product.setChoosed(cb.isChecked());
                checkInterface.checkGroup(drugListBeanList, childPosition, cb.isChecked());

                SelectDrugDb selectDrugDb = new SelectDrugDb();
                // Any row for this DrugId is deleted before saving. Ticking the same drug twice
                // therefore leaves one row, not two, and unticking just removes it.
                if (cb.isChecked()) {
                    DataSupport.deleteAll(SelectDrugDb.class, "DrugId=?", drugListBeanList.get(childPosition).getDrugId());
                    selectDrugDb.setDrugId(drugListBeanList.get(childPosition).getDrugId());
                    selectDrugDb.save();

                } else {
                    DataSupport.deleteAll(SelectDrugDb.class, "DrugId=?", drugListBeanList.get(childPosition).getDrugId());
                }


            }
        });
        return convertView;
       }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the header's one text view; a new one is made per call because getGroupView does not
     * reuse views.
     */
    class GroupHolder{
        private TextView gys;

    }
    /**
     * Caches the child row's views so findViewById runs only when a row is first inflated; huixian
     * and itemshop are looked up but not written in getChildView.
     */
    class Holder {

        private View huixian;
        private LinearLayout itemshop;
        private TextView textviewinserTime,textviewinserName,textviewdj,textviewzbz,textviewyxq,textviewkc,textviewbz,textviewdw,
                textviewck,textviewph,textviewgg,textviewcdmc,textvieworderstate,textviewypmc;
        private CheckBox checkbox;
    }
}
