/*
 * Process-wide list of the app's four tabs in a fixed order, built on the first getInstance call.
 * Callers map a tab id to its position with indexOfId and fetch the tab back with getTab.
 */
package com.jallelor.syrino.tabs;

import com.jallelor.syrino.R;
import com.jallelor.syrino.navigation.AccountNavItem;
import com.jallelor.syrino.beats.ui.BeatsFragment;
import com.jallelor.syrino.gallery.info.GalleryTab;
import com.jallelor.syrino.settings.ui.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

public class TabRegistry {
  private static TabRegistry instance;
  private List<Tab> tabs = new ArrayList<>();
  private static final Object lock = new Object();

  private TabRegistry() {
    tabs.add(new FragmentTab(R.id.nav_fragment_1, BeatsFragment.class));
    tabs.add(new GalleryTab());
    tabs.add(new AccountNavItem());
    tabs.add(new ActivityTab(R.id.nav_activity_2, SettingsActivity.class));
  }

  public static TabRegistry getInstance() {
    // The lock makes sure the list is built only once even when several threads call at the same
    // time.
    synchronized (lock) {
      if (instance == null) {
        instance = new TabRegistry();
      }
    }
    return instance;
  }

  public int indexOfId(int id) {
    final int size = tabs.size();
    for (int i = 0; i < size; i++) {
      Tab tab = tabs.get(i);
      if (tab.getId() == id) {
        return i;
      }
    }
    // -1 means no tab has that id; getTab(-1) throws IndexOutOfBoundsException, so callers check
    // the result first.
    return -1;
  }

  public Tab getTab(int index) {
    return tabs.get(index);
  }
}
