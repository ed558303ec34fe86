package com.jallelor.syrino.music.loader;

import android.content.Context;

import com.jallelor.syrino.EventBus;
import com.jallelor.syrino.database.DaoManager;
import com.jallelor.syrino.entity.Item;
import com.jallelor.syrino.greendao.gen.MusicStyleEntityDao;
import com.jallelor.syrino.music.model.MusicStyleSetting;
import com.jallelor.syrino.network.api.GrpcRequests;
import com.jallelor.syrino.util.PrefsUtils;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import app.syrino.auth.MusicStyle;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * This repository manages the available music style and synchronizes it between local and remote.
 */
public class MusicStyleRepository {
    private static MusicStyleEntityDao getDao(Context context) {
        return DaoManager.getDefaultSession(context).getMusicStyleEntityDao();
    }

    /**
     * Load the locally saved music style, fetching the styles from the server if it is not stored.
     * @param context   The android application context.
     * @return  The saved music style.
     */
    public static Single<Item> getSelectedStyle(Context context) {
        // Order: the saved name, then a server sync that may save a new default name, then a
        // second lookup by the name saved at that point.
        return Single.create((SingleOnSubscribe<Item>) emitter -> {
            String codeName = getSavedStyleName(context);
            Item style;
            if (codeName == null) {
                style = null;
            } else {
                style = findByCodeName(context, codeName);
            }
            // Also reached when the saved name no longer matches any stored row.
            if (style == null) {
                // Passes broadcast true, so listeners get a MusicStyleSetting once the styles are
                // stored.
                syncStyles(context, true).blockingAwait();
                style = findByCodeName(context, getSavedStyleName(context));
            }
            emitter.onSuccess(style);
        }).retry(3L).subscribeOn(Schedulers.io());
    }

    /**
     * Load the music styles from the local database, fetching them from the server first if none are stored.
     * @param context   The android application context.
     * @return  The list of music styles.
     */
    public static Single<List<Item>>
    refreshStyles(Context context) {
        return loadStylesFromDb(context).observeOn(Schedulers.io())
                .onErrorReturn(ignored -> {
                    // Passes broadcast false here, so no MusicStyleSetting is posted.
                    syncStyles(context, false).blockingAwait();
                    return loadStylesFromDb(context).blockingGet();
                });
    }

    /**
     * Load all available music styles from local database.
     * @param context   The android application context.
     * @return  The list of music styles.
     */
    public static Single<List<Item>> loadStylesFromDb(Context context) {
        return Single.create((SingleOnSubscribe<List<Item>>) emitter -> {
            List<Item> styles = getDao(context).loadAll();
            // A null or empty table is reported as an error.
            if (styles == null || styles.size() == 0) {
                emitter.tryOnError(new IllegalStateException());
            }
            emitter.onSuccess(styles);
        }).subscribeOn(Schedulers.io());
    }

    private static Item findByCodeName(Context context, String codeName) {
        QueryBuilder<Item> builder = getDao(context).queryBuilder();
        builder.where(MusicStyleEntityDao.Properties.CodeName.eq(codeName));
        return builder.unique();
    }

    /**
     * Get the current locally saved music style.
     * @param context   The android application context.
     * @return  The music style currently saved locally or null if none.
     */
    public static String getSavedStyleName(Context context) {
        // Same key as saveStyleName; null means no style was ever chosen.
        return PrefsUtils.getString("music_style_name", null, context);
    }

    /**
     * Save the music style name to the local storage.
     * @param codeName  The music style name.
     * @param context   The android application context.
     */
    public static void saveStyleName(String codeName, Context context) {
        PrefsUtils.putString("music_style_name", codeName, context);
    }

    /**
     * The server id is copied, so stored rows keep the server's ids.
     */
    private static Item toStyleEntity(MusicStyle s) {
        Item style = new Item();
        style.setId(s.getId());
        style.setName(s.getCodeName());
        style.setOrder(s.getOrder());
        style.setDescription(s.getDescription());
        style.setEnabled(s.getIsDefault());
        style.setLocalization(s.getLocalization());
        return style;
    }

    /**
     * Mark the music style as the default one and save it.
     * @param styleEntity   The selected music style.
     * @param context       The android context.
     */
    public static void updateStyle(Item styleEntity, Context context) {
        // Only this entity's flag is set; other rows keep their stored flag.
        styleEntity.setEnabled(true);
        getDao(context).update(styleEntity);
    }

    private static void notifyStyleChanged() {
        EventBus.getInstance().post(new MusicStyleSetting());
    }

    /**
     * Fetch the names of the music styles, from the remote server.
     *
     * @param applicationContext    The android application context
     * @param broadcast             Whether to post a MusicStyleSetting event once the styles are saved.
     * @return  The completable of the synchronization.
     */
    public static Completable syncStyles(Context applicationContext, boolean broadcast) {
        return GrpcRequests.setMusicSelection(applicationContext, false)
                .observeOn(Schedulers.io())
                .doOnSuccess(update -> {
                    List<MusicStyle> remoteStyles = update.getStylesList();
                    List<Item> entities = new ArrayList<>(remoteStyles.size());
                    // Throws before anything is written, so the stored styles and the saved name
                    // stay unchanged.
                    if (remoteStyles.size() == 0) {
                        throw new IllegalArgumentException("No music styles returned.");
                    }

                    String savedStyleName = getSavedStyleName(applicationContext);
                    List<String> defaultStyleNames = new ArrayList<>();
                    for (MusicStyle style : remoteStyles) {
                        entities.add(toStyleEntity(style));
                        if (style.getIsDefault()) {
                            defaultStyleNames.add(style.getCodeName());
                        }
                    }

                    // Set the default music style if the local one is not set or not among the defaults.
                    if (defaultStyleNames.size() != 0) {
                        // A saved name already among the defaults is kept; otherwise the first
                        // default in server order wins. For example, saved "rock" with defaults
                        // [pop, jazz] becomes "pop".
                        if (savedStyleName == null || !defaultStyleNames.contains(savedStyleName)) {
                            saveStyleName(defaultStyleNames.get(0), applicationContext);
                        }
                    }

                    // Refresh the music style settings in an entity database.
                    MusicStyleEntityDao dao = getDao(applicationContext);
                    dao.deleteAll();
                    dao.insertInTx(entities);
                    // Posted only after the name and rows are written, so listeners read the new
                    // data.
                    if (broadcast) {
                        notifyStyleChanged();
                    }
                }).ignoreElement();
    }
}
