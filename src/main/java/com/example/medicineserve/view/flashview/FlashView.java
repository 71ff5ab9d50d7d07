/*
 * A banner carousel made of a ViewPager, filled from a list of image URIs, with a row of dot views
 * laid over its bottom edge. setImageUris copies the list, builds one dot for each image, installs
 * a new adapter and restarts auto-play. Each page change recolours the dots, and a tap on a page
 * sends that page's index to the FlashViewListener. Auto-play is a Runnable on a main-thread
 * Handler. It is posted only while the view is attached and holds more than one image, and it is
 * removed when the view is detached.
 */
package com.example.medicineserve.view.flashview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.medicineserve.view.flashview.listener.FlashViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：ViewPager 显示 setImageUris 给的图片（UIL 加载），底部圆点指示当前页，
 * 显示在屏幕上时每 4 秒自动翻到下一张，点击图片回调 FlashViewListener。
 */
public class FlashView extends FrameLayout {

    /**
     * Delay in milliseconds between automatic page turns.
     */
    private static final long INTERVAL = 4000;

    private final ViewPager viewPager;
    private final LinearLayout dots;
    /**
     * The adapter, the dots and autoPlay all read this one list. It changes only in setImageUris,
     * which also rebuilds the dots and the adapter.
     */
    private final List<String> uris = new ArrayList<String>();
    /**
     * Bound to the main looper, so autoPlay runs on the UI thread, where the ViewPager may be
     * touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FlashViewListener listener;
    /**
     * Tracks whether the view is attached, so a setImageUris call made before the view is on
     * screen does not start the timer.
     */
    private boolean attached;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (uris.size() > 1) {
                // The index wraps around: with 3 images, page 2 goes to (2 + 1) % 3 = 0. With one
                // image or none, no page turns.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % uris.size());
            }
            // Re-posts itself every time, even when no page turned, so the loop stops only through
            // removeCallbacks in restartAutoPlay or onDetachedFromWindow.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public FlashView(Context context) {
        this(context, null);
    }

    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Keeps the dots 8 dp above the bottom edge.
        lp.bottomMargin = dp(8);
        addView(dots, lp);
        // Fired both by swipes and by the setCurrentItem call in autoPlay, so the dots follow
        // either one.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    public void setImageUris(List<String> imageUris) {
        // The caller's list is copied, so later changes to it do not reach the pager; a null list
        // leaves the carousel empty.
        uris.clear();
        if (imageUris != null) {
            uris.addAll(imageUris);
        }
        dots.removeAllViews();
        for (int i = 0; i < uris.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
            lp.leftMargin = lp.rightMargin = dp(3);
            dots.addView(dot, lp);
        }
        // Setting a new adapter makes the pager start from page 0, which matches updateDots(0)
        // below.
        viewPager.setAdapter(new ImagePagerAdapter());
        updateDots(0);
        // Clears any pending tick first, so repeated calls never leave two loops running.
        restartAutoPlay();
    }

    /**
     * 翻页效果：0 为普通滑动，其他值为淡入淡出
     */
    public void setEffect(int effect) {
        if (effect == 0) {
            viewPager.setPageTransformer(false, null);
        } else {
            viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // position is the page's offset from the centre, measured in page widths. 0
                    // gives full opacity, 0.5 gives alpha 0.5, and 1 or more gives 0.
                    page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
                }
            });
        }
    }

    public void setOnPageClickListener(FlashViewListener listener) {
        this.listener = listener;
    }

    private void updateDots(int current) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // The current dot is white and the others are semi-transparent black; each call
            // creates a new oval drawable for every dot.
            d.setColor(i == current ? Color.WHITE : Color.parseColor("#80000000"));
            dots.getChildAt(i).setBackgroundDrawable(d);
        }
    }

    private void restartAutoPlay() {
        handler.removeCallbacks(autoPlay);
        // Nothing is scheduled while the view is detached or while it holds fewer than two images.
        if (attached && uris.size() > 1) {
            handler.postDelayed(autoPlay, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Removing the callback ends the self-reposting loop, so the Handler no longer runs code
        // that touches this view.
        handler.removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private int dp(int v) {
        // Converts dp to pixels, rounded to the nearest whole pixel. At density 2.625, dp(8) is 21
        // + 0.5, cut down to 21, and dp(7) is 18.375 + 0.5, cut down to 18.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Every page gets a new ImageView. position is final and captured by the click
            // handler, so a tap reports the index of the image shown.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
            // Universal Image Loader fills the view asynchronously, so the page shows before its
            // image arrives.
            ImageLoader.getInstance().displayImage(uris.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages that leave the pager's kept range are removed here, and their ImageViews are
            // not reused.
            container.removeView((View) object);
        }
    }
}
