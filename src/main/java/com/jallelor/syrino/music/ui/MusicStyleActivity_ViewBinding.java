/*
 * Assigns the activity's four view fields from its inflated layout and clears them again on
 * unbind.
 */
package com.jallelor.syrino.music.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;
import com.jallelor.syrino.ui.LoadingView;
import com.google.android.material.tabs.TabLayout;

public class MusicStyleActivity_ViewBinding implements Unbinder {
  private MusicStyleActivity target;

  @UiThread
  public MusicStyleActivity_ViewBinding(MusicStyleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicStyleActivity target = this.target;
    // A binding can be released once; the target reference is cleared before the fields, so a
    // second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.loadingView = null;
  }
}
