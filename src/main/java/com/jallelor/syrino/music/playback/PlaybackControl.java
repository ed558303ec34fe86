/*
 * Playback contract: play next file, stop, queue a file, set tempo.
 */
package com.jallelor.syrino.music.playback;

import com.jallelor.syrino.music.model.MusicFile;

public interface PlaybackControl {

    boolean play();

    boolean stop();

    void enqueue(MusicFile file);

    void setTempoPercent(int percent);
}
