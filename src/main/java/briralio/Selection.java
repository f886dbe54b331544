/*
 * Holds one selection for a draw, namely a date, a game, a count and a short bonus, filled through
 * setters after the empty constructor. It parcels the game, bonus, count and date in that order
 * for the private constructor to read back.
 */
package briralio;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.LocalDate;

import ticket.Draw;

public final class Selection implements Parcelable {

    private LocalDate date;
    private Draw game;
    private int count;
    private short bonus;

    public Selection() {
    }

    public LocalDate getDate() {
        return date;
    }

    public short getBonus() {
        return bonus;
    }

    public int getCount() {
        return count;
    }

    public Draw getGame() {
        return game;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGame(Draw game) {
        this.game = game;
    }

    public void setBonus(short bonus) {
        this.bonus = bonus;
    }




    public static final Creator<Selection> CREATOR = new Creator<Selection>() {
        @Override
        public Selection createFromParcel(Parcel source) {
            return new Selection(source);
        }

        @Override
        public Selection[] newArray(int size) {
            return new Selection[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(game, flags);
        // The short is widened to an int for the parcel and cast back on read, so values keep
        // their sign; -3 round-trips as -3.
        dest.writeInt(bonus);
        dest.writeInt(count);
        // date must be set before parceling, since it is dereferenced here.
        dest.writeLong(date.toDateTimeAtStartOfDay().getMillis());
    }

    private Selection(Parcel source) {
        game = source.readParcelable(Draw.class.getClassLoader());
        bonus = (short) source.readInt();
        count = source.readInt();
        date = new LocalDate(source.readLong());
    }
}
