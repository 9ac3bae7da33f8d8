package event;

/**
 * Posted when the account to log in with is not activated yet. isNew tells which platform's check
 * found it: true for the new platform, false for the old one.
 */
public class LoginTipsEvent {
    public String userName;
    public boolean isNew;

    public LoginTipsEvent(String userName, boolean isNew) {
        this.userName = userName;
        this.isNew = isNew;
    }
}
