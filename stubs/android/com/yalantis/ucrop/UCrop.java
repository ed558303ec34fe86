// Stand-in for uCrop's com.yalantis.ucrop.UCrop (com.yalantis:ucrop is served only as support-library
// builds, whose UCropActivity cannot load with AndroidX). The crop screen is the stand-in UCropActivity,
// which crops the source image to a centred square with no user interaction.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yalantis.ucrop.model.AspectRatio;

public class UCrop {

  public static final int RESULT_ERROR = 96;

  public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
  public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
  public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

  private final Uri source;
  private final Uri destination;

  private UCrop(Uri source, Uri destination) {
    this.source = source;
    this.destination = destination;
  }

  /**
   * destination must be a file Uri: the cropped JPEG is written to its path.
   */
  public static UCrop of(Uri source, Uri destination) {
    return new UCrop(source, destination);
  }

  public UCrop withOptions(Options options) {
    // The options are dropped, while uCrop copies them into the intent's extras for its activity
    // to read.
    return this;
  }

  public Intent getIntent(Context context) {
    Intent intent = new Intent(context, UCropActivity.class);
    intent.putExtra(EXTRA_INPUT_URI, source);
    intent.putExtra(EXTRA_OUTPUT_URI, destination);
    return intent;
  }

  public static Uri getOutput(Intent intent) {
    return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
  }

  /**
   * The stand-in crop screen has no controls, frame or grid and always crops a centred square,
   * so these settings change nothing.
   */
  public static class Options {

    public void setShowCropFrame(boolean show) {
    }

    public void setShowCropGrid(boolean show) {
    }

    public void setHideBottomControls(boolean hide) {
    }

    public void setAspectRatioOptions(int selectedByDefault, AspectRatio... aspectRatio) {
    }
  }
}
