/*
 * Callbacks the ticket detail layout's bindings invoke for field clicks, option and toggle changes
 * and quantity focus; each gets the view that fired it.
 */
package ticket;

import android.view.View;

/**
 * The ticket screen's handlers that fragment_ticket_detail's binding calls.
 */
public interface TicketActions {

    void onDateFieldClick(View view);

    void onOptionBChanged(View view);

    void onOptionGChanged(View view);

    void onOptionQChanged(View view);

    void onNotifyToggleChanged(View view);

    void onOptionMChanged(View view);

    void onQuantityFocusChanged(View view, boolean hasFocus);

    void onOpenMainClick(View view);
}
