/*
 * Shows one draw's detail. The draw id arrives in the arguments, and two loaders fetch that draw
 * and the tickets with winnings for it. updateList builds a DrawDetailAdapter once both have
 * returned; until then the progress view shows and the date and list stay hidden. The expanded
 * groups and the first visible position are saved on pause and reapplied on resume.
 */
package ui.drawdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.binding.DrawDetailBinding;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.draretra.lotto649germany.R;
import com.draretra.lotto649germany.common.App;

import data.results.ResultFilter;
import data.results.ResultListLoader;

import drawquery.DrawQueryFilter;
import drawquery.DrawQueryLoader;

import format.DateFormatter;

import base.BaseScreenFragment;

import result.DrawInfo;

import ticket.Ticket;

import java.util.Arrays;
import java.util.List;

public class DrawDetailFragment extends BaseScreenFragment {
    private static final String BUNDLE_ARGS_DRAW_ID = "BundleArgsDrawId";
    /**
     * Distinct ids keep the two loaders apart within this fragment's LoaderManager.
     */
    private static final int LOADER_DRAW = 30;
    private static final int LOADER_RESULTS = 60;

    private DrawDetailAdapter adapter;
    private long drawId;
    private DrawInfo selectedDraw;
    private List<Ticket> results;
    private FirebaseAnalytics analytics;

    /**
     * One flag per adapter group, filled by saveExpandedGroups; it stays null until a pause
     * happens while an adapter exists.
     */
    private boolean[] expandedGroups;
    private int firstVisiblePosition = 0;

    private DrawDetailBinding binding = null;

    public static DrawDetailFragment newInstance(long drawId) {
        Bundle args = new Bundle();
        args.putLong(BUNDLE_ARGS_DRAW_ID, drawId);

        DrawDetailFragment fragment = new DrawDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            // drawId stays 0 when no arguments were set; newInstance always sets them.
            drawId = args.getLong(BUNDLE_ARGS_DRAW_ID);
        }

        // Any failure while getting analytics is swallowed, leaving analytics null.
        try {
            analytics = FirebaseAnalytics.getInstance(requireContext());
        } catch (Exception ignored) {
        }

        // Both loaders start here and their callbacks can finish in either order, which is why
        // updateList waits until both values are present.
        LoaderManager.getInstance(this).initLoader(LOADER_DRAW, null, drawLoaderCallbacks);
        LoaderManager.getInstance(this).initLoader(LOADER_RESULTS, null, resultLoaderCallbacks);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DrawDetailBinding.inflate(getLayoutInflater());

        View root = binding.getRoot();

        binding.progressView.setVisibility(View.VISIBLE);
        binding.dateView.setVisibility(View.GONE);
        binding.listView.setVisibility(View.GONE);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment keeps no views after they are destroyed; code that uses binding
        // must run only while a view exists.
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        saveExpandedGroups();
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreExpandedGroups();
    }

    /**
     * Expands the saved groups by position, which matches only if the adapter yields the same
     * group layout as when they were saved. setSelection runs even when nothing was saved,
     * scrolling to position 0.
     */
    private void restoreExpandedGroups() {

        if (expandedGroups != null) {
            for (int i = 0; i < expandedGroups.length; i++) {
                if (expandedGroups[i]) {
                    binding.listView.expandGroup(i);
                }
            }
        }

        binding.listView.setSelection(firstVisiblePosition);
    }

    private void expandGroup(int groupPosition) {

        // An index of -1 means the adapter left that group out.
        if (groupPosition != -1 && binding.listView != null) {
            binding.listView.expandGroup(groupPosition);
        }
    }

    private void updateList() {

        // Called after each loader finishes, but acts only once both the draw and the results are
        // set. A repeated load builds a new adapter, which resets expansion to the defaults.
        if (selectedDraw != null && results != null) {
            String[] ranks = getResources().getStringArray(R.array.lotto649_rank_array);

            this.adapter = new DrawDetailAdapter(requireActivity(), selectedDraw, results, Arrays.asList(ranks));
            binding.listView.setAdapter(this.adapter);

            binding.progressView.setVisibility(View.GONE);
            binding.dateView.setVisibility(View.VISIBLE);
            binding.listView.setVisibility(View.VISIBLE);

            // Only the result and winnings groups open by default.
            expandGroup(this.adapter.resultHeaderIndex);
            expandGroup(this.adapter.winningsIndex);
        }
    }

    private final LoaderManager.LoaderCallbacks<List<DrawInfo>> drawLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<DrawInfo>>() {
        @Override
        public Loader<List<DrawInfo>> onCreateLoader(int id, Bundle args) {

            // Queries the app's lottery for this one draw id.
            DrawQueryFilter filter = new DrawQueryFilter.Builder()
                    .addDraw(((App) requireContext().getApplicationContext()).getLottery())
                    .setDrawId(drawId)
                    .build();

            return new DrawQueryLoader(requireContext(), filter);
        }

        @Override
        public void onLoadFinished(Loader<List<DrawInfo>> loader, List<DrawInfo> data) {

            // An empty list leaves the progress view showing; when several draws come back, only
            // the first is used.
            if (data.size() > 0) {
                selectedDraw = data.get(0);
                binding.dateView.setText(DateFormatter.format(requireActivity(), data.get(0).getDate()));
                updateList();
            }
        }

        @Override
        public void onLoaderReset(Loader<List<DrawInfo>> loader) {

        }
    };

    private final LoaderManager.LoaderCallbacks<List<Ticket>> resultLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<List<Ticket>>() {

                @Override
                public Loader<List<Ticket>> onCreateLoader(int id, Bundle args) {

                    // Asks only for tickets with winnings, passing the draw id as the winnings id.
                    ResultFilter filter = new ResultFilter.Builder()
                            .setWithWinnings(true)
                            .addDraw(((App) requireContext().getApplicationContext()).getLottery())
                            .setWinningsId(drawId)
                            .build();

                    return new ResultListLoader(requireContext(), filter);
                }

                @Override
                public void onLoadFinished(Loader<List<Ticket>> loader, List<Ticket> data) {

                    // An empty list still goes through updateList; the adapter then leaves out the
                    // winnings group.
                    results = data;
                    updateList();
                }

                @Override
                public void onLoaderReset(Loader<List<Ticket>> loader) {

                }
            };

    private void saveExpandedGroups() {

        // Nothing is saved before the first adapter exists, so any earlier saved state stays in
        // place.
        if (adapter != null && binding.listView != null) {
            int size = adapter.getGroupCount();

            expandedGroups = new boolean[size];

            for (int i = 0; i < size; i++) {
                expandedGroups[i] = binding.listView.isGroupExpanded(i);
            }

            firstVisiblePosition = binding.listView.getFirstVisiblePosition();
        }
    }
}
