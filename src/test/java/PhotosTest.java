/*
 * Opens the photos entry, one right move from cell 0, and checks its three loaded items. It shows
 * the first photo, which must also be written to PowerPhotos/beach.png under fileRoot, then backs
 * out twice to the menu.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/** The photo list, and the failed feed: with the server gone, photos and the banner fall back. */
public class PhotosTest extends AppHarness {
    @Test
    public void photoIsSavedAndShownThenFailuresFallBack() throws Exception {
        startRegistered();
        key(-4);
        key(-5);
        waitFor("the photo list", () -> current() == midlet.angelsPhotoList);
        assertEquals(1, logged("menuid=4"));
        assertEquals(3, midlet.angelsPhotoList.loadedCount);
        key(-5);
        waitFor("the photo", () -> current() instanceof PhotoCanvas);
        assertTrue(new File(fileRoot, "PowerPhotos/beach.png").length() > 0);
        key(-7);
        waitFor("the list", () -> current() == midlet.angelsPhotoList);
        key(-7);
        waitFor("the menu", () -> current() == midlet.mainMenu);

        // With the server stopped, firing the same entry must alert Network Not Available and
        // return to the menu, and request 301 must still leave the banner shown at width 320.
        server.stop();
        key(-5);
        waitFor("the alert", () -> "Network Not Available".equals(alertText()));
        waitFor("the menu", () -> current() == midlet.mainMenu);
        request(301);
        waitFor("the menu", () -> midlet.mainMenu.showBanner && current() == midlet.mainMenu);
        assertEquals(320, midlet.mainMenu.banner.getWidth());
    }
}
