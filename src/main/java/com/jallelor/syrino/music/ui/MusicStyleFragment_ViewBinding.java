/*
 * Assigns the fragment's description text and list from its view and clears both on unbind.
 */
package com.jallelor.syrino.music.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;

public class MusicStyleFragment_ViewBinding implements Unbinder {
  private MusicStyleFragment target;

  @UiThread
  public MusicStyleFragment_ViewBinding(MusicStyleFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the view or belongs to a different view type.
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.descriptionText, "field 'descriptionText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicStyleFragment target = this.target;
    // Unbinding twice throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionText = null;
    target.recyclerView = null;
  }
}
