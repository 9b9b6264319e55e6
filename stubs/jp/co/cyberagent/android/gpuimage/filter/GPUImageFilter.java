// Stand-in for GPUImage for Android's GPUImageFilter: the base filter, which changes nothing.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

/**
 * Base of the software filters. Subclasses override apply.
 */
public class GPUImageFilter {

    /**
     * The filtered image; this base filter returns source itself. Subclasses may return source
     * or a new bitmap, and must not change source's size.
     */
    public Bitmap apply(Bitmap source) {
        return source;
    }
}
