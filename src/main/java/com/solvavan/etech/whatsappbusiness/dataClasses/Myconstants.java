package com.solvavan.etech.whatsappbusiness.dataClasses;

import android.net.Uri;

import com.andremion.counterfab.CounterFab;
import com.solvavan.etech.whatsappbusiness.Helpers.PrefManager;

import java.util.ArrayList;

/**
 * State shared by HomeActivity, its tabs and the send screen.
 */
public class Myconstants {
    /** The numbers picked to send to, each once. */
    public static ArrayList<contactInfo> lstFinal = new ArrayList<>();
    public static ArrayList<contactInfo> lstEntered = new ArrayList<>();
    /** Cached call log and contacts; null until read. */
    public static ArrayList<contactInfo> lstLogs, lstContacts;
    /** What was shared into the app: "TEXT" with msgText, or "IMAGE" with msgUri. */
    public static String msgText, messageType;
    public static Uri msgUri;
    /**
     * Must be set before addElement or removeElement is called with updateCount true.
     */
    public static CounterFab fabSend;
    public static PrefManager prefManager;
    /** How many numbers can be picked at a time. */
    public static int PointsEarned;
    /** Dialing prefix put before local numbers, digits only. */
    public static String CountryCode;

    /**
     * Adds the row's number to lstFinal unless it is there already. updateCount recounts the
     * send badge at once; off the UI thread pass false and recount later.
     */
    public static void addElement(contactInfo info, boolean updateCount) {
        // Duplicates are judged by number alone, not by row.
        if (indexOf(info) < 0)
            lstFinal.add(info);
        if (updateCount)
            fabSend.setCount(lstFinal.size());
    }

    public static void removeElement(contactInfo info, boolean updateCount) {
        // Finds by number, so passing a different row with the same number removes the stored one.
        int index = indexOf(info);
        if (index >= 0)
            lstFinal.remove(index);
        if (updateCount)
            fabSend.setCount(lstFinal.size());
    }

    private static int indexOf(contactInfo info) {
        // Returns the first match; addElement keeps at most one entry per number.
        for (int i = 0; i < lstFinal.size(); i++) {
            if (lstFinal.get(i).number.equals(info.number))
                return i;
        }
        return -1;
    }
}
