/*
 * Carries version details read from JSON through Gson, whose SerializedName annotations map the
 * upper-case keys onto these fields. formatUpdateText turns them into text for an update dialog.
 * There are no setters or constructors, so values arrive through Gson.
 */
package com.jallelor.syrino.entity;

import android.content.Context;

import com.jallelor.syrino.R;
import com.jallelor.syrino.util.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Entity of last version info.
 */
public class VersionInfo {
    @SerializedName("VERSION_NAME")
    private String versionName;

    @SerializedName("VERSION_CODE")
    private int versionCode;

    @SerializedName("URL")
    private String url;

    /**
     * Null when the JSON has no CHANNEL_URLS key, since Gson leaves absent fields at their
     * defaults.
     */
    @SerializedName("CHANNEL_URLS")
    private Map<String, String> channelUrls;

    @SerializedName("DATE")
    private long date;

    @SerializedName("UPDATE_LOG")
    private String updateLog;

    /**
     * Fills update_dialog_text with three arguments in order: this versionName, the result of
     * AppUtils.getVersionName(), then updateLog. The string resource must keep that placeholder
     * order.
     */
    public String formatUpdateText(Context context) {
        return context.getString(R.string.update_dialog_text,
                versionName,
                AppUtils.getVersionName(),
                updateLog);
    }

    public long getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public Map<String, String> getChannelUrls() {
        return channelUrls;
    }
}
