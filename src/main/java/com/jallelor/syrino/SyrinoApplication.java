package com.jallelor.syrino;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.jallelor.syrino.analytics.CrashHandler;
import com.jallelor.syrino.analytics.FeedbackHelper;
import com.jallelor.syrino.analytics.UmengHelper;

public class SyrinoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Fresco's pure-Java pipeline (buffer memory chunks, Java transcoder): no native image code is loaded.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(this, config, null, false);
        CrashHandler.getInstance().init(this);
        UmengHelper.init(this);
        FeedbackHelper.initAvosCloud(this);
    }
}
