/*
 * Hosts the app's main screen: a navigation drawer plus a content area that shows one tab fragment
 * at a time. Drawer selections and back presses go through navigateTo. It picks a tab from the
 * shared TabRegistry, then either swaps fragments via showFragment or starts a separate activity.
 * Fragments stay in the fragment manager under tags from fragmentTag and are hidden rather than
 * removed, so going back to a tab reuses its fragment. The drawer header shows the account loaded
 * through AccountManager and reloads it when an ACCOUNT event arrives on the EventBus; onDestroy
 * disposes the subscriptions.
 */
package com.jallelor.syrino.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.EventBus;
import com.jallelor.syrino.R;
import com.jallelor.syrino.account.ui.AccountActivity;
import com.jallelor.syrino.account.AccountManager;
import com.jallelor.syrino.database.StringMatcher;
import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.gallery.info.GalleryTab;
import com.jallelor.syrino.login.ui.SignInActivity;
import com.jallelor.syrino.tabs.ActivityTab;
import com.jallelor.syrino.tabs.BaseTab;
import com.jallelor.syrino.tabs.FragmentTab;
import com.jallelor.syrino.tabs.Tab;
import com.jallelor.syrino.tabs.TabRegistry;
import com.jallelor.syrino.analytics.FeedbackHelper;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.ui.AvatarView;
import com.jallelor.syrino.update.UpdateChecker;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.RxHelper;
import com.google.android.material.navigation.NavigationView;

import java.lang.ref.WeakReference;

public class MainActivity extends AppCompatActivity {
  /**
   * Held weakly so the static getInstance accessor cannot keep a destroyed activity alive; it is
   * set near the end of onCreate.
   */
  private static WeakReference<MainActivity> instance;
  AvatarView avatar;
  TextView userNameView;
  private io.reactivex.disposables.Disposable eventSubscription;
  @BindView(R.id.drawer)
  NavigationView drawer;
  @BindView(R.id.drawer_layout)
  DrawerLayout drawerLayout;
  private io.reactivex.disposables.Disposable avatarSubscription;
  private io.reactivex.disposables.Disposable dataSubscription;
  private MainFragment currentFragment;
  /**
   * Index into the TabRegistry of the tab currently shown; 0 is the home tab that back presses
   * return to.
   */
  private int selectedPosition = 0;
  private TabRegistry navigator;
  /**
   * Drawer selection waiting to be applied once the drawer has finished closing; pendingNavigation
   * marks whether one is waiting.
   */
  private int pendingPosition = -1;
  private boolean pendingNavigation = false;

  public static MainActivity getInstance() {
    return instance == null ? null : instance.get();
  }

  /**
   * Hides every fragment the manager holds in one transaction; commitAllowingStateLoss lets it run
   * even after state has been saved.
   */
  private void hideAllFragments() {
    final FragmentManager fragmentManager = getSupportFragmentManager();
    final FragmentTransaction transaction = fragmentManager.beginTransaction();
    for (Fragment fragment : fragmentManager.getFragments()) {
      if (fragment != null) {
        transaction.hide(fragment);
      }
    }
    transaction.commitAllowingStateLoss();
  }

  private void updateAccountInfo() {
    // Skips if a load is still running; the ACCOUNT event handler disposes the old subscription
    // first, so a fresh load does start.
    if (RxHelper.isActive(avatarSubscription)) {
      return;
    }
    avatarSubscription =
        AccountManager.loadAccountAsync(this.getApplicationContext())
            .subscribe(
                user -> {
                  avatar.setAvatar(user);
                  userNameView.setText(user.getUserName());
                  drawer.getMenu().findItem(R.id.nav_account).setTitle(R.string.action_logout);
                },
                error -> {
                  avatar.setAvatar((User) null);
                  userNameView.setText(R.string.global_not_login_tip);
                  drawer.getMenu().findItem(R.id.nav_account).setTitle(R.string.global_not_login_tip);
                });
  }

  public void openDrawer() {
    drawerLayout.openDrawer(drawer);
  }

  @Override
  public void onBackPressed() {
    // Order of precedence: the fragment's own handling, then closing an open drawer, then
    // returning to tab 0, and only then does the activity handle back as usual.
    if (currentFragment.handleBackPress()) {
      AppLog.debug("fragment onBackPressed()");
    } else if (isDrawerOpen()) {
      closeDrawer();
    } else if (selectedPosition != 0) {
      navigateTo(0, true);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);
    navigator = TabRegistry.getInstance();
    ButterKnife.bind(this);

    // The drawer item id is mapped to a tab index but not applied yet; onDrawerClosed does the
    // navigation, so the fragment swap happens after the drawer closes.
    drawer.setNavigationItemSelectedListener(
        menuItem -> {
          pendingPosition = navigator.indexOfId(menuItem.getItemId());
          pendingNavigation = true;
          if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
          }
          return true;
        });

    drawerLayout.addDrawerListener(
        new DrawerLayout.DrawerListener() {
          @Override
          public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {}

          @Override
          public void onDrawerOpened(@NonNull View drawerView) {}

          @Override
          public void onDrawerClosed(@NonNull View drawerView) {
            if (pendingNavigation) {
              navigateTo(pendingPosition, true);
              pendingNavigation = false;
            }
          }

          @Override
          public void onDrawerStateChanged(int newState) {}
        });

    // Shows the tab at selectedPosition, which is 0 on a fresh start; onResume calls showFragment
    // again for the same tab.
    showFragment((FragmentTab) navigator.getTab(selectedPosition));
    if (savedInstanceState != null) {
      // hide the fragments restored from the saved state
      hideAllFragments();
    }

    avatar = drawer.getHeaderView(0).findViewById(R.id.nav_header_avatar);
    userNameView = drawer.getHeaderView(0).findViewById(R.id.nav_header_username);
    avatar.setOnClickListener(new ProfileClickListener());
    userNameView.setOnClickListener(new ProfileClickListener());
    // Passes false here, while the event handlers below pass whether the gallery tab is the one
    // selected.
    GalleryTab.refreshMode(this, false);
    eventSubscription =
        EventBus.getInstance()
            .subscribe(
                StringMatcher.class,
                matcher -> {
                  // Only the ACCOUNT and RUNNING_RESULT targets are acted on; other StringMatcher
                  // targets are ignored.
                  switch (matcher.target) {
                    case "ACCOUNT":
                      {
                        GalleryTab.refreshMode(
                            this, selectedPosition == GalleryTab.getTabId());
                        // Disposing first gets past the active-load guard in updateAccountInfo, so
                        // the header reloads for the changed account.
                        RxHelper.disposeAll(avatarSubscription);
                        updateAccountInfo();
                        break;
                      }
                    case "RUNNING_RESULT":
                      {
                        GalleryTab.refreshMode(
                            this, selectedPosition == GalleryTab.getTabId());
                        break;
                      }
                    default:
                      break;
                  }
                });
    updateAccountInfo();
    // The sync subscription is kept only so that onDestroy can dispose it.
    dataSubscription = AccountManager.syncAccount(this.getApplicationContext());
    instance = new WeakReference<>(this);
    UpdateChecker.checkUpdate(new WeakReference<>(this), false, true);
    FeedbackHelper.checkNewReplies(getApplicationContext());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // A menu resource of 0 means the current fragment has no options menu.
    if (currentFragment.getMenuRes() != 0) {
      getMenuInflater().inflate(currentFragment.getMenuRes(), menu);
    }
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getInstance().unsubscribe(eventSubscription);
    RxHelper.disposeAll(avatarSubscription);
    RxHelper.disposeAll(dataSubscription);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar home button toggles the drawer instead of navigating up; other items go to the
    // fragment first, then to the activity.
    if (item.getItemId() == android.R.id.home) {
      if (isDrawerOpen()) {
        closeDrawer();
      } else {
        openDrawer();
      }
      return true;
    }
    return currentFragment.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    UmengHelper.onSessionPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    showFragment((FragmentTab) navigator.getTab(selectedPosition));
    setDrawerCheckedItem(selectedPosition);
    UmengHelper.onSessionResume(this);
  }

  private void setDrawerCheckedItem(int position) {
    drawer.setCheckedItem(navigator.getTab(position).getId());
  }

  public boolean isDrawerOpen() {
    return drawerLayout.isDrawerOpen(drawer);
  }

  public void setActionBarOptions(final int flags) {
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      // Clearing to 0 before applying the flags leaves exactly the given display options set, with
      // nothing carried over.
      actionBar.setDisplayOptions(0);
      actionBar.setDisplayOptions(flags);
    }
  }

  public void closeDrawer() {
    drawerLayout.closeDrawer(drawer);
  }

  // 对于 BaseTab，第一次 show 出来的时候会通过 BaseTab#selectedIndex 可以定制想展示的第几个 Fragment
  // 此时需要让 tag 和 Fragment 绑定，其经过 selectedIndex 多次变化后返回原状态时可以重新直接用原 Fragment
  private String fragmentTag(Tab tab) {
    // Example: a BaseTab with id 5 and layout id 2 gets the tag MainActivity:5|2, while a plain
    // tab with id 5 gets MainActivity:5.
    if (tab instanceof BaseTab) {
      return "MainActivity:" + tab.getId() + "|" + ((BaseTab) tab).getLayoutId();
    } else {
      return "MainActivity:" + tab.getId();
    }
  }

  private void showFragment(FragmentTab tab, Bundle args, boolean animation) {
    // Resets the BaseTab's selectedIndex to its layout id, so navigateTo sees the two as equal
    // until something changes selectedIndex again.
    if (tab instanceof BaseTab) {
      ((BaseTab) tab).selectedIndex = ((BaseTab) tab).getLayoutId();
    }

    final FragmentManager fragmentManager = getSupportFragmentManager();
    final FragmentTransaction transaction = fragmentManager.beginTransaction();
    if (animation) {
      transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
    } else {
      transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
    }
    // The previous fragment is hidden, not removed, so its state survives until its tab is shown
    // again.
    if (currentFragment != null) {
      transaction.hide(currentFragment);
    }

    // Looks up a fragment added earlier under this tag; on a miss, a new one is created and added
    // to R.id.content under the same tag.
    currentFragment =
        (MainFragment)
            fragmentManager.findFragmentByTag(fragmentTag(tab));
    if (currentFragment == null) {
      currentFragment = tab.createFragment();
      if (args != null) {
        currentFragment.setArguments(args);
      } else {
        // An empty bundle is set even without args, so a fragment created here has a bundle to
        // clear and refill when it is reused.
        currentFragment.setArguments(new Bundle());
      }
      transaction.add(R.id.content, currentFragment, fragmentTag(tab));
      transaction.show(currentFragment);
    } else {
      // Instead of creating NEW fragment, reuse existing one and configure it with NEW arguments.
      final Bundle reuseArgs = currentFragment.getArguments();
      // Clearing before putAll means a reused fragment sees only the new args; with null args it
      // ends up with an empty bundle.
      reuseArgs.clear();
      if (args != null) reuseArgs.putAll(args);
      transaction.show(currentFragment);
    }
    transaction.commitAllowingStateLoss();
  }

  private void showFragment(FragmentTab tab, Bundle args) {
    showFragment(tab, args, false);
  }

  private void showFragment(FragmentTab tab) {
    showFragment(tab, null);
  }

  private boolean navigateTo(int position, Bundle args, boolean animation) {
    final Tab tab = navigator.getTab(position);
    // Example: tapping tab 2 while on tab 2 returns false and only re-checks the drawer item,
    // unless it is a BaseTab whose selectedIndex no longer matches its layout id.
    if (position == selectedPosition) {
      // same tab with an unchanged index: nothing to switch
      if (!(tab instanceof BaseTab) || ((BaseTab) tab).getLayoutId()
          == ((BaseTab) tab).selectedIndex) {
        AppLog.debug("Ignoring request with arguments: " + args);
        setDrawerCheckedItem(selectedPosition);
        return false;
      }
    }
    if (tab instanceof FragmentTab) {
      // selectedPosition changes only for fragment tabs, so the drawer check and the back-press
      // logic follow the fragment shown.
      selectedPosition = position;
      setDrawerCheckedItem(selectedPosition);
      showFragment((FragmentTab) tab, args, animation);
      return true;
    } else if (tab instanceof ActivityTab) {
      startActivity(((ActivityTab) tab).createIntent(this));
      return false; // original tab is still selected
    } else {
      throw new RuntimeException("unknown type");
    }
  }

  /**
   * Returns true only when a fragment tab was actually shown.
   */
  public boolean navigateTo(int position, boolean animation) {
    return navigateTo(position, null, animation);
  }

  /**
   * Shared by the avatar and the user name; opens the account screen when logged in, otherwise the
   * sign-in screen.
   */
  private class ProfileClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      Intent intent;
      if (AccountManager.isLoggedIn(MainActivity.this)) {
        intent = new Intent(MainActivity.this, AccountActivity.class);
      } else {
        intent = new Intent(MainActivity.this, SignInActivity.class);
      }
      startActivity(intent);
    }
  }
}
