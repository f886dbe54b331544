/*
 * Binding for a layout whose only mapped view is its root, with nothing to bind. A single dirty
 * bit records that the initial bind is pending, and executeBindings only clears it. Every variable
 * id is rejected.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds activity_probabilites, a layout with no variable and no bound view (no screen shows it).
 */
public class ActivityProbabilitiesBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout container;
    private long mDirtyFlags = -1L;

    public ActivityProbabilitiesBinding(DataBindingComponent bindingComponent, View root) {
        // Asks for one slot, index 0, which holds the root LinearLayout; the null means no
        // included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private ActivityProbabilitiesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        // Clears the tag the layout used to locate the view during mapping.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, since 0x1 is the only bit in use.
            mDirtyFlags = 0x1L;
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
        // The layout declares no variables, so every id is unknown.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
