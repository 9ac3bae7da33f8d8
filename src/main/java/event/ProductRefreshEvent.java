package event;

/**
 * Posted when the bought products changed, so that local product data is cleaned.
 */
public class ProductRefreshEvent {
    public ProductRefreshEvent() {
    }
}
