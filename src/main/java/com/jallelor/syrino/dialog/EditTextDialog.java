/*
 * Asks for one line of text in an alert dialog. Title, hint and starting text come from
 * newInstance arguments, or from saved state after re-creation; onStart finds the EditText and
 * fills it, OK hands its current text to the callback, and Cancel only closes. The callback and
 * dismiss listener are plain fields that are not saved, so after re-creation they stay null until
 * set again and OK then passes nothing on.
 */
package com.jallelor.syrino.dialog;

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

public class EditTextDialog extends DialogFragment {

    /**
     * title, hint and text hold what onCreateDialog last loaded; text is the starting text, not
     * the live one.
     */
    private String title = null;
    private String hint = null;
    private String text = null;
    private ValueCallback<String> callback = null;
    private DialogInterface.OnDismissListener dismissListener = null;
    /**
     * Null until the first onStart; onSaveInstanceState uses text while it is null.
     */
    private EditText editText = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity context = getActivity();
        Bundle args = getArguments();
        // Saved state, which holds the typed text, takes priority over the arguments.
        if (args != null && savedInstanceState == null) {
            title = args.getString("title");
            hint = args.getString("hint");
            text = args.getString("text");
        } else if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            hint = savedInstanceState.getString("hint");
            text = savedInstanceState.getString("text");
        }
        // Cancel has no listener, so it only dismisses; both buttons' dismissals reach
        // dismissListener.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(R.layout.view_input)
                .setTitle(title)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // Reads the field at click time, so the typed text is passed, not the
                        // starting text.
                        if (callback != null) {
                            callback.onReceiveValue(editText.getText().toString());
                        }
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (dismissListener != null) {
                            dismissListener.onDismiss(dialog);
                        }
                    }
                })
                .create();
        dialog.setTitle(title);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves what is typed so far, so re-creation keeps the user's input instead of the
        // starting text.
        super.onSaveInstanceState(outState);
        outState.putString("hint", hint);
        outState.putString("title", title);
        outState.putString("text", editText == null ?
                text : editText.getText().toString());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Looked up here, after the dialog is shown. Only a new field gets the stored text, so a
        // later onStart keeps what was typed.
        EditText shown = editText;
        editText = getDialog().findViewById(R.id.input_edit_text);
        if (editText != shown) {
            editText.setText(text);
        }
        // The hint is applied on every start.
        editText.setHint(hint);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener){
        dismissListener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Handler handler = new Handler();
        // Defers the commit to a later looper turn. A failed commit is printed instead of crashing.
        handler.post(() -> {
            try {
                super.show(manager, tag);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Parameter order is hint, title, text, unlike the order the keys are stored in.
     */
    public static EditTextDialog newInstance(String hint, String title, String text) {
        EditTextDialog dialog = new EditTextDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("hint", hint);
        args.putString("text", text);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Set after newInstance and again after re-creation, since it is not saved.
     */
    public void setCallback(ValueCallback<String> callback) {
        this.callback = callback;
    }
}
