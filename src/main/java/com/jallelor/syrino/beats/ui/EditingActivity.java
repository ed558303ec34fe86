/*
 * Shows the editing screen: a music style row and four option rows (burning, distance, duration,
 * pace), each with a check image. onCreate binds the views and gives each option row and its check
 * view to an EditingController, which lives until onDestroy releases it. Tapping the style row
 * records the click on the STYLE option and opens the music style screen. bindStyle shows the
 * chosen style's name and picture.
 */
package com.jallelor.syrino.beats.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.jallelor.syrino.beats.controller.EditingController;
import com.jallelor.syrino.editing.option.EditingOption;
import com.jallelor.syrino.entity.Item;
import com.jallelor.syrino.music.ui.MusicStyleActivity;
import com.jallelor.syrino.ui.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

public class EditingActivity extends BaseActivity {
  @BindView(R.id.style_layout) ConstraintLayout styleLayout;
  @BindView(R.id.style_image) SimpleDraweeView styleImage;
  @BindView(R.id.style_title) TextView styleTitle;
  @BindView(R.id.distance_layout) ConstraintLayout distanceLayout;
  @BindView(R.id.distance_check) SimpleDraweeView distanceCheck;
  @BindView(R.id.duration_layout) ConstraintLayout durationLayout;
  @BindView(R.id.duration_check) SimpleDraweeView durationCheck;
  @BindView(R.id.pace_layout) ConstraintLayout paceLayout;
  @BindView(R.id.pace_check) SimpleDraweeView paceCheck;
  @BindView(R.id.burn_layout) ConstraintLayout burnLayout;
  @BindView(R.id.burn_check) SimpleDraweeView burnCheck;
  @BindView(R.id.editing_toolbar) Toolbar toolbar;

  private EditingController editingController;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_editing);
    // The annotated fields stay null until this bind, so every use of them below must come after
    // it.
    ButterKnife.bind(this);
    setTitle(getString(R.string.title_editing));
    setSupportActionBar(toolbar);

    editingController = new EditingController(this);
    editingController.bindItem(EditingOption.BURNING, burnLayout, burnCheck);
    editingController.bindItem(EditingOption.DISTANCE, distanceLayout, distanceCheck);
    editingController.bindItem(EditingOption.DURATION, durationLayout, durationCheck);
    editingController.bindItem(EditingOption.PACE, paceLayout, paceCheck);

    styleLayout.setOnClickListener(l -> {
      EditingOption.STYLE.onButtonClick(getApplicationContext());
      startActivity(MusicStyleActivity.createIntent(this));
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Ends the controller that onCreate made for this activity's views.
    editingController.release();
  }

  public void bindStyle(Item item) {
    styleTitle.setText(item.getName());
    // The item's description is used as the picture's URI, not as text.
    styleImage.setImageURI(item.getDescription());
  }

  public static Intent createIntent(Context context) {
    return new Intent(context, EditingActivity.class);
  }
}
