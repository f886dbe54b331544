/*
 * Checks that rollBackDraws steps a date back over the Wednesday and Saturday draw days: the start
 * day is never counted, so one step from a Wednesday reaches the Saturday before, and zero steps
 * return the date itself.
 */
package app.draw;

import static org.junit.Assert.assertEquals;

import org.joda.time.LocalDate;
import org.junit.Test;

public class DrawDateRollbackTest {

    private final DrawDateRollback rollback = new DrawDateRollback();

    @Test
    public void stepsBackOverWednesdaysAndSaturdays() {
        LocalDate wednesday = new LocalDate(2024, 1, 10);
        assertEquals(new LocalDate(2024, 1, 6), rollback.rollBackDraws(wednesday, 1));
        assertEquals(new LocalDate(2024, 1, 3), rollback.rollBackDraws(wednesday, 2));
        LocalDate saturday = new LocalDate(2024, 1, 13);
        assertEquals(new LocalDate(2024, 1, 10), rollback.rollBackDraws(saturday, 1));
        assertEquals(new LocalDate(2024, 1, 6), rollback.rollBackDraws(saturday, 2));
        assertEquals(saturday, rollback.rollBackDraws(saturday, 0));
    }
}
