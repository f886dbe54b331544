/*
 * Builds SQL over the ticket tables and turns the rows into Ticket objects. Both public reads
 * share COLUMNS and LOTTERY and end in readTickets, which expects an eighth column holding
 * winnings in cents. The ticket cursor is closed before options and grids are read, with one query
 * per ticket and one more per grid. updateNotified sets the flag that findTicketsToNotify filters
 * on, so a ticket that was notified is not returned again.
 */
package resultdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import coupon.OptionEntry;

import data.results.ResultFilter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

import ticket.Draw;
import ticket.DrawNumber;
import ticket.GridNumber;
import ticket.Ticket;
import ticketdata.Prize;

import util.convert.AmountConverter;
import util.convert.DateConverter;

/**
 * Reads the user's tickets with their options and grids, and keeps the ticket-expiry alert flag.
 */
public class ResultQuery {
    /**
     * readTickets reads these columns by index 0 to 6, and each caller appends index 7. IFNULL
     * yields an empty code when the LEFT JOIN finds no lottery row.
     */
    private static final String COLUMNS = "t._id, t.lottery_id, IFNULL(l.code, ''), t.name, t.ticket_date, t.quantity, " +
            "t.notify";
    private static final String LOTTERY = " LEFT JOIN lottery l ON l._id = t.lottery_id";

    private final SQLiteDatabase db;

    public ResultQuery(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * The tickets of the filter's lotteries (all when it names none), newest first. A ticketId
     * reads that ticket alone. A winningsId is a draw's id: only the tickets with a result for
     * that draw are read, with their winnings there and each grid's. withWinnings keeps only the
     * tickets with a result.
     */
    public List<Ticket> query(ResultFilter filter) {
        StringBuilder sql = new StringBuilder("SELECT " + COLUMNS + ", ");
        List<String> args = new ArrayList<>();
        // -1 means no draw. With a draw id, the inner JOIN drops tickets that have no result for
        // that draw and selects their winnings; otherwise a constant 0 fills the column.
        if (filter.getWinningsId() != -1) {
            sql.append("d.winnings FROM ticket t" + LOTTERY + " JOIN ticket_draw d ON d.ticket_id = t._id AND d.draw_id = ?");
            args.add(String.valueOf(filter.getWinningsId()));
        } else {
            sql.append("0 FROM ticket t" + LOTTERY);
        }
        // The always-true condition lets every filter below start with AND.
        sql.append(" WHERE 1");
        if (!filter.getDraws().isEmpty()) {
            // Two lotteries numbered 1 and 3 give " AND t.lottery_id IN (?,?)" with args "1" and
            // "3". Args are added in placeholder order: the draw id first, then the lotteries,
            // then the ticket id.
            String separator = " AND t.lottery_id IN (?";
            for (app.ticket.DrawNumber lottery : filter.getDraws()) {
                sql.append(separator);
                separator = ",?";
                args.add(String.valueOf(lottery.getNumber()));
            }
            sql.append(")");
        }
        if (filter.getTicketId() != -1) {
            sql.append(" AND t._id = ?");
            args.add(String.valueOf(filter.getTicketId()));
        }
        if (filter.isWithWinnings()) {
            sql.append(" AND EXISTS (SELECT 1 FROM ticket_draw r WHERE r.ticket_id = t._id)");
        }
        // _id breaks ties between tickets of the same date, so their order is stable.
        sql.append(" ORDER BY t.ticket_date DESC, t._id DESC");
        // The draw id goes on so that readGrids joins each grid's prize in that draw.
        return readTickets(sql.toString(), args.toArray(new String[0]), filter.getWinningsId());
    }

    /**
     * The tickets of the lottery with the alert on and not yet given, whose last draw lies between
     * today and upTo.
     */
    public List<Ticket> findTicketsToNotify(app.ticket.DrawNumber lottery, LocalDate upTo) {
        // Dates are compared as epoch millis; BETWEEN includes both today and upTo, and an upTo
        // before today matches nothing.
        return readTickets("SELECT " + COLUMNS + ", 0 FROM ticket t" + LOTTERY + " WHERE t.lottery_id = ? AND t.notify = 1 " +
                        "AND t.notified = 0 AND t.end_date BETWEEN ? AND ? ORDER BY t.end_date",
                new String[]{String.valueOf(lottery.getNumber()),
                        String.valueOf(DateConverter.dateToMillis(new LocalDate())),
                        String.valueOf(DateConverter.dateToMillis(upTo))}, -1);
    }

    public void updateNotified(List<Ticket> tickets) {
        ContentValues values = new ContentValues();
        values.put("notified", 1);
        // One transaction sets the flags together: if an update throws, endTransaction runs
        // without setTransactionSuccessful and rolls them all back.
        db.beginTransaction();
        try {
            for (Ticket ticket : tickets) {
                db.update("ticket", values, "_id = ?", new String[]{String.valueOf(ticket.getId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private List<Ticket> readTickets(String sql, String[] args, long drawId) {
        List<Ticket> tickets = new ArrayList<>();
        // This cursor is closed before the per-ticket queries run.
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                Ticket ticket = new Ticket(new app.ticket.DrawNumber(cursor.getShort(1), cursor.getString(2)),
                        cursor.getLong(0));
                ticket.setName(cursor.getString(3));
                ticket.setDate(DateConverter.millisToDate(cursor.getLong(4)));
                ticket.setQuantity(cursor.getInt(5));
                ticket.setNotify(cursor.getInt(6) == 1);
                // The 0 column of the reads without a draw gives zero winnings.
                ticket.setWinnings(AmountConverter.fromCents(cursor.getLong(7)));
                tickets.add(ticket);
            }
        }
        for (Ticket ticket : tickets) {
            readOptions(ticket);
            readGrids(ticket, drawId);
        }
        return tickets;
    }

    private void readOptions(Ticket ticket) {
        // rowid order returns options in the order they were inserted.
        try (Cursor cursor = db.rawQuery("SELECT name, value FROM ticket_option WHERE ticket_id = ? ORDER BY rowid",
                new String[]{String.valueOf(ticket.getId())})) {
            while (cursor.moveToNext()) {
                ticket.getOptions().add(new OptionEntry(cursor.getString(0), cursor.getString(1)));
            }
        }
    }

    /**
     * The grids in their stored order with their numbers; with a draw id, also what each grid won
     * in that draw.
     */
    private void readGrids(Ticket ticket, long drawId) {
        // The LEFT JOIN keeps grids that won nothing in the draw; their prize columns come back
        // null.
        try (Cursor cursor = db.rawQuery("SELECT g.grid_id, p.winning_sequence, p.gain FROM ticket_grid g " +
                        "LEFT JOIN ticket_prize p ON p.grid_id = g.grid_id AND p.draw_id = ? " +
                        "WHERE g.ticket_id = ? ORDER BY g.grid_id",
                new String[]{String.valueOf(drawId), String.valueOf(ticket.getId())})) {
            while (cursor.moveToNext()) {
                DrawNumber grid = new DrawNumber();
                grid.setId(cursor.getLong(0));
                // A null winning_sequence means no prize row, so the grid's winning stays unset.
                if (!cursor.isNull(1)) {
                    grid.setWinning(new Prize(cursor.getString(1), AmountConverter.fromCents(cursor.getLong(2))));
                }
                ticket.getGrids().add(grid);
            }
        }
        // Numbers are read only after the grid cursor is closed, with one query per grid, in
        // insertion order.
        for (DrawNumber grid : ticket.getGrids()) {
            try (Cursor cursor = db.rawQuery("SELECT number_type, number FROM ticket_number WHERE grid_id = ? ORDER BY rowid",
                    new String[]{String.valueOf(grid.getId())})) {
                while (cursor.moveToNext()) {
                    GridNumber number = new GridNumber();
                    number.setDraw(Draw.fromValue(cursor.getShort(0)));
                    number.setNumber(cursor.getShort(1));
                    grid.addNumber(number);
                }
            }
        }
    }
}
