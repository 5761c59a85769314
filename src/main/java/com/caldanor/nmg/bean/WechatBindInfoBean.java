package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * WeChat binding of the account. No field of it is read.
 */
public class WechatBindInfoBean implements Serializable {
}
