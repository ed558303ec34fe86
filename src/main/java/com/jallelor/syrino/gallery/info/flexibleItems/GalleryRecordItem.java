/*
 * Swipeable flexible-adapter item for one exercise record, showing its date and time, distance,
 * duration and a map thumbnail. The constructor precomputes the date text, distance and duration,
 * and keeps the record for the thumbnail file and for getRecord. Identity is the record's epoch
 * second as text, so two records with the same second compare equal. The holder supplies its left
 * and right action views as the rear views for the library's swipe handling, and logs when a swipe
 * is released.
 */
package com.jallelor.syrino.gallery.info.flexibleItems;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.jallelor.syrino.R;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.result.helper.MapHelper;
import com.jallelor.syrino.result.helper.RunningResultHelper;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class GalleryRecordItem extends eu.davidea.flexibleadapter.items.AbstractFlexibleItem<GalleryRecordItem.RecordViewHolder> {
    private String dateText;
    private double distance;
    private int duration;
    private Context context;
    private ExerciseRecord record;
    private String key;

    public GalleryRecordItem(Context context, ExerciseRecord record) {
        this.key = String.valueOf(record.getEpochSecond());
        dateText = TimeUtils.formatDateTime(record.getEpochSecond(), context);
        // Narrowed to float first and then stored as double, so any precision beyond float is
        // lost; bind narrows it again for formatting.
        distance = record.getDistance().floatValue();
        duration = record.getDuration();
        this.context = context;
        this.record = record;
        // Turns on swiping for this item in the flexible adapter.
        setSwipeable(true);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.recycler_item_swipeable;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GalleryRecordItem) {
            GalleryRecordItem item = (GalleryRecordItem) o;
            return this.key.equals(item.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    public ExerciseRecord getRecord() {
        return record;
    }

    @Override
    public RecordViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new RecordViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, RecordViewHolder holder, int position, List<Object> payloads) {
        holder.dateView.setText(dateText);
        holder.distanceView.setText(RunningResultHelper.formatDistance((float) distance, context));
        holder.durationView.setText(RunningResultHelper.formatDurationHms(duration, context));
        // Points the image view at a file Uri for the record's map image, which is resolved again
        // on each bind.
        holder.thumbnail.setImageURI(Uri.fromFile(MapHelper.getMapImageFile(record, context)));
    }

    class RecordViewHolder extends FlexibleViewHolder {
        TextView dateView;
        TextView distanceView;
        TextView durationView;
        SimpleDraweeView thumbnail;
        private View leftAction;
        private View rightAction;

        RecordViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            leftAction = view.findViewById(R.id.recycler_item_swipeable_left);
            rightAction = view.findViewById(R.id.recycler_item_swipeable_right);

            dateView = view.findViewById(R.id.recycler_item_swipeable_date);
            distanceView = view.findViewById(R.id.recycler_item_swipeable_distance);
            durationView = view.findViewById(R.id.recycler_item_swipeable_time);
            thumbnail = view.findViewById(R.id.collection_date_thumbnail);
        }

        /**
         * Checks mActionState before delegating to the superclass, so the log reflects the action
         * state at the moment of release.
         */
        @Override
        public void onItemReleased(int direction) {
            // mActionState is the state field inherited from the library's view holder
            if (mActionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                AppLog.info("SWIPE: swiped");
            }
            super.onItemReleased(direction);
        }

        /**
         * The rear views are the action views found once in the constructor, not looked up again
         * on each call.
         */
        @Override
        public View getRearRightView() {
            return rightAction;
        }

        @Override
        public View getRearLeftView() {
            return leftAction;
        }
    }
}
