package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * A nation. No field of it is read.
 */
public class NationBean implements Serializable {
}
