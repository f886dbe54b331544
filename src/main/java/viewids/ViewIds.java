/*
 * Holds one fixed integer constant named layoutId.
 */
package viewids;

public final class ViewIds {
  public static final int layoutId = 2131296426;
}
