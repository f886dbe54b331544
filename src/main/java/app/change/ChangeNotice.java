/*
 * An application event that carries the kind of change it announces.
 */
package app.change;

import appbase.AppEvent;

public class ChangeNotice extends AppEvent {
    private final ChangeType changeType;

    public ChangeNotice(ChangeType changeType) {
        this.changeType = changeType;
    }
}
