/*
 * Hosts two tabs of music styles, recommended and all, in a ViewPager, and shows a spinner while
 * the first load runs. The presenter builds both adapters and pushes them in through
 * setStyleAdapters. A fragment whose list did not exist yet pulls its adapter back through
 * onStyleTabSelected once its view is created. A finished purchase ends in a dialog that can
 * select the bought style through the presenter.
 */
package com.jallelor.syrino.music.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.jallelor.syrino.entity.Item;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.ui.BaseActivity;
import com.jallelor.syrino.ui.FragmentPagerImpl;
import com.jallelor.syrino.ui.LoadingView;
import com.google.android.material.tabs.TabLayout;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.Arrays;

public class MusicStyleActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.loadingView)
    LoadingView loadingView;

    MusicStylePresenter presenter;
    MusicStyleFragment recommendedFragment;
    MusicStyleFragment allFragment;

    /**
     * Fragments whose views are not yet created skip this call, so each fragment also asks for its
     * adapter in onStyleTabSelected.
     */
    public void setStyleAdapters(FlexibleAdapter recommendedAdapter, FlexibleAdapter allAdapter) {
        recommendedFragment.setStyleAdapter(recommendedAdapter);
        allFragment.setStyleAdapter(allAdapter);
    }

    /**
     * Swaps the spinner and the pager; the pager becomes INVISIBLE rather than GONE, so it keeps
     * its layout while hidden.
     */
    public void showLoading(boolean visible) {
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
            loadingView.startSpinning();
        } else {
            loadingView.stopSpinning();
            loadingView.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_style);
        // The view fields are null until this bind, so it must come before the toolbar, pager and
        // tabs are used.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.title_style));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        recommendedFragment = MusicStyleFragment.newInstance(true);
        allFragment = MusicStyleFragment.newInstance(false);
        FragmentPagerImpl adapter = new FragmentPagerImpl(getSupportFragmentManager(), Arrays.asList(recommendedFragment, allFragment), getResources().getStringArray(R.array.style_tabName_array));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Created last: its constructor calls start, which shows loading and hands adapters to
        // both fragments, so the views and fragments must already exist.
        presenter = new MusicStylePresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the loads and event subscription and removes the preference listener that the
        // presenter registered in start.
        presenter.stop();
    }

    public void onStyleTabSelected(boolean isRecommend) {
        AppLog.debug("");
        MusicStyleFragment currentFragment = isRecommend ? recommendedFragment : allFragment;
        currentFragment.setStyleAdapter(presenter.getAdapter(isRecommend));
    }

    /**
     * Buy stores the item's name as the selected style through the presenter; Cancel only closes
     * the dialog.
     */
    public void showPurchaseDialog(Item item) {
        new AlertDialog.Builder(this)
            .setTitle(R.string.title_music_style)
            .setMessage(getString(R.string.music_style_purchase_title, item.getName()))
            .setPositiveButton(R.string.action_buy, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.select(item);
                }
            })
            .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            })
            .show();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MusicStyleActivity.class);
    }
}
