package games;

import java.util.ArrayList;
import java.util.List;

import result.NumberMarker;

/**
 * A side game of a draw (code SPIEL77 or SUPER6): its winning number and its prize tiers, tier 1
 * first.
 */
public class PlayedGame {

    private final String code;
    private final String winningNumbers;
    private final List<NumberMarker> tiers = new ArrayList<>();

    public PlayedGame(String code, String winningNumbers) {
        this.code = code;
        this.winningNumbers = winningNumbers;
    }

    public String getCode() {
        return code;
    }

    public String getWinningNumbers() {
        return winningNumbers;
    }

    public List<NumberMarker> getTiers() {
        return tiers;
    }
}
