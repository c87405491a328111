/*
 * Stand-in for the phone book's failure (JSR-75 PIMException).
 */
package javax.microedition.pim;

public class PIMException extends Exception {

    private static final long serialVersionUID = 1L;

    public PIMException() {
    }

    public PIMException(String message) {
        super(message);
    }
}
