package gridevent;

import ticket.DrawNumber;

/**
 * A grid saved or deleted in the grid screen, handed to the ticket screen.
 */
public class GridEvent {

    private final DrawNumber drawNumber;
    private final GridAction action;

    public GridEvent(DrawNumber drawNumber, GridAction action) {
        this.drawNumber = drawNumber;
        this.action = action;
    }

    public DrawNumber getDrawNumber() {
        return drawNumber;
    }

    public GridAction getAction() {
        return action;
    }
}
