/*
 * Shows audit log entries as list rows, lets the user mark an entry as read on the server, and
 * copies an entry's details to the clipboard on long press. getView builds each row and wires its
 * mark-read button to UPDATEREAD and its long press to copyText. UPDATEREAD posts the entry id
 * through NetManager. On a success code it toasts, starts FindingsOfAudit again and finishes the
 * current activity so the list reloads. The context passed in must be an Activity, because
 * NetManager, the toasts and finish all cast it.
 */
package com.example.medicineserve.model.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.FindingsOfAuditBean;
import com.example.medicineserve.model.client.activity.FindingsOfAudit;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核结果Adapter
 */
public class FindingsOfAuditAdapter extends BaseAdapter {
    private static final String TAG = "FindingsOfAuditAdapter";

    private Context mContenxt;
    private boolean mIsUploadLicense = false;
    private boolean read=false;
    private NetManager netManager;

    private List<FindingsOfAuditBean.DataBean.LogListBean> mList;

    public FindingsOfAuditAdapter(Context context, List<FindingsOfAuditBean.DataBean.LogListBean> list) {
        this.mContenxt = context;
        this.mList = list;
        // Throws ClassCastException here if the context is not an Activity.
        netManager = new NetManager((Activity) mContenxt);
    }

    //对外定义一个方法,在mList中追加数据
    public void getDatas(List<FindingsOfAuditBean.DataBean.LogListBean> list) {
        //在mList中添加list
        mList.addAll(list);
        //刷新BaseAdapter,会重新执行该类中的getView()方法
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);//通过位置返回bean对象
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // Each call inflates a new row instead of reusing convertView, so text, visibility and
        // listeners set below never carry over from another entry.
        Hoder hoder = new Hoder();
        view = View.inflate(mContenxt, R.layout.item_findings, null);
        hoder.textviewClinet = (TextView) view.findViewById(R.id.textview_clinet);
        hoder.textviewClientName = (TextView) view.findViewById(R.id.textview_client_name);
        hoder.textviewCompanyName = (TextView) view.findViewById(R.id.textview_company_name);
        hoder.textview_shrz = (TextView) view.findViewById(R.id.textview_shrz);//审核日志
        hoder.textview_sh_ren = (TextView) view.findViewById(R.id.textview_sh_ren);//审核人
        hoder.textview_sh_time = (TextView) view.findViewById(R.id.textview_sh_time);//审核时间
        hoder.textview_isRead = (TextView) view.findViewById(R.id.textview_isRead);//是否已读
        hoder.relative = (RelativeLayout) view.findViewById(R.id.relative);//长按复制
        hoder.SetRead = (TextView) view.findViewById(R.id.setRead);//标记已读
        hoder.list_arrow = (ImageView) view.findViewById(R.id.list_arrow);
        //view.getTag(),设置的对象,一般不是固定的,可以一会是字符串,一会是对象,但是操作的时候如何保证设置的对象和获得的对象一致
        view.setTag(hoder);
        // Captured as final so the click and long-click listeners act on the entry this row was
        // built for.
        final FindingsOfAuditBean.DataBean.LogListBean listEntity = mList.get(position);
        LogCatUtils.e(TAG, "getView: " + listEntity.getId());
        hoder.textviewClinet.setText("" + listEntity.getUserName());
        hoder.textviewClientName.setText("" + listEntity.getTrueName());
        hoder.textviewCompanyName.setText("" + listEntity.getCompany());
        hoder.textview_shrz.setText("" + listEntity.getOperLog());
        hoder.textview_sh_ren.setText("" + listEntity.getOper());
        hoder.textview_sh_time.setText("" + listEntity.getOperTime());
        // isRead 1 shows "已读" and hides the mark-read button, and 0 shows "未读". Any other value
        // leaves the layout's own text.
        if (listEntity.getIsRead() == 1) {
            hoder.textview_isRead.setText("已读");
            hoder.SetRead.setVisibility(View.GONE);
        } else if (listEntity.getIsRead() == 0) {
            hoder.textview_isRead.setText("未读");
        }
        //标为已读
        hoder.SetRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UPDATEREAD(listEntity.getId());

            }
        });
        hoder.relative.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Builds a four-line text of account, name, company and audit log for the
                // clipboard.
                copyText(mContenxt, "账号:" + listEntity.getUserName() + "\n姓名:" + listEntity.getTrueName() + "\n公司名称:" + listEntity.getCompany() + "\n审核日志:" + listEntity.getOperLog());
                // Returning false leaves the long press unconsumed, so other long-click handling
                // can still run.
                return false;
            }
        });
        //返回优化后的view
        return view;
    }

    //点击标记已读
    private void UPDATEREAD(int id) {
        JSONObject jsonObject = new JSONObject();
        // An id of -1 leaves the JSON object empty, so the request goes out without an Id.
        if (id != -1) {
            try {
                jsonObject.put("Id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                try {
                    // The reply is parsed into FindingsOfAuditBean. Code 0 means success, and any
                    // other code shows the server's error text; parse failures are caught and only
                    // printed.
                    FindingsOfAuditBean fromJson = gson.fromJson(response, FindingsOfAuditBean.class);
                    if (fromJson != null) {
                        if (fromJson.getCode() == 0) {
                            ToastAlone.showToast((Activity) mContenxt, "已更改为已读", Toast.LENGTH_SHORT);
                            // Starting FindingsOfAudit again and finishing the current activity
                            // reloads the list with the new read state.
                            mContenxt.startActivity(new Intent(mContenxt, FindingsOfAudit.class));
                            ((Activity) mContenxt).finish();
                        } else {
                            ToastAlone.showToast((Activity) mContenxt, fromJson.getError() + "", Toast.LENGTH_SHORT);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String s) {
                // Network errors surface as a toast with the message NetManager passes in.
                ToastAlone.showToast((Activity) mContenxt, s.toString(), Toast.LENGTH_SHORT);
            }
        };
        // Posts with the "UpdateRead" action; the outcome arrives asynchronously in the listener
        // above.
        netManager.postRequest("https://www.shop.example/Api/Direct/Sale/Customer.ashx", "UpdateRead", jsonObject, netListener);
    }

    /**
     * 长按复制功能
     */
    public static void copyText(Context context, CharSequence text) {
        // API levels above HONEYCOMB use android.content.ClipboardManager and older ones the
        // android.text version; both receive plain text.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
        // Echoes the copied text in a toast, which again needs the context to be an Activity.
        ToastAlone.showToast((Activity) context, text.toString(), Toast.LENGTH_SHORT);
    }

    public static class Hoder {
        private TextView textviewClinet;
        private TextView textviewClientName;
        private TextView textviewCompanyName;
        private TextView textview_shrz;
        private TextView textview_sh_ren;
        private TextView textview_sh_time;
        private TextView textview_isRead;
        private TextView SetRead;
        private RelativeLayout relative;
        private ImageView list_arrow;

    }
}
