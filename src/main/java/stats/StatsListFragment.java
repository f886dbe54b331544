/*
 * Loads the stats for the app's current lottery through a DrawListLoader and shows them as a list.
 * The first record of the result is handed to the subclass's buildRows, and each object it returns
 * becomes one RecyclerView row. The adapter inflates the subclass's row layout with data binding
 * and sets each row object as that layout's single variable. So getRowLayoutId, getRowVariableId
 * and the objects from buildRows must agree. The rows list is shared state: onLoadFinished
 * replaces it and the adapter reads it by position.
 */
package stats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseScreenFragment;

import briralio.Coupon;

import com.draretra.lotto649germany.R;
import com.draretra.lotto649germany.common.App;

import data.loader.DrawFilter;
import data.loader.DrawListLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the stats screens: loads the lottery's stats record and lists the rows a subclass makes
 * of it, each bound as the one variable of the subclass's row layout.
 */
public abstract class StatsListFragment extends BaseScreenFragment implements LoaderManager.LoaderCallbacks<List<Coupon>> {
    /**
     * Loader id within this fragment's LoaderManager; onCreateLoader ignores the id, so this is
     * the only loader it can create.
     */
    private static final int LOADER_STATS = 90;

    /**
     * Read by the adapter by position and refilled on each load, then the adapter is told that
     * everything changed.
     */
    private final List<Object> rows = new ArrayList<>();

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false so the RecyclerView adds the row itself; the binding stays
            // attached to the root view, which onBindViewHolder reads back.
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), getRowLayoutId(), parent, false);
            // Anonymous subclass because ViewHolder is abstract; the holder keeps nothing but the
            // view, and the binding is found again from it.
            return new RecyclerView.ViewHolder(binding.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Returns the binding created in onCreateViewHolder for this row's root view,
            // including for a recycled row.
            ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
            // Setting by variable id lets any subclass layout work; if the id is not a variable of
            // that layout, setVariable returns false and the row shows nothing new.
            binding.setVariable(getRowVariableId(), rows.get(position));
            // Applies the values now rather than on the next frame, so a recycled row does not
            // briefly show the previous row's data.
            binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    };

    /**
     * Layout inflated for every row; it must declare the variable named by getRowVariableId.
     */
    protected abstract int getRowLayoutId();

    /**
     * Generated binding id of the row layout's variable that receives each row object.
     */
    protected abstract int getRowVariableId();

    /**
     * The rows shown for the stats record, in order.
     */
    protected abstract List<?> buildRows(Coupon stats);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLoader reuses a loader that already exists, so a recreated view gets the last result
        // instead of loading again.
        LoaderManager.getInstance(this).initLoader(LOADER_STATS, null, this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must itself be a RecyclerView, or this cast throws.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_stats, container, false);
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @NonNull
    @Override
    public Loader<List<Coupon>> onCreateLoader(int id, Bundle args) {
        DrawFilter filter = new DrawFilter.Builder()
                .addDraw(((App) requireContext().getApplicationContext()).getLottery())
                .build();
        return new DrawListLoader(requireContext(), filter);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<Coupon>> loader, List<Coupon> data) {
        // Cleared before the empty check, so an empty result empties the list instead of leaving
        // old rows on screen.
        rows.clear();
        if (!data.isEmpty()) {
            // Only the first record is used; any further records in the list are ignored.
            rows.addAll(buildRows(data.get(0)));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<Coupon>> loader) {
    }
}
