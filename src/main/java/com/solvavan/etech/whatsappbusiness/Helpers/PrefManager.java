/*
 * Wraps a private preferences file of its own, separate from the default preferences that
 * SendOptionsActivity uses. Reads give defaults when nothing is stored: first launch true and
 * earnings zero. Writes use apply, which saves in the background but updates memory at once, so a
 * read right after a write sees the new value.
 */
package com.solvavan.etech.whatsappbusiness.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings: whether this is the first launch, and the points earned.
 */
public class PrefManager {
    private static final String PREF_NAME = "whatsappbusiness";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String EARNINGS = "Earnings";

    private SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        pref.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).apply();
    }

    public int getEarnings() {
        return pref.getInt(EARNINGS, 0);
    }

    public void setEarnings(int earnings) {
        pref.edit().putInt(EARNINGS, earnings).apply();
    }
}
