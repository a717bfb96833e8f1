/*
 * Checks the rating dialog that appears on back from the preview after the share counter has been
 * raised nine times before a capture. openThePrompt builds that state, sends back and keeps the
 * latest dialog. Each test then walks the dialog's buttons through click. Five stars must lead to
 * a store VIEW intent for this package, mark the app as rated and close the dialog. Two stars must
 * lead to FeedBackActivity, and cancel must leave the preview showing.
 */
package com.dorderio.cameraselfie.photofilter.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.dorderio.cameraselfie.photofilter.CameraHost;
import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private CameraActivity activity;
    private Dialog dialog;

    /** The tenth photo's preview asks for a rating on back. */
    @Before
    public void openThePrompt() throws Exception {
        CameraHost.setUpDevice(true);
        PreferenceStore.setStickerTip(RuntimeEnvironment.getApplication(), false);
        // Nine increments before the capture; per the comment above, the capture that follows
        // counts as the tenth.
        for (int i = 0; i < 9; i++) {
            PreferenceStore.incrementShareTimes(RuntimeEnvironment.getApplication());
        }
        activity = CameraHost.capture(0);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        CameraHost.idle();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
        // The 700 ms idle lets work the dialog posts with a delay run before the next view is
        // looked up in it.
        CameraHost.idle(700);
    }

    @Test
    public void fiveStarsLeadToTheStore() {
        click(R.id.rate_1_value_5);
        click(R.id.rate_rate);
        click(R.id.rate_review_rate);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains(activity.getPackageName()));
        assertTrue(PreferenceStore.isRated(activity));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void twoStarsLeadToFeedback() {
        click(R.id.rate_1_value_2);
        click(R.id.rate_rate);
        click(R.id.rate_feedback_send);
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelClosesIt() {
        click(R.id.rate_cancel);
        assertFalse(dialog.isShowing());
        assertTrue(CameraHost.showing(activity, "PhotoPreview"));
    }
}
