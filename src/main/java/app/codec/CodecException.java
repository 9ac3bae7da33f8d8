/*
 * Checked exception carrying a message and the underlying cause.
 */
package app.codec;

/**
 * 编码失败，例如二维码内容无法编码。
 */
public class CodecException extends Exception {
    public CodecException(String message, Throwable cause) {
        super(message, cause);
    }
}
