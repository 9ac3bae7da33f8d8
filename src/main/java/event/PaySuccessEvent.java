package event;

/**
 * Posted after a product purchase succeeded; carries no data.
 */
public class PaySuccessEvent {
    public PaySuccessEvent() {
    }
}
