/*
 * Fills the six view fields of a style row holder from the row view and nulls them on unbind.
 * MusicStyleItem.ViewHolder runs this binding from its constructor, so the fields are set before
 * bindViewHolder reads them.
 */
package com.jallelor.syrino.music.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MusicStyleItem$ViewHolder_ViewBinding implements Unbinder {
  private MusicStyleItem.ViewHolder target;

  @UiThread
  public MusicStyleItem$ViewHolder_ViewBinding(MusicStyleItem.ViewHolder target, View source) {
    this.target = target;

    // Lookups throw when an id is missing or the view is not the requested class, such as a plain
    // image view in place of SimpleDraweeView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", SimpleDraweeView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.commentText, "field 'commentText'", TextView.class);
    target.authorText = Utils.findRequiredViewAsType(source, R.id.authorText, "field 'authorText'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", TextView.class);
    target.upButton = Utils.findRequiredViewAsType(source, R.id.upButton, "field 'upButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicStyleItem.ViewHolder target = this.target;
    // The holder is detached first, so calling unbind a second time throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleText = null;
    target.commentText = null;
    target.authorText = null;
    target.dateText = null;
    target.upButton = null;
  }
}
