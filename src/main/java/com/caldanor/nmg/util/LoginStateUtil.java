/*
 * Writes the logged-in user's fields to SpUtil after login and resets them on logout.
 * saveLoginInfo stores the user id, name, mobile and ID number under both a plain key and an
 * own-prefixed key. It also sets the user type to SELF with an empty relation id and registers the
 * user id as the push alias. clearLoginInfo nulls every key in LOGIN_KEYS and sets three boolean
 * flags to false.
 */
package com.caldanor.nmg.util;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.caldanor.core.util.SpUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.bean.LoginBean;

/**
 * 登录状态：登录成功后保存用户信息，登录失败/退出时清除。
 * 本人信息存两份：own*（账号本人）和 user*（当前就诊人，切换家庭成员时会被改写）。
 */
public class LoginStateUtil {

    /**
     * 登录相关的全部key，退出登录时清除
     */
    private static final String[] LOGIN_KEYS = {
            "h_token", "userid", "ownuserid", "user_name", "ownusername", "userphone", "ownusermobile",
            "usercardid", "ownusercardid", "useridHashcode", "authStatus", "usertype", "relationid",
            "healthAuthenticationToken", "authenticationTokenValide"
    };

    public static void saveLoginInfo(LoginBean loginBean, Context context) {
        // A missing bean or item leaves all stored state untouched.
        if (loginBean == null || loginBean.getItem() == null) {
            return;
        }
        LoginBean.ItemBean user = loginBean.getItem();
        // Token and hash code are written only when non-empty, so an answer without them keeps the
        // previously saved values.
        if (!TextUtils.isEmpty(user.getToken())) {
            SpUtil.put("h_token", user.getToken());
        }
        SpUtil.put("isrealogin", true);
        SpUtil.put("userid", StringUtil.nullToEmpty(user.getUserId()));
        SpUtil.put("ownuserid", StringUtil.nullToEmpty(user.getUserId()));
        SpUtil.put("user_name", StringUtil.nullToEmpty(user.getUserName()));
        SpUtil.put("ownusername", StringUtil.nullToEmpty(user.getUserName()));
        SpUtil.put("userphone", StringUtil.nullToEmpty(user.getMobile()));
        SpUtil.put("ownusermobile", StringUtil.nullToEmpty(user.getMobile()));
        SpUtil.put("usercardid", StringUtil.nullToEmpty(user.getIdCard()));
        SpUtil.put("ownusercardid", StringUtil.nullToEmpty(user.getIdCard()));
        SpUtil.put("isrealauth", user.isRealAuth());
        // Stored twice: as a boolean under isrealauth and as the string TRUE or an empty string
        // under authStatus.
        SpUtil.put("authStatus", user.isRealAuth() ? "TRUE" : "");
        //登录后默认查看本人
        SpUtil.put("usertype", "SELF");
        SpUtil.put("relationid", "");
        if (!TextUtils.isEmpty(user.getHashCode())) {
            SpUtil.put("useridHashcode", user.getHashCode());
        }
        //极光推送以用户id为别名
        if (context != null && !TextUtils.isEmpty(user.getUserId())) {
            // The alias is set only when there is a context and a non-empty user id; otherwise
            // this step is skipped.
            JPushInterface.setAlias(context.getApplicationContext(), 0, user.getUserId());
        }
    }

    public static void clearLoginInfo() {
        for (String key : LOGIN_KEYS) {
            SpUtil.put(key, null);
        }
        // isrealogin and isrealauth are not in LOGIN_KEYS, so they are reset to false here rather
        // than nulled.
        SpUtil.put("isrealogin", false);
        SpUtil.put("isrealauth", false);
        SpUtil.put("isHealthPwd", false);
    }
}
