package com.bravoria.colorphone.gdpr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.tormerio.app.framework.GdprConsent;

/**
 * The app's data-usage consent over the framework's GdprConsent: granting or revoking sets the
 * consent state (which tells the consent listeners), and data may be used only while it is
 * ACCEPTED.
 */
public class GdprManager {

    private static Dialog consentDialog;

    /**
     * Called by the main screen on every resume: a GDPR user whose consent is still to be
     * confirmed is asked, once per shown dialog, with a link to the privacy policy
     * (gdprConfig.message); the answer is stored and reported through gdprConfig.callback.
     */
    public static void init(Activity activity, final GdprConfig gdprConfig) {
        if (!isGdprUser() || GdprConsent.getConsentState() != GdprConsent.ConsentState.TO_BE_CONFIRMED
                || consentDialog != null && consentDialog.isShowing() && consentDialog.getOwnerActivity() == activity) {
            return;
        }
        SpannableString link = new SpannableString(activity.getString(R.string.gdpr_consent_privacy));
        link.setSpan(new URLSpan(gdprConfig.message), 0, link.length(), 0);
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean granted = which == DialogInterface.BUTTON_POSITIVE;
                setDataUsageGranted(granted);
                gdprConfig.callback.onResult(granted ? "GDPR_Consent_Accepted" : "GDPR_Consent_Declined");
            }
        };
        consentDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.gdpr_consent_title)
                .setMessage(TextUtils.concat(activity.getString(R.string.gdpr_consent_content), "\n\n", link))
                .setCancelable(false)
                .setPositiveButton(R.string.gdpr_consent_accept, answer)
                .setNegativeButton(R.string.gdpr_consent_decline, answer)
                .show();
        consentDialog.setOwnerActivity(activity);
        ((TextView) consentDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setDataUsageGranted(boolean granted) {
        GdprConsent.setConsentState(granted ? GdprConsent.ConsentState.ACCEPTED : GdprConsent.ConsentState.DECLINED);
    }

    public static boolean isDataUsageGranted() {
        return GdprConsent.getConsentState() == GdprConsent.ConsentState.ACCEPTED;
    }

    /**
     * Whether the GDPR applies to this user; for other users consent not yet asked is granted at
     * start.
     */
    public static boolean isGdprUser() {
        return GdprConsent.isGdprUser();
    }

    /**
     * The data-usage cell of the About screen is offered to GDPR users.
     */
    public static boolean shouldShowDataUsageSettings() {
        return GdprConsent.isGdprUser();
    }
}
