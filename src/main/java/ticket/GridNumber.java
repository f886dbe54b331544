/*
 * A mutable pair of a number and its kind that can be written to a Parcel. Because equals and
 * hashCode both use the two fields, instances work as set members and map keys, but changing a
 * field afterwards changes the hash.
 */
package ticket;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One number of a grid or of a draw, with its kind. Two numbers are equal when both the number
 * and the kind are, so a normal 7 never matches a Superzahl 7.
 */
public class GridNumber implements Parcelable {

    private short number;
    /**
     * Defaults to NORMAL, so a number becomes a Superzahl only through setDraw.
     */
    private Draw draw = Draw.NORMAL;

    public GridNumber() {
    }

    public short getNumber() {
        return number;
    }

    public void setNumber(short number) {
        this.number = number;
    }

    public Draw getDraw() {
        return draw;
    }

    public void setDraw(Draw draw) {
        this.draw = draw;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof GridNumber)) {
            return false;
        }
        GridNumber that = (GridNumber) object;
        return number == that.number && draw == that.draw;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields that equals compares, so equal numbers always give equal
        // hashes.
        return Objects.hash(number, draw);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The short is widened to an int here and narrowed back on read; the kind is written as
        // its stored value, not its ordinal.
        dest.writeInt(number);
        dest.writeInt(draw.getValue());
    }

    private GridNumber(Parcel in) {
        number = (short) in.readInt();
        // fromValue throws for an unknown kind value, so a parcel with a bad value fails here.
        draw = Draw.fromValue((short) in.readInt());
    }

    public static final Parcelable.Creator<GridNumber> CREATOR = new Parcelable.Creator<GridNumber>() {

        @Override
        public GridNumber createFromParcel(Parcel source) {
            return new GridNumber(source);
        }

        @Override
        public GridNumber[] newArray(int size) {
            return new GridNumber[size];
        }
    };
}
