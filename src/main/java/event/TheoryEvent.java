package event;

/**
 * Posted when the theory study clipboard flow should run; carries no data.
 */
public class TheoryEvent {
    public TheoryEvent() {
    }
}
