/*
 * Draws a heart-rate chart: a smoothed BPM curve over a gradient fill, framed by an axis, vertical
 * grid lines, BPM labels on the left and time labels below. onLayout reads padding and size,
 * computes the plot origin and extent, and rebuilds the curve path; setContent replaces the
 * samples and labels and rebuilds the path too. onDraw paints the fill and curve into an offscreen
 * layer on API 21 and up, erases everything right of revealWidth, then draws the axis, grid and
 * labels on top. playReveal animates revealWidth from 0 to the plot width, so the curve appears
 * from left to right.
 */
package com.jallelor.syrino.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;

import com.jallelor.syrino.R;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.result.helper.RunningResultHelper;
import com.jallelor.syrino.util.CodecUtils;
import com.jallelor.syrino.util.DimenUtils;
import com.jallelor.syrino.util.MathUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The view listens to its own reveal animator, and its only constructor takes an AttributeSet, so
 * it is built from a layout.
 */
public class DiagramView extends View implements ValueAnimator.AnimatorUpdateListener{
    private Context context;
    private Paint yLabelPaint=new Paint(),
                    xLabelPaint=new Paint(),
                    axisPaint=new Paint(),
                    curvePaint=new Paint(),
                    clearPaint=new Paint();
    private Path axisPath=new Path(),
                 curvePath=new Path();
    private ValueAnimator animator;
    /**
     * Rounds each corner of the stroked curve with a 60-pixel radius, which softens the joins
     * between cubic segments.
     */
    private CornerPathEffect cornerEffect=new CornerPathEffect(60);
    private ArrayList<String> labels;
    /**
     * BPM samples, evenly spaced across the plot width; the curve and the Y scale are both derived
     * from their minimum and maximum.
     */
    private ArrayList<Double> bpmValues;
    /**
     * Insets, spacing, stroke widths and text sizes start as plain numbers; only leftInset and
     * bottomInset are converted from dp in loadDimens, and the text sizes are converted from sp
     * when drawn.
     */
    private int originX,originY,plotWidth,plotHeight,measuredWidth,measuredHeight,
            paddingTop=0,
            paddingBottom=0,
            paddingLeft=0,
            paddingRight=0,
            leftInset=32,
            bottomInset=12,
            labelSpacing=8,
            axisStrokeWidth=6,
            curveStrokeWidth=6,
            yLabelTextSize=14,
            xLabelTextSize=10,
            animationDuration=500, //ms
            revealWidth,
            axisColor,
            backgroundColor,
            graphColor;
    /**
     * When true, the curve and fill stay erased (revealWidth 0 after layout) until playReveal
     * runs.
     */
    private boolean hideUntilReveal;
    /**
     * The reveal depends on saveLayer plus a CLEAR xfermode; below API 21 the code skips both the
     * layer and the animation and shows the whole curve.
     */
    private final static boolean hasLayerSupport= Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP;

    @SuppressLint("CustomViewStyleable")
    public DiagramView(Context context, AttributeSet attrs){
        super(context,attrs);
        // Default data drawn until setContent runs: seven equal samples of 135.
        Double initialValue=135.0;
        bpmValues=new ArrayList(Arrays.asList(initialValue,initialValue,initialValue,initialValue,initialValue,initialValue,initialValue));
        labels=new ArrayList(Arrays.asList("03\"12'","06\"24'","09\"46'","12\"48'","16\"00'","19\"48'"));
        this.context=context;
        TypedArray typedArray;
        typedArray=context.obtainStyledAttributes(attrs, R.styleable.DiagramView);
        // curveVisible is read with default true and then inverted, so hideUntilReveal is false
        // unless the attribute is set to false.
        hideUntilReveal=!typedArray.getBoolean(R.styleable.DiagramView_curveVisible,true);
        typedArray.recycle();
        // Reads android:background from the context's theme, falling back to opaque white; the
        // value is only stored here and returned by getBackgroundColor.
        typedArray=context.obtainStyledAttributes(new int[]{android.R.attr.background});
        backgroundColor=typedArray.getColor(0,0xFFFFFFFF);
        typedArray.recycle();
        // CLEAR wipes pixels of the offscreen layer, which is how onDraw hides the part of the
        // curve that is not yet revealed.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        initAxisPaint();
        // Runs after the field initializers, so the dp-converted insets replace their pixel
        // defaults.
        loadDimens();
    }

    private void drawGridLines(Canvas c){
        float sectorWidth;
        if(bpmValues.size()==1){
            sectorWidth=plotWidth;
        }else{
            // Integer division: a plotWidth of 600 with 7 samples gives 100 per sector, the same
            // step the curve uses.
            sectorWidth=plotWidth/(bpmValues.size()-1);
        }
        Paint p=new Paint();
        p.setColor(Color.parseColor("#AA949494"));
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(DimenUtils.dpToPx(context,1));
        // i runs from 1 to n-1, so 7 samples give 6 lines, and the last one sits on the right end
        // of the plot.
        for(int i=1;i<=bpmValues.size()-1;i++){
            c.drawLine(originX+i*sectorWidth,originY,originX+i*sectorWidth,originY-plotHeight,p);
        }

    }

    private void computeLayout() {
        // originY is the bottom edge of the plot; bottomInset plus labelSpacing below it is kept
        // free for the X labels.
        originY = measuredHeight - paddingBottom - bottomInset - labelSpacing;
        originX = paddingLeft + leftInset;
        plotWidth = measuredWidth - paddingLeft - paddingRight - leftInset;
        plotHeight = measuredHeight - paddingTop - paddingBottom - bottomInset - labelSpacing;
        // A relayout resets the reveal to full width unless the curve is still waiting for
        // playReveal.
        revealWidth = hideUntilReveal ? 0 : plotWidth;
    }

    private void initAxisPaint(){
        axisPaint.setStrokeWidth(axisStrokeWidth);
        axisPaint.setStrokeJoin(Paint.Join.MITER);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisColor = Color.parseColor("#595E5D");
        axisPaint.setColor(axisColor);
    }

    //Convert the insets from dp to pixels.
    private void loadDimens() {
        leftInset=DimenUtils.dpToPx(context,32);
        bottomInset=DimenUtils.dpToPx(context,12);
    }

    private void readPaddingAndSize() {
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    public void playReveal(){
        hideUntilReveal = false;
        //revert to the old look on API lower than 21
        if(!hasLayerSupport){
            revealWidth=plotWidth;
            invalidate();
            return;
        }
        // Ends any earlier reveal first, so its animator stops writing revealWidth.
        finishAnimation();
        // plotWidth is read when this is called, so the end point is the width from the last
        // layout.
        animator= ValueAnimator.ofInt(0,plotWidth);
        revealWidth=0;
        animator.addUpdateListener(this);
        // A null interpolator makes ValueAnimator use linear timing, so the reveal edge moves at
        // constant speed.
        animator.setInterpolator(null);
        animator.setDuration(animationDuration);
        animator.start();
    }

    public void finishAnimation(){
        //revert to the old look on API lower than 21
        if(!hasLayerSupport){
            return;
        }
        if(animator!=null&&animator.isRunning()){
            // end() jumps to the final value and fires one last update, which leaves revealWidth
            // at the full width.
            animator.end();
        }
    }
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getGraphColor() {
        return graphColor;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator was built with ofInt, so the animated value is an Integer.
        revealWidth=(int)valueAnimator.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if(hasLayerSupport){
            // Draws into an offscreen layer so that the CLEAR rectangle below erases only this
            // view's fill and curve, not whatever lies behind the view.
            c.saveLayer(null,null);
        }
        drawFill(c);
        drawCurveStroke(c);
        //clear everything right of the reveal edge
        if(hasLayerSupport){
            // Erases from originX + revealWidth to the right edge; with revealWidth 0 the whole
            // curve and fill are gone.
            c.drawRect(originX +revealWidth,0,c.getWidth(),c.getHeight(),clearPaint);
        }
        //axis, grid lines and labels are drawn after the clear so the reveal does not hide them.
        drawAxis(c);
        drawGridLines(c);
        drawYLabels(c);
        drawXLabels(c);
        if(hasLayerSupport){
            c.restore();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Order matters: computeLayout needs the fresh padding and size, and buildCurvePath needs
        // the new origin and plot extent.
        readPaddingAndSize();
        computeLayout();
        buildCurvePath();
    }

    public void setAnimationDuration(int mils){
        animationDuration=mils;
    }

    /**
     * Takes a color resource, not a drawable; it only stores the resolved color and does not
     * repaint.
     */
    public void setBackground(@ColorRes int colorId){
        backgroundColor=getResources().getColor(colorId);
    }

    public void setContent(ExerciseRecord record){
        // The BPM samples are decoded from the record's encoded string.
        bpmValues=new ArrayList(CodecUtils.parseDoubleList(record.getBMPs()));
        labels=new ArrayList(bpmValues.size()-2);
        // Labels go only at the interior samples: n samples give n-2 labels, one per interior grid
        // line. For example, a duration of 1200 with 7 samples gives an interval of 200 and labels
        // at 200, 400, ..., 1000, each truncated to int before formatting.
        double interval=(double)record.getDuration()/(bpmValues.size()-1);

        for(int i=1;i<=bpmValues.size()-2;i++){
            labels.add(RunningResultHelper.formatMinutesSeconds((int)(i*interval),getContext()));
        }
        int rgb=record.getColor();
        // The record's color with its saturation boosted becomes the top color of the fill
        // gradient.
        graphColor=MathUtils.boostSaturation(rgb);
        // Rebuilding here keeps the path in step with the new data even when no relayout follows.
        buildCurvePath();
        invalidate();
    }

    public void setGraphColor(@ColorRes int colorId){
        // Stores the resolved color without repainting, and setContent overwrites it later.
        graphColor=getResources().getColor(colorId);
    }

    private void drawXLabels(Canvas c) {
        // Uses labels.size()+1 slots: with setContent's n-2 labels that makes n-1 slots, so label
        // i lands on grid line i.
        int availableWidth = plotWidth, slotCount = labels.size() + 1;
        float slotWidth = availableWidth / slotCount;
        xLabelPaint.setTextSize(DimenUtils.spToPx(context,xLabelTextSize));
        xLabelPaint.setColor(getResources().getColor(R.color.diagram_label_color));
        for (int i = 1; i <= labels.size(); i++) {
            // Each label is centred on its slot boundary by subtracting half its measured width,
            // and its baseline falls at measuredHeight - paddingBottom.
            c.drawText(labels.get(i - 1), originX + slotWidth * i - xLabelPaint.measureText(labels.get(i - 1)) / 2, originY + bottomInset + labelSpacing, xLabelPaint);
        }
    }

    private void drawAxis(Canvas c) {
        axisPath.reset();
        // paddingTop + plotHeight equals originY, so the vertical axis ends on the baseline and
        // then runs plotWidth to the right along it.
        axisPath.moveTo(originX, paddingTop);
        axisPath.lineTo(originX, paddingTop + plotHeight);
        axisPath.rLineTo(plotWidth, 0);
        c.drawPath(axisPath, axisPaint);
    }

    private void drawCurveStroke(Canvas c) {
        curvePaint.setStrokeWidth(curveStrokeWidth);
        curvePaint.setPathEffect(cornerEffect);
        // The curve stroke is a fixed dark grey; only the fill follows graphColor.
        curvePaint.setColor(Color.parseColor("#4E4E4E"));
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setAntiAlias(true);
        c.drawPath(curvePath, curvePaint);
    }

    private void drawFill(Canvas c) {
        Path fillPath = new Path();
        Paint fillPaint = new Paint();
        fillPath.addPath(curvePath);
        // Closes the fill shape: from the curve's last point down to the bottom-right corner,
        // across to originX, then back up to the first point.
        fillPath.lineTo(originX + plotWidth, originY);
        fillPath.lineTo(originX, originY);
        fillPath.close();
        fillPaint.setStyle(Paint.Style.FILL);
        // A vertical gradient from graphColor at the top of the view to fully transparent at its
        // bottom, clamped outside that range.
        Shader shader = new LinearGradient(measuredWidth / 2, 0, measuredWidth / 2, measuredHeight, graphColor, Color.parseColor("#00000000"), Shader.TileMode.CLAMP);
        fillPaint.setShader(shader);
        c.drawPath(fillPath, fillPaint);
    }

    private void buildCurvePath() {
        // floor rounds the minimum down to a multiple of 10, and ceil rounds the maximum down and
        // then adds 10, so diff is at least 10. For example, values from 123.4 to 158 give floor
        // 120, ceil 160 and diff 40.
        int ceil = (Collections.max(bpmValues).intValue() / 10) * 10 + 10;
        int floor = (Collections.min(bpmValues).intValue() / 10) * 10;
        int diff = ceil - floor;
        curvePath.reset();
        // The step between samples uses integer division, like the grid lines, so the points sit
        // on them.
        float slot = plotWidth / (bpmValues.size() - 1);
        float point;
        // pointY carries the previous sample's normalised height for the first control point.
        float pointY = (bpmValues.get(0).floatValue() - floor) / diff;
        for (int i = 0; i < bpmValues.size(); i++) {
            // The normalised height of 135 with floor 120 and diff 40 is 0.375, so it is drawn
            // 0.375 of plotHeight above originY.
            point = (bpmValues.get(i).floatValue() - floor) / diff;
            if (i == 0) {
                curvePath.moveTo(originX, originY - (plotHeight * point));
            } else {
                // Control points sit 40 px right of the previous point at its height and 40 px
                // left of the current point at its height, so the curve is flat at each sample and
                // eases between them.
                curvePath.cubicTo(
                        originX + (i - 1) * slot + 40, originY - (plotHeight * pointY),
                        originX + i * slot - 40, originY - (plotHeight * point),
                        originX + i * slot, originY - (plotHeight * point));
            }
            pointY = point;
        }
    }

    private void drawYLabels(Canvas c) {
        int gap = 5;
        int ceil = (Collections.max(bpmValues).intValue() / 10) * 10 + 10;
        int floor = (Collections.min(bpmValues).intValue() / 10) * 10;
        int diff = ceil - floor;
        // Five labels span the range in four steps of per, computed with integer division. For
        // example, diff 40 gives per 10 and labels 120 to 160 reaching the top; diff 10 with floor
        // 130 gives per 2, labels 130 to 138, and the top label at 0.8 of plotHeight.
        int per = diff / (gap - 1);
        // slot is the height of per on the curve's scale, so each label sits at its own value.
        float slot = (float) plotHeight * per / diff;
        yLabelPaint.setTextSize(DimenUtils.spToPx(context,yLabelTextSize));
        yLabelPaint.setLinearText(true);
        yLabelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        yLabelPaint.setAntiAlias(true);
        yLabelPaint.setColor(getResources().getColor(R.color.diagram_label_color));
        for (int i = 0; i < gap; i++) {
            // Labels start at paddingLeft (originX - leftInset), with each baseline at the height
            // of its value.
            c.drawText((floor + per * i) + "", originX - leftInset, originY - slot * i, yLabelPaint);
        }
        yLabelPaint.setTextSize(DimenUtils.spToPx(context,12));
        // The unit caption is drawn at 12 sp with a fixed baseline 32 px below the top of the
        // view.
        c.drawText("BPM", originX - leftInset, 32, yLabelPaint);
    }
}
