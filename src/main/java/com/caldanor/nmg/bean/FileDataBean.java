package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Health record overview. No field of it is read.
 */
public class FileDataBean implements Serializable {
}
