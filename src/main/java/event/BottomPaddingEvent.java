package event;

/**
 * Posted when a shop web page changes its back state; subscribers re-check the bottom padding and tab bar.
 */
public class BottomPaddingEvent {
    public BottomPaddingEvent() {
    }
}
