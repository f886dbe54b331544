/*
 * Supplies the fixed list of device ids that are sent test ads.
 */
package ads;

import com.google.android.gms.ads.AdRequest;

import java.util.Collections;
import java.util.List;

/**
 * Devices that receive test ads only.
 */
public class TestDeviceHelper {

    private TestDeviceHelper() {
    }

    public static List<String> getTestDeviceIds() {
        // The list is immutable, so callers can't add ids to it.
        return Collections.singletonList(AdRequest.DEVICE_ID_EMULATOR);
    }
}
