/*
 * CoordinatorLayout behavior for a SimpleDraweeView that depends on any Toolbar sibling.
 * onDependentViewChanged returns true without moving the child.
 */
package com.jallelor.syrino.account.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.facebook.drawee.view.SimpleDraweeView;

public class AvatarImageBehavior extends CoordinatorLayout.Behavior<SimpleDraweeView> {

  /**
   * CoordinatorLayout calls this two-argument constructor when the behavior is named in a layout
   * attribute.
   */
  public AvatarImageBehavior(Context context, AttributeSet attrs) {
  }

  @Override
  public boolean layoutDependsOn(CoordinatorLayout parent, SimpleDraweeView child, View dependency) {
    return dependency instanceof Toolbar;
  }

  @Override
  public boolean onDependentViewChanged(CoordinatorLayout parent, SimpleDraweeView child, View dependency) {
    return true;
  }
}
