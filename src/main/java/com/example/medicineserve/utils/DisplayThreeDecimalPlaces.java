/*
 * Formats numbers with at most three decimals, dropping trailing zeros: 3.0 gives "3".
 */
package com.example.medicineserve.utils;

import java.text.DecimalFormat;

public class DisplayThreeDecimalPlaces {


    /**
     * 设置数值格式：保留小数点后3位
     */
    public static String setDecimalFormat(double num) {
        DecimalFormat df = new DecimalFormat("#.###");
        return df.format(num);
    }
}
