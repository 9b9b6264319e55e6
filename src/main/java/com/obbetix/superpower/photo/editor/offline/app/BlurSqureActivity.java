package com.obbetix.superpower.photo.editor.offline.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Blur-square tool: a square as large as the photo's longer side, filled with the photo scaled
 * to cover it and blurred, with the sharp photo centred on top at its own size.
 */
public class BlurSqureActivity extends ToolEditorActivity {

    public static final String EXTRA_BLUR_IMAGE_PATH = "blur_image_path";

    /**
     * The background is shrunk to at most this many pixels a side, then scaled back up.
     */
    public static final int BLUR_GRID = 24;

    @Override
    protected String getPathExtraKey() {
        return EXTRA_BLUR_IMAGE_PATH;
    }

    @Override
    protected Bitmap render(Bitmap photo) {
        int w = photo.getWidth(), h = photo.getHeight();
        int s = Math.max(w, h), m = Math.min(w, h);
        // The centred m x m crop covers the square; shrinking it to a few cells and scaling it
        // back up with filtering blurs it.
        Bitmap crop = Bitmap.createBitmap(photo, (w - m) / 2, (h - m) / 2, m, m);
        Bitmap small = Bitmap.createScaledBitmap(crop, Math.min(m, BLUR_GRID), Math.min(m, BLUR_GRID), true);
        Bitmap out = Bitmap.createScaledBitmap(small, s, s, true).copy(Bitmap.Config.ARGB_8888, true);
        // The sharp photo, centred at its own size.
        new Canvas(out).drawBitmap(photo, (s - w) / 2, (s - h) / 2, null);
        return out;
    }
}
