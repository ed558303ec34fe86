/*
 * A View that, on click, reports a BUTTON event through UmengHelper with the "type" value from its
 * statType XML attribute, then runs any listener set in code.
 */
package com.jallelor.syrino.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.UmengHelper;

import java.util.HashMap;
import java.util.Map;

public class StatisticsButton extends View {
    private Map<String, String> statsParams = null;




    public StatisticsButton(Context context) {
        super(context);
    }

    public StatisticsButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatisticsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without a "type" attribute (and with the one-argument constructor), statsParams stays
        // null and no event is sent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatisticsButton);
        String value = a.getString(R.styleable.StatisticsButton_statType);
        a.recycle();
        if(value != null) {
            if(statsParams == null)
                statsParams = new HashMap<>();
            statsParams.put("type", value);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // Every listener, null included, is wrapped, so the event is still tracked when only null
        // is passed. The non-null wrapper also makes the view clickable. A view whose
        // setOnClickListener is never called reports nothing.
        super.setOnClickListener(v -> {
            if(statsParams !=null)
                UmengHelper.trackEventWithParams(getContext(), UmengHelper.EventType.BUTTON, statsParams);
            if(listener!=null)
                listener.onClick(v);
        });
    }
}
