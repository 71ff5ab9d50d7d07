/*
 * Drives a flat list of HotVarietyBean drugs using the item_drug_list4 row layout, with a
 * price-lookup button and a check box per row. Tick state lives in each bean's choosed flag, set
 * on click and read back whenever a row is bound, so it survives view recycling. Each click is
 * reported through CheckInterface with only the position and the new state. No database row is
 * written here.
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
import com.example.medicineserve.bean.HotVarietyBean;
import com.example.medicineserve.model.account.activity.PriceDetailsActivity;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DrugListAdapter5 extends BaseAdapter{
    private static final String TAG ="DrugListAdapter5" ;
    private Context mContext;
    private List<HotVarietyBean.DataBean.DrugListBean> drugListBeanList;
    /**
     * Must be set before any check box click, because the click handler calls it with no null
     * test.
     */
    private CheckInterface checkInterface;

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }


    /**
     * Gets only the clicked position and new state; the listener reads the list itself if it needs
     * the beans.
     */
    public interface CheckInterface {
        void checkGroup( int position, boolean isChecked);
    }
    /**
     * Keeps a reference to the caller's list, which getData then grows in place.
     */
    public DrugListAdapter5(Context mContext, List<HotVarietyBean.DataBean.DrugListBean> drugListBeanList) {
        this.drugListBeanList = drugListBeanList;
        this.mContext = mContext;
    }

    /**
     * Appends to the shared list and redraws; list must not be null.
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
        Holder holder;
        // Inflates and looks up views only when convertView is null; otherwise it reuses the
        // Holder stored as the view's tag.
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
        // Every shown field is rewritten from the bean at position so a recycled row shows no
        // stale values.
        holder.textviewteam.setText(drugListBeanList.get(position).getCdmc());
        ImageLoader.getInstance().displayImage("http://img2.imgtn.bdimg.com/it/u=2892258410,3851112232&fm=23&gp=0.jpg",holder.image);
        holder.textviewcdmc.setText(drugListBeanList.get(position).getCdmc());
        holder.textvieworderstate.setText(drugListBeanList.get(position).getState());
        holder.textviewypmc.setText(drugListBeanList.get(position).getYpmc());
        LogCatUtils.e(TAG, "getView: "+drugListBeanList.get(position).isChoosed()+position );
        // The checked state is taken from the bean rather than the reused view, so ticks follow
        // the data through recycling.
        holder.checkbox.setChecked(drugListBeanList.get(position).isChoosed());

        // The toast casts mContext to Activity, so the adapter needs an Activity context for this
        // click to work.
        holder.textviewselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext,PriceDetailsActivity.class));
                ToastAlone.showToast((Activity) mContext,"我点击了查价按钮",0);
            }
        });
        // Rebound on every getView so the captured position matches the bean now shown.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotVarietyBean.DataBean.DrugListBean product = drugListBeanList.get(position);
                CheckBox cb = (CheckBox) v;
                // The bean is updated before the callback so a listener reading the list sees the
                // new tick.
                product.setChoosed(cb.isChecked());
                checkInterface.checkGroup(position, cb.isChecked());

            }
        });



        return convertView;
    }




    /**
     * textviewgg is looked up but not written in getView.
     */
    class Holder {
        private TextView textviewselect,textviewteam;
        private ImageView image;
        private TextView textviewgg,textviewcdmc,textvieworderstate,textviewypmc;
        private CheckBox checkbox;
    }
}
