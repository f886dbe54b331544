package numbertext;

import android.content.Context;

/**
 * Shows a Super 6 number digit by digit, e.g. "2 3 4 5 6 7".
 */
public final class Super6Text {

    private Super6Text() {
    }

    public static String format(Context context, String number) {
        return DigitText.spaced(context, number);
    }
}
