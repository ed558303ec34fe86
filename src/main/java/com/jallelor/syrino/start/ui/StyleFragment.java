/*
 * Last guidance page: holds a style image that zooms in and out as the pager enters and leaves
 * this page, and a done button that ends the guidance through the host StartActivity.
 */
package com.jallelor.syrino.start.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class StyleFragment extends Fragment {
    @BindView(R.id.style_group) SimpleDraweeView styleGroupView;
    @BindView(R.id.done) AppCompatButton doneButton;
    /**
     * Tracks whether the zoom-in has played, so show and hide alternate; calling show twice in a
     * row animates only once.
     */
    private boolean shown = false;

    void hide() {
        // styleGroupView is null until onViewCreated binds it, so a page change before that does
        // nothing and leaves shown unchanged, letting a later show still animate.
        if (shown && styleGroupView != null) {
            styleGroupView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out));
            shown = false;
        }
    }

    void show() {
        if (!shown && styleGroupView != null) {
            styleGroupView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in));
            shown = true;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_style, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The cast requires the host activity to be StartActivity; any other host throws
        // ClassCastException on click.
        doneButton.setOnClickListener(v -> ((StartActivity) getActivity()).finishGuidance());
    }
}
