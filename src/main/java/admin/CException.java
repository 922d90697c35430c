package admin;

/**
 * A failed call from the console to the admin server.
 */
public class CException extends Exception {
    public CException(String message) {
        super(message);
    }
}
