package event;

/**
 * Posted after the city changed, so that the home page reloads; carries no data.
 */
public class HomeRefreshEvent {
    public HomeRefreshEvent() {
    }
}
