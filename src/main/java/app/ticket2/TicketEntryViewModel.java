/*
 * Shows one side-game entry built from a ticket number. The title formats the number with the
 * SUPER6 or SPIEL77 text formatter. The prize comes from that game's calculator, applied to the
 * number and the draw's played game. Any other game code shows the raw number and never scores.
 */
package app.ticket2;

import android.content.Context;

import app.prize.Spiel77Prize;
import app.prize.Super6Prize;

import com.draretra.lotto649germany.R;
import com.draretra.lotto649germany.common.App;

import format.CurrencyFormat;

import numbertext.Spiel77Text;
import numbertext.Super6Text;

import java.math.BigDecimal;

import ticket.TicketBuilder;
import games.PlayedGame;

public class TicketEntryViewModel extends androidx.databinding.BaseObservable {

    private final Context context;
    private final TicketBuilder entry;
    private final PlayedGame game;
    private int index;

    public TicketEntryViewModel(Context context, TicketBuilder entry, PlayedGame game) {
        this(context, entry, game, 0);
    }

    public TicketEntryViewModel(Context context, TicketBuilder entry, PlayedGame game, int index) {
        this.entry = entry;
        this.context = context;
        this.index = index;
        // A side game the draw does not have yet scores nothing.
        this.game = game != null ? game : new PlayedGame(entry.getGameCode(), "");
    }

    private String buildTitle() {
        switch (entry.getGameCode()) {
            case "SUPER6":
                return context.getString(R.string.lbl_draw_detail_super6_ticket,
                        Super6Text.format(this.context, this.entry.getNumber()));
            case "SPIEL77":
                return context.getString(R.string.lbl_draw_detail_spiel77_ticket,
                        Spiel77Text.format(this.context, this.entry.getNumber()));
            default:
                return this.entry.getNumber();
        }
    }

    /**
     * The prize is recalculated on every call. Only a result above zero counts as a win, so a zero
     * prize reads as no win.
     */
    public boolean hasWinnings() {
        switch (entry.getGameCode()) {
            case "SUPER6":
                return Super6Prize.calculatePrize(entry.getNumber(), game).compareTo(BigDecimal.ZERO) > 0;

            case "SPIEL77":
                return Spiel77Prize.calculatePrize(entry.getNumber(), game).compareTo(BigDecimal.ZERO) > 0;

            default:
                return false;
        }
    }

    /**
     * The title is rebuilt on every call, so it always follows the entry's current number.
     */
    public String getTitle() {
        return buildTitle();
    }

    public String getPrizeText() {
        // Starting at zero means an unknown game code is shown as a zero amount.
        BigDecimal amount = BigDecimal.ZERO;

        switch (entry.getGameCode()) {
            case "SUPER6":
                amount = Super6Prize.calculatePrize(entry.getNumber(), game);
                break;

            case "SPIEL77":
                amount = Spiel77Prize.calculatePrize(entry.getNumber(), game);
                break;

            default:
                break;
        }

        // The currency is read from the App on every call.
        return CurrencyFormat.format(context, ((App) context.getApplicationContext()).getCurrency(), amount);
    }
}
