package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Answer of a custom POST. No field of it is read.
 */
public class CustomResultBean implements Serializable {
}
