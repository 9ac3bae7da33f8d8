package event;

/**
 * Asks the main page to rebuild its tabs; position is the tab the poster came from.
 */
public class MainTabEvent {
    public int position;

    public MainTabEvent(int position) {
        this.position = position;
    }
}
