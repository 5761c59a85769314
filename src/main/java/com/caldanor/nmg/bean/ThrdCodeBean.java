package com.caldanor.nmg.bean;

/**
 * Third-party code exchanged for the login token; item is the code.
 */
public class ThrdCodeBean extends BaseResult<String> {
}
