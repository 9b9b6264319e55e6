package com.obbetix.superpower.photo.editor.offline.app;

import android.graphics.Bitmap;

/**
 * Blur-square tool: a square as large as the photo's longer side, filled with the photo scaled
 * to cover it and blurred, with the sharp photo centred on top at its own size.
 */
public class BlurSqureActivity extends ToolEditorActivity {

    public static final String EXTRA_BLUR_IMAGE_PATH = "blur_image_path";

    /**
     * The background is averaged down to at most this many cells a side, then scaled back up.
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
        int[] src = pixelsOf(photo);

        // Average the centred m x m crop (what covers the square) down to n x n cells.
        int n = Math.min(m, BLUR_GRID);
        int x0 = (w - m) / 2, y0 = (h - m) / 2;
        float[][] cells = new float[4][n * n];
        for (int j = 0; j < n; j++) {
            int ys = y0 + j * m / n, ye = y0 + (j + 1) * m / n;
            for (int i = 0; i < n; i++) {
                int xs = x0 + i * m / n, xe = x0 + (i + 1) * m / n;
                float[] sum = new float[4];
                for (int y = ys; y < ye; y++) {
                    for (int x = xs; x < xe; x++) {
                        int c = src[y * w + x];
                        for (int k = 0; k < 4; k++) {
                            sum[k] += (c >>> (24 - 8 * k)) & 0xff;
                        }
                    }
                }
                int count = (ye - ys) * (xe - xs);
                for (int k = 0; k < 4; k++) {
                    cells[k][j * n + i] = sum[k] / count;
                }
            }
        }

        // Scale the cells back up to s x s with bilinear filtering.
        int[] lo = new int[s], hi = new int[s];
        float[] t = new float[s];
        for (int x = 0; x < s; x++) {
            float f = Math.max(0f, (x + 0.5f) * n / s - 0.5f);
            lo[x] = Math.min((int) f, n - 1);
            hi[x] = Math.min(lo[x] + 1, n - 1);
            t[x] = f - (int) f;
        }
        int[] out = new int[s * s];
        for (int y = 0; y < s; y++) {
            for (int x = 0; x < s; x++) {
                int c = 0;
                for (int k = 0; k < 4; k++) {
                    float[] ch = cells[k];
                    float top = ch[lo[y] * n + lo[x]] * (1 - t[x]) + ch[lo[y] * n + hi[x]] * t[x];
                    float bottom = ch[hi[y] * n + lo[x]] * (1 - t[x]) + ch[hi[y] * n + hi[x]] * t[x];
                    int v = Math.round(top * (1 - t[y]) + bottom * t[y]);
                    c |= Math.min(255, v) << (24 - 8 * k);
                }
                out[y * s + x] = c;
            }
        }

        // The sharp photo, centred at its own size.
        int left = (s - w) / 2, top = (s - h) / 2;
        for (int y = 0; y < h; y++) {
            System.arraycopy(src, y * w, out, (y + top) * s + left, w);
        }
        return bitmapOf(out, s, s);
    }
}
