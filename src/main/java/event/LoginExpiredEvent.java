package event;

/**
 * Posted when the server reports that the login has expired; carries no data.
 */
public class LoginExpiredEvent {
    public LoginExpiredEvent() {
    }
}
