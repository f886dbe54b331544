package data.error;

import apperror.AppEvent;

/**
 * Declares nothing of its own; only the type tells it apart.
 */
public class EmptyDataException extends AppEvent {
}
