package com.jallelor.syrino.util;

import android.content.Context;

import androidx.annotation.Nullable;

import com.jallelor.syrino.EventBus;
import com.jallelor.syrino.R;
import com.jallelor.syrino.dialog.DataCalibrationDialog;
import com.jallelor.syrino.dialog.DialogActivity;
import com.jallelor.syrino.dialog.DialogResult;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.main.ui.MainActivity;
import com.umeng.message.tag.TagManager;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class RxHelper {

    public static boolean isActive(Disposable disposable) {
        return disposable != null && !disposable.isDisposed();
    }

    public static Completable deleteTags(final TagManager tagManager, final String... tags) {
        AppLog.debug(Arrays.asList(tags));
        return Completable.create(emitter ->
                tagManager.deleteTags((s, t) -> emitter.onComplete(), tags));
    }

    public static void disposeAll(Disposable... disposables) {
        for (Disposable disposable : disposables) {
            if (isActive(disposable)) {
                disposable.dispose();
                AppLog.info(disposable);
            }
        }
    }

    /**
     * Emits the first DialogResult whose label equals tag. With a null tag, the first result of
     * any dialog is taken. Each call holds its own EventBus subscription, dropped once its result
     * arrives or its subscriber disposes.
     */
    public static io.reactivex.Single<DialogResult> showConfirmDialog(final Context context, @Nullable final String title,
                                                     @NotNull final String message, final String tag) {
        return io.reactivex.Single.create(emitter -> {
            Consumer<DialogResult> callback = dialogResult -> {
                if (tag == null || tag.equals(dialogResult.getLabel())) {
                    // onSuccess also disposes this emitter's subscription, so later dialog results
                    // are not delivered to this finished emitter.
                    emitter.onSuccess(dialogResult);
                }
            };

            emitter.setDisposable(EventBus.getInstance().subscribe(DialogResult.class, callback));
            context.startActivity(
                    DialogActivity.createIntent(title, message,
                            context.getString(R.string.ok), context.getString(R.string.cancel),
                            tag, context));
        });
    }

    /**
     * The record passed in is changed in place with the calibrated values and then emitted.
     * Nothing is emitted unless the calibration listener fires. The dialog is shown on the main
     * thread, whichever thread subscribes.
     */
    public static io.reactivex.Single<ExerciseRecord> calibrateData(final MainActivity activity, final ExerciseRecord record) {
        return io.reactivex.Single.create(new io.reactivex.SingleOnSubscribe<ExerciseRecord>() {
            @Override
            public void subscribe(final io.reactivex.SingleEmitter<ExerciseRecord> emitter) {
                DataCalibrationDialog dialog = DataCalibrationDialog.newInstance(record);
                dialog.show(activity.getSupportFragmentManager(), "data_calibration_fragment");
                dialog.setCalibrationListener((duration, fatBurning, distance) -> {
                    record.setDuration(duration);
                    record.setFatBurning(fatBurning);
                    record.setDistance(distance);
                    emitter.onSuccess(record);
                });
            }
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Emits tags only when the query reports success with a non-null list. It completes in every
     * case, so a failed query looks like an empty result.
     */
    public static Observable<String> getTags(final TagManager tagManager) {
        return Observable.create(emitter ->
                tagManager.getTags((s, t) -> {
                    if (s && t != null) {
                        AppLog.debug(t);
                        for (String tag : t) {
                            emitter.onNext(tag);
                        }
                    }
                    emitter.onComplete();
                }));
    }

    public static Completable addTags(final TagManager tagManager, final String... tags) {
        AppLog.debug(Arrays.asList(tags));
        return Completable.create(emitter ->
                tagManager.addTags((s, t) -> emitter.onComplete(), tags));
    }

}
