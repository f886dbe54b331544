/*
 * Connects the rate and later buttons of a rating prompt to a DalneRelListener. The button fields
 * and the listener field come from DalneRelBinding, which receives the two buttons through its
 * constructor. setListener stores the listener and raises a dirty bit, and executeBindings clears
 * the bits under the lock and attaches reusable click wrappers that forward to the listener. A
 * null listener removes both wrappers from the buttons.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;

import ratinglisteners.DalneRelListener;

/**
 * Binds fragment_ask_rating: the rate button calls onRateClick, the later button onLaterClick.
 */
public class FragmentDalneRelBinding extends DalneRelBinding {
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout container;
    private OnRateClickListener mOnRateClickListener;
    private OnLaterClickListener mOnLaterClickListener;
    // 0x1 listener, 0x2 rebind everything
    private long mDirtyFlags = -1L;

    public FragmentDalneRelBinding(DataBindingComponent bindingComponent, View root) {
        // Three views are mapped: index 0 is the root LinearLayout, 1 the rate button and 2 the
        // later button, which are handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentDalneRelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[1], (Button) bindings[2]);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        // rateButton and laterButton are usable here because the superclass constructor has
        // already assigned them; clearing the tags removes the markers mapBindings read.
        this.rateButton.setTag(null);
        this.laterButton.setTag(null);
        setRootTag(root);
        // Ensures the first rebinding pass reaches both buttons whether or not a listener has been
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is inside the 0x3 mask tested in executeBindings, so overwriting a pending 0x1
            // still rebinds the listener.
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
        // 76 is the id of the listener variable.
        if (76 == variableId) {
            setListener((DalneRelListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setListener(DalneRelListener listener) {
        this.listener = listener;
        synchronized (this) {
            // OR preserves a pending full rebind, for example 0x2 becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Swapping the flags out under the lock lets a concurrent setListener raise a new bit
            // that survives this pass.
            mDirtyFlags = 0L;
        }
        DalneRelListener listener = this.listener;
        OnRateClickListener onRateClickListener = null;
        OnLaterClickListener onLaterClickListener = null;
        // A null listener leaves every button without a click listener.
        if ((dirtyFlags & 0x3L) != 0 && listener != null) {
            if (this.mOnRateClickListener == null) {
                this.mOnRateClickListener = new OnRateClickListener();
            }
            // The wrapper is created once and retargeted on later passes; with a non-null listener
            // setValue returns the wrapper itself.
            onRateClickListener = this.mOnRateClickListener.setValue(listener);
            if (this.mOnLaterClickListener == null) {
                this.mOnLaterClickListener = new OnLaterClickListener();
            }
            onLaterClickListener = this.mOnLaterClickListener.setValue(listener);
        }
        // Also taken when the listener is null, so that null reaches both buttons and their old
        // click listeners are removed.
        if ((dirtyFlags & 0x3L) != 0) {
            this.rateButton.setOnClickListener(onRateClickListener);
            this.laterButton.setOnClickListener(onLaterClickListener);
        }
    }

    /**
     * Forwards a click on the rate button, with the clicked view, to onRateClick of the listener
     * it holds.
     */
    public static class OnRateClickListener implements View.OnClickListener {
        private DalneRelListener value;

        public OnRateClickListener setValue(DalneRelListener value) {
            this.value = value;
            // A null result tells executeBindings to leave the button without a click listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onRateClick(arg0);
        }
    }

    /**
     * Same pattern as the rate wrapper, but calls onLaterClick.
     */
    public static class OnLaterClickListener implements View.OnClickListener {
        private DalneRelListener value;

        public OnLaterClickListener setValue(DalneRelListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onLaterClick(arg0);
        }
    }
}
