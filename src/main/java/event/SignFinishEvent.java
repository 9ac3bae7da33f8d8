package event;

/**
 * Result of a sign-out: status 2 and 3 close the train page.
 */
public class SignFinishEvent {
    public int status;

    public SignFinishEvent(int status) {
        this.status = status;
    }
}
