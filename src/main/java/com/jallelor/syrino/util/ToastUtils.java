package com.jallelor.syrino.util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ToastUtils {

    public static void showToastResource(final Context context, @StringRes final int stringResource) {
        showToastResourceWithDuration(context, stringResource, Toast.LENGTH_SHORT);
    }

    /**
     * All toast helpers end here. The Toast is built inside the runnable handed to AndroidSchedulers.mainThread(), so it
     * is created where that runnable runs, not at the call.
     */
    public static void showToastOnUiThread(final Context context, final String text, final int length) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> Toast.makeText(context, text, length).show());
    }

    public static void showToastResourceWithDuration(final Context context, @StringRes final int stringResource,
                                                final int length) {
        showToastOnUiThread(context, context.getString(stringResource), length);
    }

    public static void showToastText(final Context context, final String text) {
        showToastOnUiThread(context, text, Toast.LENGTH_SHORT);
    }

}
