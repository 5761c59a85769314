/*
 * Shows a health code for the account owner or a related family member. It fetches the code from a
 * card-register endpoint and places one of two fragments in the container. readExtras sets
 * showColor, openType and an optional relation, and initData fills the name, masked ID and
 * relation label from SharedPreferences before calling requestHealthCode. Event-bus codes drive
 * everything after that: 19 switches member and refetches or opens authentication, 5 confirms and
 * unbinds, and 24 refetches. relationId, userName, userCardId and relationLabel are shared state
 * that is handed to whichever fragment is shown, and a successful unbind posts event 25.
 */
package com.caldanor.nmg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.AppUtil;
import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.bean.FamilyMemberBean;
import com.caldanor.nmg.bean.RegisterCardBean;
import com.caldanor.nmg.bean.UnbindFamilyMemberBean;
import com.caldanor.nmg.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.nmg.ui.fragment.ColorHealthCodeFragment;
import com.caldanor.nmg.ui.fragment.HealthCodeFragment;
import com.caldanor.nmg.util.LoadingUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class ShowCodeActivity extends BaseActivity {

    /**
     * When true, the server's colour tag picks the fragment and event 24 triggers a refetch; when
     * false, HealthCodeFragment is used for every successful response and the title is overridden.
     */
    private boolean showColor;
    /**
     * Sent to the server as the last request argument and passed on to each fragment; only
     * OPEN_TYPE_NORMAL gives an empty title.
     */
    private int openType;

    /**
     * An empty or null value means the owner; initData then replaces it with the stored
     * "relationid" value.
     */
    private String relationId;
    private String userName;
    private String userCardId;
    private String relationLabel;
    private String addressCode;

    /**
     * Public, non-final ints that are compared with openType by value.
     */
    public static int OPEN_TYPE_NORMAL = 1;
    public static int OPEN_TYPE_OTHER = 2;

    /**
     * No relation extras are put here, so readExtras leaves relationId null and initData takes the
     * owner branch.
     */
    public static void start(Context context, boolean showColor, int openType) {
        Intent intent = new Intent(context, ShowCodeActivity.class);
        intent.putExtra("isShowColor", showColor);
        intent.putExtra("openType", openType);
        context.startActivity(intent);
    }

    /**
     * relationType ends up in relationLabel, and initData keeps that label only when relationId is
     * non-empty.
     */
    public static void startWithRelation(Context context, boolean showColor, int openType, String relationId, String relationType) {
        Intent intent = new Intent(context, ShowCodeActivity.class);
        intent.putExtra("isShowColor", showColor);
        intent.putExtra("openType", openType);
        intent.putExtra("relationId", relationId);
        intent.putExtra("relationType", relationType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_code;
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);

        // Missing extras give false and 0; openType 0 matches neither constant, so initData titles
        // it like OPEN_TYPE_OTHER.
        showColor = extras.getBoolean("isShowColor");
        openType = extras.getInt("openType");

        relationId = extras.getString("relationId");
        relationLabel = extras.getString("relationType");
    }

    @Override
    protected void onEventComing(EventMessage event) {
        super.onEventComing(event);
        if (event == null) return;
        // applyMemberInfo runs first so that requestHealthCode sends the newly selected member's
        // relationId.
        if (event.getCode() == 19) {  //切换默认就诊卡 刷新战役码
            FamilyMemberBean bean = (FamilyMemberBean) event.getData();
            applyMemberInfo(bean);

            // sta 0 refetches the code, sta 1 opens CheckAuthenticationActivity with type "1", and
            // any other value opens it with type "-1".
            if (bean.getSta() == 0) {
                requestHealthCode();
            } else {    //去认证
                Bundle bundle = new Bundle();
                if (bean.getSta() == 1) {
                    bundle.putString("type", "1");
                    openActivity(CheckAuthenticationActivity.class, bundle);

                } else {
                    bundle.putString("type", "-1");
                    openActivity(CheckAuthenticationActivity.class, bundle);
                }

            }

        } else if (event.getCode() == 5) {    //解绑
            // Code 5 only asks for confirmation. Unbinding runs from the dialog's confirm listener.
            FamilyMemberBean bean = (FamilyMemberBean) event.getData();

            CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
            builder.setTitle("提示");
            builder.setContent("确认要删除" + bean.getRen() + "吗？");
            builder.setCancelText("取消");
            builder.setConfirmText("确定");
            // The lambda captures this bean; cancelling the dialog leaves the member bound.
            builder.setConfirmListener(() -> unbindMember(bean));
            builder.build().show(context);

        } else if (event.getCode() == 24) {   //刷新二维码
            // Ignored when showColor is false.
            if (showColor) {
                requestHealthCode();
            }
        }
    }

    //解绑
    private void unbindMember(FamilyMemberBean bean) {
        requestUnbind(bean.getRid());
    }

    private void applyMemberInfo(FamilyMemberBean bean) {
        // A null rid becomes "" so the register request never sends null.
        relationId = bean.getRid() == null ? "" : bean.getRid();
        // SELF stores an empty relationid, which matches the owner convention in initData; a
        // non-self member with a null rid leaves the stored value unchanged.
        if ("SELF".equals(bean.getRel())) {     //本人
            SpUtil.put("relationid", "");
        } else if (bean.getRid() != null) {
            SpUtil.put("relationid", bean.getRid());
        }
        // Written before the early return below, so an empty rel still resets usertype to "".
        SpUtil.put("usertype", bean.getRel() != null ? bean.getRel() : "");
        //更改了用户的关系字段
        if (StringUtil.isEmpty(bean.getRel())) return;

        // The raw code is the fallback, so an unlisted code is shown as-is; alternate spellings
        // such as MATHER and MOTHER map to the same label.
        relationLabel = bean.getRel();
        if (bean.getRel().equals("SELF")) {
            relationLabel = "自己";
        } else if (bean.getRel().equals("HUSBAND")) {
            relationLabel = "丈夫";
        } else if (bean.getRel().equals("WIFE")) {
            relationLabel = "妻子";
        } else if (bean.getRel().equals("FATHER")) {
            relationLabel = "爸爸";
        } else if (bean.getRel().equals("MATHER")) {
            relationLabel = "妈妈";
        } else if (bean.getRel().equals("MOTHER")) {
            relationLabel = "妈妈";
        } else if (bean.getRel().equals("SON")) {
            relationLabel = "儿子";
        } else if (bean.getRel().equals("DAUGHTER")) {
            relationLabel = "女儿";
        } else if (bean.getRel().equals("GRANTFATHER")) { //爷爷
            relationLabel = "爷爷";
        } else if (bean.getRel().equals("GRANTMATHER")) {
            relationLabel = "奶奶";
        } else if (bean.getRel().equals("GRANDFATHER")) {
            relationLabel = "爷爷";
        } else if (bean.getRel().equals("GRANDMOTHER")) {
            relationLabel = "奶奶";
        } else if (bean.getRel().equals("BROTHER")) {
            relationLabel = "兄弟";
        } else if (bean.getRel().equals("SISTER")) {//姐妹
            relationLabel = "姐妹";
        } else if (bean.getRel().equals("OTHER")) { //其他
            relationLabel = "其他";
        }

        //更改了用户的姓名和身份证号
        userName = bean.getRen();
        // The ID is kept as received, with none of the masking that initData applies on the owner
        // path.
        userCardId = bean.getIdc();

        // Saved so that initData's relation branch can read them back on a later launch.
        SpUtil.put("user_name", userName);
        SpUtil.put("usercardid", userCardId);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The showColor check comes second, so a false showColor overrides either openType title.
        if (openType == OPEN_TYPE_NORMAL) {
            setTitle("");
        } else {
            setTitle("鼠疫防控健康码");
        }
        if (!showColor) {
            setTitle("我的健康卡");
        }

        // Falls back to a fixed default area code when none has been selected.
        addressCode = SpUtil.get("selectedAdressCode", "150100").toString();
        // Owner path: name, ID and relationId come from the owner's own preference keys.
        if (StringUtil.isEmpty(relationId)) {
            userName = (String) SpUtil.get("ownusername", "");
            relationLabel = "自己";

            userCardId = (String) SpUtil.get("ownusercardid", "");
            if (!StringUtil.isEmpty(userCardId)) {
                // Keeps the first two and last four characters with twelve stars between, so an
                // 18-character ID becomes 2 + 12 + 4 = 18 characters; substring requires at least
                // four characters.
                String prefix = userCardId.substring(0, 2);
                String suffix = userCardId.substring(userCardId.length() - 4);
                userCardId = prefix + "************" + suffix;
            } else {
                userCardId = "";
            }
            // Reads what applyMemberInfo last stored, which is "" after selecting SELF.
            relationId = SpUtil.get("relationid", "").toString();
        } else {
            // Relation path: reads the name and ID that applyMemberInfo saved, while relationLabel
            // stays as the relationType extra.
            userName = (String) SpUtil.get("user_name", ""); //关联人
            userCardId = (String) SpUtil.get("usercardid", "");
        }
        requestHealthCode();

    }

    //请求获取健康码
    private void requestHealthCode() {
        // Both callbacks dismiss the loading indicator before the isFinishing check, so it is
        // cleared even when the screen is closing.
        LoadingUtil.show(this);
        // The request runs on the io scheduler and its callbacks on the main thread; "HET_APP" is
        // passed as a fixed argument.
        ServiceManager.getInstance().create(this, NmgApiService.class)
                .postRegisterCard("api/v2/card/register", relationId, addressCode, "HET_APP", openType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<RegisterCardBean>>() {

                    @Override
                    public void onFailure(ApiException e) {
                        LoadingUtil.dismiss();
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.show(e.msg);
                    }

                    @Override
                    public void onSuccess(BaseResult<RegisterCardBean> response) {
                        LoadingUtil.dismiss();
                        if (isFinishing()) {
                            return;
                        }
                        if (response == null) {
                            ToastUtil.show("加载失败");
                            return;
                        }
                        // A displayable code needs code 0, a non-null item and a non-null
                        // eHealthCode; anything else takes the fallback below.
                        if (response.getCode() == 0 && response.getItem() != null && response.getItem().getEHealthCode() != null) {
                            if (showColor) {
                                // "black" and "gray" both use HealthCodeFragment, and "gray" also
                                // shows a single-button notice whose confirm listener is empty.
                                // Any other tag, including null, uses ColorHealthCodeFragment with
                                // the tag, tips and res.
                                if ("black".equals(response.getItem().getColrTag())) {
                                    AppUtil.replaceFragment(R.id.container, getSupportFragmentManager(), HealthCodeFragment.newInstance(
                                            relationId, userName, userCardId, relationLabel, response.getItem().getEHealthCode(), openType), false);
                                } else if ("gray".equals(response.getItem().getColrTag())) {
                                    //二维码过期了，需要重新申请
                                    AppUtil.replaceFragment(R.id.container, getSupportFragmentManager(), HealthCodeFragment.newInstance(
                                            relationId, userName, userCardId, relationLabel, response.getItem().getEHealthCode(), openType), false);
                                    CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
                                    builder.setTitle("提示");
                                    builder.setContent("您的健康信息申报已过期，请重新申报");
                                    builder.setConfirmText("确定");
                                    builder.setConfirmColor(R.color.color_FB942D);
                                    builder.setSingleButton(true);
                                    builder.setConfirmListener(() -> {

                                    });
                                    builder.build().show(context);
                                } else {
                                    AppUtil.replaceFragment(R.id.container, getSupportFragmentManager(), ColorHealthCodeFragment.newInstance(
                                            relationId, userName, userCardId, relationLabel, response.getItem().getEHealthCode(),
                                            response.getItem().getColrTag(), response.getItem().getTips(), response.getItem().getRes(), openType), false);
                                }
                            } else {
                                //显示健康战疫码
                                AppUtil.replaceFragment(R.id.container, getSupportFragmentManager(), HealthCodeFragment.newInstance(
                                        relationId, userName, userCardId, relationLabel, response.getItem().getEHealthCode(), openType), false);
                            }
                        } else {
                            // Fallback: shows HealthCodeFragment with an empty code string and
                            // toasts the server's message.
                            AppUtil.replaceFragment(R.id.container, getSupportFragmentManager(), HealthCodeFragment.newInstance(
                                    relationId, userName, userCardId, relationLabel, "", openType), false);

                            ToastUtil.show(response.getMessage(),false);
                        }
                    }
                });
    }

    /**
     * The parameter shadows the relationId field, and only the argument is sent.
     */
    private void requestUnbind(String relationId) {
        LoadingUtil.show(context);
        ServiceManager.getInstance().create(this, NmgApiService.class)
                .unbindFamilyMember("api/v2/user/person/delete", relationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UnbindFamilyMemberBean>() {

                    @Override
                    public void onFailure(ApiException e) {
                        LoadingUtil.dismiss();
                        if (isFinishing()) {
                            return;
                        }
                        // Shows a fixed failure text rather than e.msg.
                        ToastUtil.show("解绑失败");
                    }

                    @Override
                    public void onSuccess(UnbindFamilyMemberBean response) {
                        LoadingUtil.dismiss();
                        if (isFinishing()) {
                            return;
                        }

                        // The server message is toasted whatever the code is, only code 0 posts
                        // event 25, and a null response is silent.
                        if (response != null) {
                            ToastUtil.show(response.getMessage());
                            if (response.getCode() == 0) {
                                // onEventComing here has no branch for code 25, so the event is
                                // for other subscribers.
                                EventBus.getDefault().post(new EventMessage<>(25));
                            }
                        }
                    }
                });
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
