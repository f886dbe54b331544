package winnings;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

import result.NumberMarker;

/**
 * Sums what a grid wins in one draw: lines of the main game's classes, priced from the draw's
 * ranks (class n at index n - 1), and side-game wins.
 */
public class PrizeAccumulator {

    private final List<NumberMarker> ranks;
    private final Currency currency;
    private BigDecimal total = BigDecimal.ZERO;
    private int bestClass = 0;
    private String message;

    public PrizeAccumulator(List<NumberMarker> ranks, Currency currency) {
        this.ranks = ranks;
        this.currency = currency;
    }

    /**
     * Adds count lines of the given class. A class the draw has no rank for adds nothing to the
     * total.
     */
    public void addTier(int prizeClass, int count) {
        if (bestClass == 0 || prizeClass < bestClass) {
            bestClass = prizeClass;
        }
        if (prizeClass >= 1 && prizeClass <= ranks.size()) {
            total = total.add(ranks.get(prizeClass - 1).getAmount().multiply(BigDecimal.valueOf(count)));
        }
    }

    public void addWin(String gameName, int tier, BigDecimal prize) {
        total = total.add(prize);
    }

    public BigDecimal getTotal() {
        return total;
    }

    /**
     * The best main-game class reached, 0 for none.
     */
    public int getBestClass() {
        return bestClass;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
