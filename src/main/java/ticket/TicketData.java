/*
 * Wraps one Ticket for data binding: each setter changes the ticket and fires the BR ids of the
 * getters that read that state, hint flags included. Grids are held both in ticket.getGrids() and
 * in the bound list numbers at the same indices, so updateGrid and removeGrid use one index for
 * both. setTicket must come before any call but setLoading and isLoading, since the rest read
 * ticket; it also parcels a byte snapshot for hasChanges. Grids not stored yet get negative ids so
 * they can be found by id.
 */
package ticket;

import android.content.Context;
import android.os.Parcel;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.draretra.lotto649germany.BR;

import org.joda.time.LocalDate;

import java.util.Arrays;
import java.util.List;

import coupon.OptionEntry;
import format.DateFormatter;

/**
 * The ticket screen's model: the ticket being edited, as fragment_ticket_detail binds it. Each
 * change notifies the properties it alters; {@link #numbers} holds the ticket's grids.
 */
public class TicketData extends BaseObservable {

    /**
     * Only isFabVisible reads this limit; addGrid does not check it.
     */
    private static final int MAX_GRIDS = 15;

    /**
     * Names of entries in the ticket's OptionEntry list; lookups pass a probe entry with an empty
     * value, and getSubsetText reads the value from the stored entry it finds.
     */
    private static final String TICKET_NUMBER = "TICKET_NUMBER_OPTION";
    private static final String WEDNESDAY = "WEDNESDAY_TICKET_OPTION";
    private static final String SATURDAY = "SATURDAY_TICKET_OPTION";
    private static final String SUPER6 = "SUPER6_TICKET_OPTION";
    private static final String SPIEL77 = "SPIELL77_TICKET_OPTION";

    public final ObservableList<DrawNumber> numbers = new ObservableArrayList<>();

    private final Context context;
    private Ticket ticket;
    private byte[] snapshot;
    private boolean loading;
    // ids of grids not stored yet: -1 is "no id", so these start below it
    private long nextNewGridId = -2;

    public TicketData(Context context) {
        this.context = context;
    }

    public Ticket getTicket() {
        return ticket;
    }

    /**
     * Shows the ticket and keeps it as the state that {@link #hasChanges()} compares with; for a
     * ticket not stored yet that state is an empty new ticket.
     */
    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
        // Clearing first stops a second setTicket from keeping the previous ticket's grids.
        numbers.clear();
        for (DrawNumber grid : ticket.getGrids()) {
            giveId(grid);
            numbers.add(grid);
        }
        snapshot = marshall(ticket.getId() == -1 ? new Ticket(ticket.getLottery(), -1) : ticket);
        // notifyChange refreshes every bound property, since any of them may differ for the new
        // ticket.
        notifyChange();
    }

    public boolean hasChanges() {
        // Compares parcel bytes, so the result follows everything writeToParcel writes and the
        // order it writes it in.
        return !Arrays.equals(snapshot, marshall(ticket));
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(BR.loading);
    }

    public void setName(String name) {
        ticket.setName(name);
        notifyPropertyChanged(BR.mainText);
    }

    public void setNumber(String number) {
        List<OptionEntry> options = ticket.getOptions();
        // Removing first leaves at most one number entry; an empty number leaves none, so
        // getSubsetText then returns "".
        options.remove(new OptionEntry(TICKET_NUMBER, ""));
        if (!number.isEmpty()) {
            options.add(new OptionEntry(TICKET_NUMBER, number));
        }
        notifyPropertyChanged(BR.subsetText);
        notifyPropertyChanged(BR.textView12Visible);
    }

    public void setOptionB(boolean checked) {
        setOption(WEDNESDAY, checked);
        notifyPropertyChanged(BR.checkBox2Checked);
        // B and M both feed the no-draw-day hint, G and Q the ticket-number hint, so each setter
        // also refreshes that flag.
        notifyPropertyChanged(BR.textView2Visible);
    }

    public void setOptionM(boolean checked) {
        setOption(SATURDAY, checked);
        notifyPropertyChanged(BR.checkBox5Checked);
        notifyPropertyChanged(BR.textView2Visible);
    }

    public void setOptionG(boolean checked) {
        setOption(SUPER6, checked);
        notifyPropertyChanged(BR.checkBox3Checked);
        notifyPropertyChanged(BR.textView12Visible);
    }

    public void setOptionQ(boolean checked) {
        setOption(SPIEL77, checked);
        notifyPropertyChanged(BR.checkBox4Checked);
        notifyPropertyChanged(BR.textView12Visible);
    }

    public void setNotify(boolean notify) {
        ticket.setNotify(notify);
        notifyPropertyChanged(BR.checkBox1Checked);
    }

    public void setQuantity(int quantity) {
        ticket.setQuantity(quantity);
        notifyPropertyChanged(BR.inputFieldValue);
        notifyPropertyChanged(BR.textView11Visible);
    }

    public void setDate(LocalDate date) {
        ticket.setDate(date);
        notifyPropertyChanged(BR.textView10Text);
    }

    public void addGrid(DrawNumber grid) {
        // The id comes first so updateGrid and removeGrid can find this grid later; appending to
        // both lists keeps their indices aligned.
        giveId(grid);
        ticket.getGrids().add(grid);
        numbers.add(grid);
        notifyGridCount();
    }

    /**
     * Replaces the ticket's grid that has the same id.
     */
    public void updateGrid(DrawNumber grid) {
        // The index comes from ticket.getGrids() and is used for numbers too, which holds only
        // while both lists stay aligned; an unknown id changes nothing.
        int index = indexOf(grid);
        if (index >= 0) {
            ticket.getGrids().set(index, grid);
            numbers.set(index, grid);
        }
    }

    public void removeGrid(DrawNumber grid) {
        int index = indexOf(grid);
        if (index >= 0) {
            ticket.getGrids().remove(index);
            numbers.remove(index);
            notifyGridCount();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public String getMainText() {
        return ticket.getName();
    }

    public String getSubsetText() {
        int index = ticket.getOptions().indexOf(new OptionEntry(TICKET_NUMBER, ""));
        return index >= 0 ? ticket.getOptions().get(index).getValue() : "";
    }

    public boolean isCheckBox1Checked() {
        return ticket.isNotify();
    }

    public boolean isCheckBox2Checked() {
        return hasOption(WEDNESDAY);
    }

    public boolean isCheckBox3Checked() {
        return hasOption(SUPER6);
    }

    public boolean isCheckBox4Checked() {
        return hasOption(SPIEL77);
    }

    public boolean isCheckBox5Checked() {
        return hasOption(SATURDAY);
    }

    public int getInputFieldValue() {
        return ticket.getQuantity();
    }

    public String getTextView10Text() {
        return DateFormatter.format(context, ticket.getDate());
    }

    /**
     * The hint that no draw day is chosen (the ticket then takes part in no draw).
     */
    public boolean isTextView2Visible() {
        return !hasOption(WEDNESDAY) && !hasOption(SATURDAY);
    }

    /**
     * The hint that the ticket has no grid yet.
     */
    public boolean isTextView5Visible() {
        return numbers.isEmpty();
    }

    /**
     * The hint that the number of draws must be at least 1.
     */
    public boolean isTextView11Visible() {
        return ticket.getQuantity() < 1;
    }

    /**
     * The hint that Spiel 77 and Super 6 need the 7-digit ticket number.
     */
    public boolean isTextView12Visible() {
        // Example: SUPER6 set and number "923456" gives shown, "9234567" gives hidden; with no
        // side game it is hidden whatever the number.
        return (hasOption(SUPER6) || hasOption(SPIEL77)) && getSubsetText().length() != 7;
    }

    public boolean isFabVisible() {
        // Example: 14 grids gives true, 15 gives false.
        return numbers.size() < MAX_GRIDS;
    }

    private boolean hasOption(String name) {
        return ticket.getOptions().contains(new OptionEntry(name, ""));
    }

    private void setOption(String name, boolean checked) {
        // Removing before adding keeps the option from being listed twice.
        ticket.getOptions().remove(new OptionEntry(name, ""));
        if (checked) {
            ticket.getOptions().add(new OptionEntry(name, ""));
        }
    }

    private void giveId(DrawNumber grid) {
        if (grid.getId() == -1) {
            // Example: the first new grid gets -2, the next -3; the counter is never reset, so ids
            // stay distinct across tickets this instance shows.
            grid.setId(nextNewGridId--);
        }
    }

    private int indexOf(DrawNumber grid) {
        List<DrawNumber> grids = ticket.getGrids();
        for (int i = 0; i < grids.size(); i++) {
            // Matching by id alone lets an edited grid object with the same id find its slot.
            if (grids.get(i).getId() == grid.getId()) {
                return i;
            }
        }
        return -1;
    }

    private void notifyGridCount() {
        notifyPropertyChanged(BR.textView5Visible);
        notifyPropertyChanged(BR.fabVisible);
    }

    private static byte[] marshall(Ticket ticket) {
        // Parcel.obtain takes a pooled parcel; recycling in finally returns it even when
        // writeToParcel throws.
        Parcel parcel = Parcel.obtain();
        try {
            ticket.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }
}
