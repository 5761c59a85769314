package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Message count of the health mall. No field of it is read.
 */
public class MallMsgBean implements Serializable {
}
