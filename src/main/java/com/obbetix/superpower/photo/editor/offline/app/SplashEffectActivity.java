package com.obbetix.superpower.photo.editor.offline.app;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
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
    private float lastX, lastY;

    @Override
    protected String getPathExtraKey() {
        return EXTRA_IMAGE_PATH;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (resultBitmap == null) {
            return;
        }
        ivResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float[] p = toBitmapPoint(event.getX(), event.getY());
                if (p == null) {
                    return false;
                }
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    paintAt(p[0], p[1]);
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // Dabs along the segment so a fast drag leaves no gaps.
                    float dist = (float) Math.hypot(p[0] - lastX, p[1] - lastY);
                    int steps = Math.max(1, (int) (dist / Math.max(1, brushRadius / 2)));
                    for (int i = 1; i <= steps; i++) {
                        paintAt(lastX + (p[0] - lastX) * i / steps, lastY + (p[1] - lastY) * i / steps);
                    }
                }
                lastX = p[0];
                lastY = p[1];
                return true;
            }
        });
    }

    /**
     * Returns a mutable grey copy of the photo (saturation 0, alpha kept), which is then painted on.
     */
    @Override
    public Bitmap render(Bitmap photo) {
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
     * Brush radius in bitmap pixels: 1/15 of the photo's shorter side.
     */
    public int getBrushRadius() {
        return brushRadius;
    }

    /**
     * Maps a point in iv_result's coordinates to bitmap pixels through the inverse image matrix.
     */
    private float[] toBitmapPoint(float viewX, float viewY) {
        Drawable drawable = ivResult.getDrawable();
        Matrix inverse = new Matrix();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || !ivResult.getImageMatrix().invert(inverse)) {
            return null;
        }
        float[] p = {viewX - ivResult.getPaddingLeft(), viewY - ivResult.getPaddingTop()};
        inverse.mapPoints(p);
        p[0] *= (float) resultBitmap.getWidth() / drawable.getIntrinsicWidth();
        p[1] *= (float) resultBitmap.getHeight() / drawable.getIntrinsicHeight();
        return p;
    }

    /**
     * Restores the photo's colours in the brush circle centred on bitmap point (x, y).
     */
    public void paintAt(float x, float y) {
        int w = resultBitmap.getWidth(), h = resultBitmap.getHeight();
        int left = Math.max(0, (int) (x - brushRadius)), right = Math.min(w, (int) (x + brushRadius) + 1);
        int top = Math.max(0, (int) (y - brushRadius)), bottom = Math.min(h, (int) (y + brushRadius) + 1);
        if (left >= right || top >= bottom) {
            return;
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
