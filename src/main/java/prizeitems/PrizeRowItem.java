package prizeitems;

import android.content.Context;

import com.draretra.lotto649germany.R;

import java.util.Currency;
import java.util.List;

import result.NumberMarker;

/**
 * One row of a draw's 6 aus 49 prize table: rank name, number of winners and amount.
 */
public class PrizeRowItem extends PrizeItem {

    private final String winnersText;

    public PrizeRowItem(Context context, Currency currency, List<String> rankNames, NumberMarker marker) {
        super(context, currency, rankNames, marker);
        // -1 winners means the count is not known yet.
        this.winnersText = marker.getWinners() < 0 ? context.getString(R.string.lbl_unknown_value)
                : context.getString(R.string.lbl_prize_winners, marker.getWinners());
    }

    public String getWinnersText() {
        return winnersText;
    }
}
