/*
 * Splash screen: it shows a spinning loading view, and after one second it opens StartActivity and
 * finishes itself so Back does not return here. Pause and resume are reported to UmengHelper.
 */
package com.jallelor.syrino;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.start.ui.StartActivity;
import com.jallelor.syrino.ui.LoadingView;
import com.jallelor.syrino.util.InputMethodLeakFixer;

public class EntranceActivity extends AppCompatActivity {

    Handler handler;
    LoadingView loadingView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance);
        loadingView = findViewById(R.id.loading_view_rv);
        loadingView.startSpinning();
        // A Handler built with no arguments binds to the calling thread's Looper, here the main
        // thread, so the delayed launch runs on the UI thread.
        handler = new Handler();
        handler.postDelayed(()->{
            StartActivity.launch(EntranceActivity.this);
            // finish() removes the splash from the back stack once the next screen is started.
            finish();
        }, 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left with Back inside the first second: the next screen is not opened.
        handler.removeCallbacksAndMessages(null);
        loadingView.stopSpinning();
        InputMethodLeakFixer.fixLeak(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengHelper.onSessionPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengHelper.onSessionResume(this);
    }
}
