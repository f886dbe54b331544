package ticket;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Kind of a number: one of the six drawn numbers (NORMAL) or the Superzahl (SPECIAL). The value is
 * what the database and the layouts store.
 */
public enum Draw implements Parcelable {
    NORMAL((short) 0),
    SPECIAL((short) 1);

    private final short value;

    Draw(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }

    public static Draw fromValue(short value) {
        for (Draw draw : values()) {
            if (draw.value == value) {
                return draw;
            }
        }
        throw new IllegalArgumentException("No draw type " + value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
    }

    public static final Parcelable.Creator<Draw> CREATOR = new Parcelable.Creator<Draw>() {

        @Override
        public Draw createFromParcel(Parcel source) {
            return fromValue((short) source.readInt());
        }

        @Override
        public Draw[] newArray(int size) {
            return new Draw[size];
        }
    };
}
