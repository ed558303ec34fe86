/*
 * Shows a placeholder collection screen built on MainFragment, with a toolbar, a button and a
 * text. It gives MainFragment its theme color, a translucent status bar style and menu resource 0.
 * Once the view exists, it binds the views and sets the toolbar and title. It then adjusts the
 * button and the text through StatusBarHelper, depending on whether the navigation bar is hidden.
 * Tapping the button asks the host activity to switch to the tab registered for nav_fragment_1.
 */
package com.jallelor.syrino.gallery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.jallelor.syrino.main.ui.MainFragment;
import com.jallelor.syrino.tabs.TabRegistry;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.StatusBarHelper;

public class GalleryBlankFragment extends MainFragment implements View.OnClickListener {

    @BindView(R.id.gallery_blank_toolbar)
    Toolbar toolbar;
    @BindView(R.id.gallery_blank_button)
    Button runButton;
    @BindView(R.id.gallery_blank_text)
    TextView nodataText;

    @Override
    public int getThemeColor() {
        return R.color.colorStatusBar;
    }

    @Override
    public StatusBarStyle getStatusBarStyle() {
        return StatusBarStyle.TRANSLUCENT;
    }

    @Override
    public int getMenuRes() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // The tab index comes from TabRegistry's lookup of nav_fragment_1, so it follows the order
        // in which tabs were registered; it is passed to the host together with true.
        getHostActivity().navigateTo(TabRegistry.getInstance().indexOfId(R.id.nav_fragment_1), true);
    }

    public static GalleryBlankFragment newInstance() {
        return new GalleryBlankFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_gallery_blank, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.debug("");
        // Binding must come before the lines below, which use toolbar, runButton and nodataText.
        ButterKnife.bind(this, view);

        setupToolbar(toolbar, 2);
        setTitleRes(R.string.nav_title_collection);

        int systemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        // The mask test is true only when the hide-navigation flag is set in the decor view's
        // current visibility flags.
        boolean isNavigationHidden = (systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        StatusBarHelper.updateForStatusBar(getContext(), runButton, !isNavigationHidden);

        StatusBarHelper.updateForStatusBar(getContext(), nodataText, !isNavigationHidden);

        runButton.setOnClickListener(this);

    }

}
