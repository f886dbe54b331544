/*
 * Scores a seven-digit side-game number by how many trailing digits match the winning number, maps
 * that count to a tier and reads the tier's amount from the played game's tier list.
 * calculatePrize returns the amount alone, while addSpiel77Result records it as a named win in a
 * PrizeAccumulator. Both require both strings to be exactly seven characters long.
 */
package app.prize;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.draretra.lotto649germany.R;

import winnings.PrizeAccumulator;
import games.PlayedGame;

public final class Spiel77Prize extends PrizeBase {

    private Spiel77Prize(Parcel in) {
    }

    /**
     * Compares from the last digit backward and stops at the first mismatch, so only a matching
     * suffix counts. Winning 1234567 against ticket 9994567 matches 7, 6, 5 and 4, which gives
     * tier 4. Seven matches give tier 1, one match gives tier 7, and none give 0, meaning no
     * prize.
     */
    private static int countMatchingDigits(String winningNumbers, String ticketNumber) {
        int hits = 0;
        boolean stillCounting = true;

        for (int i = winningNumbers.length() - 1; i >= 0 && stillCounting; --i) {
            if (winningNumbers.charAt(i) == ticketNumber.charAt(i)) {
                hits++;
            } else {
                stillCounting = false;
            }
        }

        switch (hits) {
            case 7:
                return 1;
            case 6:
                return 2;
            case 5:
                return 3;
            case 4:
                return 4;
            case 3:
                return 5;
            case 2:
                return 6;
            case 1:
                return 7;
            default:
                return 0;
        }
    }

    public static java.math.BigDecimal calculatePrize(String ticketNumber, PlayedGame game) {
        if (ticketNumber.length() == 7 && ticketNumber.length() == game.getWinningNumbers().length()) {
            int tier = countMatchingDigits(game.getWinningNumbers(), ticketNumber);
            // The tier is a 1-based index into the tier list; a list shorter than the tier yields
            // zero instead of an index error.
            if (tier > 0 && game.getTiers().size() >= tier) {
                return game.getTiers().get(tier - 1).getAmount();
            }
        }
        return java.math.BigDecimal.ZERO;
    }

    static void addSpiel77Result(Context context, PrizeAccumulator result, String ticketNumber, PlayedGame game) {
        if (ticketNumber.length() == 7 && ticketNumber.length() == game.getWinningNumbers().length()) {
            int tier = countMatchingDigits(game.getWinningNumbers(), ticketNumber);
            if (tier > 0 && game.getTiers().size() >= tier)
                result.addWin(context.getString(R.string.spiel77_game_name), tier,
                        game.getTiers().get(tier - 1).getAmount());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<Spiel77Prize> CREATOR = new Parcelable.Creator<Spiel77Prize>() {

        @Override
        public Spiel77Prize createFromParcel(Parcel source) {
            return new Spiel77Prize(source);
        }

        @Override
        public Spiel77Prize[] newArray(int size) {
            return new Spiel77Prize[size];
        }
    };
}
