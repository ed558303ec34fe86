/*
 * Lists run records grouped by calendar month. onViewCreated binds the views, attaches an empty
 * FlexibleAdapter and starts an asynchronous load. When the records arrive, buildAdapter groups
 * them by month code and replaces the adapter with one holding two header rows, a card of up to
 * four records and one row per month. Tapping a month row opens RunningListActivity with that
 * month's records. A bus event whose matcher accepts "RUNNING_RESULT" or "ACCOUNT" reloads
 * everything, and onDestroy releases the load and the bus subscription.
 */
package com.jallelor.syrino.gallery.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.jallelor.syrino.EventBus;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.database.StringMatcher;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.gallery.info.ScrollChangeLogger;
import com.jallelor.syrino.gallery.info.flexibleItems.GalleryCollectionHeader;
import com.jallelor.syrino.gallery.info.flexibleItems.GalleryCollectionItem;
import com.jallelor.syrino.gallery.info.flexibleItems.GalleryLatestCardItem;
import com.jallelor.syrino.gallery.info.flexibleItems.GalleryLatestHeader;
import com.jallelor.syrino.main.ui.MainFragment;
import com.jallelor.syrino.result.helper.RunningResultHelper;
import com.jallelor.syrino.util.RxHelper;
import com.jallelor.syrino.util.TimeUtils;
import com.jallelor.syrino.util.AppLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.SelectableAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GalleryFragment extends MainFragment implements
        FlexibleAdapter.OnItemLongClickListener, FlexibleAdapter.OnItemClickListener, ActionMode.Callback, Consumer<StringMatcher> {

    @BindView(R.id.gallery_toolbar)
    Toolbar toolbar;
    @BindView(R.id.gallery_recycler)
    RecyclerView recyclerView;

    /**
     * Non-null while a contextual action mode is active; only then does onItemClick toggle
     * selection, and onDestroyActionMode sets it back to null.
     */
    private ActionMode actionMode;

    private FlexibleAdapter adapter;
    private List<IFlexible> items;

    /**
     * Month codes in the order each month first appears in runs; the code at index i belongs to
     * the row at adapter position i + 3.
     */
    private LinkedList<Integer> monthCodes;
    /**
     * Maps each month code to its records; these lists are handed to RunningListActivity as they
     * are.
     */
    private SparseArray<List<ExerciseRecord>> runsByMonth;
    private List<ExerciseRecord> runs;
    private Disposable loadDisposable;
    private Disposable busSubscription;

    /**
     * The title is the count followed by " Selected", for example "2 Selected".
     */
    private void showSelectionCount(int selectedItemCount) {
        this.actionMode.setTitle(String.valueOf(selectedItemCount) + " Selected");

    }

    /**
     * Keeps two selection states in step: the adapter's own set and the GalleryCollectionItem
     * flag, which are flipped together. After the row is redrawn, a count of zero ends the action
     * mode, and onDestroyActionMode then resets everything; otherwise the title shows the new
     * count.
     */
    private void toggleItem(int position) {
        adapter.toggleSelection(position);
        IFlexible item = items.get(position);
        if (item instanceof GalleryCollectionItem) {
            GalleryCollectionItem collection = (GalleryCollectionItem) item;
            if (collection.isSelected()) {
                collection.setSelected(false);
            } else {
                collection.setSelected(true);
            }
        }
        adapter.notifyItemChanged(position);

        int selectedItemCount = adapter.getSelectedItemCount();
        if (selectedItemCount == 0) {
            actionMode.finish();
        } else {
            showSelectionCount(selectedItemCount);
        }
    }

    /**
     * Resets only the item flags; onDestroyActionMode clears the adapter's own selection
     * separately.
     */
    private void clearSelections() {
        for (IFlexible mFlexItem : items) {
            if (mFlexItem instanceof GalleryCollectionItem) {
                ((GalleryCollectionItem) mFlexItem).setSelected(false);
            }
        }
    }


    public static GalleryFragment newInstance() {
        return new GalleryFragment();
    }


    @SuppressLint("CheckResult")
    @Override
    public boolean onItemClick(View view, int position) {
        // The first three items are the latest header, the latest card and the collection header.
        if (actionMode != null && position != RecyclerView.NO_POSITION && position >= 3) {
            toggleItem(position);
            return true;
        }

        // Example: with monthCodes [m1, m2], the month rows sit at positions 3 and 4, so position
        // 4 opens m2 with runsByMonth.get(m2).
        if (position >= 3) {
            int monthCode = monthCodes.get(position - 3);
            UmengHelper.trackUserAction(getContext(), UmengHelper.UserAction.COLLECTIONS);
            startActivity(RunningListActivity.createIntent(getContext(), monthCode, runsByMonth.get(monthCode)));
            return false;
        }
        // Clicks on the three top rows, or with NO_POSITION, return true and do nothing else.
        return true;
    }

    /**
     * Starts a load only when none is pending. The callback stores the records, releases the
     * finished subscription and rebuilds the adapter. accept disposes a pending load first, so
     * every matching event starts a new load.
     */
    private void loadRuns() {
        AppLog.debug("");
        if (loadDisposable == null || loadDisposable.isDisposed()) {
            loadDisposable = RunningResultHelper.loadRecords(getContext(), runs -> {
                this.runs = runs;
                RxHelper.disposeAll(loadDisposable);

                buildAdapter();
            });
        }
    }

    /**
     * Rebuilds all grouping state from runs on each call. Example: records in months A, A, B, A
     * give monthCodes [A, B], with A mapped to three records and B to one, and five adapter rows
     * in all. latestRuns takes the first four records in the order loadRecords delivered them.
     */
    private void buildAdapter() {

        runsByMonth = new SparseArray<>();
        monthCodes = new LinkedList<>();
        ArrayList<ExerciseRecord> latestRuns = new ArrayList<>(4);

        for (int i = 0; i < runs.size(); i++) {
            ExerciseRecord run = runs.get(i);

            if (latestRuns.size() < 4) {
                latestRuns.add(run);
            }

            int monthCode = TimeUtils.monthIndex(run.getEpochSecond());
            // The default list is returned for a month not yet seen, so a size of 0 marks a
            // month's first record; put then stores the list.
            List<ExerciseRecord> monthRuns = runsByMonth.get(monthCode, new ArrayList<>());
            if (monthRuns.size() == 0) {
                monthCodes.addLast(monthCode);
            }

            monthRuns.add(run);
            runsByMonth.put(monthCode, monthRuns);
        }

        // The three header rows must stay first, because onItemClick(View, int) assumes that offset of 3.
        items = new ArrayList<>();
        items.add(new GalleryLatestHeader());
        items.add(new GalleryLatestCardItem(getContext(), latestRuns));
        items.add(new GalleryCollectionHeader());

        for (Integer monthCode : monthCodes) {
            items.add(new GalleryCollectionItem(getContext(), runsByMonth.get(monthCode)));
        }

        // A fresh adapter replaces the one from onViewCreated, so the listeners are added again
        // and any earlier selection state is dropped.
        adapter = new FlexibleAdapter(items);
        adapter.addListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemLongClick(int position) {
    }

    @Override
    public StatusBarStyle getStatusBarStyle() {
        return StatusBarStyle.LIGHT;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_gallery, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        setupToolbar(toolbar, 1);
        setTitleRes(R.string.nav_title_collection);

        // Set the adapter
        items = new ArrayList<>();
        // An empty adapter is attached at once so the list has one before the load finishes;
        // buildAdapter later swaps it out.
        adapter = new FlexibleAdapter(items);
        adapter.addListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // View.setOnScrollChangeListener exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(new ScrollChangeLogger());
        }

        loadRuns();

        // accept is called for every StringMatcher posted on the bus until onDestroy unsubscribes.
        busSubscription = EventBus.getInstance().subscribe(StringMatcher.class, this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxHelper.disposeAll(loadDisposable);
        EventBus.getInstance().unsubscribe(busSubscription);
    }

    @Override
    public int getMenuRes() {
        return 0;
    }

    @Override
    public int getThemeColor() {
        return R.color.purple_1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void accept(StringMatcher stringMatcher) {
        if (stringMatcher.matches("RUNNING_RESULT") ||
                stringMatcher.matches("ACCOUNT")) {
            AppLog.debug("accept an event and ready to load data again!");
            // Disposing first makes loadRuns start a new load even if one is still pending, so the
            // list reflects the change behind the event.
            RxHelper.disposeAll(loadDisposable);
            loadRuns();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_collections_action, menu);
        // MULTI mode lets several month rows be selected at once while the action mode lasts.
        adapter.setMode(SelectableAdapter.Mode.MULTI);

        // Returning true lets the action mode start.
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

        // The order is: item flags, then the adapter's selection, then a full redraw, and IDLE
        // mode last. Every row is therefore redrawn without selection before single taps go back
        // to opening months.
        clearSelections();

        adapter.clearSelection();
        adapter.notifyDataSetChanged();
        adapter.setMode(SelectableAdapter.Mode.IDLE);

        // With actionMode null, onItemClick opens months again instead of toggling rows.
        actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu needed no update.
        return false;
    }
}
