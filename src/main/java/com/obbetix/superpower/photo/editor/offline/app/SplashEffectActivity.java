package com.obbetix.superpower.photo.editor.offline.app;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour splash tool: shows the photo in greys, and dragging a finger over it paints the photo's
 * own colours back in a round brush. Done saves the current state.
 */
public class SplashEffectActivity extends ToolEditorActivity {

    public static final String EXTRA_IMAGE_PATH = "image_path";

    private int[] colourPixels;
    private int[] currentPixels;
    private int brushRadius;

    @Override
    protected String getPathExtraKey() {
        return EXTRA_IMAGE_PATH;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ivResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    // Map the touch from view coordinates to bitmap pixels.
                    Matrix inverse = new Matrix();
                    ivResult.getImageMatrix().invert(inverse);
                    float[] p = {event.getX(), event.getY()};
                    inverse.mapPoints(p);
                    paintAt(p[0], p[1]);
                }
                return true;
            }
        });
    }

    /**
     * Returns a mutable grey copy of the photo (saturation 0, alpha kept), which is then painted on.
     */
    @Override
    protected Bitmap render(Bitmap photo) {
        int w = photo.getWidth(), h = photo.getHeight();
        colourPixels = pixelsOf(photo);
        currentPixels = new int[w * h];
        for (int i = 0; i < currentPixels.length; i++) {
            int c = colourPixels[i];
            int grey = Math.min(255, Math.round(0.213f * ((c >> 16) & 0xff)
                    + 0.715f * ((c >> 8) & 0xff) + 0.072f * (c & 0xff)));
            currentPixels[i] = (c & 0xff000000) | (grey << 16) | (grey << 8) | grey;
        }
        brushRadius = Math.max(1, Math.min(w, h) / 15);
        return bitmapOf(currentPixels, w, h);
    }

    /**
     * Restores the photo's colours in the brush circle centred on bitmap point (x, y).
     */
    private void paintAt(float x, float y) {
        int w = resultBitmap.getWidth(), h = resultBitmap.getHeight();
        int left = Math.max(0, (int) (x - brushRadius)), right = Math.min(w, (int) (x + brushRadius) + 1);
        int top = Math.max(0, (int) (y - brushRadius)), bottom = Math.min(h, (int) (y + brushRadius) + 1);
        if (left >= right || top >= bottom) {
            return; // the touch is outside the picture
        }
        for (int yy = top; yy < bottom; yy++) {
            float dy = yy + 0.5f - y;
            for (int xx = left; xx < right; xx++) {
                float dx = xx + 0.5f - x;
                if (dx * dx + dy * dy <= brushRadius * brushRadius) {
                    currentPixels[yy * w + xx] = colourPixels[yy * w + xx];
                }
            }
        }
        resultBitmap.setPixels(currentPixels, top * w + left, w, left, top, right - left, bottom - top);
        ivResult.invalidate();
    }
}
