package event;

/**
 * Posted when the count-down dialog finishes; pages that led to it close.
 */
public class CountDownFinishEvent {
    public CountDownFinishEvent() {
    }
}
