import static org.junit.Assert.*;

import org.junit.Test;

/** Menu keys, taps and the banner link, and the banner refresh on the way back. */
public class MenuTest extends AppHarness {
    int selected() throws Exception {
        return ((Integer) field(midlet.mainMenu, "selected")).intValue();
    }

    @Test
    public void arrowsMoveTapsSelectAndBannerLinkEndsApp() throws Exception {
        startRegistered();
        // -4 and -3 move the selection by one, and -2 and -1 move it by a row of two. A -2 at 5
        // stays at 5.
        int[] keys = { -4, -2, -2, -2, -3, -1, -1 };
        int[] expect = { 1, 3, 5, 5, 4, 2, 0 };
        for (int i = 0; i < keys.length; i++) {
            key(keys[i]);
            assertEquals("after key " + i, expect[i], selected());
        }
        // a tap on the first cell of the second row opens the ringtones entry
        tap(75, 190);
        waitFor("the ringtone list", () -> current() == midlet.ringtoneList);
        int banners = logged("banner.aspx");
        command("Back");
        waitFor("the menu again", () -> current() == midlet.mainMenu);
        // Coming back to the menu fetches the banner once more.
        assertEquals(banners + 1, logged("banner.aspx"));
        assertEquals(320, midlet.mainMenu.banner.getWidth());
        // Each -1 moves up a row until the banner takes focus. Four presses are the most this loop
        // allows.
        for (int i = 0; i < 4 && !((Boolean) field(midlet.mainMenu, "bannerFocused")).booleanValue(); i++)
            key(-1);
        assertTrue((Boolean) field(midlet.mainMenu, "bannerFocused"));
        // With the banner focused, -5 follows its link and ends the app.
        key(-5);
        waitFor("the app to end", () -> ended());
    }
}
