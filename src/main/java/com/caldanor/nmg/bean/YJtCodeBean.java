package com.caldanor.nmg.bean;

/**
 * Code fetched for a YJT page: code 0 means success, item is the code appended to the page URL.
 */
public class YJtCodeBean extends BaseResult<String> {
}
