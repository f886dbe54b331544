/*
 * Supplies loadData for AsyncDataLoader by running a DrawQuery with the given DrawFilter against
 * the app's readable LotteryDatabase and returning the Coupon list it yields.
 */
package data.loader;

import android.content.Context;

import app.store.LotteryDatabase;

import loading.AsyncDataLoader;

import briralio.Coupon;

import java.util.List;

import drawdb.DrawQuery;

public class DrawListLoader extends AsyncDataLoader<List<Coupon>> {
    private final DrawFilter filter;
    private final LotteryDatabase dbHelper;

    public DrawListLoader(Context context, DrawFilter filter) {
        super(context);
        this.dbHelper = LotteryDatabase.getInstance(context.getApplicationContext());
        this.filter = filter;
    }

    @Override
    protected List<Coupon> loadData() {
        // A new DrawQuery is built on every load, so each run reads whatever the database holds at
        // that moment.
        DrawQuery query = new DrawQuery(dbHelper.getReadableDatabase());
        return query.query(filter);
    }
}
