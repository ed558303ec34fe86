/*
 * Describes a downloaded music file by reading the work id and beats per minute from
 * underscore-separated parts of its name and the playback length from its media metadata. Parts
 * that fail to parse come back as -1 and are reported as crashes rather than thrown.
 */
package com.jallelor.syrino.music.model;

import android.media.MediaMetadataRetriever;

import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.util.AppLog;

import app.syrino.auth.SequenceSegment;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

public class MusicFile {
    public File file;

    public long bpm;  // The beat per minute of the file.
    public Long workId;

    public int duration;
    private LinkedList<SequenceSegment> tracks = null;

    public MusicFile(File file) {
        this.file = file;
        // For a name like "3_88_120_x.mp3", split on "_" gives part 1 as 88 for the workId and
        // part 2 as 120 for the bpm.
        this.bpm = parseNamePart(file.getName(), 2);
        this.workId = parseNamePart(file.getName(), 1);
        parseNamePart(file.getName(), 0);
        // Media metadata gives the duration in milliseconds, and it is 0 when the file does not
        // contain one.
        this.duration = readDuration(file);

        AppLog.info("GET-MUSIC MUSIC FILE " + file.getName() + " workId " + workId + ", base BPM:" + bpm + ", duration: " + duration);
    }

    public static int readDuration(File file) {
        int duration = 0;

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(file.getAbsolutePath());

        String durationStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // The retriever is released once the string is read, before it is converted to a
            // number.
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (durationStr != null) {
            AppLog.info("PLAYLIST-duration of file: " + durationStr);
            duration = Integer.valueOf(durationStr);
        } else {
            AppLog.info("PLAYLIST-duration is not contained in the file");
        }
        return duration;
    }

    /**
     * The result is -1 when the index is past the last part or the part is not a whole number, and
     * the failure is reported through the analytics helper.
     */
    public static Long parseNamePart(String fileName, int position) {
        String[] parts = fileName.split("_");
        Long part = -1L;
        try {
            part = Long.valueOf(parts[position]);
        } catch (Exception e) {
            UmengHelper.reportCrash(new IllegalArgumentException("Unable to parse the component from file name: " + fileName, e));
            e.printStackTrace();
        }
        return part;
    }

    public LinkedList<SequenceSegment> getTracks() {
        return tracks;
    }
}
