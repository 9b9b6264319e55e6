/*
 * Drives the app's photo editors end to end under Robolectric, each on a photo drawn by
 * TestSupport.photo so every pixel's colour is known. route follows the real path: a start-screen
 * tile starts the picker for a result, the picked path goes back to the start screen, and the
 * editor the start screen then starts is opened. Each test reads the bitmap the editor shows in
 * iv_result and checks its pixels against the photo's layout.
 */
package com.obbetix.superpower.photo.editor.offline.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.obbetix.superpower.photo.editor.offline.app.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ToolEditorsTest {

    /** Taps the start screen's tile, picks the photo in the picker and opens the editor it starts. */
    private static Activity route(int tile, File photo) throws Exception {
        // answer opens the picker that the tile started for a result and returns its result to
        // start; the editor that start then launches with a plain startActivity is read with
        // getNextStartedActivity.
        Activity start = TestSupport.launch();
        start.findViewById(tile).performClick();
        TestSupport.answer(start, picker -> TestSupport.pick(picker, photo));
        return TestSupport.open(shadowOf(start).getNextStartedActivity());
    }

    private static Bitmap shown(Activity editor) {
        // Returns the very bitmap the view draws, so changes the editor paints into it later show
        // up in a bitmap read earlier, as the splash test needs.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_result)).getDrawable()).getBitmap();
    }

    @Test
    public void mirrorReflectsTheLeftHalfAndDoneSavesIt() throws Exception {
        Activity mirror = route(R.id.iv_magic_effect, TestSupport.photo("m.png", 40, 30));
        Bitmap b = shown(mirror);
        // Pairs column x with 39 - x (0 with 39, 19 with 20), so all 40 columns of the 40x30 photo
        // are checked for mirror symmetry.
        for (int x = 0; x < 20; x++)
            for (int y = 0; y < 30; y++) assertEquals(b.getPixel(x, y), b.getPixel(39 - x, y));
        // Row 0 lies outside the greenish square (rows 13 to 17), and the photo's right edge was
        // bluish, so reddish here means the left half was copied onto the right.
        assertEquals(TestSupport.REDDISH, b.getPixel(39, 0));

        shadowOf(mirror).clickMenuItem(R.id.action_done);
        // The gallery must hold exactly one file, and it must decode to the same pixels as the
        // bitmap on screen.
        File[] saved = FileUtils.getDirectory(mirror, DirType.GALLERY).listFiles();
        assertEquals(1, saved.length);
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).sameAs(b));
        assertEquals(mirror.getString(R.string.saved_to_gallery), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blurSquareIsSquareWithTheSharpPhotoInTheMiddle() throws Exception {
        File file = TestSupport.photo("b.png", 60, 30);
        // A 60x30 photo gives a 60x60 result with (60 - 30) / 2 = 15 rows above the photo, so
        // photo row y must appear unchanged at row y + 15.
        Bitmap b = shown(route(R.id.iv_blur_effect, file)), photo = BitmapFactory.decodeFile(file.getPath());
        assertEquals(60, b.getWidth());
        assertEquals(60, b.getHeight());
        for (int x = 0; x < 60; x++)
            for (int y = 0; y < 30; y++) assertEquals(photo.getPixel(x, y), b.getPixel(x, y + 15));
    }

    @Test
    public void snapKeepsTheLeftEdgeClearsTowardTheRightAndRepeats() throws Exception {
        Activity snap = route(R.id.iv_snap_effect, TestSupport.photo("s.png", 60, 60));
        Bitmap b = shown(snap);
        int left = 0, right = 0;
        for (int y = 0; y < 60; y++) {
            assertEquals(TestSupport.REDDISH, b.getPixel(0, y));
            for (int x = 0; x < 30; x++) {
                // Counts fully transparent pixels in the left 30 columns (x) and the right 30 (x +
                // 30) of each row.
                if (b.getPixel(x, y) == 0) left++;
                if (b.getPixel(x + 30, y) == 0) right++;
            }
        }
        assertTrue(right > left);
        // Opening a second editor with the same intent must give identical pixels, so the effect
        // does not vary from run to run.
        assertTrue(b.sameAs(shown(TestSupport.open(snap.getIntent()))));
    }

    @Test
    public void splashDragRestoresColourOnlyUnderTheFinger() throws Exception {
        Activity splash = route(R.id.iv_splash_effect, TestSupport.photo("p.png", 60, 60));
        ImageView view = splash.findViewById(R.id.iv_result);
        Bitmap b = shown(splash);
        // Column 10 lies in the photo's reddish half, so the pixel differs from the photo only
        // because of the effect.
        assertNotEquals(TestSupport.REDDISH, b.getPixel(10, 10));
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 10, 30);
        assertEquals(TestSupport.REDDISH, b.getPixel(10, 10));
        assertEquals(TestSupport.REDDISH, b.getPixel(10, 30));
        assertNotEquals(TestSupport.REDDISH, b.getPixel(10, 50));
        // (10, 50) lies past the end of the drag, and (20, 20) is 10 pixels to the side of the
        // dragged line, so neither may be restored.
        assertNotEquals(TestSupport.REDDISH, b.getPixel(20, 20));
    }

    /** Touches the view where bitmap pixel (x, y) is shown. */
    private static void touch(ImageView view, int action, float x, float y) {
        float[] p = {x, y};
        // Maps bitmap coordinates through the view's image matrix to view coordinates, since touch
        // events arrive in view coordinates.
        view.getImageMatrix().mapPoints(p);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[0], p[1], 0));
    }

    @Test
    public void shapeIsACircleTransparentAtTheCorners() throws Exception {
        Intent intent = new Intent(TestSupport.app(), BlendingShapeActivity.class)
                .putExtra("image_path", TestSupport.photo("c.png", 40, 30).getPath());
        Bitmap b = shown(TestSupport.open(intent));
        // The OR is 0 only when all four corner pixels are 0, which means fully transparent.
        assertEquals(0, b.getPixel(0, 0) | b.getPixel(29, 0) | b.getPixel(0, 29) | b.getPixel(29, 29));
        // In the 40x30 photo the greenish square spans x 16 to 24 and y 13 to 17.
        assertEquals(TestSupport.GREENISH, b.getPixel(15, 15));
    }
}
