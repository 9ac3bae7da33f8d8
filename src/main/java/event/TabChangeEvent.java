package event;

/**
 * Asks the main page to select the exam tab; carries no data.
 */
public class TabChangeEvent {
    public TabChangeEvent() {
    }
}
