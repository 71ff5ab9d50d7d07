/*
 * Collects drug query conditions from text fields, a split-sale label and a two-option radio
 * group, then opens AllVarietiesOpenActivity with them as intent extras. setContentView loads the
 * layout and title bar. initView looks up every view, and bindData must run after it because it
 * dereferences those fields. bindData attaches this activity as click listener and a radio
 * listener that records SelectState. onClick reads all fields only when the query button is
 * tapped, stores them in fields and starts the next screen.
 */
package com.example.medicineserve.model.order.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.model.account.activity.AllVarietiesOpenActivity;
import com.example.medicineserve.utils.BackTitleBarUtil;

public class ClassificationQueryActivity extends BaseActivity implements View.OnClickListener {
    private Button buttoninquiry;
    private LinearLayout linearlayoutstate;
    private RadioButton radioNearTerm;
    private RadioButton radioStatePrice;
    private LinearLayout linearlayoutOperatingstate;
    private TextView textviewOperatingstate;
    private LinearLayout linearlayoutjx;
    private TextView textviewjx;
    private LinearLayout linearlayoutck;
    private TextView textviewck;
    /**
     * 查询条件
     */
    private LinearLayout linearlayoutph;
    private EditText textviewph;
    private LinearLayout linearlayoutgg;
    private EditText textviewgg;
    private LinearLayout linearlayoutcdmc;
    private EditText textviewcdmc;
    private LinearLayout linearlayoutpym;
    private EditText textviewypmc;
    private RadioGroup radioGroup;
    /**
     * 查询条件
     */
    private String ypmc;
    private String cdmc;
    private String ph;
    private String gg;
    /**
     * 1 when the ck label reads "拆零" at query time, otherwise 0.
     */
    private int ck;
    /**
     * Stays at the int default 0 until a radio button is chosen, then holds 1 for radio_StatePrice
     * or 2 for radio_NearTerm.
     */
    private int SelectState;
    private String OperatingState;
    private String jx;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_classification_query);
        new BackTitleBarUtil(this,"查询条件").setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        buttoninquiry=findViewById(R.id.button_inquiry);
        linearlayoutstate=findViewById(R.id.linearlayout_state);
        radioStatePrice=findViewById(R.id.radio_StatePrice);
        radioNearTerm=findViewById(R.id.radio_NearTerm);
        linearlayoutOperatingstate=findViewById(R.id.linearlayout_Operating_state);
        textviewOperatingstate=findViewById(R.id.textview_Operating_state);
        linearlayoutjx=findViewById(R.id.linearlayout_jx);
        textviewjx=findViewById(R.id.textview_jx);
        linearlayoutck=findViewById(R.id.linearlayout_ck);
        textviewck=findViewById(R.id.textview_ck);
        linearlayoutph=findViewById(R.id.linearlayout_ph);
        textviewph=findViewById(R.id.textview_ph);
        linearlayoutgg=findViewById(R.id.linearlayout_gg);
        textviewgg=findViewById(R.id.textview_gg);
        linearlayoutcdmc=findViewById(R.id.linearlayout_cdmc);
        textviewcdmc=findViewById(R.id.textview_cdmc);
        linearlayoutpym=findViewById(R.id.linearlayout_pym);
        textviewypmc=findViewById(R.id.textview_ypmc);
        radioGroup =findViewById(R.id.radio_group);

    }

    @Override
    public void bindData() {
        // Every view, including the edit fields, sends its clicks to onClick. Only button_inquiry
        // has a case there, so taps on any other view do nothing.
        buttoninquiry.setOnClickListener(this);
        linearlayoutstate.setOnClickListener(this);
        radioStatePrice.setOnClickListener(this);
        radioNearTerm.setOnClickListener(this);
        linearlayoutOperatingstate.setOnClickListener(this);
        textviewOperatingstate.setOnClickListener(this);
        linearlayoutjx.setOnClickListener(this);
        textviewjx.setOnClickListener(this);
        linearlayoutck.setOnClickListener(this);
        textviewck.setOnClickListener(this);
        linearlayoutph.setOnClickListener(this);
        textviewph.setOnClickListener(this);
        linearlayoutgg.setOnClickListener(this);
        textviewgg.setOnClickListener(this);
        linearlayoutcdmc.setOnClickListener(this);
        textviewcdmc.setOnClickListener(this);
        linearlayoutpym.setOnClickListener(this);
        textviewypmc.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to SelectState. Any other checkedId leaves the previous
                // value in place.
                switch (checkedId) {
                    case R.id.radio_StatePrice:
                        // Unchecks the other option explicitly so that only one of the two buttons
                        // shows as checked.
                        radioNearTerm.setChecked(false);
                        SelectState=1;
                        break;
                    case R.id.radio_NearTerm:
                        radioStatePrice.setChecked(false);
                        SelectState=2;
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_inquiry:
                // Fields are read at tap time, so text edited after an earlier query is picked up
                // on the next tap.
                ypmc=textviewypmc.getText().toString();
                cdmc=textviewcdmc.getText().toString();
                ph=textviewph.getText().toString();
                gg=textviewgg.getText().toString();
                // The label text is compared with "拆零" exactly. For example, "拆零" gives ck=1,
                // while "整件" or an empty label gives ck=0.
                if (textviewck.getText().equals("拆零")){
                    ck=1;
                }else {
                    ck=0;
                }
                jx=textviewjx.getText().toString();
                OperatingState=textviewOperatingstate.getText().toString();
                Intent intent=new Intent();
                intent.setClass(this, AllVarietiesOpenActivity.class);
                // Empty text fields are left out of the intent instead of being sent as "", so the
                // target finds those keys absent.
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
                // ck is always 0 or 1 at this point, so it is added on every query.
                if (ck !=-1) {
                    intent.putExtra("ck",ck);
                }
                // SelectState can only be 0, 1 or 2, so it is also added on every query, with 0
                // when no radio button was picked.
                if (SelectState !=-1) {
                    intent.putExtra("SelectState",SelectState);
                }
                // This form is not finished here, unlike the client query screen.
                startActivity(intent);
                break;
        }
    }
}
