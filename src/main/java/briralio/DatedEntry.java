/*
 * Holds one dated money amount with a text label, and parcels it as start-of-day millis, the
 * amount's string form and the label, read back in that order. The two-argument constructor sets
 * the label to an empty string.
 */
package briralio;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import org.joda.time.LocalDate;

public final class DatedEntry implements Parcelable {

    private LocalDate date;
    private BigDecimal amount;
    private String label;

    public DatedEntry(LocalDate date, BigDecimal amount) {
        this(date, amount, "");
    }

    public DatedEntry(LocalDate date, BigDecimal amount, String label) {
        setDate(date);
        setAmount(amount);
        setLabel(label);
    }

    public BigDecimal getAmount( ) {
        return amount;
    }

    public LocalDate getDate() {
        return date;
    }

    public String getLabel() {
        return label;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public void setLabel(String label) {
        this.label = label;
    }




    public static final Creator<DatedEntry> CREATOR = new Creator<DatedEntry>() {
        @Override
        public DatedEntry createFromParcel(Parcel source) {
            return new DatedEntry(source);
        }

        @Override
        public DatedEntry[] newArray(int size) {
            return new DatedEntry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(date.toDateTimeAtStartOfDay().getMillis());
        // BigDecimal's string form parses back through new BigDecimal(String) to the same value
        // and scale, so 1.50 stays 1.50 rather than 1.5; amount and date must be non-null here.
        dest.writeString(amount.toString());
        // writeString accepts a null label, and readString returns it as null.
        dest.writeString(label);
    }

    private DatedEntry(Parcel source) {
        date = new LocalDate(source.readLong());
        amount = new BigDecimal(source.readString());
        label = source.readString();
    }
}
