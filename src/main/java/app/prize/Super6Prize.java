/*
 * Scores a six-digit side-game number the same way as the seven-digit game, with tiers 1 to 6 read
 * from the played game's list. TicketPrizeDispatcher calls it with the ticket number minus its
 * first digit.
 */
package app.prize;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.draretra.lotto649germany.R;

import winnings.PrizeAccumulator;
import games.PlayedGame;

public final class Super6Prize extends PrizeBase {

    private Super6Prize(Parcel in) {
    }

    /**
     * Only the matching trailing run counts. Winning 123456 against ticket 003456 gives 4 hits and
     * tier 3, while a mismatch in the last digit gives 0 and no prize whatever the other digits
     * are.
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
            case 6:
                return 1;
            case 5:
                return 2;
            case 4:
                return 3;
            case 3:
                return 4;
            case 2:
                return 5;
            case 1:
                return 6;
            default:
                return 0;
        }
    }

    public static java.math.BigDecimal calculatePrize(String ticketNumber, PlayedGame game) {
        // A number that is not exactly six characters long, or differs in length from the winning
        // number, scores zero.
        if (ticketNumber.length() == 6 && ticketNumber.length() == game.getWinningNumbers().length()) {
            int tier = countMatchingDigits(game.getWinningNumbers(), ticketNumber);
            // The tier indexes the tier list from 1, so the list must hold at least that many
            // entries before an amount is read.
            if (tier > 0 && game.getTiers().size() >= tier) {
                return game.getTiers().get(tier - 1).getAmount();
            }
        }
        return java.math.BigDecimal.ZERO;
    }

    static void addSuper6Result(Context context, PrizeAccumulator result, String ticketNumber, PlayedGame game) {
        // When these checks fail, nothing is added to result, not even a zero win.
        if (ticketNumber.length() == 6 && ticketNumber.length() == game.getWinningNumbers().length()) {
            int tier = countMatchingDigits(game.getWinningNumbers(), ticketNumber);
            if (tier > 0 && game.getTiers().size() >= tier)
                result.addWin(context.getString(R.string.super6_game_name), tier,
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

    public static final Parcelable.Creator<Super6Prize> CREATOR = new Parcelable.Creator<Super6Prize>() {

        @Override
        public Super6Prize createFromParcel(Parcel source) {
            return new Super6Prize(source);
        }

        @Override
        public Super6Prize[] newArray(int size) {
            return new Super6Prize[size];
        }
    };
}
