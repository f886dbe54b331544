/*
 * Supplies loadData for AsyncDataLoader by running a ResultQuery with the given ResultFilter
 * against the app's readable LotteryDatabase and returning the Ticket list.
 */
package data.results;

import android.content.Context;

import app.store.LotteryDatabase;

import ticket.Ticket;

import loading.AsyncDataLoader;

import java.util.List;

import resultdb.ResultQuery;

public class ResultListLoader extends AsyncDataLoader<List<Ticket>> {
    private final ResultFilter filter;
    private final LotteryDatabase dbHelper;

    public ResultListLoader(Context context, ResultFilter filter) {
        super(context);
        this.dbHelper = LotteryDatabase.getInstance(context.getApplicationContext());
        this.filter = filter;
    }

    @Override
    protected List<Ticket> loadData() {
        // A new ResultQuery is built on every load, so each run sees the database as it is at that
        // moment.
        ResultQuery query = new ResultQuery(dbHelper.getReadableDatabase());
        return query.query(this.filter);
    }
}
