package event;

/**
 * Carries the subject id as a string; subscribers parse it as a number.
 */
public class SubjectEvent {
    private final String subject;

    public SubjectEvent(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }
}
