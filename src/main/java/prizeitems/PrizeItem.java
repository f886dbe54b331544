package prizeitems;

import android.content.Context;

import java.util.Currency;
import java.util.List;

import format.CurrencyFormat;
import result.NumberMarker;

/**
 * One prize rank as a row shows it: the rank's name and its amount.
 */
public class PrizeItem {

    private final String rankName;
    private final String amountText;

    public PrizeItem(Context context, Currency currency, List<String> rankNames, NumberMarker marker) {
        // Rank k is named at index k-1; a rank beyond the names shows its number.
        int index = marker.getRank() - 1;
        this.rankName = index >= 0 && index < rankNames.size() ? rankNames.get(index) : String.valueOf(marker.getRank());
        this.amountText = CurrencyFormat.format(context, currency, marker.getAmount());
    }

    public String getRankName() {
        return rankName;
    }

    public String getAmountText() {
        return amountText;
    }
}
