package datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import org.joda.time.LocalDate;

import org.greenrobot.eventbus.EventBus;

/**
 * Date picker dialog that posts a DateSelectedEvent with the picked date. The date it opens on
 * comes from the "dateBundle" argument, or today if there are no arguments.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private LocalDate selectedDate;

    //------------------------------------------------------------------
    // By default set the selectedDate = current date
    //------------------------------------------------------------------
    public DatePickerFragment() {
        this.selectedDate = LocalDate.now();
    }

    //------------------------------------------------------------------
    // Samsung devices running Android 5.0/5.1 get a Holo themed dialog.
    //------------------------------------------------------------------
    private static boolean isSdkInRange(int minSdk, int maxSdk) {
        int sdk = Build.VERSION.SDK_INT;
        return sdk >= minSdk && sdk <= maxSdk;
    }

    /**
     * True only for Samsung devices on API 21 or 22; both bounds are inclusive.
     */
    private static boolean isSamsungLegacy() {
        return Build.MANUFACTURER.equalsIgnoreCase("samsung")
                && isSdkInRange(Build.VERSION_CODES.LOLLIPOP, Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    //------------------------------------------------------------------
    // Create a new DatePickerFragment per the selectedDate
    //------------------------------------------------------------------
    public static DatePickerFragment newInstance() {
        LocalDate today = new LocalDate();
        return newInstanceFor(today);
    }

    public static DatePickerFragment newInstanceFor(LocalDate selectedDate) {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        Bundle bundle = new Bundle();
        // The date is stored as millis at start of day in the default zone. It reads back as the
        // same date only while that zone is unchanged.
        bundle.putLong("dateBundle", selectedDate.toDateTimeAtStartOfDay().getMillis());
        datePickerFragment.setArguments(bundle);
        return datePickerFragment;
    }

    //------------------------------------------------------------------
    // Reads the selected date from the arguments, if any.
    //------------------------------------------------------------------
    @Override
    public void setArguments(Bundle args) {
        // With no arguments the picker opens on today. If the key is missing, it falls back to the
        // start of today, so the dialog always gets a date.
        super.setArguments(args);
        if (args != null) {
            LocalDate today = new LocalDate();
            long savedDateMillis = args.getLong("dateBundle", today.toDateTimeAtStartOfDay().getMillis());
            selectedDate = new LocalDate(savedDateMillis);
        }
        else
            selectedDate = LocalDate.now();
    }

    //------------------------------------------------------------------
    // Creates the DatePickerDialog.
    //------------------------------------------------------------------
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = requireActivity();
        // On matching devices the dialog is built on a Holo Light dialog theme wrapped around the
        // host context.
        if (isSamsungLegacy()) {
            FragmentActivity host = requireActivity();
            ctx = new androidx.appcompat.view.ContextThemeWrapper(host, android.R.style.Theme_Holo_Light_Dialog);
        }
        DatePickerDialog dlg = new DatePickerDialog(
                Objects.requireNonNull(ctx),
                this,
                selectedDate.getYear(),
                selectedDate.getMonthOfYear() - 1, // DatePickerDialog treats jan == 0 so we have to decrement.
                selectedDate.getDayOfMonth()
        );

        // Uses the same check as the theme wrap above. The two branches must keep the same
        // condition.
        if (isSamsungLegacy()) {
            // On the affected Samsung devices clear the title and set the date again.
            dlg.setTitle("");
            dlg.updateDate(selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth());
        }
        // return the configured instance of the picker
        return dlg;
    }

    //------------------------------------------------------------------
    // onDateSet - when not canceled report changes in date
    //------------------------------------------------------------------
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // month comes in 0-based so we have to increment.
        EventBus.getDefault().post(new DateSelectedEvent(new LocalDate(year, month + 1, dayOfMonth), this.getTag()));
    }
}
