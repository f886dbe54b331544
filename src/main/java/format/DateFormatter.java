package format;

import android.content.Context;

import com.draretra.lotto649germany.R;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import java.util.Locale;

/**
 * Formats the dates shown on screen with the patterns of the string resources.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /**
     * A draw or ticket date with its weekday, e.g. "Sa., 04.01.2025".
     */
    public static String format(Context context, LocalDate date) {
        return format(context.getString(R.string.pattern_date), date);
    }

    /**
     * The short date of the stats rows, e.g. "04.01.25".
     */
    public static String formatStatsDate(Context context, LocalDate date) {
        return format(context.getString(R.string.pattern_stats_date), date);
    }

    private static String format(String pattern, LocalDate date) {
        return date == null ? "" : DateTimeFormat.forPattern(pattern).withLocale(Locale.GERMANY).print(date);
    }
}
