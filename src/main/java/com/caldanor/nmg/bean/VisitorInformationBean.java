package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Visitor information form. No field of it is read.
 */
public class VisitorInformationBean implements Serializable {
}
