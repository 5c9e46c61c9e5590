/*
 * Holds one video entry from an Android MediaStore cursor: id, display name, size, duration and
 * file path, with size and duration kept as longs.
 */
package com.cb.target.entity;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.Serializable;

public class VideoBean implements Serializable {
  public String id;
  public String displayName;
  public long size;
  public long duration;
  public String path;

  /**
   * Maps the current row only. DISPLAY_NAME and SIZE come from the Files column constants and the
   * rest from Video.Media, so the projection must contain all five names.
   */
  public static VideoBean fromCursor(Cursor cursor) {
    VideoBean videoBean = new VideoBean();
    videoBean.id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
    videoBean.displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
    videoBean.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
    videoBean.duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
    videoBean.path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
    return videoBean;
  }
}
