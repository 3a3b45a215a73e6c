/*
 * Stand-in for the User Messaging Platform's entry point: no consent service is rebuilt. Its
 * consent form is a plain dialog; either answer obtains consent, and the listener hears of it when
 * the dialog closes.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class UserMessagingPlatform {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        if (getConsentInformation(activity).getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            showPrivacyOptionsForm(activity, listener);
        } else {
            listener.onConsentFormDismissed(null);
        }
    }

    public static void showPrivacyOptionsForm(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInformation information = getConsentInformation(activity);
        DialogInterface.OnClickListener answer =
                (dialog, which) -> information.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("This game shows ads. May they be personalised with your data?")
                .setPositiveButton("Consent", answer)
                .setNegativeButton("Decline", answer)
                .setOnDismissListener(dialog -> listener.onConsentFormDismissed(null))
                .show();
    }
}
