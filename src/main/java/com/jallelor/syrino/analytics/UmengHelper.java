/*
 * Wraps the MobclickAgent analytics and PushAgent push libraries in static calls. init configures
 * UMConfigure from manifest meta-data, saves the push credentials in the running-service process
 * and sets analytics options. It then registers push with its own icon and URL-click handlers and
 * registers the two vendor push channels. The other methods pass session, page, profile, error and
 * event calls to MobclickAgent, mostly logging them through AppLog first. reportError writes a
 * local crash log through CrashHandler.saveCrashLog before it reports. The nested enums supply the
 * strings sent with events.
 */
package com.jallelor.syrino.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jallelor.syrino.R;
import com.jallelor.syrino.main.ui.MainActivity;
import com.jallelor.syrino.ui.WebViewActivity;
import com.jallelor.syrino.util.AppUtils;
import com.jallelor.syrino.util.AppLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.MessageSharedPrefs;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class UmengHelper {

    public static void init(Application application) {
        // Both log switches are turned on every time init runs.
        UMConfigure.setLogEnabled(true);
        PushAgent.DEBUG = true;

        // The app key, message secret and channel all come from manifest meta-data and go straight
        // into UMConfigure.init.
        Bundle bundle = AppUtils.getMetaData(application);
        String appKey = bundle.getString("UMENG_APPKEY");
        String messageSecret = bundle.getString("UMENG_MESSAGE_SECRET");
        String channel = bundle.getString("UMENG_CHANNEL");
        UMConfigure.init(application, appKey, channel,
                UMConfigure.DEVICE_TYPE_PHONE, messageSecret);
        // Runs after UMConfigure.init with the same meta-data values. It writes only in the
        // process isRunningServiceProcess accepts, and only while no app key is stored yet.
        saveMessageState(application, appKey, channel, messageSecret);

        MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Automatic activity duration tracking is off, so page timing comes only from
        // startPageTrack and endPageTrack.
        MobclickAgent.openActivityDurationTrack(false);

        registerPush(application);

        MiPushRegistar.register(application, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        HuaWeiRegister.register(application);
    }

    /**
     * Registers with the PushAgent singleton, then attaches a message handler for how
     * notifications look and a click handler for URL messages.
     */
    public static void registerPush(Context context) {
        PushAgent agent = UmengHelper.getPushAgent(context);

        // The register result is only passed to AppLog.warn; nothing else here depends on
        // success or failure.
        agent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String s) {
                AppLog.warn("Umeng register success: " + s);
            }

            @Override
            public void onFailure(String s, String s1) {
                AppLog.warn("Umeng register failed: "
                        + "s: " + s + ", s1: " + s1);
            }
        });

        /**
         * 推送消息显示的回调处理
         **/
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public Bitmap getLargeIcon(Context context, UMessage uMessage) {
                // Every message uses R.drawable.app_icon for both the large and the small icon.
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
            }

            @Override
            public int getSmallIconId(Context context, UMessage uMessage) {
                return R.drawable.app_icon;
            }
        };

        /** 点击消息的回调处理 **/
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void openUrl(Context context, UMessage uMessage) {
                // Only the URL click action is overridden here, and it opens the message's url in
                // WebViewActivity.
                context.startActivity(WebViewActivity.createIntent(uMessage.url, context));
            }
        };

        agent.setMessageHandler(messageHandler);
        agent.setNotificationClickHandler(notificationClickHandler);
    }

    /**
     * Returns true only when the process name for the current pid equals the package name plus
     * ".runningservice". For package "a.b", the process "a.b.runningservice" matches and the
     * process "a.b" does not.
     */
    private static boolean isRunningServiceProcess(Context context) {
        final String processName = context.getPackageName() + ".runningservice";
        String currentProcessName = AppUtils.getProcessName(context, android.os.Process.myPid());
        return processName.equals(currentProcessName);
    }


    /**
     * Pairs with onSessionResume. Each should be called from the matching lifecycle callback of
     * the same context.
     */
    public static void onSessionPause(Context context) {
        AppLog.debug(context.getClass().getSimpleName());
        MobclickAgent.onPause(context);
    }

    public static void onSessionResume(Context context) {
        AppLog.debug(context.getClass().getSimpleName());
        MobclickAgent.onResume(context);
    }

    /**
     * The page name is the class's simple name. endPageTrack must be called with the same class to
     * close the page, so an activity and a fragment with the same simple name share one page name.
     */
    public static void startPageTrack(Activity activity) {
        AppLog.debug(activity.getClass().getSimpleName());
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
    }

    public static void startPageTrack(Fragment fragment) {
        AppLog.debug(fragment.getClass().getSimpleName());
        MobclickAgent.onPageStart(fragment.getClass().getSimpleName());
    }


    public static PushAgent getPushAgent(Context context) {
        return PushAgent.getInstance(context);
    }

    @SuppressLint("ApplySharedPref")
    private static void saveMessageState(Context context, String appKey, String channel, String appSecret) {
        // Writes only in the running-service process and only while MessageSharedPrefs has no app
        // key, so values already stored are never overwritten. commit writes synchronously, which
        // the ApplySharedPref suppression allows.
        if (isRunningServiceProcess(context) && TextUtils.isEmpty(MessageSharedPrefs.getInstance(context).getMessageAppKey())) {
            SharedPreferences.Editor editor = context.getSharedPreferences("umeng_message_state", Context.MODE_PRIVATE).edit();
            editor.putString("KEY_UMENG_MESSAGE_APP_KEY", appKey);
            editor.putString("KEY_UMENG_MESSAGE_APP_SECRET", appSecret);
            editor.putString("KEY_UMENG_MESSAGE_APP_CHANNEL", channel);
            editor.commit();
        }
    }

    public static void profileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    public static void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }


    public static void endPageTrack(Activity activity) {
        AppLog.debug(activity.getClass().getSimpleName());
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
    }

    public static void endPageTrack(Fragment fragment) {
        AppLog.debug(fragment.getClass().getSimpleName());
        MobclickAgent.onPageEnd(fragment.getClass().getSimpleName());
    }

    /**
     * Uses the instance that MainActivity.getInstance returns as the context. If that is null, the
     * throwable is dropped with no log and no report.
     */
    public static void reportCrash(Throwable throwable) {
        Context c = MainActivity.getInstance();
        if (c == null) {
            return;
        }
        reportError(c, throwable);
    }

    /**
     * Writes the local file first, then calls MobclickAgent.reportError.
     * CrashHandler.uncaughtException reaches this method with the application context.
     */
    public static void reportError(Context context, Throwable throwable) {
        CrashHandler.saveCrashLog(throwable, context);
        MobclickAgent.reportError(context, throwable);
    }

    /**
     * Every user action is sent as a BUTTON event with a single "type" parameter. For example,
     * STOP sends event "button" with {type=stop}.
     */
    public static void trackUserAction(Context context, UserAction action) {
        Map<String, String> params = new HashMap<>();
        params.put("type", action.tag);
        trackEventWithParams(context, EventType.BUTTON, params);
    }

    public static void trackEvent(Context context, EventType eventType) {
        AppLog.debug(eventType.eventId);
        MobclickAgent.onEvent(context, eventType.eventId);
    }

    public static void trackEventWithParams(Context context, EventType eventType, @Nullable Map<String, String> params) {
        // The debug text has no separator, so it reads like "buttonparam: {type=stop}". A null map
        // is logged as "null".
        AppLog.debug(eventType.eventId + "param: " + (params == null ? "null" : params.toString()));
        MobclickAgent.onEvent(context, eventType.eventId, params);
    }

    public static void trackEventValue(Context context, EventType eventType, int value) {
        AppLog.debug(eventType.eventId + ", value: " + value);
        // Sent with a null attribute map, so only the numeric value goes with the event id.
        MobclickAgent.onEventValue(context, eventType.eventId, null, value);
    }

    /**
     * Each mode carries a lowercase tag, which getTag returns.
     */
    public enum TrainingMode {
        OUTDOOR("outdoor"),
        TREADMILL("treadmill");

        private String tag;

        TrainingMode(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    public enum UserAction {
        TAP_TO_START("tap_to_start"),
        OUTDOOR("outdoor"),
        TREADMILL("treadmill"),
        PAUSE("pause"),
        RESUME("resume"),
        STOP("stop"),

        CALIBRATION_DISTANCE("calibration_distance"),
        CALIBRATION_BURN("calibration_burn"),
        CALIBRATION_LENGTH("calibration_duration"),
        CALIBRATION_SAVE("calibration_save"),


        EDIT("edit"),
        DATA_DIST("edit_showed_data_distance"),
        DATA_DURA("edit_showed_data_duration"),
        DATA_PACE("edit_showed_data_pace"),
        DATA_BURN("edit_showed_data_burn"),
        MUSIC_STYLE("edit_music_style"),

        LATEST_CARD("latest_card"),
        COLLECTIONS("collections"),

        DELETE("record_delete"),
        SLIDE_DELETE("slide_delete"),
        LOG_OUT("log_out"),
        ABOUT("about"),
        TUTORIAL("tutorial");

        /**
         * trackUserAction reads this private field directly, which works because the enum is
         * nested in UmengHelper.
         */
        private String tag;

        UserAction(String tag) {
            this.tag = tag;
        }
    }

    public enum EventType {
        RUN("run"),
        SHARE("share"),
        PURCHASE("purchase"),
        UPDATE("update"),
        BUTTON("button"),
        TEST("test"),

        RUN_DISTANCE("distance"),
        RUN_DURATION("duration"),
        RUN_AVER_BPM("aver_bpm");

        /**
         * This is the event id that the track methods pass to MobclickAgent and write to the debug
         * log.
         */
        private String eventId;

        EventType(String eventId) {
            this.eventId = eventId;
        }
    }
}
