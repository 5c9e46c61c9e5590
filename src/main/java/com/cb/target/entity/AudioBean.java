/*
 * Holds one audio entry read from an Android MediaStore cursor, copying its id, title, artist,
 * album and file path into public string fields that callers read directly.
 */
package com.cb.target.entity;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.Serializable;

public class AudioBean implements Serializable {
  public String id;
  public String title;
  public String artist;
  public String album;
  public String path;

  /**
   * Reads only the cursor's current row and neither moves nor closes the cursor; all five columns
   * must be in the projection, since getColumnIndex returns -1 for a missing one.
   */
  public static AudioBean fromCursor(Cursor cursor) {
    AudioBean audioBean = new AudioBean();
    audioBean.id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
    audioBean.title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
    audioBean.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
    audioBean.album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
    audioBean.path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
    return audioBean;
  }
}
