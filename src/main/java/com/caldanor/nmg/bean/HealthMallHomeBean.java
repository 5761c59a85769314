package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Health mall home page. No field of it is read.
 */
public class HealthMallHomeBean implements Serializable {
}
