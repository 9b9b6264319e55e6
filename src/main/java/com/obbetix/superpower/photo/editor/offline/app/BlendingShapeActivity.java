package com.obbetix.superpower.photo.editor.offline.app;

import android.graphics.Bitmap;

/**
 * Shape crop opened by FaceAgingActivity: the photo inside a centred circle, transparent outside.
 */
public class BlendingShapeActivity extends ToolEditorActivity {

    public static final String EXTRA_IMAGE_PATH = "image_path";

    @Override
    protected String getPathExtraKey() {
        return EXTRA_IMAGE_PATH;
    }

    /**
     * A square as wide as the photo's shorter side. Pixels whose centre lies inside the circle
     * take the photo's centred pixel; the rest are transparent.
     */
    @Override
    protected Bitmap render(Bitmap photo) {
        int w = photo.getWidth(), h = photo.getHeight();
        int d = Math.min(w, h);
        int left = (w - d) / 2, top = (h - d) / 2;
        int[] src = pixelsOf(photo);
        int[] out = new int[d * d];
        float r = d / 2f;
        for (int y = 0; y < d; y++) {
            float dy = y + 0.5f - r;
            for (int x = 0; x < d; x++) {
                float dx = x + 0.5f - r;
                if (dx * dx + dy * dy <= r * r) {
                    out[y * d + x] = src[(y + top) * w + x + left];
                }
            }
        }
        return bitmapOf(out, d, d);
    }
}
