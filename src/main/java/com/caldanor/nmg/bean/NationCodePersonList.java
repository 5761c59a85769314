package com.caldanor.nmg.bean;

import java.io.Serializable;

/**
 * Persons of the national code search. No field of it is read.
 */
public class NationCodePersonList implements Serializable {
}
