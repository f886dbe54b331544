package event;

/**
 * A tap on a grid of the ticket screen: the index of the grid in the ticket.
 */
public class GridClickEvent {

    private final int index;

    public GridClickEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
