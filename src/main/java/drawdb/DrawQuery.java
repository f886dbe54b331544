/*
 * Wraps a SQLiteDatabase and reads stored lottery data into model objects. query builds one Coupon
 * per stats row of each lottery in a DrawFilter, and readStats fills it from stats_jackpot and
 * stats_number. queryJackpot returns the newest jackpot row. queryDraws first reads the matching
 * draws, then runs one query per child table and attaches the rows to their draws in memory by id.
 * Every cursor is closed by try-with-resources.
 */
package drawdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ticket.DrawNumber;
import app.wager.Wager;

import briralio.Coupon;
import briralio.DatedEntry;
import briralio.Selection;

import data.loader.DrawFilter;

import drawquery.DrawQueryFilter;

import games.PlayedGame;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import result.DrawInfo;
import result.NumberMarker;

import ticket.Draw;
import ticket.GridNumber;

import util.convert.AmountConverter;
import util.convert.DateConverter;

/**
 * Reads the draws, the jackpots and the stats records of the lotteries. Dates are stored as epoch
 * millis, amounts as cents.
 */
public class DrawQuery {
    /**
     * The database is supplied by the caller; this class only reads through it and never closes
     * it.
     */
    private final SQLiteDatabase db;

    public DrawQuery(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * The stats record of each lottery of the filter that has one, with its jackpot history
     * (newest first) and its number counts.
     */
    public List<Coupon> query(DrawFilter filter) {
        List<Coupon> coupons = new ArrayList<>();
        for (DrawNumber lottery : filter.getDraws()) {
            try (Cursor cursor = db.rawQuery("SELECT _id, stats_from, processed_count, last_update_stats, last_update_local " +
                    "FROM stats WHERE lottery_id = ?", new String[]{String.valueOf(lottery.getNumber())})) {
                while (cursor.moveToNext()) {
                    Coupon coupon = new Coupon(lottery, cursor.getLong(0));
                    coupon.setStartDate(DateConverter.millisToDate(cursor.getLong(1)));
                    coupon.setWeeks(cursor.getInt(2));
                    coupon.setEndDate(DateConverter.millisToDate(cursor.getLong(3)));
                    coupon.setCreatedDate(DateConverter.millisToDate(cursor.getLong(4)));
                    readStats(coupon);
                    coupons.add(coupon);
                }
            }
        }
        return coupons;
    }

    private void readStats(Coupon coupon) {
        // Both queries below take this same single argument, the coupon's sequence matched against
        // stat_id.
        String[] args = {String.valueOf(coupon.getSequence())};
        try (Cursor cursor = db.rawQuery("SELECT date, amount, location FROM stats_jackpot " +
                "WHERE stat_id = ? ORDER BY date DESC", args)) {
            while (cursor.moveToNext()) {
                coupon.getEntries().add(new DatedEntry(DateConverter.millisToDate(cursor.getLong(0)),
                        AmountConverter.fromCents(cursor.getLong(1)), cursor.getString(2)));
            }
        }
        // Sorting by number_type and then number appends the selections grouped by draw type and
        // ascending within each group.
        try (Cursor cursor = db.rawQuery("SELECT number_type, number, seen_count, last_seen FROM stats_number " +
                "WHERE stat_id = ? ORDER BY number_type, number", args)) {
            while (cursor.moveToNext()) {
                Selection selection = new Selection();
                selection.setGame(Draw.fromValue(cursor.getShort(0)));
                selection.setBonus(cursor.getShort(1));
                selection.setCount(cursor.getInt(2));
                selection.setDate(DateConverter.millisToDate(cursor.getLong(3)));
                coupon.getSelections().add(selection);
            }
        }
    }

    /**
     * The jackpot of the lottery's latest announced draw, or null when none is stored.
     */
    public Wager queryJackpot(DrawNumber lottery) {
        try (Cursor cursor = db.rawQuery("SELECT draw_date, amount FROM jackpot WHERE lottery_id = ? " +
                "ORDER BY draw_date DESC LIMIT 1", new String[]{String.valueOf(lottery.getNumber())})) {
            // With ORDER BY draw_date DESC LIMIT 1 the cursor holds at most the latest row; an
            // empty cursor means no jackpot is stored for this lottery.
            if (!cursor.moveToFirst()) {
                return null;
            }
            Wager jackpot = new Wager(lottery);
            jackpot.setDate(DateConverter.millisToDate(cursor.getLong(0)));
            jackpot.setAmount(AmountConverter.fromCents(cursor.getLong(1)));
            return jackpot;
        }
    }

    /**
     * The draws of the filter's lotteries, newest first, or only the one with the filter's draw
     * id: drawn numbers (the six, then the Superzahl), prize ranks by class and side games with
     * their tiers.
     */
    public List<DrawInfo> queryDraws(DrawQueryFilter filter) {
        List<DrawNumber> lotteries = filter.getDraws();
        List<String> args = new ArrayList<>();
        // Adds one placeholder per lottery. For example, lotteries 1 and 2 give "lottery_id IN
        // (?,?)" with args ["1","2"].
        StringBuilder where = new StringBuilder("lottery_id IN (");
        for (DrawNumber lottery : lotteries) {
            where.append(args.isEmpty() ? "?" : ",?");
            args.add(String.valueOf(lottery.getNumber()));
        }
        where.append(")");
        // -1 is the filter's value for "all draws". Any other id adds a placeholder after the
        // lottery ids, so the argument order still matches the placeholders.
        if (filter.getDrawId() != -1) {
            where.append(" AND _id = ?");
            args.add(String.valueOf(filter.getDrawId()));
        }
        String[] selectionArgs = args.toArray(new String[0]);
        // The same where clause becomes a subquery in every child query, so selectionArgs is
        // passed unchanged to each rawQuery and its placeholders line up.
        String drawIds = "SELECT _id FROM draw WHERE " + where;

        // The LinkedHashMap keeps the draw_date DESC order of the first query and also allows
        // lookup by id for the child rows; the returned list follows that order.
        Map<Long, DrawInfo> draws = new LinkedHashMap<>();
        try (Cursor cursor = db.rawQuery("SELECT _id, draw_date FROM draw WHERE " + where +
                " ORDER BY draw_date DESC", selectionArgs)) {
            while (cursor.moveToNext()) {
                draws.put(cursor.getLong(0), new DrawInfo(cursor.getLong(0), DateConverter.millisToDate(cursor.getLong(1))));
            }
        }
        try (Cursor cursor = db.rawQuery("SELECT draw_id, number_type, number FROM draw_result WHERE draw_id IN (" +
                drawIds + ") ORDER BY draw_id, number_type, number", selectionArgs)) {
            while (cursor.moveToNext()) {
                GridNumber number = new GridNumber();
                number.setDraw(Draw.fromValue(cursor.getShort(1)));
                number.setNumber(cursor.getShort(2));
                // get never misses here, because the subquery restricts draw_result to the same
                // draws that were loaded into the map above.
                draws.get(cursor.getLong(0)).getDrawnNumbers().add(number);
            }
        }
        try (Cursor cursor = db.rawQuery("SELECT draw_id, rank, amount, nb_winner FROM draw_prize_breakdown " +
                "WHERE draw_id IN (" + drawIds + ") ORDER BY draw_id, rank", selectionArgs)) {
            while (cursor.moveToNext()) {
                draws.get(cursor.getLong(0)).getMarkers().add(readMarker(cursor));
            }
        }
        // Maps each side game's _id to its PlayedGame so the prize tiers read next can be
        // attached. Sorting by _id keeps each draw's games in insertion order.
        Map<Long, PlayedGame> games = new LinkedHashMap<>();
        try (Cursor cursor = db.rawQuery("SELECT draw_id, _id, additional_game_code, value FROM additional_game " +
                "WHERE draw_id IN (" + drawIds + ") ORDER BY _id", selectionArgs)) {
            while (cursor.moveToNext()) {
                PlayedGame game = new PlayedGame(cursor.getString(2), cursor.getString(3));
                games.put(cursor.getLong(1), game);
                draws.get(cursor.getLong(0)).getPlayedGames().add(game);
            }
        }
        try (Cursor cursor = db.rawQuery("SELECT additional_game_id, rank, amount, nb_winner FROM additional_game_prize_breakdown " +
                "WHERE additional_game_id IN (SELECT _id FROM additional_game WHERE draw_id IN (" + drawIds + ")) " +
                "ORDER BY additional_game_id, rank", selectionArgs)) {
            while (cursor.moveToNext()) {
                // The nested subquery limits tiers to games already in the games map. Ordering by
                // game and rank appends each game's tiers in rank order.
                games.get(cursor.getLong(0)).getTiers().add(readMarker(cursor));
            }
        }
        return new ArrayList<>(draws.values());
    }

    private NumberMarker readMarker(Cursor cursor) {
        // Shared by draw prize ranks and side-game tiers. Columns 1 to 3 are rank, amount in cents
        // (converted by fromCents) and winner count; column 0, the owning id, is read by the
        // caller.
        return new NumberMarker(cursor.getShort(1), AmountConverter.fromCents(cursor.getLong(2)), cursor.getInt(3));
    }
}
