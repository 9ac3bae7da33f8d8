/*
 * Checked exception type for the app, with the four standard Exception constructors that pass
 * message and cause straight to the superclass.
 */
package app.exception;

public class AppException extends Exception {

    public static final long serialVersionUID = 894798122053539238L;

    public AppException() {
        super();
    }

    public AppException(String detailMessage) {
        super(detailMessage);
    }

    public AppException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public AppException(Throwable throwable) {
        super(throwable);
    }
}
