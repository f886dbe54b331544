/*
 * Draws distinct numbers for a draw by shuffling 1 through numberMax and taking the first
 * numberOfBall, for example six unique values from 1 to 49.
 */
package util.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import ticket.Draw;
import ticket.GridNumber;

public final class TicketGenerator {

    public static List<GridNumber> generateTickets(Draw draw, short numberMax, int numberOfBall) {
        List<Short> numbers = new ArrayList<>();
        for (short number = 1; number <= numberMax; number++) {
            numbers.add(number);
        }

        long time = System.nanoTime();

        // Seeded from nanoTime, so repeated calls normally give different orders.
        Collections.shuffle(numbers, new Random(time));

        List<GridNumber> gridNumbers = new ArrayList<>();
        // numberOfBall must not exceed numberMax, or numbers.get throws IndexOutOfBoundsException.
        for (int i = 0; i < numberOfBall; i++) {
            GridNumber gridNumber = new GridNumber();
            gridNumber.setNumber(numbers.get(i));
            gridNumber.setDraw(draw);

            gridNumbers.add(gridNumber);
        }

        return gridNumbers;
    }

}
