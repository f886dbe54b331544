package ticket;

/**
 * A side-game entry of a ticket: the game's code (SUPER6, SPIEL77) and the number played in it.
 */
public class TicketBuilder {

    private String gameCode;
    private String number;

    public TicketBuilder() {
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
