/*
 * The constructor accepts a count of seconds but stores nothing, so instances carry no state.
 */
package com.jallelor.syrino.gallery.info;

public class Timestamp {
    public Timestamp(long seconds) {
    }
}
