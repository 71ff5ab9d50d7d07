/*
 * Stores one saved search as a LitePal row through DataSupport. A row holds the name, origin,
 * spec, batch and warehouse texts, three integer filters and the text that the history list shows.
 * A record that only gets a name keeps all three filters at -1.
 */
package com.example.medicineserve.db;

import org.litepal.crud.DataSupport;

/**
 * 搜索历史（SeekActivity），一条记录保存一次搜索的全部条件，value 为列表里显示的文字
 */
public class SeekHistoryDb extends DataSupport {
    /**
     * LitePal assigns id when the row is saved; no setter exists here.
     */
    private long id;
    private String productName; // 药品名称
    private String originName; // 产地
    private String Gg; // 规格
    private String Ph; // 批号
    private String StockName; // 仓库名称
    /**
     * Display text only; the search itself is rebuilt from the other fields.
     */
    private String value; // 显示文字
    // -1 = 全部（不限）；热搜词只设名称，其余条件保持不限
    private int Ck = -1; // 拆零库存 IsCl
    /**
     * Holds the warehouse as a numeric code, while StockName keeps its name as text.
     */
    private int Ps = -1; // 仓库 StockCode
    private int Jxq = -1; // 效期 IsJxq

    public long getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getGg() {
        return Gg;
    }

    public void setGg(String gg) {
        Gg = gg;
    }

    public String getPh() {
        return Ph;
    }

    public void setPh(String ph) {
        Ph = ph;
    }

    public String getStockName() {
        return StockName;
    }

    public void setStockName(String stockName) {
        StockName = stockName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getCk() {
        return Ck;
    }

    public void setCk(int ck) {
        Ck = ck;
    }

    public int getPs() {
        return Ps;
    }

    public void setPs(int ps) {
        Ps = ps;
    }

    public int getJxq() {
        return Jxq;
    }

    public void setJxq(int jxq) {
        Jxq = jxq;
    }
}
