/*
 * Checked absorb/build failure; the two-argument form appends the cause's text to the message and
 * keeps that cause for getRelatedException.
 */
package cebl.data;

public class AbsorbtionException extends Exception {
    public AbsorbtionException( String message ) {
        super( message );
        e_ = null;
    }

    public AbsorbtionException( String message, Exception e ) {
        super( message + ":" + e );
        e_ = e;
    }

    public Exception getRelatedException()
    { return e_; }

    private final Exception e_;
}
