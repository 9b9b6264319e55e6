/*
 * Draws a line of colour cells and turns touches along it into a selected index, reporting the new
 * colour to the OnColorChangedListener. Colours, orientation and starting index come from XML
 * attributes, with six built-in colours when no array is given. setColors and setSelectedColor
 * change them later. onDraw and onTouchEvent both split the view's length evenly by the colour
 * count, so the cell a touch selects is the cell drawn under it.
 */
package uz.shift.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows its colours as equal cells in one line, horizontal unless the orientation attribute says
 * vertical. The selected cell is drawn full size, the others inset. A touch selects the cell
 * under the finger and tells the listener.
 */
public class LineColorPicker extends View {

    private int[] colors = {Color.WHITE, Color.GRAY, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE};
    private int selectedIndex;
    private boolean horizontal;
    private OnColorChangedListener listener;
    private final Paint paint = new Paint();

    public LineColorPicker(Context context) {
        this(context, null);
    }

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineColorPicker);
        int colorsId = a.getResourceId(R.styleable.LineColorPicker_colors, 0);
        if (colorsId != 0) {
            colors = getResources().getIntArray(colorsId);
        }
        // Any orientation value other than vertical gives a horizontal line.
        horizontal = a.getInt(R.styleable.LineColorPicker_orientation, R.id.horizontal) != R.id.vertical;
        selectedIndex = a.getInt(R.styleable.LineColorPicker_selectedColorIndex, 0);
        a.recycle();
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        // Keeps the old index if it still fits, otherwise clamps it to the new last cell.
        selectedIndex = Math.min(selectedIndex, colors.length - 1);
        invalidate();
    }

    /**
     * Selects the cell of this colour where the line has it.
     */
    public void setSelectedColor(int color) {
        // The loop does not stop at a match, so with a repeated colour the last cell wins; a
        // colour that is absent leaves the selection unchanged.
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                selectedIndex = i;
                invalidate();
            }
        }
    }

    public int getColor() {
        return colors[selectedIndex];
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (horizontal ? getWidth() : getHeight()) / (float) colors.length;
        // Unselected cells are inset by a fifth of the thickness on both sides: on a 50 px tall
        // horizontal line they fill a 30 px band, while the selected cell fills all 50 px.
        float inset = (horizontal ? getHeight() : getWidth()) / 5f;
        for (int i = 0; i < colors.length; i++) {
            float in = i == selectedIndex ? 0 : inset;
            paint.setColor(colors[i]);
            if (horizontal) {
                canvas.drawRect(i * cell, in, (i + 1) * cell, getHeight() - in, paint);
            } else {
                canvas.drawRect(in, i * cell, getWidth() - in, (i + 1) * cell, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float length = horizontal ? getWidth() : getHeight();
        float position = horizontal ? event.getX() : event.getY();
        // Example: with six colours on a 300 px line, x = 130 gives 130*6/300 = 2.6, which is cell
        // 2; touches past either end clamp to the first or last cell.
        int index = Math.max(0, Math.min(colors.length - 1, (int) (position * colors.length / length)));
        // Reports on every down, even on the already selected cell, but during a move only when
        // the cell changes.
        if (index != selectedIndex || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            selectedIndex = index;
            invalidate();
            if (listener != null) {
                listener.onColorChanged(colors[index]);
            }
        }
        // Consumes every event so that moves and the up keep arriving.
        return true;
    }
}
