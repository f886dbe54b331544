/*
 * An AppEvent subtype that adds no fields or methods of its own.
 */
package data.results.error;

import appbase.AppEvent;

public class EmptyResultException extends AppEvent {
}
