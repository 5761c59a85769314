package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Answer to a submitted feedback. No field of it is read.
 */
public class ResponseBean implements Serializable {
}
