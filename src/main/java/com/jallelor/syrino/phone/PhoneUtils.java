/*
 * Helpers for a phone sign-in screen: input checks, setup of a country-code picker, a 30-second
 * resend countdown and number formatting. formatPhoneNumber uses the picker's selected region to
 * parse the text typed into the edit text that configurePicker registered.
 */
package com.jallelor.syrino.phone;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.UmengHelper;
import com.hbb20.CountryCodePicker;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class PhoneUtils {

  public static boolean isValidLength(CharSequence text) {
    // Accepts 1 to 20 characters; null and empty input are rejected.
    return !TextUtils.isEmpty(text)
        && text.length() >= 1
        && text.length() <= 20;
  }

  public static boolean isNotEmpty(CharSequence text) {
    return !TextUtils.isEmpty(text);
  }

  /**
   * Same test as isNotEmpty.
   */
  public static boolean hasText(CharSequence text) {
    return !TextUtils.isEmpty(text);
  }

  public static Disposable startCountdown(Button resend, TextView countdown) {
    resend.setVisibility(View.INVISIBLE);
    countdown.setVisibility(View.VISIBLE);
    // Shows 30 right away; the first tick arrives one second later.
    countdown.setText(resend.getResources().getQuantityString(R.plurals.countdown_resend, 30, 30));
    // The caller owns the returned Disposable; disposing it stops the ticks, and the completion
    // step that restores the views does not run.
    return Observable.interval(1L, TimeUnit.SECONDS)
        .take(30L)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(seconds -> {
              // Ticks run from 0 to 29, so the first shows 29 and the last shows 0; for example,
              // tick 4 gives 30 - 4 - 1 = 25.
              final int left = 30 - seconds.intValue() - 1;
              countdown.setText(resend.getResources().getQuantityString(R.plurals.countdown_resend, left, left));
            },
            Throwable::printStackTrace,
            () -> {
              resend.setVisibility(View.VISIBLE);
              countdown.setVisibility(View.INVISIBLE);
            });
  }

  public static boolean isValidNumber(CountryCodePicker picker) {
    return picker.isValidFullNumber();
  }

  public static void setButtonEnabled(final boolean valid, final Button button) {
    if (valid) {
      // Only clickability and alpha change; setEnabled is never called.
      button.setClickable(true);
      button.setAlpha(1f);
    } else {
      button.setClickable(false);
      button.setAlpha(0.3f);
    }
  }

  public static void configurePicker(final CountryCodePicker mCountryCodePicker, final EditText phoneEditText) {
    mCountryCodePicker.showNameCode(false);
    mCountryCodePicker.setDialogTextColor(Color.WHITE);
    mCountryCodePicker.setAutoDetectedCountry(true);
    mCountryCodePicker.setCcpDialogShowTitle(false);
    mCountryCodePicker.setDialogKeyboardAutoPopup(false);
    mCountryCodePicker.setFastScrollerBubbleColor(Color.GRAY);
    // Ties the picker to the edit text so that isValidNumber checks the full typed number.
    mCountryCodePicker.registerCarrierNumberEditText(phoneEditText);
  }

  public static String formatPhoneNumber(final CountryCodePicker picker, final EditText editText) {
    final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(picker.getContext());
    try {
      final String defaultCountryCode = picker.getSelectedCountryNameCode();
      // Non-digits are stripped before parsing, with the picker's region code, such as "CN", as
      // the default region.
      final Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(PhoneNumberUtil.normalizeDigitsOnly(editText.getText().toString()), defaultCountryCode);
      // For country code 86 only the national number is returned; any other country gives "+", the
      // code, "-" and the national number, for example "+44-7700900123".
      if ("86".equals(picker.getSelectedCountryCode())) {
        return "" + phoneNumber.getNationalNumber();
      } else {
        return "+" + phoneNumber.getCountryCode() + "-" + phoneNumber.getNationalNumber();
      }
    } catch (NumberParseException e) {
      e.printStackTrace();
      UmengHelper.reportCrash(e);
      // On a parse failure the exception is reported as a crash and the raw typed text is returned
      // unchanged.
      return editText.getText().toString();
    }
  }
}
