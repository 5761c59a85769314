package com.caldanor.nmg.bean;

/**
 * Answer to deleting a family member: code 0 means deleted, message is shown either way.
 */
public class UnbindFamilyMemberBean extends BaseBean {
}
