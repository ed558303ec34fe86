/*
 * Builds a JPEG to share a run result. It inflates a header with the user's name, avatar, date and
 * time, and a tail view, then starts each avatar load by hand. Each view is emitted once its image
 * has finished or failed. After both arrive, the io scheduler stacks header, the viewer's content
 * and tail into one bitmap. That bitmap is saved to a public picture file, whose File is delivered
 * on the main thread.
 */
package com.jallelor.syrino.result.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jallelor.syrino.R;
import com.jallelor.syrino.account.AccountManager;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.util.BitmapUtils;
import com.jallelor.syrino.util.DimenUtils;
import com.jallelor.syrino.util.TimeUtils;
import com.jallelor.syrino.util.IoUtils;
import com.jallelor.syrino.util.LogUtils;
import com.jallelor.syrino.ui.AttachableDraweeView;
import com.jallelor.syrino.ui.AvatarView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.Iterator;

/**
 * Logic of generating a jpeg of a running result for sharing.
 */

public class ShareImageGenerator {
  public static Single<File> generateShareImage(final ViewGroup viewer,
      final Activity activity,
      final ExerciseRecord result) {
    // There is no subscribeOn, so inflation and text setup run on the thread that subscribes. The
    // take of two completes the stream once both views have reported.
    return Observable.create((ObservableOnSubscribe<View>) emitter -> {
      LogUtils.debug("generate header & tail");

      @SuppressLint("InflateParams")
      View header = activity.getLayoutInflater().inflate(R.layout.layout_share_header,
          viewer, false);
      // The views arrive in whichever order their images finish, so the tags, not the list
      // positions, tell header from tail below.
      header.setTag("header");

      final TextView name = header.findViewById(R.id.share_name);
      final AvatarView avatar = header.findViewById(R.id.share_avatar);
      final TextView time = header.findViewById(R.id.share_time);
      final TextView date = header.findViewById(R.id.share_date);
      date.setText(TimeUtils
          .formatDate(result.getEpochSecond(), activity));
      time.setText(TimeUtils
          .formatTime(result.getEpochSecond(), activity));
      final User user = AccountManager.loadAccount(activity);
      // Without an account, the name stays as inflated and the avatar is loaded with a null uri.
      Uri uri = null;
      if (user != null) {
        name.setText(user.getUserName());
        uri = Uri.parse(user.getAvatarUrl());
      }
      loadAvatarThenDraw(avatar, header, emitter, uri);

      @SuppressLint("InflateParams")
      View tail = activity.getLayoutInflater().inflate(R.layout.layout_share_tail,
          viewer, false);
      tail.setTag("tail");
      // The tail's avatar is always given a null uri.
      loadAvatarThenDraw((AttachableDraweeView) tail.findViewById(R.id.short_avatar), tail,
          emitter, null);
    })
        .take(2L)
        .toList()
        .observeOn(Schedulers.io())
        .map(list -> {
          LogUtils.debug("view to file");

          View tail = null;
          View header = null;
          // A view with neither tag is ignored, and a missing view stays null, which captureBitmap
          // tolerates.
          for (Iterator<View> iterator = list.iterator(); iterator.hasNext();) {
            View view = iterator.next();
            if ("tail".equals(view.getTag())) {
              tail = view;
            } else if ("header".equals(view.getTag())) {
              header = view;
            }
          }

          Bitmap bitmap = captureBitmap(viewer, header, tail, activity);
          // Drawn, so the avatar controllers attached by hand are detached, releasing their images.
          if (header != null) {
            ((AttachableDraweeView) header.findViewById(R.id.share_avatar)).getController().onDetach();
          }
          if (tail != null) {
            ((AttachableDraweeView) tail.findViewById(R.id.short_avatar)).getController().onDetach();
          }
          // The name comes from the run's epoch second, so sharing the same run again targets the
          // same file.
          File outputFile = IoUtils.getPublicPictureFile("syrino_" +
              result.getEpochSecond() + ".jpg");
          BitmapUtils
              .saveAsJpeg(bitmap, outputFile);
          return outputFile;
        })
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The views are never attached to a window, so they are measured here at the exact screen width
   * with unlimited height and laid out at the origin. This gives them the sizes that drawing and
   * captureBitmap's getHeight calls rely on.
   */
  private static void measureAndLayout(View view) {
    view.measure(
        View.MeasureSpec.makeMeasureSpec(DimenUtils.getScreenWidth(view.getContext()),
            View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
  }

  /**
   * Layout comes first, so the view is sized before its image arrives. Both the failure and the
   * final-image callbacks emit the view, so a failed avatar load still lets the stream reach its
   * two views.
   */
  private static void loadAvatarThenDraw(final AttachableDraweeView avatar,
      final View view, final ObservableEmitter<View> emitter, @Nullable Uri uri) {
    measureAndLayout(view);
    AbstractDraweeControllerBuilder controllerBuilder =
        Fresco.newDraweeControllerBuilder()
            .setOldController(avatar.getController())
            .setUri(uri);
    controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
      @Override
      public void onFailure(String id, Throwable throwable) {
        // The drawable is made visible before the view goes downstream to be drawn off screen.
        avatar.getDrawable().setVisible(true, true);
        emitter.onNext(view);
      }

      @Override
      public void onFinalImageSet(String id, @javax.annotation.Nullable ImageInfo imageInfo,
          @javax.annotation.Nullable Animatable anim) {
        avatar.getDrawable().setVisible(true, true);
        emitter.onNext(view);
      }
    });
    DraweeController controller = controllerBuilder.build();
    avatar.setController(controller);
    // With no window attach to trigger it, the controller is attached here to start the image
    // request.
    controller.onAttach();
    avatar.notifyAttached();
  }

  /**
   * Height is the header plus the viewer's children plus the tail. With heights 200, 300 + 500 and
   * 150, the bitmap is 1150 tall, the viewer starts at 200 and the tail at 1000. The width is the
   * viewer's.
   */
  private static Bitmap captureBitmap(ViewGroup viewer, @Nullable View header, @Nullable View tail,
      Activity activity) {
    int height = 0;
    for (int i = 0; i < viewer.getChildCount(); i++) {
      height += viewer.getChildAt(i).getHeight();
    }

    // The children's sum, not the viewer's own height, sets where the tail starts.
    int contentHeight = height;
    if (header != null) {
      height += header.getHeight();
    }
    if (tail != null) {
      height += tail.getHeight();
    }
    // The theme's window background fills the bitmap. The second argument of getColor is used only
    // when the attribute gives no colour.
    TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
    int color = a.getColor(0, 0x00FF00FF);
    a.recycle();
    Bitmap bitmap = BitmapUtils
        .createSolidBitmap(viewer.getWidth(), height, color);
    Canvas canvas = new Canvas(bitmap);
    // Each translate moves the origin below the part just drawn, so the parts stack with no
    // overlap.
    if (header != null) {
      header.draw(canvas);
      canvas.translate(0, header.getHeight());
    }
    viewer.draw(canvas);
    canvas.translate(0, contentHeight);
    if (tail != null) {
      tail.draw(canvas);
    }
    return bitmap;
  }
}
