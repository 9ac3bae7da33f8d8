package event;

/**
 * A call to pass to Flutter: the method name, its arguments and the name of the channel that
 * carries it. Without a channel the page bridge channel is meant.
 */
public class ReloadEvent {
    public static final String BRIDGE_CHANNEL = "com.wedo.flutter.project/Bridge";

    private final String method;
    private final Object arguments;
    private final String channel;

    public ReloadEvent(String method) {
        this(method, null, BRIDGE_CHANNEL);
    }

    public ReloadEvent(String method, String channel) {
        this(method, null, channel);
    }

    public ReloadEvent(String method, Object arguments, String channel) {
        this.method = method;
        this.arguments = arguments;
        this.channel = channel;
    }

    public String getMethod() {
        return method;
    }

    public Object getArguments() {
        return arguments;
    }

    public String getChannel() {
        return channel;
    }
}
