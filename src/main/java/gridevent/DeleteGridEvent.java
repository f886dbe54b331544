package gridevent;

import deletion.GridDeletionDialog;

/**
 * The user confirmed the deletion of the grid or ticket the dialog was opened for.
 */
public class DeleteGridEvent {

    private final GridDeletionDialog.DeletionTarget target;

    public DeleteGridEvent(GridDeletionDialog.DeletionTarget target) {
        this.target = target;
    }

    public GridDeletionDialog.DeletionTarget getTarget() {
        return target;
    }
}
