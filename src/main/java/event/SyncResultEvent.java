package event;

/**
 * Result of the exam data sync reported by Flutter; code 200 means success.
 */
public class SyncResultEvent {
    public int code;
    public String message;

    public SyncResultEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
