package result;

import java.math.BigDecimal;

/**
 * One prize rank of a draw or of a side game: its class (1 is the top), the amount one winner
 * gets and the number of winners (-1 when unknown).
 */
public class NumberMarker {

    private final short rank;
    private final BigDecimal amount;
    private final int winners;

    public NumberMarker(short rank, BigDecimal amount, int winners) {
        this.rank = rank;
        this.amount = amount;
        this.winners = winners;
    }

    public short getRank() {
        return rank;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public int getWinners() {
        return winners;
    }
}
