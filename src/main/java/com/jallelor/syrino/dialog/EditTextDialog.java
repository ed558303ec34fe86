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

/**
 * Text prompt. The callback receives the entered text only when OK is pressed.
 */
public class EditTextDialog extends DialogFragment {

    private String title = null;
    private String hint = null;
    private String text = null;
    private ValueCallback<String> callback = null;
    private DialogInterface.OnDismissListener dismissListener = null;
    private EditText editText = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity context = getActivity();
        Bundle args = getArguments();
        // Arguments take priority over saved state, and newInstance always sets them, so the saved
        // values are used only when there are no arguments.
        if (args != null) {
            title = args.getString("title");
            hint = args.getString("hint");
            text = args.getString("text");
        } else if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            hint = savedInstanceState.getString("hint");
            text = savedInstanceState.getString("text");
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(R.layout.view_input)
                .setTitle(title)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        if (callback != null) {
                            // editText is assigned in onStart, so it is set by the time a button
                            // can be pressed.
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
        super.onSaveInstanceState(outState);
        outState.putString("hint", hint);
        outState.putString("title", title);
        // Saves the typed text when the field exists, otherwise the original text.
        outState.putString("text", editText == null ?
                text : editText.getText().toString());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Looked up here, after the dialog is shown. Each onStart resets the field to the stored
        // text.
        editText = (EditText) getDialog().findViewById(R.id.input_edit_text);
        editText.setText(text);
        editText.setHint(hint);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener){
        dismissListener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Handler handler = new Handler();
        // Defers the commit to a later looper turn. Unlike the other dialogs, a failure here is
        // not caught.
        handler.post(() -> super.show(manager, tag));
    }

    /**
     * Parameter order is hint, title, text.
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

    public void setCallback(ValueCallback<String> callback) {
        this.callback = callback;
    }
}
