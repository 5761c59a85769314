package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Real-name information of the user. No field of it is read.
 */
public class UserAuthInfoBean implements Serializable {
}
