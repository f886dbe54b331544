/*
 * Holds a bet amount and date against a fixed DrawNumber; amount and date are null until set.
 */
package app.wager;

import java.math.BigDecimal;

import app.ticket.DrawNumber;

import org.joda.time.LocalDate;

public final class Wager {

    /**
     * getAmount does not fall back to this constant, so an unset amount returns null.
     */
    public static final BigDecimal ZERO_AMOUNT = BigDecimal.ZERO;
    private BigDecimal amount;
    private LocalDate date;
    private final DrawNumber ticket;

    public Wager(DrawNumber ticket) {
        this.ticket = ticket;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public LocalDate getDate() {
        return date;
    }

    public DrawNumber getTicket() {
        return ticket;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

}
