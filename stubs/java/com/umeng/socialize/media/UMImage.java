// Stands in for UMImage of the Umeng share SDK: an image to share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    /**
     * Keeps no bitmap here; Umeng's UMImage holds it for the share.
     */
    public UMImage(Context context, Bitmap bitmap) {
    }
}
