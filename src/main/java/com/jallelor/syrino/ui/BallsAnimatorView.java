/*
 * Simulates coloured balls that push apart when they overlap and bounce off the edges, drawing
 * each one from a pre-rendered bitmap with SCREEN blending. A repeating ValueAnimator serves only
 * as a frame clock whose ticks call stepSimulation. Positions stay in 0..1 on each axis and are
 * mapped to pixels with the view size read after construction. restart, pause and stop move the
 * state field, and a list rebuilt on a worker thread is swapped in only if no pause or stop came
 * first. moveTouch sets the force shared by all balls and the size of the time step.
 */
package com.jallelor.syrino.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jallelor.syrino.R;
import com.jallelor.syrino.util.BitmapUtils;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.DimenUtils;
import com.jallelor.syrino.util.RandomUtils;
import com.jallelor.syrino.util.Vector2;

import java.util.ArrayList;
import java.util.Objects;

public class BallsAnimatorView extends View {

    /**
     * Read once by the runnable posted in init; both are 0 until it runs.
     */
    private int viewWidth;
    private int viewHeight;

    private ValueAnimator animator;

    //======== attributes ========
    private int ballCount = 45;
    private boolean shadowEnabled = false;

    //======== static data ========
    private ArrayList<Integer> colors = new ArrayList<>(3);

    //======== transform data ========
    private float timeStep = 0.01f;
    /**
     * Scales velocity into a force that opposes motion. slowDown sets it to 0, and nothing in this
     * class restores it.
     */
    private float damping = 0.02f;
    /**
     * Holds the last touch in scaled units (x / 9, y / 12). computeForces adds this same vector to
     * every ball, so it acts as a uniform push rather than a point of attraction.
     */
    private Vector2 touchPoint = new Vector2(0, 0);

    //======== dynamic data ========
    private long lastFrameTime;
    private long startTime;
    /**
     * resetTiming sets this to -1, so after a restart 151 steps are measured before frameDelta is
     * frozen.
     */
    private int frameCount;
    /**
     * Milliseconds per step, fed to getPhysicsTime. After the 150th frame it holds the average and
     * is no longer updated: 2400 ms over 150 frames gives 16.
     */
    private long frameDelta;
    /**
     * The list is built on a worker thread in initBalls and handed over on the UI thread. Stepping
     * and drawing wait until its size equals ballCount.
     */
    private ArrayList<Ball> balls = new ArrayList<>(ballCount);
    private State state = State.stop;

    //======== reusable objects ========
    private Paint paint; // reusable Paint for drawing shapes and shadow

    private enum State {running, pause, stop, initing}
    private boolean slowdownEnabled = true;

    public BallsAnimatorView(Context context) {
        super(context);
        init();
    }

    public BallsAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BallsAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BallsAnimatorView);
        ballCount = ta.getInt(R.styleable.BallsAnimatorView_ballCount, ballCount);
        shadowEnabled = ta.getBoolean(R.styleable.BallsAnimatorView_shadowEnabled, shadowEnabled);
        ta.recycle();

        init();
    }

    /**
     * frameDelta is counted in 16 ms frames. For example, 33 ms counts as about 2 frames, giving
     * about 0.02 at a timeStep of 0.01, and 8 ms (120 Hz) counts as half a frame.
     */
    private float getPhysicsTime() {
        if (frameDelta == 0) {
            return timeStep;
        }
        return timeStep * (float) (frameDelta / 16.0); // translate frameDelta to frame count
    }

    private void stepSimulation() {
        // Skips while the list is still being built or has been cleared by stop, since the loops
        // below index up to ballCount.
        if (balls.size() != ballCount) {
            return;
        }
        if (frameCount < 150) {
            long now = System.currentTimeMillis();
            if (startTime == 0) {
                startTime = now;
            }
            frameCount++;
            if (frameCount == 150) {
                frameDelta = (long) ((now - startTime) / 150.0);
            } else {
                if (lastFrameTime != 0) {
                    frameDelta = now - lastFrameTime;
                    // Two steps in the same millisecond are treated as one 16 ms frame.
                    if (frameDelta == 0) {
                        frameDelta = 16;
                    }
                } else {
                    frameDelta = 16;
                }
                lastFrameTime = now;
            }
        }
        // The order matters. computeForces creates each ball's force, collide adds to it, and
        // only then are positions integrated and clamped.
        for (int i = 0; i < ballCount; i++) {
            computeForces(balls.get(i));
        }
        for (int i = 0; i < ballCount - 1; i++) {
            for (int j = i + 1; j < ballCount; j++) {
                collide(balls.get(i), balls.get(j));
            }
        }
        for (int i = 0; i < ballCount; i++) {
            integrate(balls.get(i));
            clampToBounds(balls.get(i));
        }
        invalidate();
    }

    private void init() {
        colors.add(ContextCompat.getColor(getContext(), R.color.bg_green));
        colors.add(ContextCompat.getColor(getContext(), R.color.bg_blue));
        colors.add(ContextCompat.getColor(getContext(), R.color.bg_purple));

        // The animated value is never read. The infinite one-second cycle only makes the update
        // listener fire once per animation frame.
        animator = ValueAnimator.ofFloat(1, 0);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(1000);
        animator.addUpdateListener(valueAnimator -> stepSimulation());

        paint = new Paint();
        paint.setAntiAlias(true);
        // SCREEN blending brightens the area where balls overlap instead of hiding the ball
        // underneath.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Deferred because getWidth and getHeight are still 0 inside the constructor. The size is
        // not read again afterwards.
        post(() -> {
            viewWidth = getWidth();
            viewHeight = getHeight();
        });
    }

    private void initBalls() {
        state = State.initing;
        RandomUtils.resetRandom();
        if (animator.isRunning()) {
            animator.cancel();
        }
        new Thread(() -> {
            ArrayList<Ball> newBalls = new ArrayList<>(ballCount);
            for (int i = 0; i < ballCount; i++) {
                // Start positions lie in the horizontal middle band (0.4 to 0.6) and the upper
                // half (0 to 0.5), in normalized units.
                newBalls.add(createBall(RandomUtils.randomFloat(0.4f, 0.6f), RandomUtils.randomFloat(0, 0.5f)));
            }
            // A pause or stop while the balls were built leaves them unused.
            post(() -> {
                if (state == State.initing) {
                    balls = newBalls;
                    state = State.running;
                    animator.start();
                }
            });
        }).start();
    }

    private void resetTiming() {
        lastFrameTime = 0;
        startTime = 0;
        frameCount = -1;
    }

    //==============================================================================================
    // Helper functions
    //======== touch handling & animation ========
    public static boolean isInvalid(float a)
    {
        return Float.isNaN(a) || Float.isInfinite(a);
    }

    /**
     * Kept within 0..500. Each near-still move adds 1 to it, and each other move subtracts 15
     * while the time step is below full speed.
     */
    int slowdownCounter = 0;
    public void moveTouch(float x, float y) {
        x /= 9.0f;
        y /= 12.0f;

        float xDiff = x - touchPoint.x;
        // The stillness test below uses squared movement under 0.1 scaled units, which is less
        // than about 0.32 units, or about 2.8 px horizontally with the divisor of 9.
        float yDiff = y - touchPoint.y;
        // if user didn't move his finger
        if (xDiff * xDiff + yDiff * yDiff < 0.1 && slowdownEnabled) {
            // make the animation slow down gradually
            if (timeStep > 0.005f) {
                // Counting stops once timeStep falls to 0.005, so the counter settles near 334,
                // where cos(0.334π) is just under 0.5. Slowing alone therefore bottoms out at half
                // speed.
                slowdownCounter++;
            }
        } else if (timeStep < 0.01f) {
            // or else make the animation speed up gradually
            slowdownCounter -= 15;
        }
        // make sure the counter not out of bounds
        if (slowdownCounter < 0) {
            slowdownCounter = 0;
        }
        if (slowdownCounter > 500) {
            slowdownCounter = 500;
        }

        // A counter of 0 gives 0.01, 250 gives about 0.0071, and 500 gives about 0.
        timeStep = (float) Math.cos(slowdownCounter / 1000.0f * Math.PI) * 0.01f;

        touchPoint.x = x;
        touchPoint.y = y;
    }

    public void slowDown() {
        timeStep = 0.002f;
        damping = 0;
    }

    public void setSlowdownEnable(boolean enable) {
        slowdownEnabled = enable;
    }

    public void restart() {
        animator.cancel();
        resetTiming();
        // An incomplete list, left by stop or by a rebuild that was interrupted, is rebuilt
        // asynchronously. A full list kept by pause resumes at once.
        if (balls.size() != ballCount) {
            balls.clear();
            initBalls();
        } else {
            state = State.running;
            animator.start();
        }
    }

    public void pause() {
        animator.cancel();
        if (state == State.running || state == State.initing) {
            AppLog.debug("pause");
            resetTiming();
            animator.cancel();
            state = State.pause;
        }
    }

    public void stop() {
        animator.cancel();
        // Clearing the list makes the next restart build new balls. A stop during initing also
        // makes the pending handover drop its list.
        if (state == State.running || state == State.initing) {
            balls.clear();
            resetTiming();
            state = State.stop;
        }
    }

    private class Ball {
        /**
         * position is normalized to 0..1 on each axis. force is an accumulator that every
         * applyForce empties.
         */
        Vector2 position;
        Vector2 velocity;
        Vector2 force;
        Bitmap bitmap;
        int radius;
        int color;
    }

    private int toPixelX(Ball ball) {
        // Maps 0..1 to a centre between radius and width - radius, so the whole ball stays on
        // screen. With width 1080 and radius 60, 0 gives 60, 0.5 gives 540 and 1 gives 1020.
        return (int) (ball.position.x * (viewWidth - ball.radius * 2) + ball.radius);
    }

    private int toPixelY(Ball ball) {
        return (int) (ball.position.y * (viewHeight - ball.radius * 2) + ball.radius);
    }

    /**
     * color is a colour value taken from colors. The shared paint keeps this colour and alpha,
     * and onDraw draws every bitmap with that paint.
     */
    private Bitmap createBallBitmap(int radius, int color) {
        paint.setColor(color);
        if (shadowEnabled) {
            Bitmap bitmap = BitmapUtils.createSolidBitmap(radius * 2, radius * 2, Color.BLACK);
            paint.setAlpha(200);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawCircle(radius, radius, radius * 0.95f, paint);
            bitmap = BitmapUtils.fastBlur(bitmap, 20, true);
            BitmapUtils.replaceColor(Objects.requireNonNull(bitmap), Color.BLACK, Color.TRANSPARENT);
            return bitmap;
        } else {
            Bitmap bitmap = BitmapUtils.createSolidBitmap(radius * 2, radius * 2, Color.TRANSPARENT);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawCircle(radius, radius, radius, paint);
            return bitmap;
        }
    }

    private Ball createBall(float xpos, float ypos) {
        Ball ball = new Ball();
        ball.velocity = new Vector2(0, 0);
        ball.position = new Vector2(xpos, ypos);
        // The radius is 20 to 27 parts of 360 of the screen width. On a 1080 px screen, a draw of
        // 20 gives 60 px.
        ball.radius = (int) (RandomUtils.randomInt(20, 27) / 360.0 * DimenUtils.getScreenWidth(getContext()));
        ball.color = colors.get(RandomUtils.randomInt(0, 2));
        ball.bitmap = createBallBitmap(ball.radius, ball.color);
        return ball;
    }

    private void integrate(Ball ball) {
        // Replace NaN or infinite velocity components with a fixed speed
        if (isInvalid(ball.velocity.x))
        {
            // NaN > 0 is false, so NaN becomes -4, while +Infinity becomes 4 and -Infinity becomes
            // -4.
            ball.velocity.x = ball.velocity.x > 0 ? 4 : -4;
        }
        if (isInvalid(ball.velocity.y))
        {
            ball.velocity.y = ball.velocity.y > 0 ? 4 : -4;
        }
        Vector2 changeInPosition = Vector2.multiply(ball.velocity, getPhysicsTime());
        ball.position.add(changeInPosition);
    }

    private void clampToBounds(Ball ball) {
        float wallBounce = 0.85f;
        if (ball.position.x <= 0) {
            ball.position.x = 0;
            // Math.abs makes the velocity point back inside while keeping 85% of its speed. A
            // velocity of -2 at the left wall becomes 1.7.
            ball.velocity.x = Math.abs(ball.velocity.x * wallBounce);
        }
        if (ball.position.y <= 0) {
            ball.position.y = 0;
            ball.velocity.y = Math.abs(ball.velocity.y * wallBounce);
        }
        if (ball.position.x >= 1) {
            ball.position.x = 1;
            ball.velocity.x = -Math.abs(ball.velocity.x * wallBounce);
        }
        if (ball.position.y >= 1) {
            ball.position.y = 1;
            ball.velocity.y = -Math.abs(ball.velocity.y * wallBounce);
        }
    }

    private void applyForce(Ball ball) {
        // The accumulated force is scaled by the physics time × 10 (0.1 at
        // 0.01), added to velocity, then cleared.
        ball.velocity.add(Vector2.multiply(ball.force, getPhysicsTime() * 10.0f));
        ball.force.reset();
    }

    private void computeForces(Ball ball) {
        // The force is applied at once. With touch (10, 20), velocity (5, 0) and damping 0.02 it
        // is (9.9, 20), which adds (0.99, 2) to velocity at time 0.01.
        ball.force = new Vector2(touchPoint);
        ball.force.add(Vector2.multiply(ball.velocity, -damping));
        applyForce(ball);
    }

    //==============================================================================================
    // Overrides

    @Override
    protected void onDraw(Canvas canvas) {
        if (balls.size() != ballCount) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The offscreen layer makes the SCREEN blend combine the balls with each other rather
            // than with what was drawn under the view.
            canvas.saveLayer(null, null);
        }
        for (int b = 0; b < ballCount; b++) {
            Ball ball = balls.get(b);
            canvas.drawBitmap(ball.bitmap, toPixelX(ball) - ball.radius, toPixelY(ball) - ball.radius, paint);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.restore();
        }
    }

    public void collide(Ball ball1, Ball ball2) {
        float x1 = toPixelX(ball1);
        float y1 = toPixelY(ball1);
        float x2 = toPixelX(ball2);
        float y2 = toPixelY(ball2);

        // Calculate the distance between two points. If it's closer than the diameter of two balls
        // then the balls are colliding.
        float xOffset = x1 - x2;
        // Quick reject
        if (Math.abs(xOffset) > (ball1.radius + ball2.radius)) {
            return;
        }
        float yOffset = y1 - y2;
        // Quick reject
        if (Math.abs(yOffset) > (ball1.radius + ball2.radius)) {
            return;
        }

        Vector2 diff = new Vector2(xOffset, yOffset);
        float diffX2 = diff.lengthSquared();

        // Contact distance is shrunk to 85% of the radius sum, so balls overlap slightly before
        // they push apart. Two 60 px balls start pushing at 102 px.
        float rad1 = 0.85f * ball1.radius + 0.85f * ball2.radius;
        float rad2 = rad1 * rad1;

        if (diffX2 == 0) {
            // Exactly coincident centres give no direction, so the pair gets opposite random kicks
            // of 1 to 2 on each axis.
            Vector2 randomPoint = new Vector2(RandomUtils.randomFloat(1, 2), RandomUtils.randomFloat(1, 2));
            ball1.velocity.add(randomPoint);
            randomPoint.scale(-1.0f);
            ball2.velocity.add(randomPoint);
            return;
        }

        if (diffX2 < rad2) {
            // The push is diff × 1150 / distance², which is about 1150 / distance in size: at 100
            // px it is about 11.5. The 0.01 keeps the divisor above zero.
            ball1.force.add(Vector2.multiply(diff, 1150.0f / (0.01f + diffX2)));
            ball2.force.add(Vector2.multiply(diff, -1150.0f / (0.01f + diffX2)));
            applyForce(ball1);
            applyForce(ball2);
        }

        // Runs only when the balls are closer than about 92% of the contact distance and the dot
        // product shows they are not separating.
        if (diffX2 <= rad2 * 0.85f && Vector2.dot(diff, Vector2.difference(ball1.velocity, ball2.velocity)) <= 0) {
            Vector2.project(ball1.velocity,diff);
            ball1.velocity.subtract(diff);
            Vector2.project(ball2.velocity,diff);
            ball2.velocity.subtract(diff);
        }
    }
}
