/*
 * Shows a prize tier's rank name and amount in two text views held by the parent class. setPrize
 * stores the item in the inherited viewModel field and marks bit 0x1 dirty; invalidateAll marks
 * 0x2. The queued rebind calls executeBindings, which takes and clears the flags under the lock,
 * then rewrites both texts when either bit is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import prizeitems.PrizeItem;

/**
 * Binds draw_detail_additional_child_prize, one prize tier of Spiel 77 or Super 6, to its PrizeItem (variable prize).
 */
public class DrawDetailAdditionalChildPrizeBinding extends PrizeRowBinding {

    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout container;
    // 0x1 prize, 0x2 rebind everything
    private long mDirtyFlags = -1L;

    public DrawDetailAdditionalChildPrizeBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root, and 1 and 2 are the text views passed to the parent as
        // firstText and secondText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private DrawDetailAdditionalChildPrizeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[1],
                (TextView) bindings[2]);
        this.container = (LinearLayout) bindings[0];
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // The first invalidateAll makes one bind run even if setPrize is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. executeBindings treats 0x1 and 0x2 alike under its 0x3
            // mask, so a pending 0x1 overwritten here still gets the same full rebind.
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
        // 32 is the id of the prize variable.
        if (32 == variableId) {
            setPrize((PrizeItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPrize(PrizeItem prize) {
        this.viewModel = prize;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies this binding's property observers, then queues the rebind rather than binding
        // at once, so several setters before it runs share one pass.
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String firstTextText = null;
        String secondTextText = null;
        // A null prize leaves every text empty.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            firstTextText = viewModel.getRankName();
            secondTextText = viewModel.getAmountText();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.firstText, firstTextText);
            TextViewBindingAdapter.setText(this.secondText, secondTextText);
        }
    }
}
