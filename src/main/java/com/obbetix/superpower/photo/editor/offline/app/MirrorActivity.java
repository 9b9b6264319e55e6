package com.obbetix.superpower.photo.editor.offline.app;

import android.graphics.Bitmap;

/**
 * Mirror tool: keeps the photo's left half and reflects it onto the right half.
 */
public class MirrorActivity extends ToolEditorActivity {

    public static final String EXTRA_MIRROR_IMAGE_PATH = "mirror_image_path";

    @Override
    protected String getPathExtraKey() {
        return EXTRA_MIRROR_IMAGE_PATH;
    }

    /**
     * Same size as the photo; pixel (w-1-x, y) equals pixel (x, y). An odd middle column stays.
     */
    @Override
    protected Bitmap render(Bitmap photo) {
        int w = photo.getWidth(), h = photo.getHeight();
        int[] pixels = pixelsOf(photo);
        for (int y = 0; y < h; y++) {
            int row = y * w;
            for (int x = 0; x < w / 2; x++) {
                pixels[row + w - 1 - x] = pixels[row + x];
            }
        }
        return bitmapOf(pixels, w, h);
    }
}
