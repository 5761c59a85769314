package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * IM user signature. No field of it is read.
 */
public class UserSigBean implements Serializable {
}
