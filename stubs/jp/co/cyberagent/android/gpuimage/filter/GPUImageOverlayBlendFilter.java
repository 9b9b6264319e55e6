// Stand-in for GPUImage for Android's GPUImageOverlayBlendFilter: overlay blend in software.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

/**
 * Overlay-blends a second bitmap, stretched to the image's size, onto the image. Per colour
 * channel, in [0, 1]: blend = base < 0.5 ? 2 * base * overlay : 1 - 2 * (1 - base) * (1 - overlay),
 * then result = base + (blend - base) * overlay alpha. The image's alpha is kept. Without an
 * overlay bitmap the image is returned unchanged.
 */
public class GPUImageOverlayBlendFilter extends GPUImageFilter {

    private Bitmap overlay;

    public void setBitmap(Bitmap bitmap) {
        overlay = bitmap;
    }

    /** A new ARGB_8888 bitmap of source's size; source is left as it is. */
    @Override
    public Bitmap apply(Bitmap source) {
        if (overlay == null) {
            return source;
        }
        int w = source.getWidth(), h = source.getHeight();
        Bitmap stretched = Bitmap.createScaledBitmap(overlay, w, h, true);
        int[] base = new int[w * h];
        int[] over = new int[w * h];
        source.getPixels(base, 0, w, 0, 0, w, h);
        stretched.getPixels(over, 0, w, 0, 0, w, h);
        for (int i = 0; i < base.length; i++) {
            int b = base[i], o = over[i];
            float alpha = (o >>> 24) / 255f;
            int pixel = b & 0xff000000;
            for (int shift = 16; shift >= 0; shift -= 8) {
                pixel |= blend((b >> shift) & 0xff, (o >> shift) & 0xff, alpha) << shift;
            }
            base[i] = pixel;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(base, 0, w, 0, 0, w, h);
        return result;
    }

    /** One channel, 0-255 in and out. */
    private static int blend(int baseChannel, int overlayChannel, float alpha) {
        float base = baseChannel / 255f, over = overlayChannel / 255f;
        float blend = base < 0.5f ? 2 * base * over : 1 - 2 * (1 - base) * (1 - over);
        int value = Math.round((base + (blend - base) * alpha) * 255);
        return Math.max(0, Math.min(255, value));
    }
}
