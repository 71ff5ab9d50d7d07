/*
 * Collects variety search criteria from four text fields plus the textviewyxs label and opens
 * HotVarietyActivity with them. Every view is routed to one click handler, but only the inquiry
 * button triggers any action. Only non-empty values are added as extras, so the receiver sees a
 * missing key rather than an empty string.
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

public class VarietyAllQueryActivity extends BaseActivity implements View.OnClickListener {


    private Button buttoninquiry;
    private LinearLayout linearlayoutyxs;
    private TextView textviewyxs;
    private LinearLayout linearlayoutph;
    private EditText textviewph;
    private LinearLayout linearlayoutgg;
    private EditText textviewgg;
    private LinearLayout linearlayoutcdmc;
    private EditText textviewcdmc;
    private EditText textviewypmc;
    private LinearLayout linearlayoutpym;
    private String ypmc;
    private String cdmc;
    private String ph;
    private String gg;
    /**
     * -1 marks "no value" for gys; it is overwritten on every inquiry click.
     */
    private int gys = -1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_variety_all_query);
        new BackTitleBarUtil(this, "查询条件").setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        buttoninquiry = (Button) findViewById(R.id.button_inquiry);
        linearlayoutyxs = (LinearLayout) findViewById(R.id.linearlayout_yxs);
        textviewyxs = (TextView) findViewById(R.id.textview_yxs);
        linearlayoutph = (LinearLayout) findViewById(R.id.linearlayout_ph);
        textviewph = (EditText) findViewById(R.id.textview_ph);
        linearlayoutgg = (LinearLayout) findViewById(R.id.linearlayout_gg);
        textviewgg = (EditText) findViewById(R.id.textview_gg);
        linearlayoutcdmc = (LinearLayout) findViewById(R.id.linearlayout_cdmc);
        textviewcdmc = (EditText) findViewById(R.id.textview_cdmc);
        linearlayoutpym = (LinearLayout) findViewById(R.id.linearlayout_pym);
        textviewypmc = (EditText) findViewById(R.id.textview_ypmc);
    }

    @Override
    public void bindData() {
        // Every row and field shares this activity as its listener; the switch in onClick only
        // reacts to button_inquiry, so the other clicks do nothing here.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case (R.id.button_inquiry):
                // Values are re-read on every click, so edits made after an earlier inquiry are
                // picked up.
                ypmc = textviewypmc.getText().toString();
                cdmc = textviewcdmc.getText().toString();
                ph = textviewph.getText().toString();
                gg = textviewgg.getText().toString();
                // textviewyxs should hold an integer string; anything else sets gys to -1.
                try {
                    // Appending "" turns the CharSequence into a String for parsing, e.g. "12"
                    // gives gys = 12.
                    gys = Integer.parseInt(textviewyxs.getText() + "");
                } catch (NumberFormatException e) {
                    gys = -1;
                }
                Intent intent = new Intent();
                intent.setClass(this, HotVarietyActivity.class);
                if (!TextUtils.isEmpty(ypmc)) {
                    intent.putExtra("ypmc", ypmc);
                }
                if (!TextUtils.isEmpty(cdmc)) {
                    intent.putExtra("cdmc", cdmc);
                }
                if (!TextUtils.isEmpty(ph)) {
                    intent.putExtra("ph", ph);
                }
                if (!TextUtils.isEmpty(gg)) {
                    intent.putExtra("gg", gg);
                }
                // A value of -1, whether from the catch or typed literally, is left out of the
                // intent.
                if (gys != -1) {
                    intent.putExtra("gys", gys);
                }
                startActivity(intent);
                break;

        }
    }
}
