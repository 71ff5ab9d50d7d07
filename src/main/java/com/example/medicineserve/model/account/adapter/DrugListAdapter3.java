/*
 * Drives a flat list of classified drugs from DrugClassifgBean, one row per entry in a list the
 * caller owns and getData extends. Each row shows the drug's names and image, a fixed
 * business-state label, a price-lookup button that opens PriceDetailsActivity, and a check box.
 * Ticking the box updates the entry's choosed flag and tells the CheckInterface listener. It also
 * keeps the SelectDrugDb table in step through LitePal, inserting the DrugId on tick and removing
 * it on untick.
 */
package com.example.medicineserve.model.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.DrugClassifgBean;
import com.example.medicineserve.db.SelectDrugDb;
import com.example.medicineserve.model.account.activity.PriceDetailsActivity;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DrugListAdapter3 extends BaseAdapter{
    private static final String TAG ="DrugListAdapter3" ;
    private Context mContext;
    private List<DrugClassifgBean.DataEntity.ListEntity> drugListBeanList;
    /**
     * Must be set before any check box click, since the click handler calls it with no null test.
     */
    private CheckInterface checkInterface;

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    /**
     * Receives the whole list plus the clicked position and its new state, so the host can count
     * or total the current ticks.
     */
    public interface CheckInterface {
        void checkGroup(List<DrugClassifgBean.DataEntity.ListEntity> data,
                        int position, boolean isChecked);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so getData grows the caller's
     * list as well.
     */
    public DrugListAdapter3(Context mContext, List<DrugClassifgBean.DataEntity.ListEntity> drugListBeanList) {
        this.drugListBeanList = drugListBeanList;
        this.mContext = mContext;
    }

    /**
     * Appends entries to the shared list in place and redraws; list must not be null.
     */
    public void getData(List<DrugClassifgBean.DataEntity.ListEntity> list){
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
        Holder holder;
        // Recycles rows through the Holder stored as the view tag, inflating item_drug_list4 and
        // looking up views only on the first pass.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext,R.layout.item_drug_list4,null);
            holder.textviewselect = (TextView) convertView.findViewById(R.id.textview_select);
            holder.textviewteam = (TextView) convertView.findViewById(R.id.textview_team);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.textviewgg = (TextView) convertView.findViewById(R.id.textview_gg);
            holder.textviewcdmc = (TextView) convertView.findViewById(R.id.textview_cdmc);
            holder.textvieworderstate = (TextView) convertView.findViewById(R.id.textview_order_state);
            holder.textviewypmc = (TextView) convertView.findViewById(R.id.textview_ypmc);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.textviewteam.setText(drugListBeanList.get(position).getCdmc());
        // Binding the image on every call replaces whatever picture the recycled row showed
        // before.
        ImageLoader.getInstance().displayImage(drugListBeanList.get(position).getImage(),holder.image);
        holder.textviewcdmc.setText(drugListBeanList.get(position).getCdmc());
        holder.textvieworderstate.setText("未经营");
        holder.textviewypmc.setText(drugListBeanList.get(position).getYpmc());
        LogCatUtils.e(TAG, "getView: "+drugListBeanList.get(position).isChoosed()+position );
        // The tick comes from the entry's flag, so it survives view recycling.
        holder.checkbox.setChecked(drugListBeanList.get(position).isChoosed());

        // The toast casts mContext to Activity, so the adapter must be built with an Activity
        // context or this click throws ClassCastException.
        holder.textviewselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext,PriceDetailsActivity.class));
                ToastAlone.showToast((Activity) mContext,"我点击了查价按钮",0);
            }
        });
        // A fresh listener is attached on every bind so the captured position matches the entry
        // now shown.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrugClassifgBean.DataEntity.ListEntity product = drugListBeanList.get(position);
                CheckBox cb = (CheckBox) v;
                product.setChoosed(cb.isChecked());
                checkInterface.checkGroup(drugListBeanList, position, cb.isChecked());

                SelectDrugDb selectDrugDb = new SelectDrugDb();
                // Deleting before saving keeps at most one SelectDrugDb row per DrugId, even if
                // the same drug is ticked again.
                if (cb.isChecked()) {
                    DataSupport.deleteAll(SelectDrugDb.class, "DrugId=?",drugListBeanList.get(position).getDrugId() );
                    selectDrugDb.setDrugId(drugListBeanList.get(position).getDrugId());
                    selectDrugDb.save();

                } else {
                    DataSupport.deleteAll(SelectDrugDb.class, "DrugId=?", drugListBeanList.get(position).getDrugId());

                }
            }
        });



        return convertView;
    }




    /**
     * textviewgg is looked up but never written in getView.
     */
    class Holder {
        private TextView textviewselect,textviewteam;
        private ImageView image;
        private TextView textviewgg,textviewcdmc,textvieworderstate,textviewypmc;
        private CheckBox checkbox;
    }
}
