package viewmodel;

import android.content.Context;

import androidx.databinding.BaseObservable;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import prizeitems.PrizeRowItem;
import result.DrawInfo;
import result.NumberMarker;
import ticket.Draw;
import ticket.GridNumber;

/**
 * A draw as the draw detail shows it: its drawn numbers and one prize row per known rank.
 */
public abstract class BaseDrawViewModel extends BaseObservable {

    public final List<PrizeRowItem> prizeRows = new ArrayList<>();
    private final DrawInfo drawInfo;

    public BaseDrawViewModel(Context context, Currency currency, DrawInfo drawInfo, List<String> rankNames) {
        this.drawInfo = drawInfo;
        for (NumberMarker marker : drawInfo.getMarkers()) {
            prizeRows.add(new PrizeRowItem(context, currency, rankNames, marker));
        }
    }

    /**
     * The index-th of the six numbers drawn, "" while it is unknown.
     */
    public String getNumber(int index) {
        return numberText(drawInfo, Draw.NORMAL, index);
    }

    public String getSuperzahl() {
        return numberText(drawInfo, Draw.SPECIAL, 0);
    }

    /**
     * The index-th drawn number of the given kind, in drawing order; "" when the draw has fewer.
     */
    public static String numberText(DrawInfo drawInfo, Draw kind, int index) {
        for (GridNumber number : drawInfo.getDrawnNumbers()) {
            if (number.getDraw() == kind && index-- == 0) {
                return String.valueOf(number.getNumber());
            }
        }
        return "";
    }

    public abstract void reset();
}
