/*
 * Converts between decimal amounts and whole cents.
 */
package util.convert;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class AmountConverter {

    private static final BigDecimal CENTS_PER_UNIT = new BigDecimal(100);

    public static long toCents(BigDecimal amount) {
        // longValue drops any fraction of a cent: 12.345 becomes 1234.
        return amount.multiply(CENTS_PER_UNIT).longValue();
    }

    public static BigDecimal fromCents(long cents) {
        // Dividing whole cents by 100 at scale 2 is exact, so 1234 gives 12.34.
        return BigDecimal.valueOf(cents).divide(CENTS_PER_UNIT, 2, RoundingMode.HALF_DOWN);
    }

}
