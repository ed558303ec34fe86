/*
 * Image view that shows a static map of an exercise track, fetched as an image from the AMap
 * static map service. setMap decodes the record's stored positions, encodes them into the path
 * parameter of the request URL, and loads that URL. Each constructor registers a listener that
 * drops the view's click listener if the load fails, so a failed map is not clickable.
 */
package com.jallelor.syrino.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.model.LatLng;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.util.CodecUtils;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MapDraweeView extends SimpleDraweeView{
    /**
     * Request prefix with a fixed zoom, image size and path style; the encoded track points are
     * appended after its final colon, followed by KEY.
     */
    private final static String LINK_HEAD="https://restapi.amap.com/v3/staticmap?zoom=15&size=600*900&paths=10,0xffa500,1,,:";
    private final static String KEY="&key=YOUR_AMAP_API_KEY";
    @SuppressLint("CheckResult")
    public MapDraweeView(Context context) {
        super(context);
        // setImageURI builds its controller from this same builder, so the failure listener
        // applies to every map load.
        getControllerBuilder().setControllerListener(new BaseControllerListener() {
            @Override
            //Remove the click listener when the map fails to load
            public void onFailure(String id,Throwable t){
                super.onFailure(id,t);
                MapDraweeView.this.setOnClickListener(null);
            }
        });
    }

    public MapDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getControllerBuilder().setControllerListener(new BaseControllerListener() {
            @Override
            //Remove the click listener when the map fails to load
            public void onFailure(String id,Throwable t){
                super.onFailure(id,t);
                MapDraweeView.this.setOnClickListener(null);
            }
        });

    }

    public MapDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getControllerBuilder().setControllerListener(new BaseControllerListener() {
            @Override
            //Remove the click listener when the map fails to load
            public void onFailure(String id,Throwable t){
                super.onFailure(id,t);
                MapDraweeView.this.setOnClickListener(null);
            }
        });
    }

    //Builds a static map URL that draws the given track.
    private static String buildStaticMapUrl(List<LatLng> location){
        return LINK_HEAD.concat(CodecUtils.latLngListToString(location)).concat(KEY);
    }

    public void setMap(ExerciseRecord record){
        // Posting defers the load to the view's message queue, so it runs on the UI thread after
        // pending work.
        this.post(new Runnable() {
            @Override
            public void run() {

                MapDraweeView.this.setImageURI(buildStaticMapUrl(CodecUtils.parseLatLngList(record.getPositions())));
            }
        });

    }
}
