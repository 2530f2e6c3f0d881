/*
 * Keeps one error code that starts at 0; each set replaces it, and reads return the latest value.
 */
package oracle.opatch;

/**
 * Holds the error code the run ends with.
 */
public class OPatchStateManager {
    private int errorCode = 0;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
