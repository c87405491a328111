/*
 * Sends request 4 on a registered start and waits for three parsed photos, beach.png first, and
 * the main menu; a tap at (230, 310) must then end the app.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The photos prefetch (request 4), then the menu's Exit tap. */
public class MenuExitTest extends AppHarness {
    @Test
    public void prefetchParsesPhotosThenExitTapEndsApp() throws Exception {
        startRegistered();
        request(4);
        waitFor("the photo feed", () -> midlet.photoList.itemCount == 3);
        waitFor("the main menu", () -> current() == midlet.mainMenu);
        assertEquals("beach.png", midlet.photoList.names[0]);
        tap(230, 310);
        waitFor("the app to end", () -> ended());
    }
}
