// Stands in for BGAPhotoPicker's BGAPhotoPickerActivity (only the static reader of its result).
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class BGAPhotoPickerActivity extends Activity {
    private static final String EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";

    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
    }
}
