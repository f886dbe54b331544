package ads;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Reads the consent that a consent platform (IAB TCF v2) leaves in the default preferences.
 */
public class AdsHelper {

    /**
     * Google's id in the IAB global vendor list.
     */
    private static final int GOOGLE_VENDOR_ID = 755;

    /**
     * Purposes that non-personalised ads need, each by consent or legitimate interest: select
     * basic ads, measure ad performance, apply market research, develop and improve products.
     */
    private static final int[] BASIC_ADS_PURPOSES = {2, 7, 9, 10};

    private AdsHelper() {
    }

    /**
     * True where the GDPR applies to the user.
     */
    public static boolean isConsentRequired(Context context) {
        return getPreferences(context).getInt("IABTCF_gdprApplies", 0) == 1;
    }

    /**
     * True when the stored choices allow ads: consent to store and access information on the
     * device (purpose 1), Google allowed as a vendor, and the basic ads purposes allowed.
     */
    public static boolean hasValidConsent(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String purposeConsents = preferences.getString("IABTCF_PurposeConsents", "");
        String purposeInterests = preferences.getString("IABTCF_PurposeLegitimateInterests", "");
        String vendorConsents = preferences.getString("IABTCF_VendorConsents", "");
        String vendorInterests = preferences.getString("IABTCF_VendorLegitimateInterests", "");

        if (!isSet(purposeConsents, 1)) {
            return false;
        }
        if (!isSet(vendorConsents, GOOGLE_VENDOR_ID) && !isSet(vendorInterests, GOOGLE_VENDOR_ID)) {
            return false;
        }
        for (int purpose : BASIC_ADS_PURPOSES) {
            if (!isSet(purposeConsents, purpose) && !isSet(purposeInterests, purpose)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The TCF strings hold one '0' or '1' per id, id 1 first.
     */
    private static boolean isSet(String bits, int id) {
        return bits.length() >= id && bits.charAt(id - 1) == '1';
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
