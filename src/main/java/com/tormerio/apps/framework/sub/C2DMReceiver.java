/*
 * Receives push messages as the app's receiver, to which a separate broadcast receiver forwards
 * incoming pushes by this class name. Registration and message callbacks defer to the shared base
 * receiver, and a received message is also logged.
 */
package com.tormerio.apps.framework.sub;

import android.content.Context;
import android.content.Intent;

import com.tormerio.gcm.C2DMBaseReceiver;
import com.tormerio.commons.utils.Logger;

public class C2DMReceiver extends C2DMBaseReceiver
{

    public C2DMReceiver()
    {
        // The no-argument form passes an empty sender ID to the base receiver.
        super("");
    }

    public C2DMReceiver(final String senderID)
    {
        super(senderID);
    }

    @Override
    public void onRegistered(final Context context, final String registrationID)
    {
        super.onRegistered(context, registrationID);
    }

    @Override
    protected void onMessage(final Context context, final Intent intent)
    {
        super.onMessage(context, intent);
        // Logged only after the base receiver has handled the message.
        Logger.log("ihsgcm", "receive message from apptemplate");
    }

}
