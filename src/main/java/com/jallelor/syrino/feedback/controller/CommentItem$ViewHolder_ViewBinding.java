/*
 * Binds and releases the three view fields of CommentItem.ViewHolder for Butter Knife. The
 * constructor looks up avatar, message and time in the source view and stores them on the holder.
 * unbind sets them back to null, and can be called only once.
 */
package com.jallelor.syrino.feedback.controller;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;
import com.jallelor.syrino.ui.AvatarView;

public class CommentItem$ViewHolder_ViewBinding implements Unbinder {
    private CommentItem.ViewHolder target;

    @UiThread
    public CommentItem$ViewHolder_ViewBinding(CommentItem.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or its view has another type. The
        // quoted text names the field in that error.
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", AvatarView.class);
        target.messageText = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageText'", TextView.class);
        target.timeText = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentItem.ViewHolder target = this.target;
        // Because target is cleared on the first call, a second unbind throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarView = null;
        target.messageText = null;
        target.timeText = null;
    }
}
