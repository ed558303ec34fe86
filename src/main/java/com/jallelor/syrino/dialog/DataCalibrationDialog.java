/*
 * Fills three text fields from one exercise record and hands the edited or original values to a
 * CalibrationListener. The record travels in the fragment arguments and is read from them again
 * wherever it is needed. Each field has an edit icon: tapping the icon focuses the field and
 * toggles the soft keyboard, and a field gaining focus goes through updateFocus, which keeps
 * focusStates and draws the selected icon for at most one field. The listener is cleared after its
 * first call, so save and dismissal report only once.
 */
package com.jallelor.syrino.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.result.helper.RunningResultHelper;

/**
 * Lets the user correct duration, calories and distance for one record. Saving calls the listener
 * with the entered values and then dismisses; any other dismissal passes on the record's own
 * values.
 */
public class DataCalibrationDialog extends DialogFragment {

    /**
     * The record is stored as a Serializable argument so it survives re-creation of the fragment.
     */
    public static DataCalibrationDialog newInstance(ExerciseRecord record) {
        DataCalibrationDialog dialog = new DataCalibrationDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable("running_result_entity_key",
                record);
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * Filled by ButterKnife.bind in onCreateView through DataCalibrationDialog_ViewBinding; they
     * are null until then and package-visible so that class can set them.
     */
    @BindView(R.id.layout_root) ConstraintLayout constraintLayout;
    @BindView(R.id.result_calibration_time) EditText timeVal;
    @BindView(R.id.result_calibration_fatburn) EditText fatVal;
    @BindView(R.id.result_calibration_distance) EditText distanceVal;
    @BindView(R.id.result_calibration_save) Button saveButton;
    @BindView(R.id.result_calibration_distance_btn) ImageView distanceButton;
    @BindView(R.id.result_calibration_fatburn_btn) ImageView fatButton;
    @BindView(R.id.result_calibration_time_btn) ImageView timeButton;

    private CalibrationListener listener = null;
    /**
     * Highlight flags indexed 0 distance, 1 fat burning, 2 time, the same order applyFocusState
     * switches on.
     */
    private boolean[] focusStates = new boolean[]{false, false, false};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_running_result_calibration, container, false);
        ButterKnife.bind(this, v);

        // The condensed digit font is loaded from assets on each onCreateView and set on all three
        // fields.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "PT-DIN-Condensed-Cyrillic.ttf");
        timeVal.setTypeface(typeface);
        fatVal.setTypeface(typeface);
        distanceVal.setTypeface(typeface);

        Bundle args = getArguments();

        ExerciseRecord record = (args == null ? null :
                (ExerciseRecord) args.getSerializable("running_result_entity_key"));
        populateFields(record);

        // Clearing the listener after the call keeps onDismiss, which dismiss() triggers, from
        // reporting a second time with the record's values.
        saveButton.setOnClickListener(v1 -> {
            if (listener != null) {
                // A field that does not read as a number falls back to the record's value.
                listener.onCalibrated(parseDuration(timeVal),
                        parseValue(fatVal, record.getFatBurning()),
                        parseValue(distanceVal, record.getDistance()));
                listener = null;
            }
            UmengHelper.trackUserAction(getContext(), UmengHelper.UserAction.CALIBRATION_SAVE);
            dismiss();
        });

        timeButton.setOnClickListener(v2 -> focusAndShowKeyboard(timeVal));

        fatButton.setOnClickListener(v2 -> focusAndShowKeyboard(fatVal));

        distanceButton.setOnClickListener(v2-> focusAndShowKeyboard(distanceVal));
        // Only gaining focus is handled; leaving a field does not clear its icon, the next field's
        // gain does.
        distanceVal.setOnFocusChangeListener((v2, hasFocus) -> {
            if (hasFocus) {
                updateFocus(0);
            }
        });
        timeVal.setOnFocusChangeListener((v2, hasFocus) -> {
            if (hasFocus) {
                updateFocus(2);
            }
        });
        fatVal.setOnFocusChangeListener((v2, hasFocus) -> {
            if (hasFocus) {
                updateFocus(1);
            }
        });

        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal; after save the listener is already cleared, so only a dismissal
        // without save, such as back, gets here and passes the record on unedited.
        super.onDismiss(dialog);
        if (listener != null) {
            // Reads the record from the arguments again, since the one in onCreateView is local to
            // that method.
            ExerciseRecord record = (ExerciseRecord)
                    getArguments().getSerializable("running_result_entity_key");
            listener.onCalibrated(record.getDuration(), record.getFatBurning(), record.getDistance());
        }
    }

    private void populateFields(ExerciseRecord record) {
        // The keyboard's send action on the distance field acts as the save button.
        distanceVal.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                saveButton.performClick();
                handled = true;
            }
            return handled;
        });

        if (record != null) {
            // Fat burning and distance use the same R.string.kcal format, while time uses the
            // min:sec text that parseDuration reads back.
            fatVal.setText(
            String.format(getActivity().getString(R.string.kcal),
                record.getFatBurning()));
            timeVal.setText(RunningResultHelper.formatDurationMinSec(record.getDuration()));
            distanceVal.setText(String.format(getActivity().getString(R.string.kcal),
                    record.getDistance()));
        }

        constraintLayout.requestFocus();
    }

    public void setCalibrationListener(CalibrationListener listener) {
        this.listener = listener;
    }

    /**
     * Toggles the chosen flag, clears the rest and redraws all three icons. Example: flags {false,
     * false, true} with num 0 give {true, false, false}; calling with 0 again gives all false, as
     * when focus returns to a field whose icon is still on.
     */
    private void updateFocus(int num) {
        for (int i = 0; i < 3; i++) {
            if (i == num) {
                if (focusStates[i]) {
                    focusStates[i] = false;
                } else {
                    focusStates[i] = true;
                }
            } else if (focusStates[i]) {
                focusStates[i] = false;
            }
            applyFocusState(i, focusStates[i]);
        }
    }

    /**
     * Reads "min:sec" or plain seconds, dropping characters other than digits and '.'. Examples:
     * "12:05" gives 12*60+5 = 725; ":30" gives 30; "90.5" gives 90.
     */
    private int parseDuration(EditText editText) {
        String content = editText.getText().toString();
        // The record supplies the result when the text yields no usable time.
        Bundle args = getArguments();

        ExerciseRecord record = (args == null ? null :
                (ExerciseRecord) args.getSerializable("running_result_entity_key"));

        if (content.contains(":")) {
            String[] realInput = content.split(":");
            if (realInput.length == 2) {
                realInput[0] = realInput[0].replaceAll("[^\\d.]", "");
                realInput[1] = realInput[1].replaceAll("[^\\d.]", "");
                int min = realInput[0].equals("") ? 0 :
                        (int) Float.parseFloat(realInput[0]);
                int sec = realInput[1].equals("") ? 0 :
                        (int) Float.parseFloat(realInput[1]);
                return min * 60 + sec;
            } else if (realInput.length == 1) {
                return Integer.parseInt(realInput[0]);
            } else {
                // Reached for ":" alone, which splits to no parts, or for several colons such as
                // "1:2:3"; the record's duration is kept.
                return record.getDuration();
            }
        } else {
            content = content.replaceAll("[^\\d.]", "");
            // With nothing left after filtering, such as "abc", the record's duration is kept.
            return content.equals("") ? record.getDuration() : (int) Float.parseFloat(content);
        }
    }

    /**
     * Parses the whole text; anything Float.parseFloat rejects returns fallback, for example "abc"
     * gives the record's value.
     */
    private float parseValue(EditText editText, float fallback) {
        try {
            return Float.parseFloat(editText.getText().toString());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Requesting focus fires the field's focus listener and so updates the icons; toggleSoftInput
     * toggles, so whether the keyboard opens or closes depends on its state before the tap.
     */
    private void focusAndShowKeyboard(EditText target) {
        target.requestFocus();
        InputMethodManager manager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Called for all three indexes on each update, so only the index being switched on is tracked
     * as a user action.
     */
    private void applyFocusState(int num, boolean isOn) {
        switch (num) {
            case 0:
                if (isOn) {
                    UmengHelper.trackUserAction(getContext(),
                            UmengHelper.UserAction.CALIBRATION_DISTANCE);
                }
                setButtonIcon(distanceButton, isOn);
                break;
            case 1:
                if (isOn) {
                    UmengHelper.trackUserAction(getContext(),
                            UmengHelper.UserAction.CALIBRATION_BURN);
                }
                setButtonIcon(fatButton, isOn);
                break;
            case 2:
                if (isOn) {
                    UmengHelper.trackUserAction(getContext(),
                            UmengHelper.UserAction.CALIBRATION_LENGTH);
                }
                setButtonIcon(timeButton, isOn);
                break;
        }
    }

    private void setButtonIcon(ImageView view, boolean isOn) {
        view.setImageDrawable(isOn ?
                ContextCompat.getDrawable(getContext(), R.drawable.ic_edit_selected) :
                ContextCompat.getDrawable(getContext(), R.drawable.ic_edit_normal));
    }

    /**
     * Duration is in seconds as parseDuration returns it; consume is the fat-burning value.
     */
    public interface CalibrationListener {
        void onCalibrated(int duration, float consume, float distance);
    }
}
