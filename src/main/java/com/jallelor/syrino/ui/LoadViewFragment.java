/*
 * Shows a modal loading dialog with a spinner and a title line, and disposes a given RxJava
 * Disposable when the dialog is cancelled. The title comes from the arguments and falls back to
 * the loading string. setTitle can change it later and shrinks the title view to zero height when
 * the text is empty. show posts the real show and sets showPending. A dismiss made before the
 * fragment has a FragmentManager clears that flag, so an immediate show-then-dismiss shows
 * nothing. onStart finds the views and starts the spinner, and onDismiss stops it.
 */
package com.jallelor.syrino.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jallelor.syrino.R;
import com.jallelor.syrino.util.LogUtils;
import com.jallelor.syrino.util.RxHelper;

import io.reactivex.disposables.Disposable;

/**
 * 描述:  自定义loading
 */
public class LoadViewFragment extends DialogFragment {

    /**
     * Disposed only in onCancel; a plain dismiss leaves it untouched.
     */
    private Disposable disposable;
    private String title;
    private TextView titleView;
    private LoadingView loadingView;
    /**
     * Zero means not measured yet. It is filled from the title view's height the first time a
     * posted setTitle run finds it zero.
     */
    private int titleHeight = 0;
    private boolean showPending = false;

    public static LoadViewFragment newInstance(String title) {
        LoadViewFragment me = new LoadViewFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        me.setArguments(args);
        return me;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity act = getActivity();

        // Only the arguments are read, so a title changed through setTitle is replaced by the
        // argument title when the dialog is recreated.
        Bundle bundle = getArguments();
        if (bundle == null) {
            title = null;
        } else {
            title = bundle.getString("title");
        }
        if (title == null) {
            title = act.getString(R.string.loading);
        }
        AlertDialog dialog = new AlertDialog.Builder(act)
                .setView(R.layout.fragment_loading)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        // Back presses and outside touches do nothing, so onCancel runs only when cancel is called
        // directly. Set on the fragment, which applies its own flag to the dialog after this.
        setCancelable(false);
        dialog.setTitle("");
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LogUtils.log("");
        // The array holds the single disposable given to setDisposable, which is still null if
        // none was set.
        RxHelper.disposeAll(new Disposable[]{disposable});
    }

    @Override
    public void show(@NonNull final FragmentManager manager, final String tag) {
        showPending = true;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Skipped when dismiss came first. A failed commit is printed instead of crashing.
                try {
                    if (showPending) {
                        LoadViewFragment.super.show(manager, tag);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Before the posted show has run there is nothing to remove; the show is dropped instead.
        if (getFragmentManager() == null) {
            showPending = false;
        } else {
            super.dismiss();
        }
    }

    public void setTitle(String title) {
        this.title = title;
        // Before onStart the view does not exist, so only the field is kept; onStart calls
        // setTitle again to apply it.
        if (titleView == null) {
            return;
        }
        titleView.setText(this.title);
        // Posted so the height is read after layout. For example, "Loading" measures 48,
        // setTitle("") sets 0, and setTitle("Saving") restores 48.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                if (titleHeight == 0) {
                    titleHeight = titleView.getHeight();
                }
                if (TextUtils.isEmpty(LoadViewFragment.this.title)) {
                    titleView.setHeight(0);
                } else {
                    titleView.setHeight(titleHeight);
                }
            }
        });
    }


    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void onStart() {
        super.onStart();
        titleView = getDialog().findViewById(R.id.dialog_loading_title);
        loadingView = getDialog().findViewById(R.id.dialog_loading);
        setTitle(title);
        // Runs on every start; onDismiss stops it.
        loadingView.startSpinning();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogUtils.log("");
        // The spinner view is found in onStart, so it is still null when dismissed before onStart.
        if (loadingView != null) {
            loadingView.stopSpinning();
        }
    }
}
