/*
 * Lists the entrances of one app code in a three-column grid. initData reads the city config
 * string for that code, parses it as a RoomCardBean and shows its cardList. A tapped cell is
 * passed, with the selected city code, to NavigationHelper.handleEntranceClick.
 */
package com.caldanor.nmg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.core.util.DensityUtil;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.adapter.FragmentHomeFunctionAdapter;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.bean.AppEntranceBean;
import com.caldanor.nmg.bean.RoomCardBean;
import com.caldanor.nmg.util.BeanSerializer;
import com.caldanor.nmg.util.CityConfigUtil;
import com.caldanor.nmg.util.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The entrances of one app code (e.g. 就医服务 JYFW, 计划免疫 JHMY), as the city config lists them
 * under that code, in a grid like ConsultRoomActivity's; a tap goes to NavigationHelper.
 */
public class CommonListActivity extends BaseActivity {

    private String appCode;
    private String title;
    /**
     * Stays the empty list when the config is empty or unparsable, or has no cardList. The grid
     * then shows nothing and no click can happen.
     */
    private List<AppEntranceBean> entranceList = new ArrayList<>();

    public static void start(Context context, String appCode, String title) {
        Intent intent = new Intent(context, CommonListActivity.class);
        intent.putExtra("appCode", appCode);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        appCode = extras.getString("appCode");
        title = extras.getString("title");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(title);
        String config = CityConfigUtil.getConfig(appCode, mContext);
        if (!StringUtil.isEmpty(config)) {
            RoomCardBean bean = BeanSerializer.fromJson(config, RoomCardBean.class);
            // A null bean or null cardList keeps the empty default rather than passing null to the
            // adapter.
            if (bean != null && bean.cardList != null) {
                entranceList = bean.cardList;
            }
        }
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        FragmentHomeFunctionAdapter adapter = new FragmentHomeFunctionAdapter(R.layout.nmg_card_model_item, DensityUtil.dp2px(4.8f), 3, entranceList, 3);
        // Read once here and captured by the listener, so a city chosen later is not seen until
        // the screen is opened again. When no code is stored, "150100" is used.
        String cityCode = SpUtil.get("selectedAdressCode", "150100").toString();
        // position indexes entranceList, which is the same list given to the adapter, so each cell
        // and its entrance stay in step.
        adapter.setOnItemClickListener((a, view, position) ->
                NavigationHelper.handleEntranceClick(mContext, entranceList.get(position), cityCode));
        rvList.setAdapter(adapter);
    }
}
