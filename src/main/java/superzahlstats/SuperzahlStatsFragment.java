/*
 * Fills the shared stats list with one row per Superzahl selection of the stats record. Each row
 * is bound to the viewModel variable of row_stat_superzahl_item.
 */
package superzahlstats;

import briralio.Coupon;
import briralio.Selection;

import com.draretra.lotto649germany.BR;
import com.draretra.lotto649germany.R;

import java.util.ArrayList;
import java.util.List;

import stats.StatsListFragment;

import ticket.Draw;

import ui.stats.DrawStatsViewModel;

/**
 * How often and when last each Superzahl 0 to 9 was drawn, over the draws the stats cover.
 */
public class SuperzahlStatsFragment extends StatsListFragment {

    public static SuperzahlStatsFragment newInstance() {
        return new SuperzahlStatsFragment();
    }

    @Override
    protected int getRowLayoutId() {
        return R.layout.row_stat_superzahl_item;
    }

    @Override
    protected int getRowVariableId() {
        return BR.viewModel;
    }

    @Override
    protected List<?> buildRows(Coupon stats) {
        List<DrawStatsViewModel> rows = new ArrayList<>();
        // Keeps the record's order; only selections of kind SPECIAL become rows, so the normal
        // numbers are skipped.
        for (Selection selection : stats.getSelections()) {
            if (selection.getGame() == Draw.SPECIAL) {
                // rows.size() is taken before the add, so it is the row's index: the first
                // Superzahl row gets 0, the second 1, and so on.
                rows.add(new DrawStatsViewModel(requireContext(), selection, stats.getWeeks(), rows.size()));
            }
        }
        return rows;
    }
}
