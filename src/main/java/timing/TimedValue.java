/*
 * Mutable pair of a long timestamp and an int level, with a getter and a setter for each. No
 * validation is done, so any values are accepted.
 */
package timing;

public class TimedValue {
    public long timestamp;
    public int level;

    public TimedValue(long timestamp, int level) {
        this.timestamp = timestamp;
        this.level = level;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getLevel() {
        return level;
    }
}
