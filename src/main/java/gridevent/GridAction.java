package gridevent;

/**
 * What happened to a grid of the ticket being edited.
 */
public enum GridAction {
    NEW,
    UPDATE,
    DELETE
}
