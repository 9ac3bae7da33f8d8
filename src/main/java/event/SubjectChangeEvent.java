package event;

/**
 * Carries the subject id as a string; subscribers parse it as a number.
 */
public class SubjectChangeEvent {
    private final String subject;

    public SubjectChangeEvent(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }
}
