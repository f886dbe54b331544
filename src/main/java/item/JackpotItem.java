/*
 * Formats a Wager's jackpot amount and draw date for the draw list header, each time it is asked,
 * with the stored context and currency.
 */
package item;

import android.content.Context;

import java.util.Currency;

import app.wager.Wager;
import format.CurrencyFormat;
import format.DateFormatter;

/**
 * The jackpot header of the draw list: the next draw's jackpot and its date.
 */
public class JackpotItem {

    private final Context context;
    private final Currency currency;
    private final Wager jackpot;

    public JackpotItem(Context context, Currency currency, Wager jackpot) {
        this.context = context;
        this.currency = currency;
        this.jackpot = jackpot;
    }

    /**
     * A null amount shows the unknown placeholder; a null date formats to "".
     */
    public String getAmountText() {
        return CurrencyFormat.format(context, currency, jackpot.getAmount());
    }

    public String getDateText() {
        return DateFormatter.format(context, jackpot.getDate());
    }
}
