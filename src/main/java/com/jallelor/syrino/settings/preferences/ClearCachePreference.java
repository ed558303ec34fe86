/*
 * Shows the combined size of the app's internal and external cache directories as the summary, and
 * deletes both directories when the preference is tapped. The size is worked out on an IO thread
 * when the preference is built and again after each clear attempt, and the result is delivered on
 * the main thread. Two disposables track the size job and the clear job. The sizeKnown flag gates
 * clearing, so a tap does nothing until a size has been shown, and a clear that is still running
 * blocks another one.
 */
package com.jallelor.syrino.settings.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.jallelor.syrino.R;
import com.jallelor.syrino.util.FileSizeUtils;
import com.jallelor.syrino.util.IoUtils;
import com.jallelor.syrino.util.RxHelper;
import com.jallelor.syrino.util.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class ClearCachePreference extends Preference {
    /**
     * Application context that the IO-thread jobs use to find the cache directories.
     */
    private Context appContext;
    /**
     * Handles of the running size job and the running clear job; starting a clear cancels any
     * pending size job first.
     */
    private Disposable sizeDisposable, clearDisposable;
    /**
     * True only after a size summary has been shown; a size error sets it back to false, and
     * clearing is refused while it is false.
     */
    private boolean sizeKnown;

    public ClearCachePreference(Context context) {
        super(context);
        init(context);
    }

    public ClearCachePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearCachePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ClearCachePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        calculateCacheSize();
    }

    @Override
    protected void onClick() {
        clearCache();
    }

    private void calculateCacheSize() {
        // Cancels any size job that is still running, so two results cannot race to set the
        // summary.
        if (RxHelper.isActive(sizeDisposable)) RxHelper.disposeAll(sizeDisposable);
        // Sum the external and internal cache sizes off the main thread, then show them.
        sizeDisposable = Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) {
                double size = 0;
                File cache = appContext.getExternalCacheDir();
                if (cache != null) {
                    // Both sizes are in bytes and summed as a double; for example, 1,048,576 plus
                    // 524,288 gives 1,572,864, which is cast to long before formatting. A null
                    // directory, such as when external storage is unavailable, adds nothing.
                    size += FileSizeUtils.getFileSize(cache.getAbsolutePath(), FileSizeUtils.SizeUnit.B);
                }
                cache = appContext.getCacheDir();
                if (cache != null) {
                    size += FileSizeUtils.getFileSize(cache.getAbsolutePath(), FileSizeUtils.SizeUnit.B);
                }
                String result = FileSizeUtils.formatSize((long) size);
                // A null formatted string is routed to the error consumer, which shows the failure
                // summary and leaves sizeKnown false.
                if (result == null) e.tryOnError(new Exception());
                else e.onSuccess(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                // Skips the update when the preference has no context.
                if (getContext() == null) return;
                sizeKnown = true;
                ClearCachePreference.this.setSummary(
                        ClearCachePreference.this.getContext().getString(R.string.pref_clear_cache_desc2, s));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (getContext() == null) return;
                ClearCachePreference.this.sizeKnown = false;
                ClearCachePreference.this.setSummary(
                        ClearCachePreference.this.getContext().getString(R.string.pref_clear_cache_desc3));
            }
        });
    }

    private void clearCache() {
        // Stops any size job so that its late result cannot overwrite the summary after the cache
        // has been emptied.
        if (RxHelper.isActive(sizeDisposable)) RxHelper.disposeAll(sizeDisposable);
        // A tap is ignored while a clear is running, before any size has been shown, and after the
        // size calculation has failed.
        if (RxHelper.isActive(clearDisposable)) return;
        if (!sizeKnown) return;
        clearDisposable = Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) {
                // The internal cache is deleted first; because of the short-circuit &&, the
                // external cache is only attempted if the internal delete succeeded, and either
                // failure takes the error path.
                boolean success = IoUtils.deleteDirectory(appContext.getCacheDir())
                        && IoUtils.deleteDirectory(appContext.getExternalCacheDir());
                if (success) e.onComplete();
                else e.tryOnError(new Exception());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() {
                if (getContext() == null) return;
                ToastUtils.showToastResource(getContext(), R.string.pref_toast_clear_cache_success);
                // Recalculating sets sizeKnown again, which allows another clear.
                calculateCacheSize();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (getContext() == null) return;
                ToastUtils.showToastResource(getContext(), R.string.program_error_try_again);
                // The size is recalculated after a failure as well, so the summary reflects
                // whatever is left in the cache.
                calculateCacheSize();
            }
        });
    }
}
