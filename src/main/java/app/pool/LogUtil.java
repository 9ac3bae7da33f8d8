/*
 * Holds logging constants and entry points whose bodies are empty, so a call costs only the
 * evaluation of its arguments.
 */
package app.pool;

// Logging is disabled; the log methods do nothing.
public final class LogUtil {

    public static final boolean LOGGABLE = false;
    public static final int MAX_TAG_LENGTH = 127;

    public static String truncate(String tag) {
        // Tags longer than 127 characters are cut to their first 126; for example, a 200-character
        // tag becomes 126 characters.
        if (tag.length() > MAX_TAG_LENGTH) {
            return tag.substring(0, MAX_TAG_LENGTH - 1);
        }
        return tag;
    }

    public static void logInfo(String message) {
    }

    public static void logFormat(String message, Object rawArg) {
    }

    public static void logPair(String message, Object arg1, Object arg2) {
    }

    public static void logTriple(String message, Object arg1, Object arg2, Object arg3) {
    }

    public static void noop() {
    }
}
