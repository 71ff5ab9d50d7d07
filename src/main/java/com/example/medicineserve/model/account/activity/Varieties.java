/*
 * Shows two entries and routes taps on them to other screens. The first entry opens an
 * action-sheet dialog built from stringList, and the item picked there starts one of two
 * activities. The second entry starts HotVarietyActivity directly. bindData uses the views looked
 * up in initView, so initView has to run before bindData.
 */
package com.example.medicineserve.model.account.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.dialog.ActionSheetDialog;

public class Varieties extends BaseActivity {

    private TextView Maintenance_variety;
    private TextView Hot_variety;
    /**
     * These entries are both the labels of the sheet items and the keys the click handler compares
     * against. If an entry is renamed without changing the matching equals check, its item shows
     * but starts nothing.
     */
    public String[] stringList = {"现有经营品种", "品种全开放"};

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_varieties);
        // The title bar is titled "品种", and its right image button is hidden because this screen
        // has no right-side action.
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "品种");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        Maintenance_variety = (TextView) findViewById(R.id.Maintenance_variety);   //维护品种
        Hot_variety = (TextView) findViewById(R.id.Hot_variety);  //热销品种
    }

    @Override
    public void bindData() {


        //维护品种
        Maintenance_variety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //选择经营方式
                showStateDialog();
            }
        });


        //热销品种
        Hot_variety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(Varieties.this, HotVarietyActivity.class));
            }
        });
    }

    /**
     * 选择经营方式弹出框
     */
    private void showStateDialog() {

        ActionSheetDialog stateDialog = new ActionSheetDialog(Varieties.this);
        // builder() is called before any item is added and before show(), and the sheet cannot be
        // cancelled.
        stateDialog.builder().setTitle("经营方式")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);

        // For a null or empty array no items are added, and the dialog shows only its title.
        if (stringList != null && stringList.length > 0) {
            for (int i = 0; i < stringList.length; i++) {
                // Each item gets its own listener. Because which starts at 1, which - 1 maps back
                // to the array index. For example, tapping the second item gives which = 2, which
                // reads stringList[1] "品种全开放" and starts AllVarietiesOpenActivity.
                stateDialog.addSheetItem(stringList[i], ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // which 从 1 开始
                                if (stringList[which - 1].equals("现有经营品种")) {
                                    startActivity(new Intent(Varieties.this, ExistingOperatingVarietiesActivity.class));
                                } else if (stringList[which - 1].equals("品种全开放")) {
                                    startActivity(new Intent(Varieties.this, AllVarietiesOpenActivity.class));

                                }
                            }
                        });
            }
        }
        stateDialog.show();

    }
}
