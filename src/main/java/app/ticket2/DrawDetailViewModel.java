/*
 * Builds the state for the draw detail screen. The draw's played games yield one summary for each
 * SPIEL77 or SUPER6 game, labelled with rank names loaded from resources. Each ticket yields one
 * DrawViewModel. Both lists are observable, so bound views follow them as they fill. All the work
 * happens in the constructor, and reset does nothing.
 */
package app.ticket2;

import android.content.Context;

import androidx.databinding.ObservableArrayList;

import com.draretra.lotto649germany.R;
import com.draretra.lotto649germany.common.App;

import ticket.Ticket;

import java.util.Arrays;
import java.util.List;

import result.DrawInfo;
import viewmodel.BaseDrawViewModel;
import games.PlayedGame;

public class DrawDetailViewModel extends BaseDrawViewModel {
    public final ObservableArrayList<DrawViewModel> detailItems = new ObservableArrayList<>();
    public final ObservableArrayList<TicketSummary> summaryItems = new ObservableArrayList<>();
    private final List<String> spiel77RankNames;
    private final List<String> super6RankNames;
    private final Context context;

    public DrawDetailViewModel(Context context, DrawInfo drawInfo, List<Ticket> entries, List<String> breakdownRankNames) {
        super(context, ((App) context.getApplicationContext()).getCurrency(), drawInfo, breakdownRankNames);
        this.context = context;
        // Both rank lists must be loaded before buildSummaries runs, because it hands them to each
        // summary.
        this.spiel77RankNames = Arrays.asList(context.getResources().getStringArray(R.array.spiel77_rank_array));
        this.super6RankNames = Arrays.asList(context.getResources().getStringArray(R.array.super6_rank_array));
        this.summaryItems.clear();
        this.buildSummaries(drawInfo.getPlayedGames());
        this.buildDetails(entries, drawInfo);
    }

    private void buildSummaries(List<PlayedGame> playedGames) {
        summaryItems.clear();

        // A game with any other code gets no summary, and two games sharing a code get two
        // summaries.
        for (PlayedGame pg : playedGames) {

            if (pg.getCode().equals("SPIEL77")) {
                summaryItems.add(new TicketSummary(context, ((App) context.getApplicationContext()).getCurrency(), pg, spiel77RankNames));
            }

            if (pg.getCode().equals("SUPER6")) {
                summaryItems.add(new TicketSummary(context, ((App) context.getApplicationContext()).getCurrency(), pg, super6RankNames));
            }
        }
    }

    private void buildDetails(List<Ticket> entries, DrawInfo drawInfo) {
        // Clearing first makes a repeat call replace the list instead of appending to it.
        this.detailItems.clear();
        for (Ticket drawEntry : entries) {
            this.detailItems.add(new DrawViewModel(context, drawEntry, drawInfo));
        }
    }

    @Override
    public void reset() {

    }
}
