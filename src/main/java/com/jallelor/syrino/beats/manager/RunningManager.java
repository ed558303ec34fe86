/*
 * Runs one exercise session. toggleRun builds a pace source and, outdoors, a location tracker,
 * asks the server for a run id and a first music file, then starts playback, tracking, a wake lock
 * and a one-second ticker. The ticker records pace samples, updates the stats panel and fetches
 * another music file when the player's queue falls to one file or less. Stopping releases these,
 * saves the run with eight averaged pace points and opens the result screen. The state field
 * decides which of these steps may run, and activity lifecycle events move the player to the
 * background or tear the session down.
 */
package com.jallelor.syrino.beats.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.PowerManager;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.beats.controller.BeatsPanelController;
import com.jallelor.syrino.beats.controller.MainUiController;
import com.jallelor.syrino.editing.option.EditingException;
import com.jallelor.syrino.editing.option.EditingListener;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.gallery.ui.RunningResultActivity;
import com.jallelor.syrino.result.helper.RunningResultHelper;
import com.jallelor.syrino.location.LocationTracker;
import com.jallelor.syrino.location.UpdateListener;
import com.jallelor.syrino.main.ui.MainActivity;
import com.jallelor.syrino.music.loader.MusicFactory;
import com.jallelor.syrino.music.loader.MusicStyleRepository;
import com.jallelor.syrino.music.model.MusicFile;
import com.jallelor.syrino.music.playback.MusicSuperPowered;
import com.jallelor.syrino.music.playback.PlaybackControl;
import com.jallelor.syrino.network.grpc.ChannelFactory;
import com.jallelor.syrino.network.api.GrpcRequests;
import com.jallelor.syrino.oss.ProgressAnimator;
import com.jallelor.syrino.util.AppUtils;
import com.jallelor.syrino.util.CodecUtils;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.MathUtils;
import com.jallelor.syrino.util.RxHelper;
import com.jallelor.syrino.util.TimeUtils;
import com.jallelor.syrino.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.grpc.StatusRuntimeException;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.util.List;

/**
 * Encloses all the operations during the run session.
 */
public class RunningManager implements LifecycleObserver {

    /**
     * Run lifecycle: IDEL goes to PREPARED in startRun, then to RUNNING in startPlaying, and
     * toggles between RUNNING and PAUSED in togglePause. It goes from PAUSED (or RUNNING, when the
     * activity is destroyed) to STOPPED in stopPlaying, and back to IDEL in reset or when the music
     * request fails.
     */
    public enum RunState {
        IDEL, PREPARED, RUNNING, PAUSED, STOPPED
    }

    enum PlayState {
        PLAYING, WAITING, STOPPED
    }

    public enum RunMode {
        OUTDOOR("outdoor"), TREADMILL("treadmill");

        RunMode(String tag) {
            this.tag = tag;
        }

        String tag;

        public String getTag() {
            return tag;
        }
    }

    /**
     * Created anew by each startRun for the current mode: a StepDetector outdoors or a
     * TreadmillPace on a treadmill.
     */
    private PaceSource pace;
    private RunState state;
    /**
     * Null until the first startRun. The lifecycle methods check it with instanceof, while reset
     * and startPlaying cast it directly, so those two need a run to have been started.
     */
    private PlaybackControl player;

    /**
     * Read by startRun to choose the pace source, by stopPlaying and setTargetSpeed, and captured
     * by saveRun.
     */
    private RunMode mode = RunMode.OUTDOOR;

    private BeatsPanelController runStats;
    @Nullable
    private MainUiController uiController;

    private MainActivity activity;
    /**
     * Null in treadmill mode, so every use is preceded by a null check.
     */
    @Nullable
    private LocationTracker locationTracker;

    /**
     * Holds the music-request, progress and save subscriptions so that destroyManager can cancel
     * whichever of them is still pending.
     */
    private CompositeDisposable disposables =
            new CompositeDisposable();

    private UpdateListener locationCallback = new LocationCallback();

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the manager, and
     * PaceTicker runs there.
     */
    private Handler handler = new Handler();
    /**
     * Counts only ticks spent RUNNING and starts again from 0 in startPlaying.
     */
    private int elapsedSeconds;

    private int bpm = 0; // target bpm

    /**
     * Receives tempo updates from the pace source. TreadmillPace sends its animated bpm here, and
     * its step count goes to onValueSelected, which ignores it.
     */
    private EditingListener stepListener = new EditingListener() {
        @Override
        public void onValueChanged(int value) {
            // Values above 200 are capped, so 230 becomes 200; lower values pass unchanged.
            int bpm = value > 200 ? 200 : value;

            RunningManager.this.bpm = bpm;
            // The value is stored in every state, but it reaches the UI and the player only while
            // RUNNING. Outside that state it only affects the bpm used by the next music request.
            if (RunningManager.this.state == RunState.RUNNING) {

                if (uiController != null) {
                    uiController.setSpeedText(bpm);
                }
                player.setTempoPercent(bpm);
            }
        }

        @Override
        public void onValueSelected(int value) {

        }
    };

    /**
     * Set from the server reply in requestMusic, then used for later music requests and to save
     * the run.
     */
    private long runId = 0;

    private boolean foreground = true;

    /**
     * True while a music request is subscribed. PaceTicker checks it so that only one background
     * fetch is in flight at a time.
     */
    private boolean loading = false;

    /**
     * Gaining focus resumes a PAUSED run, and a lasting or transient loss pauses a RUNNING one.
     * Other focus changes, such as ducking, fall to default and do nothing. togglePause itself
     * abandons focus on pause and requests it again on resume.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> {

        AppLog.warn(focusChange);

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (state == RunState.PAUSED) {
                    togglePause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                if (state == RunState.RUNNING) {
                    togglePause();
                }
                break;
            default:
                break;
        }
    };

    /**
     * Partial wake lock acquired without a timeout in startPlaying and released in stopPlaying
     * only if it is still held.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * stopPlaying acts only when the run is RUNNING or PAUSED. The player is released and
     * subscriptions are disposed in every case.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroyManager() {
        stopPlaying();
        releasePlayer();
        clearDisposables();
    }

    /**
     * The foreground flag makes onBackground run once per foreground period; playerOnForeground
     * sets the flag back.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void playerOnBackGround() {
        if (player instanceof MusicSuperPowered && foreground) {
            ((MusicSuperPowered) player).onBackground();
            foreground = false;
        }
    }

    /**
     * Called after saving, whether the save succeeds or fails. A run started in the meantime is
     * left as it is.
     */
    private void resetRun() {
        if (state != RunState.IDEL) {
            return;
        }
        if (uiController != null) {
            uiController.showReady();
        }
        runStats.resetValues();
        reset();
    }

    private void clearDisposables() {
        // Unlike dispose, clear leaves the container usable, so subscriptions added later are
        // still tracked.
        disposables.clear();
    }

    private void releasePlayer() {
        // The instanceof check also skips the call when no run has created a player yet.
        if (player instanceof MusicSuperPowered) {
            ((MusicSuperPowered) player).Cleanup();
        }
    }

    /**
     * Prepares the manager and switch it to the state of ready for running.
     *
     * @return true if succeed, otherwise false.
     */
    private boolean startRun() {
        if (state == RunState.IDEL) {
            try {
                AppLog.info("RESTART:server run start");

                // The tracker and pace source from any earlier run are replaced here; the tracker
                // is set to null in treadmill mode.
                switch (mode) {
                    case OUTDOOR:
                        pace = StepDetector.create(activity.getApplicationContext(), stepListener);
                        locationTracker = new LocationTracker(activity, locationCallback);
                        break;
                    case TREADMILL:
                        pace = TreadmillPace.create(stepListener, locationCallback);
                        locationTracker = null;
                        break;
                    default:
                        break;
                }
                // getInstance returns the player for the application context; later calls reuse
                // it, clear its files and enqueue new ones.
                player = MusicSuperPowered.getInstance(activity.getApplicationContext());

                // PREPARED is set before the request so that startPlaying, called from onNext,
                // accepts it. While the request runs, toggleRun ignores further taps because it
                // acts only on PAUSED or IDEL.
                state = RunState.PREPARED;
                requestMusic();
                return true;
            } catch (EditingException ex) {
                ToastUtils.showToastResource(activity, R.string.msg_launch_editing_unable);
                return false;
            }

        }

        return false;
    }

    private void requestMusic() {
        // Shows the progress layout. The loading field is a separate flag, set in onSubscribe.
        setLoading(true);

        ProgressAnimator animator = new ProgressAnimator(value -> {
            if (uiController != null) {
                uiController.setProgress(value);
            }
        });
        // The subject is subscribed before the request starts because a PublishSubject does not
        // replay events. Transfer progress from createMusicFile reaches the animator on the main
        // thread.
        io.reactivex.subjects.Subject<com.jallelor.syrino.oss.TransferProgress> progressSubject = io.reactivex.subjects.PublishSubject.create();
        disposables.add(
                progressSubject
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(animator::onProgress, Throwable::printStackTrace));
        animator.start();

        // Chain: the selected music style, then the server's run start for that style name, then
        // the run id, then a music file built for the current bpm, then delivery on the main
        // thread.
        MusicStyleRepository.getSelectedStyle(activity.getApplicationContext())
                .flatMap(style -> {
                    AppLog.info("RESTART start reply");
                    return GrpcRequests.startRun(activity.getApplicationContext(), style.getName());
                })
                .map(reply -> {
                    AppLog.info("RESTART run ID");
                    return reply.getRunId();
                })
                .flatMapObservable(runId -> {
                    // Stored so that PaceTicker's later requests and saveRun use the same run id.
                    this.runId = runId;
                    return MusicFactory.createMusicFile(bpm, runId.longValue(),
                            (int) TimeUtils.currentEpochSecond(), activity.getApplicationContext(), progressSubject);
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<MusicFile>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // RxJava calls onSubscribe synchronously during subscribe, so loading is
                        // already true before any tick can check it.
                        disposables.add(d);
                        loading = true;
                    }

                    @Override
                    public void onNext(MusicFile file) {
                        // Each emitted file is queued. startPlaying acts only in PREPARED, so only
                        // the first file starts the run and later ones are only enqueued.
                        setLoading(false);
                        AppLog.info("REST : start Running " + String.valueOf(state));
                        player.enqueue(file);

                        startPlaying();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.info("GET-MUSIC: ");
                        e.printStackTrace();
                        // The error goes to ChannelFactory.handleError. The state goes back to
                        // IDEL so that toggleRun can try again; the pace source and tracker built
                        // in startRun stay assigned but unstarted.
                        ChannelFactory.handleError(e, activity);
                        setLoading(false);
                        loading = false;

                        if (uiController != null) {
                            uiController.showStopped();
                        }
                        state = RunState.IDEL;
                    }

                    @Override
                    public void onComplete() {
                        setLoading(false);
                        loading = false;
                    }
                });
    }

    /**
     * Starts the run once the first music file is queued. Each step runs only from PREPARED, so a
     * repeated call does nothing.
     */
    @SuppressLint("WakelockTimeout")
    private void startPlaying() {

        if (state == RunState.PREPARED) {
            AppLog.info("RESTART running start");
            // RUNNING is set before pace.start because TreadmillPace.start reports 145 bpm through
            // stepListener, which forwards tempo to the UI and player only while RUNNING.
            state = RunState.RUNNING;

            ((MusicSuperPowered) player).start();

            if (locationTracker != null) {
                locationTracker.startRecording();
            }

            pace.start();

            AppLog.info("RESTART before play call");
            player.play();
            if (uiController != null) {
                uiController.showPauseButton();
            }

            AppUtils.requestAudioFocus(activity, audioFocusListener);

            // The partial wake lock keeps the CPU running so that ticks and recording go on with
            // the screen off.
            PowerManager pm = (PowerManager) activity.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SyriNo:RunningService");
                wakeLock.acquire();
            }

            // The first tick fires one second after playback starts, and elapsedSeconds counts
            // from zero each run.
            elapsedSeconds = 0;
            handler.postDelayed(new PaceTicker(), 1000);

        }
    }

    private void stopPlaying() {
        // toggleRun stops only a paused run; destroyManager also stops a running one.
        if (state == RunState.PAUSED || state == RunState.RUNNING) {
            // STOPPED is set first, so the next PaceTicker run finds a state other than RUNNING or
            // PAUSED and stops posting itself.
            state = RunState.STOPPED;

            AppLog.info("RESTART: running stopped");

            player.stop();

            AppUtils.abandonAudioFocus(activity, audioFocusListener);

            if (locationTracker != null) {
                locationTracker.stopTracking();
            }
            pace.stop();

            // saveRun is called before reset and captures the pace source, tracker and mode. reset
            // then sets IDEL right away, so resetRun at the end of the save finds IDEL unless a
            // new run has started.
            saveRun(runId);

            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }

            // The keep-screen-on flag is cleared here only in treadmill mode.
            if (mode == RunMode.TREADMILL) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            reset();
        }
    }

    public void playerOnForeground() {
        if (player instanceof MusicSuperPowered && !foreground) {
            ((MusicSuperPowered) player).onForeground();
            foreground = true;
        }
    }

    /**
     * Returns to IDEL and clears the player's queued files. The cast is unguarded, so a player
     * must already exist.
     */
    public void reset() {
        state = RunState.IDEL;
        ((MusicSuperPowered) player).clearFiles();
        AppLog.info("RESTART: on reset");
    }

    /**
     * A RUNNING run is not stopped here; it must be paused first. PREPARED and STOPPED taps are
     * ignored.
     */
    public void toggleRun() {

        if (state == RunState.PAUSED) {
            if (uiController != null) {
                uiController.showStopped();
            }
            stopPlaying();
        }
        else if (state == RunState.IDEL) {

            if (uiController != null) {
                // The UI is switched to the current mode before startRun, even if startRun then
                // fails.
                uiController.setRunningMode(mode);
            }
            if (startRun()) {
                AppLog.info("RESTART: running manager is prepared " + state);
            }
        }
    }

    /**
     * Acts only on RUNNING or PAUSED. Pause(0) pauses playback and TogglePlayback resumes it;
     * audio focus is abandoned on pause and requested again on resume.
     */
    public void togglePause() {

        if (state == RunState.RUNNING) {
            if (uiController != null) {
                uiController.showPaused();
            }
            if (player instanceof MusicSuperPowered) {
                ((MusicSuperPowered) player).Pause(0);
            }
            state = RunState.PAUSED;
            UmengHelper.trackUserAction(activity, UmengHelper.UserAction.PAUSE);

            AppUtils.abandonAudioFocus(activity, audioFocusListener);
        } else if (state == RunState.PAUSED) {
            if (uiController != null) {
                uiController.showRunning();
            }
            if (player instanceof MusicSuperPowered) {
                ((MusicSuperPowered)player).TogglePlayback();
            }
            state = RunState.RUNNING;
            UmengHelper.trackUserAction(activity, UmengHelper.UserAction.RESUME);

            AppUtils.requestAudioFocus(activity, audioFocusListener);
        }
    }

    public RunState getState() {
        return state;
    }

    /**
     * Runs every second on the handler while RUNNING or PAUSED. Paused ticks still update the
     * panel and may fetch music, but they add no time or samples: 10 running ticks followed by 5
     * paused ticks give a duration of 10.
     */
    private class PaceTicker implements Runnable {

        @Override
        public void run() {
            if (state == RunState.RUNNING || state == RunState.PAUSED) {

                if (state == RunState.RUNNING) {
                    ++elapsedSeconds;
                    pace.recordSample();
                }

                runStats.setDuration(elapsedSeconds);
                // The tick is posted again before the music check. Once the state is STOPPED or
                // IDEL, no further tick is posted.
                handler.postDelayed(this, 1000);

                // Fetch the next piece of music when the queue is about to run out
                if (player instanceof MusicSuperPowered) {
                    // A fetch starts when one file or none is left and no request is active. The
                    // loading flag keeps later ticks from starting another fetch while this one
                    // runs.
                    if (((MusicSuperPowered) player).getCacheSize() <= 1 && !loading) {

                        // No progress subject is passed, so background fetches show no progress.
                        // The current bpm is used, so a tempo change shapes later files.
                        MusicFactory.createMusicFile(bpm, runId, (int) TimeUtils.currentEpochSecond(),
                                activity.getApplicationContext(), null)
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new Observer<MusicFile>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        disposables.add(d);
                                        loading = true;
                                    }

                                    @Override
                                    public void onNext(MusicFile file) {
                                        AppLog.info("GET-MUSIC : " + file.file.getAbsolutePath());
                                        player.enqueue(file);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        AppLog.info("GET-MUSIC: ");
                                        e.printStackTrace();

                                        if (e instanceof StatusRuntimeException) {
                                            StatusRuntimeException statusException = (StatusRuntimeException) e;
                                            statusException.getMessage();
                                        }
                                        // Clearing the flag on error lets a later tick try again.
                                        loading = false;
                                    }

                                    @Override
                                    public void onComplete() {
                                        loading = false;
                                    }
                                });
                    }
                }
            }
        }
    }

    public static RunningManager create(@NonNull MainActivity activity,
                                        BeatsPanelController runStats,
                                        @Nullable MainUiController controller) {
        return new RunningManager(activity, runStats, controller);
    }

    /**
     * Registering as a lifecycle observer routes the activity's ON_PAUSE and ON_DESTROY events to
     * playerOnBackGround and destroyManager.
     */
    private RunningManager(MainActivity activity, BeatsPanelController runStats, MainUiController uiController) {
        this.activity = activity;
        this.state = RunState.IDEL;
        this.runStats = runStats;
        this.uiController = uiController;

        foreground = true;

        activity.getLifecycle().addObserver(this);
    }

    /**
     * Forwards distance and pace to the stats panel. It is used both by LocationTracker outdoors
     * and by TreadmillPace on a treadmill.
     */
    private class LocationCallback implements UpdateListener {

        @Override
        public void onDistanceUpdate(float distance) {
            runStats.setDistance(distance);
        }

        @Override
        public void onPaceUpdate(int pace) {
            runStats.setPace(pace);
        }
    }

    /**
     * Affects the next startRun; during a run it also changes how stopPlaying and setTargetSpeed
     * behave.
     */
    public void setMode(RunMode mode) {
        this.mode = mode;
    }

    private void saveRun(long byRunId) {
        // Taken now, because a run started before the save ends replaces the fields.
        final PaceSource pace = this.pace;
        final LocationTracker locationTracker = this.locationTracker;
        final RunMode mode = this.mode;

        setLoading(true);

        // The save request runs first, and its reply is not read. The record is then built on an
        // io thread from the captured pace source and tracker and from the stats panel.
        Disposable responseDisposable = GrpcRequests.saveRun(activity.getApplicationContext(), byRunId)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(recordResponse -> {

                    // The run's samples are reduced to 8 points. With fewer than 8 samples, all 8
                    // points equal the overall mean.
                    List<Double> averagedSamples = pace.averageSamples(8);

                    // The path is null in treadmill mode and is passed to the encoder as null.
                    List path = locationTracker != null ? locationTracker.getPath() : null;

                    // The mean of the 8 points is truncated, so 151.8 becomes 151.
                    int averBpm = (int) MathUtils.average(averagedSamples);

                    // Distance, duration, pace, burning and style come from the stats panel. The
                    // bpm curve is the averaged points encoded as a string, and the path is
                    // encoded the same way.
                    ExerciseRecord record = new ExerciseRecord(null,
                            TimeUtils.currentEpochSecond(),
                            runStats.getDistance(),
                            runStats.getDuration(),
                            runStats.getPace(),
                            runStats.getBurning(),
                            averBpm,
                            CodecUtils.latLngListToString(path),
                            CodecUtils.doubleListToString(averagedSamples),
                            runStats.getStyle(),
                            RunningResultHelper.pickRandomColor(activity.getApplicationContext()));

                    return record;
                })
                // Treadmill records go through calibration: the dialog is shown on the main
                // thread, and the record goes on once the user confirms it.
                .flatMap(record -> mode == RunMode.TREADMILL
                        ? RxHelper.calibrateData(activity, record)
                        : io.reactivex.Single.just(record))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(record -> {
                    // The record is stored locally on an io thread before anything is shown.
                    RunningResultHelper.insertResultAsNew(record, activity.getApplicationContext());

                    return record;
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnEvent((record, throwable) -> {

                    // The record is null when the chain failed, so analytics are sent only for a
                    // saved record.
                    if (record != null) {

                        UmengHelper.trackEventWithParams(activity.getApplicationContext(),
                                UmengHelper.EventType.RUN,
                                RunningResultHelper.buildAnalyticsParams(record, mode, activity));

                        // Distance is multiplied by 1000 and truncated, so 5.2345 is sent as 5234.
                        UmengHelper.trackEventValue(activity.getApplicationContext(),
                                UmengHelper.EventType.RUN_DISTANCE,
                                (int) (runStats.getDistance() * 1000));
                        UmengHelper.trackEventValue(activity.getApplicationContext(),
                                UmengHelper.EventType.RUN_DURATION,
                                runStats.getDuration());
                        UmengHelper.trackEventValue(activity.getApplicationContext(),
                                UmengHelper.EventType.RUN_AVER_BPM,
                                record.getAverBpm().intValue());

                        RunningResultHelper.tagRunningMode(mode, activity.getApplicationContext());
                    }
                })
                .subscribe(record -> {
                    // On success the manager resets and the result screen opens. On error the
                    // error is handled and the manager resets without opening the result screen.
                    resetRun();
                    activity.startActivity(RunningResultActivity.createIntent(activity, record));
                }, throwable -> {
                    ChannelFactory.handleError(throwable, activity);
                    resetRun();
                });

        // Tracking the save here means destroyManager cancels it if it is still pending.
        disposables.add(responseDisposable);
    }

    /**
     * Maps the speed setting to a treadmill cadence: 6 gives 6 × 5 + 115 = 145 bpm and 10 gives
     * 165. The call does nothing outdoors.
     */
    public void setTargetSpeed(int value) {
        if (mode == RunMode.TREADMILL) {
            ((TreadmillPace)pace).setBpm(value * 5 + 115);
        }
    }

    /**
     * Does nothing without a UI controller. true shows the progress layout and false restores the
     * normal layout.
     */
    private void setLoading(boolean value) {
        if (uiController == null) {
            return;
        }

        if (value) {
            uiController.showProgress();
        }
        else {
            uiController.restoreLayout();
        }
    }
}
