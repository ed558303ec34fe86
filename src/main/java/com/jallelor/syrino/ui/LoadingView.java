/*
 * Shows five circles in a row across the middle third of the layout, with sizes that pulse in a
 * repeating wave. The constructors add the circles and build a looping animator; startSpinning and
 * stopSpinning start and cancel it. On each frame, the width and height of every circle are
 * recomputed from the shared phase plus that circle's offset.
 */
package com.jallelor.syrino.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jallelor.syrino.R;
import com.jallelor.syrino.util.DimenUtils;

public class LoadingView extends ConstraintLayout{
    /**
     * circleCount sets both how many circles are added and how many children the animator resizes.
     */
    private int circleCount=5, baseSize, sizeAmplitude;
    private ValueAnimator animator;

    private int computeCircleSize(float phi, int index){
        // Sizes range from baseSize-sizeAmplitude to baseSize+sizeAmplitude, which is 4dp to 14dp. Each
        // circle is offset by index/circleCount of a cycle. Circle 0 at phi 0 gets cos 1, so 4dp.
        return (int)(baseSize - sizeAmplitude*Math.cos(2*Math.PI*(phi+index/(double)(circleCount))));
    }

    private void initCircles(int filledColor){
        baseSize=DimenUtils.dpToPx(getContext(),9);
        sizeAmplitude=DimenUtils.dpToPx(getContext(),5);
        for (int i=0;i<circleCount;i++){
            SimpleCircleView circleView=new SimpleCircleView(getContext());
            ConstraintLayout.LayoutParams lp= new ConstraintLayout.LayoutParams(computeCircleSize(0,i),computeCircleSize(0,i));
            lp.startToStart=ConstraintLayout.LayoutParams.PARENT_ID;
            lp.endToEnd=ConstraintLayout.LayoutParams.PARENT_ID;
            lp.topToTop=ConstraintLayout.LayoutParams.PARENT_ID;
            lp.bottomToBottom=ConstraintLayout.LayoutParams.PARENT_ID;
            lp.verticalBias=0.5f;
            // Spreads the circles over the middle third: circle 0 has a bias of 1/3, and each next
            // one adds 1/12, so circle 4 sits at 2/3.
            lp.horizontalBias=(i)*(1/3f/(circleCount-1))+1/3f;
            circleView.setLayoutParams(lp);
            circleView.setFilledColor(filledColor);
            // Adds the view to the layout
            addView(circleView);
        }
        // The phase falls linearly from 1 to 0 each second and then restarts; because it
        // decreases, each size peak passes from lower to higher index, so the wave runs left to
        // right.
        animator= ValueAnimator.ofFloat(1f,0f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(null);
        animator.addUpdateListener(animation -> {
                float phi=(float)animation.getAnimatedValue();
                for (int i=0;i<circleCount;i++){
                    // Treats the first circleCount children as the circles; children inflated from
                    // XML are added after the constructor, so they come after them.
                    SimpleCircleView v=(SimpleCircleView)getChildAt(i);
                    ConstraintLayout.LayoutParams lp=(ConstraintLayout.LayoutParams) v.getLayoutParams();
                    lp.width=computeCircleSize(phi,i);
                    lp.height=computeCircleSize(phi,i);
                    // Setting the params again requests a new layout, which is what makes the size
                    // change show.
                    v.setLayoutParams(lp);
                }
        });
    }

    public LoadingView(Context context) {
        super(context);
        initCircles(Color.GRAY);
    }

    public LoadingView(Context context, AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    public LoadingView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet,i);
        TypedArray typedArray=context.obtainStyledAttributes(attributeSet, R.styleable.LoadingView);
        int filledColor=typedArray.getColor(R.styleable.LoadingView_loadingColor, Color.GRAY);
        typedArray.recycle();
        initCircles(filledColor);
    }

    public void startSpinning(){
        animator.start();
    }

    /**
     * cancel stops the loop and leaves the circles at their current sizes.
     */
    public void stopSpinning(){animator.cancel();}


}
