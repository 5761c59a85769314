package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * A page of doctors of the public health centre. No field of it is read.
 */
public class SearchDoctorBean implements Serializable {
}
