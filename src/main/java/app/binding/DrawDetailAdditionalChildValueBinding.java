/*
 * Shows a ticket summary's text in one view, keeping the view and the summary in its own fields.
 * setSummary stores the summary, sets dirty bit 0x1 and queues a rebind. Under the lock,
 * executeBindings takes and clears the flags, and it writes the text when bit 0x1 or 0x2 is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ticket2.TicketSummary;

/**
 * Binds draw_detail_additional_child_value, the winning number of Spiel 77 or Super 6, to its TicketSummary (variable summary).
 */
public class DrawDetailAdditionalChildValueBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout container;
    public final TextView summaryView;
    private TicketSummary summary;
    // 0x1 summary, 0x2 rebind everything
    private long mDirtyFlags = -1L;

    public DrawDetailAdditionalChildValueBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 is the root LinearLayout and 1 is the summary text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private DrawDetailAdditionalChildValueBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        this.summaryView = (TextView) bindings[1];
        this.container.setTag(null);
        this.summaryView.setTag(null);
        setRootTag(root);
        // Forces the first bind with flag 0x2, so the text view is written once even if no summary
        // is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 1 is the id of the summary variable.
        if (1 == variableId) {
            setSummary((TicketSummary) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSummary(TicketSummary summary) {
        this.summary = summary;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Property observers hear of the change before the rebind is queued; repeated calls before
        // the rebind runs collapse into one executeBindings pass.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and zeroed in one locked step, so a change flagged after this point
        // stays pending for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String summaryViewText = null;
        // A null summary leaves every text empty.
        if ((dirtyFlags & 0x3L) != 0 && summary != null) {
            summaryViewText = summary.getSummary();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.summaryView, summaryViewText);
        }
    }
}
