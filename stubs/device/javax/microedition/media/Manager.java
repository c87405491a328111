/*
 * Stand-in for the phone's media device (MMAPI Manager): the emulator's own createPlayer(String)
 * returns null, so this one hands out a SilentPlayer, which fetches the locator's bytes and keeps
 * media time, but no sound or picture is produced.
 */
package javax.microedition.media;

import java.io.IOException;

public final class Manager {

    private Manager() {
    }

    /**
     * Creates an UNREALIZED player for the locator; nothing is fetched until realize().
     *
     * @throws IllegalArgumentException if the locator is null
     * @throws MediaException if the locator has no "scheme:" part
     * @throws IOException declared as MMAPI does; this stand-in connects only in realize()
     */
    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator == null) {
            throw new IllegalArgumentException("locator is null");
        }
        if (locator.indexOf(':') <= 0) {
            throw new MediaException("malformed locator: " + locator);
        }
        return new SilentPlayer(locator);
    }
}
