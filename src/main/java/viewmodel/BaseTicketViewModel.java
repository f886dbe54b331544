package viewmodel;

import android.content.Context;

import androidx.databinding.BaseObservable;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import games.PlayedGame;
import prizeitems.PrizeItem;
import result.NumberMarker;

/**
 * A side game (Spiel 77, Super 6) of a draw: its winning number and one prize item per known
 * tier, tier 1 first.
 */
public class BaseTicketViewModel extends BaseObservable {

    protected final Context context;
    protected final PlayedGame game;
    public final List<PrizeItem> prizeItems = new ArrayList<>();

    public BaseTicketViewModel(Context context, Currency currency, PlayedGame game, List<String> rankNames) {
        this.context = context;
        this.game = game;
        for (NumberMarker tier : game.getTiers()) {
            prizeItems.add(new PrizeItem(context, currency, rankNames, tier));
        }
    }

    public String getGameCode() {
        return game.getCode();
    }

    public String getNumber() {
        return game.getWinningNumbers() != null ? game.getWinningNumbers() : "";
    }

    /**
     * The game's winning number; empty while the game is not drawn.
     */
    public String getWinningsText() {
        return getNumber();
    }
}
