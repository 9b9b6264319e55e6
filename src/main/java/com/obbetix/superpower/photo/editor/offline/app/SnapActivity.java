package com.obbetix.superpower.photo.editor.offline.app;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Snap tool: the photo turns to dust. It is cut into CELL-sized squares; each breaks away with a
 * chance that is 0 at the left edge and grows toward the right. Broken squares are drawn moved
 * right and up, partly faded, leaving transparency where they were.
 */
public class SnapActivity extends ToolEditorActivity {

    public static final String EXTRA_SNAP_IMAGE_PATH = "snap_image_path";

    /**
     * Side of one dust square in pixels.
     */
    public static final int CELL = 6;

    /**
     * Fixed, so one photo always gives the same result.
     */
    public static final long SEED = 2018L;

    @Override
    protected String getPathExtraKey() {
        return EXTRA_SNAP_IMAGE_PATH;
    }

    @Override
    protected Bitmap render(Bitmap photo) {
        int w = photo.getWidth(), h = photo.getHeight();
        int[] src = pixelsOf(photo);
        int[] out = new int[w * h];
        Random random = new Random(SEED);
        // Each broken square as {x, y, dx, dy, alpha}; drawn after the kept ones so it lies on top.
        List<int[]> broken = new ArrayList<>();
        for (int y = 0; y < h; y += CELL) {
            for (int x = 0; x < w; x += CELL) {
                float t = Math.min(1f, (float) x / Math.max(1, w - CELL));
                if (random.nextFloat() < t * t) {
                    int dx = CELL + (int) (random.nextFloat() * w / 6);
                    int dy = CELL / 2 + (int) (random.nextFloat() * h / 8);
                    int alpha = 255 - (int) (random.nextFloat() * 200);
                    broken.add(new int[]{x, y, dx, -dy, alpha});
                } else {
                    for (int yy = y; yy < Math.min(h, y + CELL); yy++) {
                        for (int xx = x; xx < Math.min(w, x + CELL); xx++) {
                            out[yy * w + xx] = src[yy * w + xx];
                        }
                    }
                }
            }
        }
        for (int[] b : broken) {
            for (int yy = b[1]; yy < Math.min(h, b[1] + CELL); yy++) {
                int ty = yy + b[3];
                for (int xx = b[0]; xx < Math.min(w, b[0] + CELL); xx++) {
                    int tx = xx + b[2];
                    if (tx < w && ty >= 0) {
                        out[ty * w + tx] = srcOver(out[ty * w + tx], src[yy * w + xx], b[4]);
                    }
                }
            }
        }
        return bitmapOf(out, w, h);
    }

    /**
     * Draws src, its alpha scaled by alpha/255, over dst (unpremultiplied ARGB).
     */
    static int srcOver(int dst, int src, int alpha) {
        float sa = (src >>> 24) * alpha / (255f * 255f);
        float da = (dst >>> 24) / 255f;
        float oa = sa + da * (1 - sa);
        if (oa <= 0) {
            return 0;
        }
        int c = Math.round(oa * 255) << 24;
        for (int shift = 0; shift <= 16; shift += 8) {
            float sc = (src >> shift) & 0xff, dc = (dst >> shift) & 0xff;
            c |= Math.min(255, Math.round((sc * sa + dc * da * (1 - sa)) / oa)) << shift;
        }
        return c;
    }
}
