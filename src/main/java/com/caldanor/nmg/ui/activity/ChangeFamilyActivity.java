/*
 * Lists family members in a ListView backed by the shared members list. loadMembers fills that
 * list from the server and refreshes the adapter, once at start and again whenever event 25
 * arrives. start packs type, relationId and relationType as extras, which readExtras reads back.
 * The adapter gets relationId and relationType to mark the current member.
 */
package com.caldanor.nmg.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.adapter.FamilyMemberAdapter;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.bean.FamilyMemberBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the family members (the current one checked) and makes the tapped one the default: posts
 * event 19 with that member and closes. Deleting a member (event 5) is handled by
 * ShowCodeActivity; its event 25 reloads the list here.
 */
public class ChangeFamilyActivity extends BaseActivity {

    private int type;
    private String relationId;
    private String relationType;

    /**
     * Shared by reference with the adapter and loadMembers. Its contents are replaced in place, so
     * the adapter keeps seeing the same list object.
     */
    private final List<FamilyMemberBean> members = new ArrayList<>();
    private FamilyMemberAdapter adapter;

    public static void start(Context context, int type, String relationId, String relationType) {
        Intent intent = new Intent(context, ChangeFamilyActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("relationId", relationId);
        intent.putExtra("relationType", relationType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_member_list;
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        // getInt gives 0 when "type" is missing, and getString gives null for the two ids.
        type = extras.getInt("type");
        relationId = extras.getString("relationId");
        relationType = extras.getString("relationType");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("切换成员");
        ListView listView = findViewById(R.id.lv_family_member);
        adapter = new FamilyMemberAdapter(this, members, relationId, relationType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes members directly, which matches the rows because the adapter
            // shows this same list. Event 19 carries the chosen member, and the screen closes
            // right after.
            EventBus.getDefault().post(new EventMessage<>(19, members.get(position)));
            finish();
        });
        loadMembers(this, members, adapter);
    }

    @Override
    protected void onEventComing(EventMessage eventMessage) {
        super.onEventComing(eventMessage);
        // Only code 25 triggers a reload; the base class still sees every event first.
        if (eventMessage != null && eventMessage.getCode() == 25) {
            loadMembers(this, members, adapter);
        }
    }

    /**
     * Loads the account's family members into members and refreshes adapter (HealthCodeManageActivity
     * lists them the same way).
     */
    static void loadMembers(Activity activity, List<FamilyMemberBean> members, FamilyMemberAdapter adapter) {
        // Both callbacks run on the main thread and return early if the activity is finishing, so
        // no toast or adapter update happens after it closes.
        ServiceManager.getInstance().create(activity, NmgApiService.class)
                .getFamilyMemberList("api/v2/user/person/list/nmg")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<List<FamilyMemberBean>>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        ToastUtil.show(e.msg, false);
                    }

                    @Override
                    public void onSuccess(BaseResult<List<FamilyMemberBean>> result) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        // Success needs a non-null result with code 0 and a non-null item. The
                        // list is then cleared and refilled, so reloads do not duplicate rows.
                        // Otherwise the server message is shown, or "加载失败" when the result itself
                        // is null, and the old rows stay.
                        if (result != null && result.getCode() == 0 && result.getItem() != null) {
                            members.clear();
                            members.addAll(result.getItem());
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(result != null ? result.getMessage() : "加载失败", false);
                        }
                    }
                });
    }
}
