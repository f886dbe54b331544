package result;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

import games.PlayedGame;
import ticket.GridNumber;

/**
 * One draw of a lottery: its date, the drawn numbers (six NORMAL ones and the Superzahl as
 * SPECIAL), its prize ranks (class 1 at index 0; empty until the prizes are known) and its side
 * games.
 */
public class DrawInfo {

    private final long id;
    private final LocalDate date;
    private final List<GridNumber> drawnNumbers = new ArrayList<>();
    private final List<NumberMarker> markers = new ArrayList<>();
    private final List<PlayedGame> playedGames = new ArrayList<>();

    public DrawInfo(long id, LocalDate date) {
        this.id = id;
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public LocalDate getDate() {
        return date;
    }

    public List<GridNumber> getDrawnNumbers() {
        return drawnNumbers;
    }

    public List<NumberMarker> getMarkers() {
        return markers;
    }

    public List<PlayedGame> getPlayedGames() {
        return playedGames;
    }
}
