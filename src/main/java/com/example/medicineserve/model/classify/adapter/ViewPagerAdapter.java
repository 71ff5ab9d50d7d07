/*
 * Feeds a ViewPager with a fixed list of prebuilt ImageViews whose tags hold image URLs. Creating
 * a page loads its image from the tag, rebuilds a list of all tags, and sets a click listener that
 * opens ViewPagerActivity with that list and the page position. Pages are added to and removed
 * from the container as the pager asks.
 */
package com.example.medicineserve.model.classify.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.medicineserve.model.client.activity.ViewPagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 头部广告轮播图适配器
 */

public class ViewPagerAdapter extends PagerAdapter {
    private ArrayList<ImageView> imageList;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private Context context;
    /**
     * Rebuilt on each instantiateItem call and read by the click listeners when they fire, so a
     * click always sends the most recent list.
     */
    private ArrayList<String> arrayList;

    public ViewPagerAdapter(Context context, ArrayList<ImageView> mList) {
        this.imageList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the ImageView itself, so a page matches its key only by
        // identity.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        //对instructionsList进行set
        if (imageList != null && imageList.size() > 0) {
            // Each tag is cast to String. A tag of another type would throw ClassCastException
            // here.
            arrayList = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                //加载进来的图片网址就是这个
                arrayList.add((String) imageList.get(i).getTag());
            }
            Log.e("123", "instantiateItem: " + arrayList.size());
        }
        //给ImageView加载图片
        ImageView imageview = imageList.get(position);
        imageLoader.displayImage("" + imageview.getTag(), imageview);
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("InstructionsList", arrayList);
                // The position travels as a string, for example "2" for the third image, alongside
                // the URL list under "InstructionsList".
                context.startActivity(new Intent(context, ViewPagerActivity.class)
                        .putExtras(bundle)
                        .putExtra("position", "" + position));
            }
        });
        //添加要显示的图片
        try {
            // addView at index 0 throws if the ImageView still has a parent. The catch prints it,
            // so the page keeps its current placement.
            container.addView(imageList.get(position), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //返回要显示图片的ImageView对象，用于判断要显示的是哪一个
        return imageList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching the view lets the same ImageView be added again when the pager recreates that
        // page.
        container.removeView((View) object);
    }

}
