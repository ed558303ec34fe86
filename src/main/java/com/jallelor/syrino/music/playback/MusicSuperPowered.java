/*
 * Wraps a native audio player as a process-wide singleton that plays queued music files at an
 * adjustable tempo. After getInstance and start, callers enqueue files and call play. Play opens
 * the head of the queue in the native player, or a random file from the history once the queue is
 * empty. The native side reports back through nativeCallback: code 0 starts playback and applies
 * the tempo, and code 2 (end of file) calls play again. The started flag gates play and stop.
 */
package com.jallelor.syrino.music.playback;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.jallelor.syrino.R;
import com.jallelor.syrino.music.model.MusicFile;
import com.jallelor.syrino.util.RandomUtils;
import com.jallelor.syrino.util.ToastUtils;
import com.jallelor.syrino.util.AppLog;

import app.syrino.auth.SequenceSegment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MusicSuperPowered implements PlaybackControl {

    private boolean started = false;
    private Context context;
    private Handler handler;
    private MusicFile currentFile;
    //cached queue
    private LinkedList<MusicFile> cacheQueue = new LinkedList<>();
    //方便使用完之后删除
    private ArrayList<MusicFile> playHistory = new ArrayList<>();
    /**
     * Kept within 115..200 by setTempoPercent and divided by the current file's bpm to get the
     * rate passed to the native player.
     */
    private int tempo = 115;
    private String sampleRate;
    private String framesPerBuffer;

    private MusicSuperPowered(Context context) {
        this.context = context;
        // A Handler built this way binds to the looper of the thread running the constructor,
        // which is the first caller of getInstance; nativeCallback posts its restart there.
        handler = new Handler();
    }

    private static MusicSuperPowered instance;

    /**
     * Only the first call creates the instance and keeps its context; later contexts are ignored.
     * The native library is loaded once, before the first instance is returned.
     */
    public static MusicSuperPowered getInstance(Context context) {
        if (instance == null) {
            instance = new MusicSuperPowered(context);
            System.loadLibrary("PlayerAdvanced");
        }
        return instance;
    }

    /**
     * Has no caller in this class; its log line records that the native library invokes it with a
     * status code. Code 1 is ignored and unlisted codes only log a warning.
     */
    private static void nativeCallback(int value) {
        switch (value) {
            case 0: {
                // The player has started; apply the current tempo relative to the file's bpm.
                if(instance != null){
                    instance.TogglePlayback();
                    // Example: tempo 150 with a 100 bpm file gives a rate of 1.5. This relies on
                    // currentFile having been set by play before the file was opened.
                    instance.applyTempo(instance.tempo / (float)instance.currentFile.bpm, true);

                    AppLog.info("Duration : " + instance.GetDurationMs());
                    AppLog.info("Duration percent : " + instance.GetPositionPercent());
                }
            } break;
            case 1:
                break;
            case 2: {
                // The end of the file has been reached; play the next one on the main thread.
                if(instance != null){
                    instance.handler.post(() -> {
                        AppLog.warn("ready to restart.");
                        // play returns false when the player is stopped, or when both the queue
                        // and the history are empty, which ends the chain with a toast.
                        final boolean restart = instance.play();
                        if (!restart) {
                            AppLog.warn("End of play cache Stopping");
                            ToastUtils.showToastResource(instance.context, R.string.error_player_null);
                        }
                    });
                }
            } break;
            default: {
                AppLog.warn("Unknown callback from native player");
            }
        }
        AppLog.info("GET-MUSIC This method is invoked from the native library with code: " + value);
    }

    public int getCacheSize(){
        return cacheQueue.size();
    }

    public boolean start() {
        if (started) {
            return false;
        }
        started = true;

        // Falls back to 48000 and 400 when the device reports no output rate or buffer size. With
        // no AudioManager the engine is not started and false is returned.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            sampleRate = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            framesPerBuffer = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            if(sampleRate == null){
                sampleRate = "48000";
            }
            if(framesPerBuffer == null){
                framesPerBuffer = "400";
            }
            StartAudio(Integer.parseInt(sampleRate), Integer.parseInt(framesPerBuffer));
        }else{
            return false;
        }

        return true;
    }

    @Override
    public boolean play() {

        if(!started){
            return false;
        }

        AppLog.info("GET-MUSIC : play called ! " );

        if(!cacheQueue.isEmpty()){
            AppLog.info("GET-MUSIC : play cache is not empty" );
        }

        MusicFile file = cacheQueue.pollFirst();
        if(file == null && playHistory.size()!=0){
            // Picks a past file through RandomUtils with bounds 0 and size-1, so playback keeps
            // going after the queue drains.
            file = playHistory.get(RandomUtils.randomInt(0,playHistory.size()-1));
        }

        if(file != null){
            currentFile = file;
            List<SequenceSegment> segmentList = currentFile.getTracks();
            if(segmentList != null){
                for(SequenceSegment segment : segmentList){
                    AppLog.info("SEQUENCE ID:"+segment.getId()+", ST:"+segment.getStartTime()+", ET"+segment.getEndTime());
                }
            }else {
                AppLog.info("SEQUENCE List is null");
            }

            AppLog.info("GET-MUSIC: play file: "+ currentFile.file.getAbsolutePath());
            // Every opened file is appended, including ones replayed from history, so the same
            // file can appear several times.
            playHistory.add(currentFile);
            // Opens the whole file: offset 0 and the length from File.length, narrowed to int.
            OpenFile(currentFile.file.getAbsolutePath(), 0, (int) currentFile.file.length());
        }else {
            AppLog.warn("GET-MUSIC: file is null ! ");
            return false;
        }
        return true;
    }

    @Override
    public boolean stop() {
        // TogglePlayback runs before Cleanup. The started flag is reset either way, and the call
        // always reports true.
        if (started) {
            TogglePlayback();
            Cleanup();
        }
        started = false;
        return true;
    }

    /**
     * Appends to the tail while play polls the head, so files play in the order they were
     * enqueued.
     */
    @Override
    public void enqueue(MusicFile file) {
        cacheQueue.add(file);
    }

    /**
     * Deletes the backing file of every history and queue entry. The finally block empties both
     * lists even if a deletion throws.
     */
    public void clearFiles() {
        try {
            for(MusicFile file : playHistory){
                file.file.delete();
            }

            for(MusicFile file : cacheQueue){
                file.file.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            cacheQueue.clear();
            playHistory.clear();

        }

    }

    /**
     * Ignored until play has chosen a file. Example: 90 becomes 115 and 250 becomes 200; 150 with
     * a 120 bpm file gives a rate of 1.25.
     */
    @Override
    public void setTempoPercent(int tempo) {
        if (currentFile == null) {
            return;
        }
        this.tempo = tempo;
        if(this.tempo <= 115){
            this.tempo = 115;
        }else if(this.tempo >= 200){
            this.tempo = 200;
        }
        applyTempo(this.tempo / (float) currentFile.bpm, true);
    }

    public void applyTempo(float sampleTempo, boolean preventMemoryLeak) {
        SetTempo(sampleTempo, preventMemoryLeak);
    }

    private native void StartAudio(int sampleRate, int buffer);
    private native void OpenFile(String path, int offset, int length);
    public native void Cleanup();
    private native void SetPitchShift(int percent);
    private native void SetTempo(double tempo, boolean garbagePrevention);

    public native void onForeground();
    public native void onBackground();

    public native void Play(boolean startedPlaying);
    public native void Pause(float percent);

    public native void TogglePlayback();

    public native double GetDisplayPositionMs();
    public native float GetPositionPercent();
    public native void SetPositionPercent(double percent);
    public native double GetPositionMs();
    public native long GetDurationMs();
    public native int GetPositionSeconds();
    public native long GetDurationSeconds();
}
