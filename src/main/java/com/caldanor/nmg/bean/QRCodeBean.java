package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * A QR code. No field of it is read.
 */
public class QRCodeBean implements Serializable {
}
