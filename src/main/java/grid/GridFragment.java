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
import androidx.fragment.app.m_2;

import base.BaseActivity;
import base.BaseFragment2;

import com.github.amlcurran.showcaseview.q_2;
import com.github.amlcurran.showcaseview.r_2;
import com.google.firebase.analytics.FirebaseAnalytics;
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

import gridmodel.DrawNumber;

import org.greenrobot.eventbus.ThreadMode;

import showcase.ShowcaseToolbarTarget;

import ticket.Draw;
import ticket.GridNumber;

import ua.c_2;
import ua.l_2;

/**
 * Screen for creating, editing or deleting one grid. Saves and deletions are posted as GridEvent
 * with the current GridAction.
 */
public class GridFragment extends BaseFragment2 {
    private q_2 tutorial = null;
    private FirebaseAnalytics analytics;
    private DrawNumber grid;
    private GridAction gridAction;
    private int numbersToGenerate = 6;
    private GridBinding binding = null;

    /**
     * Updates the grid by adding the random generated numbers.
     */
    private void addNumbers(Draw draw, int count) {
        // Upper bound is 49 for normal numbers, 9 otherwise.
        short maxNumber = 49;
        // Normal numbers are drawn from 1..49 and any other draw type from 1..9.
        if (draw != Draw.NORMAL)
            maxNumber = 9;

        for (GridNumber number: TicketGenerator.generateTickets(draw, maxNumber, count)){
            grid.addNumber(number);
        }
    }

    private void confirmDeletion() {
        m_2 m = N().x();
        GridDeletionDialog df = GridDeletionDialog.newInstance(GridDeletionDialog.DeletionTarget.GRID);
        // The result comes back as a DeleteGridEvent. onGridDeletionConfirmation acts only on the
        // GRID target used here.
        df.O2(m, "ConfirmDeletionDialogFragment");
    }

    private void markTutorialDone() {
        try {
            SharedPreferences sp = androidx.preference.k_2.b(U());
            SharedPreferences.Editor editor = sp.edit();
            // Flag the tutorial as done.
            editor.putBoolean(v0(R.string.param_tutorial_save_grid_done), true);
            editor.apply();
        } catch(Exception e) {
            com.google.firebase.crashlytics.a_2.a().c("Error while flagging save grid tutorial done");
            com.google.firebase.crashlytics.a_2.a().d(e);
        }
    }

    private void generateGrid() {
        // Replaces the grid outright, so any numbers picked by hand are discarded. Only normal
        // numbers are drawn.
        grid = new DrawNumber();
        // Draw normal numbers
        addNumbers(Draw.NORMAL, numbersToGenerate);
        binding.gridView.setGrid(grid);
    }

    private void restoreGrid(Bundle savedInstanceState) {
        // An existing grid is kept. Otherwise saved state wins over arguments: arguments mean
        // UPDATE, and no arguments mean a new empty grid. These keys must match r1 and
        // newInstance.
        if (grid == null) {
            if (savedInstanceState == null) {
                Bundle args = S();
                if (args != null) {
                    grid = args.getParcelable("gridKeyBundle");
                    gridAction = GridAction.UPDATE;
                }
                else {
                    grid = new DrawNumber();
                    gridAction = GridAction.NEW;
                }
            } else {
                grid = savedInstanceState.getParcelable("gridKeySavedInstance");
                gridAction = (GridAction) savedInstanceState.getSerializable("actionKeySavedInstance");
            }
        }
    }

    public static GridFragment newInstance() {
        return new GridFragment();
    }

    public static GridFragment newInstance(DrawNumber grid) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("gridKeyBundle", grid);
        GridFragment gridFragment = new GridFragment();
        gridFragment.h2(bundle);
        return gridFragment;
    }

    private void showGenerateDialog() {
        m_2 m = i0();
        GenerateGridFragment df = GenerateGridFragment.newInstance(numbersToGenerate);
        df.O2(m, "GenerateGridDialogFragment");
    }

    private void saveGrid() {
        // Only a complete grid is posted. An incomplete one leaves the grid and the action
        // untouched.
        if (binding.gridView.isComplete()) {
            grid = binding.gridView.getGrid();
            c_2.c().n(new GridEvent(grid, gridAction));
            ((MainActivity)N()).refreshAfterPurchase();
        } else {
            // Grid is not complete, scroll back to top.
            binding.scrollView.smoothScrollTo(0, 0);
        }
    }

    private void showTutorial() {
        // Discover the boolean telling us whether the tutorial was shown.
        SharedPreferences sp = androidx.preference.k_2.b(U());
        // Shown only until the flag is set. The close callback below sets it.
        boolean mustDisplay = !sp.getBoolean(v0(R.string.param_tutorial_save_grid_done), false);
        if (mustDisplay) {
            Toolbar toolbar = ((BaseActivity) N()).getToolbar();
            // Without a toolbar there is no target, so nothing is shown and the flag stays unset.
            if (toolbar != null) {
                try {
                    // Create a new tutorial view and show it.
                    tutorial = new q_2
                            .e_2(N())
                            .i()
                            .g(R.style.CustomShowcaseTheme)
                            .h(new ShowcaseToolbarTarget(toolbar, R.id.menu_save_grid))
                            .b()
                            .d(v0(R.string.tutorial_save_grid_title))
                            .c(v0(R.string.tutorial_save_grid_content))
                            .f(new r_2() {
                                @Override
                                public void b(q_2 showcaseView) {
                                    // Set the parameter indicating the tutorial was shown.
                                    markTutorialDone();
                                }
                            })
                            .a();
                    tutorial.setTitleTextAlignment(Layout.Alignment.ALIGN_CENTER);
                    tutorial.setDetailTextAlignment(Layout.Alignment.ALIGN_CENTER);
                } catch(Exception e) {
                    // Current tutorial is active: dismiss it.
                    if (tutorial != null && tutorial.w()) {
                        tutorial.r();
                    }
                    // Just make sure the tutorial will NOT be shown next time.
                    markTutorialDone();
                }
            }
        }
    }
    
    // Dismiss the tutorial, if active.
    public boolean dismissTutorial(boolean rearmOnly) {
        // Returns true only if a tutorial was showing. Callers use this to make one tap just close
        // the tutorial.
        if (tutorial != null && tutorial.w()) {
            tutorial.r();
            // When requested, clear the flag so the tutorial shows again.
            if (rearmOnly) {
                SharedPreferences sp = androidx.preference.k_2.b(U());
                SharedPreferences.Editor editor = sp.edit();
                // Erase the tutorial flag.
                editor.putBoolean(v0(R.string.param_tutorial_save_grid_done), false);
                editor.apply();
            }
            return true;
        }
        return false;
    }

    @Override
    public void V0(Bundle savedInstanceState) {
        super.V0(savedInstanceState);
        // Flush any grid saved from the fragment grid event broadcast.
        c_2.c().q(GridEvent.class);
        restoreGrid(savedInstanceState);
        j2(true);
        try {
            // analytics stays null if this throws.
            analytics = FirebaseAnalytics.getInstance(U());
        } catch (Exception e) {
            // In case we couldn't get an instance of FBA, we do not fail, just proceed silently.
        }
    }

    @Override
    public void Y0(Menu menu, MenuInflater inflater) {
        super.Y0(menu, inflater);
        inflater.inflate(R.menu.menu_grid, menu);
        // A new grid shows generate and hides delete. An existing grid shows delete and hides
        // generate.
        if (gridAction == GridAction.NEW)
            menu.findItem(R.id.menu_delete_grid).setVisible(false);
        else
            menu.findItem(R.id.menu_generate_grid).setVisible(false);
    }

    @Override
    public View Z0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = GridBinding.inflate(d0());
        ScrollView rootView = binding.getRoot();
        // Shows whichever grid restoreGrid set, possibly an empty new one.
        binding.gridView.setGrid(grid);
        return rootView;
    }

    @Override
    public void c1() {
        super.c1();
        binding = null;
    }

    @Override
    public boolean j1(MenuItem item) {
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
        return super.j1(item);
    }

    @Override
    public void l1() {
        super.l1();
        c_2.c().s(this);
    }

    @l_2(threadMode = ThreadMode.MAIN)
    public void onGenerateGrid(GenerateGridEvent event) {
        // The count is kept so the next generate dialog opens with the same value.
        numbersToGenerate = event.getCount();
        generateGrid();
    }

    @l_2(threadMode = ThreadMode.MAIN)
    public void onGridDeletionConfirmation(DeleteGridEvent event) {
        // Check the target that user wants to delete.
        if (event.getTarget() == GridDeletionDialog.DeletionTarget.GRID) {
            // The action is set before posting so the event carries DELETE. A later state save
            // also records DELETE.
            gridAction = GridAction.DELETE;
            // Posts the grid as shown in the view, not the grid field, so unsaved toggles are
            // included.
            c_2.c().n(new GridEvent(binding.gridView.getGrid(), gridAction));
            ((MainActivity)N()).refreshAfterPurchase();
        }
    }

    @l_2(threadMode = ThreadMode.MAIN)
    public void onGridNumberClick(NumberToggleEvent event) {
        GridNumber number = new GridNumber();
        number.setNumber(event.getNumber());
        number.setLotteryType(event.getLotteryType());
        binding.gridView.toggleNumber(number);
    }

    @Override
    public void q1() {
        super.q1();
        c_2.c().p(this);
    }

    @Override
    public void r1(Bundle outState) {
        super.r1(outState);
        // Saves the view's grid so unsaved toggles survive. The keys must match restoreGrid.
        outState.putParcelable("gridKeySavedInstance", binding.gridView.getGrid());
        outState.putSerializable("actionKeySavedInstance", gridAction);
    }

    @Override
    public void u1(View view, Bundle savedInstanceState) {
        super.u1(view, savedInstanceState);
        showTutorial();
    }
}
