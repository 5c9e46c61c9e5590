/*
 * Saves each uncaught exception's stack trace to a timestamped file, then passes the exception to
 * the default handler that was set before, so normal crash handling still runs. The constructor
 * captures that old handler before create installs the new one; if the two steps were swapped, the
 * handler would forward to itself forever.
 */
package com.cb.target;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常处理：把崩溃信息写入日志文件，再交给原来的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(Context context) {
        this.context = context.getApplicationContext();
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Installs the handler as the default one. The handler it replaces still gets every crash.
     */
    public static CrashHandler create(Context context) {
        CrashHandler handler = new CrashHandler(context);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return handler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
        try {
            File dir = context.getExternalFilesDir(AppConfig.saveFolder);
            if (dir == null) {
                // getExternalFilesDir returned null because external storage is unavailable, so
                // the log goes under app-internal files instead.
                dir = new File(context.getFilesDir(), AppConfig.saveFolder);
            }
            dir.mkdirs();
            PrintWriter writer = new PrintWriter(new FileWriter(
                    new File(dir, "crash-" + System.currentTimeMillis() + ".log")));
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            // A failed write is only logged, so the crash still reaches the previous handler
            // below.
            Log.e("CrashHandler", "crash log not written", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
