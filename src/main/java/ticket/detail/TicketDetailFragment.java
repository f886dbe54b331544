/*
 * Shows and edits one lottery ticket (name, number, date, option flags, quantity, notify flag and
 * grids), held in a TicketData presenter that is bound to the layout. The presenter comes from
 * saved state, from a one-shot loader keyed on the ticket id, or from a new blank ticket with id
 * -1, and that id later decides whether a save inserts or updates. Saves and deletes go to
 * TicketService as Intents. Results, grid changes, date picks and deletion confirmations come back
 * as EventBus events, which reach the fragment only while it is registered between onResume and
 * onPause. The fragment also asks for notification permission when notify is switched on, and
 * shows a one-time tutorial over the save action.
 */
package ticket.detail;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import base.BaseActivity;
import base.BaseScreenFragment;
import app.binding.FragmentTicketDetailBinding;
import app.change.ChangeException;
import app.change.ChangeNotice;
import app.change.ChangeType;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.SimpleShowcaseEventListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.draretra.lotterylibrary.core.service.ticket.management.TicketService;
import com.draretra.lotto649germany.R;
import com.draretra.lotto649germany.common.App;
import com.draretra.lotto649germany.presentation.globalActivity.MainActivity;
import datepicker.DatePickerFragment;
import datepicker.DateSelectedEvent;
import deletion.GridDeletionDialog;
import app.draw.Lotto649Prize;
import event.GridClickEvent;
import gridevent.DeleteGridEvent;
import gridevent.GridEvent;
import grid.GridsUpdatedEvent;
import app.ticket.DrawNumber;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDate;
import ticket.TicketActions;
import ticket.TicketData;
import refresh.ListRefreshEvent;
import data.results.ResultFilter;
import data.results.ResultListLoader;
import ticket.Ticket;
import tutorial.ShowcaseToolbarTarget;

import java.util.List;

public class TicketDetailFragment extends BaseScreenFragment implements TicketActions {

    /**
     * Registered as a field initializer so registration happens before the fragment is created, as
     * activity result registration requires; each result goes to onNotificationPermissionResult.
     */
    private final ActivityResultLauncher<String> notificationPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    this::onNotificationPermissionResult);
    /**
     * -1 means no stored ticket. It is set from the arguments in onCreate, and initTicket uses it
     * to choose between loading a ticket and building a blank one.
     */
    private long ticketId = -1;
    private TextView ticketNameView;
    private TextView ticketNumberView;
    private FloatingActionButton newGridFab;
    private FirebaseAnalytics analytics;
    private FragmentTicketDetailBinding binding;
    /**
     * The ticket being edited; every handler reads or writes through it. It lives on the fragment
     * instance, not the view, so both restore paths reuse it when it is already set.
     */
    private TicketData ticketPresenter;
    private ScrollView scrollView;
    /**
     * Stays null until showSaveTutorial builds a showcase; dismissSaveTutorial checks it before
     * use.
     */
    private ShowcaseView tutorialShowcase = null;

    // region Create/Restore

    public TicketDetailFragment() {
    }

    /**
     * Opens the editor for a new, unsaved ticket (id -1).
     */
    public static TicketDetailFragment newInstance() {
        return newInstanceWithTicketId(-1);
    }

    public static TicketDetailFragment newInstanceWithTicketId(long ticketId) {
        // Drops any leftover sticky GridEvent so the sticky subscriber onGridSaved does not apply
        // an earlier grid change to this fragment's ticket when it registers.
        EventBus.getDefault().removeStickyEvent(GridEvent.class);

        Bundle args = new Bundle();
        // Read back in onCreate; a value of -1 makes initTicket build a blank ticket instead of
        // loading one.
        args.putLong("BundleArgsTicketId", ticketId);
        TicketDetailFragment fragment = new TicketDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    // endregion Create/Restore

    // region Common

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Failures while getting analytics are swallowed, which leaves analytics null.
        try {
            analytics = FirebaseAnalytics.getInstance(requireContext());
        } catch (Exception ignored) {
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing argument bundle also leaves ticketId at -1.
            ticketId = bundle.getLong("BundleArgsTicketId", -1); //-1 is default value on error or not provided
        }
        // Without this flag, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_ticket, menu);
        // Depends on onCreateView having already created the presenter. A ticket with id -1 has
        // nothing stored to delete or copy, so those two items are hidden.
        if (ticketPresenter.getTicket().getId() == -1) {
            menu.findItem(R.id.menu_delete_ticket).setVisible(false);
            menu.findItem(R.id.menu_duplicate_ticket).setVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ticket_detail, container, false);

        scrollView = rootView.findViewById(R.id.svTicket);
        newGridFab = rootView.findViewById(R.id.fabNewGrid);
        ticketNameView = rootView.findViewById(R.id.txtTicketName);
        ticketNumberView = rootView.findViewById(R.id.txtTicketNumber);

        binding = FragmentTicketDetailBinding.bind(rootView);
        // The binding must exist before restoreTicket runs, because both restore paths call
        // binding.setTicketDetail.
        binding.setTicketInfo(this);

        // Must run after the binding is made, because both restore paths hand the presenter to the
        // binding.
        restoreTicket(savedInstanceState);
        restoreScrollPosition(savedInstanceState);

        // Commits the trimmed name to the presenter when the field loses focus; for example "
        // Office pool " is stored as "Office pool". The cast requires the view to be an EditText.
        ticketNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && v != null) {
                    if (((EditText) v).getText() != null) {
                        ticketPresenter.setName(((EditText) v).getText().toString().trim());
                    }
                }
            }
        });
        // Same commit on focus loss as the name field, but for the ticket number.
        ticketNumberView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && v != null) {
                    if (((EditText) v).getText() != null) {
                        ticketPresenter.setNumber(((EditText) v).getText().toString().trim());
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_save_ticket) {
            // While the save tutorial is showing, the first tap on save only hides it and returns
            // true, so nothing is saved. The next tap saves.
            if (!dismissSaveTutorial(false)) {
                saveTicket();
            }
            return true;
        }
        if (id == R.id.menu_delete_ticket) {
            showDeleteConfirmation();
            return true;
        }
        if (id == R.id.menu_duplicate_ticket) {
            duplicateTicket();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so no events reach a paused fragment and the
        // bus holds no reference to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering also delivers the latest sticky GridEvent, if there is one, to onGridSaved
        // straight away.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (ticketPresenter != null && ticketPresenter.getTicket() != null) {
            // Stores the whole Ticket as a Parcelable so restoreTicket can rebuild the presenter
            // without reloading it from storage.
            outState.putParcelable("BundleTicketData", ticketPresenter.getTicket());
        }
        if (scrollView != null) {
            // Stored as a two-element array, x first and then y.
            outState.putIntArray("BundleScrollviewPosition", new int[]{scrollView.getScrollX(), scrollView.getScrollY()});
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, once the options menu target is about to exist on the activity
        // toolbar.
        showSaveTutorial();
    }

    private void showDeleteConfirmation() {
        FragmentManager fm = requireActivity().getSupportFragmentManager();
        // The dialog replies with a DeleteGridEvent whose target is TICKET, which
        // onTicketDeletionConfirmation handles.
        GridDeletionDialog alertDialog = GridDeletionDialog.newInstance(GridDeletionDialog.DeletionTarget.TICKET);
        alertDialog.show(fm, "ConfirmDeletionDialogFragment");
    }

    private void duplicateTicket() {
        // Only the presenter switches to the copy; the stored original is left as it is, and later
        // edits and saves apply to the copy.
        Ticket newTicket = ticketPresenter.getTicket().copy();
        ticketPresenter.setTicket(newTicket);
        // The copy is not stored yet: delete and duplicate leave the menu.
        requireActivity().invalidateOptionsMenu();
        Toast.makeText(requireContext(), getString(R.string.message_ticket_duplicated), Toast.LENGTH_LONG).show();
    }

    /**
     * Called when the tutorial hides or fails to build. A preferences error is logged and reported
     * to Crashlytics instead of being thrown.
     */
    private void markSaveTutorialDone() {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(getString(R.string.param_tutorial_save_ticket_done), true);
            editor.apply();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log("Error while flagging save ticket tutorial done");
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    // endregion Common

    // region Restore ticket details

    private void restoreTicket(Bundle savedInstanceState) {
        // With no saved ticket, initTicket either reuses a presenter that is still present or
        // builds a new one.
        if (savedInstanceState == null || !savedInstanceState.containsKey("BundleTicketData")) {
            initTicket();
        } else {
            // A presenter that is still set, because the instance survived and only its view was
            // recreated, is kept, and the bundled ticket is ignored.
            if (ticketPresenter == null) {
                ticketPresenter = new TicketData(requireContext());
                Ticket restoredTicket = savedInstanceState.getParcelable("BundleTicketData");
                ticketPresenter.setTicket(restoredTicket);
                ticketPresenter.setLoading(false);
            }
            binding.setTicketDetail(ticketPresenter);
        }
    }

    private void initTicket() {
        // A surviving presenter keeps its ticket and edits; only the binding is renewed and
        // loading is cleared.
        if (ticketPresenter != null) {
            ticketPresenter.setLoading(false);
            binding.setTicketDetail(ticketPresenter);
        } else {
            ticketPresenter = new TicketData(requireContext());
            binding.setTicketDetail(ticketPresenter);

            if (ticketId != -1) {
                // Until the loader returns the stored ticket, a placeholder ticket holding only
                // the lottery and the id is shown in the loading state.
                ticketPresenter.setLoading(true);
                DrawNumber currentLottery = ((App) requireContext().getApplicationContext()).getLottery();
                ticketPresenter.setTicket(new Ticket(currentLottery, ticketId));
                Bundle loaderArgs = new Bundle();
                loaderArgs.putLong("BundleTicketIdLoader", ticketId);
                // Loader id 50 is destroyed again in onLoadFinished, so the ticket is loaded once
                // per creation.
                LoaderManager.getInstance(this).initLoader(50, loaderArgs, ticketLoaderCallbacks);
            } else {
                DrawNumber currentLottery = ((App) requireContext().getApplicationContext()).getLottery();

                // The id -1 marks the ticket as unsaved: saveTicket sends INSERT for it, and the
                // menu hides delete and duplicate.
                Ticket newTicket = new Ticket(currentLottery, -1);
                ticketPresenter.setTicket(newTicket);
                ticketPresenter.setLoading(false);
            }
        }
    }

    private void restoreScrollPosition(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("BundleScrollviewPosition")) {
            // The saved position is read but not applied
            int[] scrollPosition = savedInstanceState.getIntArray("BundleScrollviewPosition");
        }
    }

    private void requestNotificationPermissionIfNeeded() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
        // versions skip the request. If the permission is already granted, nothing happens either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // This is true after an earlier denial that still lets the app ask again. The
                // explanation dialog is shown first, and its OK button then launches the request.
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    showNotificationRationale();
                } else {
                    requestNotificationPermission();
                }
            }
        }
    }

    public void requestNotificationPermission() {
        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }

    public void showNotificationRationale() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
        dialog.setMessage(getString(R.string.ask_notif_reason));
        dialog.setPositiveButton(getString(R.string.ask_notif_ok), new DialogInterface.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.TIRAMISU)
            public void onClick(DialogInterface dialog, int which) {
                requestNotificationPermission();
            }
        });
        dialog.create().show();
    }

    private void onNotificationPermissionResult(Boolean granted) {
        // A grant changes no preferences. A denial shows the settings dialog unless the user
        // earlier chose to stop being asked.
        if (!granted) {
            SharedPreferences sharedPref = requireContext().getSharedPreferences(getString(R.string.preference_file_nobackup_key), Context.MODE_PRIVATE);
            if (!sharedPref.getBoolean(getString(R.string.param_stop_ask_permission), false)) {
                showNotificationSettingsDialog();
            }

            SharedPreferences.Editor prefEditor = sharedPref.edit();
            // The first-ask flag is set only when the system would still show a rationale, that
            // is, after a denial that left the app able to ask again.
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                prefEditor.putBoolean(getString(R.string.param_first_time_ask_notification_done), true);
            }
            // Stores midnight of today in the default time zone as epoch millis, so several
            // refusals on the same day store the same value.
            prefEditor.putLong(getString(R.string.param_previous_ask_notification_permission), new LocalDate().toDateTimeAtStartOfDay().toInstant().getMillis());
            prefEditor.apply();
        }
    }

    private void showNotificationSettingsDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
        dialog.setMessage(getString(R.string.notification_permission_needed));
        dialog.setPositiveButton(getString(R.string.ask_notif_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system notification settings page for this app's package; the NEW_TASK
                // flag starts it as its own task.
                Intent settingsIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getPackageName());
                startActivity(settingsIntent);
            }
        });
        dialog.setNegativeButton(getString(R.string.ask_notif_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Sets the flag that onNotificationPermissionResult checks, so this dialog is not shown
        // after later denials.
        dialog.setNeutralButton(getString(R.string.ask_notif_stop), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences sharedPref = requireContext().getSharedPreferences(getString(R.string.preference_file_nobackup_key), Context.MODE_PRIVATE);
                SharedPreferences.Editor prefEditor = sharedPref.edit();
                prefEditor.putBoolean(getString(R.string.param_stop_ask_permission), true);
                prefEditor.apply();
            }
        });
        dialog.create().show();
    }

    // endregion Restore ticket details

    // region TicketDataBinding Handlers

    private final LoaderManager.LoaderCallbacks<List<Ticket>> ticketLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<Ticket>>() {
        @Override
        public Loader<List<Ticket>> onCreateLoader(int id, Bundle args) {
            // Reads the id that initTicket put in the bundle; the filter limits the results to
            // that ticket.
            long ticketId = args.getLong("BundleTicketIdLoader");
            ResultFilter filter = new ResultFilter.Builder().setTicketId(ticketId).build();
            return new ResultListLoader(requireContext(), filter);
        }

        @Override
        public void onLoadFinished(Loader<List<Ticket>> loader, List<Ticket> data) {
            // Only the first ticket in the list is used. With an empty list, the placeholder
            // ticket and the loading state stay as they are.
            if (data.size() > 0) {
                ticketPresenter.setTicket(data.get(0));
                ticketPresenter.setLoading(false);
            }
            // Destroying the loader after its first result stops later data changes from replacing
            // the ticket while it is being edited.
            LoaderManager.getInstance(TicketDetailFragment.this).destroyLoader(50);
        }

        @Override
        public void onLoaderReset(Loader<List<Ticket>> loader) {

        }
    };

    @Override
    public void onDateFieldClick(View view) {
        // handleDateSet matches this tag to route the chosen date back to the ticket date.
        showDatePicker("DatePickerFromTag", ticketPresenter.getTicket().getDate());
    }

    @Override
    public void onOptionBChanged(View view) {
        ticketPresenter.setOptionB(((CheckBox) view).isChecked());
    }

    @Override
    public void onOptionGChanged(View view) {
        ticketPresenter.setOptionG(((CheckBox) view).isChecked());
    }

    @Override
    public void onOptionQChanged(View view) {
        ticketPresenter.setOptionQ(((CheckBox) view).isChecked());
    }

    @Override
    public void onNotifyToggleChanged(View view) {
        CheckBox checkbox = (CheckBox) view;
        // Permission is requested only when the box is switched on, and the notify flag is stored
        // whether or not permission is then granted.
        if (checkbox.isChecked()) {
            requestNotificationPermissionIfNeeded();
        }
        ticketPresenter.setNotify(checkbox.isChecked());
    }

    @Override
    public void onOptionMChanged(View view) {
        ticketPresenter.setOptionM(((CheckBox) view).isChecked());
    }

    @Override
    public void onQuantityFocusChanged(View view, boolean hasFocus) {
        // Quantity is committed on focus loss. Empty text gives 1 and digits are parsed, so "3"
        // gives 3; text that fails to parse, such as "3x" or a number beyond int range, gives 999.
        if (!hasFocus) {
            int newQuantity;
            if (((EditText) view).getText().toString().length() > 0) {
                newQuantity = 999;
                try {
                    newQuantity = Integer.parseInt(((EditText) view).getText().toString());
                } catch (Exception ignored) {
                }
            } else {
                newQuantity = 1;
            }
            ticketPresenter.setQuantity(newQuantity);
        }
    }

    /**
     * Requires the host activity to be MainActivity, as the cast shows.
     */
    @Override
    public void onOpenMainClick(View view) {
        ((MainActivity) requireActivity()).showDefaultGrid();
    }

    // endregion TicketDataBinding Handlers

    private void saveTicket() {
        // A name or number still being typed has not lost focus yet, so it is committed here.
        ticketPresenter.setName(ticketNameView.getText().toString().trim());
        // The number is committed the same way as the name just above.
        ticketPresenter.setNumber(ticketNumberView.getText().toString().trim());
        // Only a changed ticket is sent to the service. Its outcome comes back on the bus as a
        // ChangeNotice or a ChangeException.
        if (ticketPresenter.hasChanges()) {
            Intent serviceIntent = new Intent(requireActivity(), TicketService.class);
            serviceIntent.putExtra("ticket_key", ticketPresenter.getTicket());

            // The service receives a prize calculator built with the app's currency, in addition
            // to the ticket and the action.
            Lotto649Prize prizeCalculator = new Lotto649Prize(((App) requireContext().getApplicationContext()).getCurrency());
            serviceIntent.putExtra("draw_calculator_key", prizeCalculator);

            // Id -1 means the ticket was never stored, so it is inserted; any other id updates the
            // stored ticket.
            if (ticketPresenter.getTicket().getId() == -1) {
                serviceIntent.putExtra("action_key", ChangeType.INSERT);

            } else {
                serviceIntent.putExtra("action_key", ChangeType.UPDATE);
            }
            requireActivity().startService(serviceIntent);
        } else {
            // Take focus away from the text fields so their values are committed
            newGridFab.getParent().requestChildFocus(newGridFab, newGridFab);
        }
    }

    // region Datepicker

    private void showDatePicker(String label, LocalDate date) {
        // Reuses a picker already registered under this tag, so a second tap while it is open does
        // not stack another dialog.
        DatePickerFragment fragment = (DatePickerFragment) getParentFragmentManager().findFragmentByTag(label);
        if (fragment == null) {
            fragment = DatePickerFragment.newInstance();
        }
        // The picker is shown only when it has no dialog yet or its dialog is not currently
        // showing.
        boolean showDialog = fragment.getDialog() == null || !fragment.getDialog().isShowing();

        if (showDialog) {
            Bundle dateBundle = new Bundle();
            // The date is passed as epoch millis at the start of that day in the default time
            // zone.
            dateBundle.putLong("dateBundle", date.toDateTimeAtStartOfDay().getMillis());
            fragment.setArguments(dateBundle);

            fragment.show(getParentFragmentManager(), label);
        }
    }

    /**
     * Subscribe method for {@link DateSelectedEvent}
     *
     * @param event {@link DateSelectedEvent}
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onDateSet(DateSelectedEvent event) {
        // Runs on the main thread because it updates presenter state that is bound to views.
        handleDateSet(event);
    }

    // Applies the date chosen in the date picker to the ticket
    private void handleDateSet(DateSelectedEvent event) {
        // Only the "DatePickerFromTag" label changes the ticket; any other label is ignored.
        String label = event.getLabel();
        switch (label) {
            case "DatePickerFromTag":
                ticketPresenter.setDate(event.getDate());
        }
    }

    // endregion Datepicker

    // region Save ticket handlers

    @Subscribe (sticky = true, threadMode = ThreadMode.MAIN)
    public void onGridSaved(GridEvent event) {
        // The subscription is sticky, so a grid change posted while this fragment was paused or
        // unregistered still reaches it on resume.
        handleGridEvent(event);
        // Removing the event after handling it keeps it from being applied a second time at the
        // next registration.
        EventBus.getDefault().removeStickyEvent(GridEvent.class);
    }

    private void handleGridEvent(@NonNull GridEvent event) {
        // Each action maps to one presenter call on the grid carried by the event; any other
        // action does nothing.
        switch (event.getAction()) {
            case NEW:
                ticketPresenter.addGrid(event.getDrawNumber());
                break;

            case UPDATE:
                ticketPresenter.updateGrid(event.getDrawNumber());
                break;

            case DELETE:
                ticketPresenter.removeGrid(event.getDrawNumber());
                break;
        }
    }

    /**
     * @param event - event from Grid deletion dialog
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onTicketDeletionConfirmation(DeleteGridEvent event) {
        // Events with any other target are ignored. An unsaved ticket (id -1) has nothing stored,
        // so no delete request is sent for it.
        if (event.getTarget() == GridDeletionDialog.DeletionTarget.TICKET) {
            if (ticketPresenter.getTicket().getId() != -1) {
                Intent serviceIntent = new Intent(requireActivity(), TicketService.class);
                serviceIntent.putExtra("ticket_key", ticketPresenter.getTicket());
                serviceIntent.putExtra("action_key", ChangeType.DELETE);
                requireActivity().startService(serviceIntent);
            }
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onTicketServiceError(ChangeException exception) {
        // The error's class name is used as the log tag, and the full throwable is logged with it.
        Log.e(exception.getError().getClass().getName(), "TicketTabFragment", exception.getError());
        // Only INSERT and DELETE failures show a toast; other types are only logged and reported
        // to Crashlytics.
        switch (exception.getType()) {
            case INSERT:
                Toast.makeText(requireContext(), getString(R.string.error_save_ticket), Toast.LENGTH_SHORT).show();
                break;

            case DELETE:
                Toast.makeText(requireContext(), getString(R.string.error_delete_ticket), Toast.LENGTH_SHORT).show();
                break;
        }
        FirebaseCrashlytics.getInstance().recordException(exception.getError());
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onTicketServiceSuccess(ChangeNotice result) {
        // Tells other subscribers that grids and lists changed, then asks MainActivity to refresh.
        EventBus.getDefault().post(new GridsUpdatedEvent());
        EventBus.getDefault().post(new ListRefreshEvent());

        ((MainActivity) requireActivity()).refresh(true);
    }

    // endregion Save ticket handlers

    // region Grid selection

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onUserGridClick(GridClickEvent event) {
        // The event's index selects a grid from the current ticket's grid list; MainActivity then
        // shows that grid.
        ticket.DrawNumber grid = ticketPresenter.getTicket().getGrids().get(event.getIndex());
        ((MainActivity) requireActivity()).showGridWithFilter(grid);
    }

    // endregion Grid selection

    // region Tutorial

    public boolean dismissSaveTutorial(boolean restart) {
        // Returns true only when a showing tutorial was hidden. With restart set to true, the done
        // flag is reset to false so the tutorial appears again the next time the view is created.
        if (tutorialShowcase != null && tutorialShowcase.isShowing()) {
            tutorialShowcase.hide();

            if (restart) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(getString(R.string.param_tutorial_save_ticket_done), false);
                editor.apply();
            }
            return true;
        } else {
            return false;
        }
    }

    private void showSaveTutorial() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // The flag defaults to false, so the tutorial is offered on each view creation until it
        // has been hidden once.
        boolean isDone = sharedPref.getBoolean(getString(R.string.param_tutorial_save_ticket_done), false);
        if (!isDone) {
            // The toolbar comes from the host activity, cast to BaseActivity. With no toolbar, no
            // tutorial is shown and the flag stays unset.
            Toolbar toolbar = ((BaseActivity) requireActivity()).getToolbar();
            if (toolbar != null) {
                try {
                    // blockAllTouches keeps taps off the screen behind the showcase. Hiding the
                    // showcase records the tutorial as done through markSaveTutorialDone.
                    tutorialShowcase = new ShowcaseView.Builder(requireActivity())
                            .withNewStyleShowcase()
                            .setStyle(R.style.CustomShowcaseTheme)
                            .setTarget(new ShowcaseToolbarTarget(toolbar, R.id.menu_save_ticket))
                            .blockAllTouches()
                            .setContentTitle(getString(R.string.tutorial_save_ticket_title))
                            .setContentText(getString(R.string.tutorial_save_ticket_content))
                            .setShowcaseEventListener(new SimpleShowcaseEventListener() {
                                @Override
                                public void onShowcaseViewHide(ShowcaseView showcaseView) {
                                    markSaveTutorialDone();
                                }
                            })
                            .build();
                    tutorialShowcase.setTitleTextAlignment(Layout.Alignment.ALIGN_CENTER);
                    tutorialShowcase.setDetailTextAlignment(Layout.Alignment.ALIGN_CENTER);
                } catch (Exception e) {
                    // Any failure while building the showcase hides whatever was shown and marks
                    // the tutorial done, so it is not attempted again.
                    if (tutorialShowcase != null && tutorialShowcase.isShowing()) {
                        tutorialShowcase.hide();
                    }
                    markSaveTutorialDone();
                }
            }
        }
    }

    // endregion Tutorial
}
