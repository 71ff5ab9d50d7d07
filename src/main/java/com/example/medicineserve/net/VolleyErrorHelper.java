/*
 * Maps a Volley failure to a Chinese message by testing its type in a fixed order; any other type,
 * or null, falls through to the generic network message.
 */
package com.example.medicineserve.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * 把Volley错误转换成提示文字
 */
public class VolleyErrorHelper {

    public static String getMessage(VolleyError error, Context context) {
        if (error instanceof TimeoutError) {
            return "网络请求超时，请稍后重试";
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            return "网络连接失败，请检查网络";
        } else if (error instanceof AuthFailureError) {
            return "身份验证失败";
        } else if (error instanceof ServerError) {
            return "服务器异常，请稍后重试";
        } else if (error instanceof ParseError) {
            return "数据解析出错";
        }
        return "网络异常，请稍后重试";
    }
}
