/*
 * Connects the views of WeChatBindActivity to its annotated fields and later clears them. The
 * constructor looks up each view by id in the source view and assigns it to the matching field.
 * unbind releases them and may run only once per binding.
 */
package com.jallelor.syrino.login.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallelor.syrino.R;
import com.hbb20.CountryCodePicker;

public class WeChatBindActivity_ViewBinding implements Unbinder {
    private WeChatBindActivity target;

    @UiThread
    public WeChatBindActivity_ViewBinding(WeChatBindActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field when the id is absent from the layout
        // or the view is not of the given type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.bind_toolbar, "field 'toolbar'", Toolbar.class);
        target.sendCodeButton = Utils.findRequiredViewAsType(source, R.id.bind_activity_send_code_button, "field 'sendCodeButton'", Button.class);
        target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.bind_activity_country_code_picker, "field 'countryCodePicker'", CountryCodePicker.class);
        target.countDownView = Utils.findRequiredViewAsType(source, R.id.bind_activity_count_down_view, "field 'countDownView'", TextView.class);
        target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_bind_input, "field 'phoneEditText'", AppCompatEditText.class);
        target.bindButton = Utils.findRequiredViewAsType(source, R.id.phone_bind_button, "field 'bindButton'", Button.class);
        target.verificationEditText = Utils.findRequiredViewAsType(source, R.id.verification_code_text, "field 'verificationEditText'", AppCompatEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeChatBindActivity target = this.target;
        // A second unbind, or one after the target was cleared, throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields, so this binding no longer holds the
        // activity.
        this.target = null;

        // Setting every bound field to null drops the activity's references to its views.
        target.toolbar = null;
        target.sendCodeButton = null;
        target.countryCodePicker = null;
        target.countDownView = null;
        target.phoneEditText = null;
        target.bindButton = null;
        target.verificationEditText = null;
    }
}
