/*
 * LitePal model storing one drug id per row, saved and queried through DataSupport.
 */
package com.example.medicineserve.db;

import org.litepal.crud.DataSupport;

public class SelectDrugDb extends DataSupport {
    private String DrugId;// id

    public String getDrugId() {
        return DrugId;
    }

    public void setDrugId(String drugId) {
        DrugId = drugId;
    }
}
