package gridevent;

/**
 * The user asked for a random grid of this many numbers.
 */
public class GenerateGridEvent {

    private final int count;

    public GenerateGridEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
