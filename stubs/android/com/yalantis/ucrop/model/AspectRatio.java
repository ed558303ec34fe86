// Stand-in for uCrop's com.yalantis.ucrop.model.AspectRatio (com.yalantis:ucrop is served only as
// support-library builds that cannot run with AndroidX).
package com.yalantis.ucrop.model;

/**
 * Not Parcelable and without getters, unlike uCrop's AspectRatio.
 */
public class AspectRatio {

  private final String aspectRatioTitle;
  private final float aspectRatioX;
  private final float aspectRatioY;

  public AspectRatio(String aspectRatioTitle, float aspectRatioX, float aspectRatioY) {
    this.aspectRatioTitle = aspectRatioTitle;
    this.aspectRatioX = aspectRatioX;
    this.aspectRatioY = aspectRatioY;
  }
}
