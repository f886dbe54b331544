/*
 * Shows the drawn numbers: six number views and a Superzahl view, all filled from one
 * DrawDetailViewModel. setResult stores the model, marks dirty bit 0x1 and queues a rebind.
 * invalidateAll marks 0x2 and runs from the constructor, so a first bind always happens.
 * executeBindings takes and clears the flags under the lock; if bit 0x1 or 0x2 is set, it writes
 * all seven views in one pass, with no per-view dirty tracking.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ticket2.DrawDetailViewModel;

/**
 * Binds draw_detail_child_result, the numbers drawn, to the draw detail's view model (variable result).
 */
public class DrawDetailChildResultBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout container;
    public final TextView number1;
    public final TextView number2;
    public final TextView number3;
    public final TextView number4;
    public final TextView number5;
    public final TextView number6;
    public final TextView superzahlView;
    private DrawDetailViewModel result;
    // 0x1 result, 0x2 rebind everything
    private long mDirtyFlags = -1L;

    public DrawDetailChildResultBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: 0 is the root LinearLayout, 1 to 6 are the number views and 7 is the
        // Superzahl view; no view is found by id alone, so the id table is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private DrawDetailChildResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        this.number1 = (TextView) bindings[1];
        this.number2 = (TextView) bindings[2];
        this.number3 = (TextView) bindings[3];
        this.number4 = (TextView) bindings[4];
        this.number5 = (TextView) bindings[5];
        this.number6 = (TextView) bindings[6];
        this.superzahlView = (TextView) bindings[7];
        // Clears each view's layout tag after mapping so the tags are free again; the root tag is
        // set just after.
        this.container.setTag(null);
        this.number1.setTag(null);
        this.number2.setTag(null);
        this.number3.setTag(null);
        this.number4.setTag(null);
        this.number5.setTag(null);
        this.number6.setTag(null);
        this.superzahlView.setTag(null);
        // Stores this binding on the root, so later lookups from that view return this same
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; an overwritten 0x1 costs nothing, since 0x2 already passes
            // the 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit left set means a bind is still owed; the base class checks this before
            // running executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 4 is the id of the result variable.
        if (4 == variableId) {
            setResult((DrawDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setResult(DrawDetailViewModel result) {
        this.result = result;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observable fields are registered and there is nothing to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String number1Text = null;
        String number2Text = null;
        String number3Text = null;
        String number4Text = null;
        String number5Text = null;
        String number6Text = null;
        String superzahlViewText = null;
        // A null result leaves every text empty.
        if ((dirtyFlags & 0x3L) != 0 && result != null) {
            number1Text = result.getNumber(0);
            number2Text = result.getNumber(1);
            number3Text = result.getNumber(2);
            number4Text = result.getNumber(3);
            number5Text = result.getNumber(4);
            number6Text = result.getNumber(5);
            superzahlViewText = result.getSuperzahl();
        }
        // Example: with flags of 0 nothing runs and the views keep their last text; with 0x1 or
        // 0x2 all seven are rewritten, null values included.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.number1, number1Text);
            TextViewBindingAdapter.setText(this.number2, number2Text);
            TextViewBindingAdapter.setText(this.number3, number3Text);
            TextViewBindingAdapter.setText(this.number4, number4Text);
            TextViewBindingAdapter.setText(this.number5, number5Text);
            TextViewBindingAdapter.setText(this.number6, number6Text);
            TextViewBindingAdapter.setText(this.superzahlView, superzahlViewText);
        }
    }
}
