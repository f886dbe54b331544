/*
 * Shows one jackpot of the history by formatting a DatedEntry's date and amount into two text
 * views. setItem stores the entry and raises a dirty bit. During the rebinding pass the date goes
 * through DateFormatter and the amount through CurrencyFormat, both with the root view's context.
 * Formatting happens on every pass where a bit is set, not when the item is assigned.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import briralio.DatedEntry;
import format.CurrencyFormat;
import format.DateFormatter;
import java.util.Currency;

/**
 * Binds jackpot_stat_item, one jackpot of the history, to its DatedEntry (variable item).
 */
public class JackpotStatItemBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout container;
    public final TextView dateView;
    public final TextView amountView;
    private DatedEntry item;
    // 0x1 item, 0x2 rebind everything
    private long mDirtyFlags = -1L;

    public JackpotStatItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three views are mapped: index 0 is the root LinearLayout, 1 the date text and 2 the
        // amount text, the reverse of the order in JackpotItemBinding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private JackpotStatItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        this.dateView = (TextView) bindings[1];
        this.amountView = (TextView) bindings[2];
        this.container.setTag(null);
        this.dateView.setTag(null);
        this.amountView.setTag(null);
        setRootTag(root);
        // Schedules a full rebind so both texts are written on the first pass, even with no entry.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 and the item bit share the 0x3 mask, so this assignment drops no pending update.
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
        // 74 is the id of the item variable.
        if (74 == variableId) {
            setItem((DatedEntry) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(DatedEntry item) {
        this.item = item;
        synchronized (this) {
            // OR keeps any full-rebind bit: 0x2 with this bit becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Observers of variable 74 are notified before the rebind is requested.
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, field changes never lead to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Atomic read-and-reset under the lock means an entry set during this pass is picked
            // up by a later pass.
            mDirtyFlags = 0L;
        }
        String dateViewText = null;
        String amountViewText = null;
        // A null item leaves every text empty.
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            // The root view's context is passed to the formatter for its date formatting.
            dateViewText = DateFormatter.formatStatsDate(getRoot().getContext(), item.getDate());
            // The amount is always formatted in euros, via the standard Currency instance for the
            // code EUR.
            amountViewText = CurrencyFormat.format(getRoot().getContext(), Currency.getInstance("EUR"), item.getAmount());
        }
        // A null entry also reaches here, clearing both texts with null.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.dateView, dateViewText);
            TextViewBindingAdapter.setText(this.amountView, amountViewText);
        }
    }
}
