package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Answer to resetting the health password. No field of it is read.
 */
public class ResetHealthPwdBean implements Serializable {
}
