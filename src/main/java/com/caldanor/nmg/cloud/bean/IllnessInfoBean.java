package com.caldanor.nmg.cloud.bean;

import java.io.Serializable;

/**
 * Illness information of an appointment. No field of it is read.
 */
public class IllnessInfoBean implements Serializable {
}
