/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.example.medicineserve.bean;

public class EnquiryFeedbackBean {
}
