// Stands in for BGAPhotoPickerPreviewActivity of the BGAPhotoPicker library: shows images as
// BGAPhotoPreviewActivity does; a selection result is read as the picker's is.
package cn.bingoogolapple.photopicker.activity;

import android.content.Intent;

import java.util.ArrayList;

/**
 * No image can be ticked or unticked here, unlike in the library's picker preview.
 */
public class BGAPhotoPickerPreviewActivity extends BGAPhotoPreviewActivity {

    public static ArrayList<String> getSelectedImages(Intent intent) {
        return BGAPhotoPickerActivity.getSelectedImages(intent);
    }
}
