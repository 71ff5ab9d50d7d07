/*
 * Builds a multipart/form-data body in memory. Each add call appends a boundary line, the part
 * headers, a blank line and the content. writeTo copies the buffer out and then writes the closing
 * boundary. getContentType gives the matching header, and the header and body agree only because
 * both use the same boundary. writeTo does not clear the buffer, so a second call writes every
 * part again.
 */
package com.example.medicineserve.net;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

/**
 * multipart/form-data 请求体（文本字段和文件字段）
 */
public class MultipartEntity {

    private static final String NEW_LINE = "\r\n";
    /**
     * 所有实例共用同一个分隔符：请求头和请求体由不同实例生成
     */
    private static final String BOUNDARY = generateBoundary();

    /**
     * Parts and the header read this field at the time they are written, so it must not change
     * between adding parts and building the header.
     */
    public String mBoundary = BOUNDARY;

    private final ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();

    private static String generateBoundary() {
        char[] chars = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 30; i++) {
            sb.append(chars[random.nextInt(chars.length)]);
        }
        return sb.toString();
    }

    /**
     * 添加文本字段
     */
    public void addStringPart(String name, String value) {
        try {
            writeBoundary();
            write("Content-Disposition: form-data; name=\"" + name + "\"" + NEW_LINE);
            write("Content-Type: text/plain; charset=UTF-8" + NEW_LINE);
            write(NEW_LINE);
            // A null value becomes an empty part rather than the text "null".
            write(value == null ? "" : value);
            write(NEW_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加文件字段
     */
    public void addFilePartByBytes(String name, String fileName, String mimeType, byte[] data) {
        try {
            writeBoundary();
            write("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"" + NEW_LINE);
            write("Content-Type: " + mimeType + NEW_LINE);
            write("Content-Transfer-Encoding: binary" + NEW_LINE);
            write(NEW_LINE);
            // The bytes are copied as they are, which is what the binary transfer encoding header
            // declares.
            mOutputStream.write(data);
            write(NEW_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + mBoundary);
    }

    /**
     * 写出完整请求体（含结束分隔符）
     */
    public void writeTo(OutputStream outStream) throws IOException {
        outStream.write(mOutputStream.toByteArray());
        // The closing delimiter is the boundary with two dashes on each side; it is what marks the
        // last part as ended.
        outStream.write(("--" + mBoundary + "--" + NEW_LINE).getBytes("UTF-8"));
    }

    private void writeBoundary() throws IOException {
        write("--" + mBoundary + NEW_LINE);
    }

    private void write(String text) throws IOException {
        mOutputStream.write(text.getBytes("UTF-8"));
    }
}
