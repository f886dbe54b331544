package rating;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.draretra.lotto649germany.R;

import java.util.concurrent.TimeUnit;

/**
 * When to ask for a rating: after DRAW_DETAIL_COUNT draw details seen since the last answer, and
 * no sooner than DAYS_BETWEEN_ASKS days after it. Kept in the default preferences.
 */
public final class RatingHelper {

    private static final int DRAW_DETAIL_COUNT = 5;
    private static final long DAYS_BETWEEN_ASKS = 30;

    private RatingHelper() {
    }

    /**
     * Counts one more draw detail seen; true while the prompt is due and not yet answered.
     */
    public static boolean isGoodTime(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String countKey = context.getString(R.string.param_rating_draw_detail_count);
        int count = preferences.getInt(countKey, 0) + 1;
        preferences.edit().putInt(countKey, count).apply();
        long lastAnswer = preferences.getLong(context.getString(R.string.date_previous_rating_answer), 0);
        return count >= DRAW_DETAIL_COUNT
                && System.currentTimeMillis() - lastAnswer >= TimeUnit.DAYS.toMillis(DAYS_BETWEEN_ASKS);
    }

    /**
     * The user answered the prompt: counting starts again from now.
     */
    public static void clearPending(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(context.getString(R.string.param_rating_draw_detail_count), 0)
                .putLong(context.getString(R.string.date_previous_rating_answer), System.currentTimeMillis())
                .apply();
    }
}
