/*
 * Installs itself as the default handler for uncaught exceptions and keeps the handler it
 * replaced. On a crash it prints the trace, passes it to UmengHelper.reportError, which saves a
 * local log and sends a report, and then hands the crash to the replaced handler. saveCrashLog
 * writes a stack trace to a file named by the current minute. init must run before any crash,
 * because mContext and mDefaultHandler are only set there.
 */
package com.jallelor.syrino.analytics;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jallelor.syrino.util.TimeUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly. The lint suppression covers the Context this instance later holds, which
     * init sets to the application context.
     */
    @SuppressLint("StaticFieldLeak")
    private static CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        // reportError writes the crash log and sends the report.
        UmengHelper.reportError(mContext, e);
        // Handing the crash to the earlier handler lets its own crash handling run after the
        // report.
        mDefaultHandler.uncaughtException(t, e);
    }

    public void init(Context ctx) {
        // The current default is saved before it is replaced, which is what lets uncaughtException
        // pass the crash on.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mContext = ctx.getApplicationContext();
    }

    public static void saveCrashLog(Throwable throwable, Context ctx) {
        org.threeten.bp.format.DateTimeFormatter formatter = org.threeten.bp.format.DateTimeFormatter.ofPattern("yyyy-MM-dd-HHmm");
        String time = formatter.format(TimeUtils.zonedDateTime(TimeUtils.currentEpochSecond()));
        File file = new File(
                ctx.getExternalFilesDir("crashes"),
                time + ".log");
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(file, true)));
            throwable.printStackTrace(new PrintWriter(out));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
