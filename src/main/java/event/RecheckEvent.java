package event;

/**
 * Posted by the photo page's recheck button, so that the face check starts again.
 */
public class RecheckEvent {
    public RecheckEvent() {
    }
}
