/*
 * Shows the customer menu as six tappable text entries, each of which starts another activity.
 * initView looks up the entries and shows or hides four of them depending on the session user
 * type. bindData then routes every entry's clicks to onClick, so it depends on initView having
 * assigned the fields first. onClick picks the target activity by view id and adds the boolean
 * extras that activity is opened with.
 */
package com.example.medicineserve.model.client.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.model.setting.activity.CustomerClassificationActivity;
import com.example.medicineserve.net.Session;
import com.example.medicineserve.utils.BackTitleBarUtil;

public class ClientMenu extends BaseActivity implements View.OnClickListener {
    /**
     * Each field holds one menu entry found in initView; the ids in the layout match the field
     * names.
     */
    private TextView Data_maintenance, Access_log, Change_computer, Customer_grouping, Findings_of_audit, Reset_Stop;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_clientmenu);
        // The title bar's right image button is not used on this screen.
        new BackTitleBarUtil(this, "客户").setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        Data_maintenance = (TextView) findViewById(R.id.Data_maintenance);
        Access_log = (TextView) findViewById(R.id.Access_log);
        Change_computer = (TextView) findViewById(R.id.Change_computer);
        Customer_grouping = (TextView) findViewById(R.id.Customer_grouping);
        Findings_of_audit = (TextView) findViewById(R.id.Findings_of_audit);
        Reset_Stop = (TextView) findViewById(R.id.Reset_Stop);
        // The null check comes before equals. A null or any other type value takes the else branch
        // and shows all six entries. Data_maintenance and Change_computer are never hidden.
        if (Session.getInstance().ywUserType != null && Session.getInstance().ywUserType.equals("2")) {
            Reset_Stop.setVisibility(View.GONE);
            Access_log.setVisibility(View.GONE);
            Customer_grouping.setVisibility(View.GONE);
            Findings_of_audit.setVisibility(View.GONE);
        } else {
            Reset_Stop.setVisibility(View.VISIBLE);
            Access_log.setVisibility(View.VISIBLE);
            Customer_grouping.setVisibility(View.VISIBLE);
            Findings_of_audit.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void bindData() {
        // Hidden entries still get the listener, but a GONE view cannot be tapped, so their cases
        // in onClick are never reached for type "2".
        Data_maintenance.setOnClickListener(this);
        Access_log.setOnClickListener(this);
        Change_computer.setOnClickListener(this);
        Customer_grouping.setOnClickListener(this);
        Findings_of_audit.setOnClickListener(this);
        Reset_Stop.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Data_maintenance:
                // Data maintenance opens the shared customer list with isState false and isSetting
                // true.
                startActivity(new Intent(this, ClientListActivity.class).putExtra("isState", false).putExtra("isSetting", true));
                break;
            case R.id.Access_log:
                startActivity(new Intent(this, LoginScreenActivity.class));
                break;
            case R.id.Change_computer:
                // Change computer opens PastListActivity with isUploadLicense true instead of a
                // customer list.
                startActivity(new Intent(this, PastListActivity.class).putExtra("isState", false).putExtra("isUploadLicense", true));
                break;
            case R.id.Customer_grouping:
                startActivity(new Intent(this, CustomerClassificationActivity.class));
                break;
            case R.id.Findings_of_audit:
                startActivity(new Intent(this, FindingsOfAudit.class));
                break;
            case R.id.Reset_Stop:
                // This reuses ClientListActivity like Data_maintenance but adds isReSetStop. The
                // settings key here is spelled isSettings, not isSetting.
                startActivity(new Intent(this, ClientListActivity.class).putExtra("isState", false).putExtra("isReSetStop", true).putExtra("isSettings", true));
                break;

        }

    }
}
