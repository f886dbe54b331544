/*
 * Formats one Selection row of a stats list for data binding: its date, bonus, count, and the
 * count as a percentage of total.
 */
package ui.stats;

import android.content.Context;

import androidx.databinding.BaseObservable;

import com.draretra.lotto649germany.R;

import format.DateFormatter;

import briralio.Selection;

public class DrawStatsViewModel extends BaseObservable {
    private final Context context;
    private final Selection draw;
    private final int position;
    private final int total;

    public DrawStatsViewModel(Context context, Selection draw, int total, int position) {
        this.context = context;
        this.draw = draw;
        this.position = position;
        this.total = total;
    }

    public boolean isPositionOdd() {
        // True for 0-based positions 1, 3, 5 and so on, so the second, fourth and later even rows;
        // position 0 gives false.
        return (position + 1) % 2 == 0;
    }

    public String getDateText() {
        return DateFormatter.formatStatsDate(context, draw.getDate());
    }

    public String getFirstValueText() {
        return String.valueOf(draw.getBonus());
    }

    public String getSecondValueText() {
        return String.valueOf(draw.getCount());
    }

    public String getPercentageText() {
        // Example: count 12 and total 48 give 25.0; a total of 0 gives Infinity, or NaN when the
        // count is also 0, by float division.
        float pourcentage = (float) draw.getCount() / (float) total * 100;
        return context.getString(R.string.pattern_pourcentage_stats, pourcentage);
    }
}
