/*
 * Abstract base for the rating prompt's binding. Subclasses implement setListener, which stores
 * the listener that the rate and later buttons call. bind() resolves the concrete binding for an
 * inflated view.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ratinglisteners.DalneRelListener;

/**
 * Holds the buttons of fragment_ask_rating and the listener they call.
 */
public abstract class DalneRelBinding extends ViewDataBinding {
    public final Button rateButton;
    public final Button laterButton;

    protected DalneRelListener listener;

    protected DalneRelBinding(Object bindingComponent, View root, int localFieldCount, Button rateButton, Button laterButton) {
        super(bindingComponent, root, localFieldCount);
        this.rateButton = rateButton;
        this.laterButton = laterButton;
    }

    public abstract void setListener(DalneRelListener listener);

    public static DalneRelBinding bind(View view) {
        // Resolves the binding class registered for fragment_ask_rating through the default
        // component; the cast assumes the view was inflated from that layout.
        return (DalneRelBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                com.draretra.lotto649germany.R.layout.fragment_ask_rating);
    }
}
