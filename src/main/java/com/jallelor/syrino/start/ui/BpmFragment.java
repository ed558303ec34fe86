/*
 * Second guidance page: inflates its layout, binds the bpm label and the wheel image through the
 * matching view binding, gives the label a custom typeface and starts the wheel rotation as soon
 * as the view exists.
 */
package com.jallelor.syrino.start.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.jallelor.syrino.util.CodecUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class BpmFragment extends Fragment {
    @BindView(R.id.bpm) TextView bpmTextView;
    @BindView(R.id.wheel) SimpleDraweeView wheel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_bpm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, since both fields stay null until this call fills them.
        ButterKnife.bind(this, view);
        bpmTextView.setTypeface(CodecUtils.loadTypeface(getContext()));
        wheel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_wheel));
    }
}
