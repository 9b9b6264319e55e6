/*
 * Drives FaceAgingActivity under Robolectric as a user would: it clicks buttons, answers the
 * picker, cropper and ideas screens through TestSupport helpers, and reads back either the stored
 * background bitmap or the pixels a view actually draws. Most tests start from openEditor on a
 * 120x200 photo. The others reach the editor from the start screen, or through an
 * ActivityController so the activity can be recreated mid-flow. tap idles the main looper after
 * each click so posted work has run before the assertions.
 */
package com.obbetix.superpower.photo.editor.offline.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.obbetix.superpower.photo.editor.offline.app.utils.FileUtils;
import com.obbetix.superpower.photo.editor.offline.app.views.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** What the editor does, driven as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class FaceAgingActivityTest {

    /**
     * Set in each test, either by openEditor or by the test itself.
     */
    private FaceAgingActivity editor;
    private ImageView background;

    private void openEditor() throws Exception {
        // A 120x200 photo; the save test relies on its 200/120 ratio.
        File photo = TestSupport.photo("editor.png", 120, 200);
        editor = TestSupport.open(new Intent(TestSupport.app(), FaceAgingActivity.class)
                .putExtra(FaceAgingActivity.EXTRA_BLEND_IMAGE_PATH, photo.getPath()));
        background = editor.findViewById(R.id.ivBgPic);
    }

    /**
     * The bitmap held by the ImageView, without any colour filter set on the view; compare with
     * drawn() to tell a filter from a change to the bitmap.
     */
    private Bitmap backgroundBitmap() {
        return ((BitmapDrawable) background.getDrawable()).getBitmap();
    }

    /** What the view shows, colour filters included. */
    private static Bitmap drawn(View view) {
        // Rendering through View.draw puts the view's colour filter into the pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void tap(int id) {
        editor.findViewById(id).performClick();
        // Idles so that work posted by the click has run before the caller asserts.
        TestSupport.idle();
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time, so a tap with no move; it does not idle.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private StickerView addIdeaSticker() throws Exception {
        tap(R.id.ivStickers);
        // Picks the second idea in the list.
        TestSupport.answer(editor, ideas -> ((RecyclerView) ideas.findViewById(R.id.rvIdeas)).getChildAt(1).performClick());
        ViewGroup overlay = editor.findViewById(R.id.rlBlendingContainerOverLay);
        // The new sticker is the overlay's last child.
        return (StickerView) overlay.getChildAt(overlay.getChildCount() - 1);
    }

    @Test
    public void blendingTileOpensTheEditorOnTheCroppedPhotoFittedToItsShape() throws Exception {
        Activity start = TestSupport.launch();
        File photo = TestSupport.photo("wide.png", 300, 100);
        start.findViewById(R.id.iv_photo_blending).performClick();
        // The 300x100 photo goes through the picker, then the cropper is accepted with its
        // positive button.
        TestSupport.answer(start, picker -> TestSupport.pick(picker, photo));
        TestSupport.answer(start, cropper -> cropper.findViewById(android.R.id.button1).performClick());
        editor = TestSupport.open(shadowOf(start).getNextStartedActivity());

        background = editor.findViewById(R.id.ivBgPic);
        // A width of 300 shows the crop kept the whole photo width.
        assertEquals(300, backgroundBitmap().getWidth());
        View content = editor.findViewById(R.id.rl_content);
        // The content area takes the photo's 3:1 shape, within 0.05.
        assertEquals(3.0, (double) content.getWidth() / content.getHeight(), 0.05);
    }

    @Test
    public void ideasPickerReturnsTheTappedIdeaAfterItsAd() throws Exception {
        IdeasActivity ideas = TestSupport.open(new Intent(TestSupport.app(), IdeasActivity.class));
        ((RecyclerView) ideas.findViewById(R.id.rvIdeas)).getChildAt(1).performClick();
        assertTrue(ideas.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ideas).getResultCode());
        // Tapping the second idea finishes the picker with RESULT_OK and that idea's asset path.
        assertEquals("file:///android_asset/tatto_ideas/02_diamond.png",
                shadowOf(ideas).getResultIntent().getStringExtra(IdeasActivity.EXTRA_IMAGE_PATH));
    }

    @Test
    public void lightBlendsOverTheBackgroundAtTheSliderStrengthUntilNoLight() throws Exception {
        openEditor();
        View panel = editor.findViewById(R.id.lights_scroll);
        tap(R.id.ivLights);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Pixel of the unlit background, compared after each change.
        int plain = backgroundBitmap().getPixel(10, 10);

        ViewGroup lights = editor.findViewById(R.id.ll_lights_horizontal);
        lights.getChildAt(1).performClick();
        int weak = backgroundBitmap().getPixel(10, 10);
        // The light changes the stored bitmap itself, not only a view filter.
        assertNotEquals(plain, weak);

        SeekBar strength = editor.findViewById(R.id.sbLighs);
        strength.setProgress(6);
        // The stop-tracking callback is invoked directly, as a finished user drag would invoke it.
        shadowOf(strength).getOnSeekBarChangeListener().onStopTrackingTouch(strength);
        int strong = backgroundBitmap().getPixel(10, 10);
        // A higher strength gives a larger green component at the same pixel.
        assertTrue(Color.green(strong) > Color.green(weak));

        lights.getChildAt(0).performClick();
        // Light 0 restores the exact original pixel.
        assertEquals(plain, backgroundBitmap().getPixel(10, 10));
        tap(R.id.ivLights);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void newBackgroundIsCroppedToScreenShapeAndKeptUnderALight() throws Exception {
        openEditor();
        File photo = TestSupport.photo("square.png", 300, 300);
        tap(R.id.ivBackground);
        TestSupport.answer(editor, picker -> TestSupport.pick(picker, photo));
        TestSupport.answer(editor, cropper -> cropper.findViewById(android.R.id.button1).performClick());
        // A 300x300 photo cropped to the editor's 3:5 shape keeps its 300 px height and becomes
        // 300 × 3/5 = 180 px wide.
        assertEquals(180, backgroundBitmap().getWidth());

        tap(R.id.ivLights);
        ((ViewGroup) editor.findViewById(R.id.ll_lights_horizontal)).getChildAt(1).performClick();
        // Applying a light keeps the new background rather than returning to the opened photo.
        assertEquals(180, backgroundBitmap().getWidth());
    }

    @Test
    public void backgroundChosenBeforeTheEditorIsRecreatedStillBecomesTheBackground() throws Exception {
        File photo = TestSupport.photo("editor.png", 120, 200);
        File square = TestSupport.photo("square.png", 300, 300);
        // Built through a controller so the test can recreate the activity while the picker is
        // open.
        ActivityController<FaceAgingActivity> controller = Robolectric.buildActivity(FaceAgingActivity.class,
                new Intent(TestSupport.app(), FaceAgingActivity.class)
                        .putExtra(FaceAgingActivity.EXTRA_BLEND_IMAGE_PATH, photo.getPath())).setup();
        editor = controller.get();
        tap(R.id.ivBackground);
        TestSupport.answerRecreated(controller, picker -> TestSupport.pick(picker, square));
        // The recreated instance is a new object, so it is read from the controller again.
        editor = controller.get();
        TestSupport.answer(editor, cropper -> cropper.findViewById(android.R.id.button1).performClick());
        background = editor.findViewById(R.id.ivBgPic);
        assertEquals(180, backgroundBitmap().getWidth());
    }

    @Test
    public void effectButtonAppliesItsEffectAndTheFirstClearsIt() throws Exception {
        openEditor();
        tap(R.id.ivEffects);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.effects_scroll).getVisibility());
        tap(R.id.effect2);
        int grey = drawn(background).getPixel(5, 5);
        // Equal red and blue at the sample show the grey effect in the drawn pixels.
        assertEquals(Color.red(grey), Color.blue(grey));
        tap(R.id.effect1);
        // effect1 clears the ImageView's colour filter, so the effect is applied as a filter, not
        // to the bitmap.
        assertNull(background.getColorFilter());
    }

    @Test
    public void colourLinesAndDialogTintTheStickerOrTheBackground() throws Exception {
        openEditor();
        StickerView sticker = addIdeaSticker();
        View line = editor.findViewById(R.id.lineColorPicker);
        // A tap on the sticker colour line selects a colour and sets a colour filter on the
        // sticker's paint.
        touch(line, line.getWidth() * 3.5f / 32, line.getHeight() / 2f);
        assertNotNull(sticker.getAlphaPaint().getColorFilter());
        tap(R.id.iv_reset_color);
        assertNull(sticker.getAlphaPaint().getColorFilter());

        View bgLine = editor.findViewById(R.id.lineColorPickerBg);
        touch(bgLine, bgLine.getWidth() * 20.5f / 32, bgLine.getHeight() / 2f);
        // The stored bitmap stays as it was while the drawn pixel differs, so the background tint
        // is a view filter.
        assertNotEquals(backgroundBitmap().getPixel(5, 5), drawn(background).getPixel(5, 5));

        tap(R.id.iv_pick_color);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View wheel = dialog.findViewById(android.R.id.input);
        // A tap near the right edge of the dialog's colour view picks a colour, which the positive
        // button applies to the sticker.
        touch(wheel, wheel.getWidth() * 0.9f, wheel.getHeight() / 2f);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertNotNull(sticker.getAlphaPaint().getColorFilter());
    }

    @Test
    public void doneSavesTheCompositeThenYesOpensCreationsAndNoGoesBack() throws Exception {
        openEditor();
        tap(R.id.ivEffects);
        tap(R.id.effect2);
        AlertDialog saved = save();
        File[] files = FileUtils.getDirectory(editor, DirType.GALLERY).listFiles();
        // Exactly one file, the composite, is in the gallery directory.
        assertEquals(1, files.length);
        Bitmap composite = BitmapFactory.decodeFile(files[0].getPath());
        View content = editor.findViewById(R.id.rl_content);
        assertEquals(content.getWidth(), composite.getWidth());
        // Saved at the content area's width, with the photo's 200/120 height ratio, within 1 px.
        assertEquals(composite.getWidth() * 200 / 120.0, composite.getHeight(), 1.0);
        int pixel = composite.getPixel(5, 5);
        // The grey effect is in the saved pixels as well.
        assertEquals(Color.red(pixel), Color.blue(pixel));

        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Yes opens GalleryActivity; the editor is then saved again so the second dialog can test
        // No.
        assertEquals(GalleryActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        save().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(editor.isFinishing());
    }

    private AlertDialog save() throws InterruptedException {
        // The dialog seen before the click keeps an earlier save's dialog from being returned.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(editor).clickMenuItem(R.id.action_done);
        // Polls up to 100 times, 20 ms apart, about 2 s in all, idling each time until a new
        // AlertDialog is the latest dialog.
        for (int i = 0; i < 100 && (ShadowDialog.getLatestDialog() == before
                || !(ShadowDialog.getLatestDialog() instanceof AlertDialog)); i++) {
            Thread.sleep(20);
            TestSupport.idle();
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
