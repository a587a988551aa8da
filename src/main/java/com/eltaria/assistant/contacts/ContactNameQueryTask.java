/*
 * Looks up the contact display name for a call's number off the main thread and stores it as the
 * call data's label. It then opens the idle-alert activity with that data on the main thread. Only
 * the first CallData passed to execute is used.
 */
package com.eltaria.assistant.contacts;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract.PhoneLookup;

import com.eltaria.assistant.ui.CallIdleAlertActivity;
import com.eltaria.assistant.ui.CallIdleAlertActivity.CallData;
import com.tormerio.app.framework.HSApplication;
import com.superapps.util.ActivityStarter;

public class ContactNameQueryTask extends AsyncTask<CallData, Void, CallData> {

    @Override
    protected CallData doInBackground(CallData... params) {
        return queryContactName(params);
    }

    @Override
    protected void onPostExecute(CallData callData) {
        startAlertActivity(callData);
    }

    /**
     * The label ends up null when no contact matches, the cursor is null or the query throws; any
     * label set earlier is overwritten in those cases too.
     */
    protected CallData queryContactName(CallData... params) {
        CallData callData = params[0];
        String phoneNumber = callData.phoneNumber;
        ContentResolver cr = HSApplication.getContext().getContentResolver();
        // The number is URI-encoded so characters such as '+' or '#' stay inside one path segment
        // of the phone lookup filter.
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = null;
        String contactName = null;
        try {
            cursor = cr.query(uri, new String[] {PhoneLookup._ID, PhoneLookup.NUMBER, PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                // Only the first row is read, so when several contacts share a number, the name
                // depends on the row order the provider returns.
                if (cursor.moveToFirst()) {
                    contactName = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        callData.label = contactName;

        return callData;
    }

    protected void startAlertActivity(CallData callData) {
        Intent intent = new Intent(HSApplication.getContext(), CallIdleAlertActivity.class);
        // NEW_TASK is required because the start uses the application context rather than an
        // activity; CLEAR_TASK removes any activities already in that task first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("KEY_CALL_DATA", callData);
        try {
            ActivityStarter.startActivitySafely(HSApplication.getContext(), intent);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
