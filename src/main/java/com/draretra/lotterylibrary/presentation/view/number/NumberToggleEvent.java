/*
 * Immutable message sent by GridNumberView on the default EventBus when a user selects or
 * deselects a number. It carries the action, the draw type and the number.
 */
package com.draretra.lotterylibrary.presentation.view.number;

import ticket.Draw;

public class NumberToggleEvent {

    private final ToggleAction action;
    private final Draw lotteryType;
    private final short number;

    public NumberToggleEvent(final ToggleAction action, final Draw lotteryType, final short number) {
        this.action = action;
        this.lotteryType = lotteryType;
        this.number = number;
    }

    public short getNumber() {
        return number;
    }

    public Draw getLotteryType() {
        return lotteryType;
    }

    public enum ToggleAction {
        SELECT,
        DESELECT
    }

}
