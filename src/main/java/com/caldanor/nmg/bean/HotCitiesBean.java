package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Hot cities of the city channel. No field of it is read.
 */
public class HotCitiesBean implements Serializable {
}
