/*
 * Number with a name, compared and hashed by number alone, and written to and read from a Parcel
 * in a fixed field order.
 */
package app.ticket;

import android.os.Parcel;
import android.os.Parcelable;

public final class DrawNumber implements Parcelable {

    private final short number;
    private final String name;

    public DrawNumber(short number, String name) {
        this.number = number;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public short getNumber() {
        return number;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (!(object instanceof DrawNumber)) {
            return false;
        }

        final DrawNumber that = (DrawNumber) object;
        // name is ignored, so two entries with the same number but different names are equal;
        // hashCode returns the number to stay consistent with this.
        if (this.number == that.number) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The short is widened to an int here and narrowed back on reading; the private
        // constructor must read number, then name, in this order.
        out.writeInt((int) number);
        out.writeString(name);
    }

    private DrawNumber(Parcel in) {
        number = (short) in.readInt();
        name = in.readString();
    }

    public static final Parcelable.Creator<DrawNumber> CREATOR = new Parcelable.Creator<DrawNumber>() {

        @Override
        public DrawNumber createFromParcel(Parcel source) {
            return new DrawNumber(source);
        }

        @Override
        public DrawNumber[] newArray(int size) {
            return new DrawNumber[size];
        }
    };
}
