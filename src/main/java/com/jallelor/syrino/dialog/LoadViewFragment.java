/*
 * Shows a spinner with a message in an alert dialog. show defers the commit with a Handler and
 * skips it when a matching fragment is already present or dismiss came first, so repeated show and
 * dismiss calls stay balanced. The message can change through setTitle at any time; before onStart
 * it is only stored. A Disposable given to setDisposable is disposed when the dialog is cancelled.
 */
package com.jallelor.syrino.dialog;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.ui.LoadingView;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.RxHelper;

import io.reactivex.disposables.Disposable;

public class LoadViewFragment extends DialogFragment {

    private LoadingView loadingView;
    private TextView messageView;
    private String title;
    private Disposable disposable;
    /**
     * Height of the message view with text, taken once after layout and reused to restore it after
     * an empty title set it to 0.
     */
    private int cachedHeight = 0;
    /**
     * Set by show, cleared by a dismiss that comes before the posted show has run; the posted
     * runnable checks it.
     */
    private boolean showPending = false;

    public static LoadViewFragment newInstance(String title) {
        LoadViewFragment fragment = new LoadViewFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppLog.debug("");
        RxHelper.disposeAll(disposable);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity context = getActivity();
        Bundle args = getArguments();
        // A missing or null title falls back to R.string.loading.
        title = args == null ? null : args.getString("title");
        if (title == null) {
            title = context.getString(R.string.loading);
        }

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(R.layout.view_loading_dialog)
                .create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The dialog's own title stays empty; the text appears in the message view, which onStart
        // fills.
        dialog.setTitle("");
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        AppLog.debug("");
        // loadingView is assigned in onStart, so it is still null when dismissed before onStart.
        if (loadingView != null) {
            loadingView.stopSpinning();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The views exist only once the dialog is started, so they are looked up here and the
        // stored title applied.
        messageView = getDialog().findViewById(R.id.message);
        loadingView = getDialog().findViewById(R.id.loading_view);

        setTitle(title);
        loadingView.startSpinning();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Handler handler = new Handler();
        showPending = true;
        handler.post(() -> {
            try {
                // Skips showing when dismiss came first, when a fragment with the same tag already
                // exists, or any untagged one when the tag is null, or this instance is already
                // added. This prevents duplicate spinners from repeated calls.
                if (showPending && !isAlreadyShown(manager, tag)) {
                    super.show(manager, tag);
                }
            } catch (Exception ex) {
                // A failed commit is reported to analytics only while the fragment has a context;
                // otherwise it is dropped.
                if (getContext() != null) {
                    UmengHelper.reportError(getContext(), new Exception("LoadingViewFragment" +
                            " [Activity: " + getActivity() + "] crashes when committed.",
                            ex));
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

    private boolean isAlreadyShown(FragmentManager manager, String tag) {
        for (Fragment fragment : manager.getFragments()) {
            String fragmentTag = fragment.getTag();
            if (fragmentTag != null && fragmentTag.equals(tag)) {
                return true;
            } else if (fragmentTag == null && tag == null) {
                return true;
            }
        }

        // && binds tighter than ||, so this reads (tag != null && found by tag) || isAdded().
        return tag != null && manager.findFragmentByTag(tag) != null || isAdded();
    }

    /**
     * Example: an empty title sets the message height to 0, and a later non-empty one restores
     * cachedHeight.
     */
    public void setTitle(String title) {
        this.title = title;
        if (messageView == null) {
            return;
        }

        messageView.setText(this.title);
        // 使用post,直接获取的TextView的height为0
        messageView.post(() -> {
            // A measured height of 0 is not kept, so the next call measures again.
            if (cachedHeight == 0) {
                cachedHeight = messageView.getHeight();
            }

            if (TextUtils.isEmpty(this.title)) {
                messageView.setHeight(0);
            } else {
                messageView.setHeight(cachedHeight);
            }
        });
    }

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }
}
