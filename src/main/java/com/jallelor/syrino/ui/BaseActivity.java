/*
 * Screens get analytics reporting by extending this class; a subclass overriding onResume or
 * onPause must call super or its page and session events are lost.
 */
package com.jallelor.syrino.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.jallelor.syrino.analytics.UmengHelper;

/**
 * Base of the app's AppCompat screens. Automatic activity timing is off in UmengHelper.init, so
 * each screen reports its page and session here, page first on resume and page first on pause.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        UmengHelper.startPageTrack(this);
        UmengHelper.onSessionResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengHelper.endPageTrack(this);
        UmengHelper.onSessionPause(this);
    }

}
