// Stand-in for GPUImage for Android's GPUImage: renders its filter in software, not OpenGL ES.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Holds an image and a filter. getBitmapWithFilterApplied computes the filtered image in
 * software through GPUImageFilter.apply, so it works where OpenGL ES doesn't (Robolectric).
 */
public class GPUImage {

    private Bitmap image;
    private GPUImageFilter filter;

    /** The context is not needed by the software renderer. */
    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** Nothing to do: rendering happens in getBitmapWithFilterApplied. */
    public void requestRender() {
    }

    /**
     * A new ARGB_8888 bitmap: the image with the filter applied, or a copy of it when no filter
     * is set. Null when no image is set. The set image is left as it is.
     */
    public Bitmap getBitmapWithFilterApplied() {
        if (image == null) {
            return null;
        }
        Bitmap copy = image.copy(Bitmap.Config.ARGB_8888, true);
        return filter == null ? copy : filter.apply(copy);
    }
}
