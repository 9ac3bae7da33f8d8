package route;

/**
 * Names of the channels between the app and its Flutter pages.
 */
public class ChannelConfig {

    /** The channel of the application-wide Flutter engine, which MyApplication listens on. */
    public static final String GLOBAL_CHANNEL_NAME = "com.wedo.flutter.project/Global";
}
