package loading;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Loader that runs loadData() on a background thread. The last result is kept and handed again to
 * a client that starts the loader anew; a new load runs when there is none yet or the content
 * changed.
 */
public abstract class AsyncDataLoader<T> extends AsyncTaskLoader<T> {

    private T data;

    public AsyncDataLoader(Context context) {
        super(context);
    }

    protected abstract T loadData();

    @Override
    public T loadInBackground() {
        return loadData();
    }

    @Override
    public void deliverResult(T data) {
        if (isReset()) {
            return;
        }
        this.data = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        data = null;
    }
}
