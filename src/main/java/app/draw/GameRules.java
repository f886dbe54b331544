/*
 * Returns fixed sizes, 12 and 1, whatever grid count is passed.
 */
package app.draw;

public final class GameRules {

    public static int getGameSize(int numberOfGrids) {
        return 12;
    }

    public static int getBonusCount(int numberOfGrids) {
        return 1;
    }

}
