/*
 * Shows a confirmation dialog whose message and posted event depend on the DeletionTarget that
 * newInstance stores in the fragment arguments. The positive button posts a DeleteGridEvent
 * carrying that target on the default EventBus, and the negative button only closes the dialog.
 */
package deletion;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.draretra.lotto649germany.R;

import gridevent.DeleteGridEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks to confirm the deletion of a grid or a ticket; on confirmation posts a DeleteGridEvent with
 * the target it was opened for.
 */
public class GridDeletionDialog extends AppCompatDialogFragment {

    private static final String BUNDLE_TARGET = "BundleDeletionTarget";

    public enum DeletionTarget {
        GRID,
        TICKET
    }

    /**
     * The target travels in the arguments Bundle rather than a field, so it is still there when
     * the system recreates the fragment.
     */
    public static GridDeletionDialog newInstance(DeletionTarget target) {
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_TARGET, target);
        GridDeletionDialog dialog = new GridDeletionDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when the dialog was built without
        // newInstance.
        DeletionTarget target = (DeletionTarget) requireArguments().getSerializable(BUNDLE_TARGET);
        return new AlertDialog.Builder(requireContext())
                .setMessage(target == DeletionTarget.GRID ? R.string.lbl_delete_grid_question : R.string.lbl_delete_ticket_question)
                .setPositiveButton(R.string.menu_delete, (dialog, which) -> EventBus.getDefault().post(new DeleteGridEvent(target)))
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
    }
}
