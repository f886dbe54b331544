/*
 * Converts Joda local dates and date-times to epoch milliseconds and back, reading both directions
 * in the default time zone, so stored values shift if that zone changes.
 */
package util.convert;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public final class DateConverter {

    public static long dateToMillis(LocalDate date) {
        return date.toDateTimeAtStartOfDay().getMillis();
    }

    public static long dateTimeToMillis(LocalDateTime dateTime) {
        return dateTime.toDateTime().getMillis();
    }

    public static LocalDate millisToDate(long value) {
        return new LocalDate(value);
    }

    public static LocalDateTime millisToDateTime(long value) {
        return new LocalDateTime(value);
    }

}
