package com.solvavan.etech.whatsappbusiness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvavan.etech.whatsappbusiness.dataClasses.Myconstants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers for the tests: starting the app as a user would, and reading what the screen shows. */
class Screens {

    /** Grants every permission as a user would at the prompt and starts HomeActivity with the intent. */
    static ActivityController<HomeActivity> startHome(Intent intent) {
        return startHome(intent, HomeActivity.PERMISSIONS);
    }

    static ActivityController<HomeActivity> startHome(Intent intent, String... granted) {
        // These statics carry over from earlier tests in the same sandbox; clearing them makes
        // each start load its lists afresh.
        Myconstants.lstLogs = null;
        Myconstants.lstContacts = null;
        Myconstants.messageType = null;
        // Granted before the activity is built, so its onCreate already sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /** Gives the device's call log these rows of number and name. */
    static RoboCursor callLog(Object[]... rows) {
        RoboCursor cursor = new RoboCursor();
        // Each row gives the number first, then the name.
        cursor.setColumnNames(Arrays.asList(CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME));
        cursor.setResults(rows);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, cursor);
        return cursor;
    }

    /** The texts of every shown TextView under the view, buttons included. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also checks the ancestors, so nothing under a hidden parent is read; empty texts
        // are skipped.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    static Dialog openDialog() {
        // Only the latest dialog is seen. A dialog that is still open behind a newer one, or the
        // latest one once closed, gives null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Runs the main thread's work until the condition holds, giving background tasks time. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 500 rounds of 10 ms, about 5 s, then returns without failing, so callers
        // must assert afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
