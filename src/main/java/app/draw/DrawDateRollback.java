/*
 * Steps a draw date back by a given number of draws on a Wednesday and Saturday schedule; it is
 * parcelled without any fields since it holds no state.
 */
package app.draw;

import android.os.Parcel;
import android.os.Parcelable;

import lottery.DrawDateBase;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

public class DrawDateRollback extends DrawDateBase {

    public DrawDateRollback() {
    }

    // [Wed], Sat, Wed, Sat, Wed, <Sat...
    @Override
    public LocalDate rollBackDraws(LocalDate nextDrawDate, int rollBack) {
        // Each step reads the weekday of the current date: a Wednesday goes back 4 days to
        // Saturday and a Saturday goes back 3 days to Wednesday, so two steps from a Wednesday
        // total 7 days. Other weekdays also go back 3, e.g. Friday to Tuesday to Saturday, and
        // after that the steps stay on draw days. A rollBack of zero or less returns the date
        // unchanged.
        int rollDaysMinus = 0;
        for (int i = 0; i < rollBack; ++i) {
            switch (nextDrawDate.getDayOfWeek()) {
                case DateTimeConstants.WEDNESDAY:
                    rollDaysMinus = 4;
                    break;
                case DateTimeConstants.SATURDAY:
                    rollDaysMinus = 3;
                    break;
                default:
                    rollDaysMinus = 3;
            }
            nextDrawDate = nextDrawDate.minusDays(rollDaysMinus);
        }
        return nextDrawDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    private DrawDateRollback(Parcel in) {
    }

    public static final Parcelable.Creator<DrawDateRollback> CREATOR = new Parcelable.Creator<DrawDateRollback>() {

        @Override
        public DrawDateRollback createFromParcel(Parcel source) {
            return new DrawDateRollback(source);
        }

        @Override
        public DrawDateRollback[] newArray(int size) {
            return new DrawDateRollback[size];
        }
    };

}
