/*
 * Holds a ticket's data and makes it Parcelable. The same parcel format drives copy(), which
 * writes the ticket out and reads it back to get independent copies of the options and grids.
 * writeToParcel and the Parcel constructor must write and read the fields in the same order; a
 * change to one needs the same change in the other.
 */
package ticket;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

import coupon.OptionEntry;

/**
 * A user's ticket: name, first draw date, number of draws, options (ticket number, side games,
 * draw days), the alert flag and its grids. The id is the stored ticket's, -1 for one not stored
 * yet. Winnings are those of the draw the ticket was read for.
 */
public class Ticket implements Parcelable {

    private long id;
    /**
     * Final and set only by a constructor; copy() gets it back from the parcel rather than sharing
     * the field.
     */
    private final app.ticket.DrawNumber lottery;
    private String name = "";
    /**
     * Defaults to today's date in the default time zone.
     */
    private LocalDate date = new LocalDate();
    private int quantity = 1;
    private boolean notify = false;
    /**
     * Live list returned by getOptions; callers change the ticket's options through it. The grids
     * list below works the same way.
     */
    private final List<OptionEntry> options = new ArrayList<>();
    private final List<DrawNumber> grids = new ArrayList<>();
    private BigDecimal winnings = BigDecimal.ZERO;

    public Ticket(app.ticket.DrawNumber lottery, long id) {
        this.lottery = lottery;
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public app.ticket.DrawNumber getLottery() {
        return lottery;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public List<OptionEntry> getOptions() {
        return options;
    }

    public List<DrawNumber> getGrids() {
        return grids;
    }

    public BigDecimal getWinnings() {
        return winnings;
    }

    public void setWinnings(BigDecimal winnings) {
        this.winnings = winnings;
    }

    /**
     * A copy not stored yet (id -1, grids -1), with copies of the options and grids.
     */
    public Ticket copy() {
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            // Rewinds so that the constructor reads from the start of what was just written.
            parcel.setDataPosition(0);
            Ticket copy = new Ticket(parcel);
            // Only the ticket id and grid ids are reset; the name, options, numbers and winnings
            // are copied as they are.
            copy.id = -1;
            for (DrawNumber grid : copy.grids) {
                grid.setId(-1);
            }
            return copy;
        } finally {
            // Returns the parcel to the pool even when reading throws.
            parcel.recycle();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(lottery, flags);
        dest.writeString(name);
        // Written as the millis at the start of the day in the default zone; the reader builds a
        // LocalDate from those millis in the same zone, which gives back the same date.
        dest.writeLong(date.toDateTimeAtStartOfDay().getMillis());
        dest.writeInt(quantity);
        // Written as 1 or 0; the reader treats only 1 as true.
        dest.writeInt(notify ? 1 : 0);
        // The count comes first so the reader knows how many name/value pairs follow; an empty
        // list writes only 0.
        dest.writeInt(options.size());
        for (OptionEntry option : options) {
            dest.writeString(option.getName());
            dest.writeString(option.getValue());
        }
        dest.writeTypedList(grids);
        // Written as a string so the exact value and scale survive: 12.50 is written as "12.50"
        // and read back with scale 2.
        dest.writeString(winnings.toString());
    }

    private Ticket(Parcel in) {
        id = in.readLong();
        // The class loader is needed to find that class's CREATOR when reading.
        lottery = in.readParcelable(app.ticket.DrawNumber.class.getClassLoader());
        name = in.readString();
        date = new LocalDate(in.readLong());
        quantity = in.readInt();
        notify = in.readInt() == 1;
        // Counts down from the stored size; a size of 0 reads no options.
        for (int i = in.readInt(); i > 0; i--) {
            // Java evaluates arguments from left to right, so the name is read before the value,
            // matching the write order.
            options.add(new OptionEntry(in.readString(), in.readString()));
        }
        in.readTypedList(grids, DrawNumber.CREATOR);
        winnings = new BigDecimal(in.readString());
    }

    public static final Parcelable.Creator<Ticket> CREATOR = new Parcelable.Creator<Ticket>() {

        @Override
        public Ticket createFromParcel(Parcel source) {
            return new Ticket(source);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };
}
