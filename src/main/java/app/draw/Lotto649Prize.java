/*
 * Scores one grid of a 6-from-49 ticket. calculatePrize resets the hit counters and replaces the
 * grid's special number with the last digit of the ticket number. It then counts normal and
 * special hits against the drawn numbers and hands the counts to PrizeTable. For the first grid of
 * the ticket it also adds side-game results for each played game through TicketPrizeDispatcher.
 * countHits writes the four counters as instance fields and buildResult reads them, so one call
 * must finish before the next starts on the same object.
 */
package app.draw;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.draretra.lotto649germany.R;

import coupon.OptionEntry;
import ticket.Ticket;
import winnings.PrizeAccumulator;
import lottery.LotteryPrizeBase;
import app.prize.TicketPrizeDispatcher;
import result.DrawInfo;
import ticket.Draw;
import ticket.GridNumber;
import ticket.DrawNumber;
import games.PlayedGame;

import java.util.Currency;
import java.util.List;

public class Lotto649Prize extends LotteryPrizeBase {

    /**
     * Hits and totals per draw kind for the grid being scored; they are valid only during one
     * calculatePrize call.
     */
    private int normalHits;
    private int normalTotal;
    private int specialHits;
    private int specialTotal;

    public Lotto649Prize(Currency currency) {
        super(currency);
    }

    private PrizeAccumulator buildResult(DrawInfo drawInfo, Ticket ticket, Context context, Boolean isFirstSheet) {
        PrizeAccumulator result = PrizeTable.resolvePrize(normalHits, normalTotal, specialHits, specialTotal, drawInfo, currency);

        // Side-game results depend on the ticket and not on the grid, so they are added only for
        // the first sheet, which counts them once per ticket.
        if (isFirstSheet && drawInfo.getPlayedGames() != null) {
            TicketPrizeDispatcher dispatcher = new TicketPrizeDispatcher();
            for (PlayedGame game : drawInfo.getPlayedGames()) {
                dispatcher.addResults(context, result,  game, ticket);
            }
        }
        result.setMessage(context.getString(R.string.lotto649_found_combination, normalHits, specialHits));
        return result;
    }

    private GridNumber findSpecialOption(Ticket ticket) {
        for (OptionEntry optionEntry : ticket.getOptions()) {
            if (optionEntry.getName().equals("TICKET_NUMBER_OPTION")) {
                GridNumber specialNumber = new GridNumber();
                specialNumber.setDraw(Draw.SPECIAL);
                // The special number is the last character of the ticket number, e.g. 1234567
                // gives 7. That character must be a digit, or parseShort throws
                // NumberFormatException. When the ticket has no such option, this method returns
                // null.
                specialNumber.setNumber(Short.parseShort(optionEntry.getValue().substring(optionEntry.getValue().length() - 1)));
                return specialNumber;
            }
        }
        return null;
    }

    private void countHits(DrawNumber wager, List<GridNumber> drawnNumbers) {
        for (GridNumber numberObject : wager.getNumbers()) {
            // The match test relies on GridNumber.equals. Hits and totals are split by draw kind,
            // and a number of any other kind is counted in neither.
            boolean isHit = drawnNumbers.contains(numberObject);
            switch (numberObject.getDraw()) {
                case NORMAL:
                    if (isHit)
                        normalHits++;
                    normalTotal++;
                    break;
                case SPECIAL:
                    if (isHit)
                        specialHits++;
                    specialTotal++;
                    break;
            }
        }
    }

    @Override
    public PrizeAccumulator calculatePrize(DrawInfo drawInfo, Ticket ticket, DrawNumber wager, Context context) {
        normalHits = normalTotal = specialHits = specialTotal = 0;
        // addNumber changes the caller's grid, so the special number of an earlier call is
        // replaced by the one of the ticket's current number.
        wager.getNumbers().removeIf(number -> number.getDraw() == Draw.SPECIAL);
        wager.addNumber(findSpecialOption(ticket));
        countHits(wager, drawInfo.getDrawnNumbers());
        // Index 0 in the ticket's grids marks the first sheet.
        return buildResult(drawInfo, ticket, context, ticket.getGrids().indexOf(wager) == 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the currency code is written, because the hit counters are rebuilt on each call;
        // the private constructor reads the code back.
        dest.writeString(currency.getCurrencyCode());
    }

    private Lotto649Prize(Parcel in) {
        super(Currency.getInstance(in.readString()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Lotto649Prize> CREATOR = new Parcelable.Creator<Lotto649Prize>() {

        @Override
        public Lotto649Prize createFromParcel(Parcel source) {
            return new Lotto649Prize(source);
        }

        @Override
        public Lotto649Prize[] newArray(int size) {
            return new Lotto649Prize[size];
        }
    };
}
