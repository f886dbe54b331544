/*
 * Connects the accept, defer and decline buttons of a subscription offer to a
 * ProposeSubscriptionListener. The three button fields and the listener field belong to
 * ProposeSubscriptionBinding and are filled through its constructor. Setting the listener raises a
 * dirty bit and requests a rebind. The rebinding pass clears the flags under the lock and gives
 * each button a reusable wrapper that forwards clicks to the listener's matching method. A null
 * listener clears all three click listeners.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;

import subscriptionlisteners.ProposeSubscriptionListener;

/**
 * Binds fragment_propose_subscription: accept, defer and decline buttons call the listener.
 */
public class FragmentProposeSubscriptionBinding extends ProposeSubscriptionBinding {
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout container;
    private OnAcceptClickListener mOnAcceptClickListener;
    private OnDeferClickListener mOnDeferClickListener;
    private OnDeclineClickListener mOnDeclineClickListener;
    // 0x1 listener, 0x2 rebind everything
    private long mDirtyFlags = -1L;

    public FragmentProposeSubscriptionBinding(DataBindingComponent bindingComponent, View root) {
        // Four views are mapped here rather than three: index 0 is the root LinearLayout, and 1 to
        // 3 are the accept, defer and decline buttons in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FragmentProposeSubscriptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Button order in the super call must match the array order, or each button would be wired
        // to the wrong action.
        super(bindingComponent, root, 0, (Button) bindings[1], (Button) bindings[2], (Button) bindings[3]);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.acceptButton.setTag(null);
        this.deferButton.setTag(null);
        // Clears the tags mapBindings read; the button fields are already assigned because the
        // superclass constructor has run.
        this.declineButton.setTag(null);
        setRootTag(root);
        // Starts with a full-rebind bit so all three buttons are set on the first pass, even
        // before a listener exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwriting the flags is harmless because 0x2 lies within the 0x3 mask that also
            // covers the listener bit.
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
            setListener((ProposeSubscriptionListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setListener(ProposeSubscriptionListener listener) {
        this.listener = listener;
        synchronized (this) {
            // OR keeps a pending 0x2, so right after construction setting a listener leaves 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Observers of variable 76 are notified first, then the rebinding pass is requested.
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked (zero fields were given to the superclass), so field
        // changes are ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Consuming the flags atomically lets a concurrent setListener set a new bit that
            // triggers another pass instead of being erased here.
            mDirtyFlags = 0L;
        }
        ProposeSubscriptionListener listener = this.listener;
        OnAcceptClickListener onAcceptClickListener = null;
        OnDeferClickListener onDeferClickListener = null;
        OnDeclineClickListener onDeclineClickListener = null;
        // A null listener leaves every button without a click listener.
        if ((dirtyFlags & 0x3L) != 0 && listener != null) {
            // Each wrapper is created on first use and then kept, so later passes only change the
            // listener it points to.
            if (this.mOnAcceptClickListener == null) {
                this.mOnAcceptClickListener = new OnAcceptClickListener();
            }
            onAcceptClickListener = this.mOnAcceptClickListener.setValue(listener);
            if (this.mOnDeferClickListener == null) {
                this.mOnDeferClickListener = new OnDeferClickListener();
            }
            onDeferClickListener = this.mOnDeferClickListener.setValue(listener);
            if (this.mOnDeclineClickListener == null) {
                this.mOnDeclineClickListener = new OnDeclineClickListener();
            }
            // The guard ensures a non-null listener, so each setValue here returns its wrapper.
            onDeclineClickListener = this.mOnDeclineClickListener.setValue(listener);
        }
        // Also runs with a null listener, passing null to all three buttons so their earlier
        // wrappers are detached.
        if ((dirtyFlags & 0x3L) != 0) {
            this.acceptButton.setOnClickListener(onAcceptClickListener);
            this.deferButton.setOnClickListener(onDeferClickListener);
            this.declineButton.setOnClickListener(onDeclineClickListener);
        }
    }

    /**
     * Forwards a click on the accept button, with its view, to onAcceptClick of the stored
     * listener.
     */
    public static class OnAcceptClickListener implements View.OnClickListener {
        private ProposeSubscriptionListener value;

        public OnAcceptClickListener setValue(ProposeSubscriptionListener value) {
            this.value = value;
            // A null result makes executeBindings give the button no click listener at all.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onAcceptClick(arg0);
        }
    }

    /**
     * Same pattern, forwarding to onDeferClick.
     */
    public static class OnDeferClickListener implements View.OnClickListener {
        private ProposeSubscriptionListener value;

        public OnDeferClickListener setValue(ProposeSubscriptionListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onDeferClick(arg0);
        }
    }

    /**
     * Same pattern, forwarding to onDeclineClick.
     */
    public static class OnDeclineClickListener implements View.OnClickListener {
        private ProposeSubscriptionListener value;

        public OnDeclineClickListener setValue(ProposeSubscriptionListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onDeclineClick(arg0);
        }
    }
}
