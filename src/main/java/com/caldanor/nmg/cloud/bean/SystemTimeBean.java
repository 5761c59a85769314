package com.caldanor.nmg.cloud.bean;

import java.io.Serializable;

/**
 * Server time. No field of it is read.
 */
public class SystemTimeBean implements Serializable {
}
