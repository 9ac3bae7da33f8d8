package event;

/**
 * Posted when the stored expiry of the new-year offer changed; carries no data.
 */
public class NewYorkUpdateEvent {
    public NewYorkUpdateEvent() {
    }
}
