/*
 * Connects the yes and no buttons of a feedback prompt to an AskFeedbackListener through the
 * data-binding library. The public constructor maps the tagged views, marks everything dirty and
 * asks for a rebind. setListener stores the listener and raises its dirty bit, and executeBindings
 * later clears the bits and installs or removes the click wrappers. The wrappers are created once
 * and reused, so a new listener only changes their target. The flag word is the state shared
 * between the setters and the rebinding pass, so every read and write of it holds the lock on this
 * binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import askfeedback.AskFeedbackListener;

/**
 * Binds fragment_ask_feedback: the yes and no buttons call the listener.
 */
public class FragmentAskFeedbackBinding extends ViewDataBinding {
    public final Button yesButton;
    public final Button noButton;

    protected AskFeedbackListener listener;

    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout container;
    private OnYesClickListener mOnYesClickListener;
    private OnNoClickListener mOnNoClickListener;
    // 0x1 listener, 0x2 rebind everything
    private long mDirtyFlags = -1L;

    public FragmentAskFeedbackBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings gathers three tagged views into the array: index 0 is the root LinearLayout,
        // 1 the yes button and 2 the no button. The null table means no view is looked up by id
        // alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentAskFeedbackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.yesButton = (Button) bindings[1];
        this.noButton = (Button) bindings[2];
        this.container = (LinearLayout) bindings[0];
        // Clearing the tags removes the binding markers that mapBindings read, and setRootTag then
        // lets the library find this binding again from its root view.
        this.container.setTag(null);
        this.yesButton.setTag(null);
        this.noButton.setTag(null);
        setRootTag(root);
        // Makes the first rebinding pass set the click listeners of both buttons even when no
        // listener has been supplied yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Both the full-rebind bit and the listener bit fall inside the 0x3 mask that
            // executeBindings tests, so replacing a pending listener bit with 0x2 loses no work.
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
            setListener((AskFeedbackListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setListener(AskFeedbackListener listener) {
        this.listener = listener;
        synchronized (this) {
            // OR keeps a pending full rebind: right after construction the flags are 0x2, and
            // setting a listener makes them 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers of variable 76 before scheduling the rebinding pass.
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given zero observed fields, so no field change can arrive that needs
        // a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing the flags in one locked step means a setListener call that
            // arrives during this pass raises a fresh bit and schedules another pass, rather than
            // being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        AskFeedbackListener listener = this.listener;
        OnYesClickListener onYesClickListener = null;
        OnNoClickListener onNoClickListener = null;
        // A null listener leaves every button without a click listener.
        if ((dirtyFlags & 0x3L) != 0 && listener != null) {
            if (this.mOnYesClickListener == null) {
                this.mOnYesClickListener = new OnYesClickListener();
            }
            // setValue returns the wrapper itself for a non-null listener, and the guard above
            // ensures the listener is non-null here.
            onYesClickListener = this.mOnYesClickListener.setValue(listener);
            if (this.mOnNoClickListener == null) {
                this.mOnNoClickListener = new OnNoClickListener();
            }
            onNoClickListener = this.mOnNoClickListener.setValue(listener);
        }
        // Runs whenever either bit is set, so a listener set to null still gets here and detaches
        // both wrappers by passing null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.yesButton.setOnClickListener(onYesClickListener);
            this.noButton.setOnClickListener(onNoClickListener);
        }
    }

    public static FragmentAskFeedbackBinding bind(View view) {
        // Binds a view that was already inflated from fragment_ask_feedback, using the default
        // binding component.
        return (FragmentAskFeedbackBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                com.draretra.lotto649germany.R.layout.fragment_ask_feedback);
    }

    /**
     * Forwards a click on the yes button, with the clicked view, to onYesClick of the listener it
     * last received.
     */
    public static class OnYesClickListener implements View.OnClickListener {
        private AskFeedbackListener value;

        public OnYesClickListener setValue(AskFeedbackListener value) {
            this.value = value;
            // Returning null for a null listener lets the caller clear the button's click listener
            // instead of attaching a wrapper with no target.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onYesClick(arg0);
        }
    }

    /**
     * Same as the yes wrapper, but calls onNoClick.
     */
    public static class OnNoClickListener implements View.OnClickListener {
        private AskFeedbackListener value;

        public OnNoClickListener setValue(AskFeedbackListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onNoClick(arg0);
        }
    }
}
