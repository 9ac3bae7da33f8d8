package random;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks random indexes of a list, for showing a few of its entries.
 */
public class RandomIndexPicker {

    /**
     * Returns count indexes in [0, size), in random order and without repeats as long as count
     * is at most size. A larger count goes on with a new random round of all indexes, so every
     * one of the count values is still a valid index. size must be positive when count is.
     */
    public static int[] pick(int size, int count) {
        int[] result = new int[Math.max(count, 0)];
        List<Integer> round = new ArrayList<>();
        for (int i = 0; i < result.length; i++) {
            if (round.isEmpty()) {
                for (int j = 0; j < size; j++) {
                    round.add(j);
                }
                Collections.shuffle(round);
            }
            result[i] = round.remove(round.size() - 1);
        }
        return result;
    }
}
