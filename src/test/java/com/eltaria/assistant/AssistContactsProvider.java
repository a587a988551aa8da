/*
 * Test contacts provider, registered by AssistTestSupport.start under the contacts authority. The
 * alert's contact lookup therefore resolves exactly one known number. query answers a phone_lookup
 * URI whose last segment is CONTACT_NUMBER with one row. Every other URI gets an empty cursor with
 * the requested columns. The write methods change nothing.
 */
package com.eltaria.assistant;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

/**
 * The contacts provider of the test device: one contact, answered on phone_lookup.
 */
public class AssistContactsProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Returning true reports that the provider loaded, so Robolectric keeps it registered.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The cursor takes the caller's projection, so columns come back in exactly the order
        // requested.
        MatrixCursor cursor = new MatrixCursor(projection);
        // For example, …/phone_lookup/6505550100 matches, while …/phone_lookup/6505550199
        // (UNKNOWN_NUMBER) returns the empty cursor.
        if (uri.getPathSegments().get(0).equals("phone_lookup")
                && AssistTestSupport.CONTACT_NUMBER.equals(uri.getLastPathSegment())) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (PhoneLookup.DISPLAY_NAME.equals(projection[i])) {
                    row[i] = AssistTestSupport.CONTACT_NAME;
                } else if (PhoneLookup.NUMBER.equals(projection[i])) {
                    row[i] = AssistTestSupport.CONTACT_NUMBER;
                } else {
                    // Any other requested column, such as an id, gets the placeholder 1L, so no
                    // cell is left null.
                    row[i] = 1L;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Writes are ignored; null and 0 tell the caller nothing was stored or changed.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
