package ee;

/**
 * The plugin method channel's types; d_2 takes the answer to a call.
 */
public class m_2 {

    /** The answer to a method call: a reports an error, b the result. */
    public interface d_2 {
        void a(String errorCode, String errorMessage, Object errorDetails);

        void b(Object result);
    }
}
