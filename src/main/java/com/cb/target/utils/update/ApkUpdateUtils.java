/*
 * Downloads an update package on a worker thread, then moves to the main thread to start the
 * installer through a FileProvider URI. A failed download is logged and the installer is not
 * started.
 */
package com.cb.target.utils.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.cb.target.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本安装包下载
 */
public class ApkUpdateUtils {

    /**
     * Downloads the apk at url on a background thread (named after title) into the app's
     * external files folder as AppConfig.NEWAPK_NAME, then opens the system installer on it.
     */
    public static void download(Context context, final String url, String title) {
        // The application context outlives the calling screen, so neither the worker thread nor
        // the later install depends on it.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file goes into the app's own external files folder, and every run overwrites
                // the same file name.
                final File apk = new File(appContext.getExternalFilesDir(null), AppConfig.NEWAPK_NAME);
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                    in.close();
                } catch (Exception e) {
                    Log.e("ApkUpdateUtils", "download failed: " + url, e);
                    // Returning here skips the install step, and the finally block still
                    // disconnects.
                    return;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // The install is posted to the main looper, so it always runs on the main thread
                // after the file has been closed.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        install(appContext, apk);
                    }
                });
            }
        }, title).start();
    }

    private static void install(Context context, File apk) {
        // The authority is the package name plus .fileprovider, which must match a provider
        // declared in the manifest with a path that covers this folder; otherwise getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context is not an activity, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
