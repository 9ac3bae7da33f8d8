package app.json;

/**
 * JSON 解析失败。Unchecked, so callers may catch it where a bad stored value must not stop them.
 */
public class JsonParseException extends RuntimeException {
    public JsonParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
