/*
 * Binds GalleryBlankFragment's three view fields to views found by id in a given root, and clears
 * them again. The constructor fills toolbar, runButton and nodataText; unbind sets them to null
 * and may run only once per binding.
 */
package com.jallelor.syrino.gallery.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;

public class GalleryBlankFragment_ViewBinding implements Unbinder {
  private GalleryBlankFragment target;

  @UiThread
  public GalleryBlankFragment_ViewBinding(GalleryBlankFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.gallery_blank_toolbar, "field 'toolbar'", Toolbar.class);
    target.runButton = Utils.findRequiredViewAsType(source, R.id.gallery_blank_button, "field 'runButton'", Button.class);
    target.nodataText = Utils.findRequiredViewAsType(source, R.id.gallery_blank_text, "field 'nodataText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryBlankFragment target = this.target;
    // A second unbind call ends here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.runButton = null;
    target.nodataText = null;
  }
}
