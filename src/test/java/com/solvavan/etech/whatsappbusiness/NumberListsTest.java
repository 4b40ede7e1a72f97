/*
 * Checks the number-picking tabs of the home screen against fake call-log and contact cursors.
 * Rows appear in order, and a tap toggles a row into or out of the shared selection in
 * Myconstants.lstFinal, with the send button's badge count following it. Search filters the rows,
 * select-all respects the points balance, and a missing call-log permission shows an error. Each
 * test starts HomeActivity through Screens, then moves the pager and lets the main looper run so
 * the wanted fragment exists before it is touched.
 */
package com.solvavan.etech.whatsappbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.solvavan.etech.whatsappbusiness.dataClasses.Myconstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NumberListsTest {
    private HomeActivity home;

    /**
     * Returns the first attached fragment of the given type after moving the pager to position, or
     * null if none is attached. The looper must idle first, or the new page's fragment is not yet
     * created.
     */
    private <T extends Fragment> T openTab(int position, Class<T> type) {
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        return null;
    }

    /**
     * Seeds three call-log rows, Ann, Bob and Cy, before the activity starts, so the tab finds
     * them when it queries.
     */
    private CallLogsFragment startWithCallLog() {
        Screens.callLog(new Object[]{"0987 654", "Ann"}, new Object[]{"+44 20 7946", "Bob"}, new Object[]{"555", "Cy"});
        home = Screens.startHome(new Intent(Intent.ACTION_MAIN)).get();
        return openTab(1, CallLogsFragment.class);
    }

    /** Taps a row once the list is laid out. */
    private static void tap(RecyclerView list, int position) {
        // Advancing the clock lets the list lay out; without it findViewHolderForAdapterPosition
        // returns null and the click throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static List<String> names(CallLogsFragment fragment) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < fragment.mAdapter.getItemCount(); i++)
            names.add(fragment.mAdapter.getItem(i).name);
        return names;
    }

    @Test
    public void callLogRowsShowAndATapSelectsThenDeselects() {
        RoboCursor log = Screens.callLog(new Object[]{"0987 654", "Ann"}, new Object[]{"555", "Cy"});
        home = Screens.startHome(new Intent(Intent.ACTION_MAIN)).get();
        CallLogsFragment logs = openTab(1, CallLogsFragment.class);
        assertEquals(Arrays.asList("Ann", "Cy"), names(logs));
        // The query asks for the newest calls first.
        assertEquals(CallLog.Calls.DATE + " DESC", log.sortOrder);

        tap(logs.mRecyclerView, 1);
        // Tapping row 1 (Cy) adds its number to the selection and raises the badge to 1. A second
        // tap removes it, and the count falls back to 0.
        assertEquals("555", Myconstants.lstFinal.get(0).number);
        assertEquals(1, Myconstants.fabSend.getCount());
        assertTrue(logs.mAdapter.getItem(1).isSelected);
        tap(logs.mRecyclerView, 1);
        assertTrue(Myconstants.lstFinal.isEmpty());
        assertEquals(0, Myconstants.fabSend.getCount());
    }

    @Test
    public void searchNarrowsTheRowsByNameOrNumber() throws Exception {
        final CallLogsFragment logs = startWithCallLog();
        EditText search = logs.view.findViewById(R.id.txtSearch);
        search.setText("bo");
        // Filtering may finish off the main thread, so await polls. "bo" keeps only Bob, matched
        // by name regardless of case, and "55" keeps only Cy, matched by the number 555.
        Screens.await(() -> logs.mAdapter.getItemCount() == 1);
        assertEquals(Arrays.asList("Bob"), names(logs));
        search.setText("55");
        Screens.await(() -> names(logs).equals(Arrays.asList("Cy")));
        assertEquals(Arrays.asList("Cy"), names(logs));
    }

    @Test
    public void selectAllStopsAtThePointsAndUntickingDeselectsAll() throws Exception {
        final CallLogsFragment logs = startWithCallLog();
        // With 2 points, select-all picks rows 0 and 1, stops before row 2 and asks whether to
        // send more.
        Myconstants.PointsEarned = 2;
        logs.rec_selectAll.performClick();
        Screens.await(() -> Screens.openDialog() != null && Screens.texts(Screens.openDialog().getWindow().getDecorView()).contains("Need to send More?"));
        assertTrue(Screens.texts(Screens.openDialog().getWindow().getDecorView()).contains("Need to send More?"));
        assertEquals(2, Myconstants.lstFinal.size());
        assertEquals(2, Myconstants.fabSend.getCount());
        assertFalse(logs.mAdapter.getItem(2).isSelected);

        Screens.openDialog().dismiss();
        // Clicking select-all again unticks it and clears every selection.
        logs.rec_selectAll.performClick();
        Screens.await(() -> Myconstants.fabSend.getCount() == 0);
        assertTrue(Myconstants.lstFinal.isEmpty());
        assertFalse(logs.mAdapter.getItem(0).isSelected);
    }

    @Test
    public void callLogWithoutPermissionShowsTheError() {
        List<String> granted = new ArrayList<>(Arrays.asList(HomeActivity.PERMISSIONS));
        granted.remove(Manifest.permission.READ_CALL_LOG);
        Screens.callLog(new Object[]{"555", "Cy"});
        home = Screens.startHome(new Intent(Intent.ACTION_MAIN), granted.toArray(new String[0])).get();
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so the reported result
        // grants everything. The error still shows because the call-log permission was left out of
        // what the application was granted.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode,
                HomeActivity.PERMISSIONS, new int[HomeActivity.PERMISSIONS.length]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(home.getWindow().getDecorView()).contains("Error: Cannot Read Contact Logs"));
    }

    @Test
    public void contactsLoadInTheBackgroundAndDeselectingOneClearsSelectAll() throws Exception {
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        contacts.setResults(new Object[][]{{"Dee", "111"}, {"Eve", "222"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
        home = Screens.startHome(new Intent(Intent.ACTION_MAIN)).get();
        final ContactsFragment tab = openTab(2, ContactsFragment.class);
        // Contacts load in the background, so the adapter stays null until await sees it set.
        Screens.await(() -> tab.mAdapter != null);
        assertEquals(2, tab.mAdapter.getItemCount());
        assertEquals("Eve", tab.mAdapter.getItem(1).name);

        tap(tab.mRecyclerView, 1);
        tab.rec_selectAll.performClick(); // Eve, already picked, is not picked twice
        Screens.await(() -> !tab.progressDialog.isShowing());
        // Eve, picked by hand, plus Dee from select-all makes 2 selections, not 3.
        assertEquals(2, Myconstants.lstFinal.size());
        // Deselecting Dee unticks select-all and leaves Eve's 222 as the only selection.
        tap(tab.mRecyclerView, 0);
        assertFalse(tab.rec_selectAll.isChecked());
        assertEquals("222", Myconstants.lstFinal.get(0).number);
    }

    @Test
    public void enterNumbersIsTheFirstPage() {
        home = Screens.startHome(new Intent(Intent.ACTION_MAIN)).get();
        // Page 0 of the pager is the dashboard fragment.
        assertEquals(0, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof DashboardFragment);
    }
}
