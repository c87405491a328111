import static org.junit.Assert.*;

import org.junit.Test;

/** A link entry sends its tracking call, requests the page and ends the app. */
public class LinksTest extends AppHarness {
    @Test
    public void linkEntryTracksAndEndsApp() throws Exception {
        startRegistered();
        // One -4 and two -2 presses take the selection to 5. Opening it logs menuid=8 and ends the
        // app.
        key(-4);
        key(-2);
        key(-2);
        key(-5);
        waitFor("the app to end", () -> ended());
        assertEquals(1, logged("section=menu&action=track&menuid=8"));
    }
}
