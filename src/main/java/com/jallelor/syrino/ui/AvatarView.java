/*
 * Shows a user's avatar through Fresco and evicts the pipeline's cached image when the caller's
 * modification value differs from the one last stored for that URI. Both setAvatar overloads route
 * into updateAvatarIfModified, while updateAvatar forces eviction and stores the negated value as
 * a marker. Stored values live in a private SharedPreferences file keyed by URI string, with 0
 * meaning nothing is stored. While the view is pressed, a darkening colour filter is applied to it
 * and to its drawable.
 */
package com.jallelor.syrino.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.util.AppLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import app.syrino.auth.UserProfile;

public class AvatarView extends AttachableDraweeView {


    /**
     * Each row adds -50 to the red, green and blue channels and leaves alpha unchanged, so every
     * pixel darkens by a fixed amount.
     */
    private static final float[] brightnessMatrix = new float[]{
           1,0,0,0,-50,
           0,1,0,0,-50,
           0,0,1,0,-50,
           0,0,0,1,0
    };

    public static final ColorMatrixColorFilter pressedFilter = new ColorMatrixColorFilter(brightnessMatrix);

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AvatarView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private int getCachedTime(String uri) {
        return getAvatarCachePref().getInt(uri, 0);
    }

    /**
     * A write is skipped only when the new value is the exact negation of the old one and not
     * negative. With old -500 and new 500 the sum is 0, so the marker left by updateAvatar stays.
     * Old 0 with new 0 is also skipped.
     */
    private void putCacheTime(String uri, int time) {
        if (getCachedTime(uri) + time != 0 || time < 0) {
            AppLog.debug("put cache time, old = " + getCachedTime(uri) + ", new = " + time);
            getAvatarCachePref().edit().putInt(uri, time).apply();
        }
    }

    private SharedPreferences getAvatarCachePref() {
        return getContext().getSharedPreferences(getContext().getPackageName() + "_avatar_cache", Context.MODE_PRIVATE);
    }


    /**
     * update avatar no matter remote has been modified or not,
     * this should only be called after updating avatar intentionally.
     */
    public void updateAvatar(String uri) {
        if (uri != null) {
            int cacheTime = -getCachedTime(uri); // make a forced inconsistency
            AppLog.debug("updateAvatar, uri = " + uri + ", cacheTime = " + cacheTime);
            Fresco.getImagePipeline().evictFromCache(Uri.parse(uri));
            // With a stored 500 this writes -500. With nothing stored the value is 0, and
            // putCacheTime writes nothing.
            putCacheTime(uri, cacheTime);
        } else {
            AppLog.warn("updateAvatar, but uri is null.");
        }
        // Calls the parent directly so that this class's setImageURI override does not log its
        // warning.
        super.setImageURI(uri);
    }

    public void updateAvatarIfModified(String uri, int lastModified) {
        int cachedTime = getCachedTime(uri);
        // A negative stored value skips eviction, since updateAvatar has already evicted this
        // image.
        if (uri != null && cachedTime >= 0 && lastModified != cachedTime) {
            AppLog.debug("Avatar has been outdated. (cache = " + cachedTime + ", modified = " + lastModified + ", uri = " + uri + "). Clear cache.");
            Fresco.getImagePipeline().evictFromCache(Uri.parse(uri));
        }
        if (cachedTime != lastModified) {
            putCacheTime(uri, lastModified);
        }
        super.setImageURI(uri);
    }

    public void setAvatar(@Nullable User user) {
        if (user == null) {
            super.setImageURI((Uri) null);
        } else {
            updateAvatarIfModified(user.getAvatarUrl(), user.getLastModifiedTime());
        }
    }

    public void setAvatar(@Nullable UserProfile userProfile) {
        if (userProfile == null) {
            super.setImageURI((Uri) null);
        } else {
            updateAvatarIfModified(userProfile.getAvatarUrl(), userProfile.getAge());
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        AppLog.warn("Use setAvatar instead.");
        super.setImageURI(uri);
    }

    @Override
    public void setPressed(boolean pressed) {
        applyPressedFilter(pressed);
        super.setPressed(pressed);
    }

    private void applyPressedFilter(boolean isPressed) {
        if (isPressed) {
            setDrawingCacheEnabled(true);
            setColorFilter(pressedFilter);
            // The current drawable is filtered too, and it is null-checked because no image may be
            // set yet.
            if (getDrawable() != null) {
                getDrawable().setColorFilter(pressedFilter);
            }
        } else {
            setColorFilter(null);
            if (getDrawable() != null) {
                getDrawable().setColorFilter(null);
            }
        }
    }

}
