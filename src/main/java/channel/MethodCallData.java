package channel;

/**
 * A method call that arrived on a FlutterBridge: the method's name and its arguments (also
 * readable as params).
 */
public class MethodCallData {

    public final String method;
    public final Object arguments;
    public final Object params;

    public MethodCallData(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
        this.params = arguments;
    }
}
