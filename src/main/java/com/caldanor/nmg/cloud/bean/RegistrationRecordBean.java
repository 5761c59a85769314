package com.caldanor.nmg.cloud.bean;

/**
 * An appointment of the user; the same fields as an appointment of the video list.
 */
public class RegistrationRecordBean extends CloudVideoListBean {
}
