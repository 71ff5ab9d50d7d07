/*
 * Builds a printable label image and writes it as a JPEG to a given path. It fetches a picture
 * from a URL, or uses a bundled drawable when no URL is given. It encodes the content as a QR code
 * with an optional logo in the centre. It then draws the name, origin and spec text, the QR code
 * and the picture onto a bundled template. createQRImage drives the whole flow, calling
 * netPicToBmp for the remote picture, addLogo for the logo and getBitmap for a template it can
 * draw on. Two static fields carry state inside a call and are overwritten by every call:
 * sendBitmap holds the scaled picture until it is drawn, and moveUpMultiple, set from the name's
 * length, shifts where that picture goes.
 */
package com.example.medicineserve.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import com.example.medicineserve.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {
    /**
     * Vertical offset unit for the picture on the label: createQRImage sets it to 6, 3 or 1 from
     * the name length, and the picture box moves up by this value times 10 pixels.
     */
    private static int moveUpMultiple = 1;
    /**
     * Picture scaled to 1800x900, set at the start of createQRImage and drawn near its end; being
     * static, it keeps the last call's picture.
     */
    private static Bitmap sendBitmap;

    /**
     * 获取可修改的bitmap图片（不按屏幕密度缩放）
     *
     * @param context
     * @param vectorDrawableId 图片资源id
     * @return 可修改的ARGB_8888图片
     */
    public static Bitmap getBitmap(Context context, int vectorDrawableId) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        // Reads the resource's own density so decoding keeps the bitmap at that density; with
        // inScaled false the pixels are not scaled to the screen density.
        context.getResources().getValue(vectorDrawableId, value, true);
        options.inTargetDensity = value.density;
        options.inScaled = false;
        bitmap = BitmapFactory.decodeResource(context.getResources(), vectorDrawableId, options);
        // Decoded resource bitmaps can be immutable, so a mutable ARGB_8888 copy is returned;
        // createQRImage draws on it through a Canvas.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        return bitmap;
    }

    /**
     * 生成带logo的二维码图片，并绘制到标签模板上保存
     *
     * @param context
     * @param Ypmc     药品名称
     * @param Cdmc     产地名称
     * @param Gg       规格
     * @param content  二维码内容
     * @param width    二维码的宽度
     * @param height   二维码的高度
     * @param logo     二维码中间的logo
     * @param path     图片保存路径
     * @param OSSUrl   背景图片网络路径
     */
    public static boolean createQRImage(Context context, String Ypmc, String Cdmc, String Gg, String content, int width, int height, Bitmap logo, String path, String
            OSSUrl) {
        try {
            //从网络获取标签背景
            if (OSSUrl != null && OSSUrl.length() > 0) {
                // A failed download or decode returns false before any file is written.
                Bitmap source = netPicToBmp(OSSUrl);
                if (source == null) {
                    return false;
                }
                // netPicToBmp has already stretched the picture to 2000x2000, and this step
                // stretches it again to 1800x900, so the source's aspect ratio is not kept.
                sendBitmap = Bitmap.createScaledBitmap(source, 1800, 900, true);
                // Only the scaled copy is kept, so the source is recycled to free its pixels.
                source.recycle();
            } else {
                // Without a URL, the bundled drawable is used as the picture and gets the same
                // 1800x900 scaling.
                Bitmap source = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_w);
                sendBitmap = Bitmap.createScaledBitmap(source, 1800, 900, true);
                source.recycle();
            }
            // This check runs after the picture is loaded, so null or empty content still costs
            // the download before false is returned.
            if (content == null || "".equals(content)) {
                return false;
            }
            // 配置参数：字符集和容错级别
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H lets a QR code stay readable with about 30% of its modules damaged, which
            // leaves room for the logo over its centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix bitMatrix = null;
            // 图像数据转换，使用了矩阵转换
            try {
                // The matrix comes out at the requested width x height; an encoding failure
                // returns false.
                bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            } catch (WriterException e) {
                e.printStackTrace();
                return false;
            }
            // Row-major pixel buffer: module (x, y) goes to index y * width + x, opaque black when
            // set and opaque white otherwise. For example, with width 300 the point (5, 2) is
            // index 605.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片， 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            //给二维码添加logo
            if (logo != null) {
                // Replaces the QR bitmap with a copy that has the logo, scaled to one sixth of the
                // code's width, in its centre.
                bitmap = addLogo(bitmap, logo);
            }
            //生成二维码保存至本地
            FileOutputStream qrOut = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, qrOut);
            qrOut.close();
            //使用本地标签设计，带二维码
            Bitmap mbitmap = getBitmap(context, R.drawable.slmb1);
            Bitmap mutableBitmap = mbitmap;

            Canvas canvas = new Canvas(mutableBitmap);

            Paint paintYpmc = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintYpmc.setStyle(Paint.Style.FILL);//充满
            paintYpmc.setColor(context.getResources().getColor(R.color.e84340));

            paintYpmc.setTextSize(110f);
            paintYpmc.setAntiAlias(true);// 设置画笔的锯齿效果
            paintYpmc.setTextAlign(Paint.Align.CENTER);
            Typeface typefaceMox = Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSansCN-Heavy.otf");
            paintYpmc.setTypeface(typefaceMox);

            // Stroke paint with the same font and size as paintYpmc. Each name line is drawn with
            // this white 15-pixel outline first and then filled over it, which gives outlined
            // text. Reversing the order would let the outline cover the fill's edges.
            Paint proPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            proPaint.setTextSize(110f);

            proPaint.setAntiAlias(true);// 设置画笔的锯齿效果
            proPaint.setTextAlign(Paint.Align.CENTER);

            //设置空心效果
            proPaint.setStyle(Paint.Style.STROKE);
            proPaint.setColor(context.getResources().getColor(R.color.white));

            proPaint.setStrokeWidth(15);
            proPaint.setTypeface(typefaceMox);

            // dicPaint and dicPaint0 are identical white, 32px, left-aligned paints, used for the
            // spec line and the origin line.
            Paint dicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dicPaint.setStyle(Paint.Style.FILL);//充满
            dicPaint.setColor(context.getResources().getColor(R.color.white));
            dicPaint.setTextSize(32f);
            dicPaint.setAntiAlias(true);// 设置画笔的锯齿效果
            dicPaint.setTextAlign(Paint.Align.LEFT);
            dicPaint.setTypeface(typefaceMox);


            Paint dicPaint0 = new Paint(Paint.ANTI_ALIAS_FLAG);
            dicPaint0.setStyle(Paint.Style.FILL);//充满
            dicPaint0.setColor(context.getResources().getColor(R.color.white));
            dicPaint0.setTextSize(32f);
            dicPaint0.setAntiAlias(true);// 设置画笔的锯齿效果
            dicPaint0.setTextAlign(Paint.Align.LEFT);
            dicPaint0.setTypeface(typefaceMox);

            // Only the centres of these boxes are used: name lines are centred at x 378 around y
            // 208, and the origin and spec lines start at x 120.
            Rect pythonRect = new Rect(322, 113, 435, 304); //药品名称背景框
            Rect javaRect = new Rect(67, 113, 174, 294);//产地、规格背景框


            // 获取字体的上下左右坐标
            Paint.FontMetrics proMetrics = paintYpmc.getFontMetrics();
            float proTop = proMetrics.top;//为基线到字体上边框的距离
            float proBottom = proMetrics.bottom;//为基线到字体下边框的距离
            // Offset that puts the text's vertical middle on a given y. With top -100 and bottom
            // 30, (130 / 2) - 30 = 35, so the baseline sits 35 below the box centre.
            float proBaseLineY = (proBottom - proTop) / 2 - proBottom;//基线中间点的y轴计算公式
            float proY = pythonRect.centerY() + proBaseLineY;

            //获取需要显示字体的宽度
            TextPaint textPaintMeasureText = new TextPaint();
            // Ypmc, Cdmc and Gg must be non-null, since length() is called on each. Widths are
            // measured with a default TextPaint, not the drawing paints, and only feed the log
            // lines.
            int YpFontwidth = (int) Layout.getDesiredWidth(Ypmc, 0, Ypmc.length(), textPaintMeasureText);
            Log.e("ccc", "Ypmc = " + Ypmc);
            Log.e("ccc", "YpmcWidth.length() = " + Ypmc.length());
            Log.e("ccc", "width = " + YpFontwidth + "=" + DimensionPixelUtil.dip2px(context, 15));


            //获取需要显示字体的宽度
            int CaiFontwidth = (int) Layout.getDesiredWidth(Cdmc, 0, Cdmc.length(), textPaintMeasureText);
            Log.e("ccc", "Cdmc = " + Cdmc);
            Log.e("ccc", "CdmcWidth.length() = " + Cdmc.length());
            Log.e("ccc", "width = " + CaiFontwidth + "=" + DimensionPixelUtil.dip2px(context, 15));

            //获取需要显示字体的宽度
            int GgFontwidth = (int) Layout.getDesiredWidth(Gg, 0, Gg.length(), textPaintMeasureText);
            Log.e("ccc", "Gg = " + Gg);
            Log.e("ccc", "GgWidth.length() = " + Gg.length());
            Log.e("ccc", "width = " + GgFontwidth + "=" + DimensionPixelUtil.dip2px(context, 15));

            //药品名称显示,判断显示几排
            if (Ypmc.length() <= 5) {
                // Up to 5 characters, including an empty name: one line at 110px, and
                // moveUpMultiple 6 later puts the picture box top at y 490.
                canvas.drawText(Ypmc, pythonRect.centerX(), proY, proPaint);
                canvas.drawText(Ypmc, pythonRect.centerX(), proY, paintYpmc);
                moveUpMultiple = 6;
            } else if (Ypmc.length() > 5 && Ypmc.length() <= 10) {

                // 6 to 10 characters: the first five on line one and the rest 150px lower;
                // moveUpMultiple 3 puts the picture box top at 520.
                canvas.drawText(Ypmc.substring(0, 5), pythonRect.centerX(), proY, proPaint);
                canvas.drawText(Ypmc.substring(0, 5), pythonRect.centerX(), proY, paintYpmc);

                canvas.drawText(Ypmc.substring(5, Ypmc.length()), pythonRect.centerX(), proY + 150, proPaint);
                canvas.drawText(Ypmc.substring(5, Ypmc.length()), pythonRect.centerX(), proY + 150, paintYpmc);
                moveUpMultiple = 3;
            } else if (Ypmc.length() > 10 && Ypmc.length() <= 15) {
                // 11 to 15 characters: three lines of up to five at 99px, 120px apart. The stroke
                // paint is resized as well, so the outline still matches the fill.
                proPaint.setTextSize(99f);
                paintYpmc.setTextSize(99f);
                canvas.drawText(Ypmc.substring(0, 5), pythonRect.centerX(), proY, proPaint);
                canvas.drawText(Ypmc.substring(0, 5), pythonRect.centerX(), proY, paintYpmc);

                canvas.drawText(Ypmc.substring(5, 10), pythonRect.centerX(), proY + 120, proPaint);
                canvas.drawText(Ypmc.substring(5, 10), pythonRect.centerX(), proY + 120, paintYpmc);

                canvas.drawText(Ypmc.substring(10, Ypmc.length()), pythonRect.centerX(), proY + 240, proPaint);
                canvas.drawText(Ypmc.substring(10, Ypmc.length()), pythonRect.centerX(), proY + 240, paintYpmc);
                moveUpMultiple = 1;
            } else if (Ypmc.length() > 15 && Ypmc.length() <= 30) {
                // 16 to 30 characters: lines of ten at 66px, 80px apart. For example, 23
                // characters give lines of 10, 10 and 3.
                proPaint.setTextSize(66f);
                paintYpmc.setTextSize(66f);

                canvas.drawText(Ypmc.substring(0, 10), pythonRect.centerX(), proY, proPaint);
                canvas.drawText(Ypmc.substring(0, 10), pythonRect.centerX(), proY, paintYpmc);

                canvas.drawText(Ypmc.substring(10, 20), pythonRect.centerX(), proY + 80, proPaint);
                canvas.drawText(Ypmc.substring(10, 20), pythonRect.centerX(), proY + 80, paintYpmc);

                canvas.drawText(Ypmc.substring(20, Ypmc.length()), pythonRect.centerX(), proY + 160, proPaint);
                canvas.drawText(Ypmc.substring(20, Ypmc.length()), pythonRect.centerX(), proY + 160, paintYpmc);
                moveUpMultiple = 1;

            } else if (Ypmc.length() > 30) {
                // Over 30 characters: the first 30 go in three lines of ten at 44px, and a fourth
                // line of dots 240px below the first stands for the rest.
                proPaint.setTextSize(44f);
                paintYpmc.setTextSize(44f);
                canvas.drawText(Ypmc.substring(0, 10), pythonRect.centerX(), proY, proPaint);
                canvas.drawText(Ypmc.substring(0, 10), pythonRect.centerX(), proY, paintYpmc);

                canvas.drawText(Ypmc.substring(10, 20), pythonRect.centerX(), proY + 80, proPaint);
                canvas.drawText(Ypmc.substring(10, 20), pythonRect.centerX(), proY + 80, paintYpmc);

                canvas.drawText(Ypmc.substring(20, 30), pythonRect.centerX(), proY + 160, proPaint);
                canvas.drawText(Ypmc.substring(20, 30), pythonRect.centerX(), proY + 160, paintYpmc);

                //超出部分显示点点点
                canvas.drawText("....", pythonRect.centerX(), proY + 240, proPaint);
                canvas.drawText("....", pythonRect.centerX(), proY + 240, paintYpmc);
                moveUpMultiple = 1;
            }
            //产地名称超过11个字截断
            String prov;
            // An origin longer than 11 characters keeps its first 11 plus an ellipsis; for
            // example, 14 characters show as 11 followed by "...".
            if (Cdmc.length() > 11) {
                prov = Cdmc.substring(0, 11) + "...";
            } else {
                prov = Cdmc;
            }
            String gradeNum; //规格
            // Same 11-character cut as the origin.
            if (Gg.length() > 11) {
                gradeNum = Gg.substring(0, 11) + "...";
            } else {
                gradeNum = Gg;
            }
            // Both lines are placed from proY, which comes from the 110px font, so they stay in
            // place whichever name branch ran; with left alignment, x 120 is where they start.
            canvas.drawText("产地名称：" + prov, javaRect.centerX(), proY + 700, dicPaint0);
            canvas.drawText("规         格：" + gradeNum, javaRect.centerX(), proY + 740, dicPaint);
            // The QR bitmap, whatever its size, is scaled into a 150x150 square whose top-left
            // corner is (300, 1080).
            canvas.drawBitmap(bitmap, null, new Rect(300, 1080, 450, 1230), new Paint(Paint.ANTI_ALIAS_FLAG));
            // The box is 600x300, the same 2:1 ratio as the picture; its top is 550 - 10 *
            // moveUpMultiple, that is 490, 520 or 540.
            Rect preRect = new Rect(80, 550 - moveUpMultiple * 10, 680, 850 - moveUpMultiple * 10); //左，上，右，下
            canvas.drawBitmap(sendBitmap, null, preRect, new Paint(Paint.ANTI_ALIAS_FLAG));
            //设置保存路径
            FileOutputStream labelOut = new FileOutputStream(path);
            mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 100, labelOut);
            labelOut.close();
            return true;
        } catch (IOException e) {
            // An I/O failure while writing either file ends here and yields false; encoding
            // failures already returned false earlier.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 网络图片转Bitmap(缩放到2000x2000)
     *
     * @param path 图片网络地址
     * @return 缩放后的图片，失败时为null
     */
    public static Bitmap netPicToBmp(String path) {
        Bitmap zoombmp = null;
        try {
            Log.d("FileUtil", path);
            URL url = new URL(path);
            //打开网络连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //设置输入流
            conn.setDoInput(true);
            //开始连接
            conn.connect();
            //获取输入流
            InputStream is = conn.getInputStream();
            //将输入流解析为bitmap
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
            // decodeStream gives null for data it cannot decode, such as a response that is not an
            // image.
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Width and height are scaled separately, each to 2000, so the aspect ratio is not
            // kept: a 1000x500 image gets sw 2.0 and sh 4.0.
            float newheight = 2000;
            float sh = newheight / height;
            float newwidth = 2000;
            float sw = newwidth / width;
            Matrix matrix = new Matrix();
            matrix.postScale(sw, sh);
            zoombmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (IOException e) {
            // Malformed URLs and connection or read errors all come back as null, which
            // createQRImage treats as failure.
            return null;
        }
        return zoombmp;
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        // A null source gives null and a null logo returns the source unchanged; the zero-size
        // checks below follow the same split.
        if (src == null) {
            return null;
        }

        if (logo == null) {
            return src;
        }

        // 获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }

        // logo大小为二维码整体大小的1/6
        float scaleFactor = srcWidth
                * 1.0f / 6 / logoWidth;
        // Draws into a new bitmap, so the source QR bitmap is not drawn on.
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = null;
        try {
            canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // Scaling about the centre and then drawing the logo centred in unscaled coordinates
            // keeps it centred after scaling. For a source 600 wide and a logo 200 wide, the
            // factor is 600 / 6 / 200 = 0.5. The logo spans 200 to 400 and shrinks around 300 to
            // 250 to 350, which is 100 wide, one sixth of 600. The height uses the same factor, so
            // the logo keeps its aspect ratio.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2,
                    (srcHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure yields null instead of a partly drawn image.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

}
