/*
 * Wraps Fresco's SimpleDraweeView so the attach callback can be run by the caller. Every
 * constructor forwards unchanged to the parent, and notifyAttached runs the parent's
 * onAttachedToWindow on demand, for example for a view that is drawn without the framework
 * attaching it to a window.
 */
package com.jallelor.syrino.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * make a SimpleDraweeView attachable, and attach it manually when needed.
 */
public class AttachableDraweeView extends SimpleDraweeView {

    public AttachableDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public AttachableDraweeView(Context context) {
        super(context);
    }

    public AttachableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachableDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AttachableDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs only the parent's attach step; nothing here records whether it has already run.
     */
    public void notifyAttached() {
        super.onAttachedToWindow();
    }

}
