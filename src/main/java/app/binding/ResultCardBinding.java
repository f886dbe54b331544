/*
 * Holds the views of a result card: a CardView, its RelativeLayout root, fourteen numbered text
 * views and a divider, together with the CardViewModel bound into them. A subclass supplies every
 * view through the constructor, which hands the binding component, root view and observed-field
 * count on to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import item.CardViewModel;

/**
 * Declares no binding logic of its own; subclasses find the views and write the item into them.
 */
public abstract class ResultCardBinding extends ViewDataBinding {

    public final CardView cardView;
    public final RelativeLayout rootLayout;
    public final TextView number1;
    public final TextView number2;
    public final TextView number3;
    public final TextView number4;
    public final TextView number5;
    public final TextView number6;
    public final TextView number7;
    public final TextView number8;
    public final TextView number9;
    public final TextView number10;
    public final TextView number11;
    public final TextView number12;
    public final TextView number13;
    public final TextView number14;
    public final View divider;
    // variables
    protected CardViewModel item;

    /**
     * Parameter order matters: number1 is the sixth argument and number14 the nineteenth, so
     * swapping two arguments silently swaps which field holds which view.
     */
    protected ResultCardBinding(Object bindingComponent, View view, int localFieldCount, CardView cardView, RelativeLayout rootLayout, TextView number1, TextView number2,
                                TextView number3, TextView number4, TextView number5, TextView number6, TextView number7, TextView number8, TextView number9, TextView number10,
                                TextView number11, TextView number12, TextView number13, TextView number14, View divider) {
        // localFieldCount is the number of observable sources ViewDataBinding sets up listener
        // slots for.
        super(bindingComponent, view, localFieldCount);
        this.cardView = cardView;
        this.rootLayout = rootLayout;
        this.number1 = number1;
        this.number2 = number2;
        this.number3 = number3;
        this.number4 = number4;
        this.number5 = number5;
        this.number6 = number6;
        this.number7 = number7;
        this.number8 = number8;
        this.number9 = number9;
        this.number10 = number10;
        this.number11 = number11;
        this.number12 = number12;
        this.number13 = number13;
        this.number14 = number14;
        this.divider = divider;
    }
}
