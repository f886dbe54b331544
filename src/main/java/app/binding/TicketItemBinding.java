/*
 * Data binding for ticket_item that writes a ticket's name, date, grid count and draw count into
 * four text views. setTicket sets dirty bit 0x1 and invalidateAll sets 0x2, and each requests a
 * rebind. executeBindings runs later, clears the flags under the lock and rewrites all four texts
 * whenever either bit is set. The constructor calls invalidateAll, so the texts are written on the
 * first pass even before a ticket arrives.
 */
package app.binding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.draretra.lotto649germany.R;
import format.DateFormatter;
import ticket.Ticket;

/**
 * Binds ticket_item, one ticket of the tickets tab, to its Ticket (variable ticket).
 */
public class TicketItemBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout container;
    public final TextView nameView;
    public final TextView dateView;
    public final TextView gridsView;
    public final TextView drawsView;
    private Ticket ticket;
    // 0x1 ticket, 0x2 rebind everything
    private long mDirtyFlags = -1L;

    public TicketItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings gathers the five tagged views into an array: the container at index 0, then
        // the name, date, grids and draws texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private TicketItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        this.nameView = (TextView) bindings[1];
        this.dateView = (TextView) bindings[2];
        this.gridsView = (TextView) bindings[3];
        this.drawsView = (TextView) bindings[4];
        this.container.setTag(null);
        this.nameView.setTag(null);
        this.dateView.setTag(null);
        this.gridsView.setTag(null);
        this.drawsView.setTag(null);
        setRootTag(root);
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
        // 77 is the id of the ticket variable.
        if (77 == variableId) {
            // Any other variable id returns false so the caller knows the layout does not declare
            // it.
            setTicket((Ticket) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies this binding's property callbacks, then schedules executeBindings rather than
        // writing the views here.
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags in one locked step keeps a setTicket that arrives during
        // the pass from being lost: it sets a fresh bit and requests another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String nameViewText = null;
        String dateViewText = null;
        String gridsViewText = null;
        String drawsViewText = null;
        // A null ticket leaves every text empty.
        if ((dirtyFlags & 0x3L) != 0 && ticket != null) {
            // All strings come from the root view's context, so they follow that context's locale
            // and resources; an empty name falls back to the default ticket label.
            Context context = getRoot().getContext();
            nameViewText = ticket.getName().isEmpty() ? context.getString(R.string.lbl_ticket_default_name) : ticket.getName();
            dateViewText = DateFormatter.format(context, ticket.getDate());
            // The grid count serves both to pick the plural form for the current locale and as the
            // number formatted into it; for three grids, 3 selects the form and fills the
            // placeholder.
            gridsViewText = context.getResources().getQuantityString(R.plurals.lbl_ticket_grid_count, ticket.getGrids().size(), ticket.getGrids().size());
            // getQuantity() plays the same two roles for the draw-count plural.
            drawsViewText = context.getResources().getQuantityString(R.plurals.lbl_ticket_draw_count, ticket.getQuantity(), ticket.getQuantity());
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nameView, nameViewText);
            TextViewBindingAdapter.setText(this.dateView, dateViewText);
            TextViewBindingAdapter.setText(this.gridsView, gridsViewText);
            TextViewBindingAdapter.setText(this.drawsView, drawsViewText);
        }
    }
}
