package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * An uploaded picture. No field of it is read.
 */
public class UploadPicBean implements Serializable {
}
