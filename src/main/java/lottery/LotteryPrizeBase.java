package lottery;

import android.content.Context;
import android.os.Parcelable;

import java.util.Currency;

import result.DrawInfo;
import ticket.DrawNumber;
import ticket.Ticket;
import winnings.PrizeAccumulator;

/**
 * A lottery's prize rules: the prize of one grid of a ticket for one draw, in the given currency.
 */
public abstract class LotteryPrizeBase implements Parcelable {

    protected final Currency currency;

    public LotteryPrizeBase(Currency currency) {
        this.currency = currency;
    }

    public abstract PrizeAccumulator calculatePrize(DrawInfo drawInfo, Ticket ticket, DrawNumber grid, Context context);
}
