/*
 * Holds draw-query options made through the nested Builder: a list of DrawNumber values plus the
 * latestOnly and withWinnings flags. Both flags stay false unless their setters are called. The
 * private constructor takes each value from the Builder, so build() is the only way to get a
 * DrawFilter.
 */
package data.loader;

import app.ticket.DrawNumber;

import java.util.ArrayList;
import java.util.List;

public final class DrawFilter {
    private final List<DrawNumber> draws;
    private final boolean latestOnly;
    private final boolean withWinnings;

    private DrawFilter(Builder builder) {
        draws = builder.draws;
        latestOnly = builder.latestOnly;
        withWinnings = builder.withWinnings;
    }

    public boolean isLatestOnly() {
        return latestOnly;
    }

    public List<DrawNumber> getDraws() {
        // Returns a new ArrayList on each call, so a caller that adds or removes entries does not
        // change the filter's own list.
        return new ArrayList<>(draws);
    }

    public boolean isWithWinnings() {
        return withWinnings;
    }

    public static class Builder {
        private final List<DrawNumber> draws = new ArrayList<>();
        private boolean latestOnly = false;
        private boolean withWinnings = false;

        public Builder() {

        }

        public DrawFilter build() {
            return new DrawFilter(this);
        }

        public Builder setLatestOnly(boolean latestOnly) {
            this.latestOnly = latestOnly;
            return this;
        }

        /**
         * Draws keep the order they were added in; duplicates and null are stored as given.
         */
        public Builder addDraw(DrawNumber drawNumber) {
            this.draws.add(drawNumber);
            return this;
        }

        public Builder setWithWinnings(boolean withWinnings) {
            this.withWinnings = withWinnings;
            return this;
        }
    }
}
