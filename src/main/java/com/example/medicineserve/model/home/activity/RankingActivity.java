/*
 * Ranking screen with a search shortcut and two radio buttons that switch between the national
 * list (Type 1) and the regional list (Type 2). setContentView sets up the toolbar and loading
 * dialog, initView finds the views, and bindData loads Type 1. The check listeners load the other
 * type when it is selected. getDatas builds a JSON body with the type and a listener that fills
 * the list from the reply, or shows an empty-state layout.
 */
package com.example.medicineserve.model.home.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseFragmentActivity;
import com.example.medicineserve.base.adapter.CommonAdapter;
import com.example.medicineserve.bean.RankingBean;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.utils.ActivityUtil;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.example.medicineserve.viewholder.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//排行页面
public class RankingActivity extends BaseFragmentActivity {

	private RadioButton radiobuttonLeft;
	private RadioButton radiobuttonRight;
	private ListView listviewRanking;

	private NetManager netManager;
	private LoadingPropressDialog loadingPropressDialog;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_ranking);
		// Registers the screen with the shared ActivityUtil instance.
		ActivityUtil.getInstance().addActivity(this);

		//初始化Toolbar
		BackTitleBarUtil barUtil = new BackTitleBarUtil(this, "排行");
		barUtil.setImageButtonRightViVisibility(View.VISIBLE);
		barUtil.setImage(R.drawable.search);
		barUtil.setRightOnClickListener(new BackTitleBarUtil.RightOnClickListener() {
			
			@Override
			public void onClick() {
				//点击跳转搜索页面
				startActivityByIntent(SeekActivity.class);
			}
		});
		// Created here rather than in initView; getDatas shows it, so it must exist before
		// bindData runs.
		loadingPropressDialog = new LoadingPropressDialog(this);
		
		
	}

	@Override
	public void initView() {
		netManager = new NetManager(this);

		listviewRanking = (ListView)findViewById(R.id.listview_ranking);
		radiobuttonLeft = (RadioButton)findViewById(R.id.radiobutton_left);
		radiobuttonRight = (RadioButton)findViewById(R.id.radiobutton_right);

		radiobuttonLeft.setText("全国");
		radiobuttonRight.setText("区域");
	}

	@Override
	public void bindData() {
		
		super.bindData();
		// Loads the national list first, matching the left button's label.
		getDatas(1);
	}

	@Override
	public void setOnClickListener() {
		super.setOnClickListener();
		radiobuttonLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//获取全国排行数据
				if (isChecked) {
					// The isChecked guard means only the button becoming checked starts a load;
					// the button being cleared does nothing.
					getDatas(1);
				}
			}
		});
		radiobuttonRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//获取区域排行数据
				if (isChecked) {
					getDatas(2);
				}
			}
		});
	}

	/**
	 * type is sent as the JSON field Type: 1 for national, 2 for regional.
	 */
	private void getDatas(int type) {
		// Both callbacks of the listener below dismiss this dialog.
		loadingPropressDialog.show();
		JSONObject object = new JSONObject();
		try {
			object.put("Type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is parsed as RankingBean; a non-zero code shows the server's error in a toast.
		new NetListener() {
			@Override
			public void onResponse(String response) {
				loadingPropressDialog.dismiss();
				LogCatUtils.e("re", response);
				Gson gson = new Gson();
				try {
					RankingBean rankingBean = gson.fromJson(response, RankingBean.class);
					if (rankingBean != null) {
						//code为0表示请求成功
						if (rankingBean.getCode() == 0) {
							if (rankingBean.getData() != null) {
								final List<RankingBean.DataEntity.ListEntity> list = rankingBean.getData().getList();
								// A null or zero-size list counts as empty.
								if (list != null && list.size() > 0) {
									// A new adapter on each load replaces the previous type's
									// rows; each row shows only the item's getYpmc text.
									listviewRanking.setAdapter(new CommonAdapter<RankingBean.DataEntity.ListEntity>(RankingActivity.this,
											list, R.layout.item_ranking) {
										
										@Override
										public void getView(ViewHolder holder, RankingBean.DataEntity.ListEntity item, int position) {
											holder.setText(R.id.textview_ranking, item.getYpmc());
										}
									});
								}else {
									// Clearing the adapter removes old rows so the empty view can
									// show.
									listviewRanking.setAdapter(null);
									// The empty layout is inflated and attached to the list's
									// parent only the first time; later empty loads reuse it
									// through the list's stored empty view.
									if (listviewRanking.getEmptyView() == null) {
										//空页面
										View emptyView = View.inflate(RankingActivity.this, R.layout.layout_empty, null);
										//设置高宽
										emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
										((ViewGroup)listviewRanking.getParent()).addView(emptyView);
										listviewRanking.setEmptyView(emptyView);
									}
								}
							}
						}else {
							//请求失败
							ToastAlone.showToast(RankingActivity.this, rankingBean.getError(), Toast.LENGTH_SHORT);
						}
					}
				} catch (JsonSyntaxException e) {
					// A malformed reply shows a parse-failure toast and leaves the list unchanged.
					e.printStackTrace();
					ToastAlone.showToast(RankingActivity.this, "数据解析失败", Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onErrorResponse(String error) {
				loadingPropressDialog.dismiss();
				// On a network error the list keeps whatever it showed before.
				ToastAlone.showToast(RankingActivity.this, error.toString(), Toast.LENGTH_SHORT);
			}

		};
	}

}
