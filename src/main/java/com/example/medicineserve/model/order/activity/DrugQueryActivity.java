/*
 * Drug query form that reads six labels when the query button is tapped and opens
 * PriceAdjustmentActivity with the non-empty values as intent extras. The layout and title bar are
 * set in setContentView. Views are looked up in initView, and bindData must run after it because
 * it attaches this activity as the click listener to those views. pzlx is parsed from its label
 * into an integer, and -1 marks the absence of a type filter.
 */
package com.example.medicineserve.model.order.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.model.account.activity.PriceAdjustmentActivity;
import com.example.medicineserve.utils.BackTitleBarUtil;

public class DrugQueryActivity extends BaseActivity implements View.OnClickListener {
    private Button buttoninquiry;
    private String pym;
    private String ypmc;
    private LinearLayout linearlayoutpzlx;
    private TextView textviewpzlx;
    private LinearLayout linearlayoutgg;
    private TextView textviewgg;
    private LinearLayout linearlayoutsccj;
    private TextView textviewsccj;
    private String sccj;
    private LinearLayout linearlayoutcdmc;
    private TextView textviewcdmc;
    private String cddm;
    private LinearLayout linearlayoutypmc;
    private TextView textviewypmc;
    private LinearLayout linearlayoutpym;
    private TextView textviewpym;
    private String gg;
    /**
     * The initial 0 is always overwritten in onClick before use, by the parsed value or -1.
     */
    private int pzlx=0;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_drug_query);
        new BackTitleBarUtil(this,"查询条件").setImageButtonRightViVisibility(View.GONE);
    }
    @Override
    public void initView() {
        buttoninquiry=findViewById(R.id.button_inquiry);
        linearlayoutpzlx=findViewById(R.id.linearlayout_pzlx);
        textviewpzlx=findViewById(R.id.textview_pzlx);
        linearlayoutgg=findViewById(R.id.linearlayout_gg);
        textviewgg=findViewById(R.id.textview_gg);
        linearlayoutsccj=findViewById(R.id.linearlayout_sccj);
        textviewsccj=findViewById(R.id.textview_sccj);
        linearlayoutcdmc=findViewById(R.id.linearlayout_cdmc);
        textviewcdmc=findViewById(R.id.textview_cdmc);
        linearlayoutypmc=findViewById(R.id.linearlayout_ypmc);
        textviewypmc=findViewById(R.id.textview_ypmc);
        linearlayoutpym=findViewById(R.id.linearlayout_pym);
        textviewpym=findViewById(R.id.textview_pym);
    }

    @Override
    public void bindData() {
        // Every view reports to onClick, but only button_inquiry is handled there, so other taps
        // have no effect.
        buttoninquiry.setOnClickListener(this);
        linearlayoutpzlx.setOnClickListener(this);
        textviewpzlx.setOnClickListener(this);
        linearlayoutgg.setOnClickListener(this);
        textviewgg.setOnClickListener(this);
        linearlayoutsccj.setOnClickListener(this);
        textviewsccj.setOnClickListener(this);
        linearlayoutcdmc.setOnClickListener(this);
        textviewcdmc.setOnClickListener(this);
        linearlayoutypmc.setOnClickListener(this);
        textviewypmc.setOnClickListener(this);
        linearlayoutpym.setOnClickListener(this);
        textviewpym.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_inquiry:
                // All conditions are re-read from the labels on each tap.
                pym=textviewpym.getText().toString();
               ypmc=textviewypmc.getText().toString();
               // Text from the cdmc label is sent under the key "cddm".
               cddm=textviewcdmc.getText().toString();
               sccj=textviewsccj.getText().toString();
               gg=textviewgg.getText().toString();
               // The pzlx label should hold integer text. Empty or non-numeric text is treated as
               // -1, meaning no type filter.
               try {
                   pzlx= Integer.parseInt(textviewpzlx.getText()+"");
               } catch (NumberFormatException e) {
                   pzlx=-1;
               }
                Intent intent=new Intent();
                intent.setClass(this, PriceAdjustmentActivity.class);
                // Empty strings are omitted, so the target sees those keys as absent.
                if (!TextUtils.isEmpty(pym)) {
                    intent.putExtra("pym", pym);
                }
                if (!TextUtils.isEmpty(ypmc)) {
                    intent.putExtra("ypmc", ypmc);
                }
                if (!TextUtils.isEmpty(cddm)) {
                    intent.putExtra("cddm",cddm);
                }
                if (!TextUtils.isEmpty(sccj)) {
                    intent.putExtra("sccj",sccj);
                }
                if (!TextUtils.isEmpty(gg)) {
                    intent.putExtra("gg",gg);
                }
                // For example, a label "3" sends pzlx=3, while an empty label parses to -1 and
                // sends nothing.
                if (pzlx !=-1) {
                    intent.putExtra("pzlx",pzlx);
                }
                // This form is not finished, so it remains behind the result screen.
                startActivity(intent);
                break;
        }
    }
}
