/*
 * Paints a filled circle, optionally blurred, whose radius is half the view's smaller side. The
 * circle is cached in a bitmap that onDraw rebuilds when the size, colour or blur setting changes,
 * then draws at the view's top-left corner.
 */
package com.jallelor.syrino.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jallelor.syrino.util.BitmapUtils;

public class SimpleCircleView extends View {

    private int radius;
    private Bitmap circleBitmap;
    private int filledColor = Color.RED;
    private Paint paint;
    private int lastRadius = 0;
    private boolean blur = false;


    private Bitmap createCircleBitmap(){
        if(blur) {
            // The circle is drawn at 0.95 of the radius on a black square, leaving a margin for
            // the blur to spread. With radius 100 the square is 200 px and the circle 95 px in
            // radius. Black is then passed to replaceColor to become transparent.
            Bitmap bitmap = BitmapUtils.createSolidBitmap(radius * 2, radius * 2, Color.BLACK);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawCircle(radius, radius, radius * 0.95f, paint);
            bitmap = BitmapUtils.fastBlur(bitmap, 20, true);
            BitmapUtils.replaceColor(bitmap, Color.BLACK, Color.TRANSPARENT);
            return bitmap;
        } else {
            Bitmap bitmap = BitmapUtils.createSolidBitmap(radius * 2, radius * 2, Color.TRANSPARENT);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawCircle(radius, radius, radius, paint);
            return bitmap;
        }
    }

    private void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(filledColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public SimpleCircleView(Context context) {
        super(context);
        initPaint();
    }

    public SimpleCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SimpleCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public int getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        int newRadius = Math.min(getWidth(), getHeight()) / 2;
        radius = newRadius;
        // The bitmap is rebuilt only when the radius changes or no bitmap exists. A blur or colour
        // change clears lastRadius, so it is rebuilt on the next draw.
        if(lastRadius != newRadius || circleBitmap == null) {
            if(circleBitmap != null) {
                circleBitmap.recycle();
            }
            circleBitmap = createCircleBitmap();
            lastRadius = newRadius;
        }
        // The bitmap goes at 0,0, so in a 300x200 view the 200 px circle sits at the left rather
        // than in the centre.
        canvas.drawBitmap(circleBitmap, 0, 0, paint);
    }

    public void setBlur(boolean blur) {
        this.blur = blur;
        lastRadius = 0;
        invalidate();
    }

    public void setFilledColor(int filledColor) {
        this.filledColor = filledColor;
        paint.setColor(filledColor);
        lastRadius = 0;
        invalidate();
    }


}
