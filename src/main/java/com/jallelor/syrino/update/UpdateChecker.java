/*
 * Checks a remote config for a newer app version and prompts the user to update. checkUpdate
 * cancels any pending check held in the static subscription and throttles silent checks to one per
 * hour after "later". It fetches and parses the config off the main thread, then on the main
 * thread compares version codes and shows a toast or the dialog. The dialog buttons record an
 * analytics event: "update now" opens a channel-specific URL and "later" resets the throttle time.
 * Activities are held weakly, so a check that outlives its screen does nothing.
 */
package com.jallelor.syrino.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonSyntaxException;

import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.network.api.GrpcRequests;
import com.jallelor.syrino.entity.VersionInfo;
import com.jallelor.syrino.util.AppUtils;
import com.jallelor.syrino.util.Crypto;
import com.jallelor.syrino.util.GsonHolder;
import com.jallelor.syrino.util.PrefsUtils;
import com.jallelor.syrino.util.RxHelper;
import com.jallelor.syrino.util.TimeUtils;
import com.jallelor.syrino.util.ToastUtils;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.threeten.bp.LocalDate;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UpdateChecker {

    /**
     * One subscription shared by all callers, so starting a new check disposes the previous one.
     */
    private static Disposable subscription;

    private static void showUpdateDialog(WeakReference<? extends Activity> reference, VersionInfo update) {
        Activity activity = reference.get();
        // Checked again because the dialog is built after an asynchronous fetch, when the activity
        // may be gone.
        if (activity == null || activity.isFinishing()) return;
        // Any exception while building or showing the dialog is dropped.
        try {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.update)
                    .setMessage(update.formatUpdateText(activity))
                    .setPositiveButton(R.string.update_now, (dialog, which) -> {
                        UmengHelper.trackEventWithParams(activity, UmengHelper.EventType.UPDATE, buildStatsParams(true));
                        openUpdateUrl(update, activity);
                    })
                    .setNegativeButton(R.string.update_later, (dialog, which) -> {
                        // Choosing "later" stores the current time. Checks without a toast are
                        // then skipped until TimeUtils.currentEpochSecond() has moved 3600 past it.
                        PrefsUtils.putLong("update_last_request", TimeUtils.currentEpochSecond(), activity);
                        UmengHelper.trackEventWithParams(activity, UmengHelper.EventType.UPDATE, buildStatsParams(false));
                    }).show();
        } catch (Exception e) {
            //mute
        }
    }

    public static void checkUpdate(WeakReference<? extends Activity> reference,
                                   boolean showToast, boolean showDialog) {
        if (RxHelper.isActive(subscription)) {
            RxHelper.disposeAll(subscription);
        }

        if (reference.get() == null)
            return;

        Context context = reference.get().getApplicationContext();
        // A showToast call bypasses the throttle. With "later" stored at t=1000, a silent check at
        // t=4000 (3000 < 3600) is skipped, and one at t=4600 proceeds.
        if (!showToast && TimeUtils.currentEpochSecond() - PrefsUtils.getLong("update_last_request", 0L, context) < 3600)
            return;
        subscription = fetchUpdate(reference)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VersionInfo>() {
                    @Override
                    @SuppressLint("HardwareIds")
                    public void accept(VersionInfo updateInfo) {
                        Activity activity = reference.get();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        // An equal version code counts as no update.
                        if (updateInfo.getVersionCode() <= AppUtils.getVersionCode()) {
                            if (showToast)
                                ToastUtils.showToastResource(activity, R.string.no_update);
                        } else if (showDialog) {
                            // spread the prompt over 1 to 3 days depending on the device
                            if (showToast || (LocalDate.now().toEpochDay() - updateInfo.getDate()) >= Math.abs(Crypto.getDeviceId(activity).hashCode()) % 3 + 1) {
                                // Reached on a showToast check, or once the config date in epoch
                                // days is old enough. A device id hash of -7 gives 7 % 3 + 1 = 2,
                                // so the dialog waits until two days after that date.
                                showUpdateDialog(reference, updateInfo);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        Activity activity = reference.get();
                        // Errors are still printed above when the activity is gone, but nothing
                        // further happens.
                        if (activity == null || activity.isFinishing())
                            return;
                        // Only JsonSyntaxException errors are reported. All others are just printed, and
                        // nothing happens once the activity is gone.
                        if (throwable instanceof JsonSyntaxException) {
                            UmengHelper.reportCrash(throwable);
                        }
                    }
                });

    }


    private static Single<VersionInfo> fetchUpdate(WeakReference<? extends Activity> ref) {
        // Dereferences the activity immediately, relying on checkUpdate having just seen it
        // non-null. A JSON parse failure in map reaches the error consumer as JsonSyntaxException.
        return GrpcRequests.getConfig(ref.get().getApplicationContext())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(response -> GsonHolder.get().fromJson(response.getContent(), VersionInfo.class));
    }

    private static Map<String, String> buildStatsParams(boolean update) {
        Map<String, String> params = new HashMap<>(1);
        // A single "action" entry recording which button was pressed.
        params.put("action", update ? "update" : "later");
        return params;
    }


    private static void openUpdateUrl(VersionInfo update, Context context) {
        String url = update.getUrl();
        String channel = AnalyticsConfig.getChannel(context);
        // Falls back to the default URL when the channel has no entry, and reports the whole
        // VersionInfo as JSON so the missing channel can be seen.
        if (update.getChannelUrls().containsKey(channel)) {
            url = update.getChannelUrls().get(channel);
        } else {
            UmengHelper.reportCrash(new IllegalArgumentException("Unknown channel urls: " + GsonHolder.get().toJson(update, VersionInfo.class)));
        }
        // A null URL from either source opens nothing.
        if (url != null)
            AppUtils.startActivitySafely(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), context);
    }
}
