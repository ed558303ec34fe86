/*
 * First-run guidance screen: three fragments run in a ViewPager with a circle indicator, and one
 * button either advances a page or ends the guidance. Page changes zoom the style fragment in or
 * out and hide the button on the last page, where that fragment's done button takes over. Each way
 * out goes through finishGuidance, which sets the preference flag that launch reads to pick this
 * screen or MainActivity.
 */
package com.jallelor.syrino.start.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.main.ui.MainActivity;
import com.jallelor.syrino.util.PrefsUtils;
import com.jallelor.syrino.ui.BallsAnimatorView;
import com.jallelor.syrino.ui.FragmentPagerImpl;

import java.util.Arrays;

import me.relex.circleindicator.CircleIndicator;

public class StartActivity extends AppCompatActivity {
    @BindView(R.id.ball_animator) BallsAnimatorView ballsAnimatorView;
    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.button) AppCompatButton button;
    @BindView(R.id.indicator) CircleIndicator indicator;
    WelcomeFragment welcomeFragment;
    BpmFragment bpmFragment;
    StyleFragment styleFragment;

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly: only the positive choice ends the guidance, and
        // the negative button with a null listener just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.guidance_back_press_hint)
                .setPositiveButton(R.string.sure, (dialog, which) -> finishGuidance())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);

        welcomeFragment = new WelcomeFragment();
        bpmFragment = new BpmFragment();
        styleFragment = new StyleFragment();

        // Fragment order fixes the page indices used below (0 welcome, 1 bpm, 2 style), and the
        // titles array follows the same order.
        FragmentPagerImpl fragmentPagerImpl = new FragmentPagerImpl(
                getSupportFragmentManager(),
                Arrays.asList(new Fragment[] { welcomeFragment, bpmFragment, styleFragment }),
                new String[] { WelcomeFragment.class.getSimpleName(), BpmFragment.class.getSimpleName(), StyleFragment.class.getSimpleName() }
        );
        viewPager.setAdapter(fragmentPagerImpl);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Index 2 is the last page: reaching it zooms the style view in and hides the
                // button, and leaving it zooms out and shows the button again.
                if (position == 2) {
                    styleFragment.show();
                    button.setVisibility(View.GONE);
                } else {
                    styleFragment.hide();
                    button.setVisibility(View.VISIBLE);
                }
            }
        });

        button.setOnClickListener(v -> {
            if (viewPager.getCurrentItem() == 2) {
                finishGuidance();
            } else {
                // From page 0 a click scrolls smoothly to page 1, and from 1 to 2; on the last
                // page it finishes instead.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        });

        ballsAnimatorView.restart();
        ballsAnimatorView.slowDown();

        // Logged while the flag is not yet set, as it is when launch() opens the guidance.
        if (!PrefsUtils.getBoolean("guidance_has_showed", false, this)) {
            UmengHelper.trackUserAction(this, UmengHelper.UserAction.TUTORIAL);
        }
    }

    public void finishGuidance() {
        // The flag is written before MainActivity opens, so later calls to launch skip the
        // guidance.
        PrefsUtils.putBoolean("guidance_has_showed", true, this);
        // CLEAR_TOP removes activities above an existing MainActivity in the task, and finish
        // drops this screen so back cannot return to it.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    public static void launch(Context context) {
        if (!PrefsUtils.getBoolean("guidance_has_showed", false, context)) {
            context.startActivity(new Intent(context, StartActivity.class));
        } else {
            context.startActivity(new Intent(context, MainActivity.class));
        }
    }

}
