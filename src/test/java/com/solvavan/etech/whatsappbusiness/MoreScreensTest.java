/*
 * Drives two secondary parts of the app under Robolectric. The suggestion screen must refuse an
 * empty entry and otherwise pass the text to a mail app through a chooser. The scheduled job
 * service must be the service the manifest offers for the dispatcher's execute action, and it must
 * stop itself after logging its work.
 */
package com.solvavan.etech.whatsappbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    @Test
    public void suggestionIsMailedAndAnEmptyOneIsRefused() {
        Activity suggest = Robolectric.buildActivity(suggestActivity.class).setup().get();
        EditText field = suggest.findViewById(R.id.txtSuggestion);
        suggest.findViewById(R.id.btnSend).performClick();
        assertEquals("Please write your suggestion", field.getError().toString());
        // Nothing is started while the field is empty, so the check runs before any intent is
        // built.
        assertNull(shadowOf(suggest).getNextStartedActivity());

        field.setText("Add groups");
        suggest.findViewById(R.id.btnSend).performClick();
        // The started activity is a chooser, and the mail intent travels inside it as its
        // EXTRA_INTENT extra.
        Intent mail = shadowOf(suggest).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@feedback.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Add groups", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void jobServiceRunsTheJobTheDispatcherHandsIt() {
        Intent execute = new Intent("com.firebase.jobdispatcher.ACTION_EXECUTE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(execute, 0);
        assertEquals(MyJobService.class.getName(), services.get(0).serviceInfo.name);

        // startCommand runs onStartCommand, which calls onStartJob and calls stopSelf only when
        // that returns false, so isStoppedBySelf below shows the job reported no further work.
        ServiceController<MyJobService> job = Robolectric.buildService(MyJobService.class, execute).create().startCommand(0, 1);
        assertEquals("Performing long running task in scheduled job", ShadowLog.getLogsForTag("MyJobService").get(0).msg);
        assertTrue(shadowOf(job.get()).isStoppedBySelf());
    }
}
