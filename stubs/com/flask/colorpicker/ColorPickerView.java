// Stand-in for flask ColorPicker's ColorPickerView: a stepped colour wheel selected by touch.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel of density rings (saturation: white in the centre ring, full at the rim) by
 * 2 * density sectors (hue: 0 degrees along +x, growing clockwise), all at full brightness. The
 * colour at a point depends only on the point and the view's size. A touch (ACTION_DOWN or
 * ACTION_MOVE) inside the wheel selects the colour under it and tells the listener.
 */
public class ColorPickerView extends View {

    /** Wheel styles. The stand-in draws the same wheel for every type. */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int rings = 10, sectors = 20;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    /** Number of rings, at least 2; there are twice as many sectors. */
    public void setDensity(int density) {
        rings = Math.max(2, density);
        sectors = 2 * rings;
        invalidate();
    }

    /** The colour selected until a touch selects another. */
    public void setInitialColor(int color) {
        selectedColor = color;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** Square when the height allows; 300dp wide when the width is unconstrained. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (300 * getResources().getDisplayMetrics().density)
                : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    private int colorOf(int ring, int sector) {
        return Color.HSVToColor(new float[]{(sector + 0.5f) * 360f / sectors,
                ring / (rings - 1f), 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        // Outer rings first; each inner ring's slices cover the middle of the ones before.
        for (int ring = rings - 1; ring >= 0; ring--) {
            float r = radius * (ring + 1) / rings;
            oval.set(cx - r, cy - r, cx + r, cy + r);
            for (int sector = 0; sector < sectors; sector++) {
                paint.setColor(colorOf(ring, sector));
                canvas.drawArc(oval, sector * 360f / sectors, 360f / sectors, true, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        double dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        double dist = Math.hypot(dx, dy);
        if (radius > 0 && dist <= radius) {
            int ring = Math.min(rings - 1, (int) (dist / radius * rings));
            double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
            selectedColor = colorOf(ring, Math.min(sectors - 1, (int) (angle / 360 * sectors)));
            if (listener != null) {
                listener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}
