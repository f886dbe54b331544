/*
 * Holds four fixed integer constants named for a rating prompt's title, body and answers.
 */
package stringids;

public final class StringIds {
  public static final int rateBody = 2131886691;

  public static final int rateNo = 2131886704;

  public static final int rateTitle = 2131886086;

  public static final int rateYes = 2131886703;
}
