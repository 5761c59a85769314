package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Answer to a submitted authentication. No field of it is read.
 */
public class AuthenticationBean implements Serializable {
}
