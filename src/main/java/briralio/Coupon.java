/*
 * Holds one coupon for a draw game and moves it through an Android Parcel: a sequence number, a
 * creation date, a weeks count, start and end dates, a list of dated amounts and a list of number
 * selections. Dates cross the parcel as start-of-day milliseconds and are rebuilt as LocalDate.
 * The two lists are written with writeTypedList and read back through the DatedEntry and Selection
 * creators, so those classes must keep their own write and read orders matched.
 */
package briralio;

import android.os.Parcel;
import android.os.Parcelable;

import app.ticket.DrawNumber;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public final class Coupon implements Parcelable {

    private long sequence;
    private final DrawNumber game;
    private LocalDate createdDate;
    private int weeks;
    private LocalDate startDate;
    private LocalDate endDate;
    /**
     * The getters hand out these list objects themselves, so callers add or remove entries and
     * selections on the coupon directly; there are no list setters.
     */
    private List<DatedEntry> entries;
    private List<Selection> selections;

    public Coupon(DrawNumber game, long sequence) {
        this.sequence = sequence;
        this.game = game;
        // Every date starts as today in the default time zone and weeks starts at 0, until the
        // setters change them.
        createdDate = new LocalDate();
        weeks = 0;
        startDate = new LocalDate();
        endDate = new LocalDate();
        entries = new ArrayList<>();
        selections = new ArrayList<>();
    }

    public Coupon(DrawNumber game) {
        this(game, -1);
    }

    public int getWeeks() {
        return weeks;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public DrawNumber getGame() {
        return game;
    }

    public LocalDate getCreatedDate() {
        return createdDate;
    }

    public long getSequence() {
        return sequence;
    }

    public List<DatedEntry> getEntries() {
        return entries;
    }

    public List<Selection> getSelections() {
        return selections;
    }




    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }

    public void setEndDate(LocalDate endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    public void setCreatedDate(LocalDate createdDate) {
        this.createdDate = createdDate;
    }



    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is sequence, game, created date, weeks, start, end, entries, selections; the
        // parcel constructor must read in the same order.
        dest.writeLong(sequence);
        dest.writeParcelable(game, flags);
        // Both sides use the default time zone: toDateTimeAtStartOfDay gives midnight millis and
        // new LocalDate(long) maps them back to the same day, so the round trip holds when writer
        // and reader share a zone.
        dest.writeLong(createdDate.toDateTimeAtStartOfDay().getMillis());
        dest.writeInt(weeks);
        dest.writeLong(startDate.toDateTimeAtStartOfDay().getMillis());
        dest.writeLong(endDate.toDateTimeAtStartOfDay().getMillis());
        dest.writeTypedList(entries);
        dest.writeTypedList(selections);
    }

    private Coupon(Parcel source) {
        sequence = source.readLong();
        // game is final, so it is assigned only here or in the public constructor; DrawNumber's
        // class loader lets the parcel rebuild that type.
        game = source.readParcelable(DrawNumber.class.getClassLoader());
        createdDate = new LocalDate(source.readLong());
        weeks = source.readInt();
        startDate = new LocalDate(source.readLong());
        endDate = new LocalDate(source.readLong());
        if (entries == null) {
            entries = new ArrayList<>();
        } else {
            entries.clear();
        }
        entries = source.createTypedArrayList(DatedEntry.CREATOR);
        if (selections == null) {
            selections = new ArrayList<>();
        } else {
            selections.clear();
        }

        selections = source.createTypedArrayList(Selection.CREATOR);
    }
}
