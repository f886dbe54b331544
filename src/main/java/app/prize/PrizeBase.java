/*
 * Common Parcelable supertype of the side-game prize classes.
 */
package app.prize;

import android.os.Parcelable;

abstract class PrizeBase implements Parcelable {
}
