/*
 * Draws one sticker bitmap through a Matrix and lets the user drag it, or scale and rotate it
 * about its centre by pulling the bottom-right control, while the listener hears of deletes, edit
 * changes and taps. setBitmap resets the matrix and defers centring until the view has a non-zero
 * size, which onSizeChanged completes if the size arrives later. onDraw and onTouchEvent both take
 * the corner positions from the same Matrix each time, so the drawn controls and their hit areas
 * stay together. A gesture's mode is chosen on ACTION_DOWN and kept in fields until UP or CANCEL.
 */
package com.obbetix.superpower.photo.editor.offline.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One sticker drawn over the editor's image. The bitmap is placed by a Matrix (place, scale,
 * rotation). In edit mode a white frame, a red delete control (top-left corner) and a blue
 * scale/rotate control (bottom-right corner) are drawn, the controls as filled circles of radius
 * 14dp centred on the bitmap's corners.
 */
public class StickerView extends View {

    /** Callbacks for the editor. */
    public interface OperationListener {
        /**
         * Called on a down on the delete control while in edit; this view does nothing else for
         * that gesture.
         */
        void onDeleteClick();

        /**
         * Called, together with onTop, on a down inside the bitmap while not in edit; edit mode
         * itself changes only through setInEdit.
         */
        void onEdit(StickerView stickerView);

        /**
         * Called from every setInEdit, with the paint the bitmap is drawn with.
         */
        void onEditChange(StickerView stickerView, Paint paint, boolean isEditing);

        void onTop(StickerView stickerView);

        /**
         * Called on ACTION_UP after a drag gesture that never passed the touch slop.
         */
        void onClick(StickerView stickerView);
    }

    /** Control radius in dp. */
    private static final float CONTROL_RADIUS_DP = 14f;
    private static final int DELETE_COLOR = Color.RED;
    private static final int SCALE_COLOR = Color.BLUE;
    private static final int FRAME_COLOR = Color.WHITE;

    /**
     * Gesture mode chosen on ACTION_DOWN; while it is NONE, later events of the gesture are left
     * unclaimed.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE_ROTATE = 2;

    /**
     * Null until setBitmap; onDraw and onTouchEvent do nothing while it is null.
     */
    private Bitmap mBitmap;
    /**
     * Maps bitmap pixels to view coordinates; after a setBitmap reset only placeIfSized, dragging
     * and scaleRotate change it.
     */
    private final Matrix mMatrix = new Matrix();
    private final Paint alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rebuilt in place on each edit-mode draw.
     */
    private final Path framePath = new Path();
    /**
     * Radius in pixels used both for drawing the controls and for hit-testing them; at density 2
     * it is 28 px.
     */
    private final float controlRadius;
    /**
     * Distance in pixels a drag must pass before the sticker starts to move.
     */
    private final int touchSlop;

    private boolean inEdit;
    /**
     * Set by setBitmap and cleared once placeIfSized has centred the bitmap in a sized view.
     */
    private boolean needsPlacement;
    private OperationListener listener;

    private int mode = MODE_NONE;
    /**
     * True once the current gesture has changed the matrix; an UP without it counts as a tap.
     */
    private boolean moved;
    /**
     * downX/downY fix the gesture start for the slop test; lastX/lastY hold the previous pointer,
     * so each MOVE applies only the change since then.
     */
    private float downX, downY, lastX, lastY;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        controlRadius = CONTROL_RADIUS_DP * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(FRAME_COLOR);
        deletePaint.setColor(DELETE_COLOR);
        scalePaint.setColor(SCALE_COLOR);
    }

    /** The Paint the bitmap is drawn with; alpha and colour filter set on it show on screen. */
    public Paint getAlphaPaint() {
        return alphaPaint;
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the bitmap, centred in the view and scaled down to fit when larger. Placement waits
     * until the view has a size.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Reset here as well so that, while the view has no size yet, the new bitmap is drawn
        // untransformed rather than with the old bitmap's transform.
        mMatrix.reset();
        needsPlacement = true;
        // Places at once if the view is already laid out; otherwise onSizeChanged does it.
        placeIfSized();
        invalidate();
    }

    /** Swaps in a bitmap of the same size, keeping place, scale and rotation. */
    public void setSameBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    /** Switches edit mode, redraws and tells the listener. */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
        if (listener != null) {
            // The listener gets the live paint, so alpha or filters it sets show at the next draw.
            listener.onEditChange(this, alphaPaint, inEdit);
        }
    }

    /** The bitmap's corners in view coordinates: left-top, right-top, right-bottom, left-bottom. */
    private float[] getCornerPoints() {
        float w = mBitmap.getWidth();
        float h = mBitmap.getHeight();
        // Interleaved x,y pairs; mapPoints transforms them in place.
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        mMatrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Completes a placement that setBitmap could not do while the size was zero.
        placeIfSized();
    }

    private void placeIfSized() {
        int w = getWidth();
        int h = getHeight();
        if (!needsPlacement || mBitmap == null || w <= 0 || h <= 0) {
            return;
        }
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        // Never enlarges: a 300x100 bitmap in a 150x400 view gets min(1, min(0.5, 4)) = 0.5 and is
        // shown 150x50.
        float scale = Math.min(1f, Math.min(w / bw, h / bh));
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        // Centres the scaled bitmap: with the numbers above the offsets are (150-150)/2 = 0 and
        // (400-50)/2 = 175.
        mMatrix.postTranslate((w - bw * scale) / 2f, (h - bh * scale) / 2f);
        // Cleared only after a placement, so later size changes leave the user's moves alone.
        needsPlacement = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        // The bitmap is drawn first, so the frame and controls are painted over it.
        canvas.drawBitmap(mBitmap, mMatrix, alphaPaint);
        if (inEdit) {
            float[] p = getCornerPoints();
            framePath.reset();
            framePath.moveTo(p[0], p[1]);
            framePath.lineTo(p[2], p[3]);
            framePath.lineTo(p[4], p[5]);
            framePath.lineTo(p[6], p[7]);
            framePath.close();
            canvas.drawPath(framePath, framePaint);
            // The circles sit on mapped corners, so they follow rotation and scale.
            canvas.drawCircle(p[0], p[1], controlRadius, deletePaint);
            canvas.drawCircle(p[4], p[5], controlRadius, scalePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = getCornerPoints();
                // Delete is tested first, so it takes precedence over the scale control and the
                // bitmap body.
                if (inEdit && near(x, y, p[0], p[1])) {
                    mode = MODE_NONE;
                    if (listener != null) {
                        listener.onDeleteClick();
                    }
                    // The down is consumed with mode NONE, so the rest of the gesture does
                    // nothing.
                    return true;
                }
                // The scale control extends outside the bitmap, so it is tested before isInBitmap.
                if (inEdit && near(x, y, p[4], p[5])) {
                    mode = MODE_SCALE_ROTATE;
                } else if (isInBitmap(x, y)) {
                    // Only a sticker not in edit asks the listener to start editing and raise it;
                    // one already in edit is dragged directly.
                    if (!inEdit && listener != null) {
                        listener.onEdit(this);
                        listener.onTop(this);
                    }
                    mode = MODE_DRAG;
                } else {
                    mode = MODE_NONE;
                    // Returning false on a down outside the bitmap lets the parent offer the touch
                    // to views underneath.
                    return false;
                }
                moved = false;
                downX = lastX = x;
                downY = lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // Nothing moves until the pointer is more than touchSlop from the down point,
                    // so small jitter still counts as a tap.
                    if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        // lastX/lastY still hold the down point on the first translate, so the
                        // distance covered inside the slop is applied too.
                        mMatrix.postTranslate(x - lastX, y - lastY);
                        lastX = x;
                        lastY = y;
                        invalidate();
                    }
                } else if (mode == MODE_SCALE_ROTATE) {
                    // Any move of the scale control counts as moved, so its UP never reports a
                    // click.
                    moved = true;
                    scaleRotate(x, y);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return mode != MODE_NONE;
            case MotionEvent.ACTION_UP:
                // A tap is a drag that never passed the slop; delete and scale gestures never
                // report one.
                if (mode == MODE_DRAG && !moved && listener != null) {
                    listener.onClick(this);
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                // Other actions, such as extra pointers, are claimed only during a gesture and
                // change nothing.
                return mode != MODE_NONE;
        }
    }

    /** Scales and turns about the bitmap's centre, following the pointer from (lastX, lastY). */
    private void scaleRotate(float x, float y) {
        // The bitmap centre mapped into view space is the pivot for both scale and rotation.
        float[] c = {mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f};
        mMatrix.mapPoints(c);
        float oldDist = (float) Math.hypot(lastX - c[0], lastY - c[1]);
        float newDist = (float) Math.hypot(x - c[0], y - c[1]);
        // Skips the step when either pointer is within 1 px of the pivot, where the distance ratio
        // and the angle are unstable.
        if (oldDist < 1f || newDist < 1f) {
            return;
        }
        // Example: the pointer goes from 100 px to 120 px from the centre, so scale is 1.2.
        float scale = newDist / oldDist;
        float[] p = getCornerPoints();
        // Length of the mapped top edge, so it already includes earlier scaling and is unaffected
        // by rotation.
        float width = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
        // Stops shrinking once the sticker is about as wide as its two controls.
        if (scale > 1f || width * scale >= 2 * controlRadius) {
            // Enlarging always applies; with a 28 px radius a 60 px wide sticker may shrink by
            // 0.95 (to 57 px) but not by 0.9 (to 54 px).
            mMatrix.postScale(scale, scale, c[0], c[1]);
        }
        // Rotation applies even when the scale was refused; the atan2 difference has the same sign
        // convention as postRotate, since both use y-down view coordinates.
        double oldAngle = Math.atan2(lastY - c[1], lastX - c[0]);
        double newAngle = Math.atan2(y - c[1], x - c[0]);
        mMatrix.postRotate((float) Math.toDegrees(newAngle - oldAngle), c[0], c[1]);
    }

    private boolean near(float x, float y, float cx, float cy) {
        // Inclusive of the circle's edge.
        return Math.hypot(x - cx, y - cy) <= controlRadius;
    }

    private boolean isInBitmap(float x, float y) {
        // Maps the touch back into bitmap pixels, which handles rotation without testing the
        // rotated quad in view space.
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one scaled to zero, contains no point.
        if (!mMatrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        // Bounds are inclusive on all sides, so a touch exactly on the edge counts as inside.
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= mBitmap.getWidth() && pt[1] <= mBitmap.getHeight();
    }
}
