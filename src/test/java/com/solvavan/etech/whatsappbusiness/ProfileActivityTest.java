/*
 * Follows the points balance from the home screen's credits label into the profile screen and
 * back. Each watched video adds 10 points, both on screen and in PrefManager, but only when an ad
 * has finished loading. The home label shows the new balance once the profile returns.
 */
package com.solvavan.etech.whatsappbusiness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solvavan.etech.whatsappbusiness.Helpers.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void watchedVideosRaiseThePointsOnlyWhenOneIsLoaded() {
        HomeActivity home = Screens.startHome(new Intent(Intent.ACTION_MAIN)).get();
        home.findViewById(R.id.txtCredits).performClick();
        Intent profileIntent = shadowOf(home).getNextStartedActivity();
        // The profile is built from the very intent the credits tap started, so its result can
        // later be delivered against that intent.
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, profileIntent).setup().get();
        assertEquals("Points: 200", text(profile, R.id.txtPoints));

        profile.findViewById(R.id.btnWatch).performClick();
        assertEquals("Points: 210", text(profile, R.id.txtPoints));
        assertEquals(210, new PrefManager(RuntimeEnvironment.getApplication()).getEarnings());

        profile.findViewById(R.id.btnWatch).performClick(); // the next video is still loading
        assertEquals("No video is ready yet, try again in a moment", ShadowToast.getTextOfLatestToast());
        assertEquals("Points: 210", text(profile, R.id.txtPoints));

        // Idling runs the main-thread work queued since the last show, which is where an ad load
        // reports that it finished. The third tap then finds an ad ready, and 210 becomes 220.
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.btnWatch).performClick();
        assertEquals("Points: 220", text(profile, R.id.txtPoints));

        // Even a cancelled result makes home refresh the label from the stored points.
        shadowOf(home).receiveResult(profileIntent, Activity.RESULT_CANCELED, null);
        assertEquals("Points: 220", text(home, R.id.txtCredits));
    }
}
