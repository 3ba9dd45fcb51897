/*
 * Checks two core helpers under Robolectric. MyProgressDialog must show a ProgressDialog with the
 * loading text and dismiss that same dialog. ScreenUtils.isTablet must follow the smallest-width
 * configuration qualifier.
 */
package com.ixlero.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void loadingShowsTheGivenLoadingText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyProgressDialog dialog = new MyProgressDialog(activity);
        dialog.showLoading();
        // getLatestDialog returns the last dialog shown, here the one showLoading opened.
        ProgressDialog shown = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The expected text ends in a single ellipsis character, not three dots.
        assertEquals("Loading…", shadowOf(shown).getMessage().toString());
        dialog.hideLoading();
        // hideLoading must dismiss the instance that was shown, not create or close another one.
        assertFalse(shown.isShowing());
    }

    @Test
    public void tabletFollowsTheQualifiers() {
        assertFalse(ScreenUtils.isTablet(RuntimeEnvironment.getApplication()));
        // setQualifiers reconfigures the running application, so the second check sees a 600dp
        // smallest width while the default before it is narrower.
        RuntimeEnvironment.setQualifiers("sw600dp");
        assertTrue(ScreenUtils.isTablet(RuntimeEnvironment.getApplication()));
    }
}
