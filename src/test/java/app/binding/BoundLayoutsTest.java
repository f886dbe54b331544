package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draretra.lotto649germany.BR;
import com.draretra.lotto649germany.R;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;

import app.ticket2.DrawViewModel;
import app.wager.Wager;
import briralio.Selection;
import coupon.OptionEntry;
import games.PlayedGame;
import item.CardViewModel;
import item.JackpotItem;
import prizeitems.PrizeRowItem;
import result.DrawInfo;
import result.NumberMarker;
import stats.StatsItemViewModel;
import ticket.Draw;
import ticket.DrawNumber;
import ticket.GridNumber;
import ticket.Ticket;
import ticketdata.Prize;

/**
 * Each data-bound layout, inflated through DataBindingUtil, shows its model's values.
 */
@RunWith(RobolectricTestRunner.class)
public class BoundLayoutsTest {

    public static final Currency EUR = Currency.getInstance("EUR");
    /**
     * JUnit builds a fresh test instance per method, so each test gets its own set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /** Draw of Sat 4 Jan 2025: 3 11 19 24 38 45, Superzahl 5; class k pays 10^(10-k). */
    public static DrawInfo draw(boolean withPrizesAndGames) {
        DrawInfo draw = new DrawInfo(7, new LocalDate(2025, 1, 4));
        // Six normal numbers in drawing order, then the Superzahl as the only SPECIAL number.
        for (int n : new int[] {3, 11, 19, 24, 38, 45}) {
            draw.getDrawnNumbers().add(number(n, Draw.NORMAL));
        }
        draw.getDrawnNumbers().add(number(5, Draw.SPECIAL));
        if (withPrizesAndGames) {
            for (int k = 1; k <= 9; k++) {
                draw.getMarkers().add(new NumberMarker((short) k, BigDecimal.TEN.pow(10 - k), 10 * k));
            }
            PlayedGame spiel77 = new PlayedGame("SPIEL77", "1234567");
            PlayedGame super6 = new PlayedGame("SUPER6", "234567");
            for (int k = 1; k <= 7; k++) {
                // Spiel 77 tiers pay 70 down to 10 and Super 6 tiers 50 down to 0, so Super 6 tier
                // 1 is the 50,00 € the winnings row expects.
                spiel77.getTiers().add(new NumberMarker((short) k, BigDecimal.valueOf(80 - 10 * k), -1));
            }
            for (int k = 1; k <= 6; k++) {
                super6.getTiers().add(new NumberMarker((short) k, BigDecimal.valueOf(60 - 10 * k), -1));
            }
            draw.getPlayedGames().add(spiel77);
            draw.getPlayedGames().add(super6);
        }
        return draw;
    }

    public static GridNumber number(int value, Draw kind) {
        GridNumber number = new GridNumber();
        number.setNumber((short) value);
        number.setDraw(kind);
        return number;
    }

    public static DrawNumber grid(int... numbers) {
        DrawNumber grid = new DrawNumber();
        for (int n : numbers) {
            grid.addNumber(number(n, Draw.NORMAL));
        }
        return grid;
    }

    @SuppressWarnings("unchecked")
    private <T extends ViewDataBinding> T bind(int layout, int variable, Object model) {
        // With a null parent the binding is not attached to the activity's window; only its views'
        // values are checked.
        T binding = DataBindingUtil.inflate(LayoutInflater.from(activity), layout, null, false);
        // setVariable returns false when the layout declares no such variable, so a wrong BR id or
        // layout fails here.
        assertTrue(binding.setVariable(variable, model));
        // Applies the bindings now instead of on the next frame, so the assertions see the values.
        binding.executePendingBindings();
        return binding;
    }

    private static String text(View view) {
        // Currency and date formats may put a non-breaking space inside the text; mapping it to a
        // plain space keeps the expected strings readable.
        return ((TextView) view).getText().toString().replace('\u00a0', ' ');
    }

    @Test
    public void drawCardJackpotHeaderAndPrizeRowShowTheirModels() {
        DrawItemBinding card = bind(R.layout.draw_item, BR.card, new CardViewModel(activity, EUR, draw(true)));
        // number1 holds the date, number2 to number7 the six numbers, number8 the Superzahl,
        // number10 and number12 the side-game numbers spaced digit by digit, and number14 the
        // class 1 amount.
        assertTrue(text(card.number1).contains("04.01.2025"));
        assertEquals("3", text(card.number2));
        assertEquals("45", text(card.number7));
        assertEquals("5", text(card.number8));
        assertEquals("1 2 3 4 5 6 7", text(card.number10));
        assertEquals("2 3 4 5 6 7", text(card.number12));
        assertEquals("1.000.000.000,00 €", text(card.number14));

        Wager wager = new Wager(new app.ticket.DrawNumber((short) 18, "LOTTO"));
        wager.setAmount(new BigDecimal("12000000"));
        wager.setDate(new LocalDate(2025, 1, 8));
        JackpotItemBinding jackpot = bind(R.layout.jackpot_item, BR.item, new JackpotItem(activity, EUR, wager));
        assertEquals("12.000.000,00 €", text(jackpot.amountView));
        assertTrue(text(jackpot.dateView).contains("08.01.2025"));

        String[] ranks = activity.getResources().getStringArray(R.array.lotto649_rank_array);
        // Index 2 is class 3, whose 10^7 and 30 give "10.000.000,00 €" and "30×".
        DrawDetailChildPrizeBinding prize = bind(R.layout.draw_detail_child_prize, BR.prize,
                new PrizeRowItem(activity, EUR, Arrays.asList(ranks), draw(true).getMarkers().get(2)));
        assertEquals("Klasse 3 (5 Richtige + SZ)", text(prize.textView1));
        assertEquals("30×", text(prize.textView2));
        assertEquals("10.000.000,00 €", text(prize.textView3));
    }

    @Test
    public void statsAndTicketRowsShowTheirModels() {
        Selection selection = new Selection();
        selection.setBonus((short) 49);
        selection.setCount(3);
        selection.setDate(new LocalDate(2024, 12, 28));
        RowStatNumberItemBinding stat = bind(R.layout.row_stat_number_item, BR.viewModel,
                new StatsItemViewModel(activity, selection, 12, 1));
        assertEquals("49", text(stat.numberView));
        assertEquals("3", text(stat.countView));
        assertTrue(text(stat.percentageView).startsWith("25"));
        assertTrue(text(stat.dateView).contains("28.12.2024"));

        Ticket ticket = new Ticket(new app.ticket.DrawNumber((short) 18, "LOTTO"), 4);
        ticket.setQuantity(8);
        ticket.getGrids().add(grid(1, 2, 3, 4, 5, 6));
        ticket.getGrids().add(grid(7, 8, 9, 10, 11, 12));
        TicketItemBinding row = bind(R.layout.ticket_item, BR.ticket, ticket);
        assertEquals("Mein Lottoschein", text(row.nameView));
        assertEquals("2 Spielfelder", text(row.gridsView));
        assertEquals("8 Ziehungen", text(row.drawsView));
    }

    /**
     * A Super-6-only ticket with three grids: the hits, the Superzahl and each grid's amount show,
     * and only the Super 6 row. The row then shows a ticket with no number and a bigger grid.
     */
    @Test
    public void winningsRowShowsGridsHitsSideGamesAndRecyclesCleanly() {
        Ticket ticket = new Ticket(new app.ticket.DrawNumber((short) 18, "LOTTO"), 4);
        // Its last digit, 7, is what the grid's Superzahl slot shows; only the SUPER6 option is
        // chosen, so the Spiel 77 row must stay hidden.
        ticket.getOptions().add(new OptionEntry("TICKET_NUMBER_OPTION", "9234567"));
        ticket.getOptions().add(new OptionEntry("SUPER6_TICKET_OPTION", ""));
        // 3, 11 and 19 are drawn numbers and 1, 2 and 4 are not, which sets the found and plain
        // borders checked below.
        DrawNumber winner = grid(3, 11, 19, 1, 2, 4);
        // The grid's expected amount is 100,00 €, class 8's amount in draw(true) (10^2), not the
        // 10 the Prize holds as its gain.
        winner.setWinning(new Prize("LOTTO;2025-01-04;EUR;8:10", new BigDecimal("10")));
        ticket.getGrids().add(winner);
        ticket.getGrids().add(grid(20, 21, 22, 23, 25, 26));
        ticket.getGrids().add(grid(27, 28, 29, 30, 31, 32));
        ticket.setWinnings(new BigDecimal("60"));

        TicketResultBinding row = bind(R.layout.draw_detail_child_winnings, BR.viewModel,
                new DrawViewModel(activity, ticket, draw(true)));
        // With three grids, the third grid view shows and the fourth is gone.
        assertEquals(View.VISIBLE, row.number3.getVisibility());
        assertEquals(View.GONE, row.number4.getVisibility());
        assertTrue(text(row.winningsTextView).contains("60,00 €"));
        TextView hit = row.number1.findViewById(R.id.txtNumber1);
        TextView miss = row.number1.findViewById(R.id.txtNumber4);
        assertEquals("3", text(hit));
        assertEquals(R.drawable.border_draw_number_found, shadowOf(hit.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.border_draw_number, shadowOf(miss.getBackground()).getCreatedFromResId());
        TextView superzahl = row.number1.findViewById(R.id.txtNumber7);
        assertEquals("7", text(superzahl));
        TextView gridWinnings = row.number1.findViewById(R.id.txtGridWinnings);
        assertEquals("Feld: 100,00 €", text(gridWinnings));
        int winColor = ContextCompat.getColor(activity, R.color.lotlib_text_winnings_details_amount);
        assertEquals(winColor, gridWinnings.getCurrentTextColor());
        // Super 6 number 234567 matches all six digits: tier 1 pays 50
        TableLayout sideGames = (TableLayout) row.rootLayout.getChildAt(0);
        TableRow spiel77Row = (TableRow) sideGames.getChildAt(0);
        TableRow super6Row = (TableRow) sideGames.getChildAt(1);
        assertEquals(View.GONE, spiel77Row.getVisibility());
        assertEquals(View.VISIBLE, super6Row.getVisibility());
        assertEquals("Super 6: 2 3 4 5 6 7", text(super6Row.getChildAt(0)));
        assertEquals("50,00 €", text(super6Row.getChildAt(1)));

        // A second model on the same binding: a ticket given no options and one eight-number grid.
        Ticket other = new Ticket(ticket.getLottery(), 5);
        other.getGrids().add(grid(40, 41, 42, 43, 44, 46, 47, 48));
        row.setViewModel(new DrawViewModel(activity, other, draw(true)));
        row.executePendingBindings();
        // Eight numbers fill the slots up to txtNumber8; txtNumber9 stays hidden.
        assertEquals(View.VISIBLE, row.number1.findViewById(R.id.txtNumber8).getVisibility());
        assertEquals(View.GONE, row.number1.findViewById(R.id.txtNumber9).getVisibility());
        // gridWinnings is the view found for the first model, so this checks that the win colour
        // is cleared on rebinding; the side-game area goes when no side game is chosen.
        assertTrue(gridWinnings.getCurrentTextColor() != winColor);
        assertEquals(View.GONE, row.rootLayout.getVisibility());
    }
}
