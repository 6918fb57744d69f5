// Stand-in for ExoPlayer's ExoPlaybackException (obfuscated name t1.h_2): the error k0.o(..) reports.
package t1;

/**
 * ExoPlaybackException also carries an error type and cause; this stub only a message.
 */
public class h_2 extends Exception {
    public h_2(String message) {
        super(message);
    }
}
