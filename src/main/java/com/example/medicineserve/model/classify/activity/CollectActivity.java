/*
 * Shows the user's saved drugs as a paged pull-to-refresh list, and opens a drug's detail screen
 * when a row is tapped. setContentView and initView prepare the title bar, dialog and views, and
 * bindData starts the first request. Each request posts the current page and page size. The
 * response handler fills or extends the adapter, advances page and sets isLast, which the
 * last-item listener checks before asking for more. The view switcher swaps between the list and
 * the state shown when the first page is empty.
 */
package com.example.medicineserve.model.classify.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ViewSwitcher;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseFragmentActivity;
import com.example.medicineserve.bean.CollectBean;
import com.example.medicineserve.model.classify.adapter.CollectAdapter;
import com.example.medicineserve.model.home.activity.SeekActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏 Activity
 */
public class CollectActivity extends BaseFragmentActivity {
	
	private PullToRefreshListView listview;
	private CollectAdapter collectAdapter;
	//加载数据状态
	private ViewSwitcher viewswitcherCollect;

	private NetManager netManager;
	
	private LoadingPropressDialog loadingPropressDialog;
	
	/**
	 * The page number sent with each request, starting at 1. It advances only after a full page
	 * arrives.
	 */
	private int page = 1;
	private int pageSize = 10;
	
	/**
	 * Set when a page returns fewer than ten rows or none, which stops further loads at the end of
	 * the list.
	 */
	private boolean isLast = false;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_collect);
		// Registering with ActivityUtil lets the search button below close this screen through the
		// same registry.
		ActivityUtil.getInstance().addActivity(this);
		
		BackTitleBarUtil titleBarUtil = new BackTitleBarUtil(this,"我的收藏");
		titleBarUtil.setImageButtonRightViVisibility(View.VISIBLE);
		titleBarUtil.setImage(R.drawable.search);
		titleBarUtil.setRightOnClickListener(new BackTitleBarUtil.RightOnClickListener() {
			@Override
			public void onClick() {
				//跳转页面
				startActivityByIntent(SeekActivity.class);
				ActivityUtil.getInstance().finishThisActivity(CollectActivity.this);	
			}
		});
		
		loadingPropressDialog = new LoadingPropressDialog(this);
		
	}

	@Override
	public void initView() {
		netManager = new NetManager(this);
		
		viewswitcherCollect = (ViewSwitcher) findViewById(R.id.viewswitcher_collect);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		// Blocks list scrolling while a pull refresh is running.
		listview.setScrollingWhileRefreshingEnabled(false);
		
	}

	@Override
	public void bindData() {
		super.bindData();
		// Child 1 is the state shown while there is nothing to list. The response handler switches
		// to child 0 once data arrives.
		viewswitcherCollect.setDisplayedChild(1);
		loadingPropressDialog.dismiss();
		
		getData();
	}
	
	@Override
	public void setOnClickListener() {
		super.setOnClickListener();
		
		// Pauses image loading while the list scrolls or flings.
		listview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true,null));
		listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (!isLast) {
					getData();
				}
			}
		});
		
		listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tap position is reduced by one before the adapter lookup, so the first row
				// (position 1) reads adapter item 0.
				CollectBean.DataEntity.ListEntity listEntity = (CollectBean.DataEntity.ListEntity) collectAdapter.getItem(position - 1);
				Intent intent = new Intent(CollectActivity.this, DrugDetailsActivity.class);
				intent.putExtra("DrugId", listEntity.getCollId());
				startActivity(intent);
			}
		});
	}
	
	
	/**
	 * 获取数据
	 */
	private void getData() {
		
		JSONObject jsonObject = new JSONObject();
		try {
			// Sends the current page and page size as the request body keys Page and PageSize.
			jsonObject.put("Page", page);
			jsonObject.put("PageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		NetListener netListener = new NetListener() {
			
			@Override
			public void onResponse(String response) {
				listview.onRefreshComplete();
				loadingPropressDialog.dismiss();
				Gson gson = new GsonBuilder().serializeNulls().create();
				
				try {
					CollectBean collectBean = gson.fromJson(response, CollectBean.class);
					// A code of 0 marks success. Any other code shows the server's error text.
					if (collectBean.getCode() == 0) {
						if (collectBean.getData() != null) {
							//根据列表数据显示与隐藏
							viewswitcherCollect.setDisplayedChild(0);
							List list = collectBean.getData().getList();
							if (list != null && list.size() > 0) {
								if (page == 1) {//第一页
									// Page 1 builds a fresh adapter, and later pages are appended
									// to the existing one.
									collectAdapter = new CollectAdapter(CollectActivity.this, list);
								} else {
									collectAdapter.getDataAll(list);;
								}
								
								// For example, a first page of 10 rows keeps isLast false and
								// moves page to 2. A following page of 7 rows sets isLast and
								// leaves page at 2.
								if (list.size() < 10) 
									isLast = true;
								else{
									isLast = false;
									page++;
								}
								
								listview.getRefreshableView().setAdapter(collectAdapter);
							} else {
								isLast = true;
								
								// An empty first page switches back to child 1, while an empty
								// later page only marks the end.
								if (page == 1) {
									viewswitcherCollect.setDisplayedChild(1);
								}
							}
						}
					} else {
						//提示错误原因
						ToastAlone.showToast(CollectActivity.this, collectBean.getError(), 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception while parsing or binding the response is reported with a
					// generic toast.
					ToastAlone.showToast(CollectActivity.this, "数据加载失败", 0);
				}
			}
			
			@Override
			public void onErrorResponse(String error) {
				loadingPropressDialog.dismiss();
				ToastAlone.showToast(CollectActivity.this, error.toString(), 0);
			}
		};
				
		// Posts the GetList action, and the answer arrives in netListener above.
		netManager.postRequest("https://www.shop.example/Api/Direct/Business/Collection.ashx", "GetList", jsonObject, netListener);
		
	}
	
}
