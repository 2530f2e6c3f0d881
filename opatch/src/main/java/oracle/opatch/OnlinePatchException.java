/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package oracle.opatch;

public class OnlinePatchException extends RuntimeException {
    public OnlinePatchException(String msg) {
        super(msg);
    }
}
