/*
 * Tab entry for the collection menu item that chooses between a gallery fragment and a blank
 * fragment based on the mutable flag useGalleryFragment. refreshMode asks the result helper
 * whether any records exist and stores the answer on the registered instance. When asked to, it
 * then tells the main activity to navigate to this tab again.
 */
package com.jallelor.syrino.gallery.info;

import android.content.Context;

import com.jallelor.syrino.R;
import com.jallelor.syrino.gallery.ui.GalleryBlankFragment;
import com.jallelor.syrino.gallery.ui.GalleryFragment;
import com.jallelor.syrino.main.ui.MainActivity;
import com.jallelor.syrino.main.ui.MainFragment;
import com.jallelor.syrino.result.helper.RunningResultHelper;
import com.jallelor.syrino.tabs.BaseTab;
import com.jallelor.syrino.tabs.TabRegistry;

public class GalleryTab extends BaseTab {
    public boolean useGalleryFragment = false;

    public GalleryTab() {
        super(R.id.menu_collection);
    }

    /**
     * Requires the tab registered at that index to be a GalleryTab, or the cast throws.
     */
    public static GalleryTab getCurrent() {
        return (GalleryTab) TabRegistry.getInstance().getTab(getTabId());
    }

    public static int getTabId() {
        return TabRegistry.getInstance().indexOfId(R.id.menu_collection);
    }

    @Override
    public MainFragment createFragment() {
        return useGalleryFragment ? GalleryFragment.newInstance() : GalleryBlankFragment.newInstance();
    }

    @Override
    public int getLayoutId() {
        // Returns 0 in gallery mode and 1 in blank mode, matching createFragment's choice.
        return useGalleryFragment ? 0 : 1;
    }

    public static void refreshMode(Context context, boolean refresh) {
        RunningResultHelper.hasRecords(context, hasRecords -> {
            getCurrent().useGalleryFragment = hasRecords;
            if (refresh && MainActivity.getInstance() != null) {
                MainActivity activity = MainActivity.getInstance();
                if (activity != null) {
                    activity.navigateTo(getTabId(), true);
                }
            }
        });
    }
}
