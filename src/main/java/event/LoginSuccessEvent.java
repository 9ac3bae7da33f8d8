package event;

/**
 * Posted after a successful simulator login; carries no data.
 */
public class LoginSuccessEvent {
    public LoginSuccessEvent() {
    }
}
