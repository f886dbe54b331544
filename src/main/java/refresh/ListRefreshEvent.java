package refresh;

/**
 * Posted when a ticket was saved or deleted: lists of tickets are out of date.
 */
public class ListRefreshEvent {
}
