/*
 * Serves both as a row of a picking list and as the reader that builds such lists from the call
 * log and the contacts provider. Both readers share one query path. It checks the runtime
 * permission, asks for only the name and number columns, and turns each result row into a new,
 * unpicked contactInfo.
 */
package com.solvavan.etech.whatsappbusiness.dataClasses;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

/**
 * One number to pick from a list: its name, the number, and whether it is picked.
 */
public class contactInfo {
    public String name, number;
    public boolean isSelected;

    /**
     * The device's call log, newest first; null when it can't be read.
     */
    public ArrayList<contactInfo> getCallDetails(Context ctx) {
        return read(ctx, Manifest.permission.READ_CALL_LOG, CallLog.Calls.CONTENT_URI,
                CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE + " DESC");
    }

    /**
     * The contacts' phone numbers, by name; null when they can't be read.
     */
    public ArrayList<contactInfo> getContactList(Context ctx) {
        return read(ctx, Manifest.permission.READ_CONTACTS, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
    }

    /**
     * Returns null both when the permission is missing and when the provider gives no cursor, so
     * callers can't tell these apart. An empty list means the query ran and found no rows.
     */
    private ArrayList<contactInfo> read(Context ctx, String permission, Uri uri, String nameColumn, String numberColumn, String sortOrder) {
        if (ActivityCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED)
            return null;
        Cursor cursor = ctx.getContentResolver().query(uri, new String[]{nameColumn, numberColumn}, null, null, sortOrder);
        if (cursor == null)
            return null;
        ArrayList<contactInfo> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                contactInfo info = new contactInfo();
                // Either value may come back null. The adapter's search checks for that before
                // matching.
                info.name = cursor.getString(cursor.getColumnIndex(nameColumn));
                info.number = cursor.getString(cursor.getColumnIndex(numberColumn));
                list.add(info);
            }
        } finally {
            // The finally block releases the cursor even when reading a row throws.
            cursor.close();
        }
        return list;
    }
}
