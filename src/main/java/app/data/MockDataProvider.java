/*
 * Generates a fixed-shape block of random test data once and hands out copies: thirty outer keys,
 * each mapping thirty inner keys to thirty random strings.
 */
package app.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MockDataProvider {

    public static final Map<String, Map<String, List<String>>> cache = new LinkedHashMap<>();

    public static Random random = new Random();

    public static Map<String, Map<String, List<String>>> getData() {
        populate();
        // The copy is a plain HashMap, so the LinkedHashMap key order is lost, and the inner maps
        // and lists are shared rather than copied.
        return new HashMap<>(cache);
    }

    public static String randomText() {
        // Adds 0 to 19 extra characters, so the text is 1 to 20 characters long before the index
        // suffix.
        int length = random.nextInt(20);
        String text = "五";
        for (int i = 0; i < length; i++) {
            text += "五";
        }
        return text;
    }

    public static void populate() {
        // Fills the cache only on the first call; later calls see a non-empty cache and return at
        // once.
        if (!cache.isEmpty()) return;
        for (int i = 0; i < 30; i++) {
            Map<String, List<String>> item = new HashMap<>();
            for (int j = 0; j < 30; j++) {
                List<String> results = new ArrayList<>();
                for (int k = 0; k < 30; k++) {
                    results.add(randomText() + k);
                }
                item.put("一二三四五六七八九" + j, results);
            }
            cache.put("一二三四五六七八九" + i, item);
        }
    }
}
