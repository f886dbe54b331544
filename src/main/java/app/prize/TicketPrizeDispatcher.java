/*
 * Adds side-game wins to a ticket's result. addResults picks a handler by the played game's code,
 * and only when the ticket carries that game's option entry. Both handlers read the ticket's
 * number option: the seven-digit game gets the full value and the six-digit game gets it without
 * its first character. Nothing is parcelled, as the object holds no state.
 */
package app.prize;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import coupon.OptionEntry;
import ticket.Ticket;
import winnings.PrizeAccumulator;
import games.PlayedGame;

public class TicketPrizeDispatcher implements Parcelable {

    public TicketPrizeDispatcher() {
    }

    private String getTicketNumber(Ticket ticket) {
        return findTicketNumber(ticket);
    }

    /**
     * A 7-digit number gives a 6-digit suffix, e.g. 1234567 gives 234567. A 6-digit number gives 5
     * digits, which the six-digit game scores as zero. Anything shorter gives an empty string.
     */
    private String getTicketSuffix(Ticket ticket) {
        String ticketNumber = findTicketNumber(ticket);
        if (ticketNumber.length() >= 6)
            return ticketNumber.substring(1);
        return "";
    }

    /**
     * Returns the value of the first entry named TICKET_NUMBER_OPTION, or an empty string when
     * there is none.
     */
    private String findTicketNumber(Ticket ticket) {
        for (OptionEntry optionEntry : ticket.getOptions()) {
            if (optionEntry.getName().equals("TICKET_NUMBER_OPTION")) {
                return optionEntry.getValue();
            }
        }
        return "";
    }

    private boolean hasSpiel77Option(Ticket ticket) {
        // contains compares with OptionEntry.equals against an entry whose value is empty, so a
        // match depends on how that equals treats the value.
        OptionEntry spiel77Option = new OptionEntry("SPIELL77_TICKET_OPTION", "");
        return ticket.getOptions().contains(spiel77Option);
    }

    private boolean hasSuper6Option(Ticket ticket) {
        OptionEntry super6Option = new OptionEntry("SUPER6_TICKET_OPTION", "");
        return ticket.getOptions().contains(super6Option);
    }

    public void addResults(Context context, PrizeAccumulator result, PlayedGame game, Ticket ticket) {
        // Codes other than the two handled add nothing.
        switch (game.getCode()) {
            case "SPIEL77":
                if (hasSpiel77Option(ticket)) {
                    Spiel77Prize.addSpiel77Result(context, result, getTicketNumber(ticket), game);
                }
                break;
            case "SUPER6":
                if (hasSuper6Option(ticket))
                    Super6Prize.addSuper6Result(context, result, getTicketSuffix(ticket), game);
                break;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    private TicketPrizeDispatcher(Parcel in) {
    }

    public static final Parcelable.Creator<TicketPrizeDispatcher> CREATOR = new Parcelable.Creator<TicketPrizeDispatcher>() {

        @Override
        public TicketPrizeDispatcher createFromParcel(Parcel source) {
            return new TicketPrizeDispatcher(source);
        }

        @Override
        public TicketPrizeDispatcher[] newArray(int size) {
            return new TicketPrizeDispatcher[size];
        }
    };
}
