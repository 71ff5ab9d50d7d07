/*
 * Collects optional search filters for the hot-selling variety list and opens HotVarietyActivity
 * with them when the inquiry button is tapped. BaseActivity's hooks set the layout and title bar,
 * find the views, then make this activity the click listener for all of them. onClick reads every
 * field only at the moment of the inquiry tap, so no values carry over from earlier taps. Only the
 * fields that hold a value are passed on as extras.
 */
package com.example.medicineserve.model.order.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.model.account.activity.HotVarietyActivity;
import com.example.medicineserve.utils.BackTitleBarUtil;

/**
 * 热销品种-查询条件
 */

public class HotVarietyQueryActivity extends BaseActivity implements View.OnClickListener {
    private Button buttoninquiry;
    private LinearLayout linearlayoutyxs;
    private TextView textviewyxs;
    private LinearLayout linearlayoutph;
    private EditText textviewph;
    private LinearLayout linearlayoutgg;
    private EditText textviewgg;
    private LinearLayout linearlayoutcdmc;
    private EditText textviewcdmc;
    private LinearLayout linearlayoutpym;
    private EditText textviewypmc;
    private String ypmc;
    private String cdmc;
    private String ph;
    private String gg;
    /**
     * -1 is the marker for "no numeric value entered". It is reassigned on every inquiry tap
     * instead of keeping an earlier value.
     */
    private int gys = -1;

    @Override
    public void setContentView() {
        this.setContentView(R.layout.activity_hot_query);
        new BackTitleBarUtil(this, "查询条件").setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        buttoninquiry = findViewById(R.id.button_inquiry);
        linearlayoutyxs = findViewById(R.id.linearlayout_yxs);
        textviewyxs = findViewById(R.id.textview_yxs);
        linearlayoutph = findViewById(R.id.linearlayout_ph);
        textviewph = findViewById(R.id.textview_ph);
        linearlayoutgg = findViewById(R.id.linearlayout_gg);
        textviewgg = findViewById(R.id.textview_gg);
        linearlayoutcdmc = findViewById(R.id.linearlayout_cdmc);
        textviewcdmc = findViewById(R.id.textview_cdmc);
        linearlayoutpym = findViewById(R.id.linearlayout_pym);
        textviewypmc = findViewById(R.id.textview_ypmc);
    }

    @Override
    public void bindData() {
        // Every view listed here is routed to onClick, but only button_inquiry has a case there,
        // so taps on the rows and fields trigger nothing of this class's own.
        buttoninquiry.setOnClickListener(this);
        linearlayoutyxs.setOnClickListener(this);
        textviewyxs.setOnClickListener(this);
        linearlayoutph.setOnClickListener(this);
        textviewph.setOnClickListener(this);
        linearlayoutgg.setOnClickListener(this);
        textviewgg.setOnClickListener(this);
        textviewcdmc.setOnClickListener(this);
        linearlayoutcdmc.setOnClickListener(this);
        textviewypmc.setOnClickListener(this);
        linearlayoutpym.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_inquiry: {
                ypmc = textviewypmc.getText().toString();
                cdmc = textviewcdmc.getText().toString();
                ph = textviewph.getText().toString();
                gg = textviewgg.getText().toString();
                // Empty or non-numeric text throws NumberFormatException and falls back to -1. For
                // example "12" gives gys=12 and a gys extra, while "" or "abc" gives -1 and no
                // extra. A typed "-1" looks the same as no value, so it is also left out.
                try {
                    gys = Integer.parseInt(textviewyxs.getText() + "");
                } catch (NumberFormatException e) {
                    gys = -1;
                }
                Intent intent = new Intent();
                intent.setClass(this, HotVarietyActivity.class);

                // Blank strings are skipped rather than sent as empty extras, so the receiving
                // screen finds the key missing for any field the user left empty.
                if (!TextUtils.isEmpty(ypmc))
                    intent.putExtra("ypmc", ypmc);
                if (!TextUtils.isEmpty(cdmc))
                    intent.putExtra("cdmc", cdmc);
                if (!TextUtils.isEmpty(ph))
                    intent.putExtra("ph", ph);
                if (!TextUtils.isEmpty(gg))
                    intent.putExtra("gg", gg);
                if (gys != -1)
                    intent.putExtra("gys", gys);

                this.startActivity(intent);
            }
            break;
        }
    }
}
