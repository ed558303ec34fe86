/*
 * Static helpers that start activities, share an image through the media store, take and release
 * audio focus with the call suited to the API level, read manifest meta-data, and give small UI
 * and timing aids. A launch that finds no handler becomes an error report plus a toast instead of
 * an exception. shareImage ends in startActivitySafely, so a share with no receiving app is
 * handled the same way.
 */
package com.jallelor.syrino.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.EditText;

import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.UmengHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class AppUtils {

    @SuppressLint("DefaultLocale")
    public static String getVersionName() {
        // Both version values are constants in code, not read from the PackageManager, so they
        // change only when edited here.
        return String.format("%s", "1.2.2");
    }

    @SuppressWarnings("deprecation")
    public static void requestAudioFocus(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        // With no audio service, focus is simply not requested and the caller is not told.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        // From API 26 a full-gain AudioFocusRequest carrying the listener is used; older versions
        // use the legacy listener call on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(listener)
                    .build());
        } else {
            audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public static void startActivitySafely(Intent intent, Context context) {
        // Only ActivityNotFoundException is caught: it is printed, reported through UmengHelper
        // and shown as a short toast, while any other exception from startActivity reaches the
        // caller.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            UmengHelper.reportError(context, e);
            ToastUtils.showToastResource(context, R.string.program_error_try_again);
        }
    }

    public static int getVersionCode() {
        return 14;
    }

    public static void startActivityForResultSafely(Intent intent, Activity activity, int requestCode) {
        // Same handling as startActivitySafely, but the result returns to the activity's
        // onActivityResult under requestCode.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            UmengHelper.reportError(activity, e);
            ToastUtils.showToastResource(activity, R.string.program_error_try_again);
        }
    }

    public static void focusEditText(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The ALWAYS_VISIBLE soft input mode makes the window show the keyboard along with the
        // focused field.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // The no-argument Handler binds to the calling thread's Looper, so the caller's thread
        // needs one, and the runnable later runs on that same thread.
        new Handler().postDelayed(runnable, delayMillis);
    }

    public static void shareImage(final File imageFile, Context context, String title) {
        // The scan broadcast comes first; the MediaStore insert below then tries to give a content
        // URI to pass to the receiving app.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(imageFile));
        context.sendBroadcast(scanIntent);

        String resultAddress = null;
        try {
            resultAddress = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    imageFile.getAbsolutePath(),
                    imageFile.getName(), "syrino");
        } catch (FileNotFoundException e) {
            UmengHelper.reportError(context, e);
        }
        // A missing file makes insertImage throw and a failed insert returns null, so in both
        // cases resultAddress is null and the URI comes from ImagePicker.fileToUri.
        final Uri uri = resultAddress == null ?
                ImagePicker.fileToUri(imageFile, context) : Uri.parse(resultAddress);

        AppLog.info("UISTRING: " + resultAddress);
        Intent shareIntent = Intent.createChooser(new Intent()
                .setAction(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .setType("image/*")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), title);

        startActivitySafely(shareIntent, context);
    }

    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo ai = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // On success the manifest meta-data Bundle is returned as is; a failed package lookup
            // is reported and yields an empty Bundle.
            return ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            UmengHelper.reportError(context, e);
            return new Bundle();
        }
    }

    /**
     * 读取进程名字
     *
     * @param pid 进程号
     * @return 进程名
     */
    @SuppressWarnings("unused")
    public static String getProcessName(Context context, int pid) {
        // Returns the name of the running process whose pid matches; a null list or no match gives
        // null.
        List<ActivityManager.RunningAppProcessInfo> runningApps = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningApps == null)
            return null;
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            @SuppressLint("all") int processId = 0;
            try {
                processId = procInfo.pid;
                if (processId == pid) {
                    return procInfo.processName;
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    public static void abandonAudioFocus(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        // Releases focus the way requestAudioFocus took it: a request built from the same listener
        // on API 26 and up, the listener itself below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(listener).build());
        } else {
            audioManager.abandonAudioFocus(listener);
        }
    }

}
