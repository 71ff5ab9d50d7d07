/*
 * Holds hour, minute and second as public ints, each starting at 0 and accepting any value without
 * a range check.
 */
package com.example.medicineserve.bean;

public class TimeBean {
    public int hour = 0;
    public int minute = 0;
    public int second = 0;
}
