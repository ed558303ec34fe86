/*
 * Enumerates toggleable editing items, each tied to a preferences key, a default visibility, a
 * drawable and an analytics action. Visibility is read from and written to boolean preferences
 * under the constant's key, and button clicks are reported to the analytics helper as the
 * constant's action.
 */
package com.jallelor.syrino.editing.option;

import android.content.Context;

import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.util.PrefsUtils;

public enum EditingOption {
    STYLE(false, "beats_editing_style", true, R.drawable.select_style, UmengHelper.UserAction.MUSIC_STYLE),
    DISTANCE(true, "beats_editing_distance", false, R.drawable.select_distance, UmengHelper.UserAction.DATA_DIST),
    DURATION(true, "beats_editing_duration", true, R.drawable.select_duration, UmengHelper.UserAction.DATA_DURA),
    PACE(true, "beats_editing_pace", false, R.drawable.select_pace, UmengHelper.UserAction.DATA_PACE),
    BURNING(true, "beats_editing_burn", true, R.drawable.select_burn, UmengHelper.UserAction.DATA_BURN);

    /**
     * When false, putVisible ignores writes, so for STYLE the stored preference is never changed
     * through this enum.
     */
    private boolean editable;
    private String key;
    private boolean defaultValue;
    private int srcId;
    private UmengHelper.UserAction buttonEvent;

    EditingOption(boolean editable,
                  String key,
                  boolean defaultValue,
                  int srcId,
                  UmengHelper.UserAction buttonEvent) {

        this.editable = editable;
        this.key = key;
        this.defaultValue = defaultValue;
        this.srcId = srcId;
        this.buttonEvent = buttonEvent;
    }

    public int getSrcId() {
        return srcId;
    }

    /**
     * Reads the boolean preference under key, passing defaultValue as the fallback.
     */
    public boolean getVisible(Context context) {
        return PrefsUtils.getBoolean(key, defaultValue, context);
    }

    public void onButtonClick(Context context) {
        UmengHelper.trackUserAction(context, buttonEvent);
    }

    public void putVisible(Context context, boolean checked) {
        if (editable) {
            PrefsUtils.putBoolean(key, checked, context);
        }
    }
}
