/*
 * Shows a jackpot's amount and date text in the draw list's header, using the data-binding
 * library. setItem stores a JackpotItem and raises a dirty bit. The rebinding pass then reads the
 * two display strings from the item and writes them into the text views. The amount and date
 * strings come ready-made from the item, so this binding does no formatting.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import item.JackpotItem;

/**
 * Binds jackpot_item, the draw list's header, to its JackpotItem (variable item).
 */
public class JackpotItemBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout container;
    public final TextView amountView;
    public final TextView dateView;
    private JackpotItem item;
    // 0x1 item, 0x2 rebind everything
    private long mDirtyFlags = -1L;

    public JackpotItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns three views: index 0 is the root LinearLayout, 1 the amount text and
        // 2 the date text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private JackpotItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        this.amountView = (TextView) bindings[1];
        this.dateView = (TextView) bindings[2];
        this.container.setTag(null);
        this.amountView.setTag(null);
        this.dateView.setTag(null);
        setRootTag(root);
        // The full-rebind bit makes the first pass write both texts, which stay empty when no item
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Both bits fall inside the 0x3 mask in executeBindings, so assigning 0x2 keeps any
            // pending item update.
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
            setItem((JackpotItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(JackpotItem item) {
        this.item = item;
        synchronized (this) {
            // OR keeps a pending full rebind: 0x2 with the item bit becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of variable 74 and then schedules the rebind.
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so there is nothing to rebind on.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and reset under the lock, so an item set during this pass raises
            // a new bit and triggers another pass.
            mDirtyFlags = 0L;
        }
        String amountViewText = null;
        String dateViewText = null;
        // A null item leaves every text empty.
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            amountViewText = item.getAmountText();
            dateViewText = item.getDateText();
        }
        // Also runs for a null item, so null strings replace any earlier text.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.amountView, amountViewText);
            TextViewBindingAdapter.setText(this.dateView, dateViewText);
        }
    }
}
