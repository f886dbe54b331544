/*
 * Checks the storage converters: amounts to and from whole cents, booleans to and from longs, and
 * Joda dates and date-times through milliseconds and back unchanged.
 */
package util.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.junit.Test;

import java.math.BigDecimal;

public class ConvertersTest {

    @Test
    public void storageFormsRoundTrip() {
        // toCents drops the third decimal: 1.239 gives 123, not 124.
        assertEquals(123, AmountConverter.toCents(new BigDecimal("1.239")));
        assertEquals(new BigDecimal("1.23"), AmountConverter.fromCents(123));
        assertEquals(1L, BooleanConverter.toLong(true));
        // -1 reads as true and 0 as false, so the check is not equality with 1.
        assertTrue(BooleanConverter.toBoolean(-1));
        assertFalse(BooleanConverter.toBoolean(0));
        LocalDate date = new LocalDate(2024, 3, 31);
        assertEquals(date, DateConverter.millisToDate(DateConverter.dateToMillis(date)));
        LocalDateTime time = new LocalDateTime(2024, 3, 31, 20, 25);
        assertEquals(time, DateConverter.millisToDateTime(DateConverter.dateTimeToMillis(time)));
    }
}
