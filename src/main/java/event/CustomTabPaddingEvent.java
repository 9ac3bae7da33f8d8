package event;

/**
 * Posted when the custom tab's page changes its back state; carries no data.
 */
public class CustomTabPaddingEvent {
    public CustomTabPaddingEvent() {
    }
}
