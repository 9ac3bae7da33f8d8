package event;

/**
 * Posted when the pay description of a video course's images is tapped, so that the course pay page opens.
 */
public class VideoCourseBuyEvent {
    public VideoCourseBuyEvent() {
    }
}
