package grid;

import java.util.List;

import result.NumberMarker;
import ticket.DrawNumber;
import ticket.GridNumber;

/**
 * A view that shows one grid, optionally against a draw: its numbers, the Superzahl, the draw's
 * numbers to highlight and the prize ranks to price a win with.
 */
public interface FilledGrid {

    void setSuperNumber(String superNumber);

    void setResult(DrawNumber result);

    void setHighlightNumbers(List<GridNumber> highlightNumbers);

    void setPrizeTiers(List<NumberMarker> prizeTiers);
}
