// Stand-in for esafirm ImagePicker's ImagePicker: opens ImagePickerActivity and reads its result.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;

import com.esafirm.imagepicker.model.Image;

/**
 * Opens ImagePickerActivity. The options are ignored: it always returns one image at once.
 */
public class ImagePicker {

    /** Request code of the picker: not 0 (used by the app) and not the cropper's. */
    public static final int REQUEST_CODE = 4101;

    /** Result extra holding the picked file's absolute path. */
    static final String EXTRA_IMAGE_PATH = "picked_image_path";

    private final Activity activity;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker returnMode(ReturnMode returnMode) {
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker single() {
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** True only for REQUEST_CODE with RESULT_OK and data. */
    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null;
    }

    /** The picked image, or null when data is null or holds no path. */
    public static Image getFirstImageOrNull(Intent data) {
        if (data == null) {
            return null;
        }
        String path = data.getStringExtra(EXTRA_IMAGE_PATH);
        return path == null ? null : new Image(path);
    }
}
