package event;

/**
 * Posted after an account is activated from the login tips page, so that the login flow continues.
 */
public class ClickLoginEvent {
    public ClickLoginEvent() {
    }
}
