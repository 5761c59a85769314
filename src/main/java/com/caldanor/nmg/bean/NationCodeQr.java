package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * QR of the national code. No field of it is read.
 */
public class NationCodeQr implements Serializable {
}
