/*
 * Turns a hit count into a prize. resolvePrize looks up a prize class in TABLE by normal and
 * special hits. For a plain 6-number grid it adds one winning line of that class; for a 7- to
 * 12-number system grid it adds, per class, the number of 6-number combinations that fall into it.
 * A PrizeAccumulator built from the draw's tier markers collects the lines. computePrize applies
 * the same expansion for a given system size and returns the accumulator's total.
 */
package app.draw;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

import winnings.PrizeAccumulator;
import result.DrawInfo;
import result.NumberMarker;

/**
 * All state is static. TABLE is filled once at class load.
 */
public class PrizeTable {

    /**
     * Rows are normal hits 0 to 6 and columns are special hits 0 or 1; values are prize classes 1
     * to 9, with 0 meaning no prize.
     */
    private static short[][] TABLE;

    /**
     * prizeClass is the prize class of the hit pattern, 1 to 9; other values add nothing. For
     * a 7-number system this adds how many 6-number combinations reach each class. Case 1 gives 1
     * + 6 = 7, all 6-number subsets of 7; later cases count fewer because lower classes pay
     * nothing. Odd classes include the special hit, so odd cases add only odd classes.
     */
    private static void applyTier7(PrizeAccumulator totalPrize, short prizeClass) {
        switch (prizeClass) {
            case 1:
                totalPrize.addTier(1, 1);
                totalPrize.addTier(3, 6);
                break;
            case 2:
                totalPrize.addTier(2, 1);
                totalPrize.addTier(4, 6);
                break;
            case 3:
                totalPrize.addTier(3, 2);
                totalPrize.addTier(5, 5);
                break;
            case 4:
                totalPrize.addTier(4, 2);
                totalPrize.addTier(6, 5);
                break;
            case 5:
                totalPrize.addTier(5, 3);
                totalPrize.addTier(7, 4);
                break;
            case 6:
                totalPrize.addTier(6, 3);
                totalPrize.addTier(8, 4);
                break;
            case 7:
                totalPrize.addTier(7, 4);
                totalPrize.addTier(9, 3);
                break;
            case 8:
                totalPrize.addTier(8, 4);
                break;
            case 9:
                totalPrize.addTier(9, 5);
                break;
        }
    }

    /**
     * An 8-number system with all six hits has 2 misses, so its 28 six-number lines split as 1
     * line with six hits, 6 × 2 = 12 with five and 15 × 1 = 15 with four. Case 9 (two hits plus
     * the special) counts the C(6,4) = 15 lines that hold both hits.
     */
    private static void applyTier8(PrizeAccumulator totalPrize, short prizeClass) {
        switch (prizeClass) {
            case 1:
                totalPrize.addTier(1, 1);
                totalPrize.addTier(3, 12);
                totalPrize.addTier(5, 15);
                break;
            case 2:
                totalPrize.addTier(2, 1);
                totalPrize.addTier(4, 12);
                totalPrize.addTier(6, 15);
                break;
            case 3:
                totalPrize.addTier(3, 3);
                totalPrize.addTier(5, 15);
                totalPrize.addTier(7, 10);
                break;
            case 4:
                totalPrize.addTier(4, 3);
                totalPrize.addTier(6, 15);
                totalPrize.addTier(8, 10);
                break;
            case 5:
                totalPrize.addTier(5, 6);
                totalPrize.addTier(7, 16);
                totalPrize.addTier(9, 6);
                break;
            case 6:
                totalPrize.addTier(6, 6);
                totalPrize.addTier(8, 16);
                break;
            case 7:
                totalPrize.addTier(7, 10);
                totalPrize.addTier(9, 15);
                break;
            case 8:
                totalPrize.addTier(8, 10);
                break;
            case 9:
                totalPrize.addTier(9, 15);
                break;
        }
    }

    /**
     * Counts follow C(hits, k) × C(misses, 6 - k). For class 1 there are 3 misses, giving 1, 6 × 3
     * = 18, 15 × 3 = 45 and 20 × 1 = 20 lines, which sum to all 84 six-number subsets of 9. Even
     * cases stop at class 8, because three hits without the special is the lowest paying even
     * class.
     */
    private static void applyTier9(PrizeAccumulator totalPrize, short prizeClass) {
        switch (prizeClass) {
            case 1:
                totalPrize.addTier(1, 1);
                totalPrize.addTier(3, 18);
                totalPrize.addTier(5, 45);
                totalPrize.addTier(7, 20);
                break;
            case 2:
                totalPrize.addTier(2, 1);
                totalPrize.addTier(4, 18);
                totalPrize.addTier(6, 45);
                totalPrize.addTier(8, 20);
                break;
            case 3:
                totalPrize.addTier(3, 4);
                totalPrize.addTier(5, 30);
                totalPrize.addTier(7, 40);
                totalPrize.addTier(9, 10);
                break;
            case 4:
                totalPrize.addTier(4, 4);
                totalPrize.addTier(6, 30);
                totalPrize.addTier(8, 40);
                break;
            case 5:
                totalPrize.addTier(5, 10);
                totalPrize.addTier(7, 40);
                totalPrize.addTier(9, 30);
                break;
            case 6:
                totalPrize.addTier(6, 10);
                totalPrize.addTier(8, 40);
                break;
            case 7:
                totalPrize.addTier(7, 20);
                totalPrize.addTier(9, 45);
                break;
            case 8:
                totalPrize.addTier(8, 20);
                break;
            case 9:
                totalPrize.addTier(9, 35);
                break;
        }
    }

    /**
     * For 10 numbers at class 3 (five hits plus the special, 5 misses) the lines are 1 × 5 = 5
     * with five hits, 5 × 10 = 50 with four, 10 × 10 = 100 with three and 10 × 5 = 50 with two.
     * The lines with two hits pay only because the special is hit.
     */
    private static void applyTier10(PrizeAccumulator totalPrize, short prizeClass) {
        switch (prizeClass) {
            case 1:
                totalPrize.addTier(1, 1);
                totalPrize.addTier(3, 24);
                totalPrize.addTier(5, 90);
                totalPrize.addTier(7, 80);
                totalPrize.addTier(9, 15);
                break;
            case 2:
                totalPrize.addTier(2, 1);
                totalPrize.addTier(4, 24);
                totalPrize.addTier(6, 90);
                totalPrize.addTier(8, 80);
                break;
            case 3:
                totalPrize.addTier(3, 5);
                totalPrize.addTier(5, 50);
                totalPrize.addTier(7, 100);
                totalPrize.addTier(9, 50);
                break;
            case 4:
                totalPrize.addTier(4, 5);
                totalPrize.addTier(6, 50);
                totalPrize.addTier(8, 100);
                break;
            case 5:
                totalPrize.addTier(5, 15);
                totalPrize.addTier(7, 80);
                totalPrize.addTier(9, 90);
                break;
            case 6:
                totalPrize.addTier(6, 15);
                totalPrize.addTier(8, 80);
                break;
            case 7:
                totalPrize.addTier(7, 35);
                totalPrize.addTier(9, 105);
                break;
            case 8:
                totalPrize.addTier(8, 35);
                break;
            case 9:
                totalPrize.addTier(9, 70);
                break;
        }
    }

    /**
     * Class 7 here means three hits plus the special and 8 misses. That gives 1 × C(8,3) = 56
     * lines at class 7 and 3 × C(8,4) = 210 at class 9.
     */
    private static void applyTier11(PrizeAccumulator totalPrize, short prizeClass) {
        switch (prizeClass) {
            case 1:
                totalPrize.addTier(1, 1);
                totalPrize.addTier(3, 30);
                totalPrize.addTier(5, 150);
                totalPrize.addTier(7, 200);
                totalPrize.addTier(9, 75);
                break;
            case 2:
                totalPrize.addTier(2, 1);
                totalPrize.addTier(4, 30);
                totalPrize.addTier(6, 150);
                totalPrize.addTier(8, 200);
                break;
            case 3:
                totalPrize.addTier(3, 6);
                totalPrize.addTier(5, 75);
                totalPrize.addTier(7, 200);
                totalPrize.addTier(9, 150);
                break;
            case 4:
                totalPrize.addTier(4, 6);
                totalPrize.addTier(6, 75);
                totalPrize.addTier(8, 200);
                break;
            case 5:
                totalPrize.addTier(5, 21);
                totalPrize.addTier(7, 140);
                totalPrize.addTier(9, 210);
                break;
            case 6:
                totalPrize.addTier(6, 21);
                totalPrize.addTier(8, 140);
                break;
            case 7:
                totalPrize.addTier(7, 56);
                totalPrize.addTier(9, 210);
                break;
            case 8:
                totalPrize.addTier(8, 56);
                break;
            case 9:
                totalPrize.addTier(9, 126);
                break;
        }
    }

    /**
     * Class 1 with 6 misses gives 1 + 36 + 225 + 400 + 225 = 887 paying lines out of the 924
     * six-number subsets of 12. The other 37 lines hold at most one hit and pay nothing.
     */
    private static void applyTier12(PrizeAccumulator totalPrize, short prizeClass) {
        switch (prizeClass) {
            case 1:
                totalPrize.addTier(1, 1);
                totalPrize.addTier(3, 36);
                totalPrize.addTier(5, 225);
                totalPrize.addTier(7, 400);
                totalPrize.addTier(9, 225);
                break;
            case 2:
                totalPrize.addTier(2, 1);
                totalPrize.addTier(4, 36);
                totalPrize.addTier(6, 225);
                totalPrize.addTier(8, 400);
                break;
            case 3:
                totalPrize.addTier(3, 7);
                totalPrize.addTier(5, 105);
                totalPrize.addTier(7, 350);
                totalPrize.addTier(9, 350);
                break;
            case 4:
                totalPrize.addTier(4, 7);
                totalPrize.addTier(6, 105);
                totalPrize.addTier(8, 350);
                break;
            case 5:
                totalPrize.addTier(5, 28);
                totalPrize.addTier(7, 224);
                totalPrize.addTier(9, 420);
                break;
            case 6:
                totalPrize.addTier(6, 28);
                totalPrize.addTier(8, 224);
                break;
            case 7:
                totalPrize.addTier(7, 84);
                totalPrize.addTier(9, 378);
                break;
            case 8:
                totalPrize.addTier(8, 84);
                break;
            case 9:
                totalPrize.addTier(9, 210);
                break;
        }
    }

    /**
     * Builds a fresh accumulator on the given tiers, so nothing carries over between calls. System
     * sizes other than 7 to 12, including 6, add nothing; so does any prizeClass outside 1 to 9.
     */
    public static BigDecimal computePrize(int systemSize, short prizeClass,
            List<NumberMarker> prizeTiers, Currency currency) {
        PrizeAccumulator totalPrize = new PrizeAccumulator(prizeTiers, currency);
        switch (systemSize) {
            case 7:
                applyTier7(totalPrize, prizeClass);
                break;
            case 8:
                applyTier8(totalPrize, prizeClass);
                break;
            case 9:
                applyTier9(totalPrize, prizeClass);
                break;
            case 10:
                applyTier10(totalPrize, prizeClass);
                break;
            case 11:
                applyTier11(totalPrize, prizeClass);
                break;
            case 12:
                applyTier12(totalPrize, prizeClass);
                break;
        }
        return totalPrize.getTotal();
    }

    /**
     * Sizes the table to 7 rows by 2 columns, indexed 0 to 6 and 0 to 1, and sets only the paying
     * cells; all others hold 0.
     */
    private static void initTable() {
        TABLE = new short[10 - 3][2];
        for (int r = 0; r < 7; ++r) {
            for (int c = 0; c < 2; ++c) {
                TABLE[r][c] = 0;
            }
        }

        // indexed by normal hits and special hits; the value selects the base prize class
        TABLE[10 - 4][1] = 1;
        // For example, 10 - 6 = 4 with column 1 gives class 5, which is four hits plus the
        // special. 10 - 8 = 2 with column 1 gives class 9, while two hits without the special stay
        // 0.
        TABLE[10 - 5][1] = 3;
        TABLE[10 - 6][1] = 5;
        TABLE[10 - 7][1] = 7;
        TABLE[10 - 8][1] = 9;
        TABLE[10 - 4][0] = 2;
        TABLE[10 - 5][0] = 4;
        TABLE[10 - 6][0] = 6;
        TABLE[10 - 7][0] = 8;
    }

    /**
     * normalHits must be 0 to 6 and specialHits 0 or 1, or the TABLE lookup throws
     * ArrayIndexOutOfBoundsException. The accumulator itself is returned, not a total, so the
     * caller can add side-game wins and a message to it.
     */
    protected static PrizeAccumulator resolvePrize(int normalHits, int normalTotal, int specialHits,
            int specialTotal, DrawInfo drawInfo, Currency currency) {
        PrizeAccumulator totalPrize = new PrizeAccumulator(drawInfo.getMarkers(), currency);

        // Example: five normal hits and one special hit read TABLE[5][1] = 3.
        short prizeClass = TABLE[normalHits][specialHits];
        if (prizeClass > 0) {
            // A plain 6-number grid, with or without its special number, wins exactly one line of
            // the looked-up class. Larger grids expand into their 6-number combinations.
            if (normalTotal == 6 && specialTotal <= 1) {
                totalPrize.addTier(prizeClass, 1);
            } else {
                // A normalTotal outside 7 to 12 matches no case, and the result stays empty.
                switch (normalTotal) {
                    case 7:
                        applyTier7(totalPrize, prizeClass);
                        break;
                    case 8:
                        applyTier8(totalPrize, prizeClass);
                        break;
                    case 9:
                        applyTier9(totalPrize, prizeClass);
                        break;
                    case 10:
                        applyTier10(totalPrize, prizeClass);
                        break;
                    case 11:
                        applyTier11(totalPrize, prizeClass);
                        break;
                    case 12:
                        applyTier12(totalPrize, prizeClass);
                        break;
                }
            }
        }
        return totalPrize;
    }

    static {
        // Runs on first use of the class, before resolvePrize can read TABLE.
        initTable();
    }

}
