/*
 * Round-trips the model classes through an Android Parcel under Robolectric and checks each field
 * that is read back. roundTrip writes a value, rewinds the parcel and rebuilds the value through
 * the class's CREATOR. Each test fills an object, passes it through roundTrip and compares the
 * copy field by field. The ticket test also checks copy(), and the prize test checks which value
 * its parcel form starts with.
 */
package briralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Currency;

import app.draw.Lotto649Prize;
import app.ticket.DrawNumber;
import coupon.OptionEntry;
import ticket.Draw;
import ticket.GridNumber;
import ticket.Ticket;

/**
 * Every field of the Parcelable model classes survives a parcel round trip.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelParcelTest {

    /**
     * Writes with flags 0, then rewinds to position 0 before reading; writing leaves the position
     * at the end, so without the rewind the creator would read past the data. The parcel is
     * recycled in finally, so it returns to the pool even when the creator throws, and the rebuilt
     * object must not keep using it.
     */
    static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void statsRecordKeepsItsFields() {
        Coupon coupon = new Coupon(new DrawNumber((short) 18, "LOTTO649DE"), 42);
        coupon.setWeeks(520);
        coupon.setStartDate(new LocalDate(2014, 1, 4));
        coupon.getEntries().add(new DatedEntry(new LocalDate(2016, 9, 21), new BigDecimal("45000000.00"), "NRW"));
        Selection selection = new Selection();
        selection.setGame(Draw.SPECIAL);
        selection.setBonus((short) 7);
        selection.setCount(88);
        selection.setDate(new LocalDate(2024, 1, 6));
        coupon.getSelections().add(selection);

        // The nested entry and selection are read from the copy, so they must survive as part of
        // the coupon's own parcel form and not only the top-level fields.
        Coupon copy = roundTrip(coupon, Coupon.CREATOR);
        assertEquals(42, copy.getSequence());
        assertEquals(18, copy.getGame().getNumber());
        assertEquals(520, copy.getWeeks());
        assertEquals(new LocalDate(2014, 1, 4), copy.getStartDate());
        DatedEntry entry = copy.getEntries().get(0);
        assertEquals(new BigDecimal("45000000.00"), entry.getAmount());
        assertEquals("NRW", entry.getLabel());
        Selection selected = copy.getSelections().get(0);
        assertEquals(Draw.SPECIAL, selected.getGame());
        assertEquals(7, selected.getBonus());
        assertEquals(88, selected.getCount());
        assertEquals(new LocalDate(2024, 1, 6), selected.getDate());
    }

    @Test
    public void ticketKeepsItsFieldsAndCopiesAsNew() {
        Ticket ticket = new Ticket(new DrawNumber((short) 18, "LOTTO649DE"), 5);
        ticket.setName("Büro");
        ticket.setDate(new LocalDate(2024, 2, 3));
        ticket.setQuantity(8);
        ticket.setNotify(true);
        ticket.getOptions().add(new OptionEntry("TICKET_NUMBER_OPTION", "1234567"));
        ticket.getGrids().add(new ticket.DrawNumber());
        GridNumber number = new GridNumber();
        number.setNumber((short) 49);
        ticket.getGrids().get(0).addNumber(number);
        ticket.getGrids().get(0).setId(9);

        Ticket copy = roundTrip(ticket, Ticket.CREATOR);
        assertEquals(5, copy.getId());
        assertEquals("Büro", copy.getName());
        assertEquals(new LocalDate(2024, 2, 3), copy.getDate());
        assertEquals(8, copy.getQuantity());
        assertTrue(copy.isNotify());
        assertEquals("1234567", copy.getOptions().get(0).getValue());
        // GridNumber is compared with equals, so this passes only if its equals treats the
        // read-back number as the one that was written.
        assertEquals(number, copy.getGrids().get(0).getNumbers().get(0));
        assertEquals(9, copy.getGrids().get(0).getId());

        // copy() runs on the original, not the parcel copy: the ticket and its grid come back with
        // id -1, the id the other tests give tickets before an insert, while the name is kept.
        Ticket duplicate = ticket.copy();
        assertEquals(-1, duplicate.getId());
        assertEquals(-1, duplicate.getGrids().get(0).getId());
        assertEquals("Büro", duplicate.getName());
    }

    @Test
    public void prizeRulesKeepTheirCurrency() {
        // Parcelling the round-tripped prize again and reading one string checks that its parcel
        // form starts with the currency code, so the currency survived the first trip.
        Lotto649Prize prize = roundTrip(new Lotto649Prize(Currency.getInstance("EUR")), Lotto649Prize.CREATOR);
        Parcel parcel = Parcel.obtain();
        prize.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("EUR", parcel.readString());
        parcel.recycle();
    }
}
