package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * A hot search word. No field of it is read.
 */
public class HotSearchBean implements Serializable {
}
