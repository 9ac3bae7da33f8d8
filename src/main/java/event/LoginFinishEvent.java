package event;

/**
 * Posted when the one-key login page is destroyed; carries no data.
 */
public class LoginFinishEvent {
    public LoginFinishEvent() {
    }
}
