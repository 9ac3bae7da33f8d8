package event;

/**
 * Posted when the old-with-new (referral) information should be fetched again.
 */
public class OldWithNewGuideEvent {
    public OldWithNewGuideEvent() {
    }
}
