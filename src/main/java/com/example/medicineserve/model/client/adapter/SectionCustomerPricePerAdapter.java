/*
 * Shows editable price ranges as a list: each row has a name, a locked start value, an end value
 * and a markup rate, all read from and written back to the shared bean list. Tapping the end or
 * the rate opens an input dialog; a valid number is stored in the row's bean and shown in the row.
 * A changed end is also copied into the next row's start, and the list is redrawn, so neighbouring
 * ranges stay joined. Input that does not parse as a number is dropped and nothing changes.
 */
package com.example.medicineserve.model.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.SecitonCustomerPricePerBean;
import com.example.medicineserve.view.dialog.AlertDialog4;

import java.util.List;

public class SectionCustomerPricePerAdapter extends BaseAdapter{
    /**
     * Rows are backed by this list, and the dialogs edit its beans in place; setData swaps in a
     * new list reference.
     */
    private List<SecitonCustomerPricePerBean.DataBean.ListBean> listBeanList;
    private Context context;
    public SectionCustomerPricePerAdapter(List<SecitonCustomerPricePerBean.DataBean.ListBean> listBeanList, Context context) {
        this.listBeanList = listBeanList;
        this.context=context;
    }

    @Override
    public int getCount() {
        return listBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return listBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder=new Holder();
        // A new row view is inflated on every call and convertView is not reused, so every widget
        // and listener below is built fresh for this position.
        convertView=View.inflate(context, R.layout.item_section_customer_price_per,null);
        holder. tv_name = (TextView)convertView.findViewById(R.id.tv_name);
        holder.tv_start = (EditText) convertView.findViewById(R.id.tv_start);
        holder. tv_end = (TextView) convertView.findViewById(R.id.tv_end);
        holder.tv_price_per = (TextView) convertView.findViewById(R.id.tv_price_per);
        // Rows are labelled from one, so position 0 gets the label "区间1". The dialog titles reuse
        // this label.
        holder.tv_name.setText("区间"+(position+1));
        holder.tv_start.setText(""+listBeanList.get(position).getStart());
        // Start is display only; it changes only when the previous row's end is confirmed.
        holder.tv_start.setEnabled(false);
        holder.tv_end.setText(""+listBeanList.get(position).getEnd());
        holder.tv_price_per.setText(""+listBeanList.get(position).getPricePer());
        // Parses the start text just written back into the bean, so start goes through a text
        // round trip before any dialog reads the row.
        if(holder.tv_start.getText()!=null&& holder.tv_start.getText().toString().length()>0){
            listBeanList.get(position).setStart(Double.parseDouble(holder.tv_start.getText().toString()));
        }
        holder.tv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder and position are captured by these listeners, so a confirm writes to
                // the row that opened the dialog.
                final AlertDialog4 dialog2=new AlertDialog4(context).builder();
                dialog2.setCanceledOnTouchOutside(false);
                dialog2.setCancelable(false);
                dialog2.setTitle(holder.tv_name.getText()+"结束价格").
                        setTxtMsgListener1("",null).
                        setTxtOtherTitle("").setEdit_other_msg(holder.tv_end.getText().toString()).setPositiveButton("确定",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty reply does nothing, and text that is not a number returns
                        // before the bean or the view are touched.
                        String  rerks =  dialog2.getRerks();
                        if(rerks!=null&&rerks.length()>0){
                            double end;
                            try {
                                end = Double.parseDouble(rerks);
                            } catch (NumberFormatException e) {
                                return;
                            }
                            listBeanList.get(position).setEnd(end);
                            holder.tv_end.setText(rerks);
                            // Chains ranges: if row 0's end is set to 100, row 1's start becomes
                            // 100. The last row has no next row, so only its own end changes.
                            if(position+1<listBeanList.size()){
                                listBeanList.get(position+1).setStart(Double.parseDouble(rerks));
                                // Redraws the list so the next row's locked start field shows the
                                // copied value.
                                setData(listBeanList);
                            }
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only resets the dialog; the bean and the row keep their old
                        // values.
                        dialog2.setInitialization();
                    }
                }).show();
            }
        });
        holder.tv_price_per.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog4 dialog2=new AlertDialog4(context).builder();
                // Prefills the input with the current rate, as the end dialog does with its own
                // value.
                dialog2.setEdit_other_msg(holder.tv_price_per.getText().toString());
                dialog2.setCanceledOnTouchOutside(false);
                dialog2.setCancelable(false);
                dialog2.setTitle(holder.tv_name.getText()+"加价率").
                        setTxtMsgListener1("",null).
                        setTxtOtherTitle("").setPositiveButton("确定",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String  rerks =  dialog2.getRerks();
                        if(rerks!=null&&rerks.length()>0){
                            double pricePer;
                            try {
                                pricePer = Double.parseDouble(rerks);
                            } catch (NumberFormatException e) {
                                return;
                            }
                            // Unlike the end, a rate change touches only this row and does not
                            // redraw the list.
                            listBeanList.get(position).setPricePer(pricePer);
                            holder.tv_price_per.setText(rerks);
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog2.setInitialization();
                    }
                }).show();

            }
        });

        return convertView;
    }

    public void  setData(List<SecitonCustomerPricePerBean.DataBean.ListBean> listBeanList){
        this.listBeanList=listBeanList;
        notifyDataSetChanged();
    }
    /**
     * Bundles one row's widgets so the dialog listeners can reach them; it is not kept on the
     * view.
     */
    class Holder{
        private TextView tv_name;
        private EditText tv_start;
        private TextView tv_end;
        private TextView tv_price_per;
    }
}
