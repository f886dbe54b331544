/*
 * An AppEvent subtype that adds no fields or methods of its own.
 */
package data.error;

import appbase.AppEvent;

public class EmptyDataException extends AppEvent {
}
