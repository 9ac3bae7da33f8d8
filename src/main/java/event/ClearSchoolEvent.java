package event;

/**
 * Posted when the locally chosen school is cleared; carries no data.
 */
public class ClearSchoolEvent {
    public ClearSchoolEvent() {
    }
}
