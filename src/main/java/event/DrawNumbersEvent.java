package event;

import result.DrawInfo;

/**
 * A tap on a draw card of the draw list: the draw to open.
 */
public class DrawNumbersEvent {

    private final DrawInfo draw;

    public DrawNumbersEvent(DrawInfo draw) {
        this.draw = draw;
    }

    public DrawInfo getDraw() {
        return draw;
    }
}
