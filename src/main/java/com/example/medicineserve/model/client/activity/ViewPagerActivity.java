/*
 * Shows a list of image addresses from the launching intent as swipeable, zoomable pages, with a
 * "current/total" counter kept in step. onCreate reads the "InstructionsList" and "position"
 * extras and builds an inline PagerAdapter over stringList. It then jumps to the requested page,
 * and onPageSelected updates the counter as the user swipes.
 */
package com.example.medicineserve.model.client.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.example.medicineserve.view.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ViewPagerActivity extends Activity implements ViewPager.OnPageChangeListener {
    private ArrayList<String> stringList;
    private String position;
    private TextView textView;
    private ViewPager mPager;
    private String[] imgsId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        textView = (TextView) findViewById(R.id.text);
        if (getIntent()!=null){
            stringList = getIntent().getStringArrayListExtra("InstructionsList");
            position = getIntent().getStringExtra("position");
        }
      // A non-empty list starts the counter at "1/N" and an empty list shows "0/0". A missing list
      // is replaced by one empty entry so the pager still has a page, and the counter keeps
      // whatever text the layout gives it.
      if (stringList!=null && stringList.size()>0){
          textView.setText("1/"+stringList.size());
      }else if(stringList!=null && stringList.size()==0){
          textView.setText("0/"+stringList.size());
      }else{
          stringList = new ArrayList<>();
          stringList.add("");
      }
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setOnPageChangeListener(this);
        // Converts 15 dp to pixels for the gap between pages; at density 2.0 the margin is 30 px.
        int pageMargin = (int) (getResources().getDisplayMetrics().density * 15);
        mPager.setPageMargin(pageMargin);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return stringList.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the PhotoView itself as the page key, so an identity
                // comparison is enough.
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(ViewPagerActivity.this);
                photoView.enable();
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.getInstance().displayImage(stringList.get(position), photoView);
                container.addView(photoView);
                return photoView;
            }
        });
        // The "position" extra must be a decimal integer string, or parseInt throws.
        mPager.setCurrentItem(Integer.parseInt(position));
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // i is zero-based, so the first page reads "1/N".
        textView.setText((i+1)+"/"+stringList.size());

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
