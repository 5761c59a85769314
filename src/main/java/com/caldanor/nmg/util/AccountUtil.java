/*
 * Clearing local account data delegates to LoginStateUtil.clearLoginInfo.
 */
package com.caldanor.nmg.util;

import android.content.Context;

/**
 * 本地账号信息
 */
public class AccountUtil {

    /**
     * 清除本地保存的账号（登录）信息
     */
    public static void clear(Context context) {
        LoginStateUtil.clearLoginInfo();
    }
}
