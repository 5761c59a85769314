package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Third-party token scanned from a code. No field of it is read.
 */
public class ScanCodeBean implements Serializable {
}
