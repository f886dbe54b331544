/*
 * Holds result-query options made through the nested Builder: draw numbers, prizes, a ticket id, a
 * date, a winnings id and a withWinnings flag. The private constructor takes each field from the
 * Builder, so build() is the only way to get a ResultFilter. ResultListLoader hands the built
 * filter to ResultQuery.query.
 */
package data.results;

import app.ticket.DrawNumber;

import ticketdata.Prize;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public final class ResultFilter {
    private final boolean withWinnings;
    private final long ticketId;
    private final LocalDate date;
    private final List<DrawNumber> draws;
    private final List<Prize> prizes;
    private final long winningsId;

    private ResultFilter(Builder builder) {
        draws = builder.draws;
        ticketId = builder.ticketId;
        date = builder.date;
        prizes = builder.prizes;
        withWinnings = builder.withWinnings;
        winningsId = builder.winningsId;
    }

    public boolean isWithWinnings() {
        return withWinnings;
    }

    public long getWinningsId() {
        return winningsId;
    }

    public List<DrawNumber> getDraws() {
        return new ArrayList<>(draws);
    }

    /**
     * Unlike getDraws, returns the stored list itself rather than a copy, so changes the caller
     * makes to it show up in the filter.
     */
    public List<Prize> getPrizes() {
        return prizes;
    }

    public long getTicketId() {
        return ticketId;
    }

    public LocalDate getDate() {
        return date;
    }

    public static class Builder {
        /**
         * Both lists start empty; a filter built without addDraw or addPrize carries empty lists,
         * never null.
         */
        private final List<DrawNumber> draws = new ArrayList<>();
        private final List<Prize> prizes = new ArrayList<>();
        /**
         * ticketId and winningsId stay -1 and date stays null unless their setters are called;
         * withWinnings defaults to false.
         */
        private long ticketId = -1;
        private LocalDate date = null;
        private boolean withWinnings = false;
        private long winningsId = -1;

        public Builder() {

        }

        public ResultFilter build() {
            return new ResultFilter(this);
        }

        public Builder setWithWinnings(boolean withWinnings) {
            this.withWinnings = withWinnings;
            return this;
        }

        /**
         * DrawDetailFragment passes its draw id here.
         */
        public Builder setWinningsId(long winningsId) {
            this.winningsId = winningsId;
            return this;
        }

        public Builder addDraw(DrawNumber drawNumber) {
            this.draws.add(drawNumber);
            return this;
        }

        /**
         * Prizes keep the order they were added in, and duplicates are kept.
         */
        public Builder addPrize(Prize prize) {
            this.prizes.add(prize);
            return this;
        }

        public Builder setTicketId(long ticketId) {
            this.ticketId = ticketId;
            return this;
        }

        /**
         * Passing null gives the same state as never calling this setter.
         */
        public Builder setDate(LocalDate date) {
            this.date = date;
            return this;
        }
    }
}
