package com.jallelor.syrino.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

/*
Forwards touch events to every child under the initial touch point
as well as to the view itself.
* */
public class FlexibleRecyclerView extends RecyclerView {
    public FlexibleRecyclerView(@NonNull Context context) {
        super(context);
    }

    public FlexibleRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexibleRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This holds the children hit by the last ACTION_DOWN. They receive every later event of that
     * gesture.
     */
    private LinkedList<View> touchedViews=new LinkedList<>();

    //detect if a point is within a given view
    private boolean isPointInView(View view, float x, float y){
        if (view == null) return false;

        int[] location = new int[2];
        // Screen coordinates are used to match getRawX/getRawY.
        view.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();

        // Every edge is inclusive, so a point on a shared border hits both neighbouring children.
        return (y >= top && y <= bottom && x >= left && x <= right);
    }

    //detect if a touch event hits one or more children of the RecyclerView,
    //then dispatch the event to those children and the view itself.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try{
            // The hit set is rebuilt only on ACTION_DOWN. Later events go to the same children
            // even after the finger leaves them.
            if(ev.getAction()==MotionEvent.ACTION_DOWN) {
                touchedViews.clear();
                for (int i = 0; i < getChildCount(); i++) {
                    View view = getChildAt(i);
                    if (isPointInView(view, ev.getRawX(), ev.getRawY())) {
                        touchedViews.add(view);
                    }
                }
            }
            boolean result=false;
            for(View v:touchedViews){
                // Every hit child gets the event, in its own coordinates. The result is true if any
                // of them consumed it.
                ev.offsetLocation(getScrollX() - v.getLeft(), getScrollY() - v.getTop());
                result|=v.dispatchTouchEvent(ev);
                ev.offsetLocation(v.getLeft() - getScrollX(), v.getTop() - getScrollY());
            }
            // Calling onTouchEvent directly skips interception, so the list itself can still
            // scroll.
            result|=onTouchEvent(ev);
            return result;
        }catch (Exception e){
            // On any exception, normal RecyclerView dispatch is used instead.
            return super.dispatchTouchEvent(ev);
        }
    }
}
