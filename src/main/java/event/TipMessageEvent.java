package event;

/**
 * A message that the main page shows in a tip dialog.
 */
public class TipMessageEvent {
    public String message;

    public TipMessageEvent(String message) {
        this.message = message;
    }
}
