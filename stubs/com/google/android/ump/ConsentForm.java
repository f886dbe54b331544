// Stand-in for the User Messaging Platform's ConsentForm (com.google.android.ump, not served
// here): only its dismissal listener is used.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
