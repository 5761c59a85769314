package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Answer to a saved visitor or plague form. No field of it is read.
 */
public class VisitorInformationResultBean implements Serializable {
}
