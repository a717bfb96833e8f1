/*
 * Checks that the application's first start has run its setup: the app is a SelfieApplication,
 * AppContext holds it, and preferences read as a returning user with the grid tip on and auto-save
 * off.
 */
package com.dorderio.cameraselfie.photofilter.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.dorderio.cameraselfie.photofilter.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelfieApplicationTest {
    @Test
    public void firstStartWritesTheNewUserPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SelfieApplication);
        assertSame(app, AppContext.getInstance().getContext());
        // With a default of true, this read fails if the first start never wrote the key.
        assertFalse(PreferenceStore.getBoolean(app, "NewUser", true));
        assertTrue(PreferenceStore.isGridTip(app));
        assertFalse(PreferenceStore.isAutoSave(app));
    }
}
