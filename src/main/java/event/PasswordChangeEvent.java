package event;

/**
 * Posted after the password was changed from the account security page.
 */
public class PasswordChangeEvent {
    public PasswordChangeEvent() {
    }
}
