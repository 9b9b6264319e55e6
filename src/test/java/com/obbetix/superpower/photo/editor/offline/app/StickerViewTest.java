/*
 * Checks stickers in the editor's overlay through the pixels they draw and touches sent to the
 * overlay: adding, dragging and deleting, edit mode passing between two stickers along with the
 * opacity slider, reblending on fade, and text stickers. Every test starts on a 300x400 photo. The
 * pixel offsets assume a 96 px sticker centred in its view, so its top-left corner starts at
 * (x-48, y-48) from the view centre.
 */
package com.obbetix.superpower.photo.editor.offline.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.obbetix.superpower.photo.editor.offline.app.views.StickerView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.Arrays;

/** Ideas are 96 px, centred; in edit a red delete control is on the top-left corner. */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    FaceAgingActivity editor;
    ViewGroup box;
    SeekBar opacity;

    @Before
    public void openEditor() throws Exception {
        editor = TestSupport.open(new Intent(TestSupport.app(), FaceAgingActivity.class).putExtra(
                FaceAgingActivity.EXTRA_BLEND_IMAGE_PATH, TestSupport.photo("face.png", 300, 400).getPath()));
        box = editor.findViewById(R.id.rlBlendingContainerOverLay);
        opacity = editor.findViewById(R.id.sbStickerOpacity);
    }

    @Test
    public void addedStickerIsEditedDraggedAndDeleted() throws Exception {
        StickerView s = addIdea(0);
        assertEquals(96, ((StickerTag) s.getTag()).getBitmap().getWidth());
        View sliders = editor.findViewById(R.id.ll_sticker_seekbar);
        assertTrue(sliders.isShown());
        assertEquals(200, s.getAlphaPaint().getAlpha());
        // A new sticker starts at alpha 200, and the slider shows that value.
        assertEquals(200, opacity.getProgress());
        float x = s.getWidth() / 2f, y = s.getHeight() / 2f;
        // A drag by (40, 30), 50 px, moves the top-left corner from (x-48, y-48) to (x-8, y-18),
        // where the red control is now drawn.
        touch(x, y, 40, 30);
        assertEquals(Color.RED, pixel(s, x - 8, y - 18));
        // The old corner now lies outside the moved bitmap and is transparent.
        assertEquals(0, pixel(s, x - 48, y - 48));
        // A down on the delete control removes the sticker and hides the sliders.
        touch(x - 8, y - 18, 0, 0);
        assertEquals(0, box.getChildCount());
        assertFalse(sliders.isShown());
    }

    @Test
    public void secondStickerTakesEditModeAndATouchGivesItBack() throws Exception {
        StickerView first = addIdea(0), second = addIdea(1);
        float x = first.getWidth() / 2f, y = first.getHeight() / 2f;
        assertEquals(0, pixel(first, x - 56, y - 56));
        // (x-56, y-56) is about 11 px from the corner, inside the control radius, so it is red
        // only for the sticker in edit, the second one.
        assertEquals(Color.RED, pixel(second, x - 56, y - 56));
        slide(opacity, 100);
        // Opacity now changes only the sticker in edit.
        assertEquals(100, second.getAlphaPaint().getAlpha());
        assertEquals(200, first.getAlphaPaint().getAlpha());
        // Drags the top sticker 110 px down, uncovering the first one at the centre.
        touch(x, y, 0, 110);
        // The moved second sticker refuses this down, so it falls through to the first, which
        // takes edit mode.
        touch(x, y, 0, 0);
        assertEquals(Color.RED, pixel(first, x - 56, y - 56));
        // The second's corner is now at (x-48, y+62); the same 11 px offset shows no control, so
        // it has left edit mode.
        assertEquals(0, pixel(second, x - 56, y + 54));
        // The slider shows the first sticker's 200 again.
        assertEquals(200, opacity.getProgress());
    }

    @Test
    public void fadeReblendsFromTheUnblendedBitmap() throws Exception {
        StickerView s = addIdea(0);
        Bitmap tag = ((StickerTag) s.getTag()).getBitmap();
        SeekBar fade = editor.findViewById(R.id.sbStickerFadding);
        slide(fade, 10);
        Bitmap faded = render(s);
        slide(fade, 30);
        assertFalse(faded.sameAs(render(s)));
        slide(fade, 10);
        // Going 10, then 30, then 10 gives the first image again, and the stored bitmap is the
        // same object, so each fade starts from it.
        assertTrue(faded.sameAs(render(s)));
        assertSame(tag, ((StickerTag) s.getTag()).getBitmap());
    }

    @Test
    public void typedTextBecomesASticker_emptyTextGivesTheMessage() {
        // Non-empty text closes the dialog and adds a sticker with some fully opaque pixels.
        assertFalse(typeText("Hi").isShowing());
        Bitmap b = ((StickerTag) box.getChildAt(0).getTag()).getBitmap();
        int w = b.getWidth(), px[] = new int[w * b.getHeight()];
        b.getPixels(px, 0, w, 0, 0, w, b.getHeight());
        assertTrue(Arrays.stream(px).anyMatch(p -> Color.alpha(p) == 255));
        typeText("");
        // Empty text shows the toast and adds nothing.
        assertEquals("Bitmap is null", ShadowToast.getTextOfLatestToast());
        assertEquals(1, box.getChildCount());
    }

    StickerView addIdea(int i) throws Exception {
        editor.findViewById(R.id.ivStickers).performClick();
        TestSupport.answer(editor, ideas -> ((RecyclerView) ideas.findViewById(R.id.rvIdeas))
                .getChildAt(i).findViewById(R.id.rlIcon).performClick());
        return (StickerView) box.getChildAt(box.getChildCount() - 1);
    }

    Dialog typeText(String text) {
        editor.findViewById(R.id.ivText).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_text)).setText(text);
        d.findViewById(R.id.btn_done).performClick();
        return d;
    }

    static void slide(SeekBar bar, int value) {
        bar.setProgress(value);
        SeekBar.OnSeekBarChangeListener user = shadowOf(bar).getOnSeekBarChangeListener();
        // Fires the listener as a user drag would: a user change, then the release.
        user.onProgressChanged(bar, value, true);
        user.onStopTrackingTouch(bar);
    }

    /** Down (0) at x, y, move (2) by dx, dy, up (1). */
    void touch(float x, float y, float dx, float dy) {
        for (int a : new int[] {0, 2, 1}) {
            // The move and the up both carry the offset point; sending them to the overlay lets it
            // choose which sticker gets the touch.
            box.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, a > 0 ? x + dx : x, a > 0 ? y + dy : y, 0));
        }
    }

    static int pixel(View v, float x, float y) {
        // Renders the whole view, so the point must lie inside it.
        return render(v).getPixel((int) x, (int) y);
    }

    static Bitmap render(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }
}
