/*
 * Checks how Lotto649Prize totals one grid of a ticket against a built draw. The draw carries six
 * normal numbers, a Superzahl and nine priced classes. The ticket carries grids and options, and
 * the Superzahl is matched against the last digit of the TICKET_NUMBER_OPTION value. Plain grids
 * and systems of 7 to 12 numbers are checked, then Spiel 77 and Super 6 on their own and as part
 * of a grid's total.
 */
package app.draw;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Currency;

import app.prize.Spiel77Prize;
import app.prize.Super6Prize;
import coupon.OptionEntry;
import games.PlayedGame;
import result.DrawInfo;
import result.NumberMarker;
import ticket.Draw;
import ticket.DrawNumber;
import ticket.GridNumber;
import ticket.Ticket;
import winnings.PrizeAccumulator;

/**
 * The 6 aus 49 rules: classes of a plain grid, systems of 7 to 12 numbers, Spiel 77 and Super 6.
 * Class k pays 10^(9-k), so a total reads as the count of lines per class.
 */
@RunWith(RobolectricTestRunner.class)
public class Lotto649PrizeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each test shares this one calculator; the context is passed to every calculatePrize call.
     */
    private final Lotto649Prize prize = new Lotto649Prize(Currency.getInstance("EUR"));

    /**
     * Class 1 gives 10^8 = 100000000 and class 9 gives 10^0 = 1, so each class has its own power
     * of ten.
     */
    static BigDecimal classAmount(int prizeClass) {
        return BigDecimal.TEN.pow(9 - prizeClass);
    }

    /**
     * The normal numbers go in as Draw.NORMAL and the Superzahl as Draw.SPECIAL. Each of the nine
     * classes gets a marker with classAmount(k) and a third value of 10, so every class the
     * calculator picks has a known price.
     */
    static DrawInfo draw(int superzahl, int... numbers) {
        DrawInfo draw = new DrawInfo(1, new LocalDate(2024, 1, 6));
        for (int n : numbers) {
            draw.getDrawnNumbers().add(number(n, Draw.NORMAL));
        }
        draw.getDrawnNumbers().add(number(superzahl, Draw.SPECIAL));
        for (short k = 1; k <= 9; k++) {
            draw.getMarkers().add(new NumberMarker(k, classAmount(k), 10));
        }
        return draw;
    }

    static GridNumber number(int n, Draw draw) {
        GridNumber number = new GridNumber();
        number.setNumber((short) n);
        number.setDraw(draw);
        return number;
    }

    /**
     * The ticket itself uses app.ticket.DrawNumber with lottery 18 and "LOTTO649DE", while each
     * grid is a ticket.DrawNumber of normal numbers. A null ticketNumber leaves out the option, so
     * no Superzahl can be matched.
     */
    static Ticket ticket(String ticketNumber, int[]... grids) {
        Ticket ticket = new Ticket(new app.ticket.DrawNumber((short) 18, "LOTTO649DE"), -1);
        if (ticketNumber != null) {
            ticket.getOptions().add(new OptionEntry("TICKET_NUMBER_OPTION", ticketNumber));
        }
        for (int[] numbers : grids) {
            DrawNumber grid = new DrawNumber();
            for (int n : numbers) {
                grid.addNumber(number(n, Draw.NORMAL));
            }
            ticket.getGrids().add(grid);
        }
        return ticket;
    }

    /**
     * Prices the grid at the given index of the ticket and returns only the summed total.
     */
    private BigDecimal total(DrawInfo draw, Ticket ticket, int grid) {
        return prize.calculatePrize(draw, ticket, ticket.getGrids().get(grid), context).getTotal();
    }

    @Test
    public void plainGridWinsTheClassOfItsHits() {
        Ticket ticket = ticket("1234567", new int[]{1, 2, 3, 4, 5, 6});
        // Superzahl 7 is the ticket number's last digit
        assertEquals(classAmount(1), total(draw(7, 1, 2, 3, 4, 5, 6), ticket, 0));
        // With Superzahl 8, which differs from the last digit 7, six hits fall from class 1 to
        // class 2. Each lower pair works the same way: the odd class needs the Superzahl, the even
        // class does not.
        assertEquals(classAmount(2), total(draw(8, 1, 2, 3, 4, 5, 6), ticket, 0));
        assertEquals(classAmount(3), total(draw(7, 1, 2, 3, 4, 5, 40), ticket, 0));
        assertEquals(classAmount(4), total(draw(0, 1, 2, 3, 4, 5, 40), ticket, 0));
        assertEquals(classAmount(5), total(draw(7, 1, 2, 3, 4, 41, 40), ticket, 0));
        assertEquals(classAmount(6), total(draw(3, 1, 2, 3, 4, 41, 40), ticket, 0));
        assertEquals(classAmount(7), total(draw(7, 1, 2, 3, 42, 41, 40), ticket, 0));
        assertEquals(classAmount(8), total(draw(9, 1, 2, 3, 42, 41, 40), ticket, 0));
        assertEquals(classAmount(9), total(draw(7, 1, 2, 43, 42, 41, 40), ticket, 0));
        // Two hits pay only with the Superzahl, giving class 9. One hit pays nothing even with it.
        assertEquals(BigDecimal.ZERO, total(draw(1, 1, 2, 43, 42, 41, 40), ticket, 0));
        assertEquals(BigDecimal.ZERO, total(draw(7, 1, 44, 43, 42, 41, 40), ticket, 0));
    }

    @Test
    public void aNormalNumberDoesNotMatchTheSuperzahl() {
        // 7 is in the grid and is the drawn Superzahl, but not a drawn number: three hits and the
        // Superzahl are class 7, not class 5
        Ticket ticket = ticket("1234567", new int[]{1, 2, 3, 7, 8, 9});
        assertEquals(classAmount(7), total(draw(7, 1, 2, 3, 42, 41, 40), ticket, 0));
    }

    @Test
    public void withoutTicketNumberTheEvenClassesStillPay() {
        Ticket ticket = ticket(null, new int[]{1, 2, 3, 4, 5, 6});
        // Without a ticket number, the grid gets the class it would get without the Superzahl:
        // three hits give class 8 and six hits give class 2, even though 7 is drawn.
        assertEquals(classAmount(8), total(draw(7, 1, 2, 3, 42, 41, 40), ticket, 0));
        assertEquals(classAmount(2), total(draw(7, 1, 2, 3, 4, 5, 6), ticket, 0));
    }

    @Test
    public void aChangedTicketNumberGivesTheNewSuperzahl() {
        Ticket ticket = ticket("1234567", new int[]{1, 2, 3, 4, 5, 6});
        DrawInfo draw = draw(8, 1, 2, 3, 4, 5, 6);
        assertEquals(classAmount(2), total(draw, ticket, 0));
        // Index 0 is the only option, so this swaps the ticket number. Its new last digit 8 equals
        // the drawn Superzahl, and the same grid now reaches class 1. This shows the number is
        // read again on the second call.
        ticket.getOptions().set(0, new OptionEntry("TICKET_NUMBER_OPTION", "1234568"));
        assertEquals(classAmount(1), total(draw, ticket, 0));
    }

    /**
     * Returns the binomial coefficient n over k, or 0 when k is out of range, so impossible splits
     * give no lines. After step i, c holds choose(n-k+i, i), which keeps each division exact. For
     * example, choose(5, 2) runs 1*4/1 = 4, then 4*5/2 = 10.
     */
    private static long choose(int n, int k) {
        if (k < 0 || k > n) {
            return 0;
        }
        long c = 1;
        for (int i = 1; i <= k; i++) {
            c = c * (n - k + i) / i;
        }
        return c;
    }

    /**
     * Gives the class of one six-number line from its hits and the Superzahl, with 0 meaning no
     * prize. For example, four hits with the Superzahl give 2*(7-4)-1 = 5, and six hits without it
     * give 2.
     */
    private static int lineClass(int hits, boolean superzahl) {
        if (hits == 2) {
            return superzahl ? 9 : 0;
        }
        return hits < 2 ? 0 : 2 * (7 - hits) - (superzahl ? 1 : 0);
    }

    @Test
    public void systemGridsPayEachOfTheirSixNumberLines() {
        // The grid is 1..size and the first hits drawn numbers are 1..hits. The other drawn
        // numbers are 40 and above, beyond any grid of at most 12, so they never hit. Superzahl 7
        // matches the ticket's last digit and 8 does not.
        for (int size = 7; size <= 12; size++) {
            for (int hits = 2; hits <= 6; hits++) {
                for (int sz = 7; sz <= 8; sz++) {
                    int[] grid = new int[size];
                    for (int i = 0; i < size; i++) {
                        grid[i] = i + 1;
                    }
                    int[] drawn = new int[6];
                    for (int i = 0; i < 6; i++) {
                        drawn[i] = i < hits ? i + 1 : 40 + i;
                    }
                    BigDecimal expected = BigDecimal.ZERO;
                    for (int j = 0; j <= 6; j++) {
                        int prizeClass = lineClass(j, sz == 7);
                        if (prizeClass > 0) {
                            // Lines with exactly j hits take j of the hits and 6-j of the grid's
                            // misses. For example, size 8 with six hits and j = 5 gives
                            // choose(6,5)*choose(2,1) = 12 lines.
                            long lines = choose(hits, j) * choose(size - hits, 6 - j);
                            expected = expected.add(classAmount(prizeClass).multiply(BigDecimal.valueOf(lines)));
                        }
                    }
                    Ticket ticket = ticket("1234567", grid);
                    assertEquals("size " + size + " hits " + hits + " sz " + (sz == 7),
                            expected, total(draw(sz, drawn), ticket, 0));
                }
            }
        }
    }

    /**
     * Tier k of the side game pays 1000 - k, so the amount shows the tier that won; each tier also
     * gets a third value of 5.
     */
    private static PlayedGame game(String code, String winning, int tiers) {
        PlayedGame game = new PlayedGame(code, winning);
        for (short k = 1; k <= tiers; k++) {
            game.getTiers().add(new NumberMarker(k, BigDecimal.valueOf(1000 - k), 5));
        }
        return game;
    }

    @Test
    public void sideGamesMatchTheTicketNumberFromTheRight() {
        PlayedGame spiel77 = game("SPIEL77", "9934567", 7);
        // "1234567" agrees with "9934567" on its last five digits, and 997 = 1000 - 3 shows tier
        // 3. A wrong last digit pays nothing, and a five-digit number pays nothing even though its
        // digits match.
        assertEquals(BigDecimal.valueOf(997), Spiel77Prize.calculatePrize("1234567", spiel77));
        assertEquals(BigDecimal.ZERO, Spiel77Prize.calculatePrize("1234560", spiel77));
        assertEquals(BigDecimal.ZERO, Spiel77Prize.calculatePrize("34567", spiel77));
        PlayedGame super6 = game("SUPER6", "000567", 6);
        // For Super 6, three matching right-hand digits pay tier 4 (996), and all six pay tier 1
        // (999).
        assertEquals(BigDecimal.valueOf(996), Super6Prize.calculatePrize("234567", super6));
        assertEquals(BigDecimal.valueOf(999), Super6Prize.calculatePrize("000567", super6));
    }

    @Test
    public void sideGamesCountOnTheFirstGridOfATicketWithTheirOption() {
        // The drawn numbers 11..16 miss the grid, and Superzahl 0 misses digit 7, so only side
        // games can pay here.
        DrawInfo draw = draw(0, 11, 12, 13, 14, 15, 16);
        draw.getPlayedGames().add(game("SPIEL77", "9934567", 7));
        draw.getPlayedGames().add(game("SUPER6", "000567", 6));
        Ticket ticket = ticket("1234567", new int[]{1, 2, 3, 4, 5, 6}, new int[]{1, 2, 3, 4, 5, 6});
        assertEquals(BigDecimal.ZERO, total(draw, ticket, 0));

        // Each side game counts only once its option is on the ticket. The option key is used as
        // it stands.
        ticket.getOptions().add(new OptionEntry("SPIELL77_TICKET_OPTION", ""));
        assertEquals(BigDecimal.valueOf(997), total(draw, ticket, 0));
        ticket.getOptions().add(new OptionEntry("SUPER6_TICKET_OPTION", ""));
        PrizeAccumulator first = prize.calculatePrize(draw, ticket, ticket.getGrids().get(0), context);
        assertEquals(BigDecimal.valueOf(997 + 996), first.getTotal());
        // The best class stays 0 when only side games have won.
        assertEquals(0, first.getBestClass());
        // The second grid of the same ticket gets no side-game prize.
        assertEquals(BigDecimal.ZERO, total(draw, ticket, 1));
    }
}
