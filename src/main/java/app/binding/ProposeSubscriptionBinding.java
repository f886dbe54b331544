/*
 * Abstract data binding for fragment_propose_subscription. It keeps the three button views that
 * its subclass passes in, and a listener that the subclass's setListener stores. bind(view) looks
 * up the binding for a view of that layout that is already inflated.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import subscriptionlisteners.ProposeSubscriptionListener;

/**
 * Holds the buttons of fragment_propose_subscription and the listener they call.
 */
public abstract class ProposeSubscriptionBinding extends ViewDataBinding {
    public final Button acceptButton;
    public final Button deferButton;
    public final Button declineButton;

    protected ProposeSubscriptionListener listener;

    protected ProposeSubscriptionBinding(Object bindingComponent, View root, int localFieldCount, Button acceptButton, Button deferButton, Button declineButton) {
        super(bindingComponent, root, localFieldCount);
        this.acceptButton = acceptButton;
        this.deferButton = deferButton;
        this.declineButton = declineButton;
    }

    public abstract void setListener(ProposeSubscriptionListener listener);

    /**
     * Asks the default component for the view's binding, checked against this layout id; the cast
     * throws ClassCastException if the result is not a ProposeSubscriptionBinding.
     */
    public static ProposeSubscriptionBinding bind(View view) {
        return (ProposeSubscriptionBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                com.draretra.lotto649germany.R.layout.fragment_propose_subscription);
    }
}
