/*
 * Lists the run records of one month. The user can delete them by swiping left, with undo, or from
 * the detail screen. onCreate reads the month code from the intent, attaches an empty
 * swipe-enabled adapter and calls loadRuns, which takes records from the intent or loads them all;
 * setupList then keeps that month's records. Three lists describe the same data: runs holds
 * everything loaded, while filteredRuns and items hold the month's records, index-aligned. Every
 * delete path updates these lists along with the adapter. Confirmed swipe deletions go to
 * RunningResultHelper.deleteRecords, and a Timestamp event rebinds every row.
 */
package com.jallelor.syrino.gallery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.EventBus;
import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.gallery.info.Timestamp;
import com.jallelor.syrino.gallery.info.flexibleItems.GalleryRecordItem;
import com.jallelor.syrino.result.helper.RunningResultHelper;
import com.jallelor.syrino.ui.BaseActivity;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.RxHelper;
import com.jallelor.syrino.util.StatusBarHelper;
import com.jallelor.syrino.util.TimeUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.UndoHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RunningListActivity extends BaseActivity implements
        FlexibleAdapter.OnItemClickListener, FlexibleAdapter.OnItemLongClickListener, FlexibleAdapter.OnItemSwipeListener, UndoHelper.OnActionListener, ActionMode.Callback, Consumer<Timestamp> {

    @BindView(R.id.result_list_toolbar)
    Toolbar toolbar;

    @BindView(R.id.result_list_view)
    RecyclerView recyclerView;

    @BindView(R.id.subtitle)
    TextView subTitle;

    /**
     * Created once in onCreate with its listeners registered; setupList only replaces its data.
     */
    private FlexibleAdapter<GalleryRecordItem> adapter;
    private List<GalleryRecordItem> items;

    /**
     * -1 is the value for a missing extra; onCreate rejects it, so after onCreate this holds a
     * real month code.
     */
    private int monthCode = -1;
    private List<ExerciseRecord> runs;
    private List<ExerciseRecord> filteredRuns;

    private Disposable loadDisposable;
    private Disposable deleteDisposable;
    private Disposable timestampDisposable;

    /**
     * Position of the last tapped row, read back in onActivityResult to remove that row.
     */
    private int selectedPosition = -1;
    /**
     * Row count last shown in the subtitle.
     */
    private int itemCount;

    private void setSubTitle(int count) {
        subTitle.setText(RunningResultHelper.formatRunCount(count, this));
    }

    @Override
    public boolean onItemClick(View view, int position) {
        // Stored because onActivityResult receives only request code 1, not which row was opened.
        selectedPosition = position;
        startActivityForResult(RunningResultActivity.createIntent(this, adapter.getItem(position).getRecord()), 1);
        return true;
    }

    public void loadRuns() {
        // A load still in progress is left to finish, and no second one starts.
        if (loadDisposable != null && !loadDisposable.isDisposed())
            return;

        // With the extra set by the three-argument createIntent, the records come from the caller
        // and no load runs; setupList still filters them by month.
        if (getIntent().hasExtra("running_list_data")) {
            // Unchecked cast; the extra must hold a List of ExerciseRecord.
            runs = (List<ExerciseRecord>) getIntent().getSerializableExtra("running_list_data");
            setupList();
        } else {
            loadDisposable = RunningResultHelper.loadRecords(this, (runs) -> {
                this.runs = runs;
                // Releases the finished subscription, so the check at the top does not block a
                // later loadRuns call.
                cancelLoading();
                setupList();
            });
        }
    }

    /**
     * Example: three records, two of them in this month, give filteredRuns and items of size 2 and
     * a subtitle built from count 2.
     */
    public void setupList() {
        items = new ArrayList<>();
        filteredRuns = new ArrayList<>();
        for (int i = 0; i < runs.size(); i++) {
            ExerciseRecord run = runs.get(i);
            int monthCode = TimeUtils.monthIndex(run.getEpochSecond());
            // Keeps only runs from the month given in the intent. filteredRuns and items stay
            // index-aligned.
            if (monthCode == this.monthCode) {
                filteredRuns.add(run);
                items.add(new GalleryRecordItem(this, run));
            }
        }

        // Filled in place: the adapter attached in onCreate holds the swipe setup.
        adapter.updateDataSet(items);
        itemCount = filteredRuns.size();
        setSubTitle(itemCount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this result code, returned for request 1, removes the row at selectedPosition.
        if (requestCode == 1 && resultCode == RunningResultActivity.deleteResultCode) {
            deleteRun(selectedPosition);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_running_list);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        StatusBarHelper.setupStatusBar(this);

        monthCode = getIntent().getIntExtra("running_list", -1);
        // Both createIntent overloads put this extra, so -1 means the activity was started some
        // other way.
        if (monthCode == -1) {
            throw new IllegalStateException("Invalid month code.");
        }

        setTitle(TimeUtils.formatYearMonth(monthCode, this));

        // An adapter is attached before loading; setupList fills it once runs are available.
        adapter = new FlexibleAdapter(items);
        adapter.addListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Only leftward swipes are allowed, matching the direction check in onItemSwipe.
        adapter.setSwipeEnabled(true).getItemTouchHelperCallback().setSwipeFlags(ItemTouchHelper.LEFT);

        loadRuns();
        // A map screenshot written by RunningResultActivity posts a Timestamp; rebinding shows it.
        timestampDisposable = EventBus.getInstance().subscribe(Timestamp.class, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the load, the pending deletion and the bus subscription together.
        RxHelper.disposeAll(loadDisposable, deleteDisposable, timestampDisposable);
    }

    @Override
    public void onItemSwipe(int position, int direction) {
        List<Integer> positions = Collections.singletonList(position);
        // Only a swipe to the left is handled; every other swipe direction is ignored.
        if (direction == ItemTouchHelper.LEFT) {
            // false keeps swiped items in the adapter so that restoreDeletedItems can bring them
            // back on undo.
            adapter.setPermanentDelete(false);

            UndoHelper undoHelper = new UndoHelper(adapter, this);
            undoHelper.withPayload(null);
            undoHelper.withConsecutive(true);
            // Shows the undo prompt in running_list_layout for 5000 ms; the outcome comes back
            // through onActionCanceled or onActionConfirmed.
            undoHelper.start(positions, findViewById(R.id.running_list_layout), getResources().getString(R.string.delete_message_undo),
                    getResources().getString(R.string.undo_action), 5000);

            // Example: with five rows, one swiped away leaves the subtitle at four; an undo brings
            // it back to five in onActionCanceled.
            itemCount = adapter.getItemCount();
            setSubTitle(itemCount);
        }
    }

    // 取消正在进行的数据加载
    public void cancelLoading() {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    @Override
    public void onItemLongClick(int position) {}

    @Override
    public void accept(Timestamp timestamp) {
        adapter.notifyDataSetChanged();
    }

    // 接受用户的选择还原或是取消还原操作
    @Override
    public void onActionCanceled(int action, List<Integer> positions) {
        if (action == UndoHelper.Action.UPDATE) {
            for (int pos : positions) {
                adapter.notifyItemChanged(pos);
            }
        } else if (action == UndoHelper.Action.REMOVE) {
            // Puts back the items held since the swipe.
            adapter.restoreDeletedItems();
            AppLog.info("DELETE: on action canceled, restoring...");
        }

        // Recounted in both branches, so the subtitle matches the rows after either kind of undo.
        itemCount = adapter.getItemCount();
        setSubTitle(itemCount);
    }

    private void updateSubTitle(int count) {
        subTitle.setText(RunningResultHelper.formatRunCount(count, this));
    }

    private void deleteRun(int position) {
        // Removes the run shown at that position by object from the full list and both filtered
        // lists: while a swipe's undo is offered, the adapter's positions differ from theirs.
        GalleryRecordItem item = adapter.getItem(position);
        runs.remove(item.getRecord());
        filteredRuns.remove(item.getRecord());
        items.remove(item);
        // true makes this removal final, so it is not kept for restoring.
        adapter.setPermanentDelete(true);
        adapter.removeItem(position);
        AppLog.info("DELETE: position " + position);
        // Only the in-memory lists and the adapter change here; no deleteRecords call is made on
        // this path.
        updateSubTitle(adapter.getItemCount());
    }

    @Override
    public void onActionConfirmed(int action, int event) {
        if (action == UndoHelper.Action.UPDATE) {
            // For an UPDATE action, the rows are removed only now, on confirmation.
            adapter.removeItems(adapter.getUndoPositions());
        }

        itemCount = adapter.getItemCount();
        setSubTitle(itemCount);

        // Gathers the records of the items returned by adapter.getDeletedItems(), drops them from the lists and
        // passes them to deleteRecords; deleteDisposable is released in onDestroy.
        List<ExerciseRecord> deletedRecords = new ArrayList<>();
        List<GalleryRecordItem> resultItems = adapter.getDeletedItems();
        for (GalleryRecordItem item : resultItems) {
            deletedRecords.add(item.getRecord());
        }
        // removeAll matches by equals, so the records are removed from runs and filteredRuns
        // wherever they sit.
        runs.removeAll(deletedRecords);
        filteredRuns.removeAll(deletedRecords);
        items.removeAll(resultItems);

        UmengHelper.trackUserAction(getApplicationContext(), UmengHelper.UserAction.SLIDE_DELETE);
        deleteDisposable = RunningResultHelper.deleteRecords(deletedRecords, getApplicationContext());
    }


    @Override
    public void onActionStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {}


    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {}

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    /**
     * Builds an intent for one month; onCreate reads "running_list" and requires it.
     */
    public static Intent createIntent(Context context, int month) {
        Intent intent = new Intent(context, RunningListActivity.class);
        intent.putExtra("running_list", month);
        return intent;
    }

    /**
     * Also carries the month's records, so no load is needed. The cast needs a Serializable list,
     * such as the ArrayList that GalleryFragment passes, or it throws ClassCastException.
     */
    public static Intent createIntent(Context context, int month, List<ExerciseRecord> runs) {
        Intent intent = createIntent(context, month);
        intent.putExtra("running_list_data", (Serializable) runs);
        return intent;
    }

}
