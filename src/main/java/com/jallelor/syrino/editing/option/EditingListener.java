/*
 * Callback contract reporting an integer value when it is selected or changed.
 */
package com.jallelor.syrino.editing.option;

public interface EditingListener {
    void onValueSelected(int value);

    void onValueChanged(int value);
}
