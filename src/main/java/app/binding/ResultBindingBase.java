/*
 * Abstract data binding whose constructor takes the root layout, the winnings text and fifteen
 * UserFilledGridView grids from a subclass and stores each in a public final field. The subclass
 * keeps the DrawViewModel it binds in the protected viewModel field and fills the views from it.
 * Nothing in this class reads that field or writes to a view.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.draretra.lotto649germany.presentation.common.view.userFilledGrid.UserFilledGridView;

import app.ticket2.DrawViewModel;

/**
 * Holds the views of draw_detail_child_winnings that a subclass binds to one ticket's
 * DrawViewModel: the side-game block, the winnings text and fifteen grids.
 */
public abstract class ResultBindingBase extends ViewDataBinding {

    public final RelativeLayout rootLayout;
    public final TextView winningsTextView;
    /**
     * The fields are declared in numeric order, unlike the constructor's parameters, which follow
     * the order of the names.
     */
    public final UserFilledGridView number1;
    public final UserFilledGridView number2;
    public final UserFilledGridView number3;
    public final UserFilledGridView number4;
    public final UserFilledGridView number5;
    public final UserFilledGridView number6;
    public final UserFilledGridView number7;
    public final UserFilledGridView number8;
    public final UserFilledGridView number9;
    public final UserFilledGridView number10;
    public final UserFilledGridView number11;
    public final UserFilledGridView number12;
    public final UserFilledGridView number13;
    public final UserFilledGridView number14;
    public final UserFilledGridView number15;

    /**
     * Stays null until a subclass assigns it, since this class never sets it.
     */
    protected DrawViewModel viewModel;

    /**
     * The grids come in the alphabetical order of their names (number1, number10 to number15,
     * number2 to number9), so number i is the view tagged binding_(i+1).
     */
    protected ResultBindingBase(Object bindingComponent, View root, int localFieldCount,
            RelativeLayout rootLayout, TextView winningsTextView, UserFilledGridView number1,
            UserFilledGridView number10, UserFilledGridView number11, UserFilledGridView number12,
            UserFilledGridView number13, UserFilledGridView number14, UserFilledGridView number15,
            UserFilledGridView number2, UserFilledGridView number3, UserFilledGridView number4,
            UserFilledGridView number5, UserFilledGridView number6, UserFilledGridView number7,
            UserFilledGridView number8, UserFilledGridView number9) {
        // All fifteen grids share one type, so swapping two number arguments in a subclass's call
        // still compiles but puts grids in the wrong fields; each assignment below pairs a field
        // only with the parameter of the same name.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.winningsTextView = winningsTextView;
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
        this.number15 = number15;
    }
}
