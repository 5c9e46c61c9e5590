/*
 * Two file helpers: an existence check for a path and a download into a fixed folder on external
 * storage that does not wait for the result. The download writes to a temporary file and renames
 * it when it succeeds, so only complete files ever carry the final name.
 */
package com.cb.target.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 文件是否存在
     */
    public static boolean fileIsExists(String path) {
        try {
            return new File(path).exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Downloads url on a background thread to
     * &lt;external storage&gt;/download/CbDownload/&lt;title&gt;.mp3, the path the cache screens read.
     * The data goes to a ".tmp" file first and is renamed when complete, so a file still being
     * downloaded is not reported as present.
     */
    public static void downLoad(Context context, final String url, final String title) {
        // The method returns at once and gives the caller no result or callback; failures appear
        // only in the log.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The title is used as the file name as it is given: a title of Lesson1 gives
                // CbDownload/Lesson1.mp3, and Lesson1.mp3.tmp while the download runs.
                File dir = new File(Environment.getExternalStorageDirectory() + "/download/CbDownload/");
                File file = new File(dir, title + ".mp3");
                File tmp = new File(dir, title + ".mp3.tmp");
                HttpURLConnection conn = null;
                try {
                    // mkdirs returns false when the folder already exists, and that result is
                    // ignored; a real failure shows up when the output stream is opened.
                    dir.mkdirs();
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(tmp);
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                    in.close();
                    // Both streams are closed before the rename so all written data is in the file
                    // first.
                    tmp.renameTo(file);
                } catch (Exception e) {
                    Log.e("FileUtils", "download failed: " + url, e);
                    // Removes the partial file so a later attempt starts from nothing.
                    tmp.delete();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
