package datepicker;

import org.joda.time.LocalDate;

/**
 * Immutable once built. Neither field is checked, so either may be null.
 */
public class DateSelectedEvent {
    /*
     * This event will be broadcast when the user selects a new date in the DatePicker.
     */
    private final LocalDate date;
    private final String label;

    public DateSelectedEvent(LocalDate date, String label) {
        this.date = date;
        this.label = label;
    }

    public LocalDate getDate() { return date; }
    public String getLabel() { return label; }
}
