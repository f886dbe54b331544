/*
 * Gives StatsListFragment the row layout, the binding variable and the rows for the jackpot
 * history. The rows are the stats object's entries, passed on unconverted and unfiltered.
 */
package jackpotstats;

import briralio.Coupon;

import com.draretra.lotto649germany.BR;
import com.draretra.lotto649germany.R;

import java.util.List;

import stats.StatsListFragment;

/**
 * The jackpot history of the lottery, newest first.
 */
public class JackpotStatsFragment extends StatsListFragment {

    public static JackpotStatsFragment newInstance() {
        return new JackpotStatsFragment();
    }

    @Override
    protected int getRowLayoutId() {
        return R.layout.jackpot_stat_item;
    }

    @Override
    protected int getRowVariableId() {
        return BR.item;
    }

    @Override
    protected List<?> buildRows(Coupon stats) {
        return stats.getEntries();
    }
}
