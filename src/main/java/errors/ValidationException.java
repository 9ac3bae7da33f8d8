/*
 * Checked exception built from a message string alone, with no cause.
 */
package errors;

public class ValidationException extends Exception
{

    public ValidationException(String message)
    {
        super(message);
    }
}
