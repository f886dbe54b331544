package ticket;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ticketdata.Prize;

/**
 * One grid of a ticket: its numbers and, when read for a draw, what it won there. The id is the
 * stored grid's, -1 for a grid not stored yet. Equality is identity, so a grid is found in its
 * ticket's list only as itself.
 */
public class DrawNumber implements Parcelable {

    private long id = -1;
    private final List<GridNumber> numbers = new ArrayList<>();
    private Prize winning = new Prize("", BigDecimal.ZERO);

    public DrawNumber() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The live list: changes to it change the grid.
     */
    public List<GridNumber> getNumbers() {
        return numbers;
    }

    /**
     * A null number (no Superzahl known) is not added.
     */
    public void addNumber(GridNumber number) {
        if (number != null) {
            numbers.add(number);
        }
    }

    public Prize getWinning() {
        return winning;
    }

    public void setWinning(Prize winning) {
        this.winning = winning;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeTypedList(numbers);
        dest.writeString(winning.getWinningSequence());
        dest.writeString(winning.getGain().toString());
    }

    private DrawNumber(Parcel in) {
        id = in.readLong();
        in.readTypedList(numbers, GridNumber.CREATOR);
        winning = new Prize(in.readString(), new BigDecimal(in.readString()));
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
