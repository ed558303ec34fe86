/*
 * Handles the status bar. One method makes an activity's status bar opaque and coloured, and the
 * other moves a view out from under translucent system bars. The bar heights come from
 * getSystemDimen, which looks them up by name in the platform's dimen resources.
 */
package com.jallelor.syrino.util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jallelor.syrino.R;

public class StatusBarHelper {

    /**
     * Gives the activity an opaque status bar in the theme's colorPrimaryDark, with the content
     * laid out below it.
     */
    public static void setupStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status flag would override the colour set below, so it is cleared first.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor paint the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        TypedValue value = new TypedValue();
        // With resolveRefs true, value.data holds the colour itself. When the theme lacks the
        // attribute, the bar keeps its current colour.
        if (activity.getTheme().resolveAttribute(R.attr.colorPrimaryDark, value, true)) {
            window.setStatusBarColor(value.data);
        }
    }

    /**
     * For a view drawn under a translucent status bar (and navigation bar): adds the status bar
     * height to its top margin and, when the navigation bar is visible, the navigation bar height
     * to its bottom margin. Views without margin layout params are left as they are.
     */
    public static void updateForStatusBar(Context context, View view, boolean navigationVisible) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            // Margins are added, not set, so calling this twice on one view adds the heights
            // twice.
            margins.topMargin += getHeight(context);
            if (navigationVisible) {
                margins.bottomMargin += getSystemDimen(context, "navigation_bar_height");
            }
            // setLayoutParams makes the view lay out again with the new margins.
            view.setLayoutParams(margins);
        }
    }

    /**
     * The status bar height in px, or 0 when the system does not tell it.
     */
    public static int getHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    private static int getSystemDimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier gives 0 for a name the platform does not have, and 0 px is then returned.
        // getDimensionPixelSize rounds to whole pixels.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

}
