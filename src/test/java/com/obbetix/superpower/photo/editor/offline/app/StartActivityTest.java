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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launcherIntentOpensTheStartScreen() throws Exception {
        Activity start = TestSupport.launch();
        assertTrue(start instanceof StartActivity);
        assertEquals("Tattoo", ((TextView) start.findViewById(R.id.iv_photo_frame)).getText().toString());
    }

    @Test
    public void backAsksForRatingAndOnlyExitLeaves() throws Exception {
        Activity start = TestSupport.launch();
        pressInRateDialog(start, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(start.isFinishing());

        pressInRateDialog(start, DialogInterface.BUTTON_NEUTRAL);
        Intent rate = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("details?id=" + start.getPackageName()));
        assertFalse(start.isFinishing());

        pressInRateDialog(start, DialogInterface.BUTTON_POSITIVE);
        assertTrue(start.isFinishing());
    }

    private static void pressInRateDialog(Activity start, int button) {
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
        assertTrue(more.getDataString().endsWith("developer?id=" + start.getString(R.string.publisher_name)));

        start.findViewById(R.id.tv_privacy_policy).performClick();
        Intent policy = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(start.getString(R.string.privacy_policy_url), policy.getDataString());
    }
}
