package ticketdata;

import java.math.BigDecimal;

/**
 * What one grid won in one draw: the winning sequence ("lottery;date;currency;class:amount", or
 * "ADDITIONAL:amount" in the last field when only a side game paid) and the amount.
 */
public class Prize {

    private final String winningSequence;
    private final BigDecimal gain;

    public Prize(String winningSequence, BigDecimal gain) {
        this.winningSequence = winningSequence;
        this.gain = gain;
    }

    public String getWinningSequence() {
        return winningSequence;
    }

    public BigDecimal getGain() {
        return gain;
    }
}
