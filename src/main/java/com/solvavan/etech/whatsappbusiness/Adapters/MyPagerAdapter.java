/*
 * Builds a new fragment for each tab position, while the number of tabs comes from the
 * constructor.
 */
package com.solvavan.etech.whatsappbusiness.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solvavan.etech.whatsappbusiness.CallLogsFragment;
import com.solvavan.etech.whatsappbusiness.ContactsFragment;
import com.solvavan.etech.whatsappbusiness.DashboardFragment;

/**
 * The pages of HomeActivity's tabs, in tab order: Enter Numbers, Call Logs, Contacts.
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {
    private int mNumOfTabs;

    public MyPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 1 gives the call log page and 2 the contacts page. Position 0, and any position
        // past 2, falls to the dashboard, so a count above three repeats that page rather than
        // failing.
        switch (position) {
            case 1:
                return new CallLogsFragment();
            case 2:
                return new ContactsFragment();
            default:
                return new DashboardFragment();
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
