/*
 * Sets up process-wide state once, before any screen opens: it applies the stored language to the
 * application and hooks every activity's creation so each one gets it too. It then configures
 * Fresco's image pipeline and starts crash handling, UmengHelper analytics and the feedback
 * helper. Nothing here runs again for the life of the process.
 */
package com.jallelor.syrino;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.jallelor.syrino.analytics.CrashHandler;
import com.jallelor.syrino.analytics.FeedbackHelper;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.util.LocaleUtils;

public class SyrinoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The language chosen in the settings: the app's resources, and each screen's before it inflates.
        LocaleUtils.applyLanguage(this);
        // Registered once on the application, so it fires for every activity of the process; only
        // creation matters, and the other callbacks are left empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LocaleUtils.applyLanguage(activity);
            }

            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
        // Fresco's pure-Java pipeline (buffer memory chunks, Java transcoder): no native image code is loaded.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build();
        // Must run before any Drawee view is inflated; Application.onCreate precedes every
        // activity, so screens can rely on it.
        Fresco.initialize(this, config, null, false);
        CrashHandler.getInstance().init(this);
        UmengHelper.init(this);
        FeedbackHelper.initAvosCloud(this);
    }
}
