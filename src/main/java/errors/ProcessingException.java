/*
 * Checked exception that carries only a caller-supplied message, with no cause.
 */
package errors;

public class ProcessingException extends Exception
{

    public ProcessingException(String message)
    {
        super(message);
    }
}
