package pinyin;

import com.rendatro.bean.SortDrivingCoachBean;
import com.rendatro.bean.SortDrivingSchoolBean;
import com.rendatro.bean.SortModelBean;

import java.util.Comparator;

/**
 * Orders cities, schools and coaches by the first letter of their pinyin (their sort letters):
 * "@" entries come first, "#" entries (names that start with no letter) last, the rest from A to
 * Z. An entry without sort letters goes with the "#" ones.
 */
public class PinyinComparator implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {
        String l1 = letters(o1);
        String l2 = letters(o2);
        if (l1.equals(l2)) {
            return 0;
        }
        if (l1.equals("@") || l2.equals("#")) {
            return -1;
        }
        if (l1.equals("#") || l2.equals("@")) {
            return 1;
        }
        return l1.compareTo(l2);
    }

    private static String letters(Object o) {
        String letters = null;
        if (o instanceof SortModelBean) {
            letters = ((SortModelBean) o).getSortLetters();
        } else if (o instanceof SortDrivingSchoolBean) {
            letters = ((SortDrivingSchoolBean) o).getSortLetters();
        } else if (o instanceof SortDrivingCoachBean) {
            letters = ((SortDrivingCoachBean) o).getSortLetters();
        }
        return letters == null || letters.isEmpty() ? "#" : letters;
    }
}
