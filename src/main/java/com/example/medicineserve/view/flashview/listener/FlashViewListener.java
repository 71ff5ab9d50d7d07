/*
 * Callback for code that reacts when a FlashView page is tapped.
 */
package com.example.medicineserve.view.flashview.listener;

/**
 * 轮播图点击回调，position 为图片序号（从 0 开始）
 */
public interface FlashViewListener {
    void onClick(int position);
}
