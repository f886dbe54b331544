/*
 * Data binding for row_stat_superzahl_item that writes four texts and a row background taken from
 * one DrawStatsViewModel. setViewModel marks bit 0x1 and invalidateAll marks 0x2, and both request
 * a rebind. The framework later runs executeBindings, which takes and clears the flags under the
 * lock and rewrites the views whenever either bit is set. Because the constructor ends in
 * invalidateAll, the first pass fills every view even with no view model yet.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.draretra.lotto649germany.R;
import ui.stats.DrawStatsViewModel;

/**
 * Binds row_stat_superzahl_item, one Superzahl of the Superzahl stats, to its DrawStatsViewModel (variable viewModel).
 */
public class RowStatSuperzahlItemBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout container;
    public final TextView numberView;
    public final TextView countView;
    public final TextView percentageView;
    public final TextView dateView;
    private DrawStatsViewModel viewModel;
    // 0x1 viewModel, 0x2 rebind everything
    private long mDirtyFlags = -1L;

    public RowStatSuperzahlItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the layout's five tagged views; with no includes and no views known
        // only by id, slot 0 is the container and slots 1 to 4 are the text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private RowStatSuperzahlItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        this.numberView = (TextView) bindings[1];
        this.countView = (TextView) bindings[2];
        this.percentageView = (TextView) bindings[3];
        this.dateView = (TextView) bindings[4];
        this.container.setTag(null);
        this.numberView.setTag(null);
        this.countView.setTag(null);
        this.percentageView.setTag(null);
        this.dateView.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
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
        // 73 is the id of the viewModel variable.
        if (73 == variableId) {
            // Other ids leave the binding untouched and return false, so the caller learns the
            // variable is not part of this layout.
            setViewModel((DrawStatsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(DrawStatsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Fires this binding's property callbacks and defers the view writes to the next
        // executeBindings.
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so this never asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the flags together under the lock keeps a setViewModel that lands
        // mid-pass from being dropped: its bit survives for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String numberViewText = null;
        String countViewText = null;
        String percentageViewText = null;
        String dateViewText = null;
        int rootColor = 0;
        // A null viewModel leaves every text empty.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            numberViewText = viewModel.getFirstValueText();
            countViewText = viewModel.getSecondValueText();
            percentageViewText = viewModel.getPercentageText();
            dateViewText = viewModel.getDateText();
            // The row color comes from one of two color resources chosen by isPositionOdd(),
            // resolved through the container's context; without a view model rootColor stays 0, a
            // transparent background.
            rootColor = getColorFromResource(container, viewModel.isPositionOdd() ? R.color.stats_row_even : R.color.stats_row_odd);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.numberView, numberViewText);
            TextViewBindingAdapter.setText(this.countView, countViewText);
            TextViewBindingAdapter.setText(this.percentageView, percentageViewText);
            TextViewBindingAdapter.setText(this.dateView, dateViewText);
            this.container.setBackgroundColor(rootColor);
        }
    }
}
