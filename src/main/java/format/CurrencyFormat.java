package format;

import android.content.Context;

import com.draretra.lotto649germany.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Formats an amount in the app's German notation, e.g. "1.234,50 €"; an unknown amount (null)
 * shows the placeholder of the string resources.
 */
public final class CurrencyFormat {

    private CurrencyFormat() {
    }

    public static String format(Context context, Currency currency, BigDecimal amount) {
        if (amount == null) {
            return context.getString(R.string.lbl_unknown_value);
        }
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.GERMANY);
        format.setCurrency(currency);
        return format.format(amount);
    }
}
