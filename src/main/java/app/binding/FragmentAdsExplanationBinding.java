/*
 * Connects the ads explanation layout's two buttons to an AdsExplanationListener. setListener
 * stores the listener, marks dirty bit 0x1 and queues a rebind. executeBindings then attaches one
 * click adapter per button, each forwarding to the listener's matching method. The adapters are
 * created on first use and kept, so a later listener only replaces the reference inside them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import adsexplanation.AdsExplanationListener;

/**
 * Binds fragment_ads_explanation: the allow-ads and subscribe buttons call the listener.
 */
public class FragmentAdsExplanationBinding extends ViewDataBinding {
    public final Button allowAdsButton;
    public final Button subscribeButton;

    protected AdsExplanationListener listener;

    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout container;
    /**
     * Created lazily in executeBindings and reused across rebinds; each holds the listener that
     * its button forwards to.
     */
    private OnAllowAdsClickListener mOnAllowAdsClickListener;
    private OnSubscribeClickListener mOnSubscribeClickListener;
    // 0x1 listener, 0x2 rebind everything
    private long mDirtyFlags = -1L;

    public FragmentAdsExplanationBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root LinearLayout, 1 is the allow-ads button and 2 is the
        // subscribe button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentAdsExplanationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.allowAdsButton = (Button) bindings[1];
        this.subscribeButton = (Button) bindings[2];
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.allowAdsButton.setTag(null);
        this.subscribeButton.setTag(null);
        setRootTag(root);
        // Forces a first bind with flag 0x2; with no listener set yet, that bind attaches null
        // click listeners.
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
        // 76 is the id of the listener variable.
        if (76 == variableId) {
            setListener((AdsExplanationListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setListener(AdsExplanationListener listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(76);
        // Notifies observers, then queues the rebind; the buttons get their adapters only when
        // executeBindings runs, not during this call.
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
        // Reads the field once, so both buttons in this pass use the same listener value.
        AdsExplanationListener listener = this.listener;
        OnAllowAdsClickListener onAllowAdsClickListener = null;
        OnSubscribeClickListener onSubscribeClickListener = null;
        // A null listener leaves every button without a click listener.
        if ((dirtyFlags & 0x3L) != 0 && listener != null) {
            if (this.mOnAllowAdsClickListener == null) {
                this.mOnAllowAdsClickListener = new OnAllowAdsClickListener();
            }
            // setValue returns the adapter itself here, because the listener is non-null in this
            // branch.
            onAllowAdsClickListener = this.mOnAllowAdsClickListener.setValue(listener);
            if (this.mOnSubscribeClickListener == null) {
                this.mOnSubscribeClickListener = new OnSubscribeClickListener();
            }
            onSubscribeClickListener = this.mOnSubscribeClickListener.setValue(listener);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Passing null removes any adapter set by an earlier pass, so after setListener(null)
            // the buttons stop forwarding clicks.
            this.allowAdsButton.setOnClickListener(onAllowAdsClickListener);
            this.subscribeButton.setOnClickListener(onSubscribeClickListener);
        }
    }

    public static FragmentAdsExplanationBinding bind(View view) {
        // Resolves the binding class registered for fragment_ads_explanation through the default
        // component; the cast assumes the view is that layout's root.
        return (FragmentAdsExplanationBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                com.draretra.lotto649germany.R.layout.fragment_ads_explanation);
    }

    /**
     * Forwards a click to onAllowAdsClick on the held listener, passing the clicked view.
     */
    public static class OnAllowAdsClickListener implements View.OnClickListener {
        private AdsExplanationListener value;

        public OnAllowAdsClickListener setValue(AdsExplanationListener value) {
            this.value = value;
            // Returns null for a null listener, so the result can go straight to
            // setOnClickListener and clear it; a non-null listener returns this adapter.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // executeBindings attaches this adapter only after setting a non-null value.
            this.value.onAllowAdsClick(arg0);
        }
    }

    /**
     * Same pattern as the allow-ads adapter, forwarding clicks to onSubscribeClick.
     */
    public static class OnSubscribeClickListener implements View.OnClickListener {
        private AdsExplanationListener value;

        public OnSubscribeClickListener setValue(AdsExplanationListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onSubscribeClick(arg0);
        }
    }
}
