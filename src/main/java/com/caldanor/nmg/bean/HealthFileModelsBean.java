package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Health file models. No field of it is read.
 */
public class HealthFileModelsBean implements Serializable {
}
