package com.caldanor.nmg.base;

import java.io.Serializable;

/**
 * Answer of a raw POST (postRaw). No field of it is read.
 */
public class BaseResponse implements Serializable {
}
