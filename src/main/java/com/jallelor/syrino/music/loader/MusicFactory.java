package com.jallelor.syrino.music.loader;

import android.content.Context;

import androidx.annotation.Nullable;

import com.jallelor.syrino.music.model.MusicFile;
import com.jallelor.syrino.network.api.GrpcRequests;
import com.jallelor.syrino.oss.OssTransfer;
import com.jallelor.syrino.oss.TransferProgress;
import com.jallelor.syrino.util.TimeUtils;
import com.jallelor.syrino.util.AppLog;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provide the utility to get the music file.
 */
public class MusicFactory {

    /**
     * Static and starting at 1; it prefixes the saved file names.
     */
    private static int idCounter = 1;

    /**
     * Initialize a MusicFile and download the music file from the backend.
     * @param bpm               The wanted beats per minute.
     * @param runId             The run id.
     * @param timestamp         The current epoch second.
     * @param applicationContext    The android application context
     * @param progressListener      The download progress listener, null for no progress.
     * @return  The generated MusicFile or error.
     */
    public static Observable<MusicFile>
    createMusicFile(int bpm,
                    long runId,
                    int timestamp,
                    Context applicationContext,
                    @Nullable Observer<TransferProgress> progressListener)
    {
        return GrpcRequests.getMusic(applicationContext, bpm, runId, timestamp, false)
                .observeOn(Schedulers.io())
                .flatMapObservable(songResponse -> {
                    OssTransfer ossTransfer =
                            new OssTransfer(songResponse.getCredentials(), applicationContext, songResponse.getEndpoint());

                    // Only names whose second "_" part parses to 145 are kept; names that cannot
                    // be parsed give -1 and are skipped.
                    List<String> ossFiles = new ArrayList<>();
                    for (String filename : songResponse.getFileNamesList()) {
                        Long fileBpm = MusicFile.parseNamePart(filename, 1);
                        if (fileBpm == 145) {
                            ossFiles.add(filename);
                        }
                    }
                    // When nothing matches, the first file in the response is used instead.
                    if (ossFiles.size() == 0) {
                        ossFiles.add(songResponse.getFileNames(0));
                    }

                    Map<String, String> saveNames = new HashMap<>(ossFiles.size());
                    // One id is taken per call, so every file in this batch shares the prefix. For
                    // example, id 4, name "x_145_120" and epoch second 1000 give
                    // "4_x_145_120_1000".
                    int id = nextId();
                    for (String filename : ossFiles) {
                        saveNames.put(filename, id + "_" + filename + "_" + TimeUtils.currentEpochSecond());
                    }

                    return ossTransfer.downloadFiles(songResponse.getBucket(), songResponse.getDirectory(), saveNames, progressListener);
                })
                .map(file -> {
                    AppLog.info("GET-MUSIC: creating music file " + file.getName());
                    return new MusicFile(file);
                });
    }

    /**
     * Post-increment, so the first call returns 1 and the next returns 2.
     */
    public static int nextId() {
        return idCounter++;
    }
}
