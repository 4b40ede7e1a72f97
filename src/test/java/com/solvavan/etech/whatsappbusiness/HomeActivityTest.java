/*
 * Drives HomeActivity under Robolectric, starting it through Screens and checking what it shows,
 * which activities it starts and what it leaves in Myconstants and preferences. Screens also
 * gathers the text of views and returns whichever dialog is open. Work posted to the main looper
 * only runs when the looper is idled, and the drawer's slide also needs frames drawn, so the
 * helpers do both before anything is read.
 */
package com.solvavan.etech.whatsappbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;
import com.solvavan.etech.whatsappbusiness.Helpers.PrefManager;
import com.solvavan.etech.whatsappbusiness.dataClasses.Myconstants;
import com.solvavan.etech.whatsappbusiness.dataClasses.contactInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Idles the main looper first, so posted work such as a snackbar is on screen before the texts
     * are gathered.
     */
    private static boolean shows(HomeActivity home, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.texts(home.getWindow().getDecorView()).contains(text);
    }

    /**
     * Presses a button of the AlertDialog that is open, then lets posted work run so the next
     * check sees the result. A dialog must already be open.
     */
    private static void click(int button) {
        ((AlertDialog) Screens.openDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call consumes the intent it returns, so it gives the next activity started, or null
     * once none is left. The send and ad checks rely on that null.
     */
    private static Intent nextStarted(HomeActivity home) {
        return shadowOf(home).getNextStartedActivity();
    }

    /** Lets the drawer's slide run to its end: it moves as the screen is drawn. */
    private static void settle(HomeActivity home) {
        // Drawing into a tiny bitmap is enough to drive the drawer's frames. Fifty steps of 20 ms
        // move the clock one second in all.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            home.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void firstLaunchShowsTabsPointsAndWelcomeOverTheOpenDrawer() {
        HomeActivity home = Screens.startHome(new Intent(Intent.ACTION_MAIN)).get();
        settle(home);
        TabLayout tabs = home.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Enter Numbers", tabs.getTabAt(0).getText());
        assertEquals("Call Logs", tabs.getTabAt(1).getText());
        assertEquals("Contacts", tabs.getTabAt(2).getText());
        // On a fresh first launch, the label is expected to read 200 points while the stored
        // earnings read 100.
        assertEquals("Points: 200", ((TextView) home.findViewById(R.id.txtCredits)).getText().toString());
        assertEquals(100, new PrefManager(app).getEarnings());
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertTrue(Screens.texts(Screens.openDialog().getWindow().getDecorView()).contains("Welcome"));
        // Checks that starting the home screen subscribed it to the messaging topic.
        assertTrue(FirebaseMessaging.getInstance().topics.contains("internalcomm"));
    }

    @Test
    public void permissionsAreRequestedAndTheUiIsBuiltOnTheAnswer() {
        // With an empty second argument, the screen asks for permissions and builds no tabs until
        // the answer comes.
        HomeActivity home = Screens.startHome(new Intent(Intent.ACTION_MAIN), new String[0]).get();
        TabLayout tabs = home.findViewById(R.id.tablayout);
        assertEquals(0, tabs.getTabCount());
        assertEquals(Arrays.asList(HomeActivity.PERMISSIONS),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));

        // A new int array is all zeros and PERMISSION_GRANTED is 0, so this answers every
        // permission as granted.
        int[] granted = new int[HomeActivity.PERMISSIONS.length];
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode,
                HomeActivity.PERMISSIONS, granted);
        assertEquals(3, tabs.getTabCount());
    }

    @Test
    public void sharedTextOrImageIsWhatGetsSent() {
        Screens.callLog();
        HomeActivity home = Screens.startHome(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Sale today")).get();
        assertEquals("Sale today", Myconstants.msgText);
        assertEquals("TEXT", Myconstants.messageType);
        assertTrue(shows(home, "Select List and Click on send!"));

        Uri image = Uri.parse("content://media/external/images/1");
        // Sharing an image after text must clear msgText, so the earlier text does not go along
        // with the image.
        Screens.startHome(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image));
        assertEquals(image, Myconstants.msgUri);
        assertNull(Myconstants.msgText);
        assertEquals("IMAGE", Myconstants.messageType);
    }

    @Test
    public void sendWithNothingPickedShowsAnError() {
        HomeActivity home = Screens.startHome(new Intent(Intent.ACTION_MAIN)).get();
        home.findViewById(R.id.fabSend).performClick();
        assertTrue(shows(home, "Please Select atleast on contact number"));
        assertNull(nextStarted(home));
    }

    @Test
    public void backClosesTheDrawerThenAsksToQuit() {
        HomeActivity home = Screens.startHome(new Intent(Intent.ACTION_MAIN)).get();
        // The welcome dialog opens on a fresh start and has to be dismissed before back presses
        // reach the drawer.
        click(DialogInterface.BUTTON_NEGATIVE); // the welcome
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        settle(home);
        // The first back press only closes the drawer, and settle lets it slide shut before the
        // check.
        home.onBackPressed();
        settle(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());

        // With the drawer closed, back asks to quit. Confirming stores "Closed" under appStat in
        // the default preferences and then finishes.
        home.onBackPressed();
        assertTrue(Screens.texts(Screens.openDialog().getWindow().getDecorView()).contains("Quit"));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Closed", PreferenceManager.getDefaultSharedPreferences(app).getString("appStat", null));
        assertTrue(home.isFinishing());
    }

    @Test
    public void countryCodeComesFromTheNetworkThenTheLocaleThenIndia() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkCountryIso("in");
        Screens.startHome(new Intent(Intent.ACTION_MAIN));
        assertEquals("91", Myconstants.CountryCode);

        // "zz" matches no country, so the locale's country decides. The last case expects 91 once
        // the locale is plain fr.
        shadowOf(telephony).setNetworkCountryIso("zz");
        Screens.startHome(new Intent(Intent.ACTION_MAIN));
        assertEquals("1", Myconstants.CountryCode); // the locale is en-US

        RuntimeEnvironment.setQualifiers("fr");
        Screens.startHome(new Intent(Intent.ACTION_MAIN));
        assertEquals("91", Myconstants.CountryCode);
    }

    @Test
    public void welcomeTourOpensHelpAndNoThanksEndsTheFirstLaunch() {
        HomeActivity home = Screens.startHome(new Intent(Intent.ACTION_MAIN)).get();
        // The positive answer on the welcome opens help but keeps the first launch, so the next
        // start shows the welcome again. Only the negative answer ends it, and after that no
        // dialog opens.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(HelpActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(new PrefManager(app).isFirstTimeLaunch());

        Screens.startHome(new Intent(Intent.ACTION_MAIN));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(new PrefManager(app).isFirstTimeLaunch());
        Screens.startHome(new Intent(Intent.ACTION_MAIN));
        assertNull(Screens.openDialog());
    }

    @Test
    public void drawerItemsOpenWhatTheySay() {
        HomeActivity home = Screens.startHome(new Intent(Intent.ACTION_MAIN)).get();
        click(DialogInterface.BUTTON_NEGATIVE);
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The two arrays pair each drawer item with the screen it should open, by index.
        int[] screens = {R.id.nav_SendUsing, R.id.nav_aboutApp, R.id.nav_help};
        Class<?>[] opened = {SendOptionsActivity.class, AboutAppActivity.class, HelpActivity.class};
        for (int i = 0; i < screens.length; i++) {
            nav.getMenu().performIdentifierAction(screens[i], 0);
            assertEquals(opened[i].getName(), nextStarted(home).getComponent().getClassName());
        }

        nav.getMenu().performIdentifierAction(R.id.nav_suggest, 0);
        // The suggest item starts a chooser, so the mail intent is read from the chooser's
        // EXTRA_INTENT.
        Intent mail = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@feedback.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = nextStarted(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        nav.getMenu().performIdentifierAction(R.id.nav_terms, 0);
        assertEquals("http://app.example/autoWhatsapp_Terms.html", nextStarted(home).getDataString());

        // Rating asks first. With no store app to handle market links, the positive answer opens
        // the web page, and the negative one opens the suggestion screen.
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=com.solvavan.etech.whatsappbusiness",
                nextStarted(home).getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(suggestActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        PackageManager pm = home.getPackageManager();
        // Once a store app resolves the market link, the same positive answer targets that app
        // instead of the web page.
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.solvavan.etech.whatsappbusiness")), store);
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("com.android.vending", nextStarted(home).getComponent().getPackageName());

        settle(home);
        // Each item picked also closes the drawer.
        assertFalse(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void adShowsWhenASendStartsAndOneClosedOutsideASendOpensThanks() throws Exception {
        ActivityController<HomeActivity> controller = Screens.startHome(new Intent(Intent.ACTION_MAIN));
        HomeActivity home = controller.get();
        // The ad field is private, so the test reads it by reflection, and renaming it breaks this
        // test.
        Field adField = HomeActivity.class.getDeclaredField("mInterstitialAd");
        adField.setAccessible(true);
        InterstitialAd ad = (InterstitialAd) adField.get(home);
        assertTrue(ad.isLoaded());

        contactInfo number = new contactInfo();
        number.number = "12345";
        Myconstants.addElement(number, true);
        home.findViewById(R.id.fabSend).performClick();
        assertEquals(SenderActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // Pausing while the send screen opens is when the ad shows. It is then replaced by a new
        // instance, and home stays open with nothing else started.
        controller.pause();
        assertFalse(ad.isLoaded()); // shown
        assertNotSame(ad, adField.get(home));
        assertFalse(home.isFinishing());
        assertNull(nextStarted(home));

        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd next = (InterstitialAd) adField.get(home);
        assertTrue(next.isLoaded());
        // Showing the reloaded ad while no send is in progress leads to ThanksActivity, and home
        // finishes.
        next.show();
        Intent thanks = nextStarted(home);
        assertNotNull(thanks);
        assertEquals(ThanksActivity.class.getName(), thanks.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
