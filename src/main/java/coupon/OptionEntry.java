package coupon;

import java.util.Objects;

/**
 * One option of a ticket (TICKET_NUMBER_OPTION with the ticket number as its value,
 * SUPER6_TICKET_OPTION, SPIELL77_TICKET_OPTION, ...). Equality is on the name alone, so a list
 * holds an option whatever its value.
 */
public class OptionEntry {

    private String name;
    private String value = "";

    public OptionEntry() {
    }

    public OptionEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof OptionEntry && Objects.equals(name, ((OptionEntry) object).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
