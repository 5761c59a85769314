package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Uploaded real-name document. No field of it is read.
 */
public class AuthBean implements Serializable {
}
