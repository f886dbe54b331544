/*
 * Presents one ticket against one draw. It copies the ticket's grids into an observable list. When
 * the ticket carries the SUPER6 or SPIEL77 option, it builds a side-game entry from the ticket
 * number, paired with the draw's played game of the same code. Getters expose the drawn numbers,
 * markers, winnings flag and formatted winnings text for data binding.
 */
package app.ticket2;

import android.content.Context;
import android.view.View;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.BaseObservable;

import com.draretra.lotto649germany.R;
import com.draretra.lotto649germany.common.App;

import coupon.OptionEntry;
import ticket.DrawNumber;
import ticket.Ticket;

import format.CurrencyFormat;

import games.PlayedGame;

import java.math.BigDecimal;
import java.util.List;

import result.DrawInfo;
import result.NumberMarker;
import ticket.GridNumber;
import ticket.TicketBuilder;

public class DrawViewModel extends BaseObservable {
    private final Ticket ticket;
    private final DrawInfo drawInfo;

    public final ObservableArrayList<DrawNumber> summaries = new ObservableArrayList<>();

    public TicketEntryViewModel supersixTicket;
    public TicketEntryViewModel spielTicket;

    private final Context context;

    public DrawViewModel(Context context, Ticket entry, DrawInfo drawInfo) {
        this.context = context;
        this.ticket = entry;
        this.drawInfo = drawInfo;

        // Both loads read only the ticket and draw given here, so their order does not matter.
        // Each side-game field stays null when its option is absent.
        loadNumbers();
        loadTickets();
    }

    /**
     * GONE hides the view and also removes the layout space it takes.
     */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private String getTicketNumber() {
        // The first option named TICKET_NUMBER_OPTION wins. With none, an empty string comes back,
        // and both side games use that.
        for (OptionEntry option : this.ticket.getOptions()) {
            if (option.getName().equals("TICKET_NUMBER_OPTION")) {
                return option.getValue();
            }
        }
        return "";
    }

    private void loadTickets() {
        final String ticketNumber = getTicketNumber();

        if(checkSuper6Ticket()) {
            TicketBuilder super6Entry = new TicketBuilder();
            super6Entry.setGameCode("SUPER6");
            // SUPER6 uses the ticket number without its first digit, e.g. 1234567 becomes 234567.
            // Without a ticket number it stays empty.
            super6Entry.setNumber(ticketNumber.isEmpty() ? "" : ticketNumber.substring(1));

            PlayedGame super6Game = null;
            // The last matching played game wins. With none, null is passed, and
            // TicketEntryViewModel substitutes an empty game.
            for (PlayedGame pg : drawInfo.getPlayedGames())
                if (pg.getCode().equals("SUPER6"))
                    super6Game = pg;

            this.supersixTicket = new TicketEntryViewModel(context, super6Entry, super6Game);
        }

        if(checkSpielTicket()) {
            TicketBuilder spiel77Entry = new TicketBuilder();
            spiel77Entry.setGameCode("SPIEL77");
            // Unlike SUPER6, SPIEL77 uses the full ticket number.
            spiel77Entry.setNumber(ticketNumber);

            PlayedGame spiel77Game = null;
            for(PlayedGame pg : drawInfo.getPlayedGames())
                if(pg.getCode().equals("SPIEL77"))
                    spiel77Game = pg;

            this.spielTicket = new TicketEntryViewModel(context, spiel77Entry, spiel77Game);
        }
    }

    private void loadNumbers() {
        for (final DrawNumber num : this.ticket.getGrids()) {
            this.summaries.add(num);
        }
    }

    public List<GridNumber> getPrizes() {
        return this.drawInfo.getDrawnNumbers();
    }

    public List<NumberMarker> getBreakdown() {
        return this.drawInfo.getMarkers();
    }

    private Boolean checkSpielTicket() {
        // This probe has only its name set, so the contains result depends on how
        // OptionEntry.equals compares it with the stored options.
        OptionEntry optionEntry = new OptionEntry();
        optionEntry.setName("SPIELL77_TICKET_OPTION");

        return this.ticket.getOptions().contains(optionEntry);
    }

    private Boolean checkSuper6Ticket() {
        OptionEntry optionEntry = new OptionEntry();
        optionEntry.setName("SUPER6_TICKET_OPTION");

        return this.ticket.getOptions().contains(optionEntry);
    }

    public Boolean isSpielTicket() {
        return checkSpielTicket();
    }
    public Boolean isSuper6Ticket() {
        return checkSuper6Ticket();
    }

    public boolean hasWinnings() {
        // Only winnings strictly above zero count. compareTo ignores scale, so 0.00 counts as no
        // winnings.
        return this.ticket.getWinnings().compareTo(BigDecimal.ZERO) > 0;
    }

    public String getLastDigit() {
        // For example, 1234567 gives 7, and a ticket with no number gives an empty string.
        String ticketNumber = getTicketNumber();
        if (ticketNumber.length() > 0) {
            return ticketNumber.substring(ticketNumber.length() - 1);
        }
        return "";
    }

    public String getWinningsText() {
        final String winnings = CurrencyFormat.format(context, ((App)context.getApplicationContext()).getCurrency(), this.ticket.getWinnings());
        final String winningsLabel = context.getString(R.string.lbl_draw_detail_ticket_winnings, winnings);
        // An empty ticket name falls back to the plain winnings label. Otherwise the name is
        // combined with that label.
        if (!this.ticket.getName().equals("")) {
            return context.getString(R.string.lbl_draw_detail_winnings_with_ticket_name_format,
                    this.ticket.getName(), winningsLabel);
        }
        return winningsLabel;
    }
}
