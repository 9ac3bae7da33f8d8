package event;

/**
 * Posted when the clipboard content has been handled; carries no data.
 */
public class ClipboardEvent {
    public ClipboardEvent() {
    }
}
