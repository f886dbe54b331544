/*
 * Shows one prize row's rank name, winner count and amount in three text views held by the parent
 * class. setPrize stores the row in the inherited summaryModel field and marks bit 0x1 dirty;
 * invalidateAll marks 0x2. On the queued rebind, executeBindings takes and clears the flags under
 * the lock and, when either bit is set, rewrites all three texts together.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import prizeitems.PrizeRowItem;

/**
 * Binds draw_detail_child_prize, one row of the prize table, to its PrizeRowItem (variable prize).
 */
public class DrawDetailChildPrizeBinding extends SummaryBinding {

    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout container;
    // 0x1 prize, 0x2 rebind everything
    private long mDirtyFlags = -1L;

    public DrawDetailChildPrizeBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root, and 1 to 3 are the text views, passed to the parent in that
        // order as textView1 to textView3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private DrawDetailChildPrizeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[1],
                (TextView) bindings[2],
                (TextView) bindings[3]);
        this.container = (LinearLayout) bindings[0];
        // Tags are cleared once the views are mapped, so they no longer hold the layout's markers.
        this.textView1.setTag(null);
        this.textView2.setTag(null);
        this.textView3.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment: under the 0x3 mask in executeBindings, 0x2 alone is enough to
            // rebind everything.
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
            setPrize((PrizeRowItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPrize(PrizeRowItem prize) {
        this.summaryModel = prize;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear of the prize change first; the rebind itself is queued,
        // and calls made before it runs share one pass.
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
        String textView1Text = null;
        String textView2Text = null;
        String textView3Text = null;
        // A null prize leaves every text empty.
        if ((dirtyFlags & 0x3L) != 0 && summaryModel != null) {
            textView1Text = summaryModel.getRankName();
            textView2Text = summaryModel.getWinnersText();
            textView3Text = summaryModel.getAmountText();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.textView1, textView1Text);
            TextViewBindingAdapter.setText(this.textView2, textView2Text);
            TextViewBindingAdapter.setText(this.textView3, textView3Text);
        }
    }
}
