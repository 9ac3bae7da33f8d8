package event;

/**
 * Posted when Flutter answers the local question query (getLocalQuestionResult).
 */
public class LocalQuestionResultEvent {
    public LocalQuestionResultEvent() {
    }
}
