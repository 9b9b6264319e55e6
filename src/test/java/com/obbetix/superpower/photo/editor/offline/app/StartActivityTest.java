/*
 * Tests the start screen: the launcher intent, a tool tap that survives recreation of the screen,
 * the rate dialog shown on back, and the links to more apps and the privacy policy. Intents are
 * read from Robolectric's record of started activities, so no other screen actually opens.
 */
package com.obbetix.superpower.photo.editor.offline.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launcherIntentOpensTheStartScreen() throws Exception {
        Activity start = TestSupport.launch();
        assertTrue(start instanceof StartActivity);
        // The tattoo tile's label.
        assertEquals("Tattoo", ((TextView) start.findViewById(R.id.iv_photo_frame)).getText().toString());
    }

    @Test
    public void toolTappedBeforeTheScreenIsRecreatedStillOpensOnThePickedPhoto() throws Exception {
        File photo = TestSupport.photo("mirror.png", 40, 40);
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class,
                new Intent(TestSupport.app(), StartActivity.class)).setup();
        start.get().findViewById(R.id.iv_magic_effect).performClick();
        // The picker's answer reaches the recreated screen, which still opens the magic effect
        // tool, MirrorActivity, on the photo.
        TestSupport.answerRecreated(start, picker -> TestSupport.pick(picker, photo));
        Intent editor = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(MirrorActivity.class.getName(), editor.getComponent().getClassName());
    }

    @Test
    public void backAsksForRatingAndOnlyExitLeaves() throws Exception {
        Activity start = TestSupport.launch();
        // Negative keeps the screen open.
        pressInRateDialog(start, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(start.isFinishing());

        pressInRateDialog(start, DialogInterface.BUTTON_NEUTRAL);
        Intent rate = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Neutral opens the store page for this package and also keeps the screen open.
        assertTrue(rate.getDataString().endsWith("details?id=" + start.getPackageName()));
        assertFalse(start.isFinishing());

        pressInRateDialog(start, DialogInterface.BUTTON_POSITIVE);
        // Only positive finishes the screen.
        assertTrue(start.isFinishing());
    }

    private static void pressInRateDialog(Activity start, int button) {
        // Each back press shows a new dialog; the helper checks that it is showing before the
        // button press and closed after it.
        start.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moreAppsAndPrivacyPolicyOpenTheirPages() throws Exception {
        Activity start = TestSupport.launch();
        start.findViewById(R.id.iv_more).performClick();
        Intent more = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // More apps ends with the publisher id from resources.
        assertTrue(more.getDataString().endsWith("developer?id=" + start.getString(R.string.publisher_name)));

        start.findViewById(R.id.tv_privacy_policy).performClick();
        Intent policy = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The policy link opens exactly the URL in the string resource.
        assertEquals(start.getString(R.string.privacy_policy_url), policy.getDataString());
    }
}
