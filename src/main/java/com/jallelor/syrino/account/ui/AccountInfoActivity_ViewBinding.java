/*
 * ButterKnife binding for AccountInfoActivity: the constructor resolves each of the ten @BindView
 * ids against source and writes the views into the activity's fields, and unbind sets them back to
 * null. Unbinding works only once, because a second call finds target already null and throws.
 */
package com.jallelor.syrino.account.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;
import com.jallelor.syrino.ui.AvatarView;
import com.google.android.material.appbar.AppBarLayout;

public class AccountInfoActivity_ViewBinding implements Unbinder {
  private AccountInfoActivity target;

  @UiThread
  public AccountInfoActivity_ViewBinding(AccountInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view is not of the
    // requested class. The field name in the message points to the @BindView that needs fixing.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.account_toolbar, "field 'toolbar'", Toolbar.class);
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.account_appbar, "field 'mAppbarLayout'", AppBarLayout.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'avatar'", AvatarView.class);
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'userNameText'", TextView.class);
    target.publishedNumText = Utils.findRequiredViewAsType(source, R.id.text_published_num, "field 'publishedNumText'", TextView.class);
    target.followNumText = Utils.findRequiredViewAsType(source, R.id.text_follow_num, "field 'followNumText'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'phoneText'", TextView.class);
    target.editNameImage = Utils.findRequiredViewAsType(source, R.id.image_edit_name, "field 'editNameImage'", ImageView.class);
    target.logOutButton = Utils.findRequiredViewAsType(source, R.id.button_log_out, "field 'logOutButton'", Button.class);
    target.changePasswordButton = Utils.findRequiredViewAsType(source, R.id.button_change_password, "field 'changePasswordButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountInfoActivity target = this.target;
    // target serves as the bound flag: it is copied to a local and cleared before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling releases the views, so the activity holds no reference to the layout after
    // unbinding.
    target.toolbar = null;
    target.mAppbarLayout = null;
    target.avatar = null;
    target.userNameText = null;
    target.publishedNumText = null;
    target.followNumText = null;
    target.phoneText = null;
    target.editNameImage = null;
    target.logOutButton = null;
    target.changePasswordButton = null;
  }
}
