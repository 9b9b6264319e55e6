package uz.shift.colorpicker;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Shows its colours as equal cells in one line, horizontal unless the orientation attribute says
 * vertical. The selected cell is drawn full size with a border, the others inset. A touch selects
 * the cell under the finger and tells the listener.
 */
public class LineColorPicker extends View {
    private static final int[] DEFAULT_COLORS = {Color.WHITE, Color.LTGRAY, Color.GRAY,
            Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    private int[] colors = DEFAULT_COLORS.clone();
    private int selectedIndex;
    private boolean horizontal = true;
    private OnColorChangedListener listener;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public LineColorPicker(Context context) {
        this(context, null);
    }

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineColorPicker);
        try {
            int colorsId = a.getResourceId(R.styleable.LineColorPicker_colors, 0);
            if (colorsId != 0) {
                try {
                    int[] array = getResources().getIntArray(colorsId);
                    if (array.length > 0) {
                        colors = array;
                    }
                } catch (Resources.NotFoundException e) {
                    // Keeps the default colours.
                }
            }
            horizontal = a.getInt(R.styleable.LineColorPicker_orientation, R.id.horizontal)
                    != R.id.vertical;
            selectedIndex = clamp(a.getInt(R.styleable.LineColorPicker_selectedColorIndex, 0));
        } finally {
            a.recycle();
        }
        setClickable(true);
    }

    /**
     * Replaces the colours; the selected index is kept when still in range, else moved to the
     * nearest cell. A null array leaves the line empty.
     */
    public void setColors(int[] colors) {
        this.colors = colors == null ? new int[0] : colors.clone();
        selectedIndex = clamp(selectedIndex);
        invalidate();
    }

    /**
     * Selects the first cell with this colour, without telling the listener; does nothing when
     * the line doesn't have it.
     */
    public void setSelectedColor(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                selectedIndex = i;
                invalidate();
                return;
            }
        }
    }

    /**
     * Returns the selected colour, or Color.TRANSPARENT when the line is empty.
     */
    public int getColor() {
        return colors.length == 0 ? Color.TRANSPARENT : colors[selectedIndex];
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cell = Math.round(32 * getResources().getDisplayMetrics().density);
        int length = cell * Math.max(1, colors.length);
        setMeasuredDimension(resolveSize(horizontal ? length : cell, widthMeasureSpec),
                resolveSize(horizontal ? cell : length, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = colors.length;
        if (n == 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingRight() - left;
        float height = getHeight() - getPaddingBottom() - top;
        float cell = (horizontal ? width : height) / n;
        float inset = (horizontal ? height : width) / 6;
        for (int i = 0; i < n; i++) {
            if (horizontal) {
                rect.set(left + i * cell, top + inset, left + (i + 1) * cell, top + height - inset);
            } else {
                rect.set(left + inset, top + i * cell, left + width - inset, top + (i + 1) * cell);
            }
            if (i == selectedIndex) {
                if (horizontal) {
                    rect.inset(0, -inset);
                } else {
                    rect.inset(-inset, 0);
                }
            }
            fillPaint.setColor(colors[i]);
            canvas.drawRect(rect, fillPaint);
        }
        // The border goes last so neighbouring cells don't cover it.
        int color = colors[selectedIndex];
        float half = borderPaint.getStrokeWidth() / 2;
        if (horizontal) {
            rect.set(left + selectedIndex * cell, top, left + (selectedIndex + 1) * cell, top + height);
        } else {
            rect.set(left, top + selectedIndex * cell, left + width, top + (selectedIndex + 1) * cell);
        }
        rect.inset(half, half);
        borderPaint.setColor(isDark(color) ? Color.WHITE : Color.BLACK);
        canvas.drawRect(rect, borderPaint);
    }

    /**
     * DOWN selects the touched cell and always tells the listener; MOVE and UP tell it only when
     * the finger reaches another cell. UP also performs a click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || colors.length == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                select(indexAt(event), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                select(indexAt(event), false);
                return true;
            case MotionEvent.ACTION_UP:
                select(indexAt(event), false);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void select(int index, boolean always) {
        if (index == selectedIndex && !always) {
            return;
        }
        selectedIndex = index;
        invalidate();
        if (listener != null) {
            listener.onColorChanged(colors[index]);
        }
    }

    /**
     * The cell under the event, clamped to the line.
     */
    private int indexAt(MotionEvent event) {
        float start = horizontal ? getPaddingLeft() : getPaddingTop();
        float length = horizontal ? getWidth() - getPaddingRight() - start
                : getHeight() - getPaddingBottom() - start;
        if (length <= 0) {
            return selectedIndex;
        }
        float pos = (horizontal ? event.getX() : event.getY()) - start;
        return clamp((int) Math.floor(pos * colors.length / length));
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, colors.length - 1));
    }

    private static boolean isDark(int color) {
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 < 128000;
    }
}
