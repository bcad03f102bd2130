/*
 * Tests that StartActivity asks the CloudStandIn returned by AppRun.standIns for the published app
 * version. A forced version keeps the start on ForceUpgradeDialog, and its upgrade path leads to a
 * download through AboutNewActivity. A version that is not forced lets the start open its next
 * screen. Both tests clear the published version in finally, so the version does not carry over
 * into other tests.
 */
package com.fenrorel.phonecn.init.forcedupgrade;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.fenrorel.phonecn.AppRun;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.init.StartActivity;
import com.fenrorel.phonecn.popumenu.setting.SettingsTest;
import com.fenrorel.phonecn.popumenu.setting.about.AboutNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForceUpgradeTest {

    /** The start asks the cloud for the app version; a forced one holds the start on the upgrade dialog, whose
     *  upgrade downloads the published package. */
    @Test
    public void forcedVersionHoldsTheStartOnTheUpgradeDialog() throws Exception {
        CloudStandIn cloud = AppRun.standIns();
        // Publishes "V1.4.2" as forced and returns the package bytes, which downloadsTheOffer
        // later checks the download against.
        byte[] apk = SettingsTest.publishWithPackage(cloud, "V1.4.2", true);
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            Fragment[] dialog = new Fragment[1];
            // dialogOf returns the dialog only once its view exists, so the getView() calls that
            // follow are not null.
            assertTrue(AppRun.waitFor(() -> (dialog[0] = dialogOf(start)) != null, 8000));
            assertNotNull(AppRun.findText(dialog[0].getView(), "V1.4.2"));
            assertNull(shadowOf(start).getNextStartedActivity());

            // The dialog's upgrade button opens AboutNewActivity, whose check-update label must
            // read upgrade_arrow before it is tapped.
            dialog[0].getView().findViewById(R.id.tv_upgrade_ok).performClick();
            Activity about = AppRun.next(start);
            assertEquals(AboutNewActivity.class, about.getClass());
            assertEquals(about.getString(R.string.upgrade_arrow), ((TextView) about.findViewById(R.id.about_check_update)).getText().toString());
            about.findViewById(R.id.about_check_update).performClick();
            SettingsTest.downloadsTheOffer(about, apk);
        } finally {
            cloud.publishAppVersion(null, false, null);
        }
    }

    /** A published version that is not forced lets the start go on. */
    @Test
    public void unforcedVersionLetsTheStartGoOn() throws Exception {
        CloudStandIn cloud = AppRun.standIns();
        // "99.0.0" is published with force set to false.
        cloud.publishAppVersion("99.0.0", false, null);
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            // Any next screen within 8000 ms counts; the test then checks that no upgrade dialog
            // was shown on the way.
            assertNotNull(AppRun.waitNext(start, 8000));
            assertNull(dialogOf(start));
        } finally {
            cloud.publishAppVersion(null, false, null);
        }
    }

    private static Fragment dialogOf(StartActivity start) {
        // Searches the support fragment manager and skips a ForceUpgradeDialog whose view is not
        // yet created.
        for (Fragment f : start.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForceUpgradeDialog && f.getView() != null) return f;
        }
        return null;
    }
}
