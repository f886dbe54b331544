package grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridLayout;

import com.draretra.lotterylibrary.presentation.view.number.GridNumberView;
import com.draretra.lotto649germany.R;

import java.util.ArrayList;
import java.util.List;

import app.draw.GameRules;
import ticket.Draw;
import ticket.DrawNumber;
import ticket.GridNumber;

/**
 * The grid editor's number grid: one GridNumberView for each number 1 to 49, selected when the
 * edited grid holds it. A tap on a cell posts a NumberToggleEvent; the screen hands it back with
 * {@link #toggleNumber(GridNumber)}.
 */
public class NumberGridView extends GridLayout {

    private static final int MIN_NUMBERS = 6;

    private final List<GridNumberView> cells = new ArrayList<>();
    private DrawNumber grid = new DrawNumber();

    public NumberGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.number_grid_view, this);
        for (int i = 0; i < getChildCount(); i++) {
            cells.add((GridNumberView) getChildAt(i));
        }
    }

    public void setGrid(DrawNumber grid) {
        this.grid = grid;
        for (GridNumberView cell : cells) {
            cell.setGnv_isNumberSelected(grid.getNumbers().contains(numberOf(cell)));
        }
    }

    public DrawNumber getGrid() {
        return grid;
    }

    /**
     * A grid can be played with 6 numbers up to the game's size (a system grid).
     */
    public boolean isComplete() {
        int count = 0;
        for (GridNumber number : grid.getNumbers()) {
            if (number.getDraw() == Draw.NORMAL) {
                count++;
            }
        }
        return count >= MIN_NUMBERS && count <= GameRules.getGameSize(1);
    }

    /**
     * Adds the number to the grid, or removes it when the grid holds it, and shows the result.
     */
    public void toggleNumber(GridNumber number) {
        if (!grid.getNumbers().remove(number)) {
            grid.addNumber(number);
        }
        for (GridNumberView cell : cells) {
            GridNumber cellNumber = numberOf(cell);
            if (cellNumber.equals(number)) {
                cell.setGnv_isNumberSelected(grid.getNumbers().contains(cellNumber));
            }
        }
    }

    private static GridNumber numberOf(GridNumberView cell) {
        GridNumber number = new GridNumber();
        number.setNumber(Short.parseShort(cell.getText().toString()));
        number.setDraw(Draw.NORMAL);
        return number;
    }
}
