/*
 * Independent static helpers for network and version checks, image and file output, input
 * formatting, XML parsing and a single stored flag. They share no state except the static context
 * read by getFilePath and the preference file that saveState writes and getState reads.
 */
package com.example.medicineserve.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Xml;

import com.example.medicineserve.constans.Constants;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class Utils {

    /**
     * 全局Context，由BeanApplication设置
     */
    public static Context context;

    private static final String STATE_PREFS = "appstate";
    private static final String STATE_KEY = "state";

    /**
     * 网络状态：0 无网络，1 wifi，2 移动网络
     */
    public static int getNetWorkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return Constants.NETWORK_NONE;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Constants.NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, not only mobile data, is reported as NETWORK_GPRS.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? Constants.NETWORK_WIFI : Constants.NETWORK_GPRS;
    }

    /**
     * 当前版本名称
     */
    public static String getSofftVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // On a failed lookup the empty string is returned, which compareVersion treats as all
            // zero parts.
            return "";
        }
    }

    /**
     * 版本比较：按点分段逐段比较数字，缺少的段按0计，每段只取开头的数字
     */
    public static int compareVersion(String a, String b) {
        // Both strings must be non-null. Example: "1.10" vs "1.9" compares 1 = 1, then 10 > 9, and
        // returns 1; "2.0" vs "2" returns 0 because the missing part counts as 0.
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = versionPart(pa, i);
            int y = versionPart(pb, i);
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        String p = parts[i].trim();
        int end = 0;
        // Only the leading digit run counts, so "3beta" yields 3 and "rc1" yields 0.
        while (end < p.length() && Character.isDigit(p.charAt(end))) {
            end++;
        }
        try {
            return end == 0 ? 0 : Integer.parseInt(p.substring(0, end));
        } catch (NumberFormatException e) {
            // Reached when the digit run is too long for an int, so such a part outranks any
            // normal number.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * 把要分享的图片存成缓存目录里的PNG文件，返回其路径；没有图片或写入失败返回null
     */
    public static String saveShareImage(Context context, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Drawables without an intrinsic size report -1, and createBitmap needs sizes of at least
        // 1, hence the floor of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The old bounds are saved and restored so that drawing into the bitmap does not shift the
        // drawable wherever else it is shown.
        Rect oldBounds = drawable.copyBounds();
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        drawable.setBounds(oldBounds);
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // The name is fixed, so each call overwrites the previous share image.
        File file = new File(dir, "share_image.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 文件保存根目录：有SD卡用SD卡，否则用应用目录
     */
    public static String getFilePath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        // With no mounted external storage and no context set yet, the result is an empty string.
        return context != null ? context.getFilesDir().getPath() : "";
    }

    /**
     * 手机号格式校验（11位）
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        // Requires exactly 11 digits: a 1, a second digit from 3 to 9, then nine more; spaces or a
        // country prefix fail.
        return phoneNumber != null && Pattern.matches("^1[3-9]\\d{9}$", phoneNumber);
    }

    /**
     * 金额格式化，保留两位小数
     */
    public static String parseMoney(double money) {
        // Always two decimals, e.g. 12.5 becomes "12.50"; the decimal separator follows the
        // default locale.
        return new DecimalFormat("0.00").format(money);
    }

    /**
     * Bitmap转字节数组
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // After recycling, the caller must not draw or reuse bmp; the bytes are already in
            // output.
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * 解析xml（如微信支付参数），返回 节点名-内容
     */
    public static Map<String, String> decodeXml(String content) {
        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            String nodeName = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    // The map is flat: nesting is ignored, and a repeated element name keeps only
                    // its last text.
                    nodeName = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    // Skips text directly inside the root xml element, such as line breaks before
                    // the first child; nodeName is cleared on END_TAG, so text after a closing tag
                    // is not stored.
                    if (nodeName != null && !"xml".equals(nodeName)) {
                        xml.put(nodeName, parser.getText());
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    nodeName = null;
                }
                // next() reports CDATA sections as TEXT, so values wrapped in CDATA are read as
                // plain text.
                event = parser.next();
            }
            return xml;
        } catch (Exception e) {
            LogCatUtils.e("Utils", "decodeXml: " + e.toString());
        }
        // null means parsing failed; a document without any text gives an empty map.
        return null;
    }

    /**
     * 是否是小米MIUI系统
     */
    public static boolean isMIUIRom() {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            // Reads a system property through the hidden SystemProperties class by reflection; any
            // failure or an empty value counts as not MIUI.
            String name = (String) clazz.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return !TextUtils.isEmpty(name);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 保存状态（如隐私协议已同意）
     */
    public static void saveState(Context context, boolean state) {
        SharedPreferences sp = context.getSharedPreferences(STATE_PREFS, Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously, but getState in the same process sees the new
        // value at once.
        sp.edit().putBoolean(STATE_KEY, state).apply();
    }

    /**
     * 读取状态，默认false
     */
    public static boolean getState(Context context) {
        return context.getSharedPreferences(STATE_PREFS, Context.MODE_PRIVATE).getBoolean(STATE_KEY, false);
    }
}
