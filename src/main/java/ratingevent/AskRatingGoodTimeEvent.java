package ratingevent;

/**
 * The user went back from a draw detail: the rating prompt may be due.
 */
public class AskRatingGoodTimeEvent {
}
