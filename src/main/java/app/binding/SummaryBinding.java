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
     * Views map by position: textView4, textView5 and textView6 fill textView1, textView2 and
     * textView3 in order.
     */
    protected SummaryBinding(Object obj, View view, int i, TextView textView4, TextView textView5, TextView textView6) {
        super(obj, view, i);
        this.textView1 = textView4;
        this.textView2 = textView5;
        this.textView3 = textView6;
    }
}
