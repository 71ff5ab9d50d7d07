package com.example.medicineserve.bean;

public class DateBean {
    /**
     * Each part starts at 0, so an unfilled DateBean holds no real date.
     */
    public int years=0;//年
    public int monthOfYears=0;//月
    public int dayOfMonths=0;//日
}
