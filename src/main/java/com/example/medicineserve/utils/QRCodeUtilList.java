/*
 * Renders a list of drugs as a two-column table on a background drawable, places a QR code on that
 * image and saves it as a JPEG. createQRImage encodes the text with ZXing and writes the bare QR
 * image to filePath. It then loads the background through getBitmap, paints the striped table and
 * cell text, draws the QR bitmap near the bottom, and writes the result to the same filePath. The
 * static row field is reset from the list size on each call and drives all the table geometry.
 * netPicToBmp separately downloads an image and stretches it to 2000 by 2000.
 */
package com.example.medicineserve.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;

import com.example.medicineserve.R;
import com.example.medicineserve.bean.DrugClassifgBean;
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
import java.util.List;
import java.util.Map;

 //二维码工具类
public class QRCodeUtilList {
    /**
     * Table geometry in background-bitmap pixels: each cell is gridWidth by gridHeight, and the
     * grid's top-left corner is at (STARTX, STARTY).
     */
    private static final int STARTX = 77;//表格的起始位置横x
    private static final int STARTY = 163;//表格的起始位置纵y
    private static float gridWidth = 300;//表格的宽度
    private static float gridHeight = 50;//表格的高度
    /**
     * Row is not a constant: createQRImage overwrites it on every call, so concurrent calls would
     * share one value.
     */
    private static int col = 2;//表格的列
    private static int row = 17;//表格的行

    private static final String TAG = "QRCodeUtilList";

    // 根据资源ID 获取对应的bitmap图像
    public static Bitmap getBitmap(Context context, int rid) {
        // The decode uses the resource's own density with scaling off, so the bitmap keeps the
        // drawable's native pixel size and the fixed table coordinates match it on any screen.
        BitmapFactory.Options options = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        context.getResources().getValue(rid, value, true);
        options.inTargetDensity = value.density;
        options.inScaled = false;
        // 根据rid和options读取bitmap对象
        Bitmap bitmap = BitmapFactory.decodeResource(
                context.getResources(), rid, options);
        // 复制出来bitmap对象便于修改。
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }


    /**
     * 生成二维码带Logo图片
     *
     * @param text       二维码内容
     * @param widthPix   图片宽度
     * @param heightPix  图片高度
     * @param logoBitmap Logo小图片
     * @param filePath   生成二维码图片保存路径
     */

    public static boolean createQRImage(Context context, String text, int widthPix, int heightPix, Bitmap logoBitmap, String filePath, List<DrugClassifgBean.DataEntity.ListEntity> drugList) {
        // A null list returns false before any file is written. An empty list gives row = 1, so
        // only the header row is drawn.
        if (drugList == null) {
            return false;
        }
        // One header row plus size data rows. Row is a static field reassigned on every call,
        // so all drawing below reads the value set here. Example: 3 drugs give row 4, and the
        // table bottom is 163 + 50 * 4 = 363.
        row = drugList.size() + 1;
        Log.e(TAG, "createQRImage:76-- " + drugList.size());
        Log.e(TAG, "createQRImage:77-- " + row);
        try {
            // Both a null and an empty text return false, after row has already been changed.
            if (text == null || "".equals(text)) {
                return false;
            }
            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            // 容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);


            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = null;
            try {
                bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, widthPix,
                        heightPix, hints);
            } catch (WriterException e) {
                e.printStackTrace();
                return false;
            }

            // Each set module of the matrix becomes an opaque black pixel and each unset one
            // opaque white, stored row by row at index y * widthPix + x.
            int[] pixels = new int[widthPix * heightPix];

            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }

            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logoBitmap != null) {
                bitmap = addLogo(bitmap, logoBitmap);
            }

            // The bare QR image is written here; the same path is written again at the end with
            // the composed background image.
            FileOutputStream out;
            out = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

            //********************背景图********************

            Bitmap bitmap1 = getBitmap(context, R.drawable.slmb2);
            // 绘制背景图，
            Canvas canvas1 = new Canvas(bitmap1);  //canvas上画bitmap
            // bitmap1 is the mutable copy returned by getBitmap, so this canvas draws straight
            // into it; all the table drawing below lands on the background.
            Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            Paint line = new Paint();

            //表格颜色设置
            line.setStyle(Paint.Style.FILL);
            // The whole table is first filled with one colour, then the loop overpaints every
            // other row with a second colour.
            line.setColor(Color.rgb(235, 241, 221));
            canvas1.drawRect(STARTX, STARTY, STARTX + gridWidth * col, STARTY + gridHeight * row, line);
            line.setColor(Color.rgb(219, 238, 243));
            for (int i = 0; i < row; i++) {
                // The test holds for even i, so rows 0, 2, 4 and so on, including the header row
                // 0, take the second colour. Example: row 4 paints rows 0 and 2.
                if ((i + 1) % 2 == 1) {//灰底白底行设置
                    canvas1.drawRect(STARTX, STARTY + gridHeight * i, STARTX + gridWidth * col, STARTY + gridHeight * (i + 1), line);
                }
            }

            //绘制表格边框
            Paint paint = new Paint();
            paint.setColor(Color.rgb(79, 129, 189));//边框颜色
            paint.setStrokeWidth(2);//边框外面两边
            paint.setStyle(Paint.Style.STROKE);
            canvas1.drawRect(STARTX, STARTY, STARTX + gridWidth * col, STARTY + gridHeight * row, paint);

            paint.setStrokeWidth(1);//边框里面横线
            // Only the row - 1 inner horizontal lines are drawn, because the outer rectangle above
            // already gives the top and bottom edges; 4 rows give lines at y 213, 263 and 313.
            for (int i = 0; i < row - 1; i++) {
                canvas1.drawLine(STARTX, STARTY + gridHeight * (i + 1), STARTX + gridWidth * col, STARTY + gridHeight * (i + 1), paint);
            }
            for (int i = 0; i < col - 1; i++) {

                // With one inner divider at 77 + 300 * 1.3 = 467, the left column spans 77 to 467
                // and the right column spans 467 to 677.
                canvas1.drawLine(STARTX + gridWidth * (i + 1) * 1.3f, STARTY, STARTX + gridWidth * (i + 1) * 1.3f, STARTY + gridHeight * row, paint);
            }

            //绘制表格文本
            if (row <= 50 && col <= 30) {
                Paint paintTemp = new Paint();
                paintTemp.setColor(Color.rgb(79, 129, 189));
                paintTemp.setStyle(Paint.Style.FILL);
                paintTemp.setTextAlign(Paint.Align.CENTER);
                paintTemp.setTextSize(20f);
                paint1.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSansCN-Heavy.otf"));
                Paint.FontMetrics fontMetrics = paintTemp.getFontMetrics();
                float fontHeight = fontMetrics.bottom - fontMetrics.top;
                for (int i = 0; i < row; i++) {
                    Log.e("", "createQRImage:i--> " + i);
                    for (int j = 0; j < col; j++) {
                        Log.e("", "createQRImage:j--> " + j);
                        float textLeft = STARTX + j * gridWidth;
                        float textTop = STARTY + i * gridHeight;
                        float textRight = textLeft + gridWidth;
                        // The baseline offset is half of cell height plus font height, which
                        // centres the text vertically within its 50-pixel row.
                        int textCenterY = (int) (gridHeight + fontHeight) >> 1;// 使得文字在单元格内垂直居中
                        if (i == 0 && j == 0) {
                            String s = "药品名称";
                            // With centre alignment, the x works out to the middle of the left
                            // column: (77 + 377 * 1.25) = 548.25, cast to 548 and shifted to 274,
                            // close to (77 + 467) / 2 = 272.
                            canvas1.drawText(s, (int) (textLeft + textRight * 1.25f) >> 1, textCenterY + textTop, paintTemp);
                        } else if (i == 0 && j == 1) {
                            String s = "规格";
                            // In the right column textLeft is 377, and (377 + 677 * 1.13) =
                            // 1142.01 gives 571, close to the divider-based centre (467 + 677) / 2
                            // = 572.
                            canvas1.drawText(s, (int) (textLeft + textRight * 1.13f) >> 1, textCenterY + textTop, paintTemp);
                        } else if (i != 0 && j == 1) {
                            Log.e(TAG, "createQRImage2111---: " + i);
                            Log.e(TAG, "createQRImage2112---: " + j);
                            Log.e(TAG, "createQRImage2123---: " + drugList.size());
                            // Rows run 1..size, so i never exceeds size and this branch is not
                            // taken; with 3 drugs rows 1..3 show items 0..2.
                            if (i > drugList.size()) {
                                if (drugList.get(i - 2).getGg().length() >= 12) {
                                    String substring = drugList.get(i - 2).getGg().substring(0, 12);
                                    drugList.get(i - 2).setGg(substring + "...");
                                }
                                Log.e(TAG, "createQRImage2126---: " + drugList.get(i - 2).getDj());
                                canvas1.drawText("" + drugList.get(i - 2).getGg(), (int) (textLeft + textRight * 1.13f) >> 1, textCenterY + textTop, paintTemp);
                            } else {
                                // Row i shows list item i - 1. A spec of 12 or more characters is
                                // cut to its first 12 plus "...", and the result is written back
                                // into the caller's list item.
                                if (drugList.get(i - 1).getGg().length() >= 12) {
                                    String substring = drugList.get(i - 1).getGg().substring(0, 12);
                                    drugList.get(i - 1).setGg(substring + "...");
                                }
                                Log.e(TAG, "createQRImage2124---: " + drugList.get(i - 1).getDj());
                                canvas1.drawText("" + drugList.get(i - 1).getGg(), (int) (textLeft + textRight * 1.13f) >> 1, textCenterY + textTop, paintTemp);

                            }
                        } else if (i != 0 && j == 0) {
                            if (i > drugList.size()) {
                                if (drugList.get(i - 2).getYpmc().length() >= 24) {
                                    String substring = drugList.get(i - 2).getYpmc().substring(0, 21);
                                    drugList.get(i - 2).setYpmc(substring + "...");
                                }
                                Log.e(TAG, "createQRImage2128---: " + drugList.get(i - 2).getYpmc());
                                canvas1.drawText("" + drugList.get(i - 2).getYpmc(), (int) (textLeft + textRight * 1.25f) >> 1, textCenterY + textTop, paintTemp);
                            } else {
                                // A drug name of 24 or more characters is cut to 21 plus "...", so
                                // at most 24 characters are shown; like the spec, it is stored
                                // back into the list item.
                                if (drugList.get(i - 1).getYpmc().length() >= 24) {
                                    String substring = drugList.get(i - 1).getYpmc().substring(0, 21);
                                    drugList.get(i - 1).setYpmc(substring + "...");
                                }
                                Log.e(TAG, "createQRImage2127---: " + drugList.get(i - 1).getYpmc());
                                canvas1.drawText("" + drugList.get(i - 1).getYpmc(), (int) (textLeft + textRight * 1.25f) >> 1, textCenterY + textTop, paintTemp);
                            }
                        }
                    }
                }
            }
            // 确认二维码中间显示的位置
            Rect rect2 = new Rect(322, 113, 435, 304);
            // 真实二维码
            Rect rect1 = new Rect(67, 113, 174, 294);

            // 文字
            Paint.FontMetrics fm = paint1.getFontMetrics();

            float baseY = fm.bottom - fm.top
                    - fm.bottom;
            rect2.centerY();
            //画二维码
            canvas1.drawBitmap(bitmap, null, new Rect(300, 1080, 450, 1230), new Paint(Paint.ANTI_ALIAS_FLAG));
            // 保存图片
            out = new FileOutputStream(filePath);
            // Before this, the QR bitmap is drawn scaled into the 150 by 150 rect at (300, 1080).
            // Saving here overwrites the QR-only file with the full composed image at JPEG quality
            // 100.
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 把地址转换成图片
     *
     * @param urlStr 图片网络url
     * @return
     */
    public static Bitmap netPicToBmp(String urlStr) {
        // Returns null for an IOException or for data that cannot be decoded; the connection is
        // always disconnected in the finally block.
        Bitmap ret = null;
        HttpURLConnection con = null;
        try {
            Log.d("FileUtil", urlStr);

            URL url = new URL(urlStr);
            con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);// 允许输入
            con.connect();// 开始连接
            InputStream is = con.getInputStream();
            // decodeStream returns null for data it cannot decode, and null is then returned,
            // as for an IOException.
            ret = BitmapFactory.decodeStream(is);
            is.close();
            if (ret == null) {
                return null;
            }

            // 缩放为2000*2000
            int originalW = ret.getWidth();
            int originalH = ret.getHeight();
            Matrix matrix = new Matrix();
            // The width and height scale separately, so the aspect ratio is not kept: a 500 by
            // 1000 image is scaled by 4 and 2.
            matrix.postScale(2000f / originalW, 2000f / originalH);
            ret = Bitmap.createBitmap(ret, 0, 0, originalW, originalH, matrix, true);

            return ret;
        } catch (IOException e) {
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        // A null or zero-sized src gives null, while a null or zero-sized logo gives src back
        // unchanged.
        if (src == null) {
            return null;
        }

        if (logo == null) {
            return src;
        }

        //获取图片的宽高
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
        //logo大小为二维码整体大小的1/6
        float ratioW = srcWidth * 1.0f / 6 / logoWidth;
        // The result is a fresh bitmap, so src itself is never drawn on.
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // Scaling by ratioW about the centre, after placing the logo at the centre offset,
            // yields a logo one sixth of the QR width, still centred, with its aspect ratio kept.
            // Example: a 600-pixel QR and a 200-pixel logo give ratio 0.5, and the logo drawn at
            // 200..400 ends up at 250..350.
            canvas.scale(ratioW, ratioW, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure makes the method return null rather than a partly drawn bitmap.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }


}
