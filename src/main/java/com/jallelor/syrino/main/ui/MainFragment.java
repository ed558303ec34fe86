/*
 * Base class for the fragments that MainActivity swaps in and out; each one declares a status bar
 * style, a theme color and an options menu. Whenever the fragment's view is created or the
 * fragment is shown again, applySystemUi reconfigures the host window's system bars for that
 * style, and hiding resets them. The registered and hidden flags pair the page-tracking start and
 * end calls across show/hide and resume/pause. The host must be a MainActivity; it is set in
 * onAttach and used by the toolbar, title and window code.
 */
package com.jallelor.syrino.main.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.util.StatusBarHelper;

public abstract class MainFragment extends Fragment {

  /**
   * True while a page-tracking session is open, so this class never calls start or end twice in a
   * row.
   */
  private boolean registered = false;
  private boolean hidden = false;

  private MainActivity hostActivity;

  private void applySystemUi() {
    final Window window = hostActivity.getWindow();
    // Visibility flags are reset to 0 first so nothing from the previous fragment's style carries
    // over.
    window.getDecorView().setSystemUiVisibility(0);
    switch (getStatusBarStyle()) {
      case TRANSLUCENT:
        window
            .getDecorView()
            .setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        break;
      case LIGHT:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
          window.setStatusBarColor(ContextCompat.getColor(getHostActivity(), getThemeColor()));
          window.setNavigationBarColor(ContextCompat.getColor(getHostActivity(), getThemeColor()));
        }

        // On O and later, the light status and navigation bar flags replace the visibility set
        // above, and the navigation bar turns white over the theme color; on M through N only the
        // status bar gets dark icons.
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
          window
              .getDecorView()
              .setSystemUiVisibility(
                  View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                      | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
          window.setNavigationBarColor(Color.WHITE);
        } else if (VERSION.SDK_INT >= VERSION_CODES.M) {
          window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        break;
      case DARK:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
          window.setStatusBarColor(ContextCompat.getColor(getHostActivity(), getThemeColor()));
          window.setNavigationBarColor(ContextCompat.getColor(getHostActivity(), getThemeColor()));
        }
        break;
    }
  }

  protected void setupToolbar(final Toolbar toolbar, final int theme) {
    hostActivity.setSupportActionBar(toolbar);

    // Translucent content draws under the status bar, so the toolbar is pushed down by the status
    // bar height and pinned to the parent top in constraint or relative layouts.
    if (getStatusBarStyle() == StatusBarStyle.TRANSLUCENT) {
      final ViewGroup.LayoutParams params = toolbar.getLayoutParams();
      if (params instanceof ViewGroup.MarginLayoutParams) {
        ((ViewGroup.MarginLayoutParams) params).topMargin = StatusBarHelper.getHeight(hostActivity);
      }
      if (params instanceof ConstraintLayout.LayoutParams) {
        ((ConstraintLayout.LayoutParams) params).topToTop = ConstraintSet.PARENT_ID;
      }
      if (params instanceof RelativeLayout.LayoutParams) {
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_TOP);
      }
      toolbar.setLayoutParams(params);
    }

    final int options =
        ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE;
    hostActivity.setActionBarOptions(options);
    // Theme 1 uses the white menu icon; 2 and any other value use the collapse drawable.
    switch (theme) {
      case 1:
        hostActivity
            .getSupportActionBar()
            .setHomeAsUpIndicator(R.drawable.ic_action_bar_menu_white);
        break;
      case 2:
      default:
        hostActivity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_collapse);
    }
  }

  public void setTitleRes(@StringRes final int titleRes) {
    hostActivity.setTitle(titleRes);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast throws ClassCastException unless the host is a MainActivity.
    hostActivity = (MainActivity) context;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    this.hidden = hidden;
    // Hiding clears the system UI flags and ends tracking; showing reapplies this fragment's bar
    // style and starts tracking, each only when the registered flag says it is needed.
    if (hidden) {
      hostActivity.getWindow().getDecorView().setSystemUiVisibility(0);
      if (registered) {
        UmengHelper.endPageTrack(this);
        registered = false;
      }
    } else {
      applySystemUi();
      if (!registered) {
        UmengHelper.startPageTrack(this);
        registered = true;
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // A hidden fragment has already ended its tracking in onHiddenChanged, so pausing it does
    // nothing. Example: a shown fragment that is resumed and then paused ends tracking once, and
    // resuming starts it again.
    if (registered && !hidden) {
      UmengHelper.endPageTrack(this);
      registered = false;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!registered && !hidden) {
      UmengHelper.startPageTrack(this);
      registered = true;
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // the child view of fragment container must be the CoordinatorLayout
    if (!(view instanceof CoordinatorLayout)) {
      throw new IllegalStateException(
          "Fragment's view isn't wrapped by CoordinatorLayout, which may cause statusbar's crash.");
    }
    // translucent style lets the content draw behind the system bars
    view.setFitsSystemWindows(getStatusBarStyle() != StatusBarStyle.TRANSLUCENT);
    applySystemUi();
  }

  /**
   * Returning false lets MainActivity close the drawer or go back to the home tab; override and
   * return true to consume the press.
   */
  public boolean handleBackPress() {
    return false;
  }

  protected MainActivity getHostActivity() {
    return hostActivity;
  }

  public abstract StatusBarStyle getStatusBarStyle();

  /**
   * Return 0 for no options menu; MainActivity inflates the menu only when the value is non-zero.
   */
  public abstract int getMenuRes();

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return false;
  }

  /**
   * Color resource id used for the status and navigation bars in the LIGHT and DARK styles.
   */
  public abstract int getThemeColor();

  public enum StatusBarStyle {
    TRANSLUCENT,
    LIGHT,
    DARK
  }
}
