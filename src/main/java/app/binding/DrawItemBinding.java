/*
 * Binds one card of the draw list from one CardViewModel, which setCard stores in the inherited
 * item field: the date, six numbers, the Superzahl, and the Spiel 77, Super 6 and top-prize texts.
 * Views come from two sources: tagged views at indices 0 to 11, and five views found only by id at
 * indices 12 to 16, which go to the parent but are never written here. setCard marks bit 0x1 and
 * queues a rebind; executeBindings rewrites all eleven texts when bit 0x1 or 0x2 is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.draretra.lotto649germany.R;
import item.CardViewModel;

/**
 * Binds draw_item, one card of the draw list, to its CardViewModel (variable card).
 */
public class DrawItemBinding extends ResultCardBinding {

    /**
     * Maps each untagged view's id to its slot in the bindings array; slots 12 to 16 follow the
     * twelve tagged slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rootLayout, 12);
        sViewsWithIds.put(R.id.divider, 13);
        sViewsWithIds.put(R.id.lblSpiel77, 14);
        sViewsWithIds.put(R.id.lblSuper6, 15);
        sViewsWithIds.put(R.id.lblTopPrize, 16);
    }
    // 0x1 card, 0x2 rebind everything
    private long mDirtyFlags = -1L;

    public DrawItemBinding(DataBindingComponent bindingComponent, View root) {
        // Seventeen slots: 0 is the card root, 1 to 11 are the bound text views, and 12 to 16 are
        // the id-only views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    private DrawItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: slots 14, 15 and 16 go
        // in just before slots 9, 10 and 11, and slot 13 is passed last.
        super(bindingComponent, root, 0,
                (CardView) bindings[0],
                (RelativeLayout) bindings[12],
                (TextView) bindings[1],
                (TextView) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[5],
                (TextView) bindings[6],
                (TextView) bindings[7],
                (TextView) bindings[8],
                (TextView) bindings[14],
                (TextView) bindings[9],
                (TextView) bindings[15],
                (TextView) bindings[10],
                (TextView) bindings[16],
                (TextView) bindings[11],
                (View) bindings[13]);
        // Only tagged views get their tag cleared; the views in slots 12 to 16 were found by id,
        // so their tags are left alone.
        this.cardView.setTag(null);
        this.number1.setTag(null);
        this.number2.setTag(null);
        this.number3.setTag(null);
        this.number4.setTag(null);
        this.number5.setTag(null);
        this.number6.setTag(null);
        this.number7.setTag(null);
        this.number8.setTag(null);
        this.number10.setTag(null);
        this.number12.setTag(null);
        this.number14.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x2 outright; under the 0x3 mask in executeBindings, any nonzero value from
            // this method rebinds all eleven views.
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
        // 75 is the id of the card variable.
        if (75 == variableId) {
            setCard((CardViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCard(CardViewModel card) {
        this.item = card;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified, then the rebind is queued; several setCard calls before it runs
        // end in one pass, which reads only the last card.
        notifyPropertyChanged(75);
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
        String number1Text = null;
        String number2Text = null;
        String number3Text = null;
        String number4Text = null;
        String number5Text = null;
        String number6Text = null;
        String number7Text = null;
        String number8Text = null;
        String number10Text = null;
        String number12Text = null;
        String number14Text = null;
        // A null card leaves every text empty.
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            number1Text = item.getDateText();
            number2Text = item.getNumber(0);
            number3Text = item.getNumber(1);
            number4Text = item.getNumber(2);
            number5Text = item.getNumber(3);
            number6Text = item.getNumber(4);
            number7Text = item.getNumber(5);
            number8Text = item.getSuperzahl();
            number10Text = item.getSpiel77Text();
            number12Text = item.getSuper6Text();
            number14Text = item.getTopPrizeText();
        }
        // Example: a fresh binding with no card has flags 0x2, so all eleven views are written
        // with null; after setCard(card) the flags are 0x1 and the views are rewritten from the
        // card.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.number1, number1Text);
            TextViewBindingAdapter.setText(this.number2, number2Text);
            TextViewBindingAdapter.setText(this.number3, number3Text);
            TextViewBindingAdapter.setText(this.number4, number4Text);
            TextViewBindingAdapter.setText(this.number5, number5Text);
            TextViewBindingAdapter.setText(this.number6, number6Text);
            TextViewBindingAdapter.setText(this.number7, number7Text);
            TextViewBindingAdapter.setText(this.number8, number8Text);
            TextViewBindingAdapter.setText(this.number10, number10Text);
            TextViewBindingAdapter.setText(this.number12, number12Text);
            TextViewBindingAdapter.setText(this.number14, number14Text);
        }
    }
}
