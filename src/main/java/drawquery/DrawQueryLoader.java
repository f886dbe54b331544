package drawquery;

import android.content.Context;

import app.store.LotteryDatabase;

import drawdb.DrawQuery;

import loading.AsyncDataLoader;

import java.util.List;

import result.DrawInfo;

/**
 * Loads the draws the filter names, newest first, with their numbers, prize ranks and side games.
 */
public class DrawQueryLoader extends AsyncDataLoader<List<DrawInfo>> {
    private final DrawQueryFilter filter;
    private final LotteryDatabase dbHelper;

    public DrawQueryLoader(Context context, DrawQueryFilter filter) {
        super(context);
        this.dbHelper = LotteryDatabase.getInstance(context.getApplicationContext());
        this.filter = filter;
    }

    @Override
    protected List<DrawInfo> loadData() {
        return new DrawQuery(dbHelper.getReadableDatabase()).queryDraws(filter);
    }
}
