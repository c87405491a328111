/*
 * Request 552 opens the wallpaper list with three loaded items; firing once saves
 * AWallpapers/beach.png with a File Saved alert, and firing again is refused with File already
 * exists.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/** The wallpaper list saves a wallpaper once, and its tab bar opens the other sections. */
public class WallpapersTest extends AppHarness {
    @Test
    public void saveOnceThenTabBarOpensVideos() throws Exception {
        startRegistered();
        request(552);
        waitFor("the wallpaper list", () -> current() == midlet.angelsWallpaperList);
        assertEquals(3, midlet.angelsWallpaperList.loadedCount);
        key(-5);
        waitFor("the save", () -> "File Saved ".equals(alertText()));
        assertTrue(new File(fileRoot, "AWallpapers/beach.png").length() > 0);
        dismissAlert();
        key(-5);
        waitFor("the refusal", () -> "File already exists.".equals(alertText()));
        dismissAlert();
        // Three key(-2) and two key(-4) presses reach the tab-bar entry that opens the video list;
        // request 552 then reopens the wallpapers and Back returns to the menu.
        key(-2);
        key(-2);
        key(-2);
        key(-4);
        key(-4);
        key(-5);
        waitFor("the video list", () -> current() == midlet.angelsVideoList);
        request(552);
        waitFor("the wallpaper list", () -> current() == midlet.angelsWallpaperList);
        key(-7);
        waitFor("the menu", () -> current() == midlet.mainMenu);
    }
}
