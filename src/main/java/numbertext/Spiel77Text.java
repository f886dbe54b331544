package numbertext;

import android.content.Context;

/**
 * Shows a Spiel 77 number digit by digit, e.g. "1 2 3 4 5 6 7".
 */
public final class Spiel77Text {

    private Spiel77Text() {
    }

    public static String format(Context context, String number) {
        return DigitText.spaced(context, number);
    }
}
