/*
 * Gives StatsListFragment one row for each NORMAL selection of the stats object, each wrapped in a
 * StatsItemViewModel that also gets the stats' weeks. Selections of any other draw kind are
 * skipped.
 */
package numberstats;

import briralio.Coupon;
import briralio.Selection;

import com.draretra.lotto649germany.BR;
import com.draretra.lotto649germany.R;

import java.util.ArrayList;
import java.util.List;

import stats.StatsItemViewModel;
import stats.StatsListFragment;

import ticket.Draw;

/**
 * How often and when last each number 1 to 49 was drawn, over the draws the stats cover.
 */
public class NumberStatsFragment extends StatsListFragment {

    public static NumberStatsFragment newInstance() {
        return new NumberStatsFragment();
    }

    @Override
    protected int getRowLayoutId() {
        return R.layout.row_stat_number_item;
    }

    @Override
    protected int getRowVariableId() {
        return BR.viewModel;
    }

    @Override
    protected List<?> buildRows(Coupon stats) {
        List<StatsItemViewModel> rows = new ArrayList<>();
        for (Selection selection : stats.getSelections()) {
            if (selection.getGame() == Draw.NORMAL) {
                // rows.size() before the add is the row's position, so the first kept selection
                // gets 0, the next 1, with no gaps left by skipped ones; requireContext needs the
                // fragment to be attached.
                rows.add(new StatsItemViewModel(requireContext(), selection, stats.getWeeks(), rows.size()));
            }
        }
        return rows;
    }
}
