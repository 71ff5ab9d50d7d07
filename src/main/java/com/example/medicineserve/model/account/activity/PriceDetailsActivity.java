/*
 * Shows price details of one drug: a header with its image and name, and a divider-free list of
 * rows that PriceDetailsAdapter builds from the List entries. setContentView sets up the back
 * title bar titled 选择品种 with its right button hidden and creates the loading dialog. initView then
 * finds the header and list views. getData uses everything these two methods create, so both must
 * run before bindData calls it. getData parses the JSON held in db into PriceDetailsBean and fills
 * the views, showing the linear_title row only when List has entries.
 */
package com.example.medicineserve.model.account.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.bean.PriceDetailsBean;
import com.example.medicineserve.model.account.adapter.PriceDetailsAdapter;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.view.ToastAlone;
import com.example.medicineserve.view.dialog.LoadingPropressDialog;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述：药品价格详情
 */

public class PriceDetailsActivity extends BaseActivity {


    private ListView list;
    private LoadingPropressDialog loadingPropressDialog;
    private TextView text_ypmc;
    private ImageView image;
    /**
     * Holds the most recently parsed List; each getData call replaces it rather than appending to
     * it.
     */
    private List<PriceDetailsBean.DataBean.ListBean> dataBeenList;
    private PriceDetailsAdapter priceDetailsAdapter;
    /**
     * Shown when the parsed List has rows, and hidden when it is empty or absent.
     */
    private View linear_title;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_price_details);
        new BackTitleBarUtil(this, "选择品种").setImageButtonRightViVisibility(View.GONE);
        // Built here because getData dismisses it, so it has to exist before getData runs.
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        image = (ImageView) findViewById(R.id.image);
        text_ypmc = (TextView) findViewById(R.id.text_ypmc);
        list = (ListView) findViewById(R.id.list);
        linear_title = findViewById(R.id.linear_title);
        // A null divider removes the separator lines between rows.
        list.setDivider(null);
    }

    @Override
    public void bindData() {
        // bindData only triggers the single load; it sets no listeners on this screen's views.
        getData();
    }

    /**
     * JSON parsed by getData: Code 0, a null Error, and a Data object with Ypmc, ImagePath and
     * seventeen List entries, each holding Ph, Dj and Ck. Ph 201601054 appears in twelve entries,
     * and since nothing merges them, each one becomes its own row.
     */
    String db="{\n" +
            "    \"Code\": 0,\n" +
            "    \"Data\": {\n" +
            "        \"Ypmc\": \"复方氨酚烷胺片(感康)\",\n" +
            "        \"ImagePath\": \"http://www.medicine-demo.example/usermodule/DrugImages/201612190835193520.jpg\",\n" +
            "        \"List\": [\n" +
            "            {\n" +
            "                \"Ph\": 201601051,\n" +
            "                \"Dj\": 10.4,\n" +
            "                \"Ck\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"Ph\": 201601052,\n" +
            "                \"Dj\": 4.1,\n" +
            "                \"Ck\": 0\n" +
            "            },\n" +
            "            {\n" +
            "                \"Ph\": 201601053,\n" +
            "                \"Dj\": 3.2,\n" +
            "                \"Ck\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"Ph\": 201601054,\n" +
            "                \"Dj\": 1.6,\n" +
            "                \"Ck\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"Ph\": 201601054,\n" +
            "                \"Dj\": 5.4,\n" +
            "                \"Ck\": 0\n" +
            "            },\n" +
            "            {\n" +
            "                \"Ph\": 201601054,\n" +
            "                \"Dj\": 3.4,\n" +
            "                \"Ck\": 0\n" +
            "            },\n" +
            "            {\n" +
            "                \"Ph\": 201601054,\n" +
            "                \"Dj\": 2.1,\n" +
            "                \"Ck\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"Ph\": 201601054,\n" +
            "                \"Dj\": 0.4,\n" +
            "                \"Ck\": 0\n" +
            "            },\n" +
            "            {\n" +
            "                \"Ph\": 201601054,\n" +
            "                \"Dj\": 1.2,\n" +
            "                \"Ck\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"Ph\": 201601054,\n" +
            "                \"Dj\": 7.1,\n" +
            "                \"Ck\": 0\n" +
            "            },\n" +
            "            {\n" +
            "                \"Ph\": 201601054,\n" +
            "                \"Dj\": 2.3,\n" +
            "                \"Ck\": 0\n" +
            "            },\n" +
            "            {\n" +
            "                \"Ph\": 201601054,\n" +
            "                \"Dj\": 4.4,\n" +
            "                \"Ck\": 0\n" +
            "            },\n" +
            "            {\n" +
            "                \"Ph\": 201601054,\n" +
            "                \"Dj\": 0.6,\n" +
            "                \"Ck\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"Ph\": 201601054,\n" +
            "                \"Dj\": 1.4,\n" +
            "                \"Ck\": 0\n" +
            "            },\n" +
            "            {\n" +
            "                \"Ph\": 201601054,\n" +
            "                \"Dj\": 0.4,\n" +
            "                \"Ck\": 0\n" +
            "            },\n" +
            "            {\n" +
            "                \"Ph\": 201601055,\n" +
            "                \"Dj\": 0.4,\n" +
            "                \"Ck\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"Ph\": 201601056,\n" +
            "                \"Dj\": 0.4,\n" +
            "                \"Ck\": 0\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    \"Error\": null\n" +
            "}";

    /**
     * 获取数据（当前使用内置的示例数据）
     */
    private void getData() {
        JSONObject jsonObject = new JSONObject();

                // Dismissed before parsing, so the dialog is gone even if parsing throws.
                loadingPropressDialog.dismiss();
                try {
                    // Gson maps the db string onto PriceDetailsBean; a malformed string throws and
                    // lands in the catch below.
                    PriceDetailsBean bean = new GsonBuilder().serializeNulls().create().fromJson(db, PriceDetailsBean.class);
                    // Only Code 0 fills the views; any other code shows the Error text as a short
                    // toast.
                    if (bean.getCode() == 0) {
                        if (bean.getData() != null) {
                            dataBeenList = bean.getData().getList();
                            // With the seventeen entries in db, this branch is taken and the
                            // header row becomes visible.
                            if (dataBeenList != null && dataBeenList.size() > 0) {
                                linear_title.setVisibility(View.VISIBLE);
                                // The image and drug name are set only when the adapter is first
                                // built. Later loads refresh the rows through getData and
                                // notifyDataSetChanged but leave the header image and name as they
                                // were.
                                if (priceDetailsAdapter == null) {
                                    priceDetailsAdapter = new PriceDetailsAdapter(this, dataBeenList);
                                    // The shared ImageLoader instance loads ImagePath into the
                                    // header ImageView.
                                    ImageLoader.getInstance().displayImage(bean.getData().getImagePath(), image);
                                    text_ypmc.setText(bean.getData().getYpmc());
                                    list.setAdapter(priceDetailsAdapter);
                                } else {
                                    priceDetailsAdapter.getData(dataBeenList);
                                    priceDetailsAdapter.notifyDataSetChanged();
                                }
                            } else {
                            // An empty List hides the header row and shows the toast 没有更多数据, but
                            // leaves any adapter already set in place.
                            linear_title.setVisibility(View.GONE);
                                ToastAlone.showToast(this, "没有更多数据", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        ToastAlone.showToast(this, bean.getError().toString(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    // Exceptions from parsing or view updates are only logged.
                    e.printStackTrace();
                }
    }

}
