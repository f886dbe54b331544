package numbertext;

import android.content.Context;

import com.draretra.lotto649germany.R;

/**
 * The digits of a side-game number separated by spaces; no number (null or empty) shows the
 * placeholder of the string resources.
 */
final class DigitText {

    private DigitText() {
    }

    static String spaced(Context context, String number) {
        if (number == null || number.isEmpty()) {
            return context.getString(R.string.lbl_unknown_value);
        }
        StringBuilder text = new StringBuilder();
        for (char digit : number.toCharArray()) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(digit);
        }
        return text.toString();
    }
}
