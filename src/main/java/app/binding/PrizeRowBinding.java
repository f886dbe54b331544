package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import prizeitems.PrizeItem;

/**
 * Holds the two text views of a prize row and the PrizeItem bound into them.
 */
public abstract class PrizeRowBinding extends ViewDataBinding {

    public final TextView firstText;
    public final TextView secondText;

    protected PrizeItem viewModel;

    protected PrizeRowBinding(Object bindingComponent, View view, int localFieldCount, TextView firstText, TextView secondText) {
        super(bindingComponent, view, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
