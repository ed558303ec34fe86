/*
 * First guidance page: inflates its layout, binds the wheel image and starts the rotate animation
 * once the view is created.
 */
package com.jallelor.syrino.start.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class WelcomeFragment extends Fragment {
    @BindView(R.id.welcome_wheel) SimpleDraweeView wheel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the pager's fragment manager attaches the view.
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The wheel field is only usable after the bind call above, and each time the view is
        // recreated the animation starts again.
        wheel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_wheel));
    }
}
