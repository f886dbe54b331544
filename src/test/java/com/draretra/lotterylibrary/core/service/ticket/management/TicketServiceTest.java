/*
 * Saves, reads and deletes tickets through TicketService under Robolectric and checks the rows the
 * ticket query returns. Each test gets a fresh database in setUp and registers itself on the
 * default EventBus, where ChangeNotice and ChangeException posts land in a queue. run() starts the
 * service with an intent and waits on that queue for the outcome. ticket() builds an unsaved
 * ticket, and query() reads back through ResultQuery on the same database, filtered to the one
 * lottery.
 */
package com.draretra.lotterylibrary.core.service.ticket.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.change.ChangeException;
import app.change.ChangeNotice;
import app.change.ChangeType;
import app.draw.Lotto649Prize;
import app.store.TestDatabase;
import app.ticket.DrawNumber;
import coupon.OptionEntry;
import data.results.ResultFilter;
import resultdb.ResultQuery;
import ticket.Draw;
import ticket.GridNumber;
import ticket.Ticket;

/**
 * Tickets written by TicketService and read back by the ticket query, with their winnings.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketServiceTest {

    /**
     * Lottery key shared by the saved tickets and by every query filter.
     */
    private static final DrawNumber LOTTERY = new DrawNumber((short) 18, "LOTTO649DE");

    /**
     * Filled from the threads EventBus posts on and drained by run(), so it must be a thread-safe
     * queue; JUnit builds a new instance per test, so events do not carry over.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        db = TestDatabase.fresh();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is shared, so an instance left registered would keep receiving events
        // posted by later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onNotice(ChangeNotice notice) {
        events.add(notice);
    }

    @Subscribe
    public void onError(ChangeException error) {
        events.add(error);
    }

    /**
     * The service gets the ticket, a euro prize calculator and the action as extras, and the
     * outcome comes back only through the bus. poll waits up to ten seconds and returns null when
     * nothing was posted, which then fails the caller's instanceof or cast check.
     */
    private Object run(Ticket ticket, ChangeType type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketService.class)
                .putExtra("ticket_key", ticket)
                .putExtra("draw_calculator_key", new Lotto649Prize(Currency.getInstance("EUR")))
                .putExtra("action_key", type);
        Robolectric.buildService(TicketService.class, intent).create().startCommand(0, 1);
        return events.poll(10, TimeUnit.SECONDS);
    }

    /**
     * Builds a ticket with id -1 and quantity 2; each int array becomes one grid, in the given
     * order, with its numbers added in order. The ticket-number option is added first, which the
     * read-back test relies on when it reads option 0.
     */
    private static Ticket ticket(LocalDate date, String ticketNumber, int[]... grids) {
        Ticket ticket = new Ticket(LOTTERY, -1);
        ticket.setName("Büro");
        ticket.setDate(date);
        ticket.setQuantity(2);
        ticket.getOptions().add(new OptionEntry("TICKET_NUMBER_OPTION", ticketNumber));
        ticket.getOptions().add(new OptionEntry("SATURDAY_TICKET_OPTION", ""));
        for (int[] numbers : grids) {
            ticket.DrawNumber grid = new ticket.DrawNumber();
            for (int n : numbers) {
                GridNumber number = new GridNumber();
                number.setNumber((short) n);
                grid.addNumber(number);
            }
            ticket.getGrids().add(grid);
        }
        return ticket;
    }

    private List<Ticket> query(ResultFilter.Builder filter) {
        // addDraw restricts every query to LOTTERY before the filter is built.
        return new ResultQuery(db).query(filter.addDraw(LOTTERY).build());
    }

    @Test
    public void savedTicketIsReadBackWithItsWinningsThenDeleted() throws Exception {
        long wednesday = TestDatabase.insertDraw(db, new LocalDate(2024, 1, 3), 7, 1, 2, 3, 4, 5, 6);
        long saturday = TestDatabase.insertDraw(db, new LocalDate(2024, 1, 6), 7, 1, 2, 3, 4, 5, 6);
        Ticket saved = ticket(new LocalDate(2024, 1, 1), "1234567", new int[]{1, 2, 3, 10, 11, 12}, new int[]{20, 21, 22, 23, 24, 25});
        // The insert must report a ChangeNotice, not a ChangeException, before the rows are read
        // back.
        assertTrue(run(saved, ChangeType.INSERT) instanceof ChangeNotice);

        // Winnings are computed against the Saturday draw only, which is chosen by its row id.
        List<Ticket> tickets = query(new ResultFilter.Builder().setWithWinnings(true).setWinningsId(saturday));
        assertEquals(1, tickets.size());
        Ticket ticket = tickets.get(0);
        assertEquals("Büro", ticket.getName());
        assertEquals(new LocalDate(2024, 1, 1), ticket.getDate());
        assertEquals("LOTTO649DE", ticket.getLottery().getName());
        assertEquals(saved.getOptions().size(), ticket.getOptions().size());
        assertEquals("1234567", ticket.getOptions().get(0).getValue());
        // 3 numbers and the Superzahl: class 7, 30 euros; the Superzahl is not stored in the grid.
        ticket.DrawNumber grid = ticket.getGrids().get(0);
        assertEquals(6, grid.getNumbers().size());
        assertEquals(Draw.NORMAL, grid.getNumbers().get(5).getDraw());
        assertEquals("LOTTO649DE;2024-01-06;EUR;7:30", grid.getWinning().getWinningSequence());
        assertEquals("LOTTO649DE;2024-01-06;EUR;0:0", ticket.getGrids().get(1).getWinning().getWinningSequence());
        // BigDecimal equals also compares scale, so the total must come back as 30.00: 30 from the
        // first grid plus 0 from the second.
        assertEquals(new BigDecimal("30.00"), ticket.getWinnings());
        // No result for a Wednesday: the ticket plays on Saturdays only.
        assertEquals(0, query(new ResultFilter.Builder().setWinningsId(wednesday)).size());

        // The delete uses the ticket as it was read back, so it carries its stored id.
        assertTrue(run(ticket, ChangeType.DELETE) instanceof ChangeNotice);
        assertEquals(0, query(new ResultFilter.Builder().setTicketId(ticket.getId())).size());
        // Each child table must be empty as well, so the delete has to remove every related row
        // and not just the ticket row.
        for (String table : new String[]{"ticket_grid", "ticket_number", "ticket_option", "ticket_draw", "ticket_prize"}) {
            assertEquals(table, 0, DatabaseUtils.queryNumEntries(db, table));
        }
    }

    @Test
    public void failedSaveStoresNothingAndPostsTheError() throws Exception {
        // This draw row is what gives the ticket a held draw to price.
        TestDatabase.insertDraw(db, new LocalDate(2024, 1, 6), 7, 1, 2, 3, 4, 5, 6);
        // An empty ticket number makes the prize of a held draw throw.
        Object event = run(ticket(new LocalDate(2024, 1, 1), "", new int[]{1, 2, 3, 4, 5, 6}), ChangeType.INSERT);
        // The cast fails the test if a ChangeNotice arrives instead, and a null from a timeout
        // fails at getType.
        assertEquals(ChangeType.INSERT, ((ChangeException) event).getType());
        // No ticket row remains, so the failed save left nothing behind.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "ticket"));
    }

    @Test
    public void ticketEndingWithinTheDaysIsNotifiedOnce() throws Exception {
        // Dated today, with quantity 1 and only the Saturday option, the ticket has a single draw.
        Ticket alert = ticket(new LocalDate(), "1234567", new int[]{1, 2, 3, 4, 5, 6});
        alert.setQuantity(1);
        alert.setNotify(true);
        run(alert, ChangeType.INSERT);
        // Its one draw: the coming Saturday, or today on a Saturday.
        LocalDate end = new LocalDate().plusDays((DateTimeConstants.SATURDAY - new LocalDate().getDayOfWeek() + 7) % 7);
        ResultQuery query = new ResultQuery(db);

        // One day before its last draw the ticket is not yet due, so the date passed in must reach
        // the ticket's end.
        assertEquals(0, query.findTicketsToNotify(LOTTERY, end.minusDays(1)).size());
        List<Ticket> due = query.findTicketsToNotify(LOTTERY, end);
        assertEquals(1, due.size());
        // Once updateNotified has marked the ticket, the same query no longer returns it, so the
        // ticket comes due a single time.
        query.updateNotified(due);
        assertEquals(0, query.findTicketsToNotify(LOTTERY, end).size());
    }
}
