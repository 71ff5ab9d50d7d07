package com.example.medicineserve.net;

/**
 * 网络请求回调
 */
public interface NetListener {

    /**
     * 请求成功，返回服务器数据
     */
    void onResponse(String response);

    /**
     * 请求失败，返回错误信息
     */
    void onErrorResponse(String error);
}
