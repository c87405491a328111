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
     * A null locator is not refused here, unlike MMAPI, which throws IllegalArgumentException.
     */
    public static Player createPlayer(String locator) throws IOException, MediaException {
        return new SilentPlayer(locator);
    }
}
