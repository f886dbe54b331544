/*
 * Exposes one statistics row to data binding, turning a Selection's date and counts into display
 * strings and a share of the given total.
 */
package stats;

import android.content.Context;

import androidx.databinding.BaseObservable;

import com.draretra.lotto649germany.R;

import format.DateFormatter;
import briralio.Selection;

public class StatsItemViewModel extends BaseObservable {

    private final Context context;
    private final int total;
    private final int position;
    private final Selection stats;

    public StatsItemViewModel(Context context, Selection stats, int total, int position) {
        this.context = context;
        this.stats = stats;
        this.position = position;
        this.total = total;
    }

    /**
     * Position is zero-based, so the second row (position 1) counts as even.
     */
    public boolean isEvenPosition() {
        return (position + 1) % 2 == 0;
    }

    public String getFormattedDate() {
        return DateFormatter.format(context, stats.getDate());
    }

    public String getDrawCount() {
        return String.valueOf(stats.getBonus());
    }

    public String getWinCount() {
        return String.valueOf(stats.getCount());
    }

    public String getPercentage() {
        // With float division a zero total yields infinity or NaN instead of throwing; a count of
        // 3 out of a total of 12 gives 25.0.
        float percentage = ((float) stats.getCount() / (float) total) * 100.0f;

        return context.getString(R.string.pattern_pourcentage_stats, percentage);
    }

}
