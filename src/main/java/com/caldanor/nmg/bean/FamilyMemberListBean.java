package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Family members (older list form). No field of it is read.
 */
public class FamilyMemberListBean implements Serializable {
}
