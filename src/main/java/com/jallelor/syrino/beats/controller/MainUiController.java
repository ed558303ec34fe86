/*
 * Switches the main screen's views between ready, loading, running, paused and stopped layouts,
 * and between the outdoor and treadmill presentations. Views are bound to the annotated fields
 * when the object is built, and the constructor then lays out the screen and sets up a custom
 * typeface and two shared 500 ms fade animations. The current run mode is kept here and decides,
 * in several of the show methods, whether the unit label, the BPM bar and the larger treadmill
 * text size are used. applyTextSizes is the single place that sets text size, BPM control
 * visibility and the top margin together.
 */
package com.jallelor.syrino.beats.controller;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.jallelor.syrino.beats.manager.RunningManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class MainUiController {
    private Context context;

    @BindView(R.id.text_button)
    ConstraintLayout textButton;
    @BindView(R.id.progress_text)
    TextView progressText;
    @BindView(R.id.unit_text)
    TextView unitText;
    @BindView(R.id.pause_button)
    SimpleDraweeView pauseButton;
    @BindView(R.id.play_button)
    SimpleDraweeView playButton;
    @BindView(R.id.stop_button)
    SimpleDraweeView stopButton;
    @BindView(R.id.text_view1)
    TextView textView1;
    @BindView(R.id.text_view2)
    TextView textView2;
    @BindView(R.id.pause_text)
    TextView pauseText;
    @BindView(R.id.progress_bar)
    ConstraintLayout progressBar;
    @BindView(R.id.bpm_bar)
    SeekBar bpmBar;
    @BindView(R.id.bpm_bar_min)
    TextView bpmBarMin;
    @BindView(R.id.bpm_bar_max)
    TextView bpmBarMax;

    /**
     * One pair of fade animations is reused across all views, so two views given the same
     * animation in one call fade together.
     */
    private Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
    private Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
    /**
     * Starts as outdoor, so the restoreLayout call in the constructor uses the outdoor sizes until
     * setRunningMode is called.
     */
    private RunningManager.RunMode runningMode = RunningManager.RunMode.OUTDOOR;

    public MainUiController(Context context, View view) {
        this.context = context;
        // Must come before restoreLayout and the typeface setup, which read the bound fields.
        ButterKnife.bind(this, view);

        restoreLayout();

        Typeface PT_DIN = Typeface.createFromAsset(textView1.getContext().getAssets(), "PT-DIN-Condensed-Cyrillic.ttf");
        textView1.setTypeface(PT_DIN);
        textView2.setTypeface(PT_DIN);
        bpmBarMax.setTypeface(PT_DIN);
        bpmBarMin.setTypeface(PT_DIN);
        pauseText.setTypeface(PT_DIN);

        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(500);
    }

    public void showReady() {
        textView1.setVisibility(View.VISIBLE);
        textView2.setVisibility(View.VISIBLE);

        // The animation is attached before the view is hidden so that it fades out instead of
        // disappearing at once.
        progressBar.setAnimation(fadeOut);
        progressBar.setVisibility(View.GONE);

        unitText.setVisibility(View.INVISIBLE);

        applyTextSizes(false);
    }

    public void showRunning() {
        pauseButton.setAnimation(fadeIn);
        playButton.setAnimation(fadeOut);
        stopButton.setAnimation(fadeOut);

        pauseText.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        stopButton.setVisibility(View.INVISIBLE);

        textView1.setVisibility(View.VISIBLE);
        textView2.setVisibility(View.VISIBLE);

        bpmBar.setEnabled(true);

        // The unit label is only shown again for treadmill runs; outdoor runs leave it as it was.
        if (runningMode == RunningManager.RunMode.TREADMILL) unitText.setVisibility(View.VISIBLE);
    }

    public void showPaused() {
        pauseButton.setAnimation(fadeOut);
        playButton.setAnimation(fadeIn);
        stopButton.setAnimation(fadeIn);

        pauseText.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.VISIBLE);

        textView1.setVisibility(View.INVISIBLE);
        textView2.setVisibility(View.INVISIBLE);

        // The BPM bar is locked while paused and re-enabled by showRunning.
        bpmBar.setEnabled(false);

        if (runningMode == RunningManager.RunMode.TREADMILL) unitText.setVisibility(View.INVISIBLE);
    }

    public void showStopped() {
        // The pause button's visibility is left as it was; showPauseButton can bring it back on
        // its own.
        textView1.setText(R.string.main_stop_text1);
        textView2.setText(R.string.main_stop_text2);

        pauseText.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);

        unitText.setVisibility(View.GONE);

        applyTextSizes(false);
    }

    public void showPauseButton() {
        pauseButton.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        textView1.setVisibility(View.INVISIBLE);
        textView2.setVisibility(View.INVISIBLE);

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAnimation(fadeIn);

        unitText.setVisibility(View.INVISIBLE);

        applyTextSizes(false);
    }

    public void restoreLayout() {
        textView1.setVisibility(View.VISIBLE);
        textView2.setVisibility(View.VISIBLE);

        // Returns the screen to the mode's normal layout after showProgress, restoring the
        // treadmill sizing if that mode is active.
        progressBar.setAnimation(fadeOut);
        progressBar.setVisibility(View.GONE);

        if (runningMode == RunningManager.RunMode.TREADMILL) unitText.setVisibility(View.VISIBLE);

        applyTextSizes(runningMode == RunningManager.RunMode.TREADMILL);
    }

    public void setRunningMode(RunningManager.RunMode runningMode) {
        this.runningMode = runningMode;
        // Treadmill mode also enables the BPM bar, shows the unit label, sets a starting value of
        // 145 (about 8.2 on screen) and moves the bar to 6.
        switch (runningMode) {
            case OUTDOOR:
                textView1.setText(R.string.title_distance);
                setSpeedText(0);
                break;
            case TREADMILL:
                textView1.setText(R.string.title_pace);
                bpmBar.setEnabled(true);
                unitText.setVisibility(View.VISIBLE);
                setSpeedText(145);
                bpmBar.setProgress(6);
                break;
        }
        applyTextSizes(runningMode == RunningManager.RunMode.TREADMILL);
    }

    private void applyTextSizes(boolean isTreadmill) {
        // Outdoor uses the normal size and hides the BPM controls; treadmill uses the treadmill
        // size and shows them.
        int normalTextSize = context.getResources().getDimensionPixelSize(R.dimen.main_text_size_normal);
        int visible = View.GONE;

        if (isTreadmill) {
            normalTextSize = context.getResources().getDimensionPixelSize(R.dimen.main_text_size_treadmill);
            visible = View.VISIBLE;
        }

        setControlsVisibility(visible);
        updateTopMargin(isTreadmill);

        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
    }

    private void setControlsVisibility(int visible) {
        bpmBar.setVisibility(visible);
        bpmBarMax.setVisibility(visible);
        bpmBarMin.setVisibility(visible);
    }

    public void setProgress(double progress) {
        // progress is a fraction; the text hides only at exactly 1, and the percentage is
        // truncated, so 0.456 shows 45.
        if (progress == 1) progressText.setVisibility(View.GONE);
        else if (progressText.getVisibility() != View.VISIBLE) progressText.setVisibility(View.VISIBLE);
        // The text is set even when hidden at 1, so it already reads 100 if it is shown again.
        progressText.setText(String.format(context.getString(R.string.main_progress), (int) (progress * 100)));
    }

    public void setSpeedText(int speed) {
        // Outdoor shows the raw integer; treadmill shows the converted value with one decimal.
        switch (runningMode) {
            case OUTDOOR:
                textView2.setText(String.valueOf(speed));
                break;
            case TREADMILL:
                // A fixed locale keeps the decimal separator a dot whatever the device language;
                // 145 becomes "8.2".
                textView2.setText(String.format(Locale.CHINA, "%.1f", toSpeed(speed)));
                break;
        }
    }

    private void updateTopMargin(boolean isTreadmill) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textButton.getLayoutParams();
        // The dimension is truncated to whole pixels when assigned to the margin.
        layoutParams.topMargin = (int) context.getResources().getDimension(isTreadmill ? R.dimen.main_text_top_margin_treadmill : R.dimen.main_text_top_margin);
        textButton.setLayoutParams(layoutParams);
    }

    // Maps the range starting at 115 (85 wide) linearly onto 5..14
    Float toSpeed(int speed) {
        speed -= 115;
        // Examples: 115 gives 5, 200 gives 14, 145 gives about 8.18; nothing clamps the input, so
        // 100 gives about 3.41.
        return speed / 85f * 9 + 5;
    }
}
