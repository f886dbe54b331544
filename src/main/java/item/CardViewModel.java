/*
 * Turns one DrawInfo into the strings a draw card shows, formatting each one on request with the
 * stored context and currency rather than caching it. Main numbers and the Superzahl come from
 * BaseDrawViewModel.numberText by draw kind and index. Side-game numbers are found by game code
 * among the played games, then spaced digit by digit.
 */
package item;

import android.content.Context;

import java.util.Currency;

import format.CurrencyFormat;
import format.DateFormatter;
import games.PlayedGame;
import numbertext.Spiel77Text;
import numbertext.Super6Text;
import result.DrawInfo;
import ticket.Draw;
import viewmodel.BaseDrawViewModel;

/**
 * One card of the draw list: date, the numbers drawn, the side games' numbers and the first
 * rank's amount.
 */
public class CardViewModel {

    private final Context context;
    private final Currency currency;
    private final DrawInfo draw;

    public CardViewModel(Context context, Currency currency, DrawInfo draw) {
        this.context = context;
        this.currency = currency;
        this.draw = draw;
    }

    public DrawInfo getDraw() {
        return draw;
    }

    public String getDateText() {
        return DateFormatter.format(context, draw.getDate());
    }

    public String getNumber(int index) {
        return BaseDrawViewModel.numberText(draw, Draw.NORMAL, index);
    }

    /**
     * The Superzahl is the first SPECIAL number, at index 0.
     */
    public String getSuperzahl() {
        return BaseDrawViewModel.numberText(draw, Draw.SPECIAL, 0);
    }

    public String getSpiel77Text() {
        return Spiel77Text.format(context, getGameNumber("SPIEL77"));
    }

    public String getSuper6Text() {
        return Super6Text.format(context, getGameNumber("SUPER6"));
    }

    /**
     * The amount of rank 1, unknown while the prizes are not known.
     */
    public String getTopPrizeText() {
        // A draw without markers passes null, which CurrencyFormat shows as the unknown
        // placeholder; otherwise index 0 holds rank 1.
        return CurrencyFormat.format(context, currency,
                draw.getMarkers().isEmpty() ? null : draw.getMarkers().get(0).getAmount());
    }

    /**
     * The first game with a matching code is used; with no match, "" makes the digit text show the
     * placeholder.
     */
    private String getGameNumber(String code) {
        for (PlayedGame game : draw.getPlayedGames()) {
            if (game.getCode().equals(code)) {
                return game.getWinningNumbers();
            }
        }
        return "";
    }
}
