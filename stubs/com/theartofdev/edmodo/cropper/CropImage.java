// Stand-in for Android-Image-Cropper's CropImage: starts CropImageActivity and reads its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * activity(uri).start(a) opens CropImageActivity for a result under
 * CROP_IMAGE_ACTIVITY_REQUEST_CODE; getActivityResult reads what it returned.
 */
public class CropImage {

    /** Request code the cropper is started under. Not 0 and not the image picker's. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 4102;

    /** Result code returned when the image could not be read or written. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 4103;

    static final String EXTRA_ASPECT_X = "crop_aspect_x";
    static final String EXTRA_ASPECT_Y = "crop_aspect_y";
    static final String EXTRA_RESULT_URI = "crop_result_uri";
    static final String EXTRA_ERROR = "crop_error";

    /** Starts building a crop of the image file at uri. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result held by data, or null when data is null. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(EXTRA_RESULT_URI);
        Exception error = (Exception) data.getSerializableExtra(EXTRA_ERROR);
        return new ActivityResult(uri, error);
    }

    /** Options of one crop. Without setAspectRatio the whole image is kept. */
    public static final class ActivityBuilder {

        private final Uri uri;
        private int aspectX;
        private int aspectY;

        private ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        /** The crop keeps the largest centred part with width:height = x:y. */
        public ActivityBuilder setAspectRatio(int x, int y) {
            aspectX = x;
            aspectY = y;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.setData(uri);
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** What the cropper returned. */
    public static final class ActivityResult {

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** File Uri of the cropped PNG, or null on error. */
        public Uri getUri() {
            return uri;
        }

        /** Why the crop failed, or null on success. */
        public Exception getError() {
            return error;
        }
    }
}
