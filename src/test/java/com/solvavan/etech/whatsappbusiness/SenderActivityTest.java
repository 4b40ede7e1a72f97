/*
 * Checks the path from a shared item to the messenger. The home screen's send button starts
 * SenderActivity with the picked numbers, and SenderActivity opens one chat per number, taking the
 * next number off Myconstants.lstFinal each time it resumes. The network country is set to India
 * before each test, which decides the code put in front of local numbers. Numbers are added to the
 * selection directly rather than through a list tab.
 */
package com.solvavan.etech.whatsappbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.solvavan.etech.whatsappbusiness.dataClasses.Myconstants;
import com.solvavan.etech.whatsappbusiness.dataClasses.contactInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SenderActivityTest {
    private HomeActivity home;
    private Intent sendIntent;

    @Before
    public void inIndia() {
        // Setting the network country to "in" makes numbers without a country code get 91 in
        // front.
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkCountryIso("in");
    }

    /** Starts the app with what was shared, picks the numbers and presses send. */
    private ActivityController<SenderActivity> send(Intent shared, String... numbers) {
        home = Screens.startHome(shared).get();
        for (String number : numbers) {
            contactInfo info = new contactInfo();
            info.number = number;
            info.isSelected = true;
            // Adds each number, marked selected, to the shared list that the send button reads.
            Myconstants.addElement(info, true);
        }
        home.findViewById(R.id.fabSend).performClick();
        // The started intent is kept so SenderActivity receives the same extras and its result can
        // be returned to home.
        sendIntent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(SenderActivity.class, sendIntent).setup();
    }

    private static Intent chat(ActivityController<SenderActivity> sender) {
        return shadowOf(sender.get()).getNextStartedActivity();
    }

    @Test
    public void textGoesToEachNumberInTurn() {
        ActivityController<SenderActivity> sender = send(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Hi & bye"), "+44 20-7946", "0(98) 765");
        Intent first = chat(sender);
        assertEquals(Intent.ACTION_VIEW, first.getAction());
        // "+44 20-7946" loses its plus, space and dash to give 44207946. The text is
        // percent-encoded, with the space as %20 and & as %26.
        assertEquals("https://api.whatsapp.com/send?phone=44207946&text=Hi%20%26%20bye", first.getDataString());
        assertEquals("com.whatsapp", first.getPackage());
        assertEquals(1, Myconstants.lstFinal.size());

        // Returning from the first chat opens the next one. "0(98) 765" drops its brackets, space
        // and leading 0 and gets 91 in front, giving 9198765.
        sender.pause().resume();
        assertEquals("https://api.whatsapp.com/send?phone=9198765&text=Hi%20%26%20bye", chat(sender).getDataString());
        assertTrue(Myconstants.lstFinal.isEmpty());
        assertFalse(sender.get().isFinishing());

        // With no numbers left, the next resume finishes the activity, and feeding its result to
        // home resets the badge.
        sender.pause().resume();
        assertTrue(sender.get().isFinishing());
        shadowOf(home).receiveResult(sendIntent, shadowOf(sender.get()).getResultCode(), null);
        assertEquals(0, Myconstants.fabSend.getCount());
    }

    @Test
    public void sharedImageGoesAsAStreamToTheChat() {
        Uri image = Uri.parse("content://media/external/images/7");
        Intent chat = chat(send(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, image), "98765"));
        assertEquals(Intent.ACTION_SEND, chat.getAction());
        assertEquals("image/*", chat.getType());
        assertEquals(image, chat.getParcelableExtra(Intent.EXTRA_STREAM));
        // An image goes as ACTION_SEND with the stream and a jid made of the number plus the
        // messenger's address suffix. 98765 has no leading 0, so 91 is simply put in front.
        assertEquals("9198765@s.whatsapp.net", chat.getStringExtra("jid"));
    }

    @Test
    public void sendUsingBusinessOpensTheChatsThere() {
        Activity options = Robolectric.buildActivity(SendOptionsActivity.class).setup().get();
        // The choice made on the options screen carries over to later sends, which then target the
        // business app's package.
        options.findViewById(R.id.radioBusiness).performClick();
        assertEquals("com.whatsapp.w4b", chat(send(new Intent(Intent.ACTION_MAIN), "98765")).getPackage());
    }

    @Test
    public void withoutTheMessengerTheNumbersStay() {
        // With checkActivities on, Robolectric throws when no installed activity answers an
        // intent, as on a phone without the messenger.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivityController<SenderActivity> sender = send(new Intent(Intent.ACTION_MAIN), "98765");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(sender.get().getWindow().getDecorView()).contains("WhatsApp is not installed on this phone"));
        // The number whose chat could not open stays in the selection.
        assertEquals(1, Myconstants.lstFinal.size());
    }
}
