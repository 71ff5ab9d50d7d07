package com.example.medicineserve.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.medicineserve.BeanApplication;
import com.example.medicineserve.constans.Constants;
import com.example.medicineserve.crypto.AESCrypto;
import com.example.medicineserve.crypto.RSACrypto;
import com.example.medicineserve.crypto.SHA1;
import com.example.medicineserve.model.home.activity.SplashActivity;
import com.example.medicineserve.model.login.LoginActivity;
import com.example.medicineserve.tools.DataStore;
import com.example.medicineserve.tools.Tools;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.utils.Utils;
import com.example.medicineserve.view.dialog.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NetManager {
    private static final String TAG = "NetManager";
    /**
     * Created in the constructor around a URL-rewriting HurlStack; every sender below adds to it,
     * and cancelAllRequest cancels from it.
     */
    RequestQueue mQueue;
    /**
     * Set on every request this class queues. Because the field is public, static and mutable,
     * reassigning it changes, for every instance, which tag later requests get and which ones
     * cancelAllRequest reaches.
     */
    public static String tag = "mQueue";
    /**
     * Holds the Activity passed to the constructor; the AlertDialogs and the LoginActivity and
     * SplashActivity intents are built on it.
     */
    private Context mContext;
    /**
     * tempAction and isComplete form the duplicate guard shared by postRequest and postPassword. A
     * call is skipped while the last call with the same action string is still pending. Example:
     * postRequest("A") sets tempAction=A and isComplete=false; a second "A" before the reply
     * returns at once without calling its listener, while "B" goes through and replaces tempAction
     * with B, after which another "A" would pass too.
     */
    private String tempAction = "";
    private boolean isComplete = true;
    /**
     * Persistent store for the cookie string under the key Cookies; getCookie writes it and
     * DeliveryInformation's getHeaders reads it.
     */
    private DataStore dataStore;


    /**
     * Needs an Activity rather than any Context, because the logout dialogs shown from reply
     * handlers are attached to it.
     */
    public NetManager(Activity mContext) {
        this.mContext = mContext;
        // Every connection URL passes through serverUrl before the socket opens, so the
        // medicineserve.server override also applies to fixed URLs such as the delivery query and
        // the cookie page.
        mQueue = Volley.newRequestQueue(mContext, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String url) {
                return serverUrl(url);
            }
        }));
        dataStore = new DataStore(mContext);
        // Points a DiskBasedCache at the volley folder of the app cache directory and queues a
        // ClearCacheRequest on it with no callback, so responses cached on disk there are cleared
        // whenever a manager is created.
        File cacheDir = new File(mContext.getCacheDir(), "volley");
        DiskBasedCache cache = new DiskBasedCache(cacheDir);
        mQueue.start();
        mQueue.add(new ClearCacheRequest(cache, null));

    }

    /** Server address setting: -Dmedicineserve.server=http://host:port replaces each request's scheme://host[:port]. */
    public static String serverUrl(String url) {
        String server = System.getProperty("medicineserve.server");
        return server == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
    }

    /**
     * Sends a GET only to capture its Set-Cookie header. The success listener does nothing, so the
     * caller's NetListener is reached only through onErrorResponse, with either the offline
     * message or the VolleyError text.
     */
    public void getCookie(final String url, final NetListener listener) {
        // With no network the listener gets the offline message immediately and nothing is queued;
        // every sender in this class starts with this same check.
        if (Utils.getNetWorkStatus(BeanApplication.getContext()) == Constants.NETWORK_NONE) {
            listener.onErrorResponse("网络异常,请检查网络!");
        } else {
            try {
                LogCatUtils.print("上行明文:", url);
                StringRequest mStringRequest = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (TextUtils.isEmpty(response)) {

                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            LogCatUtils.print("error -> ", error.getMessage());
                            listener.onErrorResponse(error.toString());
                        }
                    }
                }) {
                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        try {
                            Map<String, String> headers = response.headers;
                            Log.e(TAG, "parseNetworkResponse: " + headers.get("Set-Cookie").replace(" ", ""));
                            Session.getInstance().rawCookies=headers.get("Set-Cookie").replace(" ", "");
                            dataStore.addValue("Cookies", headers.get("Set-Cookie").replace(" ", ""));
                            // The body is decoded as UTF-8 whatever charset the reply declares;
                            // parseCacheHeaders keeps Volley's cache entry for the response.
                            return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
                        } catch (UnsupportedEncodingException e) {
                            return Response.error(new ParseError(e));
                        }
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> hashMap = new HashMap<String, String>();

                        return hashMap;
                    }
                };
                mStringRequest.setTag(tag);
                // A 15000 ms timeout, one retry and a backoff multiplier of 1.0, so a failing
                // request can take up to two attempts of about 15 seconds each; the other senders
                // use the same policy except postRegister.
                mStringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
                mQueue.add(mStringRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches delivery status as JSONP, unwraps it to plain JSON and passes the decoded text to
     * the listener. The cookie saved by getCookie goes in the request headers.
     */
    public void DeliveryInformation(String url, String com, final NetListener listener) {

        if (Utils.getNetWorkStatus(BeanApplication.getContext()) == Constants.NETWORK_NONE) {
            listener.onErrorResponse("网络异常,请检查网络!");
        } else {
            try {
                // A non-empty com replaces the caller's url entirely and is appended unencoded as
                // the nu query value; null or empty com keeps the url as given.
                if ((!TextUtils.isEmpty(com)) && com.length() > 0) {
                    // The cb=abc parameter makes the reply arrive wrapped in a call to abc, which
                    // the success handler strips off.
                    url = "https://sp0.baidu.com/9_Q4sjW91Qh3otqbppnN2DJv/pae/channel/data/asyncqury?cb=abc&appid=4001&com=&nu=" + com + "&vcode=&token=&_=1527580124257&qq-pf-to=pcqq.c2c";

                }
                LogCatUtils.print("上行明文:", url);
                StringRequest mStringRequest = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // An empty reply is ignored, so the listener gets no callback for
                                // it.
                                if (!TextUtils.isEmpty(response)) {
                                    Log.e(TAG, "onResponse格式化之前: " + UnicodeDecodeGBK(response));
                                    // 因为该http.get请求的返回值不是纯json格式，所以要去头去尾。
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(response.replace("/**/abc(", ""));
                                    stringBuilder.setLength(stringBuilder.length() -1);
                                    LogCatUtils.print("response111格式化后 -> ", UnicodeDecodeGBK(stringBuilder.toString()));
                                    // Escapes are decoded again for the listener; the earlier
                                    // decode calls only feed the logs.
                                    listener.onResponse(UnicodeDecodeGBK(stringBuilder.toString()));
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            LogCatUtils.print("error -> ", error.getMessage());
                            // The caller receives the VolleyError's toString text, not the
                            // VolleyErrorHelper message the post methods use.
                            listener.onErrorResponse(error.toString());
                        }
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Only the Cookie header is sent, because this map replaces Volley's
                        // defaults.
                        Map<String, String> map = new HashMap<>();
                        Log.e(TAG, "getHeaders1: " + dataStore.getValue("Cookies"));
                        // When no cookie is stored, a getCookie call is queued and the map is
                        // returned right away without a Cookie entry. getCookie saves the fetched
                        // value to dataStore, where the next call's getHeaders finds it.
                        if ((dataStore.getValue("Cookies") != null) && dataStore.getValue("Cookies").length() > 0) {
                            map.put("Cookie", dataStore.getValue("Cookies"));

                        } else {
                            String url = "https://www.baidu.com/";
                            NetManager.this.getCookie(url, new NetListener() {
                                @Override
                                public void onResponse(String response) {
                                    Log.e(TAG, "getHeaders2: " + dataStore.getValue("Cookies"));
                                    map.put("Cookie", dataStore.getValue("Cookies"));
                                }

                                @Override
                                public void onErrorResponse(String error) {

                                }
                            });

                        }


                        return map;
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> hashMap = new HashMap<String, String>();

                        return hashMap;
                    }
                };
                // Same shared tag and 15-second, one-retry policy as getCookie.
                mStringRequest.setTag(tag);
                mStringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
                mQueue.add(mStringRequest);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends one action over the encrypted session: the plain JSON {"Action": action, "Parameters":
     * jsonObject} is AES-encrypted with the session key and IV and wrapped as {"Encrypt":
     * ciphertext, "SessionId": id}. That wrapper travels as the form field Data. Replies go
     * through the Code/Error branching below.
     */
    public void postRequest(final String url, final String action, final JSONObject jsonObject, final NetListener listener) {
        if (Utils.getNetWorkStatus(BeanApplication.getContext()) == Constants.NETWORK_NONE) {
            listener.onErrorResponse("网络异常,请检查网络!");
        } else {
            // A skipped call returns without touching the listener.
            if (!tempAction.equals(action) || isComplete) {
                tempAction = action;
                isComplete = false;
                JSONObject senJsonObject = new JSONObject();
                try {
                    senJsonObject.put("Action", action);
                    senJsonObject.put("Parameters", jsonObject);
                    String data = senJsonObject.toString();
                    LogCatUtils.print("上行明文：", data);
                    String secretKey;
                    // Key and IV are set only by a successful postLogin. Without them no request
                    // is made: the guard is reset so later calls are not blocked, and
                    // SplashActivity is started.
                    if (Session.getInstance().key != null && Session.getInstance().iv != null) {
                        secretKey = AESCrypto.encrypt(data, Session.getInstance().key, Session.getInstance().iv);

                        JSONObject sendJsonObject = new JSONObject();
                        sendJsonObject.put("Encrypt", secretKey);
                        sendJsonObject.put("SessionId", Session.getInstance().sessionid);
                        final String postStr = sendJsonObject.toString();

                        LogCatUtils.print("上行密文：", postStr);
                        // Decrypts the fresh ciphertext with the same key and IV and logs the
                        // result, which lets the log show whether the round trip reproduces the
                        // plaintext.
                        Log.e(TAG, "上行密文上行密文: " + AESCrypto.decryptAES(secretKey, Session.getInstance().key, Session.getInstance().iv));
                        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // Reset before any parsing, so even a reply that fails to
                                        // parse frees the guard for the same action.
                                        isComplete = true;
                                        if (!TextUtils.isEmpty(response)) {

                                            JSONObject jsonObject = null;
                                            try {
                                                // getInt and getString throw JSONException when Code
                                                // or Error is missing. The catch below only prints
                                                // the trace, so the listener gets no callback for
                                                // such a reply.
                                                jsonObject = new JSONObject(response);

                                                int responseCode = jsonObject.getInt("Code");
                                                String error_msg = jsonObject.getString("Error");
                                                // Code 2 always ends in the forced-logout dialog
                                                // showing the server's Error text. Any other code
                                                // passes the decoded reply to the listener, unless
                                                // Error is exactly the fixed logged-out message,
                                                // which gets the same dialog instead. Example: Code
                                                // 0 goes to the listener, Code 1 with that message
                                                // shows the dialog, and Code 2 with any message
                                                // shows the dialog.
                                                if (responseCode != 2) {
                                                    if (!TextUtils.isEmpty(error_msg) && "账户已退出。".equals(error_msg)) {
                                                        // When mContext is null the reply is dropped with
                                                        // neither dialog nor listener call.
                                                        if (mContext != null) {
                                                            Toast.makeText(BeanApplication.getContext(), error_msg, Toast.LENGTH_SHORT).show();
                                                            // The dialog cannot be dismissed by back or an
                                                            // outside touch; its only button starts
                                                            // LoginActivity and then finishes every activity
                                                            // ActivityUtil tracks.
                                                            new AlertDialog(mContext).builder().setTitle("提示").setMsg(error_msg).setPositiveButton("确定", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                                    ActivityUtil.getInstance().finishAllActivity();
                                                                }
                                                            }).setCancelable(false).setCanceledOnTouchOutside(false).show();
                                                        }
                                                    } else {
                                                        LogCatUtils.print("response -> ", action + "-->" + UnicodeDecodeGBK(response));
                                                        listener.onResponse(UnicodeDecodeGBK(response));
                                                    }
                                                } else {
                                                    if (mContext != null) {
                                                        Toast.makeText(BeanApplication.getContext(), error_msg, Toast.LENGTH_SHORT).show();
                                                        new AlertDialog(mContext).builder().setTitle("提示").setMsg(error_msg).setPositiveButton("确定", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                                ActivityUtil.getInstance().finishAllActivity();
                                                            }
                                                        }).setCancelable(false).setCanceledOnTouchOutside(false).show();
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // 请求失败后允许重试同一个 action
                                isComplete = true;
                                // The listener is told first; the error body, if any, is then
                                // logged as text using the platform's default charset.
                                listener.onErrorResponse(VolleyErrorHelper.getMessage(error, mContext));
                                if (error != null) {
                                    if (error.networkResponse != null && error.networkResponse.data != null){
                                        byte[] htmlBodyBytes = error.networkResponse.data;
                                        LogCatUtils.print("LOGIN-ERROR", new String(htmlBodyBytes));
                                    }
                                }

                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> hashMap = new HashMap<String, String>();
                                // Volley form-encodes getParams into the POST body, so the server
                                // receives one field, Data, holding the url-encoded JSON wrapper.
                                hashMap.put("Data", postStr);
                                return hashMap;
                            }
                        };
                        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
                        mStringRequest.setTag(tag);
                        mQueue.add(mStringRequest);
                    } else {
                        isComplete = true;
                        mContext.startActivity(new Intent(mContext, SplashActivity.class));
                    }

                } catch (Exception e) {
                    // Catches failures from JSON building and encryption; only the stack trace is
                    // printed and the listener is not called.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same duplicate guard and reply branching as postRequest, but no session key is involved. The
     * caller's jsonObject gains an actions field and the whole object is RSA-encrypted with
     * RSACrypto, then sent as the form field Data. The caller's object is modified in place.
     */
    public void postPassword(final String url, final String action, final JSONObject jsonObject, final NetListener listener) {
        if (Utils.getNetWorkStatus(BeanApplication.getContext()) == Constants.NETWORK_NONE) {
            listener.onErrorResponse("网络异常,请检查网络!");
        } else {
            if (!tempAction.equals(action) || isComplete) {
                tempAction = action;
                isComplete = false;
                JSONObject senJsonObject = new JSONObject();
                try {
                    // The key here is lowercase actions, unlike the Action wrapper postRequest
                    // builds.
                    jsonObject.put("actions", action);
                    String data = jsonObject.toString();
                    String secretKey;

                    // Assigned exactly once, so the variable is effectively final and getParams
                    // below can capture it.
                    secretKey = RSACrypto.encrypt(data);
                    LogCatUtils.print("上行密文：", secretKey);
                    StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // Reset before parsing, as in postRequest, so a malformed
                                    // reply still frees the guard.
                                    isComplete = true;
                                    if (!TextUtils.isEmpty(response)) {

                                        JSONObject jsonObject = null;
                                        try {
                                            jsonObject = new JSONObject(response);

                                            int responseCode = jsonObject.getInt("Code");
                                            String error_msg = jsonObject.getString("Error");
                                            // Same rules as postRequest: Code 2 or the logged-out
                                            // message leads to the dialog, and anything else goes
                                            // decoded to the listener.
                                            if (responseCode != 2) {
                                                if (!TextUtils.isEmpty(error_msg) && "账户已退出。".equals(error_msg)) {
                                                    if (mContext != null) {
                                                        Toast.makeText(BeanApplication.getContext(), error_msg, Toast.LENGTH_SHORT).show();
                                                        new AlertDialog(mContext).builder().setTitle("提示").setMsg(error_msg).setPositiveButton("确定", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                                ActivityUtil.getInstance().finishAllActivity();
                                                            }
                                                        }).setCancelable(false).setCanceledOnTouchOutside(false).show();
                                                    }
                                                } else {
                                                    LogCatUtils.print("UnicodeDecodeGBK(response) -> ", action + "-->" + UnicodeDecodeGBK(response));
                                                    listener.onResponse(UnicodeDecodeGBK(response));
                                                }
                                            } else {
                                                if (mContext != null) {
                                                    Toast.makeText(BeanApplication.getContext(), error_msg, Toast.LENGTH_SHORT).show();
                                                    new AlertDialog(mContext).builder().setTitle("提示").setMsg(error_msg).setPositiveButton("确定", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                            ActivityUtil.getInstance().finishAllActivity();
                                                        }
                                                    }).setCancelable(false).setCanceledOnTouchOutside(false).show();
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // 请求失败后允许重试同一个 action
                            isComplete = true;
                            // The error handler frees the guard first, then reports the
                            // VolleyErrorHelper message and logs any error body.
                            listener.onErrorResponse(VolleyErrorHelper.getMessage(error, mContext));
                            if (error != null) {
                                if (error.networkResponse != null && error.networkResponse.data != null){
                                    byte[] htmlBodyBytes = error.networkResponse.data;
                                    LogCatUtils.print("LOGIN-ERROR", new String(htmlBodyBytes));
                                }
                            }

                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("Data", secretKey);
                            return hashMap;
                        }
                    };
                    mStringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
                    mStringRequest.setTag(tag);
                    mQueue.add(mStringRequest);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Logs in with an RSA-encrypted JSON body. On Code 0 it derives and stores the session key, IV
     * and id that every encrypted sender needs. It does not use the duplicate guard, and the
     * listener always gets the raw, undecoded reply text.
     */
    public void postLogin(final String url, final String login_ID, final String password, JSONObject jsonObject, final NetListener listener) {

        if (Utils.getNetWorkStatus(BeanApplication.getContext()) == Constants.NETWORK_NONE) {
            listener.onErrorResponse("网络异常,请检查网络!");
        } else {
            try {
                // A null jsonObject is replaced; a supplied one is modified in place with the
                // login fields.
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                jsonObject.put("Version", Utils.getSofftVersion(mContext));
                jsonObject.put("UserName", login_ID);
                jsonObject.put("Password", password);
                jsonObject.put("PhoneType", "android");
                // Kept in a final local because the reply handler feeds the same string into the
                // key derivation.
                final String random = Tools.getRandom(8);
                jsonObject.put("Random", random);
                String data = jsonObject.toString();
                // The whole object, password included, is encrypted with RSACrypto before it
                // leaves the device.
                String secretKey = RSACrypto.encrypt(data);
                LogCatUtils.print("上行密文：", secretKey);

                StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                // Only the log line is decoded; the listener at the end gets the
                                // undecoded response.
                                LogCatUtils.d("response -> ", UnicodeDecodeGBK(response));
                                try {
                                    JSONObject resJsonObject = new JSONObject(response);
                                    int code = resJsonObject.getInt("Code");
                                    // Only Code 0 changes session state. Any other code, or a
                                    // reply that fails to parse, leaves Session as it was and
                                    // still reaches the listener.
                                    if (code == 0) { // 登录成功
                                        JSONObject jsonObject = resJsonObject.getJSONObject("Data");
                                        String sessionId = jsonObject.getString("SessionId");
                                        // optString yields an empty string for a missing key, so
                                        // only a non-empty YwUserType overwrites the stored one.
                                        if (jsonObject.optString("YwUserType") != null && jsonObject.optString("YwUserType").length() > 0) {
                                            Session.getInstance().ywUserType = jsonObject.optString("YwUserType");
                                        }

                                        // getString already throws on a missing SessionId, so this
                                        // check only filters an empty value.
                                        if (sessionId != null && sessionId.length() > 0) {

                                            // 由用户名和随机串的SHA1派生会话的AES密钥和IV
                                            String ucSID = login_ID + random;
                                            byte[] bytes = SHA1.doSHA1(ucSID);
                                            // SHA-1 gives 20 bytes, copied three times to fill 60.
                                            // The key is the first 32 bytes and the IV the next
                                            // 16. With hash bytes h0..h19, the key is h0..h19
                                            // followed by h0..h11, and the IV is h12..h19 followed
                                            // by h0..h7. Bytes 48 to 59 are never read. Changing
                                            // the user name or random string changes both key and
                                            // IV.
                                            byte[] keyHash = new byte[20 * 3];
                                            System.arraycopy(bytes, 0, keyHash, 0, 20);
                                            System.arraycopy(bytes, 0, keyHash, 20, 20);
                                            System.arraycopy(bytes, 0, keyHash, 40, 20);
                                            byte[] key = new byte[32];
                                            System.arraycopy(keyHash, 0, key, 0, 32);
                                            byte[] iv = new byte[16];
                                            System.arraycopy(keyHash, 32, iv, 0, 16);
                                            // Id, key and IV are written before the listener runs,
                                            // so a caller that starts postRequest from onResponse
                                            // already finds them set.
                                            Session.getInstance().sessionid = sessionId;
                                            Session.getInstance().key = key;
                                            Session.getInstance().iv = iv;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Runs for every reply, whether parsed or not, and with the raw
                                // text rather than UnicodeDecodeGBK's output.
                                listener.onResponse(response);

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // There are no guard flags to reset here, since postLogin never sets them.
                        listener.onErrorResponse(VolleyErrorHelper.getMessage(error, mContext));
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("Data", secretKey);
                        return hashMap;
                    }
                };
                mStringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
                mStringRequest.setTag(tag);
                mQueue.add(mStringRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Encrypts the Company, ApplyName and Phone fields of the caller's object in place with
     * RSACrypto, then sends the whole object as plain JSON in the form field Data. The reply is
     * decoded and passed on without checking Code. No retry policy is set, so the queue's default
     * applies.
     */
    public void postRegister(final String url, final JSONObject jsonObject, final NetListener listener) {
        if (Utils.getNetWorkStatus(BeanApplication.getContext()) == Constants.NETWORK_NONE) {
            listener.onErrorResponse("网络异常,请检查网络!");
        } else {
            try {
                // getString throws for a missing field. The catch below then prints it and nothing
                // is sent, while any fields already replaced stay encrypted in the caller's
                // object.
                jsonObject.put("Company", RSACrypto.encrypt(jsonObject.getString("Company")));
                jsonObject.put("ApplyName", RSACrypto.encrypt(jsonObject.getString("ApplyName")));
                jsonObject.put("Phone", RSACrypto.encrypt(jsonObject.getString("Phone")));
                final String postStr = jsonObject.toString();
                LogCatUtils.print("上行：", postStr);
                StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                LogCatUtils.d("response -> ", UnicodeDecodeGBK(response));

                                // Every reply, empty or not, goes to the listener decoded.
                                listener.onResponse(UnicodeDecodeGBK(response));
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogCatUtils.print("error -> ", error.getMessage());
                        // Reports the raw VolleyError text, not the VolleyErrorHelper message.
                        listener.onErrorResponse(error.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("Data", postStr);
                        return hashMap;
                    }
                };
                mStringRequest.setTag(tag);
                // The request carries the shared tag, so cancelAllRequest covers it as well.
                mQueue.add(mStringRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the same encrypted Action/Parameters wrapper as postRequest but sends it as a
     * multipart body with up to two file parts. There is no duplicate-action guard, so each call
     * queues a request.
     */
    public void postImageRequest(final String url, final String action, final JSONObject jsonObject, final JSONObject fileObj, final NetListener listener) {
        if (Utils.getNetWorkStatus(BeanApplication.getContext()) == Constants.NETWORK_NONE) {
            listener.onErrorResponse("网络异常,请检查网络!");
        } else {
            JSONObject senJsonObject = new JSONObject();
            try {
                senJsonObject.put("Action", action);
                senJsonObject.put("Parameters", jsonObject);
                String data = senJsonObject.toString();
                LogCatUtils.print("上行明文：", data);

                // Reads the session key and IV directly, so postLogin must already have stored
                // them.
                String secretKey = AESCrypto.encrypt(data, Session.getInstance().key, Session.getInstance().iv);
                JSONObject sendJsonObject = new JSONObject();
                sendJsonObject.put("Encrypt", secretKey);
                sendJsonObject.put("SessionId", Session.getInstance().sessionid);
                final String postStr = sendJsonObject.toString();

                LogCatUtils.print("上行密文：", postStr);
                StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (!TextUtils.isEmpty(response)) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(response);
                                        int responseCode = jsonObject.getInt("Code");
                                        String error_msg = jsonObject.getString("Error");
                                        // Same Code/Error branching as postRequest: Code 2 or the
                                        // logged-out message shows the dialog, and anything else
                                        // goes decoded to the listener.
                                        if (responseCode != 2) {
                                            if (!TextUtils.isEmpty(error_msg) && "账户已退出。".equals(error_msg)) {
                                                Toast.makeText(BeanApplication.getContext(), error_msg, Toast.LENGTH_SHORT).show();
                                                new AlertDialog(mContext).builder().setTitle("提示").setMsg(error_msg).setPositiveButton("确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                        ActivityUtil.getInstance().finishAllActivity();
                                                    }
                                                }).setCancelable(false).setCanceledOnTouchOutside(false).show();
                                            } else {
                                                LogCatUtils.print("response -> ", action + "-->" + UnicodeDecodeGBK(response));
                                                listener.onResponse(UnicodeDecodeGBK(response));
                                            }
                                        } else {
                                            Toast.makeText(BeanApplication.getContext(), error_msg, Toast.LENGTH_SHORT).show();
                                            new AlertDialog(mContext).builder().setTitle("提示").setMsg(error_msg).setPositiveButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                    ActivityUtil.getInstance().finishAllActivity();
                                                }
                                            }).setCancelable(false).setCanceledOnTouchOutside(false).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Reports the VolleyErrorHelper message; this sender has no guard flags to
                        // reset.
                        listener.onErrorResponse(VolleyErrorHelper.getMessage(error, mContext));

                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders()
                            throws AuthFailureError {
                        // The returned map replaces Volley's default headers, so Content-Type from
                        // a new MultipartEntity is the only header sent.
                        HashMap<String, String> headers = new HashMap<String, String>();
                        Header contentType = new MultipartEntity().getContentType();
                        headers.put(contentType.getName(), contentType.getValue());
                        return headers;
                    }

                    @Override
                    public String getBodyContentType() {

                        // Volley reads this when writing the body; the boundary comes from the
                        // mBoundary field of a new MultipartEntity.
                        return "multipart/form-data; boundary=" + new MultipartEntity().mBoundary;
                    }

                    /**
                     * 重写此方法，进行http请求的Body产生
                     */
                    @Override
                    public byte[] getBody() throws AuthFailureError {

                        // The body always opens with the encrypted wrapper as the string part
                        // Data. Volley's form encoding of getParams is bypassed because getBody is
                        // overridden.
                        MultipartEntity entity = new MultipartEntity();
                        entity.addStringPart("Data", postStr);

                        //有文件需要上传
                        if (fileObj != null) {

                            try {
                                // The first part uses the keys name, fileName, mimeType and a
                                // byte[] under data; the second uses the same keys suffixed with
                                // 1. getString throws on a missing key, so absence is handled by
                                // the catch below: parts already added stay, and the rest are
                                // skipped. Example: with only the first four keys, part one is
                                // added, then getString("name1") throws and part two is skipped.
                                if (fileObj.has("name") && (fileObj.getString("fileName") != null) && (fileObj.getString("mimeType") != null) && ((byte[]) fileObj.get("data") != null)) {
                                    entity.addFilePartByBytes(fileObj.getString("name"), fileObj.getString("fileName"), fileObj.getString("mimeType"), (byte[]) fileObj.get("data"));
                                }
                                Log.e("name1", "getBody: " + fileObj.getString("name1"));
                                if ((fileObj.getString("name1") != null) && (fileObj.getString("fileName1") != null) && (fileObj.getString("mimeType1") != null) && ((byte[]) fileObj.get("data1") != null)) {
                                    entity.addFilePartByBytes(fileObj.getString("name1"), fileObj.getString("fileName1"), fileObj.getString("mimeType1"), (byte[]) fileObj.get("data1"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        try {
                            // If writing fails, the message is logged and whatever bytes were
                            // written so far are still returned as the body.
                            entity.writeTo(bos);
                        } catch (IOException e) {
                            LogCatUtils.print("", "IOException writing to ByteArrayOutputStream");
                        }
                        return bos.toByteArray();
                    }
                };
                mStringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
                mStringRequest.setTag(tag);
                mQueue.add(mStringRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same as postImageRequest, including its reply handling and multipart headers, but with at
     * most one file part, read from the keys name, fileName, mimeType and data.
     */
    public void postImage(final String url, final String action, final JSONObject jsonObject, final JSONObject fileObj, final NetListener listener) {
        if (Utils.getNetWorkStatus(BeanApplication.getContext()) == Constants.NETWORK_NONE) {
            listener.onErrorResponse("网络异常,请检查网络!");
        } else {
            JSONObject senJsonObject = new JSONObject();
            try {
                senJsonObject.put("Action", action);
                senJsonObject.put("Parameters", jsonObject);
                String data = senJsonObject.toString();
                LogCatUtils.print("上行明文：", data);
                String secretKey = AESCrypto.encrypt(data, Session.getInstance().key, Session.getInstance().iv);
                JSONObject sendJsonObject = new JSONObject();
                sendJsonObject.put("Encrypt", secretKey);
                sendJsonObject.put("SessionId", Session.getInstance().sessionid);
                final String postStr = sendJsonObject.toString();

                LogCatUtils.print("上行密文：", postStr);
                StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (!TextUtils.isEmpty(response)) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(response);
                                        int responseCode = jsonObject.getInt("Code");
                                        String error_msg = jsonObject.getString("Error");
                                        // Same Code/Error branching as postRequest and
                                        // postImageRequest.
                                        if (responseCode != 2) {
                                            if (!TextUtils.isEmpty(error_msg) && "账户已退出。".equals(error_msg)) {
                                                Toast.makeText(BeanApplication.getContext(), error_msg, Toast.LENGTH_SHORT).show();
                                                new AlertDialog(mContext).builder().setTitle("提示").setMsg(error_msg).setPositiveButton("确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                        ActivityUtil.getInstance().finishAllActivity();
                                                    }
                                                }).setCancelable(false).setCanceledOnTouchOutside(false).show();
                                            } else {
                                                LogCatUtils.print("response -> ", action + "-->" + UnicodeDecodeGBK(response));
                                                listener.onResponse(UnicodeDecodeGBK(response));
                                            }
                                        } else {
                                            Toast.makeText(BeanApplication.getContext(), error_msg, Toast.LENGTH_SHORT).show();
                                            new AlertDialog(mContext).builder().setTitle("提示").setMsg(error_msg).setPositiveButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                    ActivityUtil.getInstance().finishAllActivity();
                                                }
                                            }).setCancelable(false).setCanceledOnTouchOutside(false).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onErrorResponse(VolleyErrorHelper.getMessage(error, mContext));

                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders()
                            throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        // As in postImageRequest, this map replaces the default headers, leaving
                        // only Content-Type.
                        Header contentType = new MultipartEntity().getContentType();
                        headers.put(contentType.getName(), contentType.getValue());
                        return headers;
                    }

                    @Override
                    public String getBodyContentType() {

                        return "multipart/form-data; boundary=" + new MultipartEntity().mBoundary;
                    }

                    /**
                     * 重写此方法，进行http请求的Body产生
                     */
                    @Override
                    public byte[] getBody() throws AuthFailureError {

                        MultipartEntity entity = new MultipartEntity();
                        // The encrypted wrapper is always the string part Data, even when no file
                        // is attached.
                        entity.addStringPart("Data", postStr);

                        //有文件需要上传
                        if (fileObj != null) {

                            try {
                                // A missing key throws and is caught, so the body then holds only
                                // the Data part.
                                if ((fileObj.getString("name") != null) && (fileObj.getString("fileName") != null) && (fileObj.getString("mimeType") != null) && ((byte[]) fileObj.get("data") != null)) {
                                    entity.addFilePartByBytes(fileObj.getString("name"), fileObj.getString("fileName"), fileObj.getString("mimeType"), (byte[]) fileObj.get("data"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        try {
                            // On an IOException the partial output is returned after the message
                            // is logged.
                            entity.writeTo(bos);
                        } catch (IOException e) {
                            LogCatUtils.print("", "IOException writing to ByteArrayOutputStream");
                        }
                        return bos.toByteArray();
                    }
                };
                mStringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
                mStringRequest.setTag(tag);
                mQueue.add(mStringRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public byte[] BitmapToBytes(Bitmap mBitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality value of 100 and the array holds
        // the full image. A null bitmap throws at this call.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /***
     * 取消所有请求
     */
    public void cancelAllRequest() {
        // Cancels only requests in this instance's queue that carry the current value of tag.
        // Volley delivers neither a response nor an error for a cancelled request, so their
        // listeners are not called.
        mQueue.cancelAll(tag);
    }

    /**
     * 解码字符串中的 Unicode 转义序列
     */
    public static String UnicodeDecodeGBK(String s) {
        // A null input comes back as null; an empty string returns empty.
        if (s == null) {
            return null;
        }
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\\') {
                if (i < s.length() - 5 && (s.charAt(i + 1) == 'u' || s.charAt(i + 1) == 'U')) {
                    try {
                        // parse unicode
                        out.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                        // skip the four hex digits and the 'u'
                        i = i + 5;
                    } catch (NumberFormatException e) {
                        out.append(s.charAt(i));
                    }
                } else {
                    // A backslash followed by anything other than u or U, such as \n written as
                    // two characters, is copied literally.
                    out.append(s.charAt(i));
                }
            } else {
                out.append(s.charAt(i));
            }
        }
        // Each escape yields one char, so a character outside the basic plane only comes out whole
        // when it arrives as two escapes forming a surrogate pair.
        return out.toString();
    }




}
