/*
 * Drives a flat list of HotVarietyBean drugs with delete, restore and price-lookup actions on
 * every row. Tick state is kept apart from the beans in the selected map, keyed by list position.
 * getView reads it back when it builds a row, and addListener toggles it on each check box click.
 * Delete and restore each open a two-button confirmation dialog through AlertDialog's builder, and
 * price lookup starts PriceDetailsActivity.
 */
package com.example.medicineserve.model.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.HotVarietyBean;
import com.example.medicineserve.model.account.activity.PriceDetailsActivity;
import com.example.medicineserve.view.dialog.AlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrugListAdapter4 extends BaseAdapter{
    private Context mContext;
    private List<HotVarietyBean.DataBean.DrugListBean> drugListBeanList;
    // positions whose check box is ticked
    private Map<Integer, Integer> selected = new HashMap<>();
    /**
     * Keeps the caller's list rather than a copy; getData appends to it.
     */
    public DrugListAdapter4(Context mContext, List<HotVarietyBean.DataBean.DrugListBean> drugListBeanList) {
        this.drugListBeanList = drugListBeanList;
        this.mContext = mContext;
    }

    /**
     * Appends and redraws. The selected map keeps its keys, and new items only go at the end, so
     * ticks on existing positions stay with their rows.
     */
    public void getData(List<HotVarietyBean.DataBean.DrugListBean> list){

        drugListBeanList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return drugListBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return drugListBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call without using convertView, so each row gets fresh views
        // and listeners; the Holder only groups this row's views locally.
        final Holder holder = new Holder();
        View view = View.inflate(mContext,R.layout.item_drug_list5,null);
        holder.textviewselect = (TextView) view.findViewById(R.id.textview_select);;
        holder.textview_del = (TextView) view.findViewById(R.id.textview_del);;
        holder.textview_recovery = (TextView) view.findViewById(R.id.textview_recovery);;
        holder.textviewteam = (TextView) view.findViewById(R.id.textview_team);;
        holder.image = (ImageView) view.findViewById(R.id.image);;
        holder.textviewgg = (TextView) view.findViewById(R.id.textview_gg);;
        holder.textviewcdmc = (TextView) view.findViewById(R.id.textview_cdmc);;
        holder.textvieworderstate = (TextView) view.findViewById(R.id.textview_order_state);;
        holder.textviewypmc = (TextView) view.findViewById(R.id.textview_ypmc);;
        holder.checkbox = (CheckBox) view.findViewById(R.id.check_box);;



        holder.textviewteam.setText(drugListBeanList.get(position).getCdmc());
        ImageLoader.getInstance().displayImage("http://img2.imgtn.bdimg.com/it/u=2892258410,3851112232&fm=23&gp=0.jpg",holder.image);
        holder.textviewcdmc.setText(drugListBeanList.get(position).getCdmc());
        holder.textvieworderstate.setText(drugListBeanList.get(position).getState());
        holder.textviewypmc.setText(drugListBeanList.get(position).getYpmc());
        // The position rides on the check box tag so the click handler can key the selected map by
        // it.
        holder.checkbox.setTag(position);
        // Both branches attach the same listener and differ only in the starting checked state
        // taken from the map.
        if (selected.containsKey(position)){
            holder.checkbox.setChecked(true);
            addListener(holder,position);
        }else{
            holder.checkbox.setChecked(false);
            addListener(holder,position);
        }


        holder.textviewselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext,PriceDetailsActivity.class));
            }
        });
        // Opens a confirmation dialog with the shared u363 image before deleting the ticked items.
        holder.textview_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog(mContext).builder().setMsg("")
                        .setImage(R.drawable.u363).setTitle("确定要删除选中的项吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setNegativeButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        });
        // Opens the same style of confirmation dialog before restoring.
        holder.textview_recovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog(mContext).builder().setMsg("")
                        .setImage(R.drawable.u363).setTitle("确定要恢复吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setNegativeButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        });

        return view;
    }

    /**
     * Toggles this position in selected and forces the box to match the map. If the key is
     * missing, it is added with the position as its value and the box is set on; if present, it is
     * removed and the box set off. Example: the first click on row 2 stores 2→2 and checks it, and
     * a second click removes key 2 and unchecks it.
     */
    private void addListener(final Holder holder, final int position) {
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.containsKey(v.getTag())){
                    selected.put((Integer) v.getTag(),position);
                    holder.checkbox.setChecked(true);
                }else{
                    selected.remove((Integer) v.getTag());
                    holder.checkbox.setChecked(false);
                }
            }
        });
    }


    /**
     * Per-row view group, rebuilt on every getView call.
     */
    class Holder {
        private TextView textviewselect,textview_del,textview_recovery,textviewteam;
        private ImageView image;
        private TextView textviewgg,textviewcdmc,textvieworderstate,textviewypmc;
        private CheckBox checkbox;
    }
}
