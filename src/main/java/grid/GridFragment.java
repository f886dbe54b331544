/*
 * Lets the user edit one lottery grid in a grid view, then hands the result to other screens as a
 * sticky GridEvent on the EventBus. onCreate clears any old sticky GridEvent and lets restoreGrid
 * choose the grid and its action (NEW, UPDATE or a saved state); onCreateView passes that grid to
 * the view, and onViewCreated may show the save tutorial. From the menu, save posts the grid with
 * its action and closes the screen, delete asks for confirmation first, and generate opens
 * GenerateGridFragment. The replies to those dialogs, and number toggles, come back as events that
 * are handled only between onResume and onPause.
 */
package grid;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import base.BaseActivity;
import base.BaseScreenFragment;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.SimpleShowcaseEventListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.draretra.lotterylibrary.presentation.view.number.NumberToggleEvent;
import com.draretra.lotto649germany.R;
import com.draretra.lotto649germany.presentation.globalActivity.MainActivity;

import app.binding.GridBinding;

import deletion.GridDeletionDialog;

import util.network.TicketGenerator;

import gridevent.DeleteGridEvent;
import gridevent.GenerateGridEvent;
import gridevent.GridAction;
import gridevent.GridEvent;

import ticket.DrawNumber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tutorial.ShowcaseToolbarTarget;

import ticket.Draw;
import ticket.GridNumber;


public class GridFragment extends BaseScreenFragment {
    private ShowcaseView tutorial = null;
    private FirebaseAnalytics analytics;
    /**
     * grid is the grid being edited and is shared by restore, generation, save and state saving;
     * gridAction says whether the posted result is a NEW, UPDATE or DELETE.
     */
    private DrawNumber grid;
    private GridAction gridAction;
    /**
     * The last count chosen in the generation dialog, which also sets where the next dialog
     * starts; it stays 6 until a GenerateGridEvent arrives and is not written to the saved
     * instance state.
     */
    private int numbersToGenerate = 6;
    private GridBinding binding = null;

    /**
     * Updates the grid by adding the random generated numbers.
     */
    private void addNumbers(Draw draw, int count) {
        // Upper bound is 49 for normal numbers, 9 otherwise.
        short maxNumber = 49;
        // Any draw other than NORMAL is capped at 9; generateGrid only passes NORMAL, so this
        // class only uses the bound of 49.
        if (draw != Draw.NORMAL)
            maxNumber = 9;

        // The generator gets the draw, the bound and the count, and each number it returns is
        // added to the current grid field in turn.
        for (GridNumber number: TicketGenerator.generateTickets(draw, maxNumber, count)){
            grid.addNumber(number);
        }
    }

    private void confirmDeletion() {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        // Nothing is deleted here: the dialog's confirmation comes back as a DeleteGridEvent,
        // which onGridDeletionConfirmation acts on only when the target is GRID.
        GridDeletionDialog df = GridDeletionDialog.newInstance(GridDeletionDialog.DeletionTarget.GRID);
        df.show(fragmentManager, "ConfirmDeletionDialogFragment");
    }

    private void markTutorialDone() {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());
            SharedPreferences.Editor editor = sp.edit();
            // Flag the tutorial as done.
            editor.putBoolean(getString(R.string.param_tutorial_save_grid_done), true);
            editor.apply();
        } catch(Exception e) {
            // A failure to store the flag is logged and sent to Crashlytics but not rethrown, so
            // closing the tutorial does not crash the screen; the tutorial may then appear again
            // next time.
            FirebaseCrashlytics.getInstance().log("Error while flagging save grid tutorial done");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void generateGrid() {
        // Replaces the field with a new grid instead of clearing the old one, so earlier toggles
        // are dropped. binding is usable here because GenerateGridEvent is only received between
        // onResume and onPause.
        grid = new DrawNumber();
        // Draw normal numbers
        addNumbers(Draw.NORMAL, numbersToGenerate);
        binding.gridView.setGrid(grid);
    }

    private void restoreGrid(Bundle savedInstanceState) {
        // An existing grid is kept. Otherwise saved state wins over arguments: arguments mean
        // UPDATE, and no arguments mean a new empty grid. These keys must match onSaveInstanceState
        // and newInstance.
        if (grid == null) {
            if (savedInstanceState == null) {
                Bundle args = getArguments();
                if (args != null) {
                    grid = args.getParcelable("gridKeyBundle");
                    gridAction = GridAction.UPDATE;
                }
                else {
                    grid = new DrawNumber();
                    gridAction = GridAction.NEW;
                }
            } else {
                // The action is restored along with the grid, so a grid opened for UPDATE stays an
                // UPDATE after the screen is recreated and keeps the delete menu item.
                grid = savedInstanceState.getParcelable("gridKeySavedInstance");
                gridAction = (GridAction) savedInstanceState.getSerializable("actionKeySavedInstance");
            }
        }
    }

    /**
     * With no arguments, restoreGrid treats the screen as NEW, which hides the delete item and
     * shows the generate item.
     */
    public static GridFragment newInstance() {
        return new GridFragment();
    }

    /**
     * Passing a grid makes restoreGrid mark the screen as UPDATE, which hides the generate item
     * and shows delete.
     */
    public static GridFragment newInstance(DrawNumber grid) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("gridKeyBundle", grid);
        GridFragment gridFragment = new GridFragment();
        gridFragment.setArguments(bundle);
        return gridFragment;
    }

    private void showGenerateDialog() {
        FragmentManager fragmentManager = getParentFragmentManager();
        // The current count is passed so the slider opens at the last chosen value; the dialog
        // replies with a GenerateGridEvent.
        GenerateGridFragment df = GenerateGridFragment.newInstance(numbersToGenerate);
        df.show(fragmentManager, "GenerateGridDialogFragment");
    }

    private void saveGrid() {
        // Only a grid that the view reports as complete is posted. The event is sticky so a
        // subscriber that registers later still receives it, and onCreate of the next GridFragment
        // removes it.
        if (binding.gridView.isComplete()) {
            // The field takes the view's grid so that the posted event carries the toggles made in
            // the view.
            grid = binding.gridView.getGrid();
            EventBus.getDefault().postSticky(new GridEvent(grid, gridAction));
            ((MainActivity) requireActivity()).closeCurrentScreen();
        } else {
            // Grid is not complete, scroll back to top.
            binding.scrollView.smoothScrollTo(0, 0);
        }
    }

    private void showTutorial() {
        // Discover the boolean telling us whether the tutorial was shown.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // If the flag is missing it counts as not done, so the tutorial shows the first time.
        boolean mustDisplay = !sp.getBoolean(getString(R.string.param_tutorial_save_grid_done), false);
        if (mustDisplay) {
            Toolbar toolbar = ((BaseActivity) requireActivity()).getToolbar();
            // Without a toolbar there is nothing to point at, so no tutorial is shown and the flag
            // stays unset, which lets a later visit try again.
            if (toolbar != null) {
                try {
                    // Create a new tutorial view and show it.
                    tutorial = new ShowcaseView
                            .Builder(requireActivity())
                            .withNewStyleShowcase()
                            .setStyle(R.style.CustomShowcaseTheme)
                            .setTarget(new ShowcaseToolbarTarget(toolbar, R.id.menu_save_grid))
                            .blockAllTouches()
                            .setContentTitle(getString(R.string.tutorial_save_grid_title))
                            .setContentText(getString(R.string.tutorial_save_grid_content))
                            .setShowcaseEventListener(new SimpleShowcaseEventListener() {
                                @Override
                                public void onShowcaseViewHide(ShowcaseView showcaseView) {
                                    // Set the parameter indicating the tutorial was shown.
                                    markTutorialDone();
                                }
                            })
                            .build();
                    tutorial.setTitleTextAlignment(Layout.Alignment.ALIGN_CENTER);
                    tutorial.setDetailTextAlignment(Layout.Alignment.ALIGN_CENTER);
                } catch(Exception e) {
                    // Current tutorial is active: dismiss it.
                    if (tutorial != null && tutorial.isShowing()) {
                        // If building or styling the showcase fails partway, any showcase that is
                        // already showing is hidden before the flag is set.
                        tutorial.hide();
                    }
                    // Just make sure the tutorial will NOT be shown next time.
                    markTutorialDone();
                }
            }
        }
    }
    
    // Dismiss the tutorial, if active.
    public boolean dismissTutorial(boolean rearmOnly) {
        // Returns true only when a tutorial was showing and has now been hidden;
        // onOptionsItemSelected relies on this so that the first tap on save only closes the
        // tutorial.
        if (tutorial != null && tutorial.isShowing()) {
            tutorial.hide();
            // When requested, clear the flag so the tutorial shows again.
            if (rearmOnly) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());
                SharedPreferences.Editor editor = sp.edit();
                // Erase the tutorial flag.
                editor.putBoolean(getString(R.string.param_tutorial_save_grid_done), false);
                editor.apply();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flush any grid saved from the fragment grid event broadcast.
        EventBus.getDefault().removeStickyEvent(GridEvent.class);
        restoreGrid(savedInstanceState);
        setHasOptionsMenu(true);
        try {
            analytics = FirebaseAnalytics.getInstance(requireContext());
        } catch (Exception e) {
            // In case we couldn't get an instance of FBA, we do not fail, just proceed silently.
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_grid, menu);
        // A NEW grid offers generation but not deletion; any other action, such as UPDATE or a
        // restored DELETE, offers deletion instead of generation.
        if (gridAction == GridAction.NEW)
            menu.findItem(R.id.menu_delete_grid).setVisible(false);
        else
            menu.findItem(R.id.menu_generate_grid).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = GridBinding.inflate(getLayoutInflater());
        ScrollView rootView = binding.getRoot();
        // The view gets the grid chosen by restoreGrid, or the one kept in the field when the view
        // was destroyed while the fragment stayed alive.
        binding.gridView.setGrid(grid);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();

        if (menuItemId == R.id.menu_save_grid) {
            // If the tutorial was active, it will be dismissed. No further action.
            if (!dismissTutorial(false)) {
                saveGrid();
            }
            return true;
        }
        if (menuItemId == R.id.menu_delete_grid) {
            // The user must first confirm the deletion.
            confirmDeletion();
            return true;
        }
        if (menuItemId == R.id.menu_generate_grid) {
            // Display the Random generation dialog.
            showGenerateDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with the register call in onResume, because EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGenerateGrid(GenerateGridEvent event) {
        // The count is remembered so the next generation dialog opens at it.
        numbersToGenerate = event.getCount();
        generateGrid();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGridDeletionConfirmation(DeleteGridEvent event) {
        // Check the target that user wants to delete.
        if (event.getTarget() == GridDeletionDialog.DeletionTarget.GRID) {
            gridAction = GridAction.DELETE;
            // The grid is read from the view rather than the field, so the DELETE event carries
            // what is on screen.
            EventBus.getDefault().postSticky(new GridEvent(binding.gridView.getGrid(), gridAction));
            ((MainActivity) requireActivity()).closeCurrentScreen();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGridNumberClick(NumberToggleEvent event) {
        // Builds a GridNumber from the toggled number and its lottery type and lets the view add
        // or remove it; the field is reassigned from the view only in saveGrid.
        GridNumber number = new GridNumber();
        number.setNumber(event.getNumber());
        number.setDraw(event.getLotteryType());
        binding.gridView.toggleNumber(number);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the view's grid so unsaved toggles survive; without a view (the screen lies on the
        // back stack) its grid is the field, which the view toggled. The keys must match restoreGrid.
        outState.putParcelable("gridKeySavedInstance", binding != null ? binding.gridView.getGrid() : grid);
        outState.putSerializable("actionKeySavedInstance", gridAction);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tutorial waits until the view exists and points at the save item in the activity's
        // toolbar through ShowcaseToolbarTarget.
        showTutorial();
    }
}
