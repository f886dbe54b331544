package grid;

/**
 * Posted when a ticket's grids were saved.
 */
public class GridsUpdatedEvent {
}
