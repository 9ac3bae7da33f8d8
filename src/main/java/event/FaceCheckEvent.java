package event;

/**
 * Asks the train page to start the face check; carries no data.
 */
public class FaceCheckEvent {
    public FaceCheckEvent() {
    }
}
