/*
 * ButterKnife binding for AccountActivity: the constructor looks up each @BindView id in source
 * and assigns the view to the matching field, and unbind clears those fields again.
 * ButterKnife.bind(this) in the activity creates it after setContentView has inflated the layout.
 */
package com.jallelor.syrino.account.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;
import com.jallelor.syrino.ui.AvatarView;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout change that breaks a binding fails at bind time rather than later.
    target.accountLayout = Utils.findRequiredViewAsType(source, R.id.layout_account_info, "field 'accountLayout'", ConstraintLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.infoAvatarView = Utils.findRequiredViewAsType(source, R.id.image_info_avatar, "field 'infoAvatarView'", AvatarView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameText'", TextView.class);
    target.aboutText = Utils.findRequiredViewAsType(source, R.id.text_about, "field 'aboutText'", TextView.class);
    target.inviteText = Utils.findRequiredViewAsType(source, R.id.text_invite, "field 'inviteText'", TextView.class);
    target.rateText = Utils.findRequiredViewAsType(source, R.id.text_rate, "field 'rateText'", TextView.class);
    target.feedbackText = Utils.findRequiredViewAsType(source, R.id.text_feedback, "field 'feedbackText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of quietly repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the view hierarchy.
    target.accountLayout = null;
    target.toolbar = null;
    target.infoAvatarView = null;
    target.nameText = null;
    target.aboutText = null;
    target.inviteText = null;
    target.rateText = null;
    target.feedbackText = null;
  }
}
