package lottery;

import android.os.Parcelable;

import org.joda.time.LocalDate;

/**
 * A lottery's draw calendar: steps back over its draw days.
 */
public abstract class DrawDateBase implements Parcelable {

    public DrawDateBase() {
    }

    public abstract LocalDate rollBackDraws(LocalDate nextDrawDate, int rollBack);
}
