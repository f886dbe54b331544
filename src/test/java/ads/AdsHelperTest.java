/*
 * Checks AdsHelper against the IAB TCF keys a consent platform stores in the default
 * SharedPreferences: whether consent is required, and when the stored purpose, legitimate-interest
 * and vendor strings count as valid consent.
 */
package ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsHelperTest {

    @Test
    public void decidesFromTheConsentAPlatformStored() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The one '1' sits at the 755th character, the vendor position the test calls google.
        String google = "0".repeat(754) + "1";

        assertFalse(AdsHelper.isConsentRequired(context));

        // commit() writes synchronously, so each check sees the values just stored.
        preferences.edit().putInt("IABTCF_gdprApplies", 1).commit();
        assertTrue(AdsHelper.isConsentRequired(context));
        assertFalse(AdsHelper.hasValidConsent(context));

        preferences.edit().putString("IABTCF_PurposeConsents", "1111111111")
                .putString("IABTCF_VendorConsents", google).commit();
        assertTrue(AdsHelper.hasValidConsent(context));

        // The basic ads purposes may rest on legitimate interest; device storage may not.
        preferences.edit().putString("IABTCF_PurposeConsents", "1")
                .putString("IABTCF_PurposeLegitimateInterests", "0100001011").commit();
        assertTrue(AdsHelper.hasValidConsent(context));
        // Purpose 1 is now 0 while the legitimate-interest string stays stored, and consent fails.
        preferences.edit().putString("IABTCF_PurposeConsents", "0111111111").commit();
        assertFalse(AdsHelper.hasValidConsent(context));

        preferences.edit().putString("IABTCF_PurposeConsents", "1111111111")
                .putString("IABTCF_VendorConsents", "1").commit();
        // All purposes are granted, but the one-character vendor string does not reach the google
        // position.
        assertFalse(AdsHelper.hasValidConsent(context));
    }
}
