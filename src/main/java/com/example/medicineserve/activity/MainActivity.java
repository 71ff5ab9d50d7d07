/*
 * Inflates the activity_main layout in onCreate and adds no other behavior, so the screen's
 * content comes entirely from that layout.
 */
package com.example.medicineserve.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioButton;

import com.example.medicineserve.R;

public class MainActivity extends Activity {

    private RadioButton left,right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
