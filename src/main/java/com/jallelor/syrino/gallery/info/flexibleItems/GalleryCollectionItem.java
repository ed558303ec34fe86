/*
 * Flexible-adapter item that summarises one month of exercise records. The constructor takes the
 * month and year from the first record, sums the distances and counts the records, and bind writes
 * these values into a collection row. Identity is the month text followed by the year, so two
 * items for the same month compare equal and hash alike. A selected flag, set from outside,
 * controls whether the row's checkbox is shown and checked.
 */
package com.jallelor.syrino.gallery.info.flexibleItems;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jallelor.syrino.R;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.result.helper.RunningResultHelper;
import com.jallelor.syrino.util.TimeUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import org.threeten.bp.LocalDate;

import java.util.List;

public class GalleryCollectionItem extends eu.davidea.flexibleadapter.items.AbstractFlexibleItem<GalleryCollectionItem.MyViewHolder> {

    private int count;
    private float totalDistance;
    private String monthText;
    private String yearText;
    private Context context;
    private String key;
    private boolean selected = false;


    /**
     * An empty list throws IllegalArgumentException. Only the first record's date sets the month
     * and year; the dates of later records are not checked.
     */
    public GalleryCollectionItem(Context context, @NonNull List<ExerciseRecord> recordList) {
        if (recordList.size() == 0) {
            throw new IllegalArgumentException("list must have content.");
        }
        LocalDate localDate = TimeUtils.localDate(recordList.get(0).getEpochSecond());
        monthText = TimeUtils.formatMonth(localDate.getMonth(), context);
        yearText = String.valueOf(localDate.getYear());
        // Built from the formatted month name, so the key depends on how the context formats month
        // names.
        key = monthText + yearText;
        totalDistance = 0;
        for (int i = 0; i < recordList.size(); i++) {
            // Each boxed distance is unboxed and the running sum is narrowed back to float at
            // every step; distances of 1.5, 2.0 and 0.5 give 4.0, with count 3.
            totalDistance += recordList.get(i).getDistance();
        }
        count = recordList.size();
        this.context = context;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.recycler_item_collection;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GalleryCollectionItem) {
            GalleryCollectionItem item = (GalleryCollectionItem) o;
            return this.key.equals(item.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public MyViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new MyViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, MyViewHolder holder, int position, List<Object> payloads) {
        holder.titleView.setText(yearText);
        holder.dateView.setText(monthText);
        holder.countView.setText(String.valueOf(count));
        holder.distanceView.setText(RunningResultHelper.formatDistance(totalDistance, context));
        // Hidden with INVISIBLE rather than GONE, so the row keeps the same layout whether or not
        // it is selected.
        if (selected) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        holder.checkBox.setChecked(selected);
    }

    public boolean isSelected() {
        return selected;
    }

    public class MyViewHolder extends FlexibleViewHolder {
        public TextView titleView;
        public TextView dateView;
        public TextView countView;
        public TextView distanceView;
        public CheckBox checkBox;

        public MyViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            titleView = view.findViewById(R.id.collection_title);
            dateView = view.findViewById(R.id.collection_date);
            distanceView = view.findViewById(R.id.collection_distance);
            countView = view.findViewById(R.id.collection_count);
            checkBox = view.findViewById(R.id.collection_checkbox);
        }
    }
}
