/*
 * Immutable choice of which draws DrawQuery reads, built through Builder. addDraw collects
 * lotteries and setDrawId narrows the result to a single draw; the default drawId of -1 means no
 * such limit. build copies the builder's list, so later changes to the builder leave a built
 * filter unchanged.
 */
package drawquery;

import app.ticket.DrawNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Which draws to read: those of the given lotteries, or only the one with the given id (-1 for
 * all).
 */
public final class DrawQueryFilter {
    private final List<DrawNumber> draws;
    private final long drawId;

    private DrawQueryFilter(Builder builder) {
        draws = new ArrayList<>(builder.draws);
        drawId = builder.drawId;
    }

    public List<DrawNumber> getDraws() {
        // Hands back a copy, so callers cannot change the filter's lotteries.
        return new ArrayList<>(draws);
    }

    public long getDrawId() {
        return drawId;
    }

    public static class Builder {
        private final List<DrawNumber> draws = new ArrayList<>();
        private long drawId = -1;

        public Builder() {

        }

        public DrawQueryFilter build() {
            return new DrawQueryFilter(this);
        }

        public Builder addDraw(DrawNumber drawNumber) {
            this.draws.add(drawNumber);
            return this;
        }

        public Builder setDrawId(long drawId) {
            this.drawId = drawId;
            return this;
        }
    }
}
