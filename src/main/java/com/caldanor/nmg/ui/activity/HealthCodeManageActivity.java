package com.caldanor.nmg.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.adapter.FamilyMemberAdapter;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.bean.FamilyMemberBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Health codes of the family: lists the members; a tap shows that member's health code in
 * ShowCodeActivity (the own code for SELF). Deleting (event 5, handled by ShowCodeActivity when
 * open) or adding members (event 25/26) reloads the list.
 */
public class HealthCodeManageActivity extends BaseActivity {

    private final List<FamilyMemberBean> members = new ArrayList<>();
    private FamilyMemberAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_member_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("健康码管理");
        ListView listView = findViewById(R.id.lv_family_member);
        // The own code is current when no relation is stored: then the SELF row is checked.
        String currentId = SpUtil.get("relationid", "").toString();
        adapter = new FamilyMemberAdapter(this, members, currentId, StringUtil.isEmpty(currentId) ? "自己" : "");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> showCode(members.get(position)));
        View addView = findViewById(R.id.tv_add_family_member);
        addView.setVisibility(View.VISIBLE);
        addView.setOnClickListener(v -> openActivity(FamilyIdcardAuthActivity.class));
        ChangeFamilyActivity.loadMembers(this, members, adapter);
    }

    /**
     * A linked member's name and card id go where ShowCodeActivity reads them for a relation.
     */
    private void showCode(FamilyMemberBean member) {
        if ("SELF".equals(member.getRel())) {
            ShowCodeActivity.start(this, true, ShowCodeActivity.OPEN_TYPE_NORMAL);
            return;
        }
        SpUtil.put("user_name", member.getRen() != null ? member.getRen() : "");
        SpUtil.put("usercardid", member.getIdc() != null ? member.getIdc() : "");
        ShowCodeActivity.startWithRelation(this, true, ShowCodeActivity.OPEN_TYPE_NORMAL, member.getRid(), member.getRel());
    }

    @Override
    protected void onEventComing(EventMessage eventMessage) {
        super.onEventComing(eventMessage);
        if (eventMessage != null && (eventMessage.getCode() == 25 || eventMessage.getCode() == 26)) {
            ChangeFamilyActivity.loadMembers(this, members, adapter);
        }
    }
}
