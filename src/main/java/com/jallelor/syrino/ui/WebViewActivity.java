/*
 * Shows the web page whose URL is the launching Intent's data, under a toolbar, with a progress
 * bar visible while a page loads. configureWebView installs a page client and a chrome client.
 * These forward to protected hooks (shouldOverride, interceptRequest, onPageLoaded,
 * onPageLoadStarted) that do nothing here, so a subclass can change URL handling or react to page
 * events by overriding them. Back walks the WebView history before leaving, and onDestroy detaches
 * and destroys the WebView before the activity is torn down.
 */
package com.jallelor.syrino.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.web_toolbar) Toolbar toolbar;
    @BindView(R.id.web_view) WebView webView;

    protected void loadInitialUrl(WebView webView) {
        // The Intent's data must be set, as createIntent does; the stored Uri is turned back into
        // the URL string.
        webView.loadUrl(getIntent().getData().toString());
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // setMixedContentMode exists from API 21. It keeps http resources out of https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageClient());

        // hardware layer
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldOverride(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // WebView calls shouldInterceptRequest on a background thread, so interceptRequest
            // overrides must not touch views; a null return lets WebView load the resource
            // normally.
            return interceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            onPageLoaded(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            onPageLoadStarted(view, url, favicon);
        }
    }

    protected boolean shouldOverride(WebView view, String url) {
        // false lets the WebView load the URL itself.
        return false;
    }

    protected WebResourceResponse interceptRequest(WebView view, String url) {
        return null;
    }

    protected void onPageLoaded(WebView view, String url) {
    }

    protected void onPageLoadStarted(WebView view, String url, Bitmap favicon) {

    }

    public class ChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // While the activity is finishing, true marks the dialog as handled so none is shown;
            // otherwise WebView's default handling applies. The other three dialog callbacks
            // follow the same rule.
            return isFinishing() || super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return isFinishing() || super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return isFinishing() || super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return isFinishing() || super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Only exactly 100 hides the indeterminate indicator; every lower value shows it.
            if (progress == 100) {
                setProgressBarIndeterminateVisibility(false);
            } else {
                setProgressBarIndeterminateVisibility(true);
            }

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Replaces the R.string.app_privacy title set in onCreate once the page reports its
            // own title.
            setTitle(title);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_privacy);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // With the toolbar as action bar, setTitle calls show in it.
        setSupportActionBar(toolbar);



        // Settings and clients must be in place before the first load, so configureWebView runs
        // before loadInitialUrl.
        configureWebView(webView);
        loadInitialUrl(webView);
    }

    @Override public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this activity.
     */
    public static Intent createIntent(String url,Context context) {
        return new Intent(context, WebViewActivity.class)
                .setData(Uri.parse(url))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }



    @Override protected void onDestroy() {
        if (webView != null) {

            // WebView expects to be out of the view hierarchy before destroy, so it is detached
            // first. Loading is stopped, JavaScript turned off and history cleared before destroy
            // because the view cannot be used afterwards.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }


}
