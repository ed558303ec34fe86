/*
 * Hosts a two-button alert dialog in its own activity: createIntent packs the texts and a tag, and
 * the answer comes back as a DialogResult with that tag posted on the EventBus. The handled flag
 * keeps it to one result: the button listeners set it before finishing, while back presses and
 * dismissals post CANCEL only while it is false. The dialog fragment keeps no state of its own;
 * onCreate gives it texts and listeners each time the activity is created.
 */
package com.jallelor.syrino.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jallelor.syrino.EventBus;

import java.util.Objects;

public class DialogActivity extends AppCompatActivity {

    private boolean handled = false;

    /**
     * super is not called, so back finishes the activity only through this path, after posting
     * CANCEL.
     */
    @Override
    public void onBackPressed() {
        if (!handled) {
            EventBus.getInstance().post(new DialogResult(getIntent().
                    getStringExtra(
                    "tag"),
                    DialogResult.ButtonType.CANCEL));
            finish();
        }
    }

    /**
     * Plain package-visible fields that are not saved; the enclosing activity's onCreate fills
     * them before the dialog is built.
     */
    public static class AlertDialogFragment extends DialogFragment {
        String title;
        String message;
        String positiveText;
        String negativeText;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        DialogInterface.OnDismissListener dismissListener;

        @Override
        public void onCancel(DialogInterface dialog) {
            // Passes the cancel to the dismiss listener, which posts CANCEL only when no button
            // was pressed. The listeners are plain fields, not arguments, so the activity sets them
            // again on a re-created fragment.
            dismissListener.onDismiss(dialog);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new AlertDialog.Builder(
                    Objects.requireNonNull(getActivity()))
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveText, positiveListener)
                    .setNegativeButton(negativeText, negativeListener)
                    .setOnDismissListener(dismissListener)
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            return dialog;
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            // Handler() binds to the calling thread's looper, so the commit runs on a later turn
            // of that thread, after onCreate has returned; failures are printed.
            Handler handler = new Handler();
            handler.post(() -> {
                try {
                    super.show(manager, tag);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a configuration change the restored fragment shows the dialog again; it only gets
        // its texts and listeners back.
        AlertDialogFragment restored = (AlertDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(DialogActivity.class.getCanonicalName());
        // The listeners below capture this activity instance and its intent, so they are rebuilt
        // on every creation.
        AlertDialogFragment fragment = restored != null ? restored : new AlertDialogFragment();
        Intent intent = getIntent();
        fragment.title = intent.getStringExtra("title");
        fragment.positiveText = intent.getStringExtra("po");
        fragment.negativeText = intent.getStringExtra("ne");
        fragment.message = intent.getStringExtra("msg");
        // handled is set before finish so the dismissal that follows the click posts nothing more.
        fragment.positiveListener = (dialog, which) -> {
            EventBus.getInstance().post(new DialogResult(
                    intent.getStringExtra("tag"),
                    DialogResult.ButtonType.POSITIVE));
            handled = true;
            finish();
        };
        fragment.negativeListener = (dialog, which) -> {
            EventBus.getInstance().post(new DialogResult(
                    intent.getStringExtra("tag"),
                    DialogResult.ButtonType.NEGATIVE));
            handled = true;
            finish();
        };
        fragment.dismissListener = dialog -> {
            if (!handled) {
                EventBus.getInstance().post(new DialogResult(
                        intent.getStringExtra(
                        "tag"),
                        DialogResult.ButtonType.CANCEL));
                finish();
            }
        };

        // A restored fragment is already registered under this tag and shows its dialog again, so
        // only a new one is shown.
        if (restored == null) {
            fragment.show(getSupportFragmentManager(),
                    DialogActivity.class.getCanonicalName());
        }
    }

    /**
     * requestCode becomes the "tag" extra returned in every DialogResult; FLAG_ACTIVITY_NEW_TASK
     * allows starting it from a context that is not an activity.
     */
    public static Intent createIntent(String title, String message, String poText,
                                      String neText, String requestCode, Context context) {
        return new Intent(context, DialogActivity.class)
                .putExtra("msg", message)
                .putExtra("title", title)
                .putExtra("po", poText)
                .putExtra("ne", neText)
                .putExtra("tag", requestCode)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
