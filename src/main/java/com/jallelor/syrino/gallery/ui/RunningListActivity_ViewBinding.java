/*
 * Connects RunningListActivity to its layout: the constructor finds the toolbar, list and subtitle
 * views in the source view and stores them in the activity's fields, and unbind() sets those
 * fields back to null. The bindings can be cleared once; a second unbind() throws.
 */
package com.jallelor.syrino.gallery.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;

public class RunningListActivity_ViewBinding implements Unbinder {
  private RunningListActivity target;

  @UiThread
  public RunningListActivity_ViewBinding(RunningListActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.result_list_toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.result_list_view, "field 'recyclerView'", RecyclerView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RunningListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.subTitle = null;
  }
}
