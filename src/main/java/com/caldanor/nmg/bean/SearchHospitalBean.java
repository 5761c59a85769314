package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * A page of hospitals of the public health centre. No field of it is read.
 */
public class SearchHospitalBean implements Serializable {
}
