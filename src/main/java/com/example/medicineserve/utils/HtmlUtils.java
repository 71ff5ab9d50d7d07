/*
 * Sets every img tag to width 100% and height auto with Jsoup, returning the input unchanged if
 * anything throws.
 */
package com.example.medicineserve.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 将HTML中的图片宽度设置为100%、高度自适应
 */

public class HtmlUtils {
    public static String getNewContent(String htmltext) {
        try {
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                element.attr("width", "100%").attr("height", "auto");
            }
            // Serializes the full parsed document, so fragments come back wrapped in html and body
            // tags.
            return doc.toString();
        } catch (Exception e) {
            return htmltext;
        }
    }

}
