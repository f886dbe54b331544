/*
 * A summary row for one played side game. getSummary formats the game's number with the SUPER6 or
 * SPIEL77 text formatter and otherwise shows the raw number. getEntryCount counts the prize items
 * held by the base view model.
 */
package app.ticket2;

import android.content.Context;

import java.util.Currency;
import java.util.List;

import numbertext.Spiel77Text;
import numbertext.Super6Text;
import viewmodel.BaseTicketViewModel;
import games.PlayedGame;

public class TicketSummary extends BaseTicketViewModel {
    public TicketSummary(Context context, Currency currency, PlayedGame playedGame, List<String> breakdownRankNames) {
        super(context, currency, playedGame, breakdownRankNames);
    }

    public String getSummary() {
        if (getGameCode().equals("SUPER6")) {
            return Super6Text.format(context, getNumber());
        }
        if (getGameCode().equals("SPIEL77")) {
            return Spiel77Text.format(context, getNumber());
        }
        return getNumber();
    }

    public int getEntryCount() {
        return prizeItems.size();
    }
}
