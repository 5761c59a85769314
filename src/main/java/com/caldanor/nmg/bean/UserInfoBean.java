package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Answer to updating the user. No field of it is read.
 */
public class UserInfoBean implements Serializable {
}
