/*
 * Loads music styles, splits them into the recommended and all lists, and keeps both tabs of
 * MusicStyleActivity in step with purchases and selection. start shows empty adapters, refreshes
 * from the network and then syncs. It subscribes to MusicStyleSetting events, which rebuild the
 * lists from the database, and listens for preference changes to redraw rows. Rows call back into
 * select and purchase. stop must be called to dispose the subscriptions and drop the preference
 * listener.
 */
package com.jallelor.syrino.music.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallelor.syrino.EventBus;
import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.account.AccountManager;
import com.jallelor.syrino.dialog.LoadViewFragment;
import com.jallelor.syrino.entity.Item;
import com.jallelor.syrino.network.grpc.ChannelFactory;
import com.jallelor.syrino.network.api.GrpcRequests;
import com.jallelor.syrino.login.ui.SignInActivity;
import com.jallelor.syrino.music.model.MusicStyleSetting;
import com.jallelor.syrino.music.loader.MusicStyleRepository;
import com.jallelor.syrino.util.RxHelper;
import com.jallelor.syrino.util.PrefsUtils;
import com.jallelor.syrino.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicStylePresenter implements Consumer<MusicStyleSetting>, MusicStyleItem.ItemActionListener, SharedPreferences.OnSharedPreferenceChangeListener {

    private MusicStyleActivity activity;
    private Context appContext;

    /**
     * Each in-flight request is kept so it can be skipped while active, or disposed when another
     * load replaces it.
     */
    private io.reactivex.disposables.Disposable recommendedSubscription;
    private io.reactivex.disposables.Disposable allSubscription;
    private io.reactivex.disposables.Disposable purchaseSubscription;
    private io.reactivex.disposables.Disposable eventSubscription;

    private FlexibleAdapter<MusicStyleItem> recommendedAdapter;
    private FlexibleAdapter<MusicStyleItem> allAdapter;

    private LoadViewFragment loadingDialog;

    /**
     * Starts loading at once, so the activity's views and fragments must exist before
     * construction.
     */
    MusicStylePresenter(MusicStyleActivity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        start();
    }

    /**
     * Example: item A enabled and item B disabled give a recommended list of A and an all list of
     * A and B. Every row gets the activity as context and this presenter as listener.
     */
    private void buildAdapters(List<Item> items) {
        List<MusicStyleItem> recommendedItems = new ArrayList<>();
        List<MusicStyleItem> allItems = new ArrayList<>();
        for (Item item : items) {
            if (item.isEnabled()) {
                recommendedItems.add(new MusicStyleItem(true, item, activity, this));
            }
            allItems.add(new MusicStyleItem(false, item, activity, this));
        }
        recommendedAdapter = new FlexibleAdapter<>(recommendedItems);
        allAdapter = new FlexibleAdapter<>(allItems);
        activity.setStyleAdapters(recommendedAdapter, allAdapter);
    }

    /**
     * Skipped while a refresh is active, so repeated calls don't stack requests. A finished
     * refresh hides loading, rebuilds the adapters and then starts loadAll; a failed one only
     * hides loading.
     */
    private void loadRecommended() {
        if (RxHelper.isActive(recommendedSubscription)) {
            return;
        }
        // Results are observed on the main thread because the handlers change views.
        recommendedSubscription = MusicStyleRepository.refreshStyles(appContext)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(items -> {
                activity.showLoading(false);
                buildAdapters(items);
                loadAll();
            }, throwable -> {
                activity.showLoading(false);
                throwable.printStackTrace();
            });
    }

    private void loadAll() {
        if (RxHelper.isActive(allSubscription)) {
            return;
        }
        // Errors are printed and turned into completion, so this chain never reports failure, and
        // its result is not used here.
        allSubscription = MusicStyleRepository.syncStyles(appContext, true)
            .doOnError((Consumer<Throwable>) Throwable::printStackTrace)
            .onErrorComplete()
            .subscribe();
    }

    public void start() {
        activity.showLoading(true);
        // Empty adapters give both lists something to show until the first load finishes.
        recommendedAdapter = new FlexibleAdapter<>(null);
        allAdapter = new FlexibleAdapter<>(null);
        activity.setStyleAdapters(recommendedAdapter, allAdapter);
        loadRecommended();
        eventSubscription = EventBus.getInstance().subscribe(MusicStyleSetting.class, this);
        PrefsUtils.registerListener(activity, this);
    }

    public void stop() {
        RxHelper.disposeAll(recommendedSubscription, allSubscription, eventSubscription);
        PrefsUtils.unregisterListener(activity, this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the saved style name key matters; redrawing the rows lets bindViewHolder re-read it
        // and move the Active marker.
        if ("music_style_name".equals(key)) {
            if (recommendedAdapter != null) {
                // 刷新样式的adapter
                recommendedAdapter.notifyDataSetChanged();
            }
        }
    }

    public FlexibleAdapter getAdapter(boolean isRecommend) {
        return isRecommend ? recommendedAdapter : allAdapter;
    }


    @Override
    public void accept(MusicStyleSetting event) {
        // Cancels running loads before rebuilding both adapters from the local database, so a late
        // network result cannot replace these lists.
        RxHelper.disposeAll(recommendedSubscription, allSubscription);
        recommendedSubscription = MusicStyleRepository.loadStylesFromDb(appContext)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(items -> buildAdapters(items), Throwable::printStackTrace);
    }

    /**
     * Signed-out users are sent to sign-in, and a purchase already in flight turns later clicks
     * into no-ops. Otherwise running loads are cancelled, a loading dialog is shown, and the track
     * list for the item's name is fetched.
     */
    @Override
    public void purchase(Item item) {
        if (!AccountManager.isLoggedIn(appContext)) {
            activity.startActivity(SignInActivity.createIntent(activity));
            return;
        }
        if (RxHelper.isActive(purchaseSubscription)) {
            return;
        }
        RxHelper.disposeAll(recommendedSubscription, allSubscription);
        loadingDialog = LoadViewFragment.newInstance(null);
        loadingDialog.show(activity.getSupportFragmentManager(), activity.getClass().getCanonicalName());
        purchaseSubscription = GrpcRequests.fetchTrackList(appContext, item.getName())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose(() -> {
                ToastUtils.showToastResource(appContext, R.string.msg_purchase_success);
                loadingDialog.dismiss();
            })
            .doOnEvent((response, throwable) -> loadingDialog.dismiss())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnSuccess(update -> {
                // Runs on the io scheduler after the dialog has been dismissed on the main thread,
                // so the local style update stays off the UI thread.
                if (update.getSuccess()) {
                    MusicStyleRepository.updateStyle(item, appContext);
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(s -> {
                // On success the lists are refreshed, the purchase is recorded in analytics with
                // the style name, and the dialog offering to use the style is shown. A false flag
                // only shows a failure toast.
                if (s.getSuccess()) {
                    // 刷新所有样式
                    loadRecommended();
                    Map<String, String> params = new HashMap<>();
                    params.put("music_style", item.getName());
                    UmengHelper.trackEventWithParams(appContext, UmengHelper.EventType.PURCHASE, params);
                    ToastUtils.showToastResource(appContext, R.string.msg_purchase_success_enable);
                    activity.showPurchaseDialog(item);
                } else {
                    ToastUtils.showToastResource(appContext, R.string.fail_purchase);
                }
            }, throwable -> {
                ChannelFactory.handleError(throwable, appContext);
            });
    }

    @Override
    public void select(Item item) {
        // Only stores the name; rows show it as active the next time they bind.
        MusicStyleRepository.saveStyleName(item.getName(), appContext);
    }
}
