/*
 * Onboarding pager that shows four full-page images. Once the user reaches the last image, a
 * button appears that records the guide as seen and moves on to the login screen. initData turns
 * each drawable in icon into an ImageView and hands the list to an adapter, which adds and removes
 * these same views as pages are created and destroyed.
 */
package com.example.medicineserve.model.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.example.medicineserve.R;
import com.example.medicineserve.model.login.LoginActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.Utils;

import java.util.ArrayList;

/**
 * 引导页
 */
public class GuideViewActivity extends Activity {
	private ViewPager pager;
	private Button buttonLogin;

	/**
	 * Page order follows this array; onPageSelected treats index 3 as the last page, so changing
	 * the count means changing that check too.
	 */
	private int[] icon={R.drawable.start_1,R.drawable.start_2,R.drawable.start_3,R.drawable.start_4};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_view);
		
		initView();
		initData();
	}

	private void initView() {
		pager =(ViewPager) findViewById(R.id.pager);
		buttonLogin=(Button)findViewById(R.id.button_login);
	}
	
	private void initData() {
		
		ArrayList<ImageView> list=new ArrayList<ImageView>();
		for (int i = 0; i < icon.length; i++) {
			ImageView iv=new ImageView(this);
			iv.setBackgroundResource(icon[i]);
			list.add(iv);
		}
		
		pager.setAdapter(new MyViewPagerAdapter(list));
		
		// Only onPageSelected acts; the scroll callbacks are left empty.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				//最后一页显示登录按钮
				if(position==3){
					// Only shows the button; swiping back to an earlier page leaves it visible.
					buttonLogin.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		
		buttonLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saves true before leaving; finish removes the guide from the back stack so Back
				// from login does not return here.
				Utils.saveState(GuideViewActivity.this, true);
                startActivity(new Intent(GuideViewActivity.this,LoginActivity.class));
                finish();
			}
		});


		
		
	}

	
    private void getLogin() {
    	NetManager	netManager=new NetManager(this);
        NetListener listener = new NetListener() {

            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onErrorResponse(String error) {

            }

        };
        
        startActivity(new Intent(this,HomeActivity.class));
    }
	
	/**
	 * Serves the prebuilt ImageViews, so each position always maps to the same view instance.
	 */
	class MyViewPagerAdapter extends PagerAdapter{

		/**添加所有要显示的条目*/
		private ArrayList<ImageView> imageList;
		public MyViewPagerAdapter(ArrayList<ImageView> imageList){
			this.imageList=imageList;
		}
		
		@Override
		public int getCount() {
			return imageList.size();
		}
		/**当预加载的条目需要创建对象时调用,做初始化操作*/
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			/***
			 * 参数1:容器
			 * 参数2:要创建的条目的位置
			 */
			try {
				// Inserts at index 0 of the container; ViewGroup.addView throws if the view
				// already has a parent, and the catch lets the method still return the view.
				container.addView(imageList.get(position),0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The returned view itself is the page key, which isViewFromObject compares by
			// identity.
			return imageList.get(position);
		}
		/**当条目销毁时调用*/
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			/**
			 * 参数1:容器
			 * 参数2:要销毁的位置
			 * 参数3:要销毁的对象
			 */
			container.removeView((View)object);
		}

		/**判断条目的View对象和instantiateItem方法返回的结果是否是一个对象*/
		@Override
		public boolean isViewFromObject(View view, Object object) {
			//true->是同一个；false->不是同一个
			return view==object;
		}
		
	}
	
	
}
