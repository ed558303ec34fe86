/*
 * Shows an alert dialog with one text field, prefilled with a text and a hint, and hands the typed
 * string to a callback when the OK button is pressed. Title, hint and text come from the arguments
 * written by newInstance on first creation, or from the saved state after the fragment is
 * recreated. onSaveInstanceState writes the field's current content back under "text". The field
 * is found in onStart, after onCreateDialog has built the dialog. show defers the real show to a
 * posted Handler message. Callback and dismiss listener are plain fields, not saved, so a
 * recreated fragment starts with them null until they are set again.
 */
package com.jallelor.syrino.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.ValueCallback;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jallelor.syrino.R;

/**
 * 描述:  自定义弹出框
 */
public class EditTextDialog extends DialogFragment {

    /**
     * Title, hint and text use the same bundle keys in arguments and saved state; text is the
     * initial content and is not updated while the user types.
     */
    private String title = null;
    private String hint = null;
    private String text = null;
    /**
     * Set through setCallback and called only from the OK button, so Cancel and other dismissals
     * never report a value.
     */
    private ValueCallback<String> callback = null;
    private DialogInterface.OnDismissListener dismissListener = null;
    private EditText editText = null;

    /**
     * The parameters come in the order hint, title, text: newInstance("Name", "Rename", "old")
     * gives the title "Rename", the hint "Name" and the field content "old".
     */
    public static EditTextDialog newInstance(String hint, String title, String text) {
        EditTextDialog me = new EditTextDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("hint", hint);
        args.putString("text", text);
        me.setArguments(args);
        return me;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity act = getActivity();

        Bundle bundle = getArguments();
        // Saved state, which holds the typed text, wins over the arguments.
        if (bundle != null && savedInstanceState == null) {
            title = bundle.getString("title");
            hint = bundle.getString("hint");
            text = bundle.getString("text");
        } else if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            hint = savedInstanceState.getString("hint");
            text = savedInstanceState.getString("text");
        }
        // The negative button has no listener and only closes the dialog; every way of closing it
        // still goes through the dismiss wrapper below.
        AlertDialog dialog = new AlertDialog.Builder(act)
                .setView(R.layout.dialog_edit_text)
                .setTitle(title)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (callback != null) {
                            // Reads the field found in onStart, so the result is what is on
                            // screen, not the stored text.
                            callback.onReceiveValue(editText.getText().toString());
                        }
                    }
                }).setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (dismissListener != null) {
                            dismissListener.onDismiss(dialog);
                        }
                    }
                }).create();
        dialog.setTitle(title);
        return dialog;
    }

    public void setCallback(ValueCallback<String> callback) {
        this.callback = callback;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("hint", hint);
        outState.putString("title", title);
        // Before onStart has found the field, the stored text is saved instead, so the value
        // survives a recreation that happens before the dialog appears.
        outState.putString("text", editText == null ? text : editText.getText().toString());
    }

    @Override
    public void show(@NonNull final FragmentManager manager, final String tag) {
        // The Handler is bound to the calling thread's looper, so show must be called on a thread
        // with a Looper; the real show runs after the current message finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    EditTextDialog.super.show(manager, tag);
                } catch (IllegalStateException e) {
                    // The host saved its state before this ran; the dialog is not shown.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The layout passed to setView is inflated only when the dialog is created, so the field
        // is looked up here rather than in onCreateDialog. Only a new field gets the stored text,
        // so a later onStart keeps what was typed.
        EditText shown = editText;
        editText = getDialog().findViewById(R.id.dialog_edit);
        if (editText != shown) {
            editText.setText(text);
        }
        editText.setHint(hint);
    }
}
