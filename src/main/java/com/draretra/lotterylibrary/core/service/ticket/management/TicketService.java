package com.draretra.lotterylibrary.core.service.ticket.management;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import app.change.ChangeException;
import app.change.ChangeNotice;
import app.change.ChangeType;
import app.store.LotteryDatabase;

import coupon.OptionEntry;

import drawdb.DrawQuery;

import drawquery.DrawQueryFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lottery.LotteryPrizeBase;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import result.DrawInfo;

import ticket.DrawNumber;
import ticket.GridNumber;
import ticket.Ticket;

import util.convert.AmountConverter;
import util.convert.DateConverter;

import winnings.PrizeAccumulator;

/**
 * Stores a user's ticket (INSERT, UPDATE) with its grids and options and what each grid won in the
 * stored draws the ticket takes part in, or deletes it (DELETE). The work runs off the main
 * thread, one start after the other; then ChangeNotice, or ChangeException on failure, is posted
 * and the service stops.
 */
public class TicketService extends Service {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Ticket ticket = intent.getParcelableExtra("ticket_key");
        final LotteryPrizeBase calculator = intent.getParcelableExtra("draw_calculator_key");
        final ChangeType type = (ChangeType) intent.getSerializableExtra("action_key");
        executor.execute(() -> {
            try {
                SQLiteDatabase db = LotteryDatabase.getInstance(getApplicationContext()).getWritableDatabase();
                db.beginTransaction();
                try {
                    switch (type) {
                        case INSERT:
                        case UPDATE:
                            saveTicket(db, ticket, calculator, type == ChangeType.UPDATE);
                            break;
                        case DELETE:
                            // Grids, numbers, options and results go with it (foreign keys).
                            db.delete("ticket", "_id = ?", new String[]{String.valueOf(ticket.getId())});
                            break;
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                EventBus.getDefault().post(new ChangeNotice(type));
            } catch (Exception e) {
                EventBus.getDefault().post(new ChangeException(type, e));
            }
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Starts already queued still run.
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Writes the ticket, its options and its grids with their numbers, then the prizes. An update
     * replaces the ticket's grids, options and results, and the alert may be given again.
     */
    private void saveTicket(SQLiteDatabase db, Ticket ticket, LotteryPrizeBase calculator, boolean update) {
        List<LocalDate> drawDates = findDrawDates(ticket);
        String[] ticketId = {String.valueOf(ticket.getId())};

        ContentValues lottery = new ContentValues();
        lottery.put("_id", ticket.getLottery().getNumber());
        lottery.put("code", ticket.getLottery().getName());
        db.insertWithOnConflict("lottery", null, lottery, SQLiteDatabase.CONFLICT_REPLACE);

        ContentValues values = new ContentValues();
        values.put("lottery_id", ticket.getLottery().getNumber());
        values.put("name", ticket.getName());
        values.put("ticket_date", DateConverter.dateToMillis(ticket.getDate()));
        values.put("quantity", ticket.getQuantity());
        values.put("end_date", DateConverter.dateToMillis(drawDates.isEmpty() ? ticket.getDate() : drawDates.get(drawDates.size() - 1)));
        values.put("notify", ticket.isNotify() ? 1 : 0);
        values.put("notified", 0);
        if (update) {
            db.update("ticket", values, "_id = ?", ticketId);
            db.delete("ticket_grid", "ticket_id = ?", ticketId);
            db.delete("ticket_option", "ticket_id = ?", ticketId);
            db.delete("ticket_draw", "ticket_id = ?", ticketId);
        } else {
            ticket.setId(db.insertOrThrow("ticket", null, values));
        }

        for (OptionEntry option : ticket.getOptions()) {
            ContentValues optionValues = new ContentValues();
            optionValues.put("ticket_id", ticket.getId());
            optionValues.put("name", option.getName());
            optionValues.put("value", option.getValue());
            db.insertOrThrow("ticket_option", null, optionValues);
        }
        // The numbers are written before the prizes, which add the Superzahl to the grids.
        for (DrawNumber grid : ticket.getGrids()) {
            ContentValues gridValues = new ContentValues();
            gridValues.put("ticket_id", ticket.getId());
            grid.setId(db.insertOrThrow("ticket_grid", null, gridValues));
            for (GridNumber number : grid.getNumbers()) {
                ContentValues numberValues = new ContentValues();
                numberValues.put("grid_id", grid.getId());
                numberValues.put("number_type", number.getDraw().getValue());
                numberValues.put("number", number.getNumber());
                db.insertOrThrow("ticket_number", null, numberValues);
            }
        }

        DrawQueryFilter filter = new DrawQueryFilter.Builder().addDraw(ticket.getLottery()).build();
        for (DrawInfo draw : new DrawQuery(db).queryDraws(filter)) {
            if (drawDates.contains(draw.getDate())) {
                savePrizes(db, ticket, calculator, draw);
            }
        }
    }

    /**
     * Stores what each grid won in the draw (its winning sequence and gain) and what the ticket won
     * there, the sum of its grids' gains.
     */
    private void savePrizes(SQLiteDatabase db, Ticket ticket, LotteryPrizeBase calculator, DrawInfo draw) {
        long winnings = 0;
        for (DrawNumber grid : ticket.getGrids()) {
            PrizeAccumulator prize = calculator.calculatePrize(draw, ticket, grid, this);
            // The best class, or ADDITIONAL when only a side game paid.
            String prizeClass = prize.getBestClass() == 0 && prize.getTotal().signum() > 0
                    ? "ADDITIONAL" : String.valueOf(prize.getBestClass());
            String sequence = ticket.getLottery().getName() + ";" + draw.getDate() + ";"
                    + prize.getCurrency().getCurrencyCode() + ";" + prizeClass + ":"
                    + prize.getTotal().stripTrailingZeros().toPlainString();
            long gain = AmountConverter.toCents(prize.getTotal());
            ContentValues prizeValues = new ContentValues();
            prizeValues.put("grid_id", grid.getId());
            prizeValues.put("draw_id", draw.getId());
            prizeValues.put("winning_sequence", sequence);
            prizeValues.put("gain", gain);
            db.insertOrThrow("ticket_prize", null, prizeValues);
            winnings += gain;
        }
        ContentValues drawValues = new ContentValues();
        drawValues.put("ticket_id", ticket.getId());
        drawValues.put("draw_id", draw.getId());
        drawValues.put("winnings", winnings);
        db.insertOrThrow("ticket_draw", null, drawValues);
    }

    /**
     * The dates of the ticket's draws: from its date on, on its chosen draw days, quantity of them.
     * No chosen day gives none.
     */
    private List<LocalDate> findDrawDates(Ticket ticket) {
        boolean wednesday = ticket.getOptions().contains(new OptionEntry("WEDNESDAY_TICKET_OPTION", ""));
        boolean saturday = ticket.getOptions().contains(new OptionEntry("SATURDAY_TICKET_OPTION", ""));
        List<LocalDate> dates = new ArrayList<>();
        for (LocalDate day = ticket.getDate(); (wednesday || saturday) && dates.size() < ticket.getQuantity(); day = day.plusDays(1)) {
            if ((wednesday && day.getDayOfWeek() == DateTimeConstants.WEDNESDAY)
                    || (saturday && day.getDayOfWeek() == DateTimeConstants.SATURDAY)) {
                dates.add(day);
            }
        }
        return dates;
    }
}
