package event;

/**
 * The title of the web page that was loaded.
 */
public class WebTitleEvent {
    public String title;

    public WebTitleEvent(String title) {
        this.title = title;
    }
}
