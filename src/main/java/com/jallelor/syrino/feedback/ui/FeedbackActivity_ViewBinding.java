/*
 * Links the activity's view fields to the views in its layout and clears them again. The
 * constructor looks up each view by id and assigns it to the matching field; unbind sets the same
 * fields to null and can run only once.
 */
package com.jallelor.syrino.feedback.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Each lookup is required: Utils.findRequiredViewAsType throws if the id is absent or the view
   * has a different type, naming the field in the message.
   */
  @UiThread public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
    target.messageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'messageText'", TextView.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", ImageButton.class);
    target.fileButton = Utils.findRequiredViewAsType(source, R.id.file_button, "field 'fileButton'", ImageButton.class);
  }

  @CallSuper @Override public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the binding's hold on the views.
    target.toolbar = null;
    target.listView = null;
    target.messageText = null;
    target.sendButton = null;
    target.fileButton = null;
  }
}
