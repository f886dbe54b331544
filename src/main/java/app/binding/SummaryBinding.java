package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import prizeitems.PrizeRowItem;

public abstract class SummaryBinding extends ViewDataBinding {
    public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;

    protected PrizeRowItem summaryModel;

    /**
     * Views map by position: the three text views fill textView1, textView2 and textView3 in
     * order.
     */
    protected SummaryBinding(Object bindingComponent, View view, int localFieldCount, TextView textView1, TextView textView2, TextView textView3) {
        super(bindingComponent, view, localFieldCount);
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }
}
