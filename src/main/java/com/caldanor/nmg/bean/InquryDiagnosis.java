package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Diagnosis of an inquiry order. No field of it is read.
 */
public class InquryDiagnosis implements Serializable {
}
