/*
 * Draws a looping loading animation from three images: a background image moving from the view's
 * centre to its right edge, a spinning image sliding in from off the left edge to the centre, and
 * a pulsing image fixed at the centre. Attaching to a window loads the images, wires three
 * ValueAnimators into one AnimatorSet and starts it. Each update listener only changes drawable
 * bounds or movingPoint and calls invalidate, and onDraw paints from that state. One cycle lasts
 * 2400 ms before the set restarts, and detaching cancels it.
 */
package com.jallelor.syrino.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.jallelor.syrino.R;
import com.jallelor.syrino.util.AppLog;

import org.jetbrains.annotations.NotNull;

public class MusicLoadingView extends View {

    Context context;
    AnimatorSet animatorSet;
    public MusicLoadingView(Context context) {
        super(context);
        this.context = context;
    }

    public MusicLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MusicLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MusicLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    //脉动光环动画
    private ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.1f);
    /**
     * The animated value runs from 1.0 to 1.1 and scales the pulse image's intrinsic size around
     * the view centre; an intrinsic 100x100 image at value 1.1 gets 110x110 bounds.
     */
    ValueAnimator.AnimatorUpdateListener scaleListener = animation -> {
        Float value = (Float) scaleAnimator.getAnimatedValue();
        if (this.pulseDrawable != null) {
            this.pulseDrawable.setBounds(rectAround(getViewCenter(),
            (int) (this.pulseDrawable.getIntrinsicWidth() * value), (int) (this.pulseDrawable.getIntrinsicHeight() * value)));
            invalidate();
        }
    };
    private void setupScaleAnimator() {
        // At twice the slide length (2400 ms) this animator spans the whole cycle. With the
        // interpolator below it rests for the first 1080 ms (fraction under 0.45) and pulses over
        // the next 180 ms. It then holds at full scale 1.1 from 1260 ms to about 1572 ms, pulses
        // back over about 180 ms and rests until 2400 ms.
        scaleAnimator.setDuration(DURATION_MILLIS * 2);
        // piecewise: rest, pulse in, hold, pulse out, rest
        scaleAnimator.setInterpolator(input -> {
            if (0f <= input && input < 0.45f) {
                return 0f;
            }
            if (0.45f <= input && input < 0.525f) {
                return (float) ( 3.0f* Math.pow(((input - 0.45f) / 0.075f) - 1.0, 3)
                                + Math.pow(2 * ((input - 0.45f) / 0.075f - 1.0), 2) + 1);
            }
            if (0.525f <= input && input < 0.655f) {
                return 1.0f;
            }
            if (0.655f <= input && input < 0.72999996f) {
                return (float) -( 3.0f* Math.pow(((input - 0.45f - 0.13f - 0.075f) / 0.075f) - 1.0, 3)
                                + Math.pow(2 * ((input - 0.45f - 0.13f - 0.075f) / 0.075f - 1.0), 2));
            }
            return 0f;
        });
        scaleAnimator.addUpdateListener(scaleListener);
    }
//通过滑动在屏幕移动动画
    private ValueAnimator slideAnimator = ValueAnimator.ofFloat(0f, 1.0f);

        ValueAnimator.AnimatorUpdateListener slideListener = animation -> {
        Float offset = (Float) slideAnimator.getAnimatedValue();
        int centerY = getHeight() / 2;
        if (this.movingDrawable != null) {
            // x runs linearly from minus half the image width, with the whole image just off the
            // left edge, to the view centre. For a 400 px view and a 90 px image, offsets 0, 0.5
            // and 1 give x = -45, 77 and 200.
            movingPoint = new Point(-this.movingDrawable.getIntrinsicWidth() / 2 + (int) (offset * (getWidth() / 2 + this.movingDrawable.getIntrinsicWidth() / 2)), centerY);
            invalidate();
        }
    };

    private void setupSlideAnimator() {
        slideAnimator.setDuration(DURATION_MILLIS);
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.addUpdateListener(slideListener);
    }


    private static final long DURATION_MILLIS = 1200;

    //背景图从中心移向右侧
    private ValueAnimator orbitAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    ValueAnimator.AnimatorUpdateListener orbitListener = animation -> {
        Float offset = (Float) animation.getAnimatedValue();
        int centerY = getHeight() / 2;
        if (this.backgroundDrawable != null) {
            // x is (1 + offset) times half the width, so in a 400 px view offsets 0 and 1 give x =
            // 200 and 400; at the end half of the image lies past the right edge.
            Point movePoint = new Point((int) ((1 + offset) * (getWidth() / 2)), centerY);
            this.backgroundDrawable.setBounds(rectAroundDrawable(movePoint, this.backgroundDrawable));
            invalidate();
        }
    };
    private void setupOrbitAnimator() {
        orbitAnimator.setDuration(DURATION_MILLIS);
        orbitAnimator.setInterpolator(new LinearInterpolator());
        orbitAnimator.addUpdateListener(orbitListener);
    }

    private void loadDrawables() {
        pulseDrawable = ContextCompat.getDrawable(context, R.drawable.common_launch);
        movingDrawable = ContextCompat.getDrawable(context, R.drawable.small_arc_45dp);
        // The spinning image is drawn from this bitmap, while movingDrawable's intrinsic width
        // still drives its slide position.
        rotatingBitmap = drawableToBitmap(movingDrawable);
        if(rotatingBitmap == null) {
            AppLog.info("LOADING: bitmap not load");
        }
        backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.big_circle_45dp);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadDrawables();
        setupScaleAnimator();
        setupSlideAnimator();
        setupOrbitAnimator();
        animatorSet = new AnimatorSet();

        // restart the whole set when it ends unless it was cancelled
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // Reset in onAnimationStart so a restart after a cancel loops again;
            // AnimatorSet.cancel reports onAnimationCancel before onAnimationEnd, so without this
            // flag the cancel in onDetachedFromWindow would restart the set.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animator) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if(!cancelled) {
                    post(()->animatorSet.start());
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                cancelled = false;
            }
        });

        // with() starts the pulse animator together with the slide; after() holds the background
        // animator until the slide ends at 1200 ms, so it finishes at 2400 ms with the pulse
        // animator.
        animatorSet.play(slideAnimator).with(scaleAnimator);
        animatorSet.play(orbitAnimator).after(slideAnimator);
        animatorSet.start();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animatorSet.cancel();
    }

    private Point getViewCenter() {
        return new Point(getWidth() / 2, getHeight() / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paint order sets stacking: background first, then the spinning image, with the pulse
        // image on top.
        drawDrawable(canvas, backgroundDrawable);
        drawRotatingBitmap(canvas, rotatingBitmap, movingPoint);
        drawDrawable(canvas, pulseDrawable);
    }

    private Drawable pulseDrawable = null;
    private Drawable movingDrawable = null;
    private Drawable backgroundDrawable = null;
    private Point movingPoint = null;

    Bitmap rotatingBitmap = null;
    Matrix rotateMatrix = new Matrix();

    private void drawDrawable(Canvas canvas, Drawable drawable) {
        if (drawable != null && isPointVisible(getDrawableCenter(drawable))) {
            drawable.draw(canvas);
        }
    }

    private void drawRotatingBitmap(Canvas canvas, Bitmap bitmap, Point center) {
        if(bitmap != null && isPointVisible(center)) {
            // The matrix is never reset, so each drawn frame adds another 8 degrees; the spin
            // speed follows how often the view redraws, not animator time.
            rotateMatrix.postRotate(8);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap
            .getWidth(), bitmap.getHeight(), rotateMatrix, true);
            // At angles other than right angles a rotated bitmap's bounding box is larger (a 90x90
            // image at 45 degrees needs about 127x127), so the destination rect uses the rotated
            // size to avoid squashing.
            canvas.drawBitmap(rotatedBitmap, null, rectAround(center, rotatedBitmap.getWidth(),
                    rotatedBitmap.getHeight()), null);
        } else {
            AppLog.info("LOADING: bitmap is null");
        }
    }

    private Point getDrawableCenter(@NotNull Drawable drawable) {
        Rect bound = drawable.getBounds();
        return new Point(bound.centerX(), bound.centerY());
    }

    private Rect rectAround(Point point, int width, int height) {
        // Halves use integer division, so an odd size loses one pixel: width 91 gives half 45 and
        // a 90 px wide rect.
        return new Rect(point.x - width / 2, point.y - height / 2, point.x + width / 2, point.y + height / 2);
    }

    private Rect rectAroundDrawable(Point point, @NotNull Drawable drawable) {
        return rectAround(point, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    private boolean isPointVisible(Point point) {
        // A point counts only while the view is VISIBLE and the point lies more than 100 px below
        // the top; for centred images this needs a view at least 202 px tall.
        return getVisibility() == VISIBLE && point.y > 100;
    }

    public static Bitmap drawableToBitmap(Drawable drawable)
    {

        // A BitmapDrawable returns its own bitmap. Any other drawable is rendered into a new
        // ARGB_8888 bitmap at its intrinsic size, which leaves that drawable's bounds at that
        // size. Bitmap.createBitmap throws if either intrinsic dimension is not positive.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
            return bitmapDrawable.getBitmap();
        }

        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);

        // 把 drawable 内容画到画布中
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;

    }


}
